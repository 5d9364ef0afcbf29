/*
 * Holds the social-media reward switch, the list of reward points and their maximum, all boxed so
 * absent keys read as null.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusinessOfferSocialMedia {

    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("reward_points")
    @Expose
    private List<String> rewardPoints = null;
    @SerializedName("reward_points_max")
    @Expose
    private Integer rewardPointsMax;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public List<String> getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(List<String> rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public Integer getRewardPointsMax() {
        return rewardPointsMax;
    }

    public void setRewardPointsMax(Integer rewardPointsMax) {
        this.rewardPointsMax = rewardPointsMax;
    }

}
