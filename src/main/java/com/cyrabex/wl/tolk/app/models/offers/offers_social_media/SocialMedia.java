/*
 * Gson model for a social media block: an active flag, a list of reward point values kept as
 * strings, and an integer cap read from reward_points_max.
 */
package com.cyrabex.wl.tolk.app.models.offers.offers_social_media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocialMedia {

    /**
     * Boxed, so an absent active key reads as null, and unboxing it in a condition would throw.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;
    /**
     * Starts null, not empty, and stays null when the JSON has no reward_points key, so check it
     * before iterating.
     */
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
