/*
 * Request body holding only an intent string, serialized under the "intent" key.
 */
package com.cyrabex.wl.tolk.app.models.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponRequestModel {

    @SerializedName("intent")
    @Expose
    public String intent;

}
