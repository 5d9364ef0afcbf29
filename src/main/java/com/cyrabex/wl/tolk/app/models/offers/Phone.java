/*
 * Empty type: no fields, so no data is kept in it.
 */
package com.cyrabex.wl.tolk.app.models.offers;

public class Phone {

}
