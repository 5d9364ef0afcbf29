package com.cyrabex.wl.tolk.app.models.business_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The start screen saves this URL with the branding.
 */
public class CoverPhoto {

    /**
     * Only the "large" key is mapped, and it is null when missing.
     */
    @SerializedName("large")
    @Expose
    private String large;

    public String getLarge() {
        return large;
    }

}
