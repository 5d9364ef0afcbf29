/*
 * Shows a list of gift cards and lets the user pay for one through PayPal inside an embedded
 * WebView. Without fragment arguments it loads a paged general list and fetches the next page when
 * the list is scrolled to its end. With arguments, which newInstance always sets, it loads one
 * company's membership gift cards in a single request. Tapping a card asks the server for a
 * payment and opens the returned approval page in the WebView. onPageStarted watches for the
 * return URLs; a success return posts the payment ids as a purchase, and status "paid" refreshes
 * the host's balance and shows a confirmation. The host is told every scroll delta and is passed
 * true when a payment starts and false when it is left.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewGiftCardsAdapter;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewMemGiftCardsAdapter;
import com.cyrabex.wl.tolk.app.models.giftcards.GiftCard;
import com.cyrabex.wl.tolk.app.models.giftcards.GiftCards;
import com.cyrabex.wl.tolk.app.models.memberships_features.Giftcard;
import com.cyrabex.wl.tolk.app.models.memberships_features.MembershipFeatures;
import com.cyrabex.wl.tolk.app.models.paypal.paypal_payment.PayPalPaymentRequest;
import com.cyrabex.wl.tolk.app.models.paypal.paypal_payment.PayPalPaymentResponse;
import com.cyrabex.wl.tolk.app.models.paypal.paypal_purchase.PayPalPurchaseRequest;
import com.cyrabex.wl.tolk.app.models.paypal.paypal_purchase.PayPalPurchaseResponse;
import com.cyrabex.wl.tolk.app.models.paypal.paypal_purchase.PaypalPayment;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileService;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;
import com.cyrabex.wl.tolk.app.ui.main_activity.MembershipActivity;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link GiftCardsFragment.GiftCardInteractionListener} interface
 * to handle interaction events.
 * Use the {@link GiftCardsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GiftCardsFragment extends Fragment implements WhiteLabelPreferences,
        RecyclerViewGiftCardsAdapter.GiftCardListener, RecyclerViewMemGiftCardsAdapter.MemGiftCardListener {
    private static final String TAG = GiftCardsFragment.class.getSimpleName();

    /**
     * Bundle key for the company id; whether any arguments exist at all decides between membership
     * mode and the general list.
     */
    private static final String COMPANY_ID = "companyId";

    /**
     * Empty string when the argument key is missing or holds null, since getString(key, "") falls
     * back in both cases.
     */
    private String companyId;
    /**
     * Next-page link from the last general-list response, or null when there is none. Only the
     * general-list loads set it, so in membership mode it stays null and scrolling never pages.
     */
    private String nextGifCardPage;
    private RecyclerView myRecyclerView;
    /**
     * General-list items. loadGiftCards replaces this reference with the response list, and
     * loadMoreGiftCards appends to it in place.
     */
    private List<GiftCard> lstGiftCard;
    /**
     * Membership items, replaced wholesale by each loadMemGiftCards response.
     */
    private List<Giftcard> lstMemGiftCard;
    private RecyclerViewGiftCardsAdapter recyclerViewGiftCardsAdapter;
    private RecyclerViewMemGiftCardsAdapter recyclerViewMemGiftCardsAdapter;
    /**
     * Counts scroll-state changes seen at the bottom since the last reset. Only the change that
     * takes it to 1 starts a page load, so repeated flings at the end start one request, not
     * several.
     */
    private int countScrollVertical;
    private ProgressBar pbPaypal;
    /**
     * Card chosen in onClickCard or onClickCardMem, kept here because createPurchase runs later
     * from the WebView callback and reads it from this field.
     */
    private int giftCardId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GiftCardInteractionListener mListener;
    private AppColors mAppColors;
    private WebView wv_giftCard;
    private String paypalLink;
    /**
     * paymentId, token and payerId are read from the success return URL in onPageStarted and
     * passed on to createPurchase.
     */
    private String paymentId;
    private String token;
    private String payerId;
    /**
     * Full-screen progress overlay shown while a payment or purchase request is pending or a
     * PayPal page is loading.
     */
    private LinearLayout mProgressBar;


    View rootView;

    public GiftCardsFragment() {
        // Required empty public constructor
    }

    /**
     * The host activity must implement this; onAttach rejects any other context.
     */
    public interface GiftCardInteractionListener {
        /**
         * Receives the vertical delta of every onScrolled call on the list.
         */
        void giftCardsOnScrollListener(int dy);

        /**
         * Passed true when a card is tapped. Passed false when the payment is cancelled, fails, or
         * its success dialog is confirmed.
         */
        void onClickPaypal(boolean onclick);
    }

    @Override
    public void onClickCard(int titleId) {
        Log.d(TAG, "onClickCard: giftcardid" + " "+ titleId);
        // createPurchase needs this id once PayPal returns, and it is not taken from the return
        // URL.
        giftCardId = titleId;
        mListener.onClickPaypal(true);
        // The list is hidden and the progress overlay shown until onPageFinished reveals the
        // PayPal page, or a redirect or a failed payment request returns to the list.
        mProgressBar.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
        createPayPalPayment(titleId);
    }

    @Override
    public void onClickCardMem(int titleId) {
        // Same flow as onClickCard, for taps coming from the membership adapter.
        giftCardId = titleId;
        mListener.onClickPaypal(true);
        mProgressBar.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
        createPayPalPayment(titleId);
    }


    /**
     * Asks the server for a PayPal payment for the gift card with this id. The approval link it
     * returns is loaded into the WebView, whose callbacks carry the flow on.
     */
    private void createPayPalPayment(int offerId) {
        PayPalPaymentRequest paypalPayment = new PayPalPaymentRequest();

        paypalPayment.setIntent("buy_giftcard");
        paypalPayment.setProvider("paypal");
        paypalPayment.setGiftcardId(offerId);
        // The return and cancel URLs differ only in the success parameter. onPageStarted reads
        // that parameter to decide between posting the purchase and going back to the list.
        paypalPayment.setPaypalReturnUrl(
                ClientConfig.API_MEMBERS + "/payment/paypal?success=true");
        paypalPayment.setPaypalCancelUrl((ClientConfig.API_MEMBERS + "/payment/paypal?success=false"));

        WhiteLabelMobileProvider whiteLabelMobileProvider = new WhiteLabelMobileProvider();
        // call to retrofit to create payment
        WhiteLabelMobileService whiteLabelMobileService = whiteLabelMobileProvider.getmService();
        Call<PayPalPaymentResponse> call = whiteLabelMobileService.createPayment(paypalPayment);

        call.enqueue(new Callback<PayPalPaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PayPalPaymentResponse> call,
                                   @NonNull Response<PayPalPaymentResponse> response) {
                // Requires both a 2xx status and a parsed body. The WebView is not made visible
                // here; onPageFinished does that once the PayPal page has loaded.
                if (response.isSuccessful() && response.body() != null) {
                    PayPalPaymentResponse payPalPayment = response.body();
                    try {
                        paypalLink = payPalPayment.getData().getApprovalUrl();

                        Log.d(TAG, "onResponse: paypallink " + paypalLink);

                        // Starting this load is what triggers the WebViewClient callbacks set in
                        // onCreateView.
                        wv_giftCard.loadUrl(paypalLink);

                    } catch (NullPointerException NPE) {
                        Log.e(TAG, "onResponse: createPayPalPaymeny", NPE.fillInStackTrace());
                        paypalLink = "https://google.com";
                    }

                } else {
                    Log.e(TAG, "onResponse: unsuccessful response " + response.toString());
                    // No payment to show: the list comes back, as after a cancel.
                    if (getActivity() != null) {
                        mProgressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        mListener.onClickPaypal(false);
                        Toast.makeText(getContext(), getResources().getString(R.string.generic_error_response) + " E1", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PayPalPaymentResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "onFailure: createPaypalPayment ", t.fillInStackTrace());
                // Same attached check as above before the views are restored and the toast is
                // shown.
                if (getActivity() != null) {
                    mProgressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    mListener.onClickPaypal(false);
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C7",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param companyId
     * @return A new instance of GiftCardsFragment
     */
    public static GiftCardsFragment newInstance(String companyId) {
        // Always sets arguments, so a fragment made here runs in membership mode. A null companyId
        // still counts; it is read back as "".
        Bundle args = new Bundle();
        args.putString(COMPANY_ID, companyId);
        GiftCardsFragment fragment = new GiftCardsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for getWhiteLabelPref, which colors the PayPal progress bar with it.
        mAppColors = new AppColors(getContext());

        lstGiftCard = new ArrayList<>();
        lstMemGiftCard = new ArrayList<>();

        // The catch only logs, leaving companyId null if getString ever throws.
        if (getArguments() != null) {
            try {
                companyId = getArguments().getString(COMPANY_ID, "");
            } catch (NullPointerException NPE) {
                Log.e(TAG, "onCreate: ", NPE.fillInStackTrace());
            }

        }

        // Only one adapter is built and the other stays null. Each later use picks its adapter
        // with the same getArguments test, so the mode is fixed for the fragment's lifetime.
        if (getArguments() == null) {
            recyclerViewGiftCardsAdapter = new RecyclerViewGiftCardsAdapter(getContext(), lstGiftCard, this);
        } else {
            recyclerViewMemGiftCardsAdapter = new RecyclerViewMemGiftCardsAdapter(getContext(), lstMemGiftCard, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_gift_cards, container, false);

        myRecyclerView = (RecyclerView) rootView.findViewById(R.id.giftcardsRecycler);

        // The adapter is attached right away with an empty list, so the list shows nothing until
        // the first load returns.
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (getArguments() == null) {
            myRecyclerView.setAdapter(recyclerViewGiftCardsAdapter);
        } else {
            myRecyclerView.setAdapter(recyclerViewMemGiftCardsAdapter);
        }

        // These views are used by the load methods and WebView callbacks. The initial load at the
        // end of this method must stay after these lookups, because it calls swipeRefreshLayout
        // first thing.
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_giftcards_fragment);
        pbPaypal = rootView.findViewById(R.id.pb_loadpaypal);
        wv_giftCard = rootView.findViewById(R.id.wv_giftCard);
        mProgressBar = rootView.findViewById(R.id.ll_progress_bar);

        // JavaScript is turned on for the pages the approval link leads to.
        wv_giftCard.getSettings().setJavaScriptEnabled(true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Check if it is a membership or a company
                if (getArguments() != null) {

                    // Resetting the counter lets the end-of-list check start a page load again
                    // after the reload.
                    countScrollVertical = 0;
                    Log.d(TAG, "onCreateView: loaded membersrewards refreshing");

                    loadMemGiftCards(companyId);

                } else {

                    countScrollVertical = 0;
                    Log.d(TAG, "onCreateView: loaded refreashing rewards");

                    // Reloads the first page and replaces the whole general list, dropping any
                    // pages appended by scrolling.
                    loadGiftCards();

                }
            }
        });

        // Payment decisions happen in onPageStarted, so they act as soon as a URL begins loading.
        // onPageFinished only reveals the PayPal page once it has loaded.
        wv_giftCard.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Uri uri = Uri.parse(url);
                Log.d(TAG, "onPageStarted: " + uri.getHost());

                // Used by the success branch to require that the URL actually has a success
                // parameter.
                Set<String> queries = uri.getQueryParameterNames();


                // A URL that passes the host and path tests but lacks a success parameter makes
                // getQueryParameter return null and .equals throw. That exception is caught below
                // and only logged, and the page keeps loading.
                try {

                    Log.d(TAG, "onPageStarted: url Path " + uri.getPath());

                    // A PayPal host with "hermes" in the path and "redirectToHermes" in the query
                    // is treated as leaving the payment. The WebView is hidden and the list and
                    // host are restored.
                    if (uri.getHost() != null && uri.getPath() != null && uri.getQuery() != null && uri.getHost().contains("paypal") && uri.getPath().contains("hermes") && uri.getQuery().contains("redirectToHermes")) {
                        Log.d(TAG, "onPageStarted: i am in 2");

                        mProgressBar.setVisibility(View.GONE);
                        wv_giftCard.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        mListener.onClickPaypal(false);



                    } else if (uri.getHost() != null && uri.getHost().contains(String.valueOf(ClientConfig.API_MEMBERS).substring(8)) && uri.getPath().contains("payment") && uri.getQueryParameter("success").equals("false")) {

                        // Reached when the host contains API_MEMBERS without its first eight
                        // characters, the path contains "payment", and success is "false". That is
                        // the cancel URL built in createPayPalPayment, so the user goes back to
                        // the list.
                        mProgressBar.setVisibility(View.GONE);

                        Log.d(TAG, "onPageStarted: i am in 3");

                        wv_giftCard.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        mListener.onClickPaypal(false);

                    } else if (queries.contains("success") && uri.getQueryParameter("success").equals("true")) {

                        // Matches success=true on any host, checked only after the cancel test.
                        // Overlay on, WebView and list hidden: the screen stays this way until the
                        // createPurchase callback decides what to show.
                        mProgressBar.setVisibility(View.VISIBLE);
                        wv_giftCard.setVisibility(View.INVISIBLE);

                        Log.d(TAG, "onPageStarted: i am in 4");
                        swipeRefreshLayout.setVisibility(View.INVISIBLE);

                        Log.d(TAG, "onPageFinished: successful" + url);

                        // Getting all query parameters required for successful payment.
                        paymentId = uri.getQueryParameter("paymentId");
                        token = uri.getQueryParameter("token");
                        payerId = uri.getQueryParameter("PayerID");

                        // giftCardId is the field set by the card tap, not a value from this URL.
                        createPurchase(giftCardId, paymentId, payerId, token);


                    } else {

                        // Every other page simply loads with no change to the views.
                        Log.d("WebView", "I am in none of the webpage " + url);
                    }

                } catch (NullPointerException NPE) {
                    Log.e(TAG, "onPageStarted: ", NPE.fillInStackTrace());
                }


                Log.d("WebView", "your current url when webpage loading.. " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebView", "your current url when webpage loading.. finish " + url);

                Uri uri = Uri.parse(url);


                try {


                    // Only a PayPal host with "cgi-bin" in the path and "token" in the query
                    // reveals the WebView and hides the overlay. Intermediate redirects finishing
                    // leave the overlay in place.
                    if (uri.getHost() != null && uri.getPath() != null && uri.getQuery() != null && uri.getHost().contains("paypal") && uri.getPath().contains("cgi-bin") && uri.getQuery().contains("token")) {
                        Log.d(TAG, "onPageStarted: i am in 1");
                        mProgressBar.setVisibility(View.GONE);
                        wv_giftCard.setVisibility(View.VISIBLE);
                    }

                } catch (NullPointerException NPE) {
                    Log.e(TAG, "onPageFinished: ", NPE.fillInStackTrace());
                }

                super.onPageFinished(view, url);


            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                // No URL is intercepted; the super call leaves each navigation to the WebView
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, so each
                // state change at the bottom counts here.
                if (!recyclerView.canScrollVertically(1)) {
                    Log.d(TAG, "onScrollStateChanged: reached the end");
                    // Reached the end
                    countScrollVertical++;

                    // Example: reaching the end sets the counter to 1 and starts a load. Another
                    // fling before the response makes it 2, so no second request goes out. A
                    // successful load resets it to 0. After a failed load it stays above 0, so
                    // paging resumes only after a refresh.
                    if (nextGifCardPage != null && countScrollVertical == 1) {

                        Uri myUri = Uri.parse(nextGifCardPage);

                        // Only the page number is taken from the next link. A link whose page
                        // parameter is 3 gives "3", which loadMoreGiftCards sends back as its page
                        // query.
                        String pageNb = myUri.getQueryParameter("page");
                        Log.d(TAG, "onScrollStateChanged: pagenb " + pageNb);
                        // Only works for white labels now

                        if (!ClientConfig.IS_KANGAROO_APP) {
                            // When IS_KANGAROO_APP is true no further page is requested, though
                            // the counter still counts.
                            loadMoreGiftCards(pageNb);
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // mListener is set in onAttach, so the host must implement the interface for this
                // to work.
                mListener.giftCardsOnScrollListener(dy);
            }
        });

        // Check if it is a membership or a company
        if (getArguments() != null) {
            loadMemGiftCards(companyId);

            // Initial load happens here on every view creation, so recreating the view reloads the
            // list from the server.
            countScrollVertical = 0;
        } else {
            countScrollVertical = 0;
            loadGiftCards();
        }

        return rootView;

    }

    /**
     * Fetches one more page of the general list and appends it. The next link is updated from the
     * response, and the scroll counter is reset only when the page is appended.
     */
    private void loadMoreGiftCards(String pageNb) {

        swipeRefreshLayout.setRefreshing(true);

        WhiteLabelMobileProvider whiteLabelMobileProvider = new WhiteLabelMobileProvider();
        WhiteLabelMobileService whiteLabelMobileService = whiteLabelMobileProvider.getmService();
        Map<String, String> queryParamMapMoreOffers = new HashMap<>();
        // Same "branch" relationship that loadGiftCards asks for, with the page number added.
        queryParamMapMoreOffers.put("relationships", "branch");
        queryParamMapMoreOffers.put("page", pageNb);


        Call<GiftCards> call = whiteLabelMobileService.getMoreGiftCards(queryParamMapMoreOffers);

        call.enqueue(new Callback<GiftCards>() {
            @Override
            public void onResponse(@NonNull Call<GiftCards> call,
                                   @NonNull Response<GiftCards> response) {
                if (response.isSuccessful() && response.body() != null) {
                    GiftCards giftCards = response.body();
                    try {

                        Log.d(TAG, "onResponse: nextGiftCardPageAfter");

                        List<GiftCard> moreGiftCardsList = giftCards.getData();

                        // When the response has no next link the field becomes null, which stops
                        // any further paging at the list's end.
                        if (giftCards.getLinks().getNext() != null) {
                            nextGifCardPage = giftCards.getLinks().getNext().toString();
                        } else {
                            nextGifCardPage = null;
                        }

                        // Appending new gift cards
                        lstGiftCard.addAll(moreGiftCardsList);

                        // The adapter gets the same list object, now grown in place by the
                        // appended page.
                        recyclerViewGiftCardsAdapter.setGiftCardList(lstGiftCard);
                        swipeRefreshLayout.setRefreshing(false);
                        // Reset only here on success, allowing the next end-of-list to load the
                        // following page.
                        countScrollVertical = 0;

                    } catch (NullPointerException NPE) {
                        swipeRefreshLayout.setRefreshing(false);
                        Log.e(TAG, "onResponse: loadMoreGiftCards", NPE.fillInStackTrace());
                    }

                } else {
                    // The refresh spinner is turned off on each exit path of both callbacks.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e(TAG, "onResponse: loadMoreGiftCards, response unsuccessful " + response.toString());
                }
            }

            @Override
            public void onFailure(@NonNull Call<GiftCards> call,
                                  @NonNull Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                Log.e(TAG, "onFailure: loadMoreGiftCards", t.fillInStackTrace());
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C8",
                            Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws, so this fragment
        // only works inside activities that do.
        if (context instanceof GiftCardInteractionListener) {
            mListener = (GiftCardInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a departed activity. The callbacks that
        // check getActivity skip their listener calls in that case.
        mListener = null;
    }

    /**
     * Loads all of one company's gift cards in a single request with no paging. The previous
     * membership list is replaced.
     */
    private void loadMemGiftCards(String companyId) {


        swipeRefreshLayout.setRefreshing(true);

        WhiteLabelMobileProvider whiteLabelMobileProvider = new WhiteLabelMobileProvider();
        WhiteLabelMobileService whiteLabelMobileService = whiteLabelMobileProvider.getmService();

        // Requests the company's "giftcards" feature; the cards come from the response's included
        // section.
        Call<MembershipFeatures> call = whiteLabelMobileService.getMemberFeatures(companyId, "giftcards");

        call.enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(@NonNull Call<MembershipFeatures> call,
                                   @NonNull Response<MembershipFeatures> response) {
                if (response.isSuccessful() && response.body() != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG, "onResponse: I am here in loadmem");
                    MembershipFeatures mFeaturesResults = response.body();


                    // The field now refers to the response's list; the list given to the adapter's
                    // constructor is no longer used.
                    lstMemGiftCard = mFeaturesResults.getIncluded().getGiftcards();

                    // The layout manager and adapter are set again here although onCreateView
                    // already set them.
                    myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    myRecyclerView.setAdapter(recyclerViewMemGiftCardsAdapter);
                    recyclerViewMemGiftCardsAdapter.setGiftCardList(lstMemGiftCard);


                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e(TAG, "onResponse: Unsuccessful loadMemGiftCards " + response.toString());
                    if (getActivity() != null) {
                        Toast.makeText(getContext(), getString(R.string.gift_cards_unavailable),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MembershipFeatures> call,
                                  @NonNull Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                Log.e(TAG, "onFailure: GiftCardsMembers", t.fillInStackTrace());
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C9",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Loads the first page of the general list and stores the next-page link for paging.
     */
    private void loadGiftCards() {

        swipeRefreshLayout.setRefreshing(true);

        WhiteLabelMobileProvider whiteLabelMobileProvider = new WhiteLabelMobileProvider();
        WhiteLabelMobileService whiteLabelMobileService = whiteLabelMobileProvider.getmService();

        Call<GiftCards> call = whiteLabelMobileService.getGiftCards("branch");

        call.enqueue(new Callback<GiftCards>() {
            @Override
            public void onResponse(@NonNull Call<GiftCards> call,
                                   @NonNull Response<GiftCards> response) {
                if (response.isSuccessful() && response.body() != null) {

                    GiftCards giftCards = response.body();
                    // Replaces the list reference, so a later loadMoreGiftCards appends to this
                    // response's list.
                    lstGiftCard = giftCards.getData();

                    // On an empty result the adapter and next link are left untouched, so the
                    // previously shown items stay visible.
                    if (lstGiftCard.isEmpty()) {
                        Log.d(TAG, "Offer list is empty");
                    } else {

                        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // A missing links object or next link both give null, so a single-page
                        // list never pages.
                        if (giftCards.getLinks() != null && giftCards.getLinks().getNext() != null) {
                            nextGifCardPage = giftCards.getLinks().getNext().toString();
                        } else {
                            nextGifCardPage = null;
                        }

                        myRecyclerView.setAdapter(recyclerViewGiftCardsAdapter);
                        Log.d(TAG, "Offer list is NOT empty");
                        recyclerViewGiftCardsAdapter.setGiftCardList(lstGiftCard);
                    }

                    swipeRefreshLayout.setRefreshing(false);

                } else {
                    swipeRefreshLayout.setRefreshing(false);

                    Log.e(TAG, "onResponse: " + response.toString());

                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.generic_error_response)+ " E2", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GiftCards> call,
                                  @NonNull Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection) + " C10", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    /**
     * Posts the PayPal ids from the success return URL together with the chosen card. The server's
     * status decides between a confirmation and a silent return to the list.
     */
    private void createPurchase(int giftCardId, String paymentId, String payerId, String token) {
        WhiteLabelMobileProvider whiteLabelMobileProvider = new WhiteLabelMobileProvider();
        WhiteLabelMobileService whiteLabelMobileService = whiteLabelMobileProvider.getmService();

        PayPalPurchaseRequest paypalPurchaseRequest = new PayPalPurchaseRequest();

        paypalPurchaseRequest.setIntent("buy_giftcard");
        paypalPurchaseRequest.setProvider("paypal");

        paypalPurchaseRequest.setGiftcardId(giftCardId);

        PaypalPayment paypalPayment = new PaypalPayment();
        // Always true, since this is only called from the success=true branch of onPageStarted.
        paypalPayment.setSuccess(true);
        paypalPayment.setPaymentId(paymentId);
        paypalPayment.setPayerId(payerId);
        paypalPayment.setToken(token);

        paypalPurchaseRequest.setPaypalPayment(paypalPayment);
        // Posting paypal payment details to server
        Call<PayPalPurchaseResponse> call = whiteLabelMobileService.createPurchase(paypalPurchaseRequest);
        call.enqueue(new Callback<PayPalPurchaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<PayPalPurchaseResponse> call,
                                   @NonNull Response<PayPalPurchaseResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PayPalPurchaseResponse payPalPurchaseResponse = response.body();
                    try {
                        String status = payPalPurchaseResponse.getData().getStatus();
                        Log.d(TAG, "onResponse: paypalpurcase success");
                        // Any other status hides the overlay and the WebView and brings the list
                        // back, with no message, as a cancel does.
                        if (status.equals("paid")) {

                            // The host cast depends on IS_KANGAROO_APP. The host must be a
                            // MainActivity when it is false and a MembershipActivity when it is
                            // true, otherwise the cast throws ClassCastException.
                            if (!ClientConfig.IS_KANGAROO_APP) {
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).loadAccountBalance();
                                } else {
                                    Log.e(TAG, "onResponse: loadaccountbalance not working " + response.toString());
                                }
                            } else {
                                if (getActivity() != null) {
                                    ((MembershipActivity) getActivity()).loadMembershipBalance(companyId,
                                            false);
                                } else {
                                    Log.e(TAG, "onResponse: loadmembershipbalance not working " + response.toString());
                                }
                            }


                            // The list returns here, but the host's onClickPaypal(false) waits
                            // until the confirmation dialog is dismissed.
                            wv_giftCard.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);

                            AlertConfirmDialog();

                        } else if (getActivity() != null) {
                            wv_giftCard.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            mListener.onClickPaypal(false);
                        }

                        // Hides the overlay after either status branch.
                        mProgressBar.setVisibility(View.GONE);
                    } catch (NullPointerException NPE) {
                        // Reached when the body has no data or status. Only the overlay is hidden,
                        // and the WebView and list keep their visibility.
                        mProgressBar.setVisibility(View.GONE);
                        Log.e(TAG, "onResponse: createPuchase ", NPE.fillInStackTrace());
                    }
                } else {
                    // On an unsuccessful response the list comes back with a message.
                    Log.e(TAG, "onResponse: createPurchase unsuccessful " + response.toString());
                    if (getActivity() != null) {
                        mProgressBar.setVisibility(View.GONE);
                        wv_giftCard.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        mListener.onClickPaypal(false);
                        Toast.makeText(getContext(), getResources().getString(R.string.generic_error_response) + " E14", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PayPalPurchaseResponse> call,
                                  @NonNull Throwable t) {
                // Hidden before the attached check, so the overlay goes away even if the fragment
                // has left its activity.
                mProgressBar.setVisibility(View.GONE);

                Log.e(TAG, "onFailure: paypalpurchaseresponse ", t.fillInStackTrace());
                if (getActivity() != null) {
                    wv_giftCard.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    mListener.onClickPaypal(false);
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C65", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so only its confirm button closes it. That is the point
     * where the host learns the payment flow has ended.
     */
    private void AlertConfirmDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        try {
            builder.setTitle(getString(R.string.success_title))
                    .setMessage(getString(R.string.giftcard_success_desc))
                    .setPositiveButton(getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // reset mListener
                                    dialog.cancel();
                                    mListener.onClickPaypal(false);
                                }
                            }).setCancelable(false);
        } catch (NullPointerException NPE) {
            Log.e(TAG, "AlertDialog: GiftCards", NPE.fillInStackTrace());
        }


        // The show listener is attached before show() so the button styling in onShow runs for
        // this dialog.
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Styled in onShow because the dialog's buttons exist only after it is shown.
                Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                //set black button text color
                btnPositive.setTextColor(Color.parseColor(Utils.colorBlack()));

                // Clear the default bg color
                btnPositive.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        dialog.show();

    }

    @Override
    public void getWhiteLabelPref() {
        // pbPaypal is found in onCreateView and mAppColors is created in onCreate, so this only
        // colors the bar once the view exists.
        mAppColors.getProgrssBarColor(pbPaypal);
    }

}
