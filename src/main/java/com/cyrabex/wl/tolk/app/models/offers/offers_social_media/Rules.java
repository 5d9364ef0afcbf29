/*
 * Gson model for a rules object whose single JSON key, earning, holds an Earning; it adds no logic
 * beyond the getter and setter.
 */
package com.cyrabex.wl.tolk.app.models.offers.offers_social_media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rules {

    @SerializedName("earning")
    @Expose
    private Earning earning;

    public Earning getEarning() {
        return earning;
    }

    public void setEarning(Earning earning) {
        this.earning = earning;
    }
}
