/*
 * Side-loaded collections of a membership features response: balance, gift cards, products,
 * branches, offers, referral programs and social media, each read through its own getter. Any of
 * them can be null, so each getter's result needs a null check before use.
 */
package com.cyrabex.wl.tolk.app.models.memberships_features;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Each key is present only when it is named in the request's include= value.
 */
public class Included {

    /**
     * A single object, not a list, unlike every other field here.
     */
    @SerializedName("balance")
    @Expose
    private Balance balance;
    @SerializedName("giftcards")
    @Expose
    private List<Giftcard> giftcards = null;
    @SerializedName("products")
    @Expose
    private List<Product> products = null;
    /**
     * Uses this package's Branch type, which differs from the OfferBranches used inside Offer.
     */
    @SerializedName("branches")
    @Expose
    private List<Branch> branches = null;
    @SerializedName("offers")
    @Expose
    private List<Offer> offers = null;
    @SerializedName("referral_programs")
    @Expose
    private List<ReferralProgram> referralPrograms = null;
    /**
     * The JSON key social_media maps to a list of SocialMedium, each holding an icon and a url.
     */
    @SerializedName("social_media")
    @Expose
    private List<SocialMedium> socialMedia = null;

    public Balance getBalance() {
        return balance;
    }

    public List<Giftcard> getGiftcards() {
        return giftcards;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Branch> getBranches() {
        return branches;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public List<ReferralProgram> getReferralPrograms() {
        return referralPrograms;
    }

    public List<SocialMedium> getSocialMedia() {
        return socialMedia;
    }

}
