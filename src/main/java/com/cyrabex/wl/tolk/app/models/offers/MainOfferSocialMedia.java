/*
 * Describes the social media rewards for an offer: an active flag, a list of reward point values
 * held as strings, and a maximum reward point count.
 */
package com.cyrabex.wl.tolk.app.models.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainOfferSocialMedia {

    /**
     * This is a boxed Boolean that is null when absent, so compare it with Boolean.TRUE instead of
     * unboxing it.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;
    /**
     * Points arrive as strings and must be parsed before any arithmetic.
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
