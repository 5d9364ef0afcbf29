/*
 * One page of offers: the data list plus the links object, whose next value marks whether another
 * page follows.
 */
package com.cyrabex.wl.tolk.app.models.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyOffers {

    @SerializedName("data")
    @Expose
    private List<MyOffer> data = null;
    @SerializedName("links")
    @Expose
    private Links links;

    public List<MyOffer> getData() {
        return data;
    }

    public Links getLinks() {
        return links;
    }

}
