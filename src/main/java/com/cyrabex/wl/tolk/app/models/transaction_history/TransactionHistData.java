/*
 * One entry of the transaction history: name, amount, points and creation time. The amount and
 * created_at arrive as strings and are kept unparsed, so formatting or sums need a conversion
 * first. Points is a boxed Integer that is null when missing.
 */
package com.cyrabex.wl.tolk.app.models.transaction_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionHistData {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("points")
    @Expose
    private Integer points;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public Integer getPoints() {
        return points;
    }

    public String getCreatedAt() {
        return createdAt;
    }

}
