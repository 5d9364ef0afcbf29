/*
 * Shows one of three reward lists in a single RecyclerView and keeps it in step with the server
 * through Retrofit calls. A fragment built by newInstance carries arguments and shows a company's
 * membership catalog items. One built without arguments shows rewards without points, or, when
 * ClientConfig.IS_KANGAROO_APP is set, a paged reward list. Each load method can show the refresh
 * spinner and install a fresh adapter, then enqueues a request whose callback replaces the
 * matching list field and hands it to the adapter. Adapters call the update methods, which reload
 * a balance in the host activity and refetch without resetting the view, while the host receives
 * every vertical scroll delta through RewardsInteractionListener.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewMemRewardsAdapter;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewMyRewardsAdapter;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewRewardsAdapter;
import com.cyrabex.wl.tolk.app.models.memberships_features.membership_catalog_item.CatalogItems;
import com.cyrabex.wl.tolk.app.models.memberships_features.membership_catalog_item.MembershipCatalogItem;
import com.cyrabex.wl.tolk.app.models.rewards.MyReward;
import com.cyrabex.wl.tolk.app.models.rewards.MyRewards;
import com.cyrabex.wl.tolk.app.models.rewards.get_rewards_without_points.CatalogItem;
import com.cyrabex.wl.tolk.app.models.rewards.get_rewards_without_points.Rewards;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileService;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;
import com.cyrabex.wl.tolk.app.ui.main_activity.MembershipActivity;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the callback interface of each of the three adapters, so whichever adapter is
 * installed can ask for a refetch; each callback pairs with one load method.
 */
public class RewardsFragment extends Fragment implements RecyclerViewRewardsAdapter.RewardsAdapter, RecyclerViewMemRewardsAdapter.MemRewardsAdapter, RecyclerViewMyRewardsAdapter.MyRewardsAdapter {

    private static final String TAG = RewardsFragment.class.getSimpleName();

    /**
     * Bundle key for the points balance; the company id uses the literal key "companyId" in both
     * newInstance and onCreate, so those two spellings must stay in step.
     */
    private static final String BALANCE_POINTS = "balancePoints";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView myRecyclerView;
    /**
     * Static, so the value is shared by every instance of this fragment, and each onCreate with
     * arguments overwrites it; updateMemBalance reads it from here.
     */
    private static String company_id;
    private RewardsInteractionListener mListener;
    /**
     * Each of these list fields is reassigned, not filled, on a successful reply; an adapter sees
     * the new list only through its setter call in the callback.
     */
    private List<CatalogItem> lstProdRewards;
    private  List<MyReward> lstReward;
    private List<CatalogItems> lstMemRewards;
    /**
     * Also static and shared by every instance; overwritten by each onCreate that has arguments.
     */
    private static String balance_points;
    private RecyclerViewRewardsAdapter recyclerViewRewardsAdapter;
    private RecyclerViewMyRewardsAdapter recyclerViewMyRewardsAdapter;
    private RecyclerViewMemRewardsAdapter recyclerViewMemRewardsAdapter;
    /**
     * Next-page URL from the last paged reply's links, or null when the reply gives none; only the
     * paged flow sets it, and a non-null value is what lets a scroll to the bottom load more.
     */
    private String nextRewardPage;
    /**
     * Counts how often the list's bottom was reached since the last reset; a page load starts only
     * when it becomes 1, so a fling that reports several scroll-state changes at the bottom, such
     * as settling then idle, sends a single request. Reset to 0 on the first load, on
     * pull-to-refresh without arguments and after a page is appended.
     */
    private int countScrollVertical;

    /**
     * Public no-argument constructor, needed because the framework re-creates fragments by
     * reflection; values must travel in the arguments bundle instead.
     */
    public RewardsFragment() {};

    @Override
    public void updateMemBalance() {
        try {
            // Does nothing once detached; the NullPointerException handler below only logs.
            if (getActivity() != null) {
                ((MembershipActivity) getActivity()).loadMembershipBalance(company_id,false);
                loadMembersRewards(company_id,true);
            }
        }
        catch (NullPointerException e){
            Log.e(TAG, "onResponse: member rewards fragment interface not working" );
            e.printStackTrace();
        }
    }

