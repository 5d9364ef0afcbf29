/*
 * Gson model for a branch: string id, name and web_site, plus nested Phone, Logo, CoverPhoto and
 * Address objects, each mapped from its snake_case key. A key missing from the JSON leaves its
 * field null, so callers must check the nested objects before reading into them.
 */
package com.cyrabex.wl.tolk.app.models.rewards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Branch {

    /**
     * Kept as a String, so compare ids with equals rather than ==, since each parse yields a new
     * instance.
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
    /**
     * Phone, Logo, CoverPhoto and Address are not imported, so they resolve to the classes in this
     * rewards package, not to those in get_rewards_without_points.
     */
    @SerializedName("phone")
    @Expose
    private Phone phone;
    @SerializedName("logo")
    @Expose
    private Logo logo;
    @SerializedName("cover_photo")
    @Expose
    private CoverPhoto coverPhoto;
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

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

}
