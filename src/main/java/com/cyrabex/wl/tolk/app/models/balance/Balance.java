package com.cyrabex.wl.tolk.app.models.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Both values are boxed: the balance screen calls toString() on them.
 */
public class Balance {

    /**
     * A missing or null key leaves these fields null, not zero, so check them before unboxing.
     */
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
