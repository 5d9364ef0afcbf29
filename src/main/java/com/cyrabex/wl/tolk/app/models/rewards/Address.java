/*
 * Declares no fields, so an instance holds no data.
 */
package com.cyrabex.wl.tolk.app.models.rewards;

public class Address {

}
