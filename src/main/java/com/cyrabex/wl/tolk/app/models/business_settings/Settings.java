/*
 * Settings block of the business settings response; getCurrency returns null when the "currency"
 * key is missing.
 */
package com.cyrabex.wl.tolk.app.models.business_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {

    @SerializedName("currency")
    @Expose
    private Currency currency;

    public Currency getCurrency() {
        return currency;
    }

}
