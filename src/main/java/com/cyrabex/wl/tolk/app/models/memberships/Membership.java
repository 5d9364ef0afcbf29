/*
 * Membership list response; data is a list of MembershipData, and it is null when the response has
 * no data key.
 */
package com.cyrabex.wl.tolk.app.models.memberships;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Membership {

    @SerializedName("data")
    @Expose
    private List<MembershipData> data = null;

    public List<MembershipData> getData() {
        return data;
    }

}
