/*
 * Gson model that pairs a SocialMedia block with an integer reward ratio, read from the JSON keys
 * social_media and reward_ratio. @Expose only matters to a Gson built to require it.
 */
package com.cyrabex.wl.tolk.app.models.offers.offers_social_media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Earning {

    @SerializedName("social_media")
    @Expose
    private SocialMedia socialMedia;

    /**
     * Boxed Integer, so a missing reward_ratio stays null rather than 0; check it before unboxing.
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

    public SocialMedia getSocialMedia() {
        return socialMedia;
    }

    public void setSocialMedia(SocialMedia socialMedia) {
        this.socialMedia = socialMedia;
    }

}
