/*
 * Same currency and time-zone pair as the memberships Settings, as a separate type in this
 * package.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {

    @SerializedName("currency")
    @Expose
    private Currency currency;
    /**
     * Object type: the runtime class follows the JSON, so a text zone gives a String and a number
     * gives a Double.
     */
    @SerializedName("time_zone")
    @Expose
    private Object timeZone;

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
