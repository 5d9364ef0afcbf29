/*
 * Has the same keys and accessors as the rewards Branch. Its nested Phone, Logo, CoverPhoto and
 * Address types resolve to this package's own classes, so the two Branch types cannot be swapped
 * for one another even though their JSON matches.
 */
package com.cyrabex.wl.tolk.app.models.rewards.get_rewards_without_points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Branch {

    /**
     * Gson writes these fields directly by reflection rather than through the setters, so any
     * field whose key is absent from the JSON stays null.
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
     * Unqualified type names bind to this package; using the rewards package's types here would
     * need explicit imports.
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