    @Override
    public void updateBalanceFromMyRewards() {
        try {
            if (getActivity() != null){
                ((MainActivity) getActivity()).loadAccountBalance();
                loadRewardsKangaroo(true);
            }
        }
        catch (NullPointerException e){
            Log.e(TAG, "onResponse: rewards fragment interface not working" );
            e.printStackTrace();
        }
    }

    @Override
    public void updateBalance() {
        try {
            if (getActivity() != null){
                ((MainActivity) getActivity()).loadAccountBalance();
                loadRewards(true);
            }
        }
        catch (NullPointerException e){
            Log.e(TAG, "onResponse: rewards fragment interface not working" );
            e.printStackTrace();
        }
    }


    /**
     * Having any arguments bundle is what makes onCreateView and onRefresh choose the membership
     * catalog path, even if both strings passed in are null.
     */
    public static RewardsFragment newInstance(String companyId, String balance_points){
        final Bundle args = new Bundle();
        args.putString("companyId",companyId);
        args.putString(BALANCE_POINTS, balance_points);

        final RewardsFragment fragment = new RewardsFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lists and adapters are built here, once per instance, so they outlive view re-creation;
        // onCreateView can then reattach the adapter whose list already holds data.
        lstReward  = new ArrayList<>();
        lstProdRewards = new ArrayList<>();
        lstMemRewards = new ArrayList<>();
        recyclerViewRewardsAdapter = new RecyclerViewRewardsAdapter(getContext(), lstProdRewards,this);
        recyclerViewMyRewardsAdapter = new RecyclerViewMyRewardsAdapter(getContext(), lstReward,this);
        // The member adapter is given balance_points before the arguments are read below, so it
        // gets whatever the static field already holds; loadMembersRewards later passes the stored
        // member balance to the adapter.
        recyclerViewMemRewardsAdapter = new RecyclerViewMemRewardsAdapter(getContext(),lstMemRewards,balance_points,this);

        Log.d(TAG, "onCreate: I am here");


        if (getArguments() != null) {
            // Both values fall back to an empty string when a key is missing from the bundle.
            company_id = getArguments().getString("companyId", "");
            balance_points = getArguments().getString(BALANCE_POINTS, "");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_rewards, container, false);

        swipeRefreshLayout = view.findViewById(R.id.swipe_rewards_fragment);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same branch test as the first load: arguments mean membership catalog; otherwise
                // the scroll counter is reset so paging can fire again, and the flavour flag picks
                // the endpoint.
                if (getArguments() != null){
                    Log.d(TAG, "onCreateView: loaded membersrewards refreshing");
                    loadMembersRewards(company_id,false);
                }
                else {
                    countScrollVertical = 0;
                    Log.d(TAG, "onCreateView: loaded refreashing rewards");
                    if (!ClientConfig.IS_KANGAROO_APP){
                        loadRewards(false);
                    }else {
                        loadRewardsKangaroo(false);
                    }

                }
            }
        });


