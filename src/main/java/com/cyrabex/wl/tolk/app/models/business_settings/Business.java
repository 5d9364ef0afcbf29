/*
 * Describes one business as read from JSON: id, name, loyalty type and about text as strings, plus
 * nested Logo, CoverPhoto, Category and Settings objects reached through their getters. Any of
 * these is null when its key is absent from the payload.
 */
package com.cyrabex.wl.tolk.app.models.business_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Business {

    /**
     * The id is stored as text, so any numeric comparison or arithmetic must parse it first.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The loyalty type arrives as a free string with no enum check, so unexpected values pass
     * through unchanged.
     */
    @SerializedName("loyalty_type")
    @Expose
    private String loyaltyType;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("logo")
    @Expose
    private Logo logo;
    @SerializedName("cover_photo")
    @Expose
    private CoverPhoto coverPhoto;
    @SerializedName("category")
    @Expose
    private Category category;
    /**
     * Nested objects are not created by default; getSettings() and the other object getters return
     * null unless the JSON supplied them.
     */
    @SerializedName("settings")
    @Expose
    private Settings settings;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoyaltyType() {
        return loyaltyType;
    }

    public void setLoyaltyType(String loyaltyType) {
        this.loyaltyType = loyaltyType;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public Logo getLogo() {
        return logo;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public CoverPhoto getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(CoverPhoto coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

}
