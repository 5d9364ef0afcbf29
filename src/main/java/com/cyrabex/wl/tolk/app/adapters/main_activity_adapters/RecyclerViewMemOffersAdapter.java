/*
 * Shows a list of membership offers as expandable cards in a RecyclerView and lets the member
 * claim a coupon or share an offer. The adapter binds each Offer into a MemOffersViewHolder: the
 * type badge, the image, the expiry date, the description, up to two branch addresses with an
 * expandable list of the rest, and which coupon button applies. Only one card is expanded at a
 * time; mExpandedPosition tracks it and notifyItemChanged redraws the rows. The offer list is
 * static, so the static holder reads the same list when its coupon button sends the claim request,
 * and it updates the offer on success. Sharing is handed back to the caller through
 * MemFbShareOffer, with a public link built from the offer's slug.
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

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.memberships_features.Offer;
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

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerViewMemOffersAdapter extends RecyclerView.Adapter<RecyclerViewMemOffersAdapter.MemOffersViewHolder> {
    private static final String TAG = RecyclerViewMemOffersAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Static so the nested static holder can read it in its coupon click. Each constructor call
     * and each setOfferList call replace it for all adapters and holders, so every holder indexes
     * the last list set with its adapter position.
     */
    private static List<Offer> mMemberOffer;
    /**
     * Same value for every row. When it is 0, or socialMediaActive is false, the points box is
     * hidden and the share prompt is shown instead.
     */
    private int mMaxRewardPoints = 0;

    /**
     * Created in onCreateViewHolder, which RecyclerView calls before it binds that holder. It is
     * therefore set before the "more addresses" click reads a color from it.
     */
    private AppPreferenceTools mAppPreferenceTools;
    /**
     * Adapter position of the single expanded card, or -1 when all cards are collapsed. It starts
     * at -1, so every card opens collapsed.
     */
    private int mExpandedPosition = -1;
    /**
     * Receives the share link and the offer id when a row's share area is tapped. The adapter
     * itself does not share anything.
     */
    private MemFbShareOffer mMemFbShareOffer;
    private String mSlug;
    private int mOfferId;
    private boolean socialMediaActive;

    /**
     * Keeps the callback, the points value and the social flag for all rows, and the given list
     * becomes the shared static list. Nothing is drawn until RecyclerView asks for items.
     */
    public RecyclerViewMemOffersAdapter(Context context, List<Offer> memberOffer, MemFbShareOffer memFbShareOffer, int maxRewardPoints, boolean socialMediaActive) {
        this.socialMediaActive = socialMediaActive;
        mContext = context;
        mMemberOffer = memberOffer;
        mMemFbShareOffer = memFbShareOffer;
        this.mMaxRewardPoints = maxRewardPoints;
    }

    /**
     * Replaces the list and the points value, then redraws every row. The expanded position is
     * kept, so the card now at that index, if there is one, shows expanded.
     */
    public void setOfferList(List<Offer> memberOffer, int maxRewardPoints) {
        mMemberOffer = memberOffer;
        mMaxRewardPoints = maxRewardPoints;
        notifyDataSetChanged();
    }

    /**
     * Shows the street of branch addressNum of the offer at position in addressView, and makes a
     * tap open directions to that branch's full formatted address. The formatted address is read
     * once here, so the tap uses the value from when this ran. Callers pass 0, 1, or an index
     * below the branch count, so the index always exists.
     */
    private void onClickAddress(TextView addressView, int position, int addressNum) {
        final String address = mMemberOffer.get(position).getBranches().get(addressNum).getAddress().getFormatted();
        addressView.setText(mContext.getResources().getString(R.string.offer_address, mMemberOffer.get(position).getBranches().get(addressNum).getAddress().getStreet()));
        addressView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mContext.startActivity(Utils.getDirections(address));
            }
        });
    }

    /**
     * Implemented by the screen that owns this list. It gets the public offer link and the offer
     * id and does the actual sharing.
     */
    public interface MemFbShareOffer {
        void clickToShareMemFb(String link, int offerId);
    }

    /**
     * The new holder finds its views and applies the white-label colors once, in its constructor.
     * The preference tools are rebuilt on every call and kept for the address list that is added
     * later.
     */
    @Override
    /** @Method - Getting and inflating offer_item layout
     *   @Param - parent -  Instance of ViewGroup , viewType - view type in integer value
     *   @Returns - returning viewHolder instance of type MemOffersViewHolder
     * */
    public MemOffersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.offer_item, parent, false);
        final MemOffersViewHolder holder = new MemOffersViewHolder(view, mContext);
        mAppPreferenceTools = new AppPreferenceTools(mContext);

        return holder;
    }

    /** @Method - Binding views to the holder instance with the given offer info at a given position
     *   @Param - holder -  Instance of MemOffersViewHolder, position - position of an item
     *            within the dataset of this adapter
     *   @Returns - Setting texts and image to its given views according to the offers list
     * */
    @Override
    public void onBindViewHolder(final MemOffersViewHolder holder, final int position) {

        mSlug = mMemberOffer.get(position).getSlug();
        mOfferId = mMemberOffer.get(position).getId();

        // Compared with the live adapter position. Example: mExpandedPosition is 3 and row 3 is
        // bound, so its extra text shows and the arrow switches to the expand-less icon; every
        // other row gets the expand-more icon and hidden text.
        final boolean isExpanded = holder.getAdapterPosition() == mExpandedPosition;

        holder.ll_offer_more_text.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.ib_offer_expand_more.setActivated(isExpanded);
        if (isExpanded) {
            holder.ib_offer_expand_more.setImageResource(R.drawable.ic_expand_less);
        } else {
            holder.ib_offer_expand_more.setImageResource(R.drawable.ic_expand_more);
        }
        //onListExpandMore  Button
        holder.ib_offer_expand_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // -1 means no row is expanded. Clicking an expanded row collapses it, and clicking
               // any other row makes that row the only expanded one; the previously expanded row
               // is rebound too, so it closes.
               if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
               mExpandedPosition = isExpanded ? -1 : holder.getAdapterPosition();
                // Rebinding is what shows the change, since onBindViewHolder recomputes isExpanded
                // from mExpandedPosition.
                notifyItemChanged(holder.getAdapterPosition());


            }

        });

        // on List Expand Content View

        holder.cl_offers.setActivated(isExpanded);

        // A tap anywhere on the card body does the same as a tap on the arrow, so both follow one
        // expanded position.
        holder.cl_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
               mExpandedPosition = isExpanded ? -1 : holder.getAdapterPosition();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        // Example: with 50 max points and social media active, the points text fills
        // R.string.offer_points with 50. With 0 points the points box is hidden even when social
        // media is active.
        if (mMaxRewardPoints != 0 && socialMediaActive) {
            holder.ll_points_available.setVisibility(View.VISIBLE);
            holder.tv_share_this_offer.setVisibility(View.GONE);
            holder.tv_offer_points.setText(mContext.getResources().getString(R.string.offer_points, mMaxRewardPoints));
        } else {
            holder.ll_points_available.setVisibility(View.GONE);
            //If the offer has 0 points don't show points
            holder.tv_share_this_offer.setVisibility(View.VISIBLE);
        }

        // Uses the position from this bind, which RecyclerView refreshes whenever it rebinds the
        // holder. The link is built from the slug when the user taps.
        holder.ll_fb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMemFbShareOffer.clickToShareMemFb(getSocialMediaMemOfferLink(mMemberOffer.get(position).getSlug()), mMemberOffer.get(position).getId());


            }
        });


        // The expiry date goes through Utils.dateFormatter with the "offers" key before it fills
        // the expiry template string.
        String date = Utils.dateFormatter(mMemberOffer.get(position).getExpiresAt(), "offers");
        holder.tv_offer_expiration_date.setText(mContext.getResources().getString(R.string.offer_expiration_date, date));
        holder.tv_offerTitle.setText(mMemberOffer.get(position).getTitle());

        // An empty description hides its view so the card has no blank gap. The description must
        // not be null, because equals is called on it.
        if (!mMemberOffer.get(position).getDescription().equals("")) {
            holder.tv_offer_description.setVisibility(View.VISIBLE);
            holder.tv_offer_description.setText(mMemberOffer.get(position).getDescription());
        } else {
            holder.tv_offer_description.setVisibility(View.GONE);
        }

        // Matching lower-cases the type, so "GET_COUPON" counts as "get_coupon". A claimed coupon
        // shows the claimed button in place of the get button.
        if (mMemberOffer.get(position).getActions() != null && !mMemberOffer.get(position).getActions().isEmpty()) {
            // Only the first action decides which coupon button is shown. Any other type hides
            // both, as no action does.
            if (mMemberOffer.get(position).getActions().get(0).getType().toLowerCase().equals("get_coupon")) {

                holder.btn_get_coupon.setVisibility(View.VISIBLE);
                holder.btn_coupon_claimed.setVisibility(View.GONE);

            } else if (mMemberOffer.get(position).getActions().get(0).getType().toLowerCase().equals("claim_coupon")) {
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

        // The first branch is read with no size check, so each offer needs at least one branch.
        // Each branch-count case below sets this view's text and click again through
        // onClickAddress.
        holder.tv_offer_address.setVisibility(View.VISIBLE);

        final String address = mMemberOffer.get(position).getBranches().get(0).getAddress().getFormatted();
        holder.tv_offer_address.setText(mContext.getResources().getString(R.string.offer_address, mMemberOffer.get(position).getBranches().get(0).getAddress().getStreet()));
        holder.tv_offer_address.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mContext.startActivity(Utils.getDirections(address));
            }
        });



        // Example: four branches show the first two addresses, the plural heading and the "more"
        // link; branches three and four are added only when "more" is tapped. The headings use
        // INVISIBLE, not GONE, so the space they take stays reserved.
        if (mMemberOffer.get(position).getBranches().size() > 2) {
            holder.tv_one_location_available.setVisibility(View.INVISIBLE);
            holder.tv_locations_available.setVisibility(View.VISIBLE);
            holder.tv_offer_address.setVisibility(View.VISIBLE);
            holder.tv_offer_addres_two.setVisibility(View.VISIBLE);
            holder.tv_offer_address_more.setVisibility(View.VISIBLE);
            onClickAddress(holder.tv_offer_address, position, 0);
            onClickAddress(holder.tv_offer_addres_two, position, 1);

        } else if (mMemberOffer.get(position).getBranches().size() == 2) {
            holder.tv_one_location_available.setVisibility(View.INVISIBLE);
            holder.tv_locations_available.setVisibility(View.VISIBLE);
            holder.tv_offer_address.setVisibility(View.VISIBLE);
            holder.tv_offer_addres_two.setVisibility(View.VISIBLE);
            holder.tv_offer_address_more.setVisibility(View.GONE);
            onClickAddress(holder.tv_offer_address, position, 0);
            onClickAddress(holder.tv_offer_addres_two, position, 1);

        } else if (mMemberOffer.get(position).getBranches().size() == 1) {
            holder.tv_one_location_available.setVisibility(View.VISIBLE);
            holder.tv_locations_available.setVisibility(View.INVISIBLE);
            holder.tv_offer_address.setVisibility(View.VISIBLE);
            holder.tv_offer_addres_two.setVisibility(View.GONE);
            holder.tv_offer_address_more.setVisibility(View.GONE);
            onClickAddress(holder.tv_offer_address, position, 0);

        }

        // A recycled holder may still have the extra address list of its previous offer open. It
        // is closed and emptied, so the "more" link of this offer starts over.
        if (holder.ll_address_more.getVisibility() == View.VISIBLE) {
            holder.ll_address_more.setVisibility(View.GONE);
            holder.ll_address_more.removeAllViews();
            holder.tv_offer_address_show_less.setVisibility(View.GONE);
        }
        //Adding 3rd and more addresses
        holder.tv_offer_address_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds one bold TextView per branch from index 2 on, and reads the list through
                // the holder's current adapter position. Example: five branches add three views,
                // for indices 2, 3 and 4, and each one taps through to its own directions.
                holder.ll_address_more.setVisibility(View.VISIBLE);

                // All added views share one LayoutParams object. setMargins takes pixels, so the
                // bottom margin of 16 is in pixels.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                for (int i = 2; i < mMemberOffer.get(holder.getAdapterPosition()).getBranches().size(); i++) {
                    TextView textView = new TextView(mContext);
                    lp.setMargins(0, 0, 0, 16);
                    // The Body2 text appearance applies only on Android O and later. Older devices
                    // keep the default size and get only the bold style and the color below.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        textView.setTextAppearance(R.style.TextAppearance_MaterialComponents_Body2);
                    }
                    textView.setTypeface(null, Typeface.BOLD);
                    // The color string comes from preferences and goes through Color.parseColor,
                    // which throws IllegalArgumentException for a value it cannot parse.
                    textView.setTextColor(Color.parseColor(mAppPreferenceTools.getColor("pref_mobile_color_active_inputs")));
                    textView.setLayoutParams(lp);
                    textView.setText(mMemberOffer.get(holder.getAdapterPosition()).getBranches().get(i).getAddress().getStreet());
                    holder.ll_address_more.addView(textView);

                    onClickAddress(textView, holder.getAdapterPosition(), i);
                }

                // The "more" link hides while the list is open, so a second tap cannot add the
                // same branches twice; "show less" takes its place.
                holder.tv_offer_address_more.setVisibility(View.GONE);
                holder.tv_offer_address_show_less.setVisibility(View.VISIBLE);
            }
        });


        holder.tv_offer_address_show_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reverses the "more" tap and removes the added views, so the next "more" tap
                // builds the list from scratch.
                holder.tv_offer_address_more.setVisibility(View.VISIBLE);
                holder.tv_offer_address_show_less.setVisibility(View.GONE);
                holder.ll_address_more.setVisibility(View.GONE);
                holder.ll_address_more.invalidate();
                holder.ll_address_more.removeAllViews();

            }
        });

        // Only the first image is loaded, in its large size. With no images, the placeholder
        // replaces whatever the recycled holder showed before.
        if (mMemberOffer.get(position).getImages().size() != 0) {
            Picasso.get().load(mMemberOffer.get(position).getImages().get(0).getLarge()).into(holder.iv_offerImg);
        } else {
            // Cancelling any pending load first stops a request started for this holder's previous
            // offer from replacing the placeholder.
            Picasso.get().cancelRequest(holder.iv_offerImg);
            holder.iv_offerImg.setImageResource(R.drawable.placeholder_image);
        }

        // The type must not be null, because it is lower-cased for the switch. DecimalFormat
        // "0.##" drops trailing zeros and keeps at most two decimals: 15.0 shows as "15", 12.5 as
        // "12.5" and 3.456 as "3.46".
        String mType = mMemberOffer.get(position).getType();
        //Setting an activity offer_item types
        DecimalFormat df = new DecimalFormat("0.##");
        // The type is matched case-insensitively. An unknown type hides both the badge text and
        // its background; a known one shows them again on a recycled holder.
        holder.tv_triangle_offer_type.setVisibility(View.VISIBLE);
        holder.im_triangle_offer_background.setVisibility(View.VISIBLE);
        switch (mType.toLowerCase()) {
            // The free-product and bonus-product badges use fixed strings. The other known types
            // put their formatted number into a template.
            case "free_product":
                holder.tv_triangle_offer_type.setText(mContext.getResources().getString(R.string.offer_free));
                break;
            case "discount_percentage":
                holder.tv_triangle_offer_type.setText(mContext.getResources().getString(R.string.offer_discount_percentage, String.valueOf(df.format(mMemberOffer.get(position).getDiscountValue()))));
                break;
            case "discount_amount":
                holder.tv_triangle_offer_type.setText(mContext.getResources().getString(R.string.offer_discount_amount, String.valueOf(df.format(mMemberOffer.get(position).getDiscountValue()))));
                break;
            case "points_multiplier":
                holder.tv_triangle_offer_type.setText(mContext.getResources().getString(R.string.offer_points_multiplier, String.valueOf(df.format(mMemberOffer.get(position).getMultipFactor()))));
                break;
            case "bonus_product":
                holder.tv_triangle_offer_type.setText(mContext.getResources().getString(R.string.offer_bonus_product));
                break;
            case "bonus_points":
                holder.tv_triangle_offer_type.setText(mContext.getResources().getString(R.string.offer_bonus_points, String.valueOf(df.format(mMemberOffer.get(position).getPoints()))));
                break;
            default:
                holder.tv_triangle_offer_type.setVisibility(View.GONE);
                holder.im_triangle_offer_background.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Reads the static list, so the count follows the last list any adapter instance set.
        return mMemberOffer.size();
    }

    /**
     * Static, so it holds no reference to the adapter; it reaches the offer list and TAG only
     * because both are static. It is also the click listener for its own get-coupon button.
     */
    public static class MemOffersViewHolder extends RecyclerView.ViewHolder implements WhiteLabelPreferences, View.OnClickListener {

        private LinearLayout ll_offer_more_text;
        private TextView tv_offer_address, tv_offer_addres_two, tv_offer_address_more;
        private TextView tv_offer_address_show_less;
        private TextView tv_offerTitle;
        private TextView tv_offer_expiration_date;
        private ImageButton ib_offer_expand_more;
        private ImageView iv_offerImg;
        private TextView tv_offer_description;
        private TextView tv_triangle_offer_type;
        private ImageView im_triangle_offer_background;
        private MaterialCardView card_offer_item;
        private AppColors mAppColors;
        private LinearLayout ll_address_more;
        private TextView tv_locations_available, tv_one_location_available;
        private Button btn_coupon_claimed;
        private Button btn_get_coupon;
        private TextView tv_share_and_earn;
        private TextView tv_up_to;
        private TextView tv_offer_points;
        private TextView tv_share_this_offer;
        private LinearLayout ll_fb_share;
        private LinearLayout ll_share_rectangle;
        private LinearLayout ll_points_available;
        private ConstraintLayout cl_offers;

        /**
         * Every view must be found before getWhiteLabelPref runs, because that call colors them.
         * Here only btn_get_coupon gets this holder as its listener; onBindViewHolder sets the
         * other click handlers.
         */
        private MemOffersViewHolder(View itemView, Context context) {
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

            btn_get_coupon.setOnClickListener(this);

            getWhiteLabelPref();
        }

        private void ExpandButton() {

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
        }

        /**
         * One request body per holder, reused for every claim. Each click sets its intent to
         * "get_coupon" first.
         */
        CouponRequestModel couponRequestModel = new CouponRequestModel();

        /**
         * Each holder builds its own provider and takes the service from it once, when the holder
         * is created.
         */
        WhiteLabelMobileProvider provider = new WhiteLabelMobileProvider();
        WhiteLabelMobileService mService = provider.getmService();

        /* @Method - Setting colors to the views
         *   @Param - -
         *   @Returns - -
         * */
        @Override
        public void getWhiteLabelPref() {
            // Applies the AppColors white-label colors to the badge, the texts, the card, both
            // coupon buttons and the share border. It runs once per holder, so these colors stay
            // for every offer the holder later shows unless a bind sets them again.
            mAppColors.changeBackgroundTint(im_triangle_offer_background);
            mAppColors.changeTextColor(tv_triangle_offer_type);
            mAppColors.changeTextColor(tv_offerTitle);

            mAppColors.changeTextColor(tv_offer_expiration_date
            );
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

        @Override
        public void onClick(View v) {
            couponRequestModel.intent = "get_coupon";
            if (v.getId() == btn_get_coupon.getId()) {
                // The offer is taken when the button is tapped; the row may be rebound to another
                // offer, or have no position, by the time the user confirms.
                final Offer offer = mMemberOffer.get(getAdapterPosition());

                // setCancelable(false) means back and outside taps do not close the dialog; only
                // confirm or cancel does. Confirm sends the claim, and cancel does nothing else.
                final AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                builder.setTitle(itemView.getContext().getString(R.string.get_coupon_title))
                        .setMessage(itemView.getContext().getString(R.string.redeem_coupon_desc))
                        .setPositiveButton(itemView.getContext().getString(R.string.redeem_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The request runs asynchronously. Retrofit delivers its callback
                                // on Android's main thread, so views and toasts can be changed
                                // there.
                                mService.updateCoupon(offer.getId(), couponRequestModel).enqueue(new Callback<MyOffer>() {
                                    @Override
                                    public void onResponse(Call<MyOffer> call, Response<MyOffer> response) {
                                        // Only a successful response marks the offer claimed,
                                        // and swaps the button to "claimed" if this holder still
                                        // shows that offer. Error responses leave the button in
                                        // place and show a toast.
                                        if (response.isSuccessful()) {
                                            Log.d("couponyes", "yes coupon");
                                            // The list entry is changed in place, so later binds
                                            // of this offer show the claimed button without a
                                            // reload.
                                            offer.getActions().get(0).setType("claim_coupon");
                                            // Example: the member confirms on offer 4, then
                                            // scrolls so this holder now shows offer 9. indexOf
                                            // gives 4 and the position is 9, so the buttons are
                                            // left alone, and offer 4 shows as claimed when it is
                                            // next bound.
                                            if (mMemberOffer.indexOf(offer) == getAdapterPosition()) {
                                                btn_get_coupon.setVisibility(View.GONE);
                                                btn_coupon_claimed.setVisibility(View.VISIBLE);
                                            }
                                            Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.coupon_successful), Toast.LENGTH_LONG).show();
                                        } else {
                                            Log.d("couponyes", "no coupon");
                                            Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.coupon_unsuccessful), Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<MyOffer> call, Throwable t) {
                                        Log.e(TAG, "onFailure: click on coupon", t.fillInStackTrace());
                                        // A failed call, such as one with no network, shows the
                                        // no-connection message with " C57" appended. The
                                        // get-coupon button stays as it was.
                                        Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.no_internet_connection) + " C57", Toast.LENGTH_LONG).show();

                                    }
                                });

                            }
                        })
                        .setCancelable(false)
                        .setNegativeButton(itemView.getContext().getString(R.string.redeem_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                // create alert dialog
                final AlertDialog alertDialog = builder.create();

                // The dialog's buttons exist only once it is shown, so their black text and
                // transparent background are set in the show listener.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        AppPreferenceTools mAppPreferenceTools = new AppPreferenceTools(itemView.getContext());
                        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button button2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        button.setTextColor(Color.parseColor(Utils.colorBlack()));
                        button2.setTextColor(Color.parseColor(Utils.colorBlack()));
                        button.setBackgroundColor(Color.TRANSPARENT);
                        button2.setBackgroundColor(Color.TRANSPARENT);

                    }
                });

                alertDialog.show();
                Log.d("onClick", "oonclickkk " + btn_get_coupon.getId());
                Log.d("onClick", "oonclickkk " + offer.getId());

            }

        }
    }

    /**
     * Example: slug "summer-deal" gives ClientConfig.API_MEMBERS followed by
     * "/public/offer/summer-deal". The slug is appended as it is, with no encoding.
     */
    private String getSocialMediaMemOfferLink(String slug) {
        return ClientConfig.API_MEMBERS.concat("/public/offer/" + slug);
    }


}