// Initializing the recyclerview
        myRecyclerView =  view.findViewById(R.id.rewardsRecycler);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // On view re-creation, reattaches the first adapter whose list has data, in the order
        // member, paged, no-points; the load call below then installs a fresh adapter over that
        // same list, since it passes skipReset false.
        if(!lstMemRewards.isEmpty()){
            myRecyclerView.setAdapter(recyclerViewMemRewardsAdapter);
        }
        else if (!lstReward.isEmpty()) {
            myRecyclerView.setAdapter(recyclerViewMyRewardsAdapter);
        }
        else if (!lstProdRewards.isEmpty()){
            myRecyclerView.setAdapter(recyclerViewRewardsAdapter);
        }


        if (getArguments() != null) {
            Log.d(TAG, "onCreateView: loaded membersrewards");
            loadMembersRewards(company_id,false);
        }
        else {
            Log.d(TAG, "onCreateView: loaded rewards");
            countScrollVertical = 0;
            if (!ClientConfig.IS_KANGAROO_APP){
                loadRewards(false);
            }
            else {
                loadRewardsKangaroo(false);
            }

        }

       myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
           @Override
           public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               super.onScrolled(recyclerView, dx, dy);
               // Forwards each vertical delta to the host; mListener is set in onAttach, which
               // runs before onCreateView.
               mListener.rewardsOnScrollListener(dy);
           }

           @Override
           public void onScrollStateChanged(RecyclerView view, int scrollState) {
               super.onScrollStateChanged(view,scrollState);
               // canScrollVertically(1) is false once the list cannot move further down, which is
               // also the case for a list too short to scroll at all.
               if(!view.canScrollVertically(1)){
                   Log.d(TAG, "onScrollStateChanged: reached the end");
                    countScrollVertical++;
                    if (nextRewardPage != null && countScrollVertical == 1){
                        // The page number comes from the "page" query parameter of the next link:
                        // a link whose query is page=3 gives "3", which loadMoreRewards sends back
                        // as its own query parameter.
                        Uri uri = Uri.parse(nextRewardPage);
                        String pageNb = uri.getQueryParameter("page");
                        Log.d(TAG, "onScrollStateChanged: pagenb "+pageNb);
                        loadMoreRewards(pageNb);
                    }
               }
           }
       });
        return view;
    }

    /**
     * With skipReset false, shows the spinner and installs a new member adapter over the current
     * lstMemRewards before the request; with true, leaves the view as it is. Requests the
     * company's catalog with include=catalog_items and relationships=branch.
     */
    private void loadMembersRewards(String company_id, boolean skipReset){
        if (!skipReset) {
            swipeRefreshLayout.setRefreshing(true);
            recyclerViewMemRewardsAdapter = new RecyclerViewMemRewardsAdapter(getContext(),lstMemRewards,balance_points,this);
            myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            myRecyclerView.setAdapter(recyclerViewMemRewardsAdapter);
        }

        WhiteLabelMobileService mService = new WhiteLabelMobileProvider().getmService();
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("include", "catalog_items");
        queryMap.put("relationships", "branch");

        mService.getMemberCatalogItems(company_id,queryMap).enqueue(new Callback<MembershipCatalogItem>() {
            @Override
            public void onResponse(Call<MembershipCatalogItem> call, Response<MembershipCatalogItem> response) {
                // Left before the reply: the preferences below need the context.
                if (getActivity() == null) return;
                if (response.isSuccessful() && response.body() != null){
                    MembershipCatalogItem membershipCatalogItem = response.body();
                    // The items are read from the included section of the reply, not from its main
                    // data.
                    lstMemRewards = membershipCatalogItem.getIncluded().getCatalogItems();
                    AppPreferenceTools preferenceTools = new AppPreferenceTools(getContext());
                    // The balance shown comes from stored preferences rather than from
                    // balance_points.
                    recyclerViewMemRewardsAdapter.setRewardList(company_id,lstMemRewards,preferenceTools.getMemberPointBalance(),myRecyclerView);
                    Log.d("list rewards","lst  member rewards " + String.valueOf(lstMemRewards));
                    // The spinner is stopped on success, on an unsuccessful reply and on failure,
                    // whatever skipReset was.
                    swipeRefreshLayout.setRefreshing(false);
                }
                else {
                    Log.e(TAG, "onResponse: loadMemberRewards is unsuccessful " + response.toString());
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<MembershipCatalogItem> call, Throwable t) {
                Log.e(TAG, "onFailure: RewardsFragMem",t.fillInStackTrace() );
                swipeRefreshLayout.setRefreshing(false);
                if (getActivity() != null) {
                    // The suffix tells the failed request apart in the toast: C14 here, C15 for
                    // rewards without points, C16 for the paged list and E4 for a further page.
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C14", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    // load rewards without points
    private void loadRewards(boolean skipReset){
        // Same reset pattern as loadMembersRewards, using the adapter for rewards without points
        // over lstProdRewards.
        if (!skipReset) {
            swipeRefreshLayout.setRefreshing(true);
            recyclerViewRewardsAdapter = new RecyclerViewRewardsAdapter(getContext(),lstProdRewards,this);
            myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            myRecyclerView.setAdapter(recyclerViewRewardsAdapter);
        }

        WhiteLabelMobileService mService = new WhiteLabelMobileProvider().getmService();

        mService.getAllRewardsWithoutPoints("branch").enqueue(new Callback<Rewards>() {
            @Override
            public void onResponse(Call<Rewards> call, Response<Rewards> response) {

                if (response.isSuccessful() && response.body() != null) {
                    Rewards rewards = response.body();
                    Log.d("Response","response successful");

                    try {
                        // If the reply has no data object, the exception is logged and
                        // lstProdRewards keeps its previous contents, which are handed to the
                        // adapter again below.
                        lstProdRewards = rewards.getData().getCatalogItems();
                        Log.d(TAG, "onResponse: lstReward "+rewards.getData());
                    }
                    catch (NullPointerException e){
                        Log.e(TAG, "onResponse: loadRewards",e.fillInStackTrace() );
                    }

                    recyclerViewRewardsAdapter.setRewardList(lstProdRewards,myRecyclerView);
                    Log.d("list rewards","lst rewards " + String.valueOf(lstProdRewards));
                    swipeRefreshLayout.setRefreshing(false);

                    // scroll to the offer given by a push notification
                    int size = lstProdRewards.size();
                    try{
                        if (getActivity() != null){
                            // The activity's intent extras are read on every successful load and
                            // not removed here, so a later refresh scrolls to the same offer
                            // again.
                            Intent intent = getActivity().getIntent();

                            String isOfferActivity = intent.getStringExtra("pushIsOffer");
                            String id = intent.getStringExtra("pushOfferId");
                            Log.d(TAG, "onResponse: isoffer " + isOfferActivity);
                            Log.d(TAG, "onResponse: isOfferid "+id);
                            // Acts only when pushIsOffer is "0" and pushOfferId is present. For
                            // pushOfferId "42" and a matching item at index 3, the list scrolls to
                            // position 3; the loop does not stop at a match, so if several items
                            // match, the last one wins.
                            if (isOfferActivity != null){
                                if (id != null)
                                    if (isOfferActivity.equals("0")){
                                        for (int i=0 ; i<size ; i++ ){
                                            Log.d(TAG, "onResponse: all id " + lstProdRewards.get(i).getId());
                                            // The item id is compared with equals against a boxed
                                            // Integer parsed from the extra.
                                            if (lstProdRewards.get(i).getId().equals(Integer.valueOf(id))){
                                                Log.d(TAG, "onResponse: omg it's working" );
                                                myRecyclerView.scrollToPosition(i);
                                            }
                                        }
                                    }
                            }

                        }
                    }
                    catch (NullPointerException e){
                        e.fillInStackTrace();
                    }

                }
                else {
                    Log.e(TAG, "onResponse: loadRewards is unsuccessful " + response.toString());
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<Rewards> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                swipeRefreshLayout.setRefreshing(false);
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C15", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    //load rewards for kangaroo app only
    private void loadRewardsKangaroo(boolean skipReset){
        // Paged variant: same reset pattern, installing the paged adapter over lstReward; it then
        // requests the first page and records the next-page link.
        if (!skipReset) {
            swipeRefreshLayout.setRefreshing(true);
            recyclerViewMyRewardsAdapter = new RecyclerViewMyRewardsAdapter(getContext(),lstReward,
                    this);
            myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            myRecyclerView.setAdapter(recyclerViewMyRewardsAdapter);
        }

        WhiteLabelMobileService mService = new WhiteLabelMobileProvider().getmService();

        mService.getAllRewards("branch", 100).enqueue(new Callback<MyRewards>() {
            @Override
            public void onResponse(Call<MyRewards> call, Response<MyRewards> response) {

                if (response.isSuccessful() && response.body() != null) {
                    MyRewards rewards = response.body();
                    Log.d("Response","response successful");

                    try {
                        // Replaces lstReward with the first page, so any pages appended earlier
                        // are dropped.
                        lstReward = rewards.getData();
                        Log.d(TAG, "onResponse: lstReward "+rewards.getData());

                        // A missing links object or next link sets nextRewardPage to null, which
                        // stops paging from the scroll listener.
                        if (rewards.getLinks()!=null && rewards.getLinks().getNext() != null){
                            nextRewardPage = rewards.getLinks().getNext().toString();
                        }
                        else{
                            nextRewardPage = null;
                        }
                        Log.d(TAG, "onResponse: nextRewardpage "+nextRewardPage);

                    }
                    catch (NullPointerException e){
                        Log.e(TAG, "onResponse: loadRewards",e.fillInStackTrace() );
                    }

                    recyclerViewMyRewardsAdapter.setMyRewardList(lstReward,myRecyclerView);
                    Log.d("list rewards","lst rewards kangaroo " + String.valueOf(lstReward));
                    swipeRefreshLayout.setRefreshing(false);

                    // scroll to the offer given by a push notification
                    int size = lstReward.size();
                    try{
                        if (getActivity() != null){
                            Intent intent = getActivity().getIntent();

                            String isOfferActivity = intent.getStringExtra("pushIsOffer");
                            String id = intent.getStringExtra("pushOfferId");
                            Log.d(TAG, "onResponse: isoffer " + isOfferActivity);
                            Log.d(TAG, "onResponse: isOfferid "+id);
                            if (isOfferActivity != null){
                                if (id != null)
                                    if (isOfferActivity.equals("0")){
                                        for (int i=0 ; i<size ; i++ ){
                                            Log.d(TAG, "onResponse: all id " + lstReward.get(i).getId());
                                            // Compared by primitive value here, unlike the equals
                                            // test in loadRewards.
                                            if (lstReward.get(i).getId() == Integer.valueOf(id).intValue()){
                                                Log.d(TAG, "onResponse: omg it's working" );
                                                myRecyclerView.scrollToPosition(i);
                                            }
                                        }
                                    }
                            }

                        }
                    }
                    catch (NullPointerException e){
                        e.fillInStackTrace();
                    }



                }
                else {
                    Log.e(TAG, "onResponse: loadKangarooRewards is unsuccessful " + response.toString());
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<MyRewards> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                swipeRefreshLayout.setRefreshing(false);
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C16", Toast.LENGTH_LONG).show();
                }

            }
        });

    }


    //retrieve next page of rewards
    private void loadMoreRewards(String pageNb){

        // Called only from the scroll listener, after nextRewardPage was set by the paged flow.
        // Fetches one further page by number with relationships=branch and appends it to
        // lstReward.
        swipeRefreshLayout.setRefreshing(true);

        WhiteLabelMobileService mService = new WhiteLabelMobileProvider().getmService();
        Map<String,String> map = new HashMap<>();
        map.put("relationships","branch");
        map.put("page",pageNb);

        mService.getMoreRewards(map).enqueue(new Callback<MyRewards>() {
            @Override
            public void onResponse(Call<MyRewards> call, Response<MyRewards> response) {
                if (response.isSuccessful() && response.body() != null){

                    MyRewards myRewards = response.body();
                    try {
                        Log.d(TAG, "onResponse: succesfull");

                        Log.d(TAG, "onResponse: nextRewardPageAfter" );
                        List<MyReward> lstRewards = myRewards.getData();
                        // A reply without a links object throws here and is caught below before
                        // anything is appended. The counter is then not reset, so reaching the
                        // bottom again sends no request until a refresh resets it.
                        if (myRewards.getLinks().getNext() != null) {
                            nextRewardPage = myRewards.getLinks().getNext().toString();
                        }
                        else{
                            nextRewardPage=null;
                        }
                        // Appending relies on lstReward being the list from the paged first load;
                        // the whole grown list is then passed to the adapter again.
                        lstReward.addAll(lstRewards);

                        recyclerViewMyRewardsAdapter.setMyRewardList(lstReward,myRecyclerView);
                        swipeRefreshLayout.setRefreshing(false);
                        // Reset only after the page is appended, so the next time the bottom is
                        // reached the following page can be fetched.
                        countScrollVertical = 0;
                    }
                    catch (NullPointerException e){
                        swipeRefreshLayout.setRefreshing(false);
                        Log.e(TAG, "onResponse: loadMoreRewards",e.fillInStackTrace() );
                    }
                }
                else{
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e(TAG, "onResponse: loadMoreRewards, response unsuccessful "+response.toString() );
                }
            }

            @Override
            public void onFailure(Call<MyRewards> call, Throwable t) {
                // On failure the counter also stays nonzero, so paging pauses until a refresh
                // resets it.
                swipeRefreshLayout.setRefreshing(false);
                Log.e(TAG, "onFailure: loadMoreRewards", t.fillInStackTrace());
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.generic_error_response) + " E4", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (RewardsInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Implemented by the host activity to receive each vertical scroll delta of the list; dy is
     * positive while the content moves toward later items.
     */
    public interface RewardsInteractionListener {
        void rewardsOnScrollListener(int dy);
    }

}
