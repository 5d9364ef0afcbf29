/*
 * Shows a list of offers as cards in a RecyclerView and lets the user expand a card, open
 * directions to a branch, share an offer and claim its coupon. onCreateViewHolder builds an
 * OffersViewHolder, whose constructor finds the card's views and themes them once;
 * onBindViewHolder then fills those views from the offer at the bound position and sets click
 * listeners that read adapter state when tapped. The offer list sits in a static field so the
 * static holder can look up its own offer when the coupon button is tapped, and one expanded
 * position is shared by all rows. A push offer id auto-expands the matching row until the user
 * first taps a card to expand or collapse it. Coupon claims go through the holder's network
 * service, and a successful claim updates the offer's first action and the row's buttons.
 */
package com.cyrabex.wl.tolk.app.adapters.main_activity_adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.design.card.MaterialCardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.offers.CouponRequestModel;
import com.cyrabex.wl.tolk.app.models.offers.MyOffer;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileService;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are expanded one at a time through mExpandedPosition, and each bind rebuilds the row's
 * visibility, text and listeners, because a holder is reused for whatever offer is bound to it
 * next.
 */
public class RecyclerViewOffersAdapter extends RecyclerView.Adapter<RecyclerViewOffersAdapter.OffersViewHolder> {

    /**
     * Static so that OffersViewHolder.onClick can read it. Each constructor call or setOfferList
     * replaces the list for every holder of every adapter instance, and getItemCount and all binds
     * read it.
     */
    private static List<MyOffer> mMyOffer;
    private Context mContext;
    private static final String TAG = RecyclerViewOffersAdapter.class.getSimpleName();
    private AppPreferenceTools mAppPreferenceTools;
    private FbShareListener mfbShareListener;
    /**
     * Adapter position of the one expanded row, or -1 when none is. Both expand listeners and the
     * push-offer match in onBindViewHolder write it, and each bind compares it with the holder's
     * position.
     */
    private int mExpandedPosition = -1;
    private String mSlug;
    private int mOfferId;
    /**
     * Offer id from a push notification, held as a string and parsed with Integer.valueOf on each
     * bind. When not null it must be a decimal integer, or the parse throws NumberFormatException.
     */
    private String mPushOfferId ;
    private boolean mHasclosedPushOffer = false;
    /**
     * While false, binding the row whose id equals mPushOfferId expands that row. Either expand
     * listener sets it to true on the first tap, so later binds no longer force the push offer
     * open.
     */
    private boolean mHasOPenedPushOffer;

    /**
     * Implemented by the host, which receives the public offer link and the offer id when the
     * share area of a row is tapped.
     */
    public interface FbShareListener {
         void clickToShareFb(String link, int offerId);
    }

    /**
     * The boolean passed in is stored as mHasOPenedPushOffer, so passing true disables the
     * push-offer auto-expand from the first bind.
     */
    public RecyclerViewOffersAdapter(Context context, List<MyOffer> myOffer, FbShareListener fbShareListener, String pushOfferId, boolean hasOpenedPushOfferThatClosed) {
        mContext = context;
        mMyOffer = myOffer;
        mfbShareListener = fbShareListener;
        mPushOfferId = pushOfferId;
        mHasOPenedPushOffer = hasOpenedPushOfferThatClosed;
    }


    /**
     * Replaces the shared static list and the push id, then rebinds all rows. mExpandedPosition is
     * kept as it is, so the same position stays expanded even when a different offer now sits
     * there.
     */
    public void setOfferList(List<MyOffer> myOffer, String pushOfferId) {
        mMyOffer = myOffer;
        mPushOfferId = pushOfferId;
        this.notifyDataSetChanged();
    }


