/*
 * Drives the Offers list through Robolectric against the API server held in the inherited server
 * field. Each test signs in the seeded member, launches MainActivity or MembershipActivity and
 * waits until an OffersFragment's RecyclerView has rows. It then taps bound rows found by title,
 * or dialog buttons, and checks three things: the views, the toasts and started intents, and the
 * member record the server keeps (coupon ids, point balances, shared offers). serve and
 * serveOffers rewrite the seed and restart the server, so they must run before openMain. rebind
 * binds a shown holder to another position, so a reply can land on a card that now shows a
 * different offer.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrabex.wl.tolk.app.AppHost;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.offers.CouponRequestModel;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;
import com.cyrabex.wl.tolk.app.ui.main_activity.MembershipActivity;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;
import com.facebook.AccessToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import stubapi.ApiServer;

/** Jobs 6 to 8: the Offers tab, getting a coupon and sharing an offer on Facebook for points. */
public class OffersTest extends AppHost {

    /**
     * Login of the seeded member, used for every sign-in and for reading that member's record back
     * from the server.
     */
    private static final String ALICE = "alice@example.com";

    /**
     * AccessToken's current token is static, process-wide state, so it is cleared here to keep one
     * test's Facebook session out of the next.
     */
    @Before
    public void signOutOfFacebook() {
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void offersTabShowsTheSeededOffersAndLeadsToABranch() throws Exception {
        MainActivity main = openMain(new Intent());
        RecyclerView list = offers(main);

        // The default seed yields six rows; each row's triangle label is checked against its
        // offer's kind, with the dollar sign dropped from the fixed-amount one.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Free", text(row(list, "Free croissant"), R.id.triangle_offer_type));
        assertEquals("15% off", text(row(list, "15% off coffee beans"), R.id.triangle_offer_type));
        assertEquals("5 off", text(row(list, "$5 off brunch"), R.id.triangle_offer_type));
        assertEquals("2x points", text(row(list, "Double points Mondays"), R.id.triangle_offer_type));
        assertEquals("Bonus product", text(row(list, "Second latte free"), R.id.triangle_offer_type));
        assertEquals("+50 points", text(row(list, "50 bonus points"), R.id.triangle_offer_type));

        // The croissant offer has more than one branch: two addresses show on the card and
        // offer_address_more marks that there are more.
        View croissant = row(list, "Free croissant");
        assertEquals("4320 Rue Saint-Denis", text(croissant, R.id.offer_address));
        assertEquals("210 Rue Saint-Paul O", text(croissant, R.id.offer_address2));
        assertEquals(View.VISIBLE, croissant.findViewById(R.id.offer_address_more).getVisibility());
        croissant.findViewById(R.id.offer_address2).performClick();
        Intent directions = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The destination is the branch's full address, form-encoded: spaces become + and commas
        // %2C, while the accented letter stays as it is in the expected string.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=210+Rue+Saint-Paul+O%2C+Montréal%2C+QC+H2Y+1Z9%2C+Canada",
                directions.getDataString());
    }

