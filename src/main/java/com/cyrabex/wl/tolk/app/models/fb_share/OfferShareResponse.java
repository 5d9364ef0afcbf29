/*
 * Response of an offer share; getData gives the fb_share Data wrapper that holds the points value.
 */
package com.cyrabex.wl.tolk.app.models.fb_share;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferShareResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
