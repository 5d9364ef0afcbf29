/*
 * One page of rewards: the data list plus links, whose next value marks whether more pages exist.
 * The list is null when the data key is absent.
 */
package com.cyrabex.wl.tolk.app.models.rewards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyRewards {

    @SerializedName("data")
    @Expose
    private List<MyReward> data = null;
    @SerializedName("links")
    @Expose
    private Links links;

    public List<MyReward> getData() {
        return data;
    }

    public Links getLinks() {
        return links;
    }

}
