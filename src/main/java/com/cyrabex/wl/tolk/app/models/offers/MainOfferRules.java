/*
 * Sits between the included block and the earning data, holding only the object read from the
 * "earning" key.
 */
package com.cyrabex.wl.tolk.app.models.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainOfferRules {

    @SerializedName("earning")
    @Expose
    private MainOfferEarning earning;

    public MainOfferEarning getEarning() {
        return earning;
    }

    public void setEarning(MainOfferEarning earning) {
        this.earning = earning;
    }

}
