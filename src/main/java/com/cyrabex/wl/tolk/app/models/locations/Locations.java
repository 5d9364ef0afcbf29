/*
 * Top of the locations response; branches are reached as getIncluded().getBranches(), and either
 * step may return null.
 */
package com.cyrabex.wl.tolk.app.models.locations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Locations {

    @SerializedName("included")
    @Expose
    private Included included;

    public Included getIncluded() {
        return included;
    }

}
