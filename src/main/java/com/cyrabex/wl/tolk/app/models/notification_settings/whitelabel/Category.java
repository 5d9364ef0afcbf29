/*
 * Declares no fields, so Gson fills nothing into an instance.
 */
package com.cyrabex.wl.tolk.app.models.notification_settings.whitelabel;

public class Category {

}
