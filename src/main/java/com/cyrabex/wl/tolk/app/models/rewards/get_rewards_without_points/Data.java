/*
 * Inner data object of the rewards reply, holding the catalog_items list; the list is null when
 * that key is missing.
 */
package com.cyrabex.wl.tolk.app.models.rewards.get_rewards_without_points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("catalog_items")
    @Expose
    private List<CatalogItem> catalogItems = null;

    public List<CatalogItem> getCatalogItems() {
        return catalogItems;
    }

}
