/*
 * Wraps the earning block; the accessors are named OfferEarning, but the JSON key they cover is
 * still earning.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferRules {

    @SerializedName("earning")
    @Expose
    private OfferEarning earning;

    public OfferEarning getOfferEarning() {
        return earning;
    }

    public void setOfferEarning(OfferEarning offeringEarning) {
        this.earning = offeringEarning;
    }

}
