/*
 * Wrapper for a response whose data key holds a list of TransactionHistData entries.
 */
package com.cyrabex.wl.tolk.app.models.transaction_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionHistory {

    /**
     * Null until parsed; an absent data key leaves it null, while an empty JSON array gives an
     * empty list.
     */
    @SerializedName("data")
    @Expose
    private List<TransactionHistData> data = null;

    public List<TransactionHistData> getData() {
        return data;
    }

    public void setData(List<TransactionHistData> data) {
        this.data = data;
    }

}