    @Test
    public void anOfferPushScrollsToItsOfferAndExpandsIt() throws Exception {
        // Both push extras are strings; offer 106 is the sixth row, "50 bonus points", so the list
        // must scroll until position 5 is the last visible one.
        Intent push = new Intent().putExtra("pushIsOffer", "1").putExtra("pushOfferId", "106");
        MainActivity main = openMain(push);
        RecyclerView list = offers(main);
        layout(main);

        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(rows.findFirstVisibleItemPosition() > 0);
        assertEquals(5, rows.findLastVisibleItemPosition());
        // Only attached children are checked: the pushed offer's details are open and every other
        // visible card's are GONE.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            boolean pushed = "50 bonus points".equals(text(child, R.id.offer_title));
            assertEquals(pushed ? View.VISIBLE : View.GONE, child.findViewById(R.id.offer_more_text).getVisibility());
        }
    }

    @Test
    public void scrollingToTheEndOfAHundredOffersAddsTheNextPageWithoutRepeats() throws Exception {
        // Restarts the server so the first business holds 110 offers; the first load shows 100, so
        // the rest must come from a second page.
        serveOffers(110);
        MainActivity main = openMain(new Intent());
        RecyclerView list = offers(main);
        assertEquals(100, list.getAdapter().getItemCount());

        // Jumping to the last row and then smooth-scrolling past the end is what triggers the next
        // page; settle lets any later callbacks run before counting.
        list.scrollToPosition(99);
        layout(main);
        list.smoothScrollBy(0, 500);
        waitFor(() -> list.getAdapter().getItemCount() > 100);
        settle();

        // Exactly 110 rows means the ten new offers were appended once and no row from the first
        // page came back twice.
        assertEquals(110, list.getAdapter().getItemCount());
        list.scrollToPosition(109);
        layout(main);
        // serveOffers numbers its copies up to count, so the row at position 109 must carry the
        // last title, "Offer 110".
        assertEquals("Offer 110", text(list.findViewHolderForAdapterPosition(109).itemView, R.id.offer_title));
    }

    @Test
    public void getACouponOnceThenTheServerRefusesOneAlreadyTaken() throws Exception {
        MainActivity main = openMain(new Intent());
        RecyclerView list = offers(main);
        // The member starts out holding one coupon, and that offer's card shows the claimed badge
        // in place of the button.
        View held = row(list, "Double points Mondays");
        assertEquals(View.GONE, held.findViewById(R.id.btn_get_coupon).getVisibility());
        assertEquals(View.VISIBLE, held.findViewById(R.id.btn_coupon_claimed).getVisibility());

        View croissant = row(list, "Free croissant");
        croissant.findViewById(R.id.btn_get_coupon).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Get coupon", shadowOf(confirm).getTitle().toString());
        // The negative button cancels, so the member's coupon list stays [104] with no request
        // sent.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("[104]", coupons().toString());

        croissant.findViewById(R.id.btn_get_coupon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The coupon has been added to your account.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, croissant.findViewById(R.id.btn_get_coupon).getVisibility());
        assertEquals(View.VISIBLE, croissant.findViewById(R.id.btn_coupon_claimed).getVisibility());
        // The croissant offer's id, 101, is appended after the coupon the member already held.
        assertEquals("[104,101]", coupons().toString());

        // Opening the card rebinds it from its offer, which now holds the claim.
        croissant.findViewById(R.id.cl_offers).performClick();
        croissant = row(list, "Free croissant");
        assertEquals(View.GONE, croissant.findViewById(R.id.btn_get_coupon).getVisibility());
        assertEquals(View.VISIBLE, croissant.findViewById(R.id.btn_coupon_claimed).getVisibility());

        // The beans coupon is taken meanwhile on another device; this list still offers it.
        CouponRequestModel get = new CouponRequestModel();
        get.intent = "get_coupon";
        assertTrue(new WhiteLabelMobileProvider().getmService().updateCoupon(102, get).execute().isSuccessful());
        ShadowToast.reset();
        row(list, "15% off coffee beans").findViewById(R.id.btn_get_coupon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The server refuses the second claim: the failure toast appears and 102 is recorded only
        // once.
        assertEquals("The coupon could not be added. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("[104,101,102]", coupons().toString());
    }

    @Test
    public void aCouponWithNoReplySaysSoWithItsCode() throws Exception {
        MainActivity main = openMain(new Intent());
        View beans = row(offers(main), "15% off coffee beans");
        // The row is already bound before the server stops, so only the coupon request meets the
        // dead connection.
        server.stop();
        beans.findViewById(R.id.btn_get_coupon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // A request with no reply gives the connection message followed by the code C2, and the
        // button stays so the claim can be retried.
        assertEquals("Could not reach the server. Please check your connection and try again. C2", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, beans.findViewById(R.id.btn_get_coupon).getVisibility());
    }

    @Test
    public void shareOnFacebookEarnsTheOffersPointsOnce() throws Exception {
        MainActivity main = openMain(new Intent());
        View croissant = row(offers(main), "Free croissant");
        // The croissant offer pays 25 points for a share; the member starts at 1200, so a share
        // should leave 1225.
        assertEquals("25 points", text(croissant, R.id.tv_offer_points));

        croissant.findViewById(R.id.ll_fb_share).performClick();
        // The toast and the stored balance arrive separately, so the wait covers both before
        // checking the server and the header.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && "1225".equals(prefs.getBalancePoints()));

        assertEquals("Thanks for sharing! You earned 25 points.", ShadowToast.getTextOfLatestToast());
        assertEquals(1225, points(ALICE, 1));
        assertTrue(text(main.findViewById(android.R.id.content), R.id.tv_main_balance).contains("1225 points"));

        ShadowToast.reset();
        // The server remembers the first share: the second one shows the already-shared message
        // and adds no points.
        croissant.findViewById(R.id.ll_fb_share).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("You have already shared this offer.", ShadowToast.getTextOfLatestToast());
        assertEquals(1225, points(ALICE, 1));
    }

    @Test
    public void sharingAnOfferWithoutSocialPointsShowsNothing() throws Exception {
        MainActivity main = openMain(new Intent());
        View brunch = row(offers(main), "$5 off brunch");
        // An offer with no social points hides the points block but still shows the share label.
        assertEquals(View.GONE, brunch.findViewById(R.id.ll_points_available).getVisibility());
        assertEquals(View.VISIBLE, brunch.findViewById(R.id.tv_share_this_offer).getVisibility());

        brunch.findViewById(R.id.ll_fb_share).performClick();
        // With no toast to wait for, the test waits until the server lists offer 103 as shared,
        // then settles so any late toast would be seen.
        waitFor(() -> server.member(ALICE).getAsJsonArray("shared_offers").contains(new JsonPrimitive(103)));
        settle();

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1200, points(ALICE, 1));
    }

    @Test
    public void coalitionShareInAMembershipReloadsThatMembershipsBalance() throws Exception {
        // The coalition flag is static and is set before sign-in so the membership screen runs in
        // coalition mode.
        ClientConfig.IS_KANGAROO_APP = true;
        signIn(ALICE, "1234");
        Intent open = new Intent().putExtra("company_id", "2").putExtra("company_name", "Northside Books")
                .putExtra("company_logo", "http://localhost:" + server.port() + "/img/books-logo.png");
        MembershipActivity membership = launch(MembershipActivity.class, open);
        waitFor(() -> list(membership) != null && list(membership).getAdapter().getItemCount() == 2);
        View bookmark = row(list(membership), "Free bookmark");
        assertEquals("10 points", text(bookmark, R.id.tv_offer_points));

        bookmark.findViewById(R.id.ll_fb_share).performClick();
        // The membership starts at 300 points here; after a 10-point share, the membership balance
        // in prefs, the server and the screen header must all read 310.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && "310".equals(prefs.getMemberPointBalance()));

        assertEquals("Thanks for sharing! You earned 10 points.", ShadowToast.getTextOfLatestToast());
        assertEquals(310, points(ALICE, 2));
        assertTrue(text(membership.findViewById(android.R.id.content), R.id.tv_act_mem_balance).contains("310 points"));
    }

    @Test
    public void offersWithNoReplyStopRefreshingInBothModes() throws Exception {
        MainActivity main = openMain(new Intent());
        // The server stops after the main screen has loaded, so only the two new fragments'
        // requests fail: one lists all offers, the other one business's offers.
        server.stop();
        OffersFragment general = new OffersFragment(), business = OffersFragment.newInstance("1");
        main.getSupportFragmentManager().beginTransaction().add(general, null).add(business, null).commitNow();
        settle();

        // Each fragment must end its refresh spinner on failure, in both its general and its
        // business mode.
        assertFalse(((SwipeRefreshLayout) general.getView().findViewById(R.id.swipe_offers_fragment)).isRefreshing());
        assertFalse(((SwipeRefreshLayout) business.getView().findViewById(R.id.swipe_offers_fragment)).isRefreshing());
    }

    @Test
    public void leavingBeforeTheOffersFailIsQuiet() throws Exception {
        leaveBeforeTheReply(openMain(new Intent()), new OffersFragment());
    }

    @Test
    public void openingARowClosesTheOneOpenBefore() throws Exception {
        assertOnlyTheLastOpenedRowIsOpen(offers(openMain(new Intent())));
    }

    @Test
    public void openingAMembershipOfferClosesTheOneOpenBefore() throws Exception {
        assertOnlyTheLastOpenedRowIsOpen(tolkCafeOffers());
    }

    @Test
    public void aRecycledCardDropsTheExtraAddressesItShowed() throws Exception {
        assertExtraAddressesAreDroppedOnRebind(offers(openMain(new Intent())));
    }

    @Test
    public void aRecycledMembershipCardDropsTheExtraAddressesItShowed() throws Exception {
        assertExtraAddressesAreDroppedOnRebind(tolkCafeOffers());
    }

    @Test
    public void aRecycledCardForAnOfferWithoutImagesShowsThePlaceholder() throws Exception {
        // Offer 102 sits at position 1 and its images are emptied; a card rebound from the
        // croissant offer to it must drop the old picture and show the vector placeholder.
        serve(seed -> offer(seed, 102).add("images", new JsonArray()));
        RecyclerView list = offers(openMain(new Intent()));
        ImageView image = rebind(list, row(list, "Free croissant"), 1).findViewById(R.id.offer_img);
        settle();
        assertTrue(image.getDrawable() instanceof VectorDrawable);
    }

    @Test
    public void offersWithNoOrAnotherActionShowNoCouponButton() throws Exception {
        // Offer 102 loses all actions and offer 103 keeps one whose type is changed to visit;
        // neither may show the get-coupon button or the claimed badge.
        serve(seed -> {
            offer(seed, 102).add("actions", new JsonArray());
            offer(seed, 103).getAsJsonArray("actions").get(0).getAsJsonObject().addProperty("type", "visit");
        });
        RecyclerView list = offers(openMain(new Intent()));
        assertNoCouponButton(row(list, "15% off coffee beans"));
        assertNoCouponButton(rebind(list, row(list, "Free croissant"), 2));
    }

    @Test
    public void aCouponReplyForARecycledCardMarksOnlyItsOwnOffer() throws Exception {
        assertTheClaimStaysWithItsOffer(offers(openMain(new Intent())));
    }

    @Test
    public void aMembershipCouponReplyForARecycledCardMarksOnlyItsOwnOffer() throws Exception {
        assertTheClaimStaysWithItsOffer(tolkCafeOffers());
    }

    @Test
    public void aCouponConfirmedAfterTheListChangedClaimsTheTappedOffer() throws Exception {
        RecyclerView list = offers(openMain(new Intent()));
        row(list, "Free croissant").findViewById(R.id.btn_get_coupon).performClick();
        // Rebinding the whole list between the tap and the confirmation must not move the claim:
        // it still goes to offer 101.
        list.getAdapter().notifyDataSetChanged();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The coupon has been added to your account.", ShadowToast.getTextOfLatestToast());
        assertEquals("[104,101]", coupons().toString());
    }

    // ---- helpers ----

    /** Opens the fragment on the host while the API is down, then closes it before the failed reply lands. */
    private void leaveBeforeTheReply(FragmentActivity host, Fragment fragment) throws Exception {
        // The server stops first so the fragment's load is bound to fail; commitNow adds and
        // removes it synchronously, and settle then delivers the failure to a detached fragment,
        // which must not throw.
        server.stop();
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        settle();
    }

    private void assertOnlyTheLastOpenedRowIsOpen(RecyclerView list) throws Exception {
        // Opens the croissant card and then the brunch card; only the brunch card's details may
        // still be visible among the attached children.
        row(list, "Free croissant").findViewById(R.id.cl_offers).performClick();
        row(list, "$5 off brunch").findViewById(R.id.cl_offers).performClick();
        settle();
        row(list, R.id.offer_title, "");
        List<String> open = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.offer_more_text).getVisibility() == View.VISIBLE) {
                open.add(text(list.getChildAt(i), R.id.offer_title));
            }
        }
        assertEquals("[$5 off brunch]", open.toString());
    }

    /** The croissant has three branches, the beans two. */
    private static void assertExtraAddressesAreDroppedOnRebind(RecyclerView list) {
        // Expanding the croissant card's addresses adds one extra row, its third branch.
        View card = row(list, "Free croissant");
        card.findViewById(R.id.offer_address_more).performClick();
        assertEquals(1, ((ViewGroup) card.findViewById(R.id.ll_address_more)).getChildCount());
        // Rebinding to the beans offer, which has only two branches, must hide the extra list and
        // the show-less link.
        rebind(list, card, 1);
        assertEquals(View.GONE, card.findViewById(R.id.ll_address_more).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tv_offer_address_show_less).getVisibility());
        // Back on the croissant offer, the more link returns and the extra container is empty, not
        // holding the row from the earlier expansion.
        rebind(list, card, 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.offer_address_more).getVisibility());
        assertEquals(0, ((ViewGroup) card.findViewById(R.id.ll_address_more)).getChildCount());
    }

    /** The croissant's card is rebound to the brunch after the claim is sent, before its reply lands. */
    private void assertTheClaimStaysWithItsOffer(RecyclerView list) throws Exception {
        View card = row(list, "Free croissant");
        // Idling the main looper runs the confirm click's work so the request is on its way before
        // the card is rebound to the brunch offer.
        card.findViewById(R.id.btn_get_coupon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rebind(list, card, 2);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The reply still claims offer 101, while the card, now showing the brunch offer, keeps
        // its get-coupon button.
        assertEquals("The coupon has been added to your account.", ShadowToast.getTextOfLatestToast());
        assertEquals("[104,101]", coupons().toString());
        assertEquals("$5 off brunch", text(card, R.id.offer_title));
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_get_coupon).getVisibility());
        // Rebinding to position 0 shows the croissant offer again, now with the claimed badge.
        rebind(list, card, 0);
        assertEquals(View.GONE, card.findViewById(R.id.btn_get_coupon).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_coupon_claimed).getVisibility());
    }

    private static void assertNoCouponButton(View card) {
        assertEquals(View.GONE, card.findViewById(R.id.btn_get_coupon).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btn_coupon_claimed).getVisibility());
    }

    /** Binds the card's holder to the offer at this position, as the list does when it recycles a holder. */
    @SuppressWarnings("unchecked")
    private static View rebind(RecyclerView list, View card, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(list.getChildViewHolder(card), position);
        return card;
    }

    /** Tolk Café's offers on its membership screen, in the coalition build. */
    private RecyclerView tolkCafeOffers() throws Exception {
        // The coalition flag is set before sign-in; the wait ends once this membership's list has
        // loaded all six of its offers.
        ClientConfig.IS_KANGAROO_APP = true;
        signIn(ALICE, "1234");
        MembershipActivity membership = launch(MembershipActivity.class, new Intent().putExtra("company_id", "1")
                .putExtra("company_name", "Tolk Café").putExtra("company_logo", "http://localhost:" + server.port() + "/img/tolk-logo.png"));
        waitFor(() -> list(membership) != null && list(membership).getAdapter().getItemCount() == 6);
        return list(membership);
    }

    /**
     * Searches only the first business's offers; a missing id fails the test so a bad seed edit is
     * caught at once.
     */
    private static JsonObject offer(JsonObject seed, int id) {
        for (JsonElement o : seed.getAsJsonArray("businesses").get(0).getAsJsonObject().getAsJsonArray("offers")) {
            if (o.getAsJsonObject().get("id").getAsInt() == id) {
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError("no offer " + id);
    }

    /** Restarts the API stand-in with the seed's first business holding this many offers, the seed's and numbered copies. */
    private void serveOffers(int count) throws IOException {
        // With six seeded offers and count 110, n runs from 7 to 110: 104 deep copies of the first
        // offer, ids 1007 to 1110, titled "Offer 7" to "Offer 110"; deepCopy keeps each edit off
        // the original.
        serve(seed -> {
            JsonArray offers = seed.getAsJsonArray("businesses").get(0).getAsJsonObject().getAsJsonArray("offers");
            for (int n = offers.size() + 1; n <= count; n++) {
                JsonObject offer = offers.get(0).getAsJsonObject().deepCopy();
                offer.addProperty("id", 1000 + n);
                offer.addProperty("title", "Offer " + n);
                offers.add(offer);
            }
        });
    }

    /** Restarts the API stand-in on the seed as edited. */
    private void serve(Consumer<JsonObject> edit) throws IOException {
        // The seed is read fresh from the stubs folder for each call, so edits never build on one
        // another.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/stubapi/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        // The system property points ApiServer.start at the edited file only for this start, and
        // the finally block clears it even if the start throws.
        System.setProperty("stubapi.seed", file.toString());
        try {
            // The new server takes the port from ClientConfig.API_BASE, so the app's configured
            // base URL reaches it unchanged.
            server = ApiServer.start(Uri.parse(ClientConfig.API_BASE).getPort());
        } finally {
            System.clearProperty("stubapi.seed");
        }
    }

    private MainActivity openMain(Intent intent) throws Exception {
        signIn(ALICE, "1234");
        MainActivity main = launch(MainActivity.class, intent);
        // Waits until an OffersFragment has a view and its adapter holds at least one row, so
        // callers can look rows up at once.
        waitFor(() -> list(main) != null && list(main).getAdapter() != null && list(main).getAdapter().getItemCount() > 0);
        return main;
    }

    /**
     * Returns the list of the first OffersFragment whose view exists, or null while none does,
     * which lets waitFor keep polling.
     */
    private static RecyclerView list(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OffersFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.offersRecycler);
            }
        }
        return null;
    }

    private static RecyclerView offers(FragmentActivity a) {
        RecyclerView list = list(a);
        assertNotNull(list);
        return list;
    }

    /** The bound row of the offer with this title, the list laid out tall enough to hold every row. */
    private static View row(RecyclerView list, String title) {
        // Fails the test with the missing title rather than returning null.
        View row = row(list, R.id.offer_title, title);
        if (row == null) {
            throw new AssertionError("no row " + title);
        }
        return row;
    }

    private JsonElement coupons() {
        // The member's coupon ids as a JSON array, whose toString is compact, as in [104,101].
        return server.member(ALICE).get("coupons");
    }

    /**
     * Reads the points of the balance entry whose business_id matches, failing the test if there
     * is none.
     */
    private int points(String user, int businessId) {
        for (JsonElement b : server.member(user).getAsJsonArray("balances")) {
            JsonObject o = b.getAsJsonObject();
            if (o.get("business_id").getAsInt() == businessId) {
                return o.get("points").getAsInt();
            }
        }
        throw new AssertionError("no balance " + businessId);
    }
}
