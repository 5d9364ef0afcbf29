/*
 * Holds only the rules object; getOfferRules() returns null when the JSON has no rules key.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OffersIncluded {

    @SerializedName("rules")
    @Expose
    private OfferRules rules;

    public OfferRules getOfferRules() {
        return rules;
    }

    public void setOfferRules(OfferRules offerRules) {
        this.rules = offerRules;
    }

}
