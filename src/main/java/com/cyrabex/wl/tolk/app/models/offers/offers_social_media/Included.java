/*
 * Included block of that reply, holding just the object under the rules key.
 */
package com.cyrabex.wl.tolk.app.models.offers.offers_social_media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Included {

    @SerializedName("rules")
    @Expose
    private Rules rules;

    public Rules getRules() {
        return rules;
    }

}
