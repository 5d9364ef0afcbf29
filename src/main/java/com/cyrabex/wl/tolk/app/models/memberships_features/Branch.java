/*
 * Same keys as the other Branch classes, but logo and cover_photo bind to Logo_ and CoverPhoto_
 * rather than the Logo and CoverPhoto types that Data in this package uses for the same keys.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Branch {

    /**
     * id stays a String even when the JSON sends a number.
     */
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
    /**
     * Logo_ is the type bound here; a value from Data.getLogo() is a different type and cannot be
     * passed to setLogo.
     */
    @SerializedName("logo")
    @Expose
    private Logo_ logo;
    @SerializedName("cover_photo")
    @Expose
    private CoverPhoto_ coverPhoto;
    /**
     * Nested object; a missing address key leaves this null.
     */
    @SerializedName("address")
    @Expose
    private Address address;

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

    public Logo_ getLogo() {
        return logo;
    }

    public void setLogo(Logo_ logo) {
        this.logo = logo;
    }

    public CoverPhoto_ getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(CoverPhoto_ coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

}
