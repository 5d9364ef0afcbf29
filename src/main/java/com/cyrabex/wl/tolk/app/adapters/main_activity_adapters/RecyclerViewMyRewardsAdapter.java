/*
 * Binds a list of earned rewards to reward cards and lets the user claim the ones their balance
 * covers. Each bind fills in the title, branch name, points label, first image and a fill level,
 * then chooses one of three badge states: partner claim, in-store instructions, or points left. A
 * partner claim passes through a confirmation dialog to an asynchronous redeem request. On success
 * it shows a confirmation, asks the listener to refresh the balance and saves the layout manager
 * state. setMyRewardList restores that state when a new list is supplied.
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
import com.cyrabex.wl.tolk.app.models.rewards.MyReward;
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

public class RecyclerViewMyRewardsAdapter
        extends RecyclerView.Adapter<RecyclerViewMyRewardsAdapter.MyRewardsViewHolder> {

    private static final String TAG = RecyclerViewRewardsAdapter.class.getSimpleName();

    // Member Variables
    private Context mContext;
    /**
     * Rows are read by index from this list on every bind and every click; setMyRewardList
     * replaces it as a whole rather than editing it in place.
     */
    private List<MyReward> mRewards;
    /**
     * Called only after a partner claim succeeds, so the fragment can refresh the points balance
     * shown above the list.
     */
    private MyRewardsAdapter mMyRewardsListener;
    /**
     * A single field overwritten by every bind with that row's balance; the click listeners read
     * it at tap time, so they compare against the value from whichever row was bound most
     * recently.
     */
    private int balance_points;
    /**
     * Layout manager state captured after a successful claim and handed back to the layout manager
     * in setMyRewardList, so the scroll position can be restored when the list is replaced.
     */
    private Parcelable mRecyclerViewState;
    /**
     * Set only in setMyRewardList; a successful claim response dereferences it, so that method
     * must have run before any claim completes.
     */
    private RecyclerView mRecyclerView;

    /**
     * Interface to allow for updating balance when claiming rewards from the MyRewards Fragment
     */
    public interface MyRewardsAdapter {
        /**
         * Takes no arguments, so the implementer has to obtain the new balance by its own means.
         */
        void updateBalanceFromMyRewards();
    }


    RecyclerViewMyRewardsAdapter recyclerViewMyRewardsAdapter;

    // We want the adapter to be able to tell the fragment to update the points balance in the top
    // UI component, so we pass through the context and the version of the interface for the fragment
    public RecyclerViewMyRewardsAdapter(Context context, List<MyReward> rewards,
                                        MyRewardsAdapter listener)
    {
        mContext = context;
        mRewards = rewards;
        mMyRewardsListener = listener;
    }

    /**
     * Created in onCreateViewHolder, so it exists before any row can be tapped, and it is passed
     * to the claim confirmation dialog.
     */
    private AppPreferenceTools mAppPreferenceTools;

    /**
     * Replaces the reward list and keeps a reference to the recyclerView, so that a previously
     * saved layout state can be restored on it.
     *
     * @param rewards the rewards to display
     * @param recyclerView the recyclerView showing this adapter
     */
    public void setMyRewardList(List<MyReward> rewards, RecyclerView recyclerView) {
        mRewards = rewards;
        // we create a reference to whom we can set the state to.
        mRecyclerView = recyclerView;
        // Every visible row is rebound, which also refreshes each row's balance, badge state and
        // click handlers from the new list.
        notifyDataSetChanged();
        /**
         * Restore the saved layout state of the recyclerView, if it has a layout manager
         */
        if (recyclerView.getLayoutManager() != null) {
            Log.d(TAG, "setMyRewardList: I am in resotring state");
            // mRecyclerViewState is null until a claim has succeeded; after that it holds the
            // state saved in claimPartnerReward's success callback.
            recyclerView.getLayoutManager().onRestoreInstanceState(mRecyclerViewState);
        }
    }

    @Override
    public MyRewardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.reward_item, parent, false);
        // Recreated for every new holder; the most recent instance is the one the claim
        // confirmation dialog receives.
        mAppPreferenceTools = new AppPreferenceTools(mContext);
        recyclerViewMyRewardsAdapter = new RecyclerViewMyRewardsAdapter(mContext, mRewards, mMyRewardsListener);
        return new MyRewardsViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(final MyRewardsViewHolder holder, int position) {

        // Every row is read at position; getBranch() must be non-null, and the image line below
        // needs at least one image in getImages().
        holder.tv_rewardTitle.setText(mRewards.get(position).getTitle());
        holder.tv_rewards_companyname.setVisibility(View.VISIBLE);
        holder.tv_rewards_companyname.setText(mContext.getResources().getString(R.string.reward_ads_companyname,
                mRewards.get(position).getBranch().getName()));

        // The points are compared as text to pick the label: exactly 1 gives reward_point, and any
        // other value, 0 included, gives reward_points.
        String getRewardPoint = String.valueOf(mRewards.get(position).getPoints());

        if (getRewardPoint.equals("1")) {
            holder.tv_rewardPoints.setText(mContext.getResources().getString(R.string.reward_point, getRewardPoint));
        } else {
            holder.tv_rewardPoints.setText(mContext.getResources().getString(R.string.reward_points, getRewardPoint));
        }

        /**
         * Get the next rewards image and put into the ImageView
         */
        Picasso.get().load(mRewards.get(position).getImages().get(0).getLarge()).into(holder.iv_rewardImg);

        /**
         * Depending on the balance points the user has relative to the reward, display the right components
         */

        balance_points = mRewards.get(holder.getAdapterPosition()).getBalancePoints();
        // Both values come from the reward object, so a row's badge state depends on the balance
        // carried with that reward, not on a separate account value.
        final int reward_points = mRewards.get(holder.getAdapterPosition()).getPoints();

        Log.d(TAG, "reward title " + mRewards.get(position).getTitle());
        Log.d(TAG, "reward balance_points " + balance_points);
        Log.d(TAG, "reward reward_points " + reward_points);

        // Manipulate a drawable, which is the view used to displayed the coloured fill based on
        // the level of the user's points
        final Drawable drawable = holder.tv_rewardPoints.getBackground();
        // Level runs 0 to 10000, so the fill is the share of reward points the user already has.
        // For example, 30 of 120 points gives 30 * 10000 / 120 = 2500, a quarter filled.
        // Multiplying before dividing keeps integer precision; a zero-point reward is shown full.
        if (drawable instanceof ClipDrawable) {
            ((ClipDrawable) drawable).setLevel(reward_points != 0 ? balance_points * 10000 / reward_points : 10000);
        }

        // Equal values count as affordable: a balance of 50 against a 50-point reward shows the
        // claim badge rather than a label with 0 points left.
        if (balance_points >= reward_points) {

            // The flash animation marks the badge as claimable, and transient state keeps
            // RecyclerView from recycling the view while it animates.
            Animation blink = AnimationUtils.loadAnimation(mContext, R.anim.flash);

            holder.tv_rewardPoints.setHasTransientState(true);
            holder.tv_rewardPoints.setAnimation(blink);

            // Partner rewards are claimed in the app through the redeem request; other rewards
            // only open an in-store instructions dialog.
            if (mRewards.get(position).isPartnerReward()) {

                holder.tv_reward_now.setVisibility(View.VISIBLE);
                holder.tv_reward_store.setVisibility(View.GONE);
                holder.tv_reward_points_left.setVisibility(View.GONE);
                // Each click looks the reward up by getAdapterPosition at tap time, so the branch
                // id, reward id and title match the row even after items have shifted.
                holder.tv_reward_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.d(TAG, "onClick: I am in partner reward");

                        // Rechecks affordability at tap time against the shared balance field; if
                        // the check fails, the tap does nothing.
                        if (balance_points >= mRewards.
                                get(holder.getAdapterPosition()).getPoints()) {
                            claimAlertDialog(true, mRewards.get
                                    (holder.getAdapterPosition()).getBranch().getId(), mRewards.get
                                    (holder.getAdapterPosition()).getId(), mRewards.get
                                    (holder.getAdapterPosition()).getTitle());
                            Log.d(TAG, "onClick: the id is " + mRewards.get(holder.getAdapterPosition()).getId());
                        }
                    }
                });
                // The points badge offers the same claim path as the claim-now label, so tapping
                // either one opens the confirmation.
                holder.fl_reward_points.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (balance_points >= mRewards.
                                get(holder.getAdapterPosition()).getPoints()) {
                            Log.d(TAG, "onClick: I am in partner reward");
                            claimAlertDialog(true, mRewards.get
                                    (holder.getAdapterPosition()).getBranch().getId(), mRewards.get
                                    (holder.getAdapterPosition()).getId(), mRewards.get
                                    (holder.getAdapterPosition()).getTitle());
                            Log.d(TAG, "onClick: " + mRewards.get(holder.getAdapterPosition()).getId());
                            Log.d(TAG, "onClick: " + mRewards.get(holder.getAdapterPosition()).getPoints());
                            Log.d(TAG, "onClick: " + balance_points);
                        }
                    }
                });


            } else {
                // Store rewards hide the claim-now label and show the store label instead; no ids
                // are needed because nothing is sent.
                holder.tv_reward_now.setVisibility(View.GONE);
                holder.tv_reward_points_left.setVisibility(View.GONE);
                holder.tv_reward_store.setVisibility(View.VISIBLE);
                holder.tv_reward_store.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On this path only the false flag matters; the null branch id, zero
                        // reward id and empty title are never read.
                        claimAlertDialog(false, null, 0, "");
                    }
                });
                holder.fl_reward_points.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        claimAlertDialog(false, null, 0, "");
                    }
                });
            }
        } else {
            // A recycled row may keep an affordable reward's blink and badge listener; both go.
            holder.tv_rewardPoints.clearAnimation();
            // tv_reward_now and tv_reward_store keep any old listeners, but they are set to GONE,
            // so they receive no taps.
            holder.fl_reward_points.setOnClickListener(null);
            holder.tv_reward_now.setVisibility(View.GONE);
            holder.tv_reward_store.setVisibility(View.GONE);
            holder.tv_reward_points_left.setVisibility(View.VISIBLE);
            // Shows the shortfall: a 120-point reward with 30 points in the balance shows 90 left.
            // This branch runs only when the difference is positive.
            holder.tv_reward_points_left.setText(mContext.getResources().getString(R.string.redeem_points_left,
                    reward_points - balance_points));
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here; the constructor and setMyRewardList pass through
        // whatever list they are given.
        return mRewards.size();
    }

    // View Holder class to cache the TextViews and ImageViews for each RecyclerView Item
    // stores and recycles views as they are scrolled off screen
    public static class MyRewardsViewHolder extends RecyclerView.ViewHolder implements WhiteLabelPreferences {

        /**
         * Applies the white-label colours and is built from the context the adapter passes in.
         */
        private AppColors mAppColors;

        // Member Variables for the TextView and ImageView
        private TextView tv_rewardTitle;
        private TextView tv_rewardPoints;
        private TextView tv_rewards_companyname;
        private ImageView iv_rewardImg;
        private MaterialCardView card_reward;
        private FrameLayout fl_reward_points;
        private TextView tv_reward_store;
        private TextView tv_reward_now;

        private TextView tv_reward_points_left;


        /**
         * Constructor for the RecyclerViewHolder, used in onCreateViewHolder within the Adapter class
         */
        private MyRewardsViewHolder(View itemView, Context context) {
            super(itemView);

            mAppColors = new AppColors(context);

            tv_rewardTitle = itemView.findViewById(R.id.reward_title);
            tv_rewards_companyname = itemView.findViewById(R.id.tv_rewards_companyname);
            tv_rewardPoints = itemView.findViewById(R.id.reward_points);
            iv_rewardImg = itemView.findViewById(R.id.reward_img);
            card_reward = itemView.findViewById(R.id.card_reward_item);
            fl_reward_points = itemView.findViewById(R.id.fl_reward_points);
            tv_reward_store = itemView.findViewById(R.id.tv_reward_store);
            tv_reward_now = itemView.findViewById(R.id.tv_reward_now);
            tv_reward_points_left = itemView.findViewById(R.id.tv_reward_points_left);

            // Colours are applied once, when the holder is created, not on every bind, because
            // they do not depend on the row's data.
            getWhiteLabelPref();
        }

        @Override
        public void getWhiteLabelPref() {
            // tv_rewardPoints receives the points fill colour first and then the text colour.
            mAppColors.changeCardColor(card_reward);
            mAppColors.changeTextColor(tv_rewardTitle);
            mAppColors.changeTextColor(tv_rewards_companyname);
            mAppColors.changePointsFillInRewardsColor(tv_rewardPoints);
            mAppColors.changeTextColor(tv_reward_now);
            mAppColors.changeTextColor(tv_reward_points_left);
            mAppColors.changeTextColor(tv_reward_store);
            mAppColors.changeTextColor(tv_rewardPoints);
        }
    }

    /**
     * Sends one redeem request for a single partner reward. The call is asynchronous, and its
     * callbacks later use the adapter's context, listener, preferences and recyclerView.
     */
    private void claimPartnerReward(String branchId, int reards_id) {

        WhiteLabelMobileService service = new WhiteLabelMobileProvider().getmService();
        // The request always carries a list with exactly one catalog item of quantity 1.
        List<CatalogItem> catalogItems = new ArrayList<>();
        CatalogItem catalogItem = new CatalogItem();

        catalogItem.setId(reards_id);
        catalogItem.setQuantity(1);

        catalogItems.add(catalogItem);
        catalogItems.set(0, catalogItem);

        ClaimRewardsRequest claimRewardsRequest = new ClaimRewardsRequest();
        // The intent is fixed to "redeem" for every claim sent from this adapter.
        claimRewardsRequest.setIntent("redeem");
        claimRewardsRequest.setBranchId(branchId);
        claimRewardsRequest.setCatalogItems(catalogItems);

        Call<ClaimRewardsResponse> call = service.claimPartnerRewards(claimRewardsRequest);

        // With Retrofit on Android, enqueue performs the request in the background and delivers
        // onResponse or onFailure on the main thread, which allows the dialog and Toast calls
        // below.
        call.enqueue(new Callback<ClaimRewardsResponse>() {
            @Override
            public void onResponse(Call<ClaimRewardsResponse> call, Response<ClaimRewardsResponse> response) {
                if (response.isSuccessful()){

                    // The order is: the confirmation appears, the fragment is told to refresh the
                    // balance, and then the scroll state is stored for the next setMyRewardList
                    // call to restore.
                    Utils.confirmRewardDialog(mContext, mAppPreferenceTools);
                    mMyRewardsListener.updateBalanceFromMyRewards();

                    if (mRecyclerView.getLayoutManager() != null) {
                        Log.d(TAG, "onResponse: I am saving state");
                        mRecyclerViewState = mRecyclerView.getLayoutManager().onSaveInstanceState();
                    }
                } else{
                    // Any unsuccessful HTTP response is reported to the user as an already-claimed
                    // reward, whatever its actual status code.
                    Log.d(TAG, "onResponse: "+response.toString());
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.reward_already_claimed),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ClaimRewardsResponse> call, Throwable t) {
                // Both network errors and response-conversion errors reach this callback and show
                // the no-connection message.
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                Toast.makeText(mContext,
                        mContext.getResources().getString(R.string.no_internet_connection)+" C3" ,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows a confirmation for partner rewards or an informational dialog for store rewards; only
     * the partner path can send a request.
     */
    private void claimAlertDialog(boolean isPartnerReward, final String branchId, final int rewardId, String rewardTitle) {

        if (isPartnerReward) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getString(R.string.redeem_confirm_title))
                    .setMessage(Html.fromHtml(mContext.getString(R.string.redeem_claim_des, rewardTitle)))
                    .setPositiveButton(mContext.getString(R.string.redeem_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The claim starts only from the positive button. The dialog is not
                            // cancelable, so back presses and outside taps do not dismiss it and
                            // the user must choose a button.
                            claimPartnerReward(branchId, rewardId);
                        }
                    })
                    .setCancelable(false)
                    .setNegativeButton(mContext.getString(R.string.redeem_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            final AlertDialog dialog = builder.create();
            // Button styling waits for onShow because AlertDialog.getButton returns the buttons
            // only once the dialog has been shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT);
                }
            });
            dialog.show();

        } else {
            // The store dialog has no buttons and keeps the builder's default cancelable setting,
            // so back or an outside tap dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getString(R.string.store_redeem_title))
                    .setMessage(Html.fromHtml(mContext.getString(R.string.reedem_in_store_desc)));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
