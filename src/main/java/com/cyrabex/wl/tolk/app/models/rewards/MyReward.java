/*
 * One reward as read by Gson: id, title, the points it costs, a balance_points value, a partner
 * flag, the branch and its images. Only the partner flag has a setter.
 */
package com.cyrabex.wl.tolk.app.models.rewards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyReward {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("points")
    @Expose
    private Integer points;
    /**
     * balance_points is taken as sent; nothing in this class derives it from points.
     */
    @SerializedName("balance_points")
    @Expose
    private Integer balancePoints;
    /**
     * A primitive boolean, so a missing or null partner_reward key reads as false rather than
     * null.
     */
    @SerializedName("partner_reward")
    @Expose
    private boolean partnerReward;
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

    public Integer getBalancePoints() {
        return balancePoints;
    }

    public boolean isPartnerReward() {
        return partnerReward;
    }

    public void setPartnerReward(boolean partnerReward) {
        this.partnerReward = partnerReward;
    }

    public Branch getBranch() {
        return branch;
    }

    public List<Image> getImages() {
        return images;
    }

}