    /**
     * The Facebook access token is read only to log it. mAppPreferenceTools is created here,
     * before any bind runs, because the "more addresses" listener set in onBindViewHolder reads a
     * colour from it when tapped.
     */
    @Override
    public OffersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.offer_item, viewGroup, false);
        OffersViewHolder holder = new OffersViewHolder(view, mContext);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Log.d(TAG, "onCreateViewHolder: accessToken " + accessToken);
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        Log.d(TAG, "onCreateViewHolder: islogginin " + isLoggedIn);
        mAppPreferenceTools = new AppPreferenceTools(mContext);
        return holder;
    }

    /**
     * Shows the street of branch index of the offer at position, wrapped in the offer_address
     * string. A tap opens directions to the formatted address, which is read when this method
     * runs, not when the tap happens. Both indexes must exist in the list, or get throws.
     */
    private void onClickAddress(TextView textClick, int position, int index) {
        final String stringAddressClick = mMyOffer.get(position).getBranches().get(index).getAddress().getFormatted();
        textClick.setText(mContext.getResources().getString(R.string.offer_address, mMyOffer.get(position).getBranches().get(index).getAddress().getStreet()));
        textClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(Utils.getDirections(stringAddressClick));
            }
        });
    }

    /**
     * Reads the offer at position again for each part of the card, so every getter chain it uses
     * (branches, images, actions, included rules) must return non-null values. The branch list
     * must hold at least one entry, since the first branch is read before the branch count is
     * checked.
     */
    @Override
    public void onBindViewHolder(OffersViewHolder holder, int position) {

            // mSlug and mOfferId are overwritten on every bind, so the listeners below capture
            // local copies rather than reading these fields when tapped.
            mSlug = mMyOffer.get(position).getSlug();
            mOfferId = mMyOffer.get(position).getId();

            if (!mHasOPenedPushOffer && !mHasclosedPushOffer){
                // The int id is compared with the unboxed parsed push id. With push id "42",
                // binding the offer with id 42 sets mExpandedPosition to this row's position, and
                // the isExpanded check just below then opens it.
                if (mPushOfferId != null  && mOfferId == Integer.valueOf(mPushOfferId)){
                    Log.d(TAG, "onBindViewHolder: maspushofferid");
                    mExpandedPosition = holder.getAdapterPosition();
                }
            }

            // isExpanded is fixed for this bind. Both listeners below rely on it being the state
            // the row showed when bound, which holds because each tap triggers notifyItemChanged
            // and so a fresh bind.
            final boolean isExpanded = holder.getAdapterPosition() == mExpandedPosition;
            holder.ll_offer_more_text.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            holder.ib_offer_expand_more.setActivated(isExpanded);

            if (isExpanded){
                holder.ib_offer_expand_more.setImageResource(R.drawable.ic_expand_less);

            } else {
                holder.ib_offer_expand_more.setImageResource(R.drawable.ic_expand_more);
            }

            holder.ib_offer_expand_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHasOPenedPushOffer = true;
                    // isExpanded is captured at bind time. The tap collapses a row that was
                    // expanded when bound and otherwise makes this row the single expanded one.
                    // The previously expanded row is rebound too, so it closes.
                    if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
                    mExpandedPosition = isExpanded ? -1 : holder.getAdapterPosition();
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });

            // The card body behaves like the expand arrow. Tapping anywhere on it runs the same
            // three steps: rebind the old expanded row, set the new position or -1, rebind this
            // row.
            holder.cl_offers.setActivated(isExpanded);
            holder.cl_offers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHasOPenedPushOffer = true;
                    if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
                    mExpandedPosition = isExpanded ? -1 : holder.getAdapterPosition();
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });


            // Get facebook social media points
            if (mMyOffer.get(position).getIncluded().getRules().getEarning().getSocialMedia().getRewardPointsMax() != 0 && mMyOffer.get(position).getIncluded().getRules().getEarning().getSocialMedia().getActive()) {
                // Reached only when the reward maximum is nonzero and the social media rule is
                // active. The maximum is shown inside the points block, and the plain "share this
                // offer" text is hidden.
                int fbPoints = mMyOffer.get(position).getIncluded().getRules().getEarning().getSocialMedia().getRewardPointsMax();
                holder.ll_points_available.setVisibility(View.VISIBLE);
                holder.tv_share_this_offer.setVisibility(View.GONE);
                holder.tv_offer_points.setText(mContext.getResources().getString(R.string.offer_points, fbPoints));
            } else {
                holder.ll_points_available.setVisibility(View.GONE);
                holder.tv_share_this_offer.setVisibility(View.VISIBLE);
            }

        // Share the offer bound to this row, not the one bound last
        final String shareSlug = mSlug;
        final int shareOfferId = mOfferId;
        // A tap hands the listener the public link built from the captured slug. With slug
        // "spring-deal" the link is ClientConfig.API_MEMBERS followed by
        // "/public/offer/spring-deal".
        holder.ll_fb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: ll fb clicked");
                mfbShareListener.clickToShareFb(getSocialMediaOfferLink(shareSlug), shareOfferId);
            }
        });


        // Setting Offer expiration date, title and description

        String expirationDate = Utils.dateFormatter(this.mMyOffer.get(position).getExpiresAt(), "offers");


        // The date text comes from Utils.dateFormatter called with the "offers" key and is placed
        // into the offer_expiration_date format string.
        holder.tv_offer_expiration_date.setText(mContext.getResources().getString(R.string.offer_expiration_date, expirationDate));
            holder.tv_offerTitle.setText(this.mMyOffer.get(position).getTitle());
            // The description must not be null, since equals is called on it. An empty string
            // hides the view; any other text shows it.
            if (!this.mMyOffer.get(position).getDescription().equals("")) {
                holder.tv_offer_description.setVisibility(View.VISIBLE);
                holder.tv_offer_description.setText(this.mMyOffer.get(position).getDescription());
            } else {
                holder.tv_offer_description.setVisibility(View.GONE);
            }

            // Get Coupons
            if (mMyOffer.get(position).getActions() != null && !mMyOffer.get(position).getActions().isEmpty()) {
                // Only the first action decides the coupon buttons. A type other than the two
                // handled ones hides both, as no action does.
                if (mMyOffer.get(position).getActions().get(0).getType().toLowerCase().equals("get_coupon")) {
                    // Types are lowercased before comparing, so "GET_COUPON" and "get_coupon"
                    // select the same button. The type of the first action must not be null.
                    holder.btn_get_coupon.setVisibility(View.VISIBLE);
                    holder.btn_coupon_claimed.setVisibility(View.GONE);
                } else if (mMyOffer.get(position).getActions().get(0).getType().toLowerCase().equals("claim_coupon")) {
                    holder.btn_get_coupon.setVisibility(View.GONE);
                    holder.btn_coupon_claimed.setVisibility(View.VISIBLE);
                } else {
                    holder.btn_get_coupon.setVisibility(View.GONE);
                    holder.btn_coupon_claimed.setVisibility(View.GONE);
                }
            } else {
                holder.btn_get_coupon.setVisibility(View.GONE);
                holder.btn_coupon_claimed.setVisibility(View.GONE);
            }

            // The first branch's address is set here with its own directions listener; for lists
            // of one or more branches the size cases below set it again through onClickAddress.
            holder.tv_offer_address.setVisibility(View.VISIBLE);

            // Index 0 is read without a size check, so an offer with an empty branch list throws
            // IndexOutOfBoundsException here.
            final String stringAddressClick = mMyOffer.get(position).getBranches().get(0).getAddress().getFormatted();

            holder.tv_offer_address.setText(mContext.getResources().getString(R.string.offer_address, mMyOffer.get(position).getBranches().get(0).getAddress().getStreet()));

            holder.tv_offer_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(Utils.getDirections(stringAddressClick));
                }
            });

            // Which Location to show for offer
            if (mMyOffer.get(position).getBranches().size() > 2) {
                // Three or more branches: the first two addresses are shown inline and the "more"
                // link is shown, which adds the rest when tapped. With five branches, indexes 0
                // and 1 appear here and 2 to 4 only after the tap.
                Log.d(TAG, "recyclerviewOffer more than 2  " + position);
                // INVISIBLE rather than GONE keeps the hidden label's space in the layout, so
                // swapping between the one-location and several-locations labels doesn't move the
                // views around them.
                holder.tv_one_location_available.setVisibility(View.INVISIBLE);
                holder.tv_locations_available.setVisibility(View.VISIBLE);

                holder.tv_offer_address.setVisibility(View.VISIBLE);
                holder.tv_offer_addres_two.setVisibility(View.VISIBLE);
                holder.tv_offer_address_more.setVisibility(View.VISIBLE);

                onClickAddress(holder.tv_offer_address, position, 0);
                onClickAddress(holder.tv_offer_addres_two, position, 1);

            } else if (mMyOffer.get(position).getBranches().size() == 2) {
                // Exactly two branches: both addresses are shown and the "more" link is hidden, as
                // there is nothing left to add.
                Log.d(TAG, "recyclerviewOffer =====2  " + position);
                holder.tv_one_location_available.setVisibility(View.INVISIBLE);
                holder.tv_locations_available.setVisibility(View.VISIBLE);

                holder.tv_offer_address.setVisibility(View.VISIBLE);
                holder.tv_offer_addres_two.setVisibility(View.VISIBLE);
                holder.tv_offer_address_more.setVisibility(View.GONE);

                onClickAddress(holder.tv_offer_address, position, 0);
                onClickAddress(holder.tv_offer_addres_two, position, 1);
            } else if (mMyOffer.get(position).getBranches().size() == 1) {
                // A single branch shows the one-location label and only the first address.
                holder.tv_one_location_available.setVisibility(View.VISIBLE);
                holder.tv_locations_available.setVisibility(View.INVISIBLE);
                Log.d(TAG, "recyclerviewOffer ==== 1  " + position);

                holder.tv_offer_address.setVisibility(View.VISIBLE);
                holder.tv_offer_addres_two.setVisibility(View.GONE);
                holder.tv_offer_address_more.setVisibility(View.GONE);
                onClickAddress(holder.tv_offer_address, position, 0);

            }
            // A recycled holder may still show the expanded extra-address list of the offer it
            // held before. It is closed and emptied, so the "more" link of this offer starts over.
            if (holder.ll_address_more.getVisibility() == View.VISIBLE) {
                holder.ll_address_more.setVisibility(View.GONE);
                holder.ll_address_more.removeAllViews();
                holder.tv_offer_address_show_less.setVisibility(View.GONE);
            }

            // Reads the offer through holder.getAdapterPosition() when tapped, not the bind-time
            // position, so it lists the branches of the offer the row shows at that moment.
            holder.tv_offer_address_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick:  am here in more");

                    holder.ll_address_more.setVisibility(View.VISIBLE);

                    // One LayoutParams object is shared by every TextView added in the loop, so
                    // all of them get the same bottom margin of 16 pixels.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Starts at index 2 because indexes 0 and 1 already appear in the two inline
                    // address views. With four branches the loop adds two views, for indexes 2 and
                    // 3.
                    for (int i = 2; i < mMyOffer.get(holder.getAdapterPosition()).getBranches().size(); i++) {
                        TextView textGoTo = new TextView(mContext);
                        layoutParams.setMargins(0, 0, 0, 16);

                        // The Material Body2 text appearance is applied only on Android O and
                        // newer; older versions keep the TextView default, with the bold face and
                        // colour below still applied.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            textGoTo.setTextAppearance(R.style.TextAppearance_MaterialComponents_Body2);
                        }

                        textGoTo.setTypeface(null, Typeface.BOLD);
                        // The colour string comes from the preference key
                        // "pref_mobile_color_active_inputs" and is parsed by Color.parseColor,
                        // which throws IllegalArgumentException on a string it can't parse.
                        textGoTo.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_active_inputs")));
                        textGoTo.setLayoutParams(layoutParams);

                        textGoTo.setText(mMyOffer.get(holder.getAdapterPosition()).getBranches().get(i).getAddress().getStreet());
                        holder.ll_address_more.addView(textGoTo);
                        // onClickAddress replaces the plain street text set just above with the
                        // offer_address formatted string and adds the directions listener for
                        // branch i.
                        onClickAddress(textGoTo, holder.getAdapterPosition(), i);
                    }

                    // The "more" link is hidden after one use, so the extra views can't be added
                    // twice; "show less" is the only way back.
                    holder.tv_offer_address_more.setVisibility(View.GONE);
                    holder.tv_offer_address_show_less.setVisibility(View.VISIBLE);
                }
            });

            // Reverses the "more" tap. The added address views are removed, so the next "more" tap
            // builds the list again from the current branches instead of appending duplicates.
            holder.tv_offer_address_show_less.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.tv_offer_address_more.setVisibility(View.VISIBLE);
                    holder.tv_offer_address_show_less.setVisibility(View.GONE);
                    holder.ll_address_more.setVisibility(View.GONE);
                    holder.ll_address_more.invalidate();
                    holder.ll_address_more.removeAllViews();
                }
            });

            // Get Image
            if (mMyOffer.get(position).getImages().size() != 0) {
                // Only the first image is used, at its large size. Picasso cancels any earlier
                // request for this ImageView before loading into it.
                Picasso.get().load(this.mMyOffer.get(position).getImages().get(0).getLarge()).into(holder.iv_offerImg);
            } else {
                // Without images, any load still pending from the offer this holder showed before
                // is cancelled, so it can't finish later and cover the placeholder.
                Picasso.get().cancelRequest(holder.iv_offerImg);
                holder.iv_offerImg.setImageResource(R.drawable.placeholder_image);
            }

            // Get Offer Type
            holder.tv_triangle_offer_type.setVisibility(View.VISIBLE);
            // Both triangle views are made visible first because the default case below hides
            // them, and a recycled holder may still carry that hidden state.
            holder.im_triangle_offer_background.setVisibility(View.VISIBLE);
            // The type is lowercased, so letter case doesn't matter, and it must not be null. For
            // "discount_percentage" with a discount value of 20, the text is
            // offer_discount_percentage filled with "20".
            switch (this.mMyOffer.get(position).getType().toLowerCase()) {
                case "free_product":
                    holder.tv_triangle_offer_type.setText(mContext.getResources().getString(R.string.offer_free));
                    break;
                case "discount_percentage":
                    holder.tv_triangle_offer_type.setText(mContext.getResources().getString(R.string.offer_discount_percentage, String.valueOf(this.mMyOffer.get(position).getDiscountValue())));
                    break;
                case "discount_amount":
                    holder.tv_triangle_offer_type.setText(mContext.getResources().getString(R.string.offer_discount_amount, String.valueOf(this.mMyOffer.get(position).getDiscountValue())));
                    break;
                case "points_multiplier":
                    holder.tv_triangle_offer_type.setText(mContext.getResources().getString(R.string.offer_points_multiplier, String.valueOf(this.mMyOffer.get(position).getMultipFactor())));
                    break;
                case "bonus_product":
                    holder.tv_triangle_offer_type.setText(mContext.getResources().getString(R.string.offer_bonus_product));
                    break;
                case "bonus_points":
                    holder.tv_triangle_offer_type.setText(mContext.getResources().getString(R.string.offer_bonus_points, String.valueOf(this.mMyOffer.get(position).getPoints())));
                    break;
                // An unknown type hides the triangle and its label, and the card shows no offer
                // type.
                default:
                    holder.tv_triangle_offer_type.setVisibility(View.GONE);
                    holder.im_triangle_offer_background.setVisibility(View.GONE);
            }
    }

    /**
     * Counts the shared static list, so it reflects whichever list was set last by any adapter
     * instance.
     */
    @Override
    public int getItemCount() {
        return mMyOffer.size();
    }


    /**
     * Joins ClientConfig.API_MEMBERS, "/public/offer/" and the slug. A null slug becomes the text
     * "null" through string concatenation.
     */
    private String getSocialMediaOfferLink(String offerslug) {
        return ClientConfig.API_MEMBERS.concat("/public/offer/" + offerslug);
    }


    /**
     * Static, so it has no reference to the adapter; it reaches the offers only through the static
     * mMyOffer and gets its position from getAdapterPosition.
     */
    public static class OffersViewHolder extends RecyclerView.ViewHolder implements WhiteLabelPreferences, View.OnClickListener {

        private LinearLayout ll_fb_share;
        private TextView tv_offerTitle;
        private TextView tv_offer_expiration_date;
        private ImageView iv_offerImg;
        private TextView tv_offer_address;
        private TextView tv_offer_addres_two;
        private TextView tv_offer_address_more;
        private TextView tv_offer_description;
        private TextView tv_triangle_offer_type;
        private MaterialCardView card_offer_item;
        private LinearLayout ll_offer_more_text;
        private ImageButton ib_offer_expand_more;
        private Button btn_get_coupon;
        private ImageView im_triangle_offer_background;
        private ConstraintLayout cl_offers;
        private Button btn_coupon_claimed;
        private TextView tv_locations_available;
        private TextView tv_one_location_available;
        private LinearLayout ll_address_more;
        private AppColors mAppColors;
        private TextView tv_offer_address_show_less;
        private TextView tv_share_and_earn;
        private TextView tv_up_to;
        private TextView tv_offer_points;
        private TextView tv_share_this_offer;
        private LinearLayout ll_share_rectangle;
        private LinearLayout ll_points_available;

        /**
         * Each holder creates its own provider when constructed and keeps the service it returns
         * for coupon calls.
         */
        WhiteLabelMobileProvider provider = new WhiteLabelMobileProvider();
        WhiteLabelMobileService mService = provider.getmService();

        /**
         * One request body per holder, reused for every coupon tap, with its intent set again to
         * "get_coupon" on each click.
         */
        CouponRequestModel couponRequestModel = new CouponRequestModel();

        /**
         * Looks up each view of the inflated offer_item layout by id. Theming runs once here, so
         * colours are applied when the holder is created and are not applied again on rebind.
         */
        private OffersViewHolder(View itemView, Context context) {
            super(itemView);


            mAppColors = new AppColors(context);


            ll_fb_share = itemView.findViewById(R.id.ll_fb_share);

            tv_offerTitle = itemView.findViewById(R.id.offer_title);
            tv_offer_expiration_date = itemView.findViewById(R.id.offer_expiration_date);
            iv_offerImg = itemView.findViewById(R.id.offer_img);
            tv_offer_address = itemView.findViewById(R.id.offer_address);
            tv_offer_addres_two = itemView.findViewById(R.id.offer_address2);
            tv_offer_address_more = itemView.findViewById(R.id.offer_address_more);
            tv_offer_description = itemView.findViewById(R.id.offer_description);
            tv_triangle_offer_type = itemView.findViewById(R.id.triangle_offer_type);
            card_offer_item = itemView.findViewById(R.id.card_offer_item);
            ll_offer_more_text = itemView.findViewById(R.id.offer_more_text);
            ib_offer_expand_more = itemView.findViewById(R.id.offer_expand_more);
            btn_get_coupon = itemView.findViewById(R.id.btn_get_coupon);
            im_triangle_offer_background = itemView.findViewById(R.id.triangle_offer_background);
            cl_offers = itemView.findViewById(R.id.cl_offers);
            btn_coupon_claimed = itemView.findViewById(R.id.btn_coupon_claimed);

            tv_locations_available = itemView.findViewById(R.id.tv_locations_available);
            tv_one_location_available = itemView.findViewById(R.id.tv_one_location_available);
            ll_address_more = itemView.findViewById(R.id.ll_address_more);
            tv_offer_address_show_less = itemView.findViewById(R.id.tv_offer_address_show_less);
            tv_share_and_earn = itemView.findViewById(R.id.tv_share_and_earn);
            tv_up_to = itemView.findViewById(R.id.tv_up_to);
            tv_offer_points = itemView.findViewById(R.id.tv_offer_points);
            tv_share_this_offer = itemView.findViewById(R.id.tv_share_this_offer);
            ll_share_rectangle = itemView.findViewById(R.id.ll_share_rectangle);
            ll_points_available = itemView.findViewById(R.id.ll_points_available);

            // The coupon button is the only view that uses the holder as its click listener; every
            // other listener is set in onBindViewHolder.
            btn_get_coupon.setOnClickListener(this);

            getWhiteLabelPref();
        }

        private void ExpandButton(int position) {
            ib_offer_expand_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ll_offer_more_text.getVisibility() == View.VISIBLE) {

                        ib_offer_expand_more.setImageResource(R.drawable.ic_expand_more);
                        ll_offer_more_text.setVisibility(View.GONE);

                    } else {

                        ll_offer_more_text.setVisibility(View.VISIBLE);
                        ib_offer_expand_more.setImageResource(R.drawable.ic_expand_less);

                    }
                }
            });
            cl_offers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ll_offer_more_text.getVisibility() == View.VISIBLE) {

                        ib_offer_expand_more.setImageResource(R.drawable.ic_expand_more);
                        ll_offer_more_text.setVisibility(View.GONE);

                    } else {

                        ll_offer_more_text.setVisibility(View.VISIBLE);
                        ib_offer_expand_more.setImageResource(R.drawable.ic_expand_less);

                    }
                }
            });

        }


        /**
         * Passes each themed view to the AppColors helper method for its kind: background tint,
         * text colour, accent text colour, button, card, border or the expand button.
         */
        @Override
        public void getWhiteLabelPref() {
            mAppColors.changeBackgroundTint(im_triangle_offer_background);
            mAppColors.changeTextColor(tv_triangle_offer_type);
            mAppColors.changeTextColor(tv_offerTitle);
            mAppColors.changeTextColor(tv_offer_expiration_date);
            mAppColors.changeTextColor(tv_offer_description);
            mAppColors.changeExpandMoreButtonColor(ib_offer_expand_more);
            mAppColors.changeCardColor(card_offer_item);
            mAppColors.changeButtonColor(btn_get_coupon);
            mAppColors.changeTextColorAccent(tv_offer_address);
            mAppColors.changeTextColor(tv_share_and_earn);
            mAppColors.changeTextColor(tv_up_to);
            mAppColors.changeTextColor(tv_offer_points);
            mAppColors.changeTextColor(tv_share_this_offer);
            mAppColors.changeBorderColor(ll_share_rectangle);


            mAppColors.changeTextColorAccent(tv_offer_addres_two);
            mAppColors.changeTextColorAccent(tv_offer_address_more);

            mAppColors.changeButtonColorCouponClaimed(btn_coupon_claimed);
            mAppColors.changeTextColorAccent(tv_offer_address_show_less);
            mAppColors.changeTextColor(tv_locations_available);
            mAppColors.changeTextColor(tv_one_location_available);


        }

        /**
         * Shows a confirmation dialog; only the positive button sends the coupon request, and the
         * result updates the offer and this row.
         */
        @Override
        public void onClick(View view) {
            couponRequestModel.intent = "get_coupon";

                // The id check passes only for taps on the coupon button, which is the one view
                // using this listener.
                if (view.getId() == btn_get_coupon.getId()) {
                    // The offer is taken when the button is tapped; the row may be rebound to
                    // another offer, or have no position, by the time the user confirms.
                    final MyOffer offer = mMyOffer.get(getAdapterPosition());

                    // setCancelable(false) means a tap outside or the back key won't close the
                    // dialog, so only its two buttons end it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                    builder.setTitle(itemView.getContext().getString(R.string.get_coupon_title))
                            .setMessage(itemView.getContext().getString(R.string.redeem_coupon_desc))
                            .setPositiveButton(itemView.getContext().getString(R.string.redeem_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    // Sends the captured offer's id with the shared request body.
                                    // enqueue runs the call off the main thread, and Retrofit on
                                    // Android delivers onResponse and onFailure on the main
                                    // thread, so they can touch the views.
                                    Call<MyOffer> couponCall = mService.updateCoupon(offer.getId(), couponRequestModel);
                                    couponCall.enqueue(new Callback<MyOffer>() {
                                        @Override
                                        public void onResponse(Call<MyOffer> call, Response<MyOffer> response) {
                                            // On success the offer is marked claimed, so a rebind
                                            // shows it, and the buttons are flipped on the holder
                                            // only if it still shows that offer.
                                            if (response.isSuccessful()) {
                                                Log.d("couponyes", "yes coupon");
                                                offer.getActions().get(0).setType("claim_coupon");
                                                // indexOf uses MyOffer.equals, and a match with
                                                // getAdapterPosition means the holder still shows
                                                // this offer. Otherwise only the model changes, and
                                                // the next bind of that offer reads the new
                                                // "claim_coupon" type.
                                                if (mMyOffer.indexOf(offer) == getAdapterPosition()) {
                                                    btn_get_coupon.setVisibility(View.GONE);
                                                    btn_coupon_claimed.setVisibility(View.VISIBLE);
                                                }
                                                Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.coupon_successful), Toast.LENGTH_LONG).show();
                                            } else {
                                                Log.d("couponyes", "no coupon");
                                                Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.coupon_unsuccessful), Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        // Reached when no HTTP response arrived, for example with
                                        // no network. The error is logged and a no-connection
                                        // message is shown; the offer is left unchanged.
                                        @Override
                                        public void onFailure(Call<MyOffer> call, Throwable t) {
                                            Log.e(TAG, "onFailure: click on coupon", t.fillInStackTrace());
                                            Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.no_internet_connection) + " C2", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }).setCancelable(false)
                            .setNegativeButton(itemView.getContext().getString(R.string.redeem_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.cancel();
                                }
                            });

                    final AlertDialog dialog = builder.create();
                    // The buttons are styled in the show listener because AlertDialog.getButton
                    // returns null until the dialog has been shown.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {

                            new AppPreferenceTools(itemView.getContext());
                            // Both buttons get the colour from Utils.colorBlack() and a
                            // transparent background, replacing the dialog theme's button colours.
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT);
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT);

                        }
                    });
                    dialog.show();

                    Log.d("onClick", "oonclickkk " + btn_get_coupon.getId());
                    Log.d("onClick", "oonclickkk " + offer.getId());

                }
                }

            }
        }
