/*
 * Tests the gift cards tab and the purchase flow, in which a card's checkout button makes the app
 * load a payment approval page in a WebView. The tests fetch that page themselves to find its
 * Continue or Cancel link, then feed the chosen URL into the WebView's client as a finished load,
 * because that return is what makes the app credit the card or give up. The server's payments and
 * balances are checked directly, and stopping the server shows the no-connection toast with a code
 * for each step. A coalition-build case runs the same flow inside the business's membership
 * screen.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrabex.wl.tolk.app.AppHost;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;
import com.cyrabex.wl.tolk.app.ui.main_activity.MembershipActivity;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs 11 and 12: the gift cards and buying one through PayPal. Alice holds a $50 gift-card balance at Tolk Café. */
public class GiftCardsTest extends AppHost {

    /**
     * Index of the gift cards tab in the main screen's tab layout.
     */
    private static final int GIFT_CARDS_TAB = 2;

    @Test
    public void giftCardsTabShowsEachCardWithItsExpiry() throws Exception {
        MainActivity main = openGiftCards();
        // The expected text is built in the device's default zone, because the instant is one
        // second before midnight UTC and in a zone ahead of UTC it falls on the next day and year.
        String expires = "Expires " + ZonedDateTime.parse("2028-12-31T23:59:59Z").withZoneSameInstant(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("EEE, d MMM yyyy", Locale.US));
        for (String title : new String[]{"$25 gift card", "$50 gift card", "$100 gift card"}) {
            View row = waitForRow(main, title);
            assertEquals(expires, text(row, R.id.gift_card_expiration_date));
        }
        // Exactly three cards are listed.
        assertEquals(3, list(main).getAdapter().getItemCount());
    }

