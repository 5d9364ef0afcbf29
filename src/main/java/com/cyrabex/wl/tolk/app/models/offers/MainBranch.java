/*
 * Represents the main branch of an offer as Gson maps it from JSON. It holds the id, name and web
 * site strings with nested Phone, Logo, CoverPhoto and MainAddress objects from this package.
 * Values pass through the getters and setters unchanged, and any missing key leaves its field
 * null.
 */
package com.cyrabex.wl.tolk.app.models.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainBranch {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("web_site")
    @Expose
    private String webSite;
    @SerializedName("phone")
    @Expose
    private Phone phone;
    @SerializedName("logo")
    @Expose
    private Logo logo;
    @SerializedName("cover_photo")
    @Expose
    private CoverPhoto coverPhoto;
    /**
     * Unlike the snake_case keys above, this key is the camelCase "mainAddress", so the JSON must
     * use that exact spelling or the address is left null.
     */
    @SerializedName("mainAddress")
    @Expose
    private MainAddress mainAddress;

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

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public Phone getPhone() {
        return phone;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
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

    public MainAddress getMainAddress() {
        return mainAddress;
    }

    public void setMainAddress(MainAddress mainAddress) {
        this.mainAddress = mainAddress;
    }

}
