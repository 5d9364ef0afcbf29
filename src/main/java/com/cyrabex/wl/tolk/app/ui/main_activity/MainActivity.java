/*
 * Runs start-up as a chain of asynchronous calls, where each callback starts the next step:
 * business settings, then the sign-in check and profile, then view binding, then the balance, then
 * the tabs. A splash frame covers the content until loadTabs hides it. The preference store is the
 * shared state. The settings call writes branding, business details and currency, the profile call
 * writes the QR code and language, and the balance call writes the points. Later steps read these
 * back, such as the title, the balance text and the social media tab's business id. Most view
 * fields are bound only in loadEverything, so code using them must not run before it.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.ViewPagerAdapter;
import com.cyrabex.wl.tolk.app.adapters.right_drawer_adapters.RecyclerViewMessagesAdapter;
import com.cyrabex.wl.tolk.app.adapters.right_drawer_adapters.RecyclerViewNotificationsAdapter;
import com.cyrabex.wl.tolk.app.models.balance.Balance;
import com.cyrabex.wl.tolk.app.models.balance.MyBalance;
import com.cyrabex.wl.tolk.app.models.business_settings.Business;
import com.cyrabex.wl.tolk.app.models.business_settings.BusinessSettings;
import com.cyrabex.wl.tolk.app.models.business_settings.Data;
import com.cyrabex.wl.tolk.app.models.messages.MessageData;
import com.cyrabex.wl.tolk.app.models.messages.Messages;
import com.cyrabex.wl.tolk.app.models.notifications.NotificationData;
import com.cyrabex.wl.tolk.app.models.notifications.Notifications;
import com.cyrabex.wl.tolk.app.models.profile_retrieval.ProfileRetrieval;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.ui.SignInActivity;
import com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments.AboutCompanyFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments.BalanceFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments.EmailUpdateFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments.NotificationSettingsFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments.PhoneUpdateFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments.PinUpdateFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments.TransactionHistoryFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.GiftCardsFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.GoogleMapsLocationsFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.LocationsFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.MembershipsFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.OffersFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.ProductsFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.RewardsFragment;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.SocialMediasFragment;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;
import com.cyrabex.wl.tolk.app.utility.HeaderUtils;
import com.cyrabex.wl.tolk.app.utility.MyContextWrapper;
import com.cyrabex.wl.tolk.app.utility.MyFirebaseMessagingService;
import com.cyrabex.wl.tolk.app.utility.PushConstants;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. It fetches the branding, sends a user without a stored sign-in to SignInActivity,
 * checks the token, then hosts the general-mode tabs (fragments created without arguments, and
 * the stored business's social media), the balance bar, the left-drawer screens in an overlay and
 * the right drawer with the messages and notifications.
 */
