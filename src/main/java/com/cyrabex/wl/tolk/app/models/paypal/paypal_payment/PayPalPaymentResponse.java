/*
 * Wraps the data object, so the approval URL is reached with getData().getApprovalUrl().
 */
package com.cyrabex.wl.tolk.app.models.paypal.paypal_payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayPalPaymentResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
