/*
 * Gson turns this into the JSON body of the request, nesting From and To as objects. amount and
 * points are kept as strings, so callers format the numbers themselves before calling the setters.
 */
package com.cyrabex.wl.tolk.app.models.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of a gift card or points transfer. business_id is a public field, assigned directly
 * by the balance screen.
 */
public class TransferRequestModel {

    @SerializedName("intent")
    @Expose
    private String intent;
    /**
     * Kept as a String, so the value is sent exactly as the caller formatted it.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("points")
    @Expose
    private String points;
    @SerializedName("from")
    @Expose
    private From from;
    @SerializedName("to")
    @Expose
    private To to;
    @SerializedName("language")
    @Expose
    private String language;
    public String business_id;

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setFrom(From from) {
        this.from = from;
    }

    public void setTo(To to) {
        this.to = to;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
