/*
 * Request body serialised by Gson under snake_case keys: intent and provider as strings, a gift
 * card id, and return and cancel URLs for PayPal. Each field is set through its setter before the
 * object is sent.
 */
package com.cyrabex.wl.tolk.app.models.paypal.paypal_payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayPalPaymentRequest {

    /**
     * Free-form string; nothing here limits the accepted values, so the server decides which
     * intents are valid.
     */
    @SerializedName("intent")
    @Expose
    private String intent;

    @SerializedName("provider")
    @Expose
    private String provider;

    /**
     * Integer rather than int, so an unset id stays null; Gson's default setup leaves null fields
     * out of the JSON instead of writing 0.
     */
    @SerializedName("giftcard_id")
    @Expose
    private Integer giftcardId;

    @SerializedName("paypal_return_url")
    @Expose
    private String paypalReturnUrl;

    @SerializedName("paypal_cancel_url")
    @Expose
    private String paypalCancelUrl;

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

    public String getPaypalReturnUrl() {
        return paypalReturnUrl;
    }

    public void setPaypalReturnUrl(String paypalReturnUrl) {
        this.paypalReturnUrl = paypalReturnUrl;
    }

    public String getPaypalCancelUrl() {
        return paypalCancelUrl;
    }

    public void setPaypalCancelUrl(String paypalCancelUrl) {
        this.paypalCancelUrl = paypalCancelUrl;
    }

}
