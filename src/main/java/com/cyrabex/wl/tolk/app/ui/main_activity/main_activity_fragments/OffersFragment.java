/*
 * Shows a scrollable, pull-to-refresh list of offers in one of two modes, chosen by whether the
 * fragment has an arguments Bundle. With a Bundle it loads one membership's offers from the
 * membership features endpoint; without one it loads the general offer list page by page and can
 * scroll to an offer named by a push intent. Both adapters call back into the share handlers,
 * which store the offer link and id and start a Facebook login. The login callback fetches the
 * user id and friend count and opens a share dialog, and a successful share is posted to the
 * service to earn points. onCreate must run before onCreateView because it builds the adapters and
 * callbacks that the view setup and onActivityResult rely on.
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

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewMemOffersAdapter;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewOffersAdapter;
import com.cyrabex.wl.tolk.app.models.fb_share.OfferShareRequest;
import com.cyrabex.wl.tolk.app.models.fb_share.OfferShareResponse;
import com.cyrabex.wl.tolk.app.models.memberships_features.MembershipFeatures;
import com.cyrabex.wl.tolk.app.models.memberships_features.Offer;
import com.cyrabex.wl.tolk.app.models.offers.MyOffer;
import com.cyrabex.wl.tolk.app.models.offers.MyOffers;
import com.cyrabex.wl.tolk.app.models.offers.offers_social_media.OffersSocialMedia;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileService;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;
import com.cyrabex.wl.tolk.app.ui.main_activity.MembershipActivity;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both adapters' share listener interfaces, so a share button in either list leads into
 * the same login-then-share sequence; each adapter receives this fragment as its listener when it
 * is built.
 */
public class OffersFragment extends Fragment implements RecyclerViewOffersAdapter.FbShareListener, RecyclerViewMemOffersAdapter.MemFbShareOffer {

    private static final String TAG = OffersFragment.class.getSimpleName();

    private RecyclerViewOffersAdapter mRecyclerViewOffersAdapter;
    private RecyclerViewMemOffersAdapter mRecyclerViewMemOffersAdapter;
    private ShareDialog mShareDialog;
    private CallbackManager mCallbackManager;
    /**
     * Friend total read from the /me/friends summary and sent with the share report; set to 1 when
     * that summary cannot be read.
     */
    private int total_friends;
    /**
     * Social-media reward cap written by the getSocialMediaOffers callback; it is 0 when the rule
     * is inactive.
     */
    private int maxRewards;
    private RecyclerView myRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    private OffersInteractionListener mListener;
    /**
     * General offer list, created empty in onCreate and replaced by each loadOffers response;
     * loadMoreOffers appends further pages to whichever list it currently holds.
     */
    private List<MyOffer> lstOffer;
    private List<Offer> lstMembershipOffers;
    /**
     * Link to the following page taken from the response links, or null when there is none; only
     * its page query parameter is used.
     */
    private String nextOffersPage;

    /**
     * Counts bottom-reached scroll state changes since the last successful page load; only the
     * step to 1 starts a request, so repeated settle events at the end of the list do not issue
     * duplicate loads.
     */
    private int countScrollVertical;
    private AccessToken mAccessToken;
    /**
     * Computed once in onCreate and only written to the log afterwards.
     */
    private boolean mIsLoggedIn;
    /**
     * Link of the offer chosen by the last share click, held across the asynchronous login,
     * friends request and share dialog and then used as the shared URL.
     */
    private String mOfferLink;
    /**
     * Offer id from the last share click, posted with the share report once the dialog succeeds.
     */
    private int mOfferId;
    private ShareLinkContent linkContent;

    private AccessTokenTracker mAccessTokenTracker;
    private Intent mIntent;
    /**
     * Offer id from the launching intent's pushOfferId extra, or null when there is none; it is
     * passed to every general adapter and matched against offer ids in loadOffers.
     */
    private String mPushOfferId;
    /**
     * Static, so all instances share the companyId most recently read in onCreate; both the
     * initial load and the pull-to-refresh membership load use it.
     */
    private static String company_id;
    /**
     * Facebook user id from the /me request; it stays null until that asynchronous request
     * completes with an id.
     */
    private String fbUserId;

    /**
     * Lets the host activity receive each vertical scroll delta of the list; onAttach requires the
     * host to implement it.
     */
    public interface OffersInteractionListener {
        void offersOnScrollListener(int dy);
    }


