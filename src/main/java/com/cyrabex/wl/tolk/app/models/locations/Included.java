/*
 * The included part of a locations response, listing branches; the list is null when the key is
 * missing.
 */
package com.cyrabex.wl.tolk.app.models.locations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Included {

    @SerializedName("branches")
    @Expose
    private List<Branch> branches = null;

    public List<Branch> getBranches() {
        return branches;
    }

}
