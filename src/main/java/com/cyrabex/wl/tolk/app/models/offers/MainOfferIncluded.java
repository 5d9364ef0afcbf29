/*
 * Wraps the offer rules. Earning data is reached through included, then rules, then earning, then
 * social media, and any step may be null.
 */
package com.cyrabex.wl.tolk.app.models.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainOfferIncluded {

    @SerializedName("rules")
    @Expose
    private MainOfferRules rules;

    public MainOfferRules getRules() {
        return rules;
    }

    public void setRules(MainOfferRules rules) {
        this.rules = rules;
    }

}
