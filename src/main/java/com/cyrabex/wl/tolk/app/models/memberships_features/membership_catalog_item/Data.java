/*
 * Models the data block of one catalog item as Gson maps it from JSON. It holds the id, name,
 * loyalty type and about strings plus nested Logo, CoverPhoto, Category and Settings objects from
 * this same package. The accessors pass values straight through, so any reference is null when its
 * key is missing from the payload.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features.membership_catalog_item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as a raw String, so any value the server sends is accepted and nothing here checks it
     * against a fixed set of loyalty types.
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
     * Settings carries the currency and the time zone, so callers that go through getSettings()
     * must handle null first.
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
