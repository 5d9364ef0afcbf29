/*
 * Holds a Currency and a loosely typed time zone read from JSON.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features.membership_catalog_item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {

    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives, such as a String, a
     * number or a map. Callers must check the runtime type before using it.
     */
    @SerializedName("time_zone")
    @Expose
    private Object timeZone;
    @SerializedName("currency")
    @Expose
    private Currency currency;

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Object getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(Object timeZone) {
        this.timeZone = timeZone;
    }

}