    @Test
    public void payingAtPayPalAndReturningCreditsTheGiftCard() throws Exception {
        MainActivity main = openGiftCards();
        WebView web = main.findViewById(R.id.wv_giftCard);
        Uri approval = checkOut(main, "$50 gift card");
        String paymentId = approval.getQueryParameter("paymentId");
        // The server's payment record is tied to the card that was bought.
        assertEquals(302, payment(paymentId).get("giftcard_id").getAsInt());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_progress_bar).getVisibility());

        // The payment is marked paid before the return link is loaded, so the app's check finds it
        // paid.
        server.markPaid(paymentId);
        pageLoads(web, link(approval, "Continue"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.giftcard_success_desc), shadowOf(dialog).getMessage().toString());
        // Worked: 50 held plus the 50 card gives 100, and the balance bar shows the same.
        assertEquals(100.0, giftCardBalance(), 0.001);
        waitFor(() -> text(main, R.id.tv_main_balance).equals("Balance: 1200 points, gift card 100.0 $"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_progress_bar).getVisibility());

        // Pressing OK hides the WebView and brings back the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipe_giftcards_fragment).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void returningBeforePayingCreditsNothing() throws Exception {
        MainActivity main = openGiftCards();
        WebView web = main.findViewById(R.id.wv_giftCard);
        Uri approval = checkOut(main, "$25 gift card");

        // Nothing is marked paid here, so the return must not credit anything.
        pageLoads(web, link(approval, "Continue"));
        waitFor(() -> main.findViewById(R.id.ll_progress_bar).getVisibility() == View.GONE);
        // Settling after the progress bar hides gives a late dialog time to show, if one were
        // coming.
        settle();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(50.0, giftCardBalance(), 0.001);
        assertEquals(0, server.member("alice@example.com").getAsJsonArray("purchases").size());
    }

    @Test
    public void cancellingAtPayPalReturnsToTheList() throws Exception {
        MainActivity main = openGiftCards();
        WebView web = main.findViewById(R.id.wv_giftCard);
        Uri approval = checkOut(main, "$100 gift card");

        // Following the Cancel link returns to the list at once, with no request awaited.
        pageLoads(web, link(approval, "Cancel"));

        assertEquals(View.GONE, main.findViewById(R.id.ll_progress_bar).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipe_giftcards_fragment).getVisibility());
        settle();
        assertEquals(false, payment(approval.getQueryParameter("paymentId")).get("credited").getAsBoolean());
        assertEquals(50.0, giftCardBalance(), 0.001);
    }

    @Test
    public void noReplyToThePaymentShowsC7AndBringsBackTheList() throws Exception {
        MainActivity main = openGiftCards();
        View row = expand(main, "$25 gift card");
        // The server is stopped after the card is opened and before checkout, so only the payment
        // request fails.
        server.stop();

        row.findViewById(R.id.btn_paypal_checkout).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(main.getString(R.string.no_internet_connection) + " C7", ShadowToast.getTextOfLatestToast());
        // The WebView was never given a URL.
        assertNull(shadowOf((WebView) main.findViewById(R.id.wv_giftCard)).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.ll_progress_bar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipe_giftcards_fragment).getVisibility());
    }

    @Test
    public void openingAnotherCardClosesTheOpenOne() throws Exception {
        MainActivity main = openGiftCards();
        expand(main, "$25 gift card");
        expand(main, "$50 gift card");

        // Opening the second card folds the first one's extra text.
        assertEquals(View.GONE, waitForRow(main, "$25 gift card").findViewById(R.id.gift_card_more_text).getVisibility());
    }

    @Test
    public void leavingBeforeAPaymentFailsIsQuiet() throws Exception {
        MainActivity main = openGiftCards();
        View row = expand(main, "$25 gift card");
        server.stop();

        row.findViewById(R.id.btn_paypal_checkout).performClick();
        // The fragment is removed while its payment request is pending; commitNow finishes the
        // removal before settle(). The test has no assertion and passes if nothing is thrown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GiftCardsFragment) {
                main.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            }
        }
        settle();
    }

    @Test
    public void returningUnpaidBringsBackTheList() throws Exception {
        MainActivity main = openGiftCards();
        WebView web = main.findViewById(R.id.wv_giftCard);
        Uri approval = checkOut(main, "$25 gift card");

        pageLoads(web, link(approval, "Continue"));
        waitFor(() -> main.findViewById(R.id.ll_progress_bar).getVisibility() == View.GONE);

        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipe_giftcards_fragment).getVisibility());
    }

    @Test
    public void aPurchaseWithNoReplyBringsBackTheListWithC65() throws Exception {
        MainActivity main = openGiftCards();
        WebView web = main.findViewById(R.id.wv_giftCard);
        Uri approval = checkOut(main, "$50 gift card");
        server.markPaid(approval.getQueryParameter("paymentId"));
        // The link is read while the server still runs, because link() downloads the page from it.
        String back = link(approval, "Continue");
        server.stop();

        pageLoads(web, back);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // C65 marks the step that checks the purchase after the return.
        assertEquals(main.getString(R.string.no_internet_connection) + " C65", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.ll_progress_bar).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipe_giftcards_fragment).getVisibility());
    }

    /** The coalition build buys inside the business's own screen, whose balance bar is reloaded. */
    @Test
    public void coalitionBuildCreditsTheBusinessScreensBalance() throws Exception {
        // Switches the static build flag to the coalition build before the activity is launched.
        ClientConfig.IS_KANGAROO_APP = true;
        signIn("alice@example.com", "1234");
        // The extras tell the membership screen which business to show.
        Intent intent = new Intent().putExtra("company_id", "2").putExtra("company_name", "Northside Books")
                .putExtra("company_logo", "http://localhost/img/books-logo.png");
        MembershipActivity membership = launch(MembershipActivity.class, intent);
        TabLayout tabs = membership.findViewById(R.id.tabLayout_members);
        // The tabs come one call after another; the splash covers them until the last.
        waitFor(() -> tabWithText(tabs, "Gift cards") != null);
        waitFor(() -> membership.findViewById(R.id.fl_splash_mem_screen).getVisibility() == View.GONE);
        tabWithText(tabs, "Gift cards").select();
        WebView web = membership.findViewById(R.id.wv_giftCard);

        // This card is offered by business 2, the one whose balance is checked.
        Uri approval = checkOut(membership, "$20 book gift card");
        String paymentId = approval.getQueryParameter("paymentId");
        server.markPaid(paymentId);
        pageLoads(web, link(approval, "Continue"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        waitFor(() -> text(membership, R.id.tv_act_mem_balance).equals("Balance: 300 points, gift card 30.0 $"));
        // Worked: 30 means 10 held before plus the 20 card.
        assertEquals(30.0, balanceOf(2), 0.001);
    }

    private MainActivity openGiftCards() throws Exception {
        signIn("alice@example.com", "1234");
        MainActivity main = launch(MainActivity.class, new Intent());
        ViewPager pager = main.findViewById(R.id.viewpager_main);
        // The tab is selected only once the pager has its adapter.
        waitFor(() -> pager.getAdapter() != null);
        ((TabLayout) main.findViewById(R.id.tabLayout_main)).getTabAt(GIFT_CARDS_TAB).select();
        return main;
    }

    /** Opens the card and taps its PayPal button; returns the approval URL the WebView was given. */
    private static Uri checkOut(Activity host, String title) throws Exception {
        View row = expand(host, title);
        row.findViewById(R.id.btn_paypal_checkout).performClick();
        WebView web = host.findViewById(R.id.wv_giftCard);
        // Waits for the checkout request to return and the WebView to be given its URL.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Reports the approval page as loaded, so the app's client shows the WebView and hides the
        // progress bar.
        pageLoads(web, shadowOf(web).getLastLoadedUrl());
        return Uri.parse(shadowOf(web).getLastLoadedUrl());
    }

    private static View expand(Activity host, String title) throws Exception {
        waitForRow(host, title).findViewById(R.id.cl_giftcard).performClick();
        View row = waitForRow(host, title);
        assertEquals(View.VISIBLE, row.findViewById(R.id.gift_card_more_text).getVisibility());
        return row;
    }

    /** The address of the checkout page's link with this text; the page is fetched as the WebView would, *.localhost being this machine. */
    private static String link(Uri approval, String text) throws IOException {
        // Every host resolves to loopback, so names under localhost reach the local server just as
        // they do for the WebView.
        OkHttpClient client = new OkHttpClient.Builder()
                .dns(host -> Collections.singletonList(InetAddress.getLoopbackAddress())).build();
        String page = client.newCall(new Request.Builder().url(approval.toString()).build()).execute().body().string();
        // Captures the href of the anchor whose text is exactly the given text.
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + text + "</a>").matcher(page);
        assertTrue(page, link.find());
        // The href is HTML-escaped in the page, so "&amp;" is turned back into "&" between query
        // parameters.
        return link.group(1).replace("&amp;", "&");
    }

    /** The WebView arriving at a page: its client hears the load start and finish. */
    private static void pageLoads(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client is called by hand, start then finish, as a real page load would call it.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
    }

    private JsonObject payment(String id) {
        // Scans every payment on the server and fails the test if none has the id.
        for (JsonElement p : server.state().getAsJsonArray("payments")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        throw new AssertionError("no payment " + id);
    }

    private double giftCardBalance() {
        // Business 1 holds the gift-card balance of 50 before any purchase.
        return balanceOf(1);
    }

    private double balanceOf(int businessId) {
        for (JsonElement b : server.member("alice@example.com").getAsJsonArray("balances")) {
            if (b.getAsJsonObject().get("business_id").getAsInt() == businessId) {
                return b.getAsJsonObject().get("giftcard").getAsDouble();
            }
        }
        throw new AssertionError("no balance at " + businessId);
    }

    private static RecyclerView list(Activity host) {
        return host.findViewById(R.id.giftcardsRecycler);
    }

    private static View waitForRow(Activity host, String title) throws Exception {
        // A one-element array holds the result, because the lambda may only capture an effectively
        // final local.
        View[] found = new View[1];
        waitFor(() -> (found[0] = row(host, title)) != null);
        return found[0];
    }

    private static View row(Activity host, String title) {
        RecyclerView list = list(host);
        // Returns null while the list is not inflated yet, so waitForRow keeps polling.
        return list == null ? null : row(list, R.id.gift_card_title, title);
    }

    private static TabLayout.Tab tabWithText(TabLayout tabs, String text) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals is used because tab text is a CharSequence; a null result lets callers
            // wait for the tab to appear.
            if (text.contentEquals(tabs.getTabAt(i).getText())) {
                return tabs.getTabAt(i);
            }
        }
        return null;
    }

}
