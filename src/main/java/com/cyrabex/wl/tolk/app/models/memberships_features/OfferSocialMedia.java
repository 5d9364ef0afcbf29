/*
 * Mirrors BusinessOfferSocialMedia with an active flag, reward points and a maximum, except that
 * reward points are untyped.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferSocialMedia {

    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("reward_points")
    @Expose
    private List<Object> rewardPoints = null;
    @SerializedName("reward_points_max")
    @Expose
    private Integer rewardPointsMax;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public List<Object> getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(List<Object> rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public Integer getRewardPointsMax() {
        return rewardPointsMax;
    }

    public void setRewardPointsMax(Integer rewardPointsMax) {
        this.rewardPointsMax = rewardPointsMax;
    }

}
