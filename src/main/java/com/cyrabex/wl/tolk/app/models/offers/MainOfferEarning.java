/*
 * Holds the earning rule of an offer: an integer reward ratio and the social media reward
 * settings.
 */
package com.cyrabex.wl.tolk.app.models.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainOfferEarning {

    /**
     * This is a boxed Integer, so it is null when missing, and unboxing it into an int without a
     * check throws NullPointerException.
     */
    @SerializedName("reward_ratio")
    @Expose
    private Integer rewardRatio;
    @SerializedName("social_media")
    @Expose
    private MainOfferSocialMedia socialMedia;

    public Integer getRewardRatio() {
        return rewardRatio;
    }

    public void setRewardRatio(Integer rewardRatio) {
        this.rewardRatio = rewardRatio;
    }

    public MainOfferSocialMedia getSocialMedia() {
        return socialMedia;
    }

    public void setSocialMedia(MainOfferSocialMedia socialMedia) {
        this.socialMedia = socialMedia;
    }

}
