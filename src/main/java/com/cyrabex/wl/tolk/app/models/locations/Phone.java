/*
 * Phone number as two strings, international and national, read from intl_format and
 * national_format; either is null when its key is missing.
 */
package com.cyrabex.wl.tolk.app.models.locations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Phone {

    @SerializedName("intl_format")
    @Expose
    private String intlFormat;
    @SerializedName("national_format")
    @Expose
    private String nationalFormat;

    public String getIntlFormat() {
        return intlFormat;
    }

    public String getNationalFormat() {
        return nationalFormat;
    }

}
