/*
 * Wraps the earning block under a rules key; Data reaches reward settings through
 * getRules().getEarning(), where either step may return null.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessOfferRules {

    @SerializedName("earning")
    @Expose
    private BusinessOfferEarning earning;

    public BusinessOfferEarning getEarning() {
        return earning;
    }

    public void setEarning(BusinessOfferEarning earning) {
        this.earning = earning;
    }

}
