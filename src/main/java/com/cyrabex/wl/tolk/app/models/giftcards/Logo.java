/*
 * Declares no fields, so instances carry no data from the JSON.
 */
package com.cyrabex.wl.tolk.app.models.giftcards;

public class Logo {

}
