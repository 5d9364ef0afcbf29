/*
 * Image entry of a gift card, exposing only the string under the "large" key.
 */
package com.cyrabex.wl.tolk.app.models.giftcards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @SerializedName("large")
    @Expose
    private String large;

    public String getLarge() {
        return large;
    }

}
