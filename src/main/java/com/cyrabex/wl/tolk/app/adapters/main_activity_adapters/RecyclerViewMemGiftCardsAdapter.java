/*
 * Lists gift cards, and at most one card is expanded to show its extra text at any time. The
 * expanded row's adapter position is kept in mExpandedPosition, with -1 meaning no row is
 * expanded. A tap on the expand button or on the card body collapses the old row and toggles the
 * tapped row through notifyItemChanged, which rebinds both. The checkout button passes the tapped
 * card's id to MemGiftCardListener, and each bind fills the expiration date, title, optional
 * description and first image.
 */
package com.cyrabex.wl.tolk.app.adapters.main_activity_adapters;

import android.content.Context;
import android.support.annotation.NonNull;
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

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.memberships_features.Giftcard;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewMemGiftCardsAdapter extends RecyclerView.Adapter<RecyclerViewMemGiftCardsAdapter.MemGiftCardsViewHolder> {
    private Context mContext;
    private List<Giftcard> mGiftcard;
    /**
     * Adapter position of the only expanded row, or -1 when all rows are collapsed.
     */
    private int mExpandedPosition = -1;
    private MemGiftCardListener listener;
    private static final String TAG = "RecyclerViewGiftCardsAd";

    /**
     * Receives the id of the Giftcard whose checkout button was tapped.
     */
    public interface MemGiftCardListener {
        void onClickCardMem(int giftcardID);
    }

    public RecyclerViewMemGiftCardsAdapter(Context context, List<Giftcard> giftcards, MemGiftCardListener listener) {
        mContext = context;
        mGiftcard = giftcards;
        this.listener = listener;
    }

    /**
     * Replaces the list and rebinds all rows. mExpandedPosition is kept, so whichever card now
     * sits at that position is shown expanded.
     */
    public void setGiftCardList(List<Giftcard> giftcards) {
        mGiftcard = giftcards;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    @NonNull
    @Override
    public MemGiftCardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.giftcard_item, parent, false);
        return new MemGiftCardsViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull final MemGiftCardsViewHolder holder, final int position) {

        // The expiry is formatted by Utils.dateFormatter and then placed into the
        // offer_expiration_date string resource.
        String expires_at = Utils.dateFormatter(mGiftcard.get(position).getExpiresAt(), "offers");
        holder.tv_gift_card_expiration_date.setText(mContext.getResources().getString(R.string.offer_expiration_date, expires_at));
        // Only the row whose position matches mExpandedPosition is expanded: with
        // mExpandedPosition 2, row 2 shows its more-text and ic_expand_less, while all other rows
        // hide it and show ic_expand_more.
        final boolean isExpanded = position == mExpandedPosition;
        holder.ll_gift_card_more_text.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.ib_gift_card_expand_more.setActivated(isExpanded);
        if (isExpanded) {
            holder.ib_gift_card_expand_more.setImageResource(R.drawable.ic_expand_less);
        } else {
            holder.ib_gift_card_expand_more.setImageResource(R.drawable.ic_expand_more);
        }
        holder.ib_gift_card_expand_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isExpanded is captured at bind time, but every change calls notifyItemChanged,
                // which rebinds the row and refreshes that value. The row expanded until now is
                // rebound too, so it closes.
                if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
                mExpandedPosition = isExpanded ? -1 : holder.getAdapterPosition();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        holder.cl_giftcard.setActivated(isExpanded);
        // Tapping the card body toggles the same way as the expand button. Example: with row 1
        // expanded, tapping row 3 rebinds row 1 closed and sets 3, so row 3 opens; tapping row 3
        // again finds isExpanded true, sets -1 and closes it.
        holder.cl_giftcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
                mExpandedPosition = isExpanded ? -1 : holder.getAdapterPosition();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });


        holder.tv_gift_card_title.setText(mGiftcard.get(position).getTitle());

        // An empty description hides the view instead of leaving a blank gap. The description must
        // not be null, because equals is called on it.
        if (!mGiftcard.get(position).getDescription().equals("")) {
            Log.d(TAG, "onBindViewHolder: giftcard description");
            holder.tv_gift_card_description.setVisibility(View.VISIBLE);
            holder.tv_gift_card_description.setText(mGiftcard.get(position).getDescription());
        } else {
            Log.d(TAG, "onBindViewHolder: no giftcard desc");
            holder.tv_gift_card_description.setVisibility(View.GONE);
        }

        // Reads the position when the click happens, so the id matches the card currently shown in
        // this holder.
        holder.btn_paypal_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickCardMem(mGiftcard.get(holder.getAdapterPosition()).getId());
            }
        });

        // Loads the large version of the first image, so each gift card needs at least one image
        // or get(0) throws.
        Picasso.get().load(mGiftcard.get(position).getImages().get(0).getLarge()).into(holder.im_gift_card_img);

    }

    @Override
    public int getItemCount() {
        // No header row, so the count equals the list size.
        return mGiftcard.size();
    }


    /**
     * Holder for one gift card row. It looks up its views once and applies the white-label colours
     * when it is constructed.
     */
    public static class MemGiftCardsViewHolder extends RecyclerView.ViewHolder implements WhiteLabelPreferences {
        private TextView tv_gift_card_title, tv_gift_card_description, tv_gift_card_expiration_date;
        private ImageView im_gift_card_img;
        private MaterialCardView card_gift_card_item;
        private ImageButton ib_gift_card_expand_more;

        private LinearLayout ll_gift_card_more_text;
        private AppColors mAppColors;
        private Button btn_paypal_checkout;
        private ConstraintLayout cl_giftcard;

        private MemGiftCardsViewHolder(View view, Context context) {
            super(view);
            mAppColors = new AppColors(context);

            cl_giftcard = view.findViewById(R.id.cl_giftcard);
            tv_gift_card_title = view.findViewById(R.id.gift_card_title);
            tv_gift_card_expiration_date = view.findViewById(R.id.gift_card_expiration_date);
            im_gift_card_img = view.findViewById(R.id.gift_card_img);
            tv_gift_card_description = view.findViewById(R.id.gift_card_description);


            card_gift_card_item = view.findViewById(R.id.card_gift_card_item);
            ll_gift_card_more_text = view.findViewById(R.id.gift_card_more_text);
            ib_gift_card_expand_more = view.findViewById(R.id.gift_card_expand_more);
            btn_paypal_checkout = view.findViewById(R.id.btn_paypal_checkout);

            getWhiteLabelPref();

        }

        /**
         * Toggles the more-text section by checking its current visibility only, without reading
         * or updating the adapter's mExpandedPosition.
         */
        private void ExpandButton() {
            ib_gift_card_expand_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    if (ll_gift_card_more_text.getVisibility() == View.VISIBLE) {
                        ib_gift_card_expand_more.setImageResource(R.drawable.ic_expand_more);
                        ll_gift_card_more_text.setVisibility(View.GONE);
                    } else {
                        ll_gift_card_more_text.setVisibility(View.VISIBLE);
                        ib_gift_card_expand_more.setImageResource(R.drawable.ic_expand_less);
                    }
                }
            });

        }

        @Override
        public void getWhiteLabelPref() {
            // Title, expiration date and description use the plain text colour, while the expand
            // button, card and checkout button each get their own colour.
            mAppColors.changeTextColor(tv_gift_card_title);
            mAppColors.changeTextColor(tv_gift_card_expiration_date);
            mAppColors.changeTextColor(tv_gift_card_description);
            mAppColors.changeExpandMoreButtonColor(ib_gift_card_expand_more);
            mAppColors.changeCardColor(card_gift_card_item);
            mAppColors.changeButtonColor(btn_paypal_checkout);
        }

    }

}
