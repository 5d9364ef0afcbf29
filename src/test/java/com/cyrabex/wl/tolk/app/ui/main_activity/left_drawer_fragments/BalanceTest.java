/*
 * Tests the balance screen opened from MainActivity's left drawer. DrawerHost starts a signed-in
 * MainActivity, opens drawer items and reads views. Most tests open the screen, fill the amount,
 * receiver and email or phone, press send, then check toasts, overlay visibility and the balances
 * in the server's member records. Others check phone formatting, and check that replies arriving
 * after a balance screen has been removed show no toast.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyrabex.wl.tolk.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 21: the balance screen of the left drawer and transfers to another member. */
public class BalanceTest extends DrawerHost {

    /** Opens the balance screen and waits for the two balance entries; the first is selected. */
    private Spinner openBalance() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_balance);
        Spinner spinner = main.findViewById(R.id.spinner_balance);
        // Two entries: the gift card at index 0 and the points at index 1. Layout gives the
        // spinner its views.
        waitFor(() -> spinner.getCount() == 2);
        layout();
        return spinner;
    }

    /**
     * setText fires the field's text watchers just as typing would, which the phone formatting
     * tests depend on.
     */
    private void fill(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    @Test
    public void showsTheBalanceAndSendsPointsByPhoneToChloeInFrance() throws Exception {
        Spinner spinner = openBalance();
        assertEquals("Gift card: 50.0 $", spinner.getItemAtPosition(0));
        assertEquals("1200 points", spinner.getItemAtPosition(1));

        // Index 1 switches the transfer to points, and choosing France sets the prefix view to "FR
        // +33".
        spinner.setSelection(1);
        layout();
        fill(R.id.balance_transfer_amount, "200");
        fill(R.id.balance_sender, "Alice");
        fill(R.id.balance_receiver, "Chloé");
        main.findViewById(R.id.balance_send_by_phone).performClick();
        pickCountry(R.id.tv_select_country, "France (+33)");
        assertEquals("FR +33", text(R.id.tv_select_country));
        fill(R.id.tiet_balance_phone, "612345678");
        main.findViewById(R.id.balance_send_gift).performClick();
        waitForToast(R.string.transfer_success);

        // After success the overlay closes, and the sender's points fall from 1200 to 1000. The
        // receiver gets one message with an accept_giftcard action.
        assertFalse(overlayShown());
        assertEquals(1000, balance("alice@example.com").get("points").getAsInt());
        JsonObject message = server.member("chloe@example.fr").getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Alice sent you 200 points.", message.get("description").getAsString());
        assertEquals("accept_giftcard", message.getAsJsonArray("actions").get(0).getAsJsonObject().get("type").getAsString());
        // The host reloads its balance bar, and its messages when the drawer is opened again.
        waitFor(() -> text(R.id.tv_main_balance).equals("Balance: 1000 points, gift card 50.0 $"));
        // Reopening the messages drawer lists two messages, and the sender's own row offers a
        // recall frame.
        main.findViewById(R.id.ib_main_messages).performClick();
        RecyclerView messages = main.findViewById(R.id.rc_right_nav_drawer_messages);
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        View sent = row(messages, R.id.tv_message_item_desc, "You sent 200 points to Chloé. It is waiting to be accepted.");
        assertEquals(View.VISIBLE, sent.findViewById(R.id.fl_recall_gc).getVisibility());
    }

    @Test
    public void malformedReceiverEmailShowsTheEmailError() throws Exception {
        openBalance();
        fill(R.id.balance_transfer_amount, "10");
        fill(R.id.balance_receiver, "Bob");
        // An address with nothing after its last dot-free part shows the email error toast. The
        // overlay stays open and the gift card stays at 50.
        fill(R.id.tiet_balance_email, "bob@example");
        main.findViewById(R.id.balance_send_gift).performClick();
        waitForToast(R.string.error_balance_email);

        assertTrue(overlayShown());
        assertEquals(50.0, balance("alice@example.com").get("giftcard").getAsDouble(), 0);
    }

    @Test
    public void giftCardAmountAboveTheBalanceShowsTheServersDescription() throws Exception {
        openBalance();
        // 80 is more than the gift-card balance of 50. The toast shows the server's description
        // word for word, and the receiver gets no message.
        fill(R.id.balance_transfer_amount, "80");
        fill(R.id.balance_receiver, "Chloé");
        fill(R.id.tiet_balance_email, "chloe@example.fr");
        main.findViewById(R.id.balance_send_gift).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Your gift card balance is too low for this transfer.", ShadowToast.getTextOfLatestToast());
        assertTrue(overlayShown());
        assertEquals(50.0, balance("alice@example.com").get("giftcard").getAsDouble(), 0);
        assertEquals(0, server.member("chloe@example.fr").getAsJsonArray("messages").size());
    }

    @Test
    public void giftCardTransferInEurosSendsTheAmount() throws Exception {
        start("alice@example.com", "1234");
        // The symbol is saved before the screen opens, so the selected gift-card entry reads "50.0
        // €". Sending 20 leaves 30.0.
        prefs.saveCurrencySymbol("€");
        open(R.id.nav_main_balance);
        Spinner spinner = main.findViewById(R.id.spinner_balance);
        waitFor(() -> spinner.getCount() == 2);
        layout();
        assertEquals("Gift card: 50.0 €", spinner.getSelectedItem());
        fill(R.id.balance_transfer_amount, "20");
        fill(R.id.balance_receiver, "Chloé");
        fill(R.id.tiet_balance_email, "chloe@example.fr");
        main.findViewById(R.id.balance_send_gift).performClick();
        waitForToast(R.string.transfer_success);

        assertEquals(30.0, balance("alice@example.com").get("giftcard").getAsDouble(), 0);
    }

    @Test
    public void separatorTypedAtTheEndOfThePhoneIsDropped() throws Exception {
        openBalance();
        main.findViewById(R.id.balance_send_by_phone).performClick();
        fill(R.id.tiet_balance_phone, "5145550199");
        EditText phone = main.findViewById(R.id.tiet_balance_phone);
        // A "-" appended after a full ten-digit number is dropped, leaving the number formatted as
        // "(514) 555-0199".
        phone.setSelection(phone.length());
        phone.getText().append("-");

        assertEquals("(514) 555-0199", text(R.id.tiet_balance_phone));
    }

    @Test
    public void numberTypedBeforeTheCountryIsKeptInItsFormat() throws Exception {
        openBalance();
        main.findViewById(R.id.balance_send_by_phone).performClick();
        // A number typed before the country is picked is reformatted for France as "06 12 34 56
        // 78".
        fill(R.id.tiet_balance_phone, "0612345678");
        pickCountry(R.id.tv_select_country, "France (+33)");

        assertEquals("06 12 34 56 78", text(R.id.tiet_balance_phone));
    }

    /** Shows the balance of the business with this id, as a business's screen does. */
    private void showMemberBalance(String companyId) {
        // commit, not commitNow, leaves the transaction pending, and leave runs pending
        // transactions before removing the fragment.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_main_container, BalanceFragment.newInstance(companyId)).commit();
    }

    @Test
    public void balanceRepliesAfterLeavingAreIgnored() throws Exception {
        // A business balance and the drawer balance are each removed before their replies arrive,
        // so no toast may appear.
        start("alice@example.com", "1234");
        showMemberBalance("1");
        leave();
        openAndLeave(R.id.nav_main_balance);
        settle();

        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void networkFailuresAfterLeavingAreIgnored() throws Exception {
        openBalance();
        fill(R.id.balance_transfer_amount, "10");
        fill(R.id.tiet_balance_email, "chloe@example.fr");
        // The server is stopped before sending, so the transfer fails. That screen and two more
        // are removed before their failures arrive, and settle lets all of them arrive without a
        // toast.
        server.stop();
        main.findViewById(R.id.balance_send_gift).performClick();
        leave();
        showMemberBalance("1");
        leave();
        openAndLeave(R.id.nav_main_balance);
        settle();

        assertEquals(0, ShadowToast.shownToastCount());
    }
}
