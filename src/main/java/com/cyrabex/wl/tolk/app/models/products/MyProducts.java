/*
 * Reply top level; products sit at getIncluded().getProducts(), not under a data key.
 */
package com.cyrabex.wl.tolk.app.models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyProducts {

    @SerializedName("included")
    @Expose
    private Included included;

    public Included getIncluded() {
        return included;
    }

}
