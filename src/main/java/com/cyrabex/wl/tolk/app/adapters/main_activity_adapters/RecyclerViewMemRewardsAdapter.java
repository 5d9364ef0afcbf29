/*
 * Shows membership reward catalog items as cards whose points badge fills in proportion to the
 * member's balance, and lets the member claim the ones they can afford. Each bind compares the
 * item's cost with the parsed balance. Affordable partner rewards get claim actions that open a
 * confirmation dialog and then post a redeem request. Affordable non-partner rewards open an
 * in-store instructions dialog, and unaffordable ones show how many points are still missing.
 * After a successful claim the adapter asks its listener to refresh the balance and saves the
 * layout manager state, which the next setRewardList call restores.
 */
package com.cyrabex.wl.tolk.app.adapters.main_activity_adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.design.card.MaterialCardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.memberships_features.membership_catalog_item.CatalogItems;
import com.cyrabex.wl.tolk.app.models.rewards.claim_rewards.CatalogItem;
import com.cyrabex.wl.tolk.app.models.rewards.claim_rewards.ClaimRewardsRequest;
import com.cyrabex.wl.tolk.app.models.rewards.claim_rewards.ClaimRewardsResponse;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileService;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerViewMemRewardsAdapter extends RecyclerView.Adapter<RecyclerViewMemRewardsAdapter.MemRewardsViewHolder> {

    private static final String TAG = RecyclerViewMemRewardsAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Catalog items in display order; the claim handlers index it by the holder's current adapter
     * position.
     */
    private List<CatalogItems> mMyReward;
    /**
     * Member balance kept as text; every bind parses it with Integer.valueOf, so it must hold a
     * plain decimal integer or binding throws NumberFormatException.
     */
    private String mBalancePoints;
    private String companyId;
    /**
     * Host callback that is told to refresh the balance after a successful claim.
     */
    private MemRewardsAdapter mMemRewardsListener;
    private AppPreferenceTools mAppPreferenceTools;

    //Recycler view on rotation
    private Parcelable mRecyclerViewState;
    /**
     * Set only by setRewardList and dereferenced on the claim success path, so setRewardList must
     * run before any claim completes.
     */
    private RecyclerView mRecyclerView;


    public RecyclerViewMemRewardsAdapter(Context mContext, List<CatalogItems> mMyReward, String mBalancePoints, MemRewardsAdapter memRewardsAdapter) {
        mMemRewardsListener = memRewardsAdapter;
        this.mContext = mContext;
        this.mMyReward = mMyReward;
        this.mBalancePoints = mBalancePoints;
    }

    /**
     * Swaps in the new list and balance and redraws all rows, then hands the layout manager the
     * state saved by the last successful claim so the scroll position survives the refresh; before
     * any claim that state is still null and is passed as it is.
     */
    public void setRewardList(String company_id, List<CatalogItems> mMyReward,String mBalancePoints, RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
        this.mMyReward = mMyReward;
        this.mBalancePoints = mBalancePoints;
        companyId = company_id;
        notifyDataSetChanged();
        if (this.mRecyclerView.getLayoutManager() != null){
            Log.d(TAG, "mMyReward: I am in resotring state");
            mRecyclerView.getLayoutManager().onRestoreInstanceState(mRecyclerViewState);
        }

    }

    @Override
    public MemRewardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mItem = LayoutInflater.from(mContext).inflate(R.layout.reward_item, parent, false);

        MemRewardsViewHolder mHolder = new MemRewardsViewHolder(mItem, mContext);


        return mHolder;
    }

    @Override
    public void onBindViewHolder(final MemRewardsViewHolder holder, final int position) {
        // Recreated on every bind; the success path of claimPartnerReward reads it for the
        // confirmation dialog, and the claim buttons only exist after a bind.
        mAppPreferenceTools = new AppPreferenceTools(mContext);
        /**
         * Set the item title and the item points
         */
        holder.tv_rewardTitle.setText(mMyReward.get(position).getTitle());
        holder.tv_rewardPoints.setText(mContext.getResources().getString(R.string.reward_points,
                String.valueOf(mMyReward.get(position).getPoints())));
        /**
         * Load the reward image into the image view
         * using Picasso
         */
        Picasso.get()
                .load(mMyReward.get(position).getImages().get(0).getLarge())
                .into(holder.iv_rewardImg);

        /**
         * Set the fill level of the points background to match with the amount of points
         * the user has
         */
        int mReward = mMyReward.get(position).getPoints();
        // ClipDrawable levels run from 0 to 10000, so the fill is the balance as a share of the
        // cost: 250 points against a 1000-point reward gives level 2500, a quarter filled. A
        // zero-cost reward is drawn full and skips the division.
        int mPoints = Integer.valueOf(mBalancePoints);
        Drawable mDraw = holder.tv_rewardPoints.getBackground();
        if (mDraw instanceof ClipDrawable) {
            if (mReward != 0) {
                mDraw.setLevel(10000 * mPoints / mReward);
            } else {
                mDraw.setLevel(10000);
            }
        }

        // A balance equal to the cost counts as affordable.
        if (mPoints >= mReward) {

            // Partner rewards are claimed in the app through the confirmation dialog; other
            // rewards only explain how to redeem in store.
            if (mMyReward.get(position).getPartnerReward()) {
                holder.tv_reward_now.setVisibility(View.VISIBLE);
                holder.tv_reward_store.setVisibility(View.GONE);
                holder.tv_reward_points_left.setVisibility(View.GONE);
                holder.tv_reward_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's branch, id and title are read at click time rather than
                        // captured from this bind, so the claim targets whatever item the row
                        // shows when tapped.
                        claimAlertDialog(true, mMyReward.get(holder.getAdapterPosition()).getBranch().getId(), mMyReward.get(holder.getAdapterPosition()).getId(), mMyReward.get(holder.getAdapterPosition()).getTitle());
                        Log.d(TAG, "onClick: " + mMyReward.get(holder.getAdapterPosition()).getId());
                    }
                });

                holder.fl_reward_points.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        claimAlertDialog(true, mMyReward.get(holder.getAdapterPosition()).getBranch().getId(), mMyReward.get(holder.getAdapterPosition()).getId(), mMyReward.get(holder.getAdapterPosition()).getTitle());
                        Log.d(TAG, "onClick: " + mMyReward.get(holder.getAdapterPosition()).getId());
                    }
                });
            } else {

                holder.tv_reward_now.setVisibility(View.GONE);
                holder.tv_reward_points_left.setVisibility(View.GONE);
                holder.tv_reward_store.setVisibility(View.VISIBLE);

                holder.tv_reward_store.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The store dialog uses no branch, id or title, so placeholder values are
                        // passed.
                        claimAlertDialog(false, null, 0, "");

                    }
                });

                holder.fl_reward_points.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        claimAlertDialog(false, null, 0, "");

                    }
                });
            }

            /**
             * Animate when the member has enough points for
             * the reward he wants to claim
             */
            Animation mAnim = AnimationUtils.loadAnimation(mContext, R.anim.flash);
            // Marks the badge as having transient state and attaches the flash animation; the
            // unaffordable branch clears that animation when a recycled row is rebound.
            holder.tv_rewardPoints.setHasTransientState(true);
            holder.tv_rewardPoints.setAnimation(mAnim);

        } else {
            // A recycled row may keep an affordable reward's flash and badge listener; both go.
            holder.tv_rewardPoints.clearAnimation();
            holder.fl_reward_points.setOnClickListener(null);
            holder.tv_reward_now.setVisibility(View.GONE);
            holder.tv_reward_store.setVisibility(View.GONE);
            holder.tv_reward_points_left.setVisibility(View.VISIBLE);
            // Shows the shortfall: a 500-point reward against a 320-point balance reads 180 points
            // left.
            holder.tv_reward_points_left.setText(mContext.getResources().getString(R.string.redeem_points_left, (mReward - mPoints)));
        }

    }

    @Override
    public int getItemCount() {
        return mMyReward.size();
    }


    /**
     * Finds the row views once and applies the white-label colours at creation; the points badge
     * also gets its fill colour here, and each bind then sets its level.
     */
    public static class MemRewardsViewHolder extends RecyclerView.ViewHolder implements WhiteLabelPreferences {
        private AppColors mAppColors;
        //Rewards Screen Widgets
        private TextView tv_rewardTitle;
        private TextView tv_rewardPoints;
        private ImageView iv_rewardImg;
        private MaterialCardView card_reward;
        private TextView tv_reward_now;
        private TextView tv_reward_store;
        private TextView tv_reward_points_left;
        private FrameLayout fl_reward_points;

        private MemRewardsViewHolder(View itemView, Context mContext) {
            super(itemView);
            this.mAppColors = new AppColors(mContext);
            this.tv_rewardTitle = (TextView) itemView.findViewById(R.id.reward_title);
            this.tv_rewardPoints = (TextView) itemView.findViewById(R.id.reward_points);
            this.iv_rewardImg = (ImageView) itemView.findViewById(R.id.reward_img);
            this.card_reward = (MaterialCardView) itemView.findViewById(R.id.card_reward_item);
            this.tv_reward_now = (TextView) itemView.findViewById(R.id.tv_reward_now);
            this.tv_reward_store = (TextView) itemView.findViewById(R.id.tv_reward_store);
            this.tv_reward_points_left = (TextView) itemView.findViewById(R.id.tv_reward_points_left);
            this.fl_reward_points = (FrameLayout) itemView.findViewById(R.id.fl_reward_points);
            getWhiteLabelPref();
        }

        @Override
        public void getWhiteLabelPref() {
            mAppColors.changeCardColor(card_reward);

            mAppColors.changeTextColor(tv_rewardTitle);
            mAppColors.changePointsFillInRewardsColor(tv_rewardPoints);

            mAppColors.changeTextColor(tv_reward_now);
            mAppColors.changeTextColor(tv_reward_points_left);
            mAppColors.changeTextColor(tv_reward_store);
            mAppColors.changeTextColor(tv_rewardPoints);
        }
    }

    /**
     * Builds a redeem request for a single item with quantity 1 at the given branch and sends it
     * asynchronously with Retrofit. On Android, Retrofit delivers the callbacks on the main
     * thread, so they can show dialogs and toasts directly.
     */
    private void claimPartnerReward(String branchId, int rewardId) {
        final WhiteLabelMobileService mService = new WhiteLabelMobileProvider().getmService();

        List<CatalogItem> mRewards = new ArrayList<>();
        final CatalogItem mMReward = new CatalogItem();
        mMReward.setId(rewardId);
        mMReward.setQuantity(1);
        mRewards.add(mMReward);
        mRewards.set(0, mMReward);

        ClaimRewardsRequest mClaimRewards = new ClaimRewardsRequest();
        mClaimRewards.setIntent("redeem");
        mClaimRewards.setBranchId(branchId);
        mClaimRewards.setCatalogItems(mRewards);
        mService.claimPartnerRewards(mClaimRewards).enqueue(new Callback<ClaimRewardsResponse>() {
            @Override
            public void onResponse(Call<ClaimRewardsResponse> call, Response<ClaimRewardsResponse> response) {

                // Any unsuccessful HTTP status is shown with the already-claimed message.
                if (response.isSuccessful()) {
                    Utils.confirmRewardDialog(mContext, mAppPreferenceTools);
                    // The listener refreshes the balance, and the scroll state is saved here so
                    // the next setRewardList call can restore it.
                    mMemRewardsListener.updateMemBalance();
                    if (mRecyclerView.getLayoutManager() != null){
                        Log.d(TAG, "onResponse: I am saving state");
                        mRecyclerViewState = mRecyclerView.getLayoutManager().onSaveInstanceState();
                    }
                } else {
                    Log.d(TAG, "onResponse: claimPartnerRewards " + response.toString());
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.reward_already_claimed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ClaimRewardsResponse> call, Throwable t) {
                // Reached when the request could not complete, such as a network error, and shows
                // the no-connection message.
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet_connection) + " C1", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Confirms the member's desire to claim a partner reward,
     * or explains how to redeem the reward in store
     */
    private void claimAlertDialog(boolean confirm, String branchId, int rewardId, String rewardTitle) {
        // Only the positive button starts the network claim; the negative button sends nothing,
        // and setCancelable(false) stops back or outside taps from closing the dialog.
        if (confirm) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);

            mBuilder.setTitle(mContext.getString(R.string.redeem_confirm_title))
                    .setMessage(Html.fromHtml(mContext.getString(R.string.redeem_claim_des, rewardTitle)))
                    .setPositiveButton(mContext.getString(R.string.redeem_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            claimPartnerReward(branchId, rewardId);
                        }
                    })
                    .setCancelable(false)
                    .setNegativeButton(mContext.getString(R.string.redeem_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog dialog = mBuilder.create();

            // Dialog buttons can only be fetched once the dialog is shown, so their colours are
            // set in the show listener.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT);
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT);
                }
            });
            dialog.show();
        } else {
            // Informational only: no buttons are added, so the member closes it with back or an
            // outside tap.
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
            mBuilder.setTitle(mContext.getString(R.string.store_redeem_title))
                    .setMessage(Html.fromHtml(mContext.getString(R.string.reedem_in_store_desc)));
            mBuilder.create().show();
        }
    }

    /**
     * Implemented by the host to reload the member's balance after a successful claim.
     */
    public interface MemRewardsAdapter {
        void updateMemBalance();
    }
}