public class MainActivity extends AppCompatActivity implements
                             OffersFragment.OffersInteractionListener,
                             RewardsFragment.RewardsInteractionListener,
                             GiftCardsFragment.GiftCardInteractionListener,
                             ProductsFragment.ProductsInteractionListener,
                             LocationsFragment.LocationsInteractionListener,
                             LocationsFragment.ShowGoogleMapsLocation,
                             MembershipsFragment.MembershipsInteractionListener,
                             BalanceFragment.OnFragmentInteractionListener,
                             RecyclerViewMessagesAdapter.ClickListener,
                             NavigationView.OnNavigationItemSelectedListener,
                             WhiteLabelPreferences
{

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Preference store shared by every start-up step; it is created in onCreate before any call
     * reads or writes it.
     */
    private AppPreferenceTools mAppPreferenceTools;
    /**
     * Applies branding to views; built from this activity in onCreate.
     */
    private AppColors mAppColors;

    private DrawerLayout drawerLayout;
    /**
     * From here on, the fields stay null until loadEverything assigns them, except the content
     * frames and the splash fields, which onCreate binds.
     */
    private ActionBarDrawerToggle mToggle;
    private Toolbar mToolbar;
    private TextView tvMainTitle;
    private ImageButton ibMainLocation;
    private ImageButton ibMainMessages;
    private NavigationView navigationView;
    private FrameLayout flMainActivity;
    private LinearLayout llMainContent;
    private FrameLayout flFragmentMainContainer;
    private FrameLayout flSplashMainScreen;
    private ImageView ivSplashMainLogo;
    private ProgressBar pbLoadMainActivity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Set in loadTabs; showPushTab treats null as tabs not built yet and does nothing.
     */
    private ViewPagerAdapter adapter;
    private RelativeLayout rlMainBalance;
    private TextView tvBalance;
    private LinearLayout llRightDrawer;
    private TextView tvMessagesTitle;
    private TextView tvNotificationsTitle;
    /**
     * Created with empty lists in loadEverything and refilled by each messages or notifications
     * reply.
     */
    private RecyclerViewMessagesAdapter messagesAdapter;
    private RecyclerViewNotificationsAdapter notificationsAdapter;

    /**
     * The branding is fetched first, because SignInActivity and every screen colour themselves
     * from it; only then is the stored sign-in looked at.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any request is built here; the flag is static, so it stays set for later
        // screens too.
        HeaderUtils.ADD_XAPPKEY_HEADER = true;
        mAppPreferenceTools = new AppPreferenceTools(this);
        mAppColors = new AppColors(this);
        // Inflated once; loadEverything later looks up the remaining views in this same layout.
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout_main);
        flMainActivity = findViewById(R.id.fl_main_activity);
        llMainContent = findViewById(R.id.ll_main_content);
        flFragmentMainContainer = findViewById(R.id.fl_fragment_main_container);
        flSplashMainScreen = findViewById(R.id.fl_splash_main_screen);
        ivSplashMainLogo = findViewById(R.id.iv_splash_main_logo);
        pbLoadMainActivity = findViewById(R.id.pb_load_main_activity);

        // Covers the content before the network chain starts, so nothing half-built shows while
        // loadBusinessSettings, checkSignIn, loadEverything, loadAccountBalance and loadTabs run
        // one after another.
        showMainSplashScreen(true);
        loadBusinessSettings();
    }

    /**
     * Saves the colours, the business details and its currency symbol. Whatever the outcome, the
     * sign-in check follows, so stored branding from an earlier start is used when this call fails.
     */
    private void loadBusinessSettings() {
        // A new WhiteLabelMobileProvider for each request; enqueue runs the call in the
        // background, and Retrofit on Android delivers the callbacks on the main thread, so views
        // can be touched in them.
        new WhiteLabelMobileProvider().getmService().getColors().enqueue(new Callback<BusinessSettings>() {
            @Override
            public void onResponse(Call<BusinessSettings> call, Response<BusinessSettings> response) {
                // Both checks are needed: a 2xx reply can still have an empty body, and a non-2xx
                // reply has a null body() with the error in errorBody().
                if (response.isSuccessful() && response.body() != null) {
                    Data data = response.body().getData();
                    // Saved before checkSignIn is called below, so every later step starts after
                    // the store holds this reply's values.
                    mAppPreferenceTools.saveColors(data.getColors());
                    Business business = data.getBusiness();
                    // Logo and cover are stored as their large image strings, along with id, name
                    // and about; loadEverything shows the name and loadTabs passes the id to the
                    // social media tab.
                    mAppPreferenceTools.saveBusiness(business.getId(), business.getName(), business.getAbout(),
                            business.getLogo().getLarge(), business.getCoverPhoto().getLarge());
                    // The balance reply has no currency; the general-mode prices and balances use
                    // the business's.
                    mAppPreferenceTools.saveCurrencySymbol(business.getSettings().getCurrency().getSymbol());
                } else {
                    Log.e(TAG, "onResponse: loadBusinessSettings is unsuccessful " + response.toString());
                }
                // Called after either branch, and in onFailure too, so a failed settings call does
                // not stop start-up.
                checkSignIn();
            }

            @Override
            public void onFailure(Call<BusinessSettings> call, Throwable t) {
                Log.e(TAG, "onFailure: cannot retrieve the business settings", t.fillInStackTrace());
                checkSignIn();
            }
        });
    }

    /**
     * Without a stored sign-in the user goes to SignInActivity. Otherwise the profile call checks
     * the token, as MembershipActivity does; an error reply (a refused refresh included) leads
     * back to sign-in.
     */
    private void checkSignIn() {
        // Progress moves on here whether or not the user turns out to be signed in.
        Utils.incrementProgressBy(pbLoadMainActivity);
        if (!mAppPreferenceTools.isAuthorized()) {
            // returnToLogin finishes this activity, and the return stops any further start-up
            // here.
            returnToLogin();
            return;
        }
        // Reached only with a stored sign-in; the splash logo view is handed to AppColors while
        // the profile call is pending.
        mAppColors.getBusinessLogo(ivSplashMainLogo);

        // The profile reply is both the token test and the source of the QR code and language.
        new WhiteLabelMobileProvider().getmService().getInitialNetworkCall().enqueue(new Callback<ProfileRetrieval>() {
            @Override
            public void onResponse(Call<ProfileRetrieval> call, Response<ProfileRetrieval> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ProfileRetrieval profileRetrieval = response.body();
                    // Both values are written before loadEverything, so anything started from
                    // there can read them from the store.
                    mAppPreferenceTools.saveQrCode(profileRetrieval.getData().getQrcode());
                    mAppPreferenceTools.saveLanguage(profileRetrieval.getData().getLanguage());
                    loadEverything();
                } else {
                    Log.d(TAG, "onResponse: token refused " + response.toString());
                    // Leaving comes before the toast; the toast uses the application context, so
                    // it still shows after this activity finishes.
                    returnToLogin();
                    // The suffix shows which call failed: C62 here, C63 for the profile's network
                    // failure and C64 for the balance's.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection) + " C62", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProfileRetrieval> call, Throwable t) {
                // The splash stays up, as in MembershipActivity.
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection) + " C63", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * finish() removes this activity, so Back from sign-in does not return to a half-loaded
     * screen; CLEAR_TOP also closes any activities above an existing SignInActivity.
     */
    private void returnToLogin() {
        Intent i = new Intent(getBaseContext(), SignInActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Binds the chrome and the drawers, then loads the balance, which builds the tabs once it has
     * saved the points the rewards read.
     */
    private void loadEverything() {
        // These lookups must come before getWhiteLabelPref and the listeners below, which use
        // these fields.
        mToolbar = findViewById(R.id.main_toolbar);
        tvMainTitle = findViewById(R.id.tv_main_title);
        ibMainLocation = findViewById(R.id.ib_main_location);
        ibMainMessages = findViewById(R.id.ib_main_messages);
        navigationView = findViewById(R.id.nav_view_main);
        tabLayout = findViewById(R.id.tabLayout_main);
        viewPager = findViewById(R.id.viewpager_main);
        rlMainBalance = findViewById(R.id.rl_main_balance);
        tvBalance = findViewById(R.id.tv_main_balance);
        llRightDrawer = findViewById(R.id.ll_right_drawer);
        tvMessagesTitle = findViewById(R.id.tv_right_drawer_messages_title);
        tvNotificationsTitle = findViewById(R.id.tv_right_drawer_notifications_title);

        // Read from the store filled by loadBusinessSettings.
        tvMainTitle.setText(mAppPreferenceTools.getBusinessName());
        // The toggle ties the toolbar's home button to the left drawer; syncState after
        // addDrawerListener makes the icon match the drawer's current state.
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        // Left-drawer choices arrive in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        ibMainLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapsLocation();
            }
        });
        // Both lists are refreshed on each open; the drawer opens at once, and the adapters fill
        // when the replies come back.
        ibMainMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMessages();
                loadNotifications();
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
        // The balance bar opens the same BalanceFragment overlay as the drawer's balance item.
        tvBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverlay(new BalanceFragment());
            }
        });

        RecyclerView rcMessages = findViewById(R.id.rc_right_nav_drawer_messages);
        rcMessages.setLayoutManager(new LinearLayoutManager(this));
        // Empty until the first loadMessages reply; this activity is the click listener and
        // receives onPositionClicked.
        messagesAdapter = new RecyclerViewMessagesAdapter(this, new ArrayList<MessageData>(), this);
        rcMessages.setAdapter(messagesAdapter);
        RecyclerView rcNotifications = findViewById(R.id.rc_right_nav_drawer_notifications);
        rcNotifications.setLayoutManager(new LinearLayoutManager(this));
        notificationsAdapter = new RecyclerViewNotificationsAdapter(this, new ArrayList<NotificationData>());
        rcNotifications.setAdapter(notificationsAdapter);

        // Colours are applied only now, because they style views bound above and mToggle, which is
        // created above.
        getWhiteLabelPref();
        // Saved before the tabs exist, so the locations read it when they load.
        saveDeviceLocation();
        // Messages and notifications load alongside the balance; only the balance callback
        // continues the start-up chain.
        loadMessages();
        loadNotifications();
        // true makes its callbacks call loadTabs, the last start-up step.
        loadAccountBalance(true);
        // The token may have been issued before this member signed in, when onNewToken sent nothing.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                // Only a successful token fetch reaches this listener; a failed fetch sends
                // nothing.
                MyFirebaseMessagingService.sendRegistrationToServer(token);
            }
        });
    }

    /**
     * White label: offers, rewards, gift cards, products, locations and the business's social
     * media. Coalition: the memberships first (each opens MembershipActivity), then the user's
     * offers and rewards.
     */
    private void loadTabs() {
        // The second progress step, after the one in checkSignIn.
        Utils.incrementProgressBy(pbLoadMainActivity);
        // A fresh adapter on each call, using the support fragment manager that also holds the
        // overlays.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The flag picks the tab set; showPushTab uses the same flag to find the Offers tab's
        // index.
        if (ClientConfig.IS_KANGAROO_APP) {
            adapter.addFragment(new MembershipsFragment(), getString(R.string.main_memberships_title));
            adapter.addFragment(new OffersFragment(), getString(R.string.offers_title));
            adapter.addFragment(new RewardsFragment(), getString(R.string.rewards_title));
        } else {
            adapter.addFragment(new OffersFragment(), getString(R.string.offers_title));
            adapter.addFragment(new RewardsFragment(), getString(R.string.rewards_title));
            adapter.addFragment(new GiftCardsFragment(), getString(R.string.giftcards_title));
            adapter.addFragment(new ProductsFragment(), getString(R.string.products_title));
            adapter.addFragment(new LocationsFragment(), getString(R.string.locations_title));
            // The only tab given an argument: the business id saved from the settings reply.
            adapter.addFragment(SocialMediasFragment.newInstance(mAppPreferenceTools.getBusinessId()), getString(R.string.social_media_title));
        }
        viewPager.setAdapter(adapter);
        // Keeps every page alive: n tabs give a limit of n - 1, so 6 tabs give 5 and 3 tabs give
        // 2, and no tab is destroyed and reloaded when swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        tabLayout.setupWithViewPager(viewPager);
        // More than three tabs scroll: the 6-tab set gets MODE_SCROLLABLE and the 3-tab set gets
        // MODE_FIXED.
        tabLayout.setTabMode(adapter.getCount() > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        // A push that launched the activity selects its tab before the splash is lifted.
        showPushTab(getIntent());
        showMainSplashScreen(false);
    }

    /**
     * A push for an offer ("1") opens the Offers tab, any other ("0") the Rewards tab; the
     * fragments find pushOfferId in the intent themselves.
     */
    private void showPushTab(Intent intent) {
        String isOffer = intent.getStringExtra(PushConstants.INTENT_IS_OFFER);
        // A null adapter means the tabs are not built yet, as when onNewIntent arrives first; an
        // intent without the extra leaves the current tab.
        if (adapter == null || isOffer == null) {
            return;
        }
        // Offers sit at index 1 after Memberships when the flag is set, otherwise at 0, and
        // Rewards follows at offersTab + 1; for example, with the flag set, a non-offer push
        // selects 1 + 1 = 2.
        int offersTab = ClientConfig.IS_KANGAROO_APP ? 1 : 0;
        viewPager.setCurrentItem(PushConstants.IS_AN_OFFER.equals(isOffer) ? offersTab : offersTab + 1);
    }

    /**
     * Reached from MembershipActivity's CLEAR_TOP | SINGLE_TOP return. The new intent replaces the
     * old one and its push selects the tab; the fragments read their push extras only when they are
     * created, so a running Offers tab does not open the pushed offer.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls, such as the one in loadTabs if it has not run yet, now see this
        // push.
        setIntent(intent);
        showPushTab(intent);
    }

    /**
     * Public entry for the refresh callbacks; false keeps a refresh from rebuilding the tabs.
     */
    public void loadAccountBalance() {
        loadAccountBalance(false);
    }

    /**
     * GET users/me/?include=balance. Saves the points the rewards compare against and fills the
     * balance bar. When isOnCreate is true the tabs are built next, whatever the outcome.
     */
    private void loadAccountBalance(final boolean isOnCreate) {
        // getIncluded().getBalance() below reads the block that this include value asks for.
        new WhiteLabelMobileProvider().getmService().getBalance("balance").enqueue(new Callback<MyBalance>() {
            @Override
            public void onResponse(Call<MyBalance> call, Response<MyBalance> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Balance balance = response.body().getIncluded().getBalance();
                    String balancePoints = String.valueOf(balance.getPoints());
                    String balanceGiftCard = String.valueOf(balance.getGiftcard());
                    // Stored as text, the same string that the balance bar shows.
                    mAppPreferenceTools.saveBalancePoints(balancePoints);
                    // The format string takes the points, the gift card amount and the currency
                    // symbol saved from the settings reply, in that order.
                    tvBalance.setText(getResources().getString(R.string.membership_balance, balancePoints, balanceGiftCard, mAppPreferenceTools.getCurrencySymbol()));
                } else {
                    Log.e(TAG, "onResponse: loadAccountBalance is unsuccessful " + response.toString());
                }
                // Checked in both callbacks, so a refused or failed balance call still builds the
                // tabs and lifts the splash.
                if (isOnCreate) {
                    loadTabs();
                }
            }

            @Override
            public void onFailure(Call<MyBalance> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                // Only a network failure shows a toast; a non-2xx reply is just logged.
                Toast.makeText(MainActivity.this, getResources().getString(R.string.no_internet_connection) + " C64", Toast.LENGTH_LONG).show();
                if (isOnCreate) {
                    loadTabs();
                }
            }
        });
    }

    /**
     * Refreshes the right drawer's messages; on an error reply or a failure the adapter keeps its
     * current list.
     */
    private void loadMessages() {
        new WhiteLabelMobileProvider().getmService().getMessages().enqueue(new Callback<Messages>() {
            @Override
            public void onResponse(Call<Messages> call, Response<Messages> response) {
                if (response.isSuccessful() && response.body() != null) {
                    messagesAdapter.setMessage(response.body().getData());
                } else {
                    Log.e(TAG, "onResponse: loadMessages is unsuccessful " + response.toString());
                }
            }

            @Override
            public void onFailure(Call<Messages> call, Throwable t) {
                Log.e(TAG, "onFailure: cannot retrieve messages", t.fillInStackTrace());
            }
        });
    }

    /**
     * Same pattern as loadMessages for the notifications: the list is replaced on success and left
     * as it is otherwise.
     */
    private void loadNotifications() {
        new WhiteLabelMobileProvider().getmService().getNotifications().enqueue(new Callback<Notifications>() {
            @Override
            public void onResponse(Call<Notifications> call, Response<Notifications> response) {
                if (response.isSuccessful() && response.body() != null) {
                    notificationsAdapter.setNotification(response.body().getData());
                } else {
                    Log.e(TAG, "onResponse: loadNotifications is unsuccessful " + response.toString());
                }
            }

            @Override
            public void onFailure(Call<Notifications> call, Throwable t) {
                Log.e(TAG, "onFailure: cannot retrieve notifications", t.fillInStackTrace());
            }
        });
    }

    /**
     * Only with the permission granted (the map screen asks for it): the newest last
     * known position of the enabled providers is saved for the distances.
     */
    @SuppressLint("MissingPermission")
    private void saveDeviceLocation() {
        // Without the permission nothing is saved, and any position from an earlier run stays in
        // the store.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location lastLocation = null;
        // getProviders(true) lists only enabled providers, and each may have no cached fix and
        // return null.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newest fix by timestamp: with gps at time 1000 and network at 1500, the
            // network fix is kept.
            if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                lastLocation = location;
            }
        }
        if (lastLocation != null) {
            // Saved as strings through String.valueOf, so 45.5 becomes "45.5"; when no provider
            // had a fix, the old values are left.
            mAppPreferenceTools.saveLatitude(String.valueOf(lastLocation.getLatitude()));
            mAppPreferenceTools.saveLongtitude(String.valueOf(lastLocation.getLongitude()));
        }
    }

    /** The map asks for the location permission; once it is granted the distances can use the position. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runs for any request code and whatever the grant result; saveDeviceLocation's own
        // permission check decides.
        saveDeviceLocation();
        // super still forwards the result to the fragments that asked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        // Each choice creates a new fragment; any id not listed falls to AboutCompanyFragment.
        switch (item.getItemId()) {
            case R.id.nav_main_balance:
                fragment = new BalanceFragment();
                break;
            case R.id.nav_main_transaction_history:
                fragment = new TransactionHistoryFragment();
                break;
            case R.id.nav_main_email_update:
                fragment = new EmailUpdateFragment();
                break;
            case R.id.nav_main_phone_update:
                fragment = new PhoneUpdateFragment();
                break;
            case R.id.nav_main_pin_update:
                fragment = new PinUpdateFragment();
                break;
            case R.id.nav_main_notification_settings:
                fragment = new NotificationSettingsFragment();
                break;
            default:
                fragment = new AboutCompanyFragment();
        }
        // The drawer closes before the overlay is shown; returning true marks the item as
        // selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        showOverlay(fragment);
        return true;
    }

    /**
     * Shows a screen over the tabs. The tabs are hidden rather than removed, so Back restores them.
     */
    private void showOverlay(Fragment fragment) {
        flFragmentMainContainer.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the tab layout's space, so it reappears unchanged.
        llMainContent.setVisibility(View.INVISIBLE);
        // replace drops the previous overlay fragment; nothing is added to the back stack, so Back
        // is handled by onBackPressed hiding the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_main_container, fragment).commit();
    }

    /**
     * An open drawer closes first, then an open overlay (the left-drawer screens and the map call
     * this to close themselves); only then does Back leave.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (drawerLayout.isDrawerVisible(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (flFragmentMainContainer.getVisibility() == View.VISIBLE) {
            // Hiding leaves the last overlay fragment in the container until the next showOverlay
            // replaces it.
            flFragmentMainContainer.setVisibility(View.GONE);
            llMainContent.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called from the toolbar location button and, through ShowGoogleMapsLocation, from
     * LocationsFragment.
     */
    @Override
    public void showMapsLocation() {
        showOverlay(new GoogleMapsLocationsFragment());
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Hands this activity to each LocationsFragment as it attaches, including one restored by
        // the fragment manager.
        if (fragment instanceof LocationsFragment) {
            ((LocationsFragment) fragment).setShowGoogleMapsLocation(this);
        }
    }

    /**
     * Both refresh hooks reload the balance without rebuilding the tabs.
     */
    @Override
    public void updateBalanceFromBalanceFrag() {
        loadAccountBalance();
    }

    @Override
    public void updateBalanceFromRVMessages() {
        loadAccountBalance();
    }

    /**
     * Message taps are only logged.
     */
    @Override
    public void onPositionClicked(int position) {
        Log.d(TAG, "onPositionClicked: message " + position);
    }

    // No floating button here, so the lists' scrolling and PayPal need nothing from the host.
    @Override
    public void offersOnScrollListener(int dy) {
    }

    @Override
    public void rewardsOnScrollListener(int dy) {
    }

    @Override
    public void giftCardsOnScrollListener(int dy) {
    }

    @Override
    public void onClickPaypal(boolean onclick) {
    }

    @Override
    public void productsOnScrollListener(int dy) {
    }

    @Override
    public void locationsOnScrollChange(int dy) {
    }

    @Override
    public void membershipsOnScrollChange(int dy) {
    }

    /**
     * Runs from loadEverything after the views and mToggle exist; it styles the toolbar, tabs,
     * backgrounds, drawers and right-drawer titles through AppColors.
     */
    @Override
    public void getWhiteLabelPref() {
        mAppColors.changeMainToolbarColor(mToolbar, mToggle, tvMainTitle, ibMainLocation);
        mAppColors.changeImagenButtonIcon(ibMainMessages);
        mAppColors.changeTabColor(tabLayout, true);
        mAppColors.changeBackgroundColor(flMainActivity);
        mAppColors.changeBackgroundColorRelative(rlMainBalance);
        mAppColors.changeTextColorAccent(tvBalance);
        mAppColors.changeBackgroundDrawerColor(navigationView);
        mAppColors.changeBackgroundColor(llRightDrawer);
        mAppColors.changeRightDrawerTitleColors(tvMessagesTitle);
        mAppColors.changeRightDrawerTitleColors(tvNotificationsTitle);
    }

    /**
     * While the splash is shown the tabs are hidden; the progress bar moves on each loading step.
     */
    private void showMainSplashScreen(boolean isShown) {
        // Showing makes the content INVISIBLE, while hiding sets the splash to GONE, so only the
        // splash frame leaves the layout.
        if (isShown) {
            flSplashMainScreen.setVisibility(View.VISIBLE);
            llMainContent.setVisibility(View.INVISIBLE);
        } else {
            flSplashMainScreen.setVisibility(View.GONE);
            llMainContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the context with the saved language before anything is inflated, as
     * MembershipActivity does.
     */
    @Override
    protected void attachBaseContext(Context context) {
        // Reads the preferences straight from the context, because attachBaseContext runs before
        // onCreate, when mAppPreferenceTools is not yet set; "en" is used when no language was
        // saved.
        SharedPreferences preferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
        String language = preferences.getString("pref_user_language", "en");
        super.attachBaseContext(MyContextWrapper.wrap(context, language));
    }
}
