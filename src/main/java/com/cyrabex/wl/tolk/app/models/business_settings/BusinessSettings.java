/*
 * Top level of the business settings response; everything sits under the "data" key and is read
 * through getData.
 */
package com.cyrabex.wl.tolk.app.models.business_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessSettings {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
