/*
 * Wrapper around the "balance" object of a response; getBalance returns null when the response has
 * no such key.
 */
package com.cyrabex.wl.tolk.app.models.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Included {

    @SerializedName("balance")
    @Expose
    private Balance balance;

    public Balance getBalance() {
        return balance;
    }

}
