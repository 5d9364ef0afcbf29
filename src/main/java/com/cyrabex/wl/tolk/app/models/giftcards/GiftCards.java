/*
 * One page of gift cards: data holds the cards and links holds the paging info, whose next value
 * tells whether more pages exist.
 */
package com.cyrabex.wl.tolk.app.models.giftcards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftCards {

    @SerializedName("data")
    @Expose
    private List<GiftCard> data = null;
    @SerializedName("links")
    @Expose
    private Links links;

    public List<GiftCard> getData() {
        return data;
    }

    public Links getLinks() {
        return links;
    }

}
