/*
 * One item of a membership catalog, with an id, a title, a points value, a partner flag, its
 * branch and its images.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features.membership_catalog_item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CatalogItems {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Boxed Integer: null when the item has no points key.
     */
    @SerializedName("points")
    @Expose
    private Integer points;
    /**
     * Boxed Boolean, so it can be null as well as true or false; Boolean.TRUE.equals tests it
     * without unboxing null.
     */
    @SerializedName("partner_reward")
    @Expose
    private Boolean partnerReward;
    /**
     * A single branch object of this subpackage's Branch type, not a list.
     */
    @SerializedName("branch")
    @Expose
    private Branch branch;
    @SerializedName("images")
    @Expose
    private List<Image> images = null;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPoints() {
        return points;
    }

    public Boolean getPartnerReward() {
        return partnerReward;
    }

    public Branch getBranch() {
        return branch;
    }

    public List<Image> getImages() {
        return images;
    }

}
