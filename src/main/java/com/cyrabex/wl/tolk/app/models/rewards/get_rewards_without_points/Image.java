/*
 * One catalog image, reduced to the string under its large key; it is null if that key is absent.
 */
package com.cyrabex.wl.tolk.app.models.rewards.get_rewards_without_points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @SerializedName("large")
    @Expose
    private String large;

    public String getLarge() {
        return large;
    }

}
