/*
 * Included part of a catalog response, holding the catalog_items list, which is null when that key
 * is missing.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features.membership_catalog_item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Included {

    @SerializedName("catalog_items")
    @Expose
    private List<CatalogItems> catalogItems = null;

    public List<CatalogItems> getCatalogItems() {
        return catalogItems;
    }

}
