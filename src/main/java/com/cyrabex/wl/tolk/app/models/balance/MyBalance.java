/*
 * Wraps the Included object found under the JSON key included; when that key is missing, the
 * getter returns null, so callers must check it before reading further.
 */
package com.cyrabex.wl.tolk.app.models.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyBalance {

    @SerializedName("included")
    @Expose
    private Included included;

    public Included getIncluded() {
        return included;
    }

    public void setIncluded(Included included) {
        this.included = included;
    }

}
