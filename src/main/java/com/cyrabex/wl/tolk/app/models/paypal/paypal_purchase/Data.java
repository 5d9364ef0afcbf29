/*
 * Holds only the status string from the purchase reply, unparsed and exactly as sent.
 */
package com.cyrabex.wl.tolk.app.models.paypal.paypal_purchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

}
