/*
 * Shows one membership's screen: first a splash while the session is checked, then a tab pager, a
 * balance bar, a share button for a referral link and an expandable set of social media buttons.
 * onCreate confirms the session with a profile call, and on success loadEverything binds the views
 * and starts the loading. It runs the referral and social media requests on their own, plus a
 * balance request that starts a serial chain: offers, rewards, gift cards, products, locations.
 * Each step adds its tab only when its list is non-empty and moves on even after a failure; the
 * last step sizes the tab bar and removes the splash. Scroll deltas from the tab fragments and a
 * payment flag from the balance fragment decide whether the main floating button shows, and
 * turning to landscape swaps the tabs for a QR code.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.ViewPagerAdapter;
import com.cyrabex.wl.tolk.app.models.memberships_features.Balance;
import com.cyrabex.wl.tolk.app.models.memberships_features.Branch;
import com.cyrabex.wl.tolk.app.models.memberships_features.Giftcard;
import com.cyrabex.wl.tolk.app.models.memberships_features.MembershipFeatures;
import com.cyrabex.wl.tolk.app.models.memberships_features.Offer;
import com.cyrabex.wl.tolk.app.models.memberships_features.Product;
import com.cyrabex.wl.tolk.app.models.memberships_features.ReferralProgram;
import com.cyrabex.wl.tolk.app.models.memberships_features.SocialMedium;
import com.cyrabex.wl.tolk.app.models.memberships_features.membership_catalog_item.CatalogItems;
import com.cyrabex.wl.tolk.app.models.memberships_features.membership_catalog_item.MembershipCatalogItem;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileRetrieval;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileService;
import com.cyrabex.wl.tolk.app.ui.SignInActivity;
import com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments.BalanceFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.GiftCardsFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.GoogleMapsLocationsFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.LocationsFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.OffersFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.ProductsFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.RewardsFragment;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.MyContextWrapper;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity implements each hosted fragment's callback interface, so fragments report scrolls,
 * the payment toggle, balance refresh requests and map requests back here, where the shared button
 * and overlay state live.
 */
