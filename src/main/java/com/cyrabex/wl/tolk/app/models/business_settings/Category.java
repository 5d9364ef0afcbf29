/*
 * Declares no fields, so Gson fills nothing into an instance.
 */
package com.cyrabex.wl.tolk.app.models.business_settings;

public class Category {

}
