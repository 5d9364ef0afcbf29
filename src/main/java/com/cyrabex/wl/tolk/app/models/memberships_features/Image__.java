/*
 * Image type used by Product; it has the same shape as Image and holds only the "large" string.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image__ {

    @SerializedName("large")
    @Expose
    private String large;

    public String getLarge() {
        return large;
    }

}