public class MembershipActivity extends AppCompatActivity implements
                             ProductsFragment.ProductsInteractionListener,
                             OffersFragment.OffersInteractionListener,
                             RewardsFragment.RewardsInteractionListener,
                             LocationsFragment.LocationsInteractionListener,
                             GiftCardsFragment.GiftCardInteractionListener,
                             BalanceFragment.OnFragmentInteractionListener,
                             View.OnClickListener, WhiteLabelPreferences, LocationsFragment.ShowGoogleMapsLocation
{

    private static final String TAG = MembershipActivity.class.getSimpleName();

    /**
     * The balance fragment reports whether its payment option is active. The flag is kept so later
     * scroll events in onScrollChange keep the main button hidden while it is set, and the button
     * is hidden or shown at once to match the new value.
     */
    @Override
    public void onClickPaypal(boolean paypalisClicked) {
        if(paypalisClicked)
        {
            paypalIsClicked = true;
            actionHideFabMain(true);
        }
        else
        {
            paypalIsClicked = false;
            actionHideFabMain(false);
        }
    }

    /**
     * Passes false so the refreshed response only rewrites the balance text; the tab-loading chain
     * is started only when that flag is true.
     */
    @Override
    public void updateBalanceFromBalanceFrag() {
        loadMembershipBalance(company_id, false);

    }

    /**
     * This callback and the four scroll callbacks below it forward the fragment's vertical delta
     * unchanged, so every tab drives the main button through the same rules.
     */
    @Override
    public void giftCardsOnScrollListener(int scrollDy) {
            onScrollChange(scrollDy);
    }


    @Override
    public void locationsOnScrollChange(int scrollDy) {
        onScrollChange(scrollDy);
    }

    @Override
    public void offersOnScrollListener(int scrollDy) {

        onScrollChange(scrollDy);

    }

    @Override
    public void rewardsOnScrollListener(int scrollDy) {
        onScrollChange(scrollDy);

    }

    @Override
    public void productsOnScrollListener(int scrollDy) {

        onScrollChange(scrollDy);

    }

    /**
     * A positive delta hides the main button, collapsing the mini buttons first if they are open.
     * A negative delta acts only while the button is hidden, and zero re-applies visibility
     * whatever the current state. When showing, the payment flag wins over hideFabMain: with
     * paypalIsClicked true the button stays hidden, otherwise it is hidden only if the social
     * media call found no links. Example: dy = -12, button hidden, paypalIsClicked false,
     * hideFabMain false, so actionHideFabMain(false) shows it.
     */
    public void onScrollChange(int scrollDy) {

        if(scrollDy > 0 && fab_main.isShown() )
        {
            // Collapsing here animates and hides all ten containers, including kinds that never
            // got a link, whereas animateFAB only touches the containers whose has-flag is set.
            if(isFabOpen)
            {
               Log.d("fabab","is shown so clos it");
               fab_fb.startAnimation(fab_close);
               fab_ig.startAnimation(fab_close);
               fab_twitter.startAnimation(fab_close);
               fab_internet.startAnimation(fab_close);
               fab_pinterest.startAnimation(fab_close);
               fab_yelp.startAnimation(fab_close);
               fab_youtube.startAnimation(fab_close);
               fab_foursquare.startAnimation(fab_close);
               fab_yellowpages.startAnimation(fab_close);
               fab_tripadvisor.startAnimation(fab_close);
               fl_fab_ig.setVisibility(View.GONE);
               fl_fab_fb.setVisibility(View.GONE);
               fl_fab_twitter.setVisibility(View.GONE);
               fl_fab_internet.setVisibility(View.GONE);
               fl_fab_pinterest.setVisibility(View.GONE);
               fl_fab_yelp.setVisibility(View.GONE);
               fl_fab_youtube.setVisibility(View.GONE);
               fl_fab_foursquare.setVisibility(View.GONE);
               fl_fab_yellowpages.setVisibility(View.GONE);
               fl_fab_tripadvisor.setVisibility(View.GONE);

            }

            fab_main.hide();
            // Reset so the next tap on the main button, once it is shown again, expands the mini
            // buttons instead of collapsing them.
            isFabOpen = false;
        }
        else if(scrollDy < 0 && !fab_main.isShown()) {
            if(paypalIsClicked) {
                Log.d(TAG, "onScrollChange: I am hiding paypal");
                actionHideFabMain(true);
            }
            else
            {
                Log.d(TAG, "onScrollChange: I am showing paypal");
                actionHideFabMain(hideFabMain);
            }
        }
        else if(scrollDy == 0)
        {
            Log.d(TAG, "onScrollChange: i am hereee");
            if(paypalIsClicked) {
                Log.d(TAG, "onScrollChange: I am hiding paypal");
                actionHideFabMain(true);
            }
            else
            {
                Log.d(TAG, "onScrollChange: I am showing paypal");
                actionHideFabMain(hideFabMain);
            }
        }
    }

    private ImageButton ibMemberCancel;
    private TextView tvCompanyName;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Membership id taken from the launching intent in loadEverything. Every feature request in
     * this class sends it, so it must be set before any load runs.
     */
    private String company_id;
    private Toolbar mToolbar;
    private ImageButton ibMemberShare;
    private Balance mBalance;
    private TextView tvBalance ;
    private FrameLayout flFragmentMemContainer;
    private RelativeLayout rl_mem_balance;
    /**
     * Points and gift card value as text from the last successful balance response. balance_points
     * is also handed to RewardsFragment, which is only created later in the chain, after this
     * value has been set.
     */
    private String balance_points;
    private String balance_giftCard;
    /**
     * Currency symbol used as the third argument of the balance text; replaced by the value read
     * back from preferences after each balance response.
     */
    private String currencySymbol ="";

    private FloatingActionButton fab_fb, fab_ig, fab_twitter, fab_internet, fab_main,fab_pinterest, fab_yelp, fab_youtube, fab_foursquare, fab_yellowpages, fab_tripadvisor ;
    private Animation fab_open, fab_close;
    private FrameLayout fl_fab_fb, fl_fab_ig, fl_fab_twitter, fl_fab_internet,fl_fab_pinterest, fl_fab_yelp, fl_fab_youtube, fl_fab_foursquare, fl_fab_yellowpages, fl_fab_tripadvisor ;
    /**
     * True while the mini social buttons are expanded. animateFAB toggles it, and a hiding scroll
     * clears it.
     */
    private boolean isFabOpen;
    private CoordinatorLayout clMemMain;
    private ProgressBar pbLoadMemActivity;
    private ConstraintLayout cl_mem_main_activity;
    private AppColors mAppColors;


    /**
     * Text put into the share intent. It keeps its initial value until loadMemReferralLink
     * succeeds with at least one referral program.
     */
    private String referralLink = "";

    /**
     * One flag per social kind, set when the social media response held an entry of that kind.
     * animateFAB shows or hides only the flagged containers, and all ten being false makes
     * hideFabMain true. Like every boolean field, each starts false.
     */
    private boolean hasFbfab,hasIgFab,hasTwitterFab,hasInternetFab,hasPinterestFab,hasYelpFab,hasYoutubeFab,hasFoursquareFab, hasYellowPagesFab, hasTripadvisorFab = false;
    /**
     * True only after a successful social media response with an empty list. Every show path in
     * onScrollChange passes it to actionHideFabMain, so once it is set the main button stays
     * hidden.
     */
    private boolean hideFabMain;
    private String  fb_link, ig_link, twitter_link, internet_link, pinterest_link, yelp_link, youtube_link, foursquare_link, yellowPages_link, tripAdvisor_link;
    private String fb_icon, ig_icon, twitter_icon, internet_icon, pinterest_icon, yelp_icon, youtube_icon, foursquare_icon, yellowPages_icon, tripAdvisor_icon;

    /**
     * A single Picasso transformation shared by all social icons, rounding each with corner radius
     * 4 and margin 3 before it is set on its button.
     */
    final Transformation transformation = new RoundedCornersTransformation(4, 3);

    //For QR code
    private FrameLayout fl_qr_code_mem, fl_splash_mem_screen;
    private ImageView  mIvQrCode;
    private TextView mTvQrCode;
    private AppPreferenceTools mAppPreferenceTools;
    private ImageView iv_splash_screen_logo;

    /**
     * Last list fetched for each tab. The shown code only tests each one for emptiness to decide
     * whether its tab is added or removed.
     */
    private List<Product> lstMemProducts;
    private List<CatalogItems> lstMemRewards;
    private List<Offer> lstMemOffers;
    private List<Branch> lstMemLocations;
    private List<Giftcard> lstMemGiftCard;
    /**
     * Last state reported by onClickPaypal; checked before every show in onScrollChange.
     */
    private boolean paypalIsClicked = false;


    /**
     * Returning to this screen first re-validates the session, then refreshes the balance. Tabs
     * are not reloaded because isOnCreate is false. If the first check failed, nothing was loaded
     * yet, so everything loads now.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: I am here");
        // Unauthorized users get no request here, which matches onCreate, where no layout was set
        // in that case.
        if(mAppPreferenceTools.isAuthorized()) {
            Call<ProfileRetrieval> networkCall = new WhiteLabelMobileProvider().getmService().getInitialNetworkCall();
            networkCall.enqueue(new Callback<ProfileRetrieval>() {
                @Override
                public void onResponse(Call<ProfileRetrieval> call, Response<ProfileRetrieval> response) {
                    if (response.isSuccessful()) {
                        Log.d(TAG, "onResponse: access token gotten");
                        if (tvBalance == null) {
                            loadEverything();
                        } else {
                            loadMembershipBalance(company_id, false);
                        }
                    } else {
                        // Unlike onCreate, an unsuccessful check here only shows a toast; the
                        // screen stays and is not sent to sign-in.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection) + " C42", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ProfileRetrieval> call, Throwable t) {
                    Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                }
            });
        }

    }

    /**
     * Opens sign-in with CLEAR_TOP and NEW_TASK and finishes this activity, so this screen is not
     * left running behind sign-in after the session was rejected.
     */
    private void returnToLogin()
    {
        Intent i = new Intent(getBaseContext(), SignInActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both helpers are built before the authorization check because isAuthorized reads through
        // mAppPreferenceTools, and getWhiteLabelPref later needs mAppColors.
        mAppPreferenceTools = new AppPreferenceTools(this);
        mAppColors = new AppColors(this);
        if (mAppPreferenceTools.isAuthorized()) {
            // The layout is inflated only for authorized users. The views bound in this block are
            // the ones that showMemSplashScreen and onConfigurationChanged need before
            // loadEverything runs.
            setContentView(R.layout.activity_membership);
            fl_splash_mem_screen = findViewById(R.id.fl_splash_mem_screen);
            clMemMain = findViewById(R.id.cl_mem_main);

            //For the QR code section
            fl_qr_code_mem = findViewById(R.id.fl_qr_code_mem);
            mIvQrCode = findViewById(R.id.img_barcode);
            mTvQrCode = findViewById(R.id.tv_barcode);

            // Shows the splash and locks portrait until the last chain step ends, so the landscape
            // QR swap in onConfigurationChanged can't happen while tabs are still loading.
            showMemSplashScreen(true);

            Call<ProfileRetrieval> networkCall = new WhiteLabelMobileProvider().getmService().getInitialNetworkCall();
            networkCall.enqueue(new Callback<ProfileRetrieval>() {
                @Override
                public void onResponse(Call<ProfileRetrieval> call, Response<ProfileRetrieval> response) {
                    // Any non-2xx answer counts as a lost session: the user is sent to sign-in and
                    // this activity finishes.
                    if (response.isSuccessful()) {
                        Log.d(TAG, "onResponse: I am in working call");
                        loadEverything();

                    } else {
                        Log.d(TAG, "onResponse: I am in 401");
                        returnToLogin();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection) + " C43", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ProfileRetrieval> call, Throwable t) {
                    // On a network failure the splash stays up and nothing else is loaded until
                    // onRestart's check succeeds.
                    Log.e(TAG, "onFailure: ", t.fillInStackTrace());

                }
            });
        }
        else
        {
            // Without authorization no layout is set and no request is made.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection) + " C44", Toast.LENGTH_LONG).show();
        }

    }



    /**
     * Binds the rest of the layout, reads the membership extras from the launching intent and
     * starts every load. It runs once per successful session check, either from onCreate or from
     * onRestart when onCreate's check never succeeded. getWhiteLabelPref is called last because it
     * recolours views that are only bound here.
     */
    private void loadEverything()
    {
        iv_splash_screen_logo = findViewById(R.id.iv_splash_screen_logo);
        pbLoadMemActivity = findViewById(R.id.pb_load_activity);
        // Made visible before the chain starts; each of the five chain steps calls
        // Utils.incrementProgressBy on it when the step begins.
        pbLoadMemActivity.setVisibility(View.VISIBLE);
        cl_mem_main_activity = findViewById(R.id.cl_mem_main_activity);
        mToolbar = findViewById(R.id.membership_toolbar);
        fab_main = findViewById(R.id.fab_main);
        fab_fb = findViewById(R.id.fab_fb);
        fab_ig = findViewById(R.id.fab_ig);
        fab_twitter = findViewById(R.id.fab_twitter);
        fab_internet = findViewById(R.id.fab_internet);
        fab_pinterest = findViewById(R.id.fab_pinterest);
        fab_yelp = findViewById(R.id.fab_yelp);
        fab_youtube = findViewById(R.id.fab_youtube);
        // The foursquare button and its container use the fab_fourth ids, and onClick matches on
        // that same id.
        fab_foursquare = findViewById(R.id.fab_fourth);
        fab_yellowpages = findViewById(R.id.fab_yellowpages);
        fab_tripadvisor = findViewById(R.id.fab_tripadvisor);

        fl_fab_fb = findViewById(R.id.fl_fab_fb);
        fl_fab_ig = findViewById(R.id.fl_fab_ig);
        fl_fab_twitter = findViewById(R.id.fl_fab_twitter);
        fl_fab_pinterest= findViewById(R.id.fl_fab_pinterest);
        fl_fab_yelp = findViewById(R.id.fl_fab_yelp);
        fl_fab_youtube = findViewById(R.id.fl_fab_youtube);
        fl_fab_foursquare = findViewById(R.id.fl_fab_fourth);
        fl_fab_yellowpages = findViewById(R.id.fl_fab_yellowpages);
        fl_fab_tripadvisor = findViewById(R.id.fl_fab_tripadvisor);
        fl_fab_internet = findViewById(R.id.fl_fab_internet);

        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        // One listener, this activity's onClick, serves the main button and all ten mini buttons
        // and dispatches on the view id.
        fab_main.setOnClickListener(this);
        fab_fb.setOnClickListener(this);
        fab_ig.setOnClickListener(this);
        fab_twitter.setOnClickListener(this);
        fab_internet.setOnClickListener(this);
        fab_pinterest.setOnClickListener(this);
        fab_yelp.setOnClickListener(this);
        fab_youtube.setOnClickListener(this);
        fab_foursquare.setOnClickListener(this);
        fab_yellowpages.setOnClickListener(this);
        fab_tripadvisor.setOnClickListener(this);



        tvBalance = findViewById(R.id.tv_act_mem_balance);
        flFragmentMemContainer = findViewById(R.id.fl_fragment_mem_container);
        rl_mem_balance = findViewById(R.id.rl_mem_balance);
        ibMemberCancel = findViewById(R.id.ib_member_cancel);
        ibMemberShare = findViewById(R.id.ib_mem_share);

        Log.d(TAG, "onCreate: getlongitude"+ mAppPreferenceTools.getLatitude());
        Log.d(TAG, "onCreate: getlatitude" +mAppPreferenceTools.getLongtitude());

        Intent data = getIntent();

        tabLayout = findViewById(R.id.tabLayout_members);
        viewPager = findViewById(R.id.viewpager_members);
        // The adapter starts with no pages. Tabs are added one at a time as the chain's responses
        // arrive, and tabLayoutOptions sizes the bar only after the last step.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        tvCompanyName = findViewById(R.id.tv_member_title);
        String title = data.getStringExtra("company_name");
        // getStringExtra gives null when the extra is absent, and that null would then be sent
        // with every feature request.
        company_id = data.getStringExtra("company_id");

        Log.d(TAG, "membershipid "+company_id);
        tvCompanyName.setText(title);
        String companyLogo = data.getStringExtra("company_logo");

        //This is to get the iv_splash_screen_logo
        Picasso.get().load(companyLogo).into(iv_splash_screen_logo);



        // Same navigation as Back with no overlay open: CLEAR_TOP with SINGLE_TOP goes back to an
        // existing MainActivity below this screen.
        ibMemberCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MembershipActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }
        });

        // Opens the balance fragment over the tabs. replace leaves at most one fragment from this
        // path in the container, and Back only hides the container without removing the fragment.
        tvBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flFragmentMemContainer.setVisibility(View.VISIBLE);
                clMemMain.setVisibility(View.INVISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_mem_container, BalanceFragment.newInstance(company_id)).commit();
        }
        });

        // Shares whatever referralLink holds at the moment of the tap as plain text, through a
        // chooser.
        ibMemberShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, referralLink);

                //Launch share menu
                startActivity(Intent.createChooser(share, getResources().getString(R.string.how_to_share_referral)));
            }
        });

        // The referral and social media requests run alongside the balance request and don't
        // affect the tab chain; only the balance request, called with true, starts it.
        loadMemReferralLink();
        loadMemSocialMedia();

        loadMembershipBalance(company_id, true);
        getWhiteLabelPref();
    }

    /**
     * An open overlay (balance or map) is closed first. Only with no overlay does Back return to
     * MainActivity. Before loadEverything has run there is no overlay.
     */
    @Override
    public void onBackPressed() {
        if(flFragmentMemContainer != null && flFragmentMemContainer.getVisibility() == View.VISIBLE)
        {
            flFragmentMemContainer.setVisibility(View.GONE);
            clMemMain.setVisibility(View.VISIBLE);

        }
        else
        {


            Intent i = new Intent(getBaseContext(), MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);

        }
    }

    @Override
    public void onResume() {

        super.onResume();


    }

    /**
     * Fetches the balance feature, stores points and currency symbol in preferences and writes the
     * balance bar text. With isOnCreate true a successful response also starts the tab chain at
     * offers, while an unsuccessful response or a failure never starts it. Example: points 120,
     * gift card 15 and symbol "$" give the three format arguments "120", "15" and "$" for the
     * membership_balance string.
     */
    public void loadMembershipBalance(String company_id, final Boolean isOnCreate) {

        Call<MembershipFeatures> memBalanceCall = new WhiteLabelMobileProvider().getmService().getMemberFeatures(company_id, "balance");
        memBalanceCall.enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MembershipFeatures membershipFeatures = response.body();
                    mBalance = membershipFeatures.getIncluded().getBalance();

                    //Save the values to be used from the balance fragment
                    balance_points = String.valueOf(mBalance.getPoints());
                    balance_giftCard = String.valueOf(mBalance.getGiftcard());
                    // The symbol is saved first and then read back from preferences, so the
                    // balance text uses whatever the preference store returns for it.
                    currencySymbol = membershipFeatures.getData().getSettings().getCurrency().getSymbol();
                    mAppPreferenceTools.saveMemberPointBalance(balance_points);
                    mAppPreferenceTools.saveMemberCurrencySymbol(currencySymbol);
                    currencySymbol = mAppPreferenceTools.getMemberCurrencySymbol();


                    Log.d(TAG, "onResponse: balance"+ balance_points);
                    Log.d(TAG, "onResponse: balance"+ balance_giftCard);
                    tvBalance.setText(getResources().getString(R.string.membership_balance, balance_points, balance_giftCard, currencySymbol));
                    // Only the initial load goes on to offers; refreshes from onRestart or from
                    // the balance fragment just update the text.
                    if(isOnCreate) {
                        loadMemOffers();
                    }

                } else
                {
                    Log.d(TAG, "onResponse: loadMembalance is unsuccessful " + response.toString());
                }
            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Toast.makeText(MembershipActivity.this, getResources().getString(R.string.no_internet_connection) + " C45", Toast.LENGTH_LONG).show();
                Log.e(TAG, "onFailure: ",t.fillInStackTrace() );
            }
        });
    }


    /**
     * Builds a new provider and requests one feature of the current membership by its key.
     * company_id is read at call time, so this must run after loadEverything has set it.
     */
    private Call<MembershipFeatures> initNetwork(String key)
    {
        WhiteLabelMobileService mService = new WhiteLabelMobileProvider().getmService();

        return mService.getMemberFeatures(company_id, key);
    }


    /**
     * Third chain step. Adds the gift card tab for a non-empty list, and moves on to products in
     * all three outcomes (success, unsuccessful response, failure).
     */
    private void loadMemGiftCard()
    {
        Utils.incrementProgressBy(pbLoadMemActivity);
        Call<MembershipFeatures> result = initNetwork("giftcards");

        result.enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MembershipFeatures membershipFeatures = response.body();
                    lstMemGiftCard = membershipFeatures.getIncluded().getGiftcards();
                    if (!lstMemGiftCard.isEmpty()) {
                        adapter.addFragment(GiftCardsFragment.newInstance(company_id), getString(R.string.giftcards_title));
                    } else {
                        Log.d(TAG, "onResponse: giftcard empty");
                        // For an empty list a new instance is passed along with the title to
                        // removeFragment; the title is the same one addFragment would have used.
                        adapter.removeFragment(GiftCardsFragment.newInstance(company_id), getString(R.string.giftcards_title));

                    }

                    loadMemProducts();
                } else {
                    Log.e(TAG, "onResponse: loadMemGiftCard is unsuccessful " + response.toString());
                    loadMemProducts();
                }

            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                loadMemProducts();
                Toast.makeText(MembershipActivity.this, getResources().getString(R.string.no_internet_connection) + " C46", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Second chain step. Unlike the other steps it uses the catalog endpoint, which has its own
     * response type. It passes balance_points, which was set before the chain started, into the
     * rewards tab, and moves on to gift cards in every outcome.
     */
    private void loadMemRewards()
    {

        Utils.incrementProgressBy(pbLoadMemActivity);
        WhiteLabelMobileService mService = new WhiteLabelMobileProvider().getmService();

        // Asks the catalog endpoint to include the catalog items together with the balance, and to
        // add the branch relationship.
        Map<String, String> queries = new HashMap<>();
        queries.put("include", "catalog_items,balance");
        queries.put("relationships", "branch");

        Call<MembershipCatalogItem> result =  mService.getMemberCatalogItems(company_id, queries);

        result.enqueue(new Callback<MembershipCatalogItem>() {
            @Override
            public void onResponse(Call<MembershipCatalogItem> call, Response<MembershipCatalogItem> response) {
                if (response.isSuccessful() && response.body() != null)
                {
                    MembershipCatalogItem membershipCatalogItem = response.body();
                    lstMemRewards = membershipCatalogItem.getIncluded().getCatalogItems();
                    if(!lstMemRewards.isEmpty()) {
                        adapter.addFragment(RewardsFragment.newInstance(company_id, balance_points), getString(R.string.rewards_title));
                    }
                    else
                    {
                        adapter.removeFragment(RewardsFragment.newInstance(company_id, balance_points), getString(R.string.rewards_title));

                    }

                    loadMemGiftCard();
                }
                else
                {
                    Log.e(TAG, "onResponse: loadMemRewards is unsuccessful " + response.toString());
                    loadMemGiftCard();
                }
            }

            @Override
            public void onFailure(Call<MembershipCatalogItem> call, Throwable t) {
                Log.e(TAG, "onFailure: ",t.fillInStackTrace() );
                loadMemGiftCard();
                Toast.makeText(MembershipActivity.this, getResources().getString(R.string.no_internet_connection) + " C47", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Fourth chain step. Adds the products tab for a non-empty list and moves on to locations in
     * every outcome.
     */
    private void loadMemProducts()
    {
        Utils.incrementProgressBy(pbLoadMemActivity);
        Call<MembershipFeatures> result = initNetwork("products");

        result.enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response)
            {
                if (response.isSuccessful() && response.body() != null)
                {
                    MembershipFeatures membershipFeatures = response.body();
                    lstMemProducts = membershipFeatures.getIncluded().getProducts();
                    if(!lstMemProducts.isEmpty())
                    {
                        adapter.addFragment(ProductsFragment.newInstance(company_id), getString(R.string.products_title));
                    }
                    else
                    {

                        adapter.removeFragment(ProductsFragment.newInstance(company_id), getString(R.string.products_title));

                    }


                    loadMemLocations();
                }
                else
                {
                    Log.e(TAG, "onResponse: loadMemProducts is unsuccessful " + response.toString());
                    loadMemLocations();
                }

            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Log.e(TAG, "onFailure: ",t.fillInStackTrace() );
                loadMemLocations();
                Toast.makeText(MembershipActivity.this, getResources().getString(R.string.no_internet_connection) + " C48", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Last chain step. All four outcomes end with tabLayoutOptions and then hiding the splash, so
     * the tab bar is sized only after every earlier step has had its chance to add a tab. The
     * stored longitude is passed before the latitude.
     */
    private void loadMemLocations() {
        Utils.incrementProgressBy(pbLoadMemActivity);
        Call<MembershipFeatures> result = initNetwork("branches");

        result.enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MembershipFeatures membershipFeatures = response.body();
                    lstMemLocations = membershipFeatures.getIncluded().getBranches();

                    if (!lstMemLocations.isEmpty()) {
                        adapter.addFragment(LocationsFragment.newInstance(company_id, mAppPreferenceTools.getLongtitude(),mAppPreferenceTools.getLatitude()), getString(R.string.locations_title));
                        tabLayoutOptions();
                        showMemSplashScreen(false);


                    } else {
                        adapter.removeFragment(LocationsFragment.newInstance(company_id, mAppPreferenceTools.getLongtitude(),mAppPreferenceTools.getLatitude()), getString(R.string.locations_title));
                        tabLayoutOptions();
                        showMemSplashScreen(false);

                    }
                } else {
                    Log.e(TAG, "onResponse: loadMemLocations result is unsuccessful " + response.toString());
                    tabLayoutOptions();
                    showMemSplashScreen(false);
                }

            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                tabLayoutOptions();
                showMemSplashScreen(false);
                Toast.makeText(MembershipActivity.this, getResources().getString(R.string.no_internet_connection) + " C49", Toast.LENGTH_LONG).show();

            }

        });

    }

    /**
     * First chain step, started only by a successful initial balance response. Adds the offers tab
     * for a non-empty list and moves on to rewards in every outcome.
     */
    private void loadMemOffers()
    {
        Utils.incrementProgressBy(pbLoadMemActivity);
        Call<MembershipFeatures> result = initNetwork("offers");

        result.enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response) {
                if (response.isSuccessful() && response.body() != null)
                {
                    MembershipFeatures membershipFeatures = response.body();
                    lstMemOffers =  membershipFeatures.getIncluded().getOffers();

                    if (!lstMemOffers.isEmpty()) {
                        adapter.addFragment(OffersFragment.newInstance(company_id), getString(R.string.offers_title));
                    } else {
                        adapter.removeFragment(OffersFragment.newInstance(company_id), getString(R.string.offers_title));
                    }
                    loadMemRewards();
                }
                else
                {
                    Log.e(TAG, "onResponse: loadMemOffers result is unsuccessful " + response.toString());
                    loadMemRewards();
                }

            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Log.e(TAG, "onFailure: ",t.fillInStackTrace() );
                loadMemRewards();
                Toast.makeText(MembershipActivity.this, getResources().getString(R.string.no_internet_connection) + " C50", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Picks the tab mode and the ViewPager offscreen limit from the number of tabs. Counts 1 to 3
     * use fixed tabs, and counts 4 and 5 use scrollable ones with a limit of count minus one, so
     * every page stays alive; for example 4 tabs give a limit of 3. A count of 0 or more than 5
     * falls to the default: scrollable with a limit of 2.
     */
    private void tabLayoutOptions()
    {

        int count =  adapter.getCount();
        Log.d("adaptergetcount", "yo " + adapter.getCount());


        switch(count)
        {
            case 1:
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                viewPager.setOffscreenPageLimit(1);
                break;

            case 2:
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                viewPager.setOffscreenPageLimit(1);
                break;

            case 3:
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                viewPager.setOffscreenPageLimit(2);
                break;

            case 4:
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                viewPager.setOffscreenPageLimit(3);
                break;

            case 5:
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                viewPager.setOffscreenPageLimit(4);
                break;

            default:
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                viewPager.setOffscreenPageLimit(2);
        }


    }

    /**
     * Uses only the first referral program's link. An empty list makes the share button INVISIBLE,
     * so it keeps its layout space. An unsuccessful response or a failure shows a toast and leaves
     * the button visible.
     */
    private void loadMemReferralLink()   {

        Call<MembershipFeatures> memRefCall = new WhiteLabelMobileProvider().getmService().getMemberFeatures(company_id, "referral_programs");
        memRefCall.enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MembershipFeatures membershipFeatures = response.body();
                    final List<ReferralProgram> referralProgramList = membershipFeatures.getIncluded().getReferralPrograms();
                    if(!referralProgramList.isEmpty()) {
                        Log.i(TAG, "referral link: " + referralProgramList.get(0).getReferralLink());
                        referralLink = referralProgramList.get(0).getReferralLink();
                    }
                    else
                    {
                        ibMemberShare.setVisibility(View.INVISIBLE);
                    }
                } else {
                    Log.e(TAG, "onResponse: loadMemReferralLink is unsuccessful " + response.toString());
                    Toast.makeText(MembershipActivity.this, getResources().getString(R.string.generic_error_response) + " E10", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Log.e(TAG, "onFailure: cannot retrieve referral link" , t.fillInStackTrace());
                Toast.makeText(MembershipActivity.this, getResources().getString(R.string.generic_error_response) + " E11", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Loads the membership's social media links and shows a fab for each of them
     */
    private void loadMemSocialMedia() {



        Call<MembershipFeatures> memSocCall = new WhiteLabelMobileProvider().getmService().getMemberFeatures(company_id, "social_media");
        memSocCall.enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MembershipFeatures membershipFeatures = response.body();
                    final List<SocialMedium> socialMediums = membershipFeatures.getIncluded().getSocialMedia();
                    // Each entry's icon string is lowercased and checked against the keywords in a
                    // fixed order, and the first match wins. Any entry matching none of them goes
                    // to the internet button. A later entry of the same kind overwrites the
                    // earlier link and icon. Example: an icon string containing "Facebook"
                    // lowercases to "facebook" and fills the facebook button, even if it also
                    // contains "twitter".
                    for (SocialMedium eachSocialMedia : socialMediums) {

                        if (eachSocialMedia.getIcon().toLowerCase().contains("facebook")) {
                            fb_link = eachSocialMedia.getUrl();
                            fb_icon = eachSocialMedia.getIcon();
                            Picasso.get().load(fb_icon).transform(transformation).into(fab_fb);

                            Log.d(TAG, "onResponse: fblink " + fb_link);
                            fl_fab_fb.setVisibility(View.VISIBLE);
                            hasFbfab = true;

                        }
                        else if (eachSocialMedia.getIcon().toLowerCase().contains("twitter")) {
                            twitter_link = eachSocialMedia.getUrl();
                            twitter_icon = eachSocialMedia.getIcon();
                            Picasso.get().load(twitter_icon).transform(transformation).into(fab_twitter);

                            Log.d(TAG, "onResponse: twitter " + twitter_link);
                            fl_fab_twitter.setVisibility(View.VISIBLE);
                            hasTwitterFab = true;
                        } else if (eachSocialMedia.getIcon().toLowerCase().contains("instagram")) {
                            ig_link = eachSocialMedia.getUrl();
                            ig_icon = eachSocialMedia.getIcon();
                            Picasso.get().load(ig_icon).transform(transformation).into(fab_ig);

                            Log.d(TAG, "onResponse: ig " + ig_link);
                            fl_fab_ig.setVisibility(View.VISIBLE);
                            hasIgFab = true;
                        }
                        else if (eachSocialMedia.getIcon().toLowerCase().contains("pinterest")) {
                            pinterest_link = eachSocialMedia.getUrl();
                            pinterest_icon = eachSocialMedia.getIcon();
                            Picasso.get().load(pinterest_icon).transform(transformation).into(fab_pinterest);

                            Log.d(TAG, "onResponse: pint " + pinterest_link);
                            fl_fab_pinterest.setVisibility(View.VISIBLE);
                            hasPinterestFab = true;
                        }
                        else if (eachSocialMedia.getIcon().toLowerCase().contains("yelp")) {
                            yelp_link = eachSocialMedia.getUrl();
                            yelp_icon = eachSocialMedia.getIcon();
                            Picasso.get().load(yelp_icon).transform(transformation).into(fab_yelp);

                            Log.d(TAG, "onResponse: yelp " + yelp_link);
                            fl_fab_yelp.setVisibility(View.VISIBLE);
                            hasYelpFab = true;
                        }
                        else if (eachSocialMedia.getIcon().toLowerCase().contains("youtube")) {
                            youtube_link = eachSocialMedia.getUrl();
                            youtube_icon = eachSocialMedia.getIcon();
                            Picasso.get().load(youtube_icon).transform(transformation).into(fab_youtube);

                            Log.d(TAG, "onResponse: youtube " + youtube_link);
                            fl_fab_youtube.setVisibility(View.VISIBLE);
                            hasYoutubeFab = true;

                        }
                        else if (eachSocialMedia.getIcon().toLowerCase().contains("foursquare")) {
                            foursquare_link = eachSocialMedia.getUrl();
                            foursquare_icon = eachSocialMedia.getIcon();
                            Picasso.get().load(foursquare_icon).transform(transformation).into(fab_foursquare);

                            Log.d(TAG, "onResponse: foursquare " + foursquare_link);
                            fl_fab_foursquare.setVisibility(View.VISIBLE);
                            hasFoursquareFab = true;
                        }

                        else if (eachSocialMedia.getIcon().toLowerCase().contains("yellow_pages")) {
                            yellowPages_link = eachSocialMedia.getUrl();
                            yellowPages_icon = eachSocialMedia.getIcon();
                            Picasso.get().load(yellowPages_icon).transform(transformation).into(fab_yellowpages);

                            Log.d(TAG, "onResponse: yellowpages " + yellowPages_link);
                            fl_fab_yellowpages.setVisibility(View.VISIBLE);
                            hasYellowPagesFab = true;
                        }
                        else if (eachSocialMedia.getIcon().toLowerCase().contains("trip_advisor")) {
                            tripAdvisor_link = eachSocialMedia.getUrl();
                            tripAdvisor_icon = eachSocialMedia.getIcon();
                            Picasso.get().load(tripAdvisor_icon).transform(transformation).into(fab_tripadvisor);

                            Log.d(TAG, "onResponse: ig " + tripAdvisor_link);
                            fl_fab_tripadvisor.setVisibility(View.VISIBLE);
                            hasTripadvisorFab = true;
                        }


                        else {
                            internet_link = eachSocialMedia.getUrl();
                            internet_icon = eachSocialMedia.getIcon();
                            Log.d(TAG, "onResponse: internet " + internet_link);
                            Picasso.get().load(internet_icon).transform(transformation).into(fab_internet);
                            fl_fab_internet.setVisibility(View.VISIBLE);
                            hasInternetFab = true;
                        }
                    }

                    // The final else takes every unmatched entry, so any non-empty list sets at
                    // least one flag; this test therefore passes only for an empty list.
                    if (!hasTwitterFab && !hasIgFab && !hasFbfab && !hasInternetFab && !hasPinterestFab && !hasYelpFab && !hasYoutubeFab && !hasFoursquareFab && !hasYellowPagesFab && !hasTripadvisorFab) {
                        Log.d(TAG, "onResponse: all false " + hideFabMain);
                        hideFabMain = true;
                    }

                } else {
                    Log.e(TAG, "onResponse: loadMemSocialMedia is unsuccessful " + response.toString());
                    Toast.makeText(MembershipActivity.this, getResources().getString(R.string.generic_error_response) + " E12", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Log.e(TAG, "onFailure: cannot retrieve social media" , t.fillInStackTrace());
                Toast.makeText(MembershipActivity.this, getResources().getString(R.string.generic_error_response) + " E13", Toast.LENGTH_LONG).show();

            }
        });
    }


    /**
     * Each mini button passes its stored link twice to Utils.getSocialMediaIntent. A link is
     * stored only for kinds that were found, and only their containers were made visible.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.fab_main:
                animateFAB();
                break;
            case R.id.fab_fb:
                startActivity(Utils.getSocialMediaIntent(this, fb_link, fb_link));
                break;
            case R.id.fab_ig:
                startActivity(Utils.getSocialMediaIntent(this, ig_link, ig_link));
                break;
            case R.id.fab_twitter:
                startActivity(Utils.getSocialMediaIntent(this, twitter_link, twitter_link));
                break;
            case R.id.fab_internet:
                startActivity(Utils.getSocialMediaIntent(this, internet_link, internet_link));
                break;

            case R.id.fab_pinterest:
                startActivity(Utils.getSocialMediaIntent(this, pinterest_link, pinterest_link));
                break;

            case R.id.fab_yelp:
                startActivity(Utils.getSocialMediaIntent(this, yelp_link, yelp_link));
                break;

            case R.id.fab_youtube:
                startActivity(Utils.getSocialMediaIntent(this, youtube_link, youtube_link));
                break;

            case R.id.fab_fourth:
                startActivity(Utils.getSocialMediaIntent(this, foursquare_link, foursquare_link));
                break;

            case R.id.fab_yellowpages:
                startActivity(Utils.getSocialMediaIntent(this, yellowPages_link, yellowPages_link));
                break;

            case R.id.fab_tripadvisor:
                startActivity(Utils.getSocialMediaIntent(this, tripAdvisor_link, tripAdvisor_link));
                break;
        }
    }

    /**
     * Toggles the mini buttons. Visibility changes only on the containers whose has-flag is set,
     * while the open or close animation and the clickable state are applied to all ten buttons.
     * isFabOpen flips at the end, so two taps in a row return to the starting state.
     */
    private void animateFAB() {
        if (isFabOpen) {

            if(hasIgFab)
            fl_fab_ig.setVisibility(View.GONE);

            if(hasTwitterFab)
            fl_fab_twitter.setVisibility(View.GONE);

            if(hasFbfab)
            fl_fab_fb.setVisibility(View.GONE);

            if(hasPinterestFab)
            fl_fab_pinterest.setVisibility(View.GONE);

            if(hasYelpFab)
            fl_fab_yelp.setVisibility(View.GONE);

            if(hasYoutubeFab)
            fl_fab_youtube.setVisibility(View.GONE);

            if(hasFoursquareFab)
            fl_fab_foursquare.setVisibility(View.GONE);

            if(hasYellowPagesFab)
            fl_fab_yellowpages.setVisibility(View.GONE);

            if(hasTripadvisorFab)
            fl_fab_tripadvisor.setVisibility(View.GONE);

            if(hasInternetFab)

            fl_fab_internet.setVisibility(View.GONE);

            fab_fb.startAnimation(fab_close);
            fab_fb.setClickable(false);
            fab_ig.startAnimation(fab_close);
            fab_ig.setClickable(false);
            fab_twitter.startAnimation(fab_close);
            fab_twitter.setClickable(false);
            fab_pinterest.startAnimation(fab_close);
            fab_pinterest.setClickable(false);
            fab_yelp.startAnimation(fab_close);
            fab_yelp.setClickable(false);
            fab_youtube.startAnimation(fab_close);
            fab_youtube.setClickable(false);
            fab_foursquare.startAnimation(fab_close);
            fab_foursquare.setClickable(false);
            fab_yellowpages.startAnimation(fab_close);
            fab_yellowpages.setClickable(false);
            fab_tripadvisor.startAnimation(fab_close);
            fab_tripadvisor.setClickable(false);
            fab_internet.startAnimation(fab_close);
            fab_internet.setClickable(false);

            isFabOpen = false;
            Log.d("animation", "I am here close");
        } else {

            if(hasIgFab)
            fl_fab_ig.setVisibility(View.VISIBLE);

            if(hasTwitterFab)
            fl_fab_twitter.setVisibility(View.VISIBLE);

            if(hasFbfab)
            fl_fab_fb.setVisibility(View.VISIBLE);

            if(hasPinterestFab)
            fl_fab_pinterest.setVisibility(View.VISIBLE);

            if(hasYelpFab)
            fl_fab_yelp.setVisibility(View.VISIBLE);

            if(hasYoutubeFab)
            fl_fab_youtube.setVisibility(View.VISIBLE);

            if(hasFoursquareFab)
            fl_fab_foursquare.setVisibility(View.VISIBLE);

            if(hasYellowPagesFab)
            fl_fab_yellowpages.setVisibility(View.VISIBLE);

            if(hasTripadvisorFab)
            fl_fab_tripadvisor.setVisibility(View.VISIBLE);

            if(hasInternetFab)
            fl_fab_internet.setVisibility(View.VISIBLE);

            fab_fb.startAnimation(fab_open);
            fab_fb.setClickable(true);
            fab_ig.startAnimation(fab_open);
            fab_ig.setClickable(true);
            fab_twitter.startAnimation(fab_open);
            fab_twitter.setClickable(true);
            fab_pinterest.startAnimation(fab_open);
            fab_pinterest.setClickable(true);
            fab_yelp.startAnimation(fab_open);
            fab_yelp.setClickable(true);
            fab_youtube.startAnimation(fab_open);
            fab_youtube.setClickable(true);
            fab_foursquare.startAnimation(fab_open);
            fab_foursquare.setClickable(true);
            fab_yellowpages.startAnimation(fab_open);
            fab_yellowpages.setClickable(true);
            fab_tripadvisor.startAnimation(fab_open);
            fab_tripadvisor.setClickable(true);
            fab_internet.startAnimation(fab_open);
            fab_internet.setClickable(true);
            isFabOpen = true;
            Log.d("animation", "I am here oopen");
        }

    }

    /**
     * true hides the main button and false shows it; onScrollChange and onClickPaypal both choose
     * the value through this method.
     */
    private  void actionHideFabMain(boolean iSHidden)
    {
        if(iSHidden) {
            Log.d(TAG, "actionHideFabMain: I am mem hidden");
            fab_main.hide();
        }
        else
        {
            Log.d(TAG, "actionHideFabMain: I am not mem hidden");

            fab_main.show();
        }

    }

    /**
     * Applies the white-label colours to the toolbar, tabs, main button, backgrounds, balance
     * text, progress bar and share icon. It must run after loadEverything binds these views;
     * before that they are all null.
     */
    @Override
    public void getWhiteLabelPref() {

        mAppColors.changeFragToolbarColor(mToolbar, ibMemberCancel, tvCompanyName);
        mAppColors.changeTabColor(tabLayout, true);
        mAppColors.changeFABColor(fab_main);
        mAppColors.changeBackgroundColor(cl_mem_main_activity);
        mAppColors.changeTextColorAccent(tvBalance);
        mAppColors.getProgrssBarColor(pbLoadMemActivity);
        mAppColors.changeBackgroundColorRelative(rl_mem_balance);
        mAppColors.changeImagenButtonIcon(ibMemberShare);

    }

    /**
     * Runs before onCreate. Reads the stored language from the app_preference file, defaulting to
     * "en", and wraps the base context so this activity's resources resolve in that language.
     */
    @Override
    protected void attachBaseContext(Context context) {
        Log.d(TAG, "attachBaseContext: I am here");
        SharedPreferences preferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
        String language = preferences.getString("pref_user_language", "en");
        Log.d(TAG, "attachBaseContext: langua " + language);
        super.attachBaseContext(MyContextWrapper.wrap(context, language));
    }

    /**
     * true shows the splash over the hidden content and locks portrait. false removes the splash,
     * shows the content and frees the orientation again.
     */
    private void showMemSplashScreen(boolean isShown)
    {
        if(isShown) {
            fl_splash_mem_screen.setVisibility(View.VISIBLE);
            clMemMain.setVisibility(View.INVISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            fl_splash_mem_screen.setVisibility(View.GONE);
            clMemMain.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Landscape swaps the tabs for a full-screen QR code of the stored member code, and portrait
     * swaps back. This relies on the activity handling orientation changes itself rather than
     * being recreated. Without a sign-in no layout exists, so there is nothing to swap.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (clMemMain == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Log.d(TAG, "onConfigurationChanged: landscape");
            clMemMain.setVisibility(View.INVISIBLE);
            fl_qr_code_mem.setVisibility(View.VISIBLE);
            Bitmap bitmap = Utils.getQrCode(mAppPreferenceTools.getQrCode());
            mIvQrCode.setImageBitmap(bitmap);
            String number = mAppPreferenceTools.getQrCode();
            // Groups the first nine characters in threes: "123456789" becomes "123 456 789". The
            // stored code needs at least nine characters, and any characters after the ninth are
            // not shown.
            String qr_code = number.substring(0,3)+" "+number.substring(3,6)+" "+number.substring(6,9);
            mTvQrCode.setText(qr_code);

        }
        else
        {
            clMemMain.setVisibility(View.VISIBLE);
            fl_qr_code_mem.setVisibility(View.GONE);
            Log.d(TAG, "onConfigurationChanged: portrait");
        }

    }

    /**
     * Called from LocationsFragment. Adds the map fragment for this membership into the overlay
     * container and hides the tabs; onBackPressed hides the container again. This path uses add,
     * while the balance overlay uses replace.
     */
    @Override
    public void showMapsLocation() {
        Log.i(TAG, "Calling GoogleMaps locations from the MembershipActivity");

        flFragmentMemContainer.setVisibility(View.VISIBLE);
        clMemMain.setVisibility(View.INVISIBLE);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_mem_container, GoogleMapsLocationsFragment.newInstance(company_id)).commit();

    }

    /**
     * Registers this activity as the map callback on each LocationsFragment as it attaches,
     * including instances the fragment manager creates again itself, so showMapsLocation is
     * reachable from any of them.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof LocationsFragment) {
            ((LocationsFragment) fragment).setShowGoogleMapsLocation(this);
        }
    }
}
