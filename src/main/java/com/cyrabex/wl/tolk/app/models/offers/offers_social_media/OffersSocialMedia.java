/*
 * Top of the reply; getData().getIncluded().getRules() reaches the rules, and any step can be
 * null.
 */
package com.cyrabex.wl.tolk.app.models.offers.offers_social_media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OffersSocialMedia {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
