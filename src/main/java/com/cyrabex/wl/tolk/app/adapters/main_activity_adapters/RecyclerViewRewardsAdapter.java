/*
 * Shows reward catalog items as cards and lets the user redeem the ones they can afford. Each bind
 * reads the stored balance, fills the points background in proportion to the cost and picks one of
 * three states: a claimable partner badge, an in-store notice, or the points still missing.
 * Claiming a partner reward asks for confirmation, then sends an asynchronous redeem request. On
 * success it shows a confirmation, tells the listener to update the balance and saves the scroll
 * state, which the next setRewardList call restores. setRewardList must run before a claim
 * succeeds, because the response callback reads the recycler view that call stores.
 */
package com.cyrabex.wl.tolk.app.adapters.main_activity_adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.annotation.NonNull;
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
import com.cyrabex.wl.tolk.app.models.rewards.claim_rewards.ClaimRewardsRequest;
import com.cyrabex.wl.tolk.app.models.rewards.claim_rewards.ClaimRewardsResponse;
import com.cyrabex.wl.tolk.app.models.rewards.get_rewards_without_points.CatalogItem;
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

/**
 * Click listeners read the shared fields below rather than values captured per row, so they see
 * whatever the most recent bind or claim left there.
 */
public class RecyclerViewRewardsAdapter extends RecyclerView.Adapter<RecyclerViewRewardsAdapter.RewardsViewHolder>{


    private Context mContext;

    private List<CatalogItem> mRewards;

    private AppPreferenceTools mAppPreferenceTools;

    private static final String TAG = RecyclerViewRewardsAdapter.class.getSimpleName();

    /**
     * Overwritten on every bind, so a click compares against the balance read by the latest bind
     * of any row, not necessarily the clicked one.
     */
    private int balance_points ;

    /**
     * Receives updateBalance only after a successful claim response.
     */
    private RewardsAdapter mRewardsListener;

    /**
     * Both are set outside the constructor: the view by setRewardList, the state by a successful
     * claim. They stay null until then.
     */
    private RecyclerView mRecyclerView;
    /**
     * Layout manager state saved after a successful claim and handed back in setRewardList, so the
     * refreshed list keeps its scroll position.
     */
    private Parcelable mRecyclerViewState;

    /**
     * Does not set the recycler view; setRewardList has to be called before a claim response
     * arrives.
     */
    public RecyclerViewRewardsAdapter(Context context, List<CatalogItem> rewards,RewardsAdapter rewardsListeners){
        mContext = context;
        mRewards = rewards;
        mRewardsListener = rewardsListeners;
    }

