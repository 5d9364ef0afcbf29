/*
 * The data part of a share response, holding the points value, which stays null when it is absent.
 */
package com.cyrabex.wl.tolk.app.models.fb_share;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("points")
    @Expose
    private Integer points;

    public Integer getPoints() {
        return points;
    }

}
