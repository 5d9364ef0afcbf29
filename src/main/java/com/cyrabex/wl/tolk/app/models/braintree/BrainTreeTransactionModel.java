/*
 * Pairs a Braintree payment method nonce with an amount for a transaction request, mapped to the
 * JSON keys payment_method_nonce and amount.
 */
package com.cyrabex.wl.tolk.app.models.braintree;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrainTreeTransactionModel {

    @SerializedName("payment_method_nonce")
    @Expose
    public String payment_method_nonce;
    @SerializedName("amount")
    @Expose
    public String amount;

    public String getPayment_method_nonce() {
        return payment_method_nonce;
    }

    public String getAmount() {
        return amount;
    }

    public void setPayment_method_nonce(String payment_method_nonce) {
        this.payment_method_nonce = payment_method_nonce;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