    /**
     * Called by the general offers adapter. The link and id are stored first because the rest of
     * the flow runs in the LoginManager callback registered in onCreate, which reads them from
     * these fields; the login result reaches that callback through onActivityResult and
     * mCallbackManager.
     */
    @Override
    public void clickToShareFb(String offerLink, int offerId) {
        Log.d(TAG, "clickToShareFb: touchy touchy");

        mOfferLink = offerLink;
        mOfferId = offerId;
        Log.d(TAG, "clickToShareFb: offerlink " + offerLink);
        LoginManager.getInstance().logInWithReadPermissions(OffersFragment.this, Arrays.asList("user_friends", "public_profile"));

    }
    /**
     * Same flow for the membership adapter. A second click before the first flow finishes
     * overwrites the stored link and id, so the later offer is the one shared and reported.
     */
    @Override
    public void clickToShareMemFb(String offerLink, int offerId) {
        Log.d(TAG, "clickToShareFb: touchy touchy");

        mOfferLink = offerLink;
        mOfferId = offerId;
        Log.d(TAG, "clickToShareFb: offerlink " + offerId);
        LoginManager.getInstance().logInWithReadPermissions(OffersFragment.this, Arrays.asList("user_friends", "public_profile"));

    }


    /**
     * The presence of the arguments Bundle, not the id's value, switches the fragment into
     * membership mode wherever getArguments() is checked; a fragment built with the plain
     * constructor has no arguments and shows the general list.
     */
    public static OffersFragment newInstance(String companyID) {
        Bundle args = new Bundle();

        args.putString("companyId", companyID);

        OffersFragment offersFragment = new OffersFragment();
        offersFragment.setArguments(args);
        return offersFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here makes a host that does not implement OffersInteractionListener fail at
        // attach time with a ClassCastException rather than on the first scroll.
        try {
            mListener = (OffersInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_offers, container, false);


        myRecyclerView = (RecyclerView) rootView.findViewById(R.id.offersRecycler);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter fields are built in onCreate, which runs first, so the list is first bound
        // to an adapter over the still-empty list until a load callback swaps in a new one.
        if (getArguments() != null) {

            myRecyclerView.setAdapter(mRecyclerViewMemOffersAdapter);
        } else {
            myRecyclerView.setAdapter(mRecyclerViewOffersAdapter);
        }
        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is driven from scroll state changes rather than onScrolled, so the end
                // check runs when scrolling starts or settles, not for every pixel moved.
                super.onScrollStateChanged(recyclerView, newState);

                //load more offers
                if (!recyclerView.canScrollVertically(1)) {
                    Log.d(TAG, "onScrollStateChanged: reached the end");
                    // In membership mode nextOffersPage is never set, so only the general list can
                    // page from here.
                    countScrollVertical++;


                    //only the first time the end is reached triggers a load; the counter is reset once the next page has loaded
                    if (nextOffersPage != null && countScrollVertical == 1) {
                        // Only the page number is taken from the next link: a link ending in
                        // ?page=3&per_page=100 gives "3", and loadMoreOffers builds the rest of
                        // the request itself.
                        Uri tempUri = Uri.parse(nextOffersPage);
                        String pageNb = tempUri.getQueryParameter("page");
                        Log.d(TAG, "onScrollStateChanged: pagenb " + pageNb);
                        loadMoreOffers(pageNb);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards every delta to the host; dy is positive when the user scrolls toward
                // the end of the list.
                mListener.offersOnScrollListener(dy);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_offers_fragment);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In general mode the refresh passes true, so loadOffers does not scroll to the
                // push offer again.
                if(getArguments() != null){
                    loadBusinessOffers(company_id);
                }
                else
                {
                    loadOffers(true);
                }

            }
        });

