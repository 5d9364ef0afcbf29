/*
 * Same keys as BusinessOfferEarning, social_media and reward_ratio, but social_media binds to
 * OfferSocialMedia, whose reward points are untyped.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferEarning {

    @SerializedName("social_media")
    @Expose
    private OfferSocialMedia socialMedia;

    /**
     * A missing reward_ratio stays null; compare with equals or check for null before unboxing.
     */
    @SerializedName("reward_ratio")
    @Expose
    private Integer rewardRatio;

    public Integer getRewardRatio() {
        return rewardRatio;
    }

    public void setRewardRatio(Integer rewardRatio) {
        this.rewardRatio = rewardRatio;
    }

    public OfferSocialMedia getSocialMedia() {
        return socialMedia;
    }

    public void setSocialMedia(OfferSocialMedia socialMedia) {
        this.socialMedia = socialMedia;
    }

}