    /**
     * Swaps in the new list and redraws every row, then restores the layout state saved by the
     * last successful claim, if a layout manager is attached.
     */
    public void setRewardList(List<CatalogItem> rewards,RecyclerView recyclerView){
        mRewards = rewards;
        mRecyclerView = recyclerView;
        notifyDataSetChanged();
        if (mRecyclerView.getLayoutManager() != null) {
            // restore state
            Log.d(TAG,"setRewardList: I am in resotring state");
            mRecyclerView.getLayoutManager().onRestoreInstanceState(mRecyclerViewState);
        }
    }
    @NonNull
    @Override
    public RewardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.reward_item,parent,false);
        // Recreated for every holder, and the last instance is the one the claim callback passes
        // to the confirmation dialog.
        mAppPreferenceTools = new AppPreferenceTools(mContext);
        return new RewardsViewHolder(view,mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardsViewHolder holder, int position) {
        // A fresh preferences reader per bind, so each row uses the balance as currently stored.
        AppPreferenceTools  appPreferenceTools = new AppPreferenceTools(mContext);
        holder.tv_rewardTitle.setText(mRewards.get(position).getTitle());
        String rewardPoints = String.valueOf(mRewards.get(position).getPoints());
        // A cost of exactly 1 uses the singular string. For example, 1 gives reward_point, while 0
        // or 250 give reward_points.
        if(rewardPoints.equals("1")){
            holder.tv_rewardPoints.setText(mContext.getResources().getString(R.string.reward_point,rewardPoints));
        }else {
            holder.tv_rewardPoints.setText(mContext.getResources().getString(R.string.reward_points, rewardPoints));
        }
        // Only the first image's large URL is loaded, so each item is expected to carry at least
        // one image.
        Picasso.get().load(mRewards.get(position).getImages().get(0).getLarge()).into(holder.iv_rewardImg);





        // Stored into the shared field that the click listeners below also read.
        balance_points = Integer.valueOf(appPreferenceTools.getBalancePoints());
        int reward_points = mRewards.get(holder.getAdapterPosition()).getPoints();
        Log.d(TAG,"reward title "+mRewards.get(position).getTitle());
        Log.d(TAG,"reward balance_points "+balance_points);
        Log.d(TAG,"reward reward_points "+reward_points);


        Drawable drawable = holder.tv_rewardPoints.getBackground();
        if (drawable instanceof ClipDrawable) {
            if(reward_points != 0){
                // Level runs from 0 to 10000 in int arithmetic. Balance 250 against cost 1000
                // gives 10000 × 250 / 1000 = 2500, so a quarter of the background is filled.
                drawable.setLevel(10000 * balance_points  / reward_points);
            }else{
                // A zero-cost reward skips the division and is drawn fully filled.
                drawable.setLevel(10000);
            }

        }


        // Equal points count as affordable: with balance 500 and cost 500, the reward can be
        // claimed.
        if (balance_points >= reward_points) {


            Log.d(TAG,"onBindViewHolder: balance_points "+mRewards.get(position).getTitle());
            Log.d(TAG,"onBindViewHolder: balance_points "+balance_points);
            Log.d(TAG,"onBindViewHolder: reward_points "+reward_points);

            Log.d(TAG,"onBindViewHolder: balance_points inside "+mRewards.get(position).getTitle());
            Log.d(TAG,"onBindViewHolder: balance_points inside "+balance_points);
            Log.d(TAG,"onBindViewHolder: reward_points inside "+reward_points);

            Log.d(TAG,"onBindViewHolder: getposition "+mRewards.get(position));
            Log.d(TAG,"onBindViewHolder: isPartner "+mRewards.get(position).getPartnerReward());



            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.flash);

            // Marks the points view as having transient state so the framework keeps it while the
            // flash animation runs.
            holder.tv_rewardPoints.setHasTransientState(true);
            holder.tv_rewardPoints.setAnimation(animation);

            // Partner rewards can be claimed in the app; all other affordable rewards only show
            // the in-store notice.
            if(mRewards.get(position).getPartnerReward()){
                holder.tv_reward_now.setVisibility(View.VISIBLE);
                holder.tv_reward_store.setVisibility(View.GONE);
                holder.tv_reward_points_left.setVisibility(View.GONE);
                holder.tv_reward_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG,"onClick: I am in partner reward");
                        // Re-checks affordability at click time against the shared balance field
                        // and the item at the holder's current position. If the check fails, the
                        // click does nothing.
                        if(balance_points >= mRewards.get(holder.getAdapterPosition()).getPoints()){


                            // Passes the item's branch id, item id and title; the confirmation
                            // dialog uses the title and hands the ids to claimPartnerReward.
                            claimAlertDialog(true,mRewards.get(holder.getAdapterPosition()).getBranch().getId(),mRewards.get(holder.getAdapterPosition()).getId(),mRewards.get(holder.getAdapterPosition()).getTitle());
                            Log.d(TAG,"onClick: the id is "+mRewards.get(holder.getAdapterPosition()).getId());
                        }
                    }
                });




                // The points frame offers the same claim path as the badge, so tapping either one
                // opens the same confirmation.
                holder.fl_reward_points.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(balance_points >= mRewards.get(holder.getAdapterPosition()).getPoints()){
                            Log.d(TAG,"onClick: I am in partner reward");

                            claimAlertDialog(true,mRewards.get(holder.getAdapterPosition()).getBranch().getId(),mRewards.get(holder.getAdapterPosition()).getId(),mRewards.get(holder.getAdapterPosition()).getTitle());


                            Log.d(TAG,"onClick: "+mRewards.get(holder.getAdapterPosition()).getId());
                            Log.d(TAG,"onClick: "+mRewards.get(holder.getAdapterPosition()).getPoints());
                            Log.d(TAG,"onClick: "+balance_points);


                        }
                    }
                });

            }else{
                holder.tv_reward_now.setVisibility(View.GONE);
                holder.tv_reward_points_left.setVisibility(View.GONE);
                holder.tv_reward_store.setVisibility(View.VISIBLE);




                // Non-partner rows open the informational dialog; the branch, id and title
                // arguments are not read in that branch.
                holder.tv_reward_store.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        claimAlertDialog(false,null,0,"");


                    }
                });

                holder.fl_reward_points.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        claimAlertDialog(false,null,0,"");


                    }
                });

            }


        }else{
            // Rows that cannot be afforded show the shortfall, e.g. 1000 − 250 = 750 points left.
            // A recycled holder may keep an affordable reward's flash and badge listener; both go.
            holder.tv_rewardPoints.clearAnimation();
            holder.fl_reward_points.setOnClickListener(null);
            holder.tv_reward_now.setVisibility(View.GONE);
            holder.tv_reward_store.setVisibility(View.GONE);
            holder.tv_reward_points_left.setVisibility(View.VISIBLE);
            holder.tv_reward_points_left.setText(
                    mContext.getResources().getString(R.string.redeem_points_left,reward_points-balance_points)
            );

        }

    }

    @Override
    public int getItemCount() {
        // One row per catalog item in the list given most recently.
        return mRewards.size();
    }

    /**
     * Implemented by the host of the list; the adapter calls it after a successful redeem
     * response.
     */
    public interface RewardsAdapter{
        void updateBalance();
    }

    /**
     * Builds a redeem request for one unit of one catalog item at the given branch. It uses the
     * claim model's own CatalogItem type, not the display one, and runs asynchronously through
     * Retrofit.
     */
    private void claimPartnerReward(String branchId,int id){
       WhiteLabelMobileService mApiService = new WhiteLabelMobileProvider().getmService();

        List<com.cyrabex.wl.tolk.app.models.rewards.claim_rewards.CatalogItem> catalogItems = new ArrayList<>();
        com.cyrabex.wl.tolk.app.models.rewards.claim_rewards.CatalogItem catalogItem = new com.cyrabex.wl.tolk.app.models.rewards.claim_rewards.CatalogItem();
        catalogItem.setId(id);
        catalogItem.setQuantity(1);
        catalogItems.add(catalogItem);
        catalogItems.set(0,catalogItem);

        ClaimRewardsRequest claimRewardsRequest = new ClaimRewardsRequest();
        // Every request sent from here uses the "redeem" intent and a quantity of 1.
        claimRewardsRequest.setIntent("redeem");
        claimRewardsRequest.setBranchId(branchId);
        claimRewardsRequest.setCatalogItems(catalogItems);

        Call<ClaimRewardsResponse> claimRewardsCall = mApiService.claimPartnerRewards(claimRewardsRequest);

        claimRewardsCall.enqueue(new Callback<ClaimRewardsResponse>() {
            @Override
            public void onResponse(Call<ClaimRewardsResponse> call, Response<ClaimRewardsResponse> response) {
                // Any non-success HTTP status is reported to the user as the reward already being
                // claimed, whatever the actual cause.
                if(response.isSuccessful()){
                    Utils.confirmRewardDialog(mContext,mAppPreferenceTools);
                    // Balance refresh is left to the listener; this adapter does not change
                    // balance_points itself.
                    mRewardsListener.updateBalance();


                    if (mRecyclerView.getLayoutManager() != null) {
                        // save state
                        Log.d(TAG,"onResponse: I am saving state");
                        // Saved after a successful claim so that the setRewardList call following
                        // the balance refresh can restore the scroll position.
                        mRecyclerViewState = mRecyclerView.getLayoutManager().onSaveInstanceState();
                    }

                }else {
                    Log.d(TAG,"onResponse: "+response.toString());
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.reward_already_claimed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ClaimRewardsResponse> call, Throwable t) {
                Log.e(TAG,"onFailure: ",t.fillInStackTrace());
                // Transport failures, such as no connection or an unparsable body, land here, and
                // the toast adds a fixed suffix to the message.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet_connection)+" C4", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * The partner path shows a confirmation that cannot be dismissed by tapping outside; only
     * Confirm triggers the network claim, and Cancel closes it. The other path shows an
     * informational dialog with no buttons.
     */
    private void claimAlertDialog(boolean isPartner,String branchId,int id,String title){


        if(isPartner) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getString(R.string.redeem_confirm_title))
                    .setMessage(Html.fromHtml(mContext.getString(R.string.redeem_claim_des, title)))
                    .setPositiveButton(mContext.getString(R.string.redeem_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            claimPartnerReward(branchId, id);
                        }
                    })
                    .setCancelable(false)
                    .setNegativeButton(mContext.getString(R.string.redeem_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            AlertDialog dialogBox = builder.create();
            // Dialog buttons exist only once the dialog is shown, so their colors are applied in
            // the show listener, not on the builder.
            dialogBox.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    dialogBox.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                    dialogBox.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(Utils.colorBlack()));
                    dialogBox.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT);
                    dialogBox.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT);


                }
            });

            dialogBox.show();
        }else {
            AlertDialog.Builder storeBuilder = new AlertDialog.Builder(mContext);
            storeBuilder.setTitle(mContext.getString(R.string.store_redeem_title))
                    .setMessage(Html.fromHtml(mContext.getString(R.string.reedem_in_store_desc)));

            AlertDialog storeDialog = storeBuilder.create();
            storeDialog.show();
        }
    }


    /**
     * Looks up its views once and applies the white-label colors at construction, so a recycled
     * holder keeps its colors and only the content changes per bind.
     */
    public static class RewardsViewHolder extends RecyclerView.ViewHolder implements WhiteLabelPreferences {

        private TextView tv_rewardTitle;
        private TextView tv_rewardPoints;
        private TextView tv_reward_store;
        private TextView tv_reward_now;
        private TextView tv_reward_points_left;
        private ImageView iv_rewardImg;
        private MaterialCardView card_reward;
        private FrameLayout fl_reward_points;


        private AppColors mAppColors;
        private RewardsViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            mAppColors = new AppColors(context);
            tv_rewardTitle = itemView.findViewById(R.id.reward_title);
            tv_rewardPoints = itemView.findViewById(R.id.reward_points);
            iv_rewardImg = itemView.findViewById(R.id.reward_img);
            card_reward = itemView.findViewById(R.id.card_reward_item);
            fl_reward_points = itemView.findViewById(R.id.fl_reward_points);
            tv_reward_store = itemView.findViewById(R.id.tv_reward_store);
            tv_reward_now = itemView.findViewById(R.id.tv_reward_now);
            tv_reward_points_left = itemView.findViewById(R.id.tv_reward_points_left);

            // apply white-label colors
            getWhiteLabelPref();



        }

        /**
         * Colors are applied to the card and to every text view, with a separate fill color for
         * the points background.
         */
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
}
