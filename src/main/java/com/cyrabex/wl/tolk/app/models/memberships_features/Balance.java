/*
 * Balance in the membership features response. Points are a boxed Integer and the gift card value
 * a boxed Double, and each is null when absent.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Balance {

    @SerializedName("points")
    @Expose
    private Integer points;
    @SerializedName("giftcard")
    @Expose
    private Double giftcard;

    public Integer getPoints() {
        return points;
    }

    public Double getGiftcard() {
        return giftcard;
    }

}
