/*
 * Displays gift cards as expandable RecyclerView rows with an image, title, expiry date, optional
 * description and a checkout button. The adapter tracks one expanded row in mExpandedPosition.
 * Tapping a row or its expand button rebinds the previously expanded row and the tapped one, so at
 * most one row shows its extra text. Tapping checkout passes the card's id to the GiftCardListener
 * given to the constructor. The card list is a static field replaced by the constructor or
 * setGiftCardList, and each holder applies white-label colors once, when it is created.
 */
package com.cyrabex.wl.tolk.app.adapters.main_activity_adapters;

import android.content.Context;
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
import com.cyrabex.wl.tolk.app.models.giftcards.GiftCard;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewGiftCardsAdapter extends RecyclerView.Adapter<RecyclerViewGiftCardsAdapter.GiftCardsViewHolder> {

    private Context mContext;
    /**
     * Static, so all instances of this adapter share one list, and whichever constructor or
     * setGiftCardList call ran last decides what every instance shows.
     */
    private static List<GiftCard> mGiftcard;
    private static final String TAG = "RecyclerViewGiftCardsAd";
    /**
     * Adapter position of the single expanded row, or -1 when every row is collapsed.
     */
    private int mExpandedPosition = -1;
    private GiftCardListener listener;


    /**
     * Receives the id of the card whose checkout button was tapped.
     */
    public interface GiftCardListener{
        void onClickCard(int id);
    }


    public RecyclerViewGiftCardsAdapter(Context context, List<GiftCard> giftCdArray, GiftCardListener listener) {
        mContext = context;
        mGiftcard = giftCdArray;
        this.listener = listener;
    }

    // replaces the shown gift cards and refreshes the view
    public void setGiftCardList(List<GiftCard> giftCardsList){
        mGiftcard = giftCardsList;
        notifyDataSetChanged();
    }


    public Context getContext(){
        return mContext;
    }

    @Override
    public GiftCardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.giftcard_item, parent, false);
        GiftCardsViewHolder giftcardsViewHolder = new GiftCardsViewHolder(view, mContext);
        // Attaches toggle listeners to the row and the expand button that flip the holder's own
        // isOpen flag.
        giftcardsViewHolder.ExpandButton();
        return giftcardsViewHolder;

    }

    @Override
    public void onBindViewHolder(GiftCardsViewHolder holder, int position) {
        // formatting server date to show in view
        String dateFormated = Utils.dateFormatter(mGiftcard.get(position).getExpiresAt(), "offers");
        holder.tv_gift_card_expiration_date.setText(mContext.getResources().getString(R.string.offer_expiration_date, dateFormated));

        // isExpanded is captured at each bind, and the click listeners below are created anew at
        // each bind, so they see the state this row was last drawn with.
        boolean isExpanded = position == mExpandedPosition;
        holder.ll_gift_card_more_text.setVisibility(isExpanded?View.VISIBLE:View.GONE);



        holder.ib_gift_card_expand_more.setActivated(isExpanded);

        if (isExpanded) {
            holder.ib_gift_card_expand_more.setImageResource(R.drawable.ic_expand_less);
        }else {
            holder.ib_gift_card_expand_more.setImageResource(R.drawable.ic_expand_more);
        }

        holder.ib_gift_card_expand_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: with row 1 expanded, tapping row 3 rebinds row 1 as collapsed, stores 3,
                // and rebinds row 3 as expanded. Tapping row 3 again stores -1 and rebinds it as
                // collapsed. getAdapterPosition is used instead of position because the bound
                // position can be out of date by the time the click happens.
                if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
                mExpandedPosition = isExpanded ? -1:holder.getAdapterPosition();
                notifyItemChanged(holder.getAdapterPosition());

            }
        });


        holder.cl_giftcard.setActivated(isExpanded);

        // A tap anywhere on the row performs the same toggle as the expand button.
        holder.cl_giftcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
                mExpandedPosition = isExpanded ? -1:holder.getAdapterPosition();
                notifyItemChanged(holder.getAdapterPosition());

            }
        });

        holder.tv_gift_card_title.setText(mGiftcard.get(position).getTitle());

        // An empty description hides the text view. The description must be non-null, since equals
        // is called on it.
        if (!mGiftcard.get(position).getDescription().equals("")){
            Log.d(TAG, "onBindViewHolder: giftcard description");

            holder.tv_gift_card_description.setVisibility(View.VISIBLE);
            holder.tv_gift_card_description.setText(mGiftcard.get(position).getDescription());
        }else {
            Log.d(TAG, "onBindViewHolder: no giftcard desc");

            holder.tv_gift_card_description.setVisibility(View.GONE);
        }

        // on paypal button click
        holder.btn_paypal_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time so the id belongs to the card currently shown
                // in this row.
                listener.onClickCard(mGiftcard.get(holder.getAdapterPosition()).getId());
            }
        });


        // Loads the large version of the first image. The card must have at least one image,
        // because get(0) on an empty list throws IndexOutOfBoundsException.
        Picasso.get().load((mGiftcard.get(position).getImages().get(0).getLarge()))
                .into(holder.im_gift_card_img);


    }

    @Override
    public int getItemCount() {
        return mGiftcard.size();
    }


    public static class GiftCardsViewHolder extends RecyclerView.ViewHolder implements WhiteLabelPreferences{

        private ConstraintLayout cl_giftcard;
        private ImageView im_gift_card_img;
        private TextView tv_gift_card_title;
        private TextView tv_gift_card_expiration_date;
        private TextView tv_gift_card_description;
        private LinearLayout ll_gift_card_more_text;
        private ImageButton ib_gift_card_expand_more;
        private Button btn_paypal_checkout;
        /**
         * Per-holder open state, read and written only by the listeners from ExpandButton; it is
         * separate from the adapter's mExpandedPosition.
         */
        private boolean isOpen = false;
        private MaterialCardView card_gift_card_item;

        private AppColors mAppColors;

        private GiftCardsViewHolder(View view, Context context) {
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

        // onclick on view and more button
         private void ExpandButton() {
             cl_giftcard.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     if (isOpen) {
                         ib_gift_card_expand_more.setImageResource(R.drawable.ic_expand_more);
                         ll_gift_card_more_text.setVisibility(View.GONE);
                         isOpen = false;
                     } else {
                         ll_gift_card_more_text.setVisibility(View.VISIBLE);
                         ib_gift_card_expand_more.setImageResource(R.drawable.ic_expand_less);
                         isOpen = true;
                     }
                 }
             });
             ib_gift_card_expand_more.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     if (isOpen) {
                         ib_gift_card_expand_more.setImageResource(R.drawable.ic_expand_more);
                         ll_gift_card_more_text.setVisibility(View.GONE);
                         isOpen = false;
                     } else {
                         ll_gift_card_more_text.setVisibility(View.VISIBLE);
                         ib_gift_card_expand_more.setImageResource(R.drawable.ic_expand_less);
                         isOpen = true;
                     }
                 }
             });
         }

        @Override
        public void getWhiteLabelPref() {
            mAppColors.changeTextColor(tv_gift_card_title);
            mAppColors.changeTextColor(tv_gift_card_expiration_date);
            mAppColors.changeTextColor(tv_gift_card_description);
            mAppColors.changeExpandMoreButtonColor(ib_gift_card_expand_more);
            mAppColors.changeCardColor(card_gift_card_item);
            mAppColors.changeButtonColor(btn_paypal_checkout);
        }
    }
}