        // Initial load. The general list passes false so that an offer named by a push can be
        // found and scrolled to once.
        if (getArguments() != null) {
            Log.d(TAG, "onCreateView: offersframgnet " + getArguments().getString("companyId"));
            loadBusinessOffers(company_id);

        } else {
            loadOffers(false);
        }
        return rootView;
    }

    /**
     * Fetches one more page of up to 100 offers and appends it to lstOffer, then hands the longer
     * list back to the existing adapter instead of building a new one. countScrollVertical is
     * reset only after success, which re-arms the end-of-list trigger.
     */
    private void loadMoreOffers(String pageNb) {
        mSwipeRefreshLayout.setRefreshing(true);
        WhiteLabelMobileService mService = new WhiteLabelMobileProvider().getmService();
        Map<String, String> params = new HashMap<>();
        params.put("relationships", "branch");
        params.put("page", pageNb);
        params.put("per_page", "100");
        mService.getMoreOffers(params).enqueue(new Callback<MyOffers>() {
            @Override
            public void onResponse(Call<MyOffers> call, Response<MyOffers> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MyOffers myOffers = response.body();
                    try {
                        Log.d(TAG, "onResponse: nextOfferPageAfter");
                        List<MyOffer> data = myOffers.getData();
                        // A missing next link ends paging: nextOffersPage becomes null and the
                        // scroll listener stops requesting pages.
                        if (myOffers.getLinks().getNext() != null) {
                            nextOffersPage = myOffers.getLinks().getNext().toString();
                        }
                        else {
                            nextOffersPage = null;
                        }
                        lstOffer.addAll(data);
                        mRecyclerViewOffersAdapter.setOfferList(lstOffer, mPushOfferId);
                        mSwipeRefreshLayout.setRefreshing(false);
                        countScrollVertical = 0;

                    } catch (NullPointerException npe) {
                        // Reached when the body lacks its data or links object; the refresh
                        // spinner is still cleared.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Log.e(TAG, "onResponse: loadMoreOffers", npe.fillInStackTrace());
                    }


                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Log.e(TAG, "onResponse: loadMoreOffers, response unsuccessful " + response.toString());

                }
            }

            @Override
            public void onFailure(Call<MyOffers> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.e(TAG, "onFailure: loadMoreOffers", t.fillInStackTrace());

            }
        });
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the state that onCreateView and the Facebook callbacks depend on. Because this
        // runs before the view exists, the adapter chosen here is the one onCreateView attaches
        // first.
        super.onCreate(savedInstanceState);

        // Everything that needs the host activity's intent is set up only when the fragment is
        // attached to an activity.
        if (getActivity() != null) {
            mIntent = getActivity().getIntent();
            lstOffer = new ArrayList<>();
            lstMembershipOffers = new ArrayList<>();
            mAccessToken = AccessToken.getCurrentAccessToken();
            mIsLoggedIn = mAccessToken != null && !mAccessToken.isExpired();
            // The share dialog is bound to this fragment, so its result comes back through this
            // fragment's onActivityResult.
            mShareDialog = new ShareDialog(this);
            mCallbackManager = CallbackManager.Factory.create();
            mPushOfferId = mIntent.getStringExtra("pushOfferId");
        }

        // The tracker only logs token changes; onDestroy stops it.
        mAccessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                Log.d(TAG, "onCurrentAccessTokenChanged: oldaccesstoken " + oldAccessToken);
                Log.d(TAG, "onCurrentAccessTokenChanged: curren " + currentAccessToken);

            }
        };
        mAccessToken = AccessToken.getCurrentAccessToken();
        Log.d(TAG, "onCreate: current access " + mAccessToken);


        // Membership mode starts with an adapter that has a zero reward cap and social sharing
        // off; loadBusinessOffers replaces it once the rules arrive.
        if (getArguments() != null) {
            company_id = getArguments().getString("companyId", "");
            mRecyclerViewMemOffersAdapter = new RecyclerViewMemOffersAdapter(getContext(), lstMembershipOffers, OffersFragment.this, 0, false);


        } else {
            mRecyclerViewOffersAdapter = new RecyclerViewOffersAdapter(getContext(), lstOffer, OffersFragment.this, mPushOfferId, false);


        }


        // Login result handler shared by both share buttons. It runs after clickToShareFb or
        // clickToShareMemFb and continues the flow with the offer stored in mOfferLink and
        // mOfferId.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.d(TAG, "onSuccess: " + loginResult.getAccessToken());


                Log.d(TAG, "onSuccess: permissions " + loginResult.getAccessToken().getPermissions());
                Log.d(TAG, "onSuccess: deied " + loginResult.getAccessToken().getDeclinedPermissions());
                Log.d(TAG, "onSuccess: acces toke " + mAccessToken);
                Log.d(TAG, "onSuccess: isloggedin " + mIsLoggedIn);
                // Fetches the user's own id separately from the friends request. The two requests
                // run independently, so fbUserId can still be null when the share dialog opens or
                // even when the share succeeds.
                GraphRequest getid = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/me/",
                        null,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                Log.d(TAG, "onCompleted: fbid " + response.toString());
                                try {
                                    fbUserId = response.getJSONObject().getString("id");
                                } catch (JSONException | NullPointerException e) {
                                    e.fillInStackTrace();
                                }
                            }
                        });
                getid.executeAsync();


                // The friends response carries a summary with total_count. The share dialog is
                // opened only inside this callback, so the count is already set when the share
                // report is built.
                GraphRequest.newGraphPathRequest(
                        loginResult.getAccessToken(),
                        "/me/friends",
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                Log.d(TAG, "onCompleted: response " + response.toString());

                                try {
                                    total_friends = response.getJSONObject().getJSONObject("summary").getInt("total_count");
                                    Log.d(TAG, "onCompleted: response total_friends  " + total_friends);
                                } catch (JSONException | NullPointerException e) {
                                    Log.e(TAG, "onCompleted: ", e.fillInStackTrace());
                                    // If the summary is missing or the request failed, 1 is
                                    // reported instead.
                                    total_friends = 1;

                                }

                                // When the share dialog reports it cannot present link content,
                                // nothing is shown and the flow ends without a report.
                                if (ShareDialog.canShow(ShareLinkContent.class)) {
                                    linkContent = new ShareLinkContent.Builder()
                                            .setContentUrl(Uri.parse(mOfferLink))
                                            .build();
                                    mShareDialog.show(linkContent);
                                }
                            }
                        }
                ).executeAsync();


            }


            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel: cancel fb");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "onError: fb", error.fillInStackTrace());
            }
        });


        // Runs after the user completes the dialog and builds the report from the Facebook id, the
        // friend total and the stored offer id. If fbUserId is still null, the trim call throws a
        // NullPointerException, which the outer catch swallows, so no report is sent.
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                try {


                    Log.d(TAG, "onSuccess: shareDialog " + result);
                    OfferShareRequest offerShareRequest = new OfferShareRequest();
                    offerShareRequest.setType(getString(R.string.facebook_share));
                    offerShareRequest.setFacebookUserId(Long.parseLong(fbUserId.trim()));
                    offerShareRequest.setFriendsCount(total_friends);
                    new WhiteLabelMobileProvider().getmService().postFbShare(mOfferId, offerShareRequest).enqueue(new Callback<OfferShareResponse>() {
                        @Override
                        public void onResponse(Call<OfferShareResponse> call, Response<OfferShareResponse> response) {
                            if(response.isSuccessful() && response.body()!= null){
                                // A points value of zero produces neither a toast nor a balance
                                // refresh.
                                int fbPointsEarned = response.body().getData().getPoints();
                                if(fbPointsEarned != 0){
                                    // getActivity is checked because the response can arrive after
                                    // the fragment has been detached.
                                    if (getActivity() != null) {
                                        Toast.makeText(getContext(), getString(R.string.fb_share_success, fbPointsEarned), Toast.LENGTH_LONG).show();
                                    }

                                    // The balance to reload depends on the ClientConfig flag and,
                                    // when the flag is set, on membership mode. A fragment with
                                    // arguments expects a MembershipActivity host; otherwise it
                                    // expects a MainActivity host.
                                    if(!ClientConfig.IS_KANGAROO_APP) {
                                        try{
                                            if(getActivity() != null){
                                                ((MainActivity) getActivity()).loadAccountBalance();
                                            }
                                        }
                                        catch (NullPointerException e){
                                            e.printStackTrace();
                                            Log.e(TAG, "onResponse: mainact not working");
                                        }
                                    }
                                    else{
                                        try{
                                            if(getActivity() != null && getArguments() !=null){
                                                ((MembershipActivity) getActivity()).loadMembershipBalance(company_id,false);
                                            }
                                            else if(getActivity() != null)
                                            {
                                                ((MainActivity) getActivity()).loadAccountBalance();
                                            }
                                        }
                                        catch (NullPointerException e){
                                            e.printStackTrace();
                                            Log.e(TAG, "onResponse: mainact not working");
                                        }
                                    }
                                }
                            }
                            else {
                                // An unsuccessful response, which the log labels as an offer that
                                // was already shared, still shows the successful-share message.
                                Log.d(TAG, "onResponse: fb_share. Already Shared " + response.toString());
                                if (getActivity() != null) {
                                    Toast.makeText(getContext(), getString(R.string.fb_share_successful), Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<OfferShareResponse> call, Throwable t) {
                            Log.e(TAG, "onFailure: fbshare", t.fillInStackTrace());
                        }
                    });

                }
                catch (NullPointerException e){
                    e.fillInStackTrace();
                }

            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel: shareDialog");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "onError: shareDialog", error.fillInStackTrace());
            }
        });


    }

    /**
     * Loads one membership's features with its offers included, plus the branches and rules
     * relationships, then builds a new adapter from the included offers and the social-media
     * earning rule. Callers pass company_id as the id.
     */
    private void loadBusinessOffers(String membershipId){
        mSwipeRefreshLayout.setRefreshing(true);
        WhiteLabelMobileService mService = new WhiteLabelMobileProvider().getmService();
        Map<String,String> params = new HashMap<>();
        params.put("include", "offers");
        params.put("relationships", "branches,rules");
        mService.getMemberFeatures(membershipId,params).enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response) {
                if(response.isSuccessful() && response.body() != null){
                    MembershipFeatures memFeatures = response.body();
                    lstMembershipOffers = memFeatures.getIncluded().getOffers();
                    Log.d(TAG, "onResponse: lstmemberships" + lstMembershipOffers);
                    // A null offers list only stops the spinner; the adapter and list already
                    // shown stay in place.
                    if(lstMembershipOffers == null){
                        Log.d(TAG, "Membership Offer list is empty");
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    else {
                        // The reward cap and active flag come from the membership's earning rules
                        // and go to the new adapter, replacing the 0 and false used when the
                        // adapter was built in onCreate.
                        int maxRewardsBusiness = memFeatures.getData().getRules().getEarning().getSocialMedia().getRewardPointsMax();
                        boolean isSocialMediaActive = memFeatures.getData().getRules().getEarning().getSocialMedia().getActive();
                        Log.d(TAG, "onResponse: maxRewardsBusiness " + maxRewardsBusiness);
                        mRecyclerViewMemOffersAdapter = new RecyclerViewMemOffersAdapter(getContext(), lstMembershipOffers, OffersFragment.this, maxRewardsBusiness, isSocialMediaActive);
                        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        myRecyclerView.setAdapter(mRecyclerViewMemOffersAdapter);
                        Log.d(TAG, "Membership Offer list is NOT empty");
                        mRecyclerViewMemOffersAdapter.setOfferList(lstMembershipOffers, maxRewardsBusiness);

                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                else {
                    Log.e(TAG, "onResponse: loadBusinessOffers unsuccessful " + response.toString());
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                mSwipeRefreshLayout.setRefreshing(false);
                if (getActivity() != null) {
                    // The no-connection text carries a short suffix that differs from the one in
                    // the loadOffers failure toast, which tells the two failures apart.
                    // getActivity is checked first because getResources needs an attached
                    // fragment.
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection) + " C52", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Loads the first page of up to 100 offers with rules and branches, replaces lstOffer with it
     * and records the next-page link. hasOpenedPushOffer goes to the adapter, and when it is false
     * the list may scroll once to the offer named by the launching push.
     */
    private void loadOffers(final boolean hasOpenedPushOffer) {
        mSwipeRefreshLayout.setRefreshing(true);
        WhiteLabelMobileService mService = new WhiteLabelMobileProvider().getmService();
        Map<String, String> params = new HashMap<>();
        params.put("include", "rules");
        params.put("relationships", "branches");
        params.put("per_page", "100");
        mService.getAllOffers(params).enqueue(new Callback<MyOffers>() {
            @Override
            public void onResponse(Call<MyOffers> call, Response<MyOffers> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MyOffers myOffers = response.body();
                    // lstOffer now refers to the response's list, so later loadMoreOffers calls
                    // append to this list.
                    lstOffer = myOffers.getData();


                    // An empty first page leaves the adapter and nextOffersPage unchanged; only
                    // the spinner stops.
                    if (lstOffer.isEmpty()) {
                        Log.d(TAG, "Offer list is empty");
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                    else {
                        Log.d(TAG, "Offer list is NOT empty");




                        // A missing links object and a missing next link both clear
                        // nextOffersPage, which turns off end-of-list paging.
                        if (myOffers.getLinks() != null) {
                            if (myOffers.getLinks().getNext() != null) {
                                nextOffersPage = myOffers.getLinks().getNext().toString();
                            }
                            else{
                                nextOffersPage = null;
                            }
                        }
                        else {
                            nextOffersPage = null;
                        }


                        mRecyclerViewOffersAdapter = new RecyclerViewOffersAdapter(getContext(), lstOffer, OffersFragment.this, mPushOfferId, hasOpenedPushOffer);
                        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        myRecyclerView.setAdapter(mRecyclerViewOffersAdapter);
                        mRecyclerViewOffersAdapter.setOfferList(lstOffer, mPushOfferId);

                        mSwipeRefreshLayout.setRefreshing(false);

                        int size = lstOffer.size();

                        // The push offer is handled only when the intent sets pushIsOffer to "1"
                        // and also carries pushOfferId. For example, the extras pushIsOffer="1"
                        // and pushOfferId="42" scroll to the offer whose id is 42.
                        String isOffer = mIntent.getStringExtra("pushIsOffer");
                        Log.d(TAG, "onResponse: isoffer " + isOffer);
                        Log.d(TAG, "onResponse: isOfferid " + mOfferId);

                        if(!hasOpenedPushOffer) {
                            if (isOffer != null && mPushOfferId != null && isOffer.equals("1")) {
                                for (int i = 0; i < size; i++) {
                                    Log.d(TAG, "onResponse: all id " + lstOffer.get(i).getId());
                                    // Integer.valueOf requires pushOfferId to be a decimal integer
                                    // string and throws NumberFormatException inside this callback
                                    // otherwise. The loop keeps running after a match, so a
                                    // repeated id ends at its last position.
                                    if (lstOffer.get(i).getId() == Integer.valueOf(mPushOfferId)) {
                                        Log.d(TAG, "onResponse: omg it's working");
                                        myRecyclerView.scrollToPosition(i);
                                        mRecyclerViewOffersAdapter.setOfferList(lstOffer, mPushOfferId);
                                    }


                                }
                            }
                        }

                    }
                }
                else {
                    Log.e(TAG, "onResponse: loadOffers is unsuccessful " + response.toString());
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<MyOffers> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                mSwipeRefreshLayout.setRefreshing(false);
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C53", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Binds a new general adapter at once, then asks the service for the offer's rules. The
     * callback sets maxRewards to the social-media cap when that rule is active and to 0
     * otherwise. enqueue returns immediately, so the value returned is maxRewards as it stood
     * before this request; the response's value is seen only by later reads.
     */
    private int getSocialMediaOffers(int offerId, final boolean openPushOffer) {


        Call<OffersSocialMedia> socialMedia = new WhiteLabelMobileProvider().getmService().getOffersSocialMedia(offerId, "rules");
        mRecyclerViewOffersAdapter = new RecyclerViewOffersAdapter(getContext(), lstOffer, OffersFragment.this, mPushOfferId, openPushOffer);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myRecyclerView.setAdapter(mRecyclerViewOffersAdapter);


        socialMedia.enqueue(new Callback<OffersSocialMedia>() {
            @Override
            public void onResponse(Call<OffersSocialMedia> call, Response<OffersSocialMedia> response) {
                if (response.isSuccessful()) {
                    OffersSocialMedia socialMediaObj = response.body();
                    try {

                        if (socialMediaObj.getData().getIncluded().getRules().getEarning().getSocialMedia().getActive()) {
                            maxRewards = socialMediaObj.getData().getIncluded().getRules().getEarning().getSocialMedia().getRewardPointsMax();
                        }
                        else {
                            maxRewards = 0;
                        }
                    }
                    catch (NullPointerException e){
                        // A missing part of the rules chain leaves maxRewards as it was, and the
                        // adapter is still refreshed below.
                        Log.e(TAG, "onResponse: getsocialmediaoffers", e.fillInStackTrace());
                    }


                    mRecyclerViewOffersAdapter.setOfferList(lstOffer, mPushOfferId);

                }
                else {
                    Log.e(TAG, "onResponse: getsocialmediaoffers fail success");
                }
            }

            @Override
            public void onFailure(Call<OffersSocialMedia> call, Throwable t) {
                Log.e(TAG, "onFailure: getsocialmediaoffers", t.fillInStackTrace());

            }
        });

        return maxRewards;
    }

    /**
     * Facebook login and the share dialog both report back through activity results. Forwarding
     * them to mCallbackManager is what triggers the callbacks registered in onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tracker created in onCreate, so it receives no token change notifications
        // after the fragment is destroyed.
        mAccessTokenTracker.stopTracking();

    }
}
