/*
 * Holds the approval_url string from the payment reply's data object; it is null if the reply
 * omits it.
 */
package com.cyrabex.wl.tolk.app.models.paypal.paypal_payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("approval_url")
    @Expose
    private String approvalUrl;

    public String getApprovalUrl() {
        return approvalUrl;
    }

}
