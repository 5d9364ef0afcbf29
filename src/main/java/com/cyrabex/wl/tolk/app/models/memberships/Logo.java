/*
 * Membership logo holding only the medium-size string, read from the "medium" key.
 */
package com.cyrabex.wl.tolk.app.models.memberships;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Logo {

    @SerializedName("medium")
    @Expose
    private String medium;

    public String getMedium() {
        return medium;
    }

}
