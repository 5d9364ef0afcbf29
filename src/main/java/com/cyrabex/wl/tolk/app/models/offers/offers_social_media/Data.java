/*
 * Inner data object of the social-media offer reply; it exposes only its included block.
 */
package com.cyrabex.wl.tolk.app.models.offers.offers_social_media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("included")
    @Expose
    private Included included;

    public Included getIncluded() {
        return included;
    }

}
