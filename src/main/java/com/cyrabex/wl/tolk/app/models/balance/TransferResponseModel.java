/*
 * Declares no fields, so Gson keeps nothing from the transfer response.
 */
package com.cyrabex.wl.tolk.app.models.balance;

public class TransferResponseModel {

}
