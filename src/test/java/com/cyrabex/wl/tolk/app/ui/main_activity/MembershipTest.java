/*
 * Tests the membership side of the app. With IS_KANGAROO_APP set, MainActivity lists the member
 * businesses, and tapping a row's logo starts MembershipActivity with the business's id, name and
 * logo URL as extras. The memberships and business helpers chain these steps, so most tests start
 * from a fully loaded business screen. When a test must control sign-in or server state first, a
 * helper builds the same extras by hand. Tests then check the balance, tabs, overlay and back
 * handling, failed sign-in, sharing and link menus, the landscape QR code, product expansion and
 * branch distance.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cyrabex.wl.tolk.app.AppHost;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.AuthenticationResponseModel;
import com.cyrabex.wl.tolk.app.ui.SignInActivity;
import com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments.MembershipsFragment;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubapi.ApiServer;

/** The coalition build: the memberships tab and one business's screen (jobs 16 to 20). */
public class MembershipTest extends AppHost {

    /**
     * Error toasts are this text plus a space and a code, as the two sign-in tests show with C43
     * and C44.
     */
    private static final String NO_REPLY = "Could not reach the server. Please check your connection and try again.";

    @Test
    public void membershipsTabListsBothBusinessesAndTheLogoOpensOne() throws Exception {
        MainActivity main = memberships();

        TabLayout tabs = main.findViewById(R.id.tabLayout_main);
        assertEquals("Memberships", tabs.getTabAt(0).getText().toString());
        assertEquals("Tolk Café", text(row(main, 0), R.id.membership_title));
        assertEquals("Northside Books", text(row(main, 1), R.id.membership_title));

        // Tapping a row's body expands the row in place. After layout, its more-text view is
        // visible and the description shows the business's text.
        row(main, 0).findViewById(R.id.cl_memberships).performClick();
        layout(main);
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.membership_more_text).getVisibility());
        assertTrue(text(row(main, 0), R.id.membership_description).startsWith("Tolk Café roasts its own beans"));

        // The logo, not the row body, starts MembershipActivity. The extras name the second
        // business with id "2" and a logo URL under ClientConfig.API_BASE.
        row(main, 1).findViewById(R.id.membership_img).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MembershipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("company_id"));
        assertEquals("Northside Books", next.getStringExtra("company_name"));
        assertEquals(ClientConfig.API_BASE + "img/books-logo.png", next.getStringExtra("company_logo"));
    }

    @Test
    public void aBusinessShowsItsBalanceAndTabsAndClosesToMainActivity() throws Exception {
        // business(0) opens the first row's business and returns only once its splash is hidden,
        // so all data has been loaded.
        MembershipActivity business = business(0).get();

        assertEquals("Tolk Café", text(business, R.id.tv_member_title));
        assertEquals("Balance: 1200 points, gift card 50.0 $", text(business, R.id.tv_act_mem_balance));
        // The points are stored through a separate prefs getter from the one MainActivityTest
        // checks.
        assertEquals("1200", prefs.getMemberPointBalance());
        TabLayout tabs = business.findViewById(R.id.tabLayout_members);
        // Five tabs, without the Social media tab of the main screen, in scrollable mode.
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"Offers", "Rewards", "Gift cards", "Products", "Locations"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
        assertEquals(View.VISIBLE, business.findViewById(R.id.cl_mem_main).getVisibility());

        // Closing starts MainActivity with CLEAR_TOP and SINGLE_TOP, which brings back an existing
        // MainActivity below instead of stacking a new one.
        business.findViewById(R.id.ib_member_cancel).performClick();
        Intent next = shadowOf(business).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
    }

    @Test
    public void backClosesTheBalanceOverlayFirstThenReturnsToMainActivity() throws Exception {
        MembershipActivity business = business(0).get();
        View overlay = business.findViewById(R.id.fl_fragment_mem_container);

        // Tapping the balance text shows an overlay container and makes the main content
        // INVISIBLE. settle lets pending work finish before the visibility checks.
        business.findViewById(R.id.tv_act_mem_balance).performClick();
        settle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.INVISIBLE, business.findViewById(R.id.cl_mem_main).getVisibility());

        // The first back only hides the overlay (GONE) and restores the main content, with nothing
        // started. The second back leaves for MainActivity with the same flags as the close
        // button.
        business.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, business.findViewById(R.id.cl_mem_main).getVisibility());
        assertNull(shadowOf(business).getNextStartedActivity());

        business.onBackPressed();
        Intent next = shadowOf(business).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
    }

    @Test
    public void aRejectedTokenReturnsToSignIn() throws Exception {
        // A stored token that the server rejects. The activity is launched directly, bypassing the
        // list, and the test waits until it starts something.
        AuthenticationResponseModel stale = new AuthenticationResponseModel();
        stale.access_token = "revoked";
        stale.refresh_token = "revoked";
        prefs.saveAuthenticationInfo(stale);

        MembershipActivity business = launch(MembershipActivity.class, tolkCafe());
        waitFor(() -> shadowOf(business).peekNextStartedActivity() != null);

        Intent next = shadowOf(business).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // Sign-in opens with CLEAR_TOP and NEW_TASK, the business screen finishes, and the toast
        // ends in C43.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(business.isFinishing());
        assertEquals(NO_REPLY + " C43", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutASignInOnlyAToastShows() throws Exception {
        // With nothing stored, the launch shows only the C44 toast, and no cl_mem_main view
        // exists.
        MembershipActivity business = launch(MembershipActivity.class, tolkCafe());

        assertEquals(NO_REPLY + " C44", ShadowToast.getTextOfLatestToast());
        assertNull(business.findViewById(R.id.cl_mem_main));
    }

    @Test
    public void withoutASignInTurningAndBackReturnToMainActivity() throws Exception {
        // setup takes the activity to resumed. After the switch to the landscape qualifier, back
        // must still lead to MainActivity even though nothing was loaded.
        ActivityController<MembershipActivity> controller = Robolectric.buildActivity(MembershipActivity.class, tolkCafe()).setup();

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        controller.get().onBackPressed();

        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedFirstCheckLoadsEverythingOnReturn() throws Exception {
        // The server is down for the first start, so the first load fails. A full pause, stop,
        // restart, start, resume cycle must then load the balance and the five tabs.
        ClientConfig.IS_KANGAROO_APP = true;
        signIn("alice@example.com", "1234");
        server.stop();
        ActivityController<MembershipActivity> controller = Robolectric.buildActivity(MembershipActivity.class, tolkCafe()).setup();
        settle();
        // The new server reuses the port in API_BASE so the app's base URL reaches it.
        server = ApiServer.start(Uri.parse(ClientConfig.API_BASE).getPort());
        signIn("alice@example.com", "1234");

        controller.pause().stop().restart().start().resume();
        View splash = controller.get().findViewById(R.id.fl_splash_mem_screen);
        waitFor(() -> splash.getVisibility() == View.GONE);

        assertEquals("Balance: 1200 points, gift card 50.0 $", text(controller.get(), R.id.tv_act_mem_balance));
        assertEquals(5, ((TabLayout) controller.get().findViewById(R.id.tabLayout_members)).getTabCount());
    }

    @Test
    public void leavingBeforeTheMembershipsFailIsQuiet() throws Exception {
        MainActivity main = memberships();
        server.stop();
        // Same pattern as the social media test: the request fails after the fragment is removed,
        // and passing means nothing throws.
        MembershipsFragment list = new MembershipsFragment();
        main.getSupportFragmentManager().beginTransaction().add(list, null).commitNow();
        main.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
        settle();
    }

    @Test
    public void shareSendsTheBusinessReferralLink() throws Exception {
        MembershipActivity business = business(0).get();

        // Share wraps an ACTION_SEND text/plain intent holding the referral link in an
        // ACTION_CHOOSER with its own title.
        business.findViewById(R.id.ib_mem_share).performClick();
        Intent chooser = shadowOf(business).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share your referral link with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://localhost/r/tolk-cafe", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aBusinessWithoutReferralOrOtherLinksHidesShareAndShowsOnlyItsInstagram() throws Exception {
        // The second business has no referral link, so share is INVISIBLE. Its floating menu shows
        // only the Instagram entry, with Facebook GONE.
        MembershipActivity business = business(1).get();

        assertEquals(View.INVISIBLE, business.findViewById(R.id.ib_mem_share).getVisibility());
        business.findViewById(R.id.fab_main).performClick();
        assertEquals(View.VISIBLE, business.findViewById(R.id.fl_fab_ig).getVisibility());
        assertEquals(View.GONE, business.findViewById(R.id.fl_fab_fb).getVisibility());

        business.findViewById(R.id.fab_ig).performClick();
        assertEquals("https://www.instagram.com/northsidebooks", shadowOf(business).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFabMenuShowsTheBusinessLinksAndOpensFacebook() throws Exception {
        MembershipActivity business = business(0).get();

        business.findViewById(R.id.fab_main).performClick();
        // For the first business, five link entries are VISIBLE and the other five are GONE.
        int[] shown = {R.id.fl_fab_fb, R.id.fl_fab_ig, R.id.fl_fab_twitter, R.id.fl_fab_yelp, R.id.fl_fab_internet};
        int[] hidden = {R.id.fl_fab_pinterest, R.id.fl_fab_youtube, R.id.fl_fab_fourth, R.id.fl_fab_yellowpages, R.id.fl_fab_tripadvisor};
        for (int id : shown) {
            assertEquals(View.VISIBLE, business.findViewById(id).getVisibility());
        }
        for (int id : hidden) {
            assertEquals(View.GONE, business.findViewById(id).getVisibility());
        }

        business.findViewById(R.id.fab_fb).performClick();
        Intent view = shadowOf(business).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.facebook.com/tolkcafe", view.getDataString());

        // The website entry opens the business's site, here a localhost URL.
        business.findViewById(R.id.fab_internet).performClick();
        assertEquals("https://localhost/", shadowOf(business).getNextStartedActivity().getDataString());
    }

    @Test
    public void withTheFacebookAppInstalledThePageOpensInIt() throws Exception {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        MembershipActivity business = business(0).get();

        business.findViewById(R.id.fab_main).performClick();
        business.findViewById(R.id.fab_fb).performClick();

        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/tolkcafe",
                shadowOf(business).getNextStartedActivity().getDataString());
    }

    @Test
    public void landscapeShowsTheMemberQrCodeAndPortraitTheTabsAgain() throws Exception {
        ActivityController<MembershipActivity> controller = business(0);
        MembershipActivity business = controller.get();

        // In landscape the QR frame shows and the main content is INVISIBLE. The member number is
        // displayed in groups of three, "100 200 301", while the QR code holds the digits with no
        // spaces, "100200301".
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.VISIBLE, business.findViewById(R.id.fl_qr_code_mem).getVisibility());
        assertEquals(View.INVISIBLE, business.findViewById(R.id.cl_mem_main).getVisibility());
        assertEquals("100 200 301", text(business, R.id.tv_barcode));
        Bitmap qr = ((BitmapDrawable) ((ImageView) business.findViewById(R.id.img_barcode)).getDrawable()).getBitmap();
        assertEquals("100200301", decode(qr));

        // Back in portrait the QR frame is GONE and the tabs are visible again.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.GONE, business.findViewById(R.id.fl_qr_code_mem).getVisibility());
        assertEquals(View.VISIBLE, business.findViewById(R.id.cl_mem_main).getVisibility());
    }

    @Test
    public void openingAnotherProductOfTheBusinessClosesTheOpenOne() throws Exception {
        MembershipActivity business = business(0).get();
        // Tapping the second product after the first collapses the first, leaving its more-text
        // GONE. Each lookup waits for the row by name instead of reusing a view.
        waitForRow(business, R.id.productsRecycler, R.id.product_name, "House espresso blend").findViewById(R.id.cl_products).performClick();
        waitForRow(business, R.id.productsRecycler, R.id.product_name, "Almond croissant").findViewById(R.id.cl_products).performClick();

        View espresso = waitForRow(business, R.id.productsRecycler, R.id.product_name, "House espresso blend");
        assertEquals(View.GONE, espresso.findViewById(R.id.product_more_text).getVisibility());
    }

    /** Alice at home on Mont-Royal, measuring in miles: Tolk Café Plateau, 0.2 miles away, is 1 mile, not 0. */
    @Test
    public void inMilesABranchShowsItsDistanceRoundedUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MembershipActivity business = business(0).get();
        waitForRow(business, R.id.locationsRecycler, R.id.location_name, "Tolk Café Plateau");
        // Permission is granted before the screen opens. The coordinates and "mi" are saved only
        // after the branch row is bound, and the adapter is then notified so the rows bind again
        // with these settings.
        prefs.saveLatitude("45.5205");
        prefs.saveLongtitude("-73.5860");
        prefs.saveMeasurement("mi");
        ((RecyclerView) business.findViewById(R.id.locationsRecycler)).getAdapter().notifyDataSetChanged();

        assertEquals("1 mi", text(waitForRow(business, R.id.locationsRecycler, R.id.location_name, "Tolk Café Plateau"), R.id.location_distance));
    }

    /** Alice in the coalition build, on MainActivity's memberships tab with both rows bound. */
    private MainActivity memberships() throws Exception {
        ClientConfig.IS_KANGAROO_APP = true;
        signIn("alice@example.com", "1234");
        MainActivity main = launch(MainActivity.class, new Intent());
        // The recycler may not exist until the tab is built, hence the null check, and the wait
        // ends once both businesses are listed.
        waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.membershipsRecycler);
            return list != null && list.getAdapter().getItemCount() == 2;
        });
        // Laying out binds both rows, so row can reach their view holders.
        layout(main);
        return main;
    }

    /** The business at this row of the memberships tab, opened by its logo and loaded. */
    private ActivityController<MembershipActivity> business(int row) throws Exception {
        MainActivity main = memberships();
        // Robolectric records the started intent without launching it, so the intent from the logo
        // tap is replayed in a new controller.
        row(main, row).findViewById(R.id.membership_img).performClick();
        ActivityController<MembershipActivity> controller =
                Robolectric.buildActivity(MembershipActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        View splash = controller.get().findViewById(R.id.fl_splash_mem_screen);
        waitFor(() -> splash.getVisibility() == View.GONE);
        return controller;
    }

    private static Intent tolkCafe() {
        // The same extras a logo tap sends for the first business, id "1".
        return new Intent(RuntimeEnvironment.getApplication(), MembershipActivity.class)
                .putExtra("company_id", "1")
                .putExtra("company_name", "Tolk Café")
                .putExtra("company_logo", ClientConfig.API_BASE + "img/tolk-logo.png");
    }

    private static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.membershipsRecycler);
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so callers
        // lay the list out first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The bound row of the business's list whose textId view reads value. */
    private static View waitForRow(MembershipActivity business, int listId, int textId, String value) throws Exception {
        View[] found = new View[1];
        // The lambda cannot assign a local, so the matching row is kept in a one-element array.
        // The wait also covers the list not existing yet.
        waitFor(() -> business.findViewById(listId) != null && (found[0] = row((RecyclerView) business.findViewById(listId), textId, value)) != null);
        return found[0];
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // The pixel array holds width times height ARGB ints, for example 40000 for a 200 by 200
        // image. ZXing binarizes it and reads a QR code, throwing if none is found.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
