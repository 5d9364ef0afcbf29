/*
 * Top of a catalog response; items are reached as getIncluded().getCatalogItems(), and either step
 * may give null.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features.membership_catalog_item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MembershipCatalogItem {

    @SerializedName("included")
    @Expose
    private Included included;

    public Included getIncluded() {
        return included;
    }

}
