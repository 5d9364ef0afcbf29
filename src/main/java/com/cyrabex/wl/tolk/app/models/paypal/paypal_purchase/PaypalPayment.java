/*
 * Write-only payload with a success flag, payment and payer ids and a token, filled through
 * setters. Gson reads private fields by reflection, so no getters are needed to write it as JSON.
 */
package com.cyrabex.wl.tolk.app.models.paypal.paypal_purchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaypalPayment {

    /**
     * A field never set stays null, and Gson's default output leaves null fields out.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("payment_id")
    @Expose
    private String paymentId;
    @SerializedName("payer_id")
    @Expose
    private String payerId;
    @SerializedName("token")
    @Expose
    private String token;

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
