/*
 * Reply wrapper; the items are reached through getData().getCatalogItems(), and each step can be
 * null.
 */
package com.cyrabex.wl.tolk.app.models.rewards.get_rewards_without_points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rewards {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
