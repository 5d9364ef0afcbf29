/*
 * Binds a currency object and a time zone of any JSON type.
 */
package com.cyrabex.wl.tolk.app.models.memberships;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {

    @SerializedName("currency")
    @Expose
    private Currency currency;
    /**
     * With Gson's defaults a string stays a String, a number becomes Double and an object becomes
     * a map, so callers must test the type.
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
