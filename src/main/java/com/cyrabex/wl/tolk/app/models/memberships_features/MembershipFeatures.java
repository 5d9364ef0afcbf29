/*
 * Top of a membership features response: data holds the main object, typed Data, and included
 * holds the side-loaded collections.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MembershipFeatures {

    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("included")
    @Expose
    private Included included;

    public Data getData() {
        return data;
    }

    public Included getIncluded() {
        return included;
    }

}
