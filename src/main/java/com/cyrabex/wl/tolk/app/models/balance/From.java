/*
 * Sender object of a transfer request body, holding just the name that Gson writes under the
 * "name" key.
 */
package com.cyrabex.wl.tolk.app.models.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class From {

    @SerializedName("name")
    @Expose
    private String name;

    public void setName(String name) {
        this.name = name;
    }

}
