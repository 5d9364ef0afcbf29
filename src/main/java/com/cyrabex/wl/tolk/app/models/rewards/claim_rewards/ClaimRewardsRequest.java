/*
 * Request body for claiming rewards, built through setters. It holds an intent string, a branch id
 * sent as a string, and the list of catalog items with their quantities.
 */
package com.cyrabex.wl.tolk.app.models.rewards.claim_rewards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClaimRewardsRequest {

    @SerializedName("intent")
    @Expose
    private String intent;
    @SerializedName("branch_id")
    @Expose
    private String branchId;
    /**
     * Stays null until setCatalogItems is called.
     */
    @SerializedName("catalog_items")
    @Expose
    private List<CatalogItem> catalogItems = null;

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setCatalogItems(List<CatalogItem> catalogItems) {
        this.catalogItems = catalogItems;
    }

}
