/*
 * Request body with the same intent, provider and giftcard_id keys as the payment request. In
 * place of the two URLs it carries a nested PaypalPayment object under paypal_payment.
 */
package com.cyrabex.wl.tolk.app.models.paypal.paypal_purchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayPalPurchaseRequest {

    @SerializedName("intent")
    @Expose
    private String intent;

    @SerializedName("provider")
    @Expose
    private String provider;

    @SerializedName("giftcard_id")
    @Expose
    private Integer giftcardId;

    /**
     * Written as its own nested JSON object; if it is left null, Gson's default setup omits the
     * key entirely.
     */
    @SerializedName("paypal_payment")
    @Expose
    private PaypalPayment paypalPayment;

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public Integer getGiftcardId() {
        return giftcardId;
    }

    public void setGiftcardId(Integer giftcardId) {
        this.giftcardId = giftcardId;
    }

    public PaypalPayment getPaypalPayment() {
        return paypalPayment;
    }

    public void setPaypalPayment(PaypalPayment paypalPayment) {
        this.paypalPayment = paypalPayment;
    }
}
