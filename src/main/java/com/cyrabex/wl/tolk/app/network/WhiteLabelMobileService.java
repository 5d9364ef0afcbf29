/*
 * Declares the Retrofit endpoints the app calls on its backend, each returning a Call that the
 * caller runs once with enqueue or execute. Many methods share a path and differ only in
 * parameters and in the model the JSON reply is parsed into. For example, users/me feeds the
 * profile, locations, social media, products and balance, with an include or relationships query
 * choosing what is requested. Paths that start with a slash resolve from the host root, and the
 * others resolve relative to the Retrofit base URL.
 */
package com.cyrabex.wl.tolk.app.network;

import com.cyrabex.wl.tolk.app.models.AndroidDeviceToken;
import com.cyrabex.wl.tolk.app.models.AuthenticationResponseModel;
import com.cyrabex.wl.tolk.app.models.RefreshTokenRequestModel;
import com.cyrabex.wl.tolk.app.models.SignInRequestModel;
import com.cyrabex.wl.tolk.app.models.SignUpRequestModel;
import com.cyrabex.wl.tolk.app.models.balance.MyBalance;
import com.cyrabex.wl.tolk.app.models.balance.TransferRequestModel;
import com.cyrabex.wl.tolk.app.models.balance.TransferResponseModel;
import com.cyrabex.wl.tolk.app.models.business_settings.BusinessSettings;
import com.cyrabex.wl.tolk.app.models.countries_retrieval.Countries;
import com.cyrabex.wl.tolk.app.models.fb_share.OfferShareRequest;
import com.cyrabex.wl.tolk.app.models.fb_share.OfferShareResponse;
import com.cyrabex.wl.tolk.app.models.giftcards.GiftCards;
import com.cyrabex.wl.tolk.app.models.locations.Locations;
import com.cyrabex.wl.tolk.app.models.memberships.Membership;
import com.cyrabex.wl.tolk.app.models.memberships_features.MembershipFeatures;
import com.cyrabex.wl.tolk.app.models.memberships_features.membership_catalog_item.MembershipCatalogItem;
import com.cyrabex.wl.tolk.app.models.messages.MessageRequestModel;
import com.cyrabex.wl.tolk.app.models.messages.MessageResponseModel;
import com.cyrabex.wl.tolk.app.models.messages.Messages;
import com.cyrabex.wl.tolk.app.models.notification_settings.whitelabel.NotificationWhiteLabel;
import com.cyrabex.wl.tolk.app.models.notifications.Notifications;
import com.cyrabex.wl.tolk.app.models.offers.CouponRequestModel;
import com.cyrabex.wl.tolk.app.models.offers.MyOffer;
import com.cyrabex.wl.tolk.app.models.offers.MyOffers;
import com.cyrabex.wl.tolk.app.models.offers.offers_social_media.OffersSocialMedia;
import com.cyrabex.wl.tolk.app.models.paypal.paypal_payment.PayPalPaymentRequest;
import com.cyrabex.wl.tolk.app.models.paypal.paypal_payment.PayPalPaymentResponse;
import com.cyrabex.wl.tolk.app.models.paypal.paypal_purchase.PayPalPurchaseRequest;
import com.cyrabex.wl.tolk.app.models.paypal.paypal_purchase.PayPalPurchaseResponse;
import com.cyrabex.wl.tolk.app.models.products.MyProducts;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileImage.ProfileImageResponse;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileRequestModel;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileResponseModel;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileRetrieval;
import com.cyrabex.wl.tolk.app.models.reset_pin.ResetPinRequestModel;
import com.cyrabex.wl.tolk.app.models.reset_pin.ResetRequestModel;
import com.cyrabex.wl.tolk.app.models.rewards.MyRewards;
import com.cyrabex.wl.tolk.app.models.rewards.claim_rewards.ClaimRewardsRequest;
import com.cyrabex.wl.tolk.app.models.rewards.claim_rewards.ClaimRewardsResponse;
import com.cyrabex.wl.tolk.app.models.rewards.get_rewards_without_points.Rewards;
import com.cyrabex.wl.tolk.app.models.social_media.SocialMedia;
import com.cyrabex.wl.tolk.app.models.transaction_history.TransactionHistory;
import com.cyrabex.wl.tolk.app.models.update_notifications.UpdateNotificationsModel;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface WhiteLabelMobileService {

    /**
     * Sign-in and token refresh post to the same oauth/token path; only the body type tells them
     * apart, so the server's handling depends on the fields each body carries.
     */
    @POST("oauth/token")
    Call<AuthenticationResponseModel> signIn(@Body SignInRequestModel model);

    @POST("oauth/token")
    Call<AuthenticationResponseModel> getRefreshToken(@Body RefreshTokenRequestModel request);

    /**
     * With Call<Void>, Retrofit discards any body, so callers read only the status code and, on
     * failure, errorBody.
     */
    @POST("users")
    Call<Void> signUp(@Body SignUpRequestModel model);

    @POST("users/pincode/reset-request")
    Call<Void> resetRequest(@Body ResetRequestModel model);

    /**
     * ResetActivity posts here a ResetPinRequestModel carrying either an email or a phone with
     * country code, plus the verification code and new pin code.
     */
    @POST("users/pincode/reset")
    Call<Void> resetPinRequest(@Body ResetPinRequestModel model);

    /**
     * Same root path /users/me as getUserProfile, but sent with no query parameters.
     */
    @GET("/users/me")
    Call<ProfileRetrieval> getInitialNetworkCall();

    @GET("public/business-settings")
    Call<BusinessSettings> getColors();

    @GET("/users/me")
    Call<Locations> getAllLocations(@Query("include") String relationships);

    /**
     * The QueryMap variants (getAllOffers, getMoreOffers, getMoreGiftCards, getMoreRewards) let a
     * caller pass any parameter set, such as a page number; Retrofit rejects null keys or values
     * in the map.
     */
    @GET("users/me/offers")
    Call<MyOffers> getAllOffers(@QueryMap Map<String,String> queries);

    /**
     * Overload with fixed parameters: per_page is an int and is always sent, while a null
     * relationships string is left out of the URL.
     */
    @GET("users/me/offers")
    Call<MyOffers> getAllOffers(@Query("relationships") String relationships, @Query("per_page") int per_page);

    @GET("users/me/giftcards")
    Call<GiftCards> getMoreGiftCards(@QueryMap Map<String,String> queries);

    @GET("users/me/giftcards")
    Call<GiftCards> getGiftCards(@Query("relationships") String relationships);

    @GET("users/me/my-rewards")
    Call<MyRewards> getMoreRewards(@QueryMap Map<String,String> queries);

    @GET("users/me/my-rewards")
    Call<MyRewards> getAllRewards(@Query("relationships") String relationships, @Query("per_page") int per_page);

    @GET("users/me/rewards")
    Call<Rewards> getAllRewardsWithoutPoints(@Query("relationships") String relationships);

    @GET("users/me/offers")
    Call<MyOffers> getMoreOffers(@QueryMap Map<String,String> queries);

    /**
     * The id is substituted into the path, and Retrofit refuses a null path value when it builds
     * the request.
     */
    @PATCH("users/me/offers/{id}")
    Call<MyOffer> updateCoupon(@Path("id") Integer id, @Body CouponRequestModel model);

    /**
     * The leading slash makes this resolve from the host root, unlike updateCoupon's relative
     * path.
     */
    @PATCH("/users/me/messages/{id}")
    Call<MessageResponseModel> updateMessage(@Path("id") Integer id, @Body MessageRequestModel model);

    /**
     * Sends the device token as a PATCH of users/me, the same resource updateUserProfile patches
     * through /users/me.
     */
    @PATCH("users/me")
    Call<Void> sendFireBaseToken(@Body AndroidDeviceToken token);

    @GET("/users/me/transactions")
    Call<TransactionHistory> getTransactionHistory();

    /**
     * transferPayment and claimPartnerRewards both post to users/me/transactions; the body type
     * shapes the request, and each parses the reply into its own model.
     */
    @POST("users/me/transactions")
    Call<TransferResponseModel> transferPayment(@Body TransferRequestModel model);

    @GET("/users/me/messages")
    Call<Messages> getMessages();

    @GET("users/me/businesses")
    Call<Membership> getMemberships();

    /**
     * Three lookups of one business: both getMemberFeatures overloads parse into
     * MembershipFeatures, while getMemberCatalogItems parses the same path into
     * MembershipCatalogItem.
     */
    @GET("users/me/businesses/{business_id}")
    Call<MembershipFeatures> getMemberFeatures(@Path("business_id") String business_id, @QueryMap Map<String,String> queries);

    @GET("users/me/businesses/{business_id}")
    Call<MembershipFeatures> getMemberFeatures(@Path("business_id") String business_id, @Query("include") String relationships);

    @GET("users/me/businesses/{business_id}")
    Call<MembershipCatalogItem> getMemberCatalogItems(@Path("business_id") String business_id, @QueryMap Map<String,String> queries);

    @GET("/users/me")
    Call<ProfileRetrieval> getUserProfile(@Query("relationships") String relationships);

    /**
     * The model is sent as the JSON body while relationships is appended to the URL as a query.
     */
    @PATCH("/users/me")
    Call<ProfileResponseModel> updateUserProfile(@Body ProfileRequestModel model, @Query("relationships") String relationships);

    @GET("users/me")
    Call<SocialMedia> getSocialMedia(@Query("include") String relationships);

    /**
     * Trailing slash differs from "users/me" and yields a different URL.
     */
    @GET("users/me/")
    Call<MyBalance> getBalance(@Query("include") String relationships);

    @POST("users/me/transactions")
    Call<ClaimRewardsResponse> claimPartnerRewards(@Body ClaimRewardsRequest model);

    @GET("users/me")
    Call<MyProducts> getProducts(@Query("include") String relationship);

    @GET("countries")
    Call<Countries> getAllCountries();

    /**
     * Posts an action for the offer whose id is placed in the path, parsing the reply as
     * OfferShareResponse.
     */
    @POST("users/me/offers/{id}/actions")
    Call<OfferShareResponse> postFbShare(@Path("id") Integer id, @Body OfferShareRequest shareRequest);

    @POST("users/me/payments")
    Call<PayPalPaymentResponse> createPayment(@Body PayPalPaymentRequest payPalPaymentRequest);

    @POST("users/me/purchases")
    Call<PayPalPurchaseResponse> createPurchase(@Body PayPalPurchaseRequest payPalPurchaseRequest);

    @GET("users/me/offers/{id}")
    Call<OffersSocialMedia> getOffersSocialMedia(@Path("id") Integer id , @Query("include") String relationships);

    @Multipart
    @POST("/users/me/images")
    Call<ProfileImageResponse> uploadProfileImage(@Part MultipartBody.Part file);

    @GET("/users/me/notifications")
    Call<Notifications> getNotifications();

    @GET("/users/me/settings/notifications")
    Call<NotificationWhiteLabel> getNotifWhiteLabel();

    /**
     * Sends the list as a JSON array with PUT to the same path that getNotifWhiteLabel and
     * getNotifSettingsMembers read.
     */
    @PUT("/users/me/settings/notifications")
    Call<Void> updateNotifWhiteLabel(@Body ArrayList<UpdateNotificationsModel> data);

    //Notif settings
    @GET("/users/me/settings/notifications")
    Call<NotificationWhiteLabel> getNotifSettingsMembers(@Query("page") String page, @Query("per_page") String perPage);
}
