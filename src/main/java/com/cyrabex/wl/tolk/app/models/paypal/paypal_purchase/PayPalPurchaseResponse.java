/*
 * Wraps the purchase data object; getData().getStatus() reaches the status string.
 */
package com.cyrabex.wl.tolk.app.models.paypal.paypal_purchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayPalPurchaseResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
