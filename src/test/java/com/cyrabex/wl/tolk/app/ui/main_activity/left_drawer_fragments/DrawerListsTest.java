/*
 * Drives the main screen's right drawer (gift-card transfer messages and notifications) and the
 * left drawer's history, notification settings and About screens against a local ApiServer. Each
 * test starts a session with a member's credentials, works the screen through view clicks and
 * dialog buttons, then checks the views, the toasts and the server's JSON state (member records,
 * transfers, settings). The helpers open the messages drawer and then confirm the dialog, in that
 * order, because the row tap is what raises the dialog. Several tests stop the server or leave a
 * screen before its reply and expect no toast at all.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.adapters.right_drawer_adapters.RecyclerViewMessagesAdapter;
import com.cyrabex.wl.tolk.app.models.messages.MessageData;
import com.cyrabex.wl.tolk.app.models.messages.MessageRequestModel;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import stubapi.ApiServer;

/**
 * Jobs 22-24, 28 and 30: the right drawer's messages and notifications, and the left drawer's
 * transaction history, notification settings and About screens.
 */
public class DrawerListsTest extends DrawerHost {

    /** Opens the right drawer and taps the button of its only message, then the dialog's confirm button. */
    private void answerMessage(int buttonId) throws Exception {
        // The messages button on the main screen opens the right drawer whose message list is read
        // next.
        main.findViewById(R.id.ib_main_messages).performClick();
        confirm(row(R.id.rc_right_nav_drawer_messages, 1, 0), buttonId);
    }

    /**
     * Order matters: the tap on the row's button shows the confirmation dialog, so the latest
     * AlertDialog is read only after it, and pressing its positive button sends the answer.
     */
    private static void confirm(View message, int buttonId) {
        message.findViewById(buttonId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Counts the adapter's items, not the drawn views, so the count drops to 0 as soon as the
     * adapter removes the answered message.
     */
    private int messageCount() {
        RecyclerView list = main.findViewById(R.id.rc_right_nav_drawer_messages);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void aliceAcceptsBobsGiftCardTransfer() throws Exception {
        // Worked numbers: the receiver holds a 50 gift-card balance and the message offers 15, so
        // accepting gives 50 + 15 = 65 and the server's transfers list empties.
        start("alice@example.com", "1234");
        main.findViewById(R.id.ib_main_messages).performClick();
        View message = row(R.id.rc_right_nav_drawer_messages, 1, 0);
        assertEquals("Bob Tremblay sent you a $15 gift card.", text(message, R.id.tv_message_item_desc));
        // The receiver's row shows the accept frame and hides the recall frame; the sender's row
        // is answered with the recall button instead.
        assertEquals(View.VISIBLE, message.findViewById(R.id.fl_accept_gc).getVisibility());
        assertEquals(View.GONE, message.findViewById(R.id.fl_recall_gc).getVisibility());

        answerMessage(R.id.btn_accept_gc);
        waitFor(() -> "Gift card accepted!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, messageCount());
        assertEquals(65.0, balance("alice@example.com").get("giftcard").getAsDouble(), 0);
        assertEquals(0, server.state().getAsJsonArray("transfers").size());
        waitFor(() -> text(R.id.tv_main_balance).equals("Balance: 1200 points, gift card 65.0 $"));
    }

    @Test
    public void acceptingTellsTheListenerWhichRowWasRemoved() throws Exception {
        start("alice@example.com", "1234");
        main.findViewById(R.id.ib_main_messages).performClick();
        settle();
        confirm(row(R.id.rc_right_nav_drawer_messages, 1, 0), R.id.btn_accept_gc);
        waitFor(() -> "Gift card accepted!".equals(ShadowToast.getTextOfLatestToast()));

        // The "MainActivity" log line records which adapter position the listener was given; with
        // a single row that is position 0.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> "onPositionClicked: message 0".equals(l.msg)));
    }

    @Test
    public void anAcceptAfterTheListWasReloadedRemovesThatMessage() throws Exception {
        start("alice@example.com", "1234");
        main.findViewById(R.id.ib_main_messages).performClick();
        settle();
        // Fetches the same list the drawer shows straight from the API and puts a new message with
        // id 900 on top, so the message being accepted moves from index 0 to index 1.
        List<MessageData> reloaded = new WhiteLabelMobileProvider().getmService().getMessages().execute().body().getData();
        reloaded.add(0, new Gson().fromJson("{id: 900, type: 'GIFTCARD_TRANSFER', amount: '5', hidden: false, "
                + "description: 'Chloe sent you a $5 gift card.', actions: [{type: 'accept_giftcard'}]}", MessageData.class));
        // This tap only opens the dialog; the list is swapped before the confirm button is
        // pressed.
        row(R.id.rc_right_nav_drawer_messages, 1, 0).findViewById(R.id.btn_accept_gc).performClick();
        // A reload lands while the dialog is open, with a new message on top.
        RecyclerView list = main.findViewById(R.id.rc_right_nav_drawer_messages);
        ((RecyclerViewMessagesAdapter) list.getAdapter()).setMessage(reloaded);
        // Confirming must act on the message the dialog was opened for, not on whatever now sits
        // at position 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Gift card accepted!".equals(ShadowToast.getTextOfLatestToast()));

        // The original 15 was credited (50 + 15 = 65), not the new 5, which would give 55; the 5
        // message stays as the top row and the listener was given position 1.
        assertEquals(65.0, balance("alice@example.com").get("giftcard").getAsDouble(), 0);
        assertEquals("Chloe sent you a $5 gift card.", text(row(R.id.rc_right_nav_drawer_messages, 1, 0), R.id.tv_message_item_desc));
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> "onPositionClicked: message 1".equals(l.msg)));
    }

    @Test
    public void bobRecallsHisTransfer() throws Exception {
        // Signing in by phone number selects the sending member, whose row carries the recall
        // button.
        start("4165550122", "5678");
        answerMessage(R.id.btn_recall_gc);
        waitForToast(R.string.recall_gift_card_toast);

        assertEquals(0, messageCount());
        // Recall returns the 15 to the sender: 20 left after sending plus 15 gives 35, and the
        // receiver's message list on the server is emptied as well.
        assertEquals(35.0, balance("4165550122").get("giftcard").getAsDouble(), 0);
        assertEquals(0, server.member("alice@example.com").getAsJsonArray("messages").size());
        waitFor(() -> text(R.id.tv_main_balance).equals("Balance: 400 points, gift card 35.0 $"));
    }

    @Test
    public void recallFailingOnTheServerShowsTheFailureToast() throws Exception {
        start("4165550122", "5678");
        main.findViewById(R.id.ib_main_messages).performClick();
        // The row view is captured before the other member accepts, so the recall tap targets a
        // transfer the server has already settled.
        View message = row(R.id.rc_right_nav_drawer_messages, 1, 0);
        acceptAsAlice();

        // The drawer stays open, so its list is not reloaded.
        confirm(message, R.id.btn_recall_gc);
        waitForToast(R.string.gift_card_recall_unsuccess_failed);
        // The failure leaves the row in the adapter and the sender's balance at 20, the amount
        // without the recalled 15.
        assertEquals(1, messageCount());
        assertEquals(20.0, balance("4165550122").get("giftcard").getAsDouble(), 0);
    }

    @Test
    public void declineRemovesTheMessageWithoutARequest() throws Exception {
        start("alice@example.com", "1234");
        answerMessage(R.id.btn_decline_gc);
        waitFor(() -> "Gift card declined.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, messageCount());
        // The server still lists message 801 and the one transfer, and the balance stays at 50, so
        // the decline changed only the local list.
        JsonArray messages = server.member("alice@example.com").getAsJsonArray("messages");
        assertEquals(801, messages.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(1, server.state().getAsJsonArray("transfers").size());
        assertEquals(50.0, balance("alice@example.com").get("giftcard").getAsDouble(), 0);
    }

    @Test
    public void notificationsListShowsTheMembersNotificationsNewestFirst() throws Exception {
        start("alice@example.com", "1234");
        main.findViewById(R.id.ib_main_messages).performClick();
        // Two notification rows are expected; index 0 must be the newer one.
        View first = row(R.id.rc_right_nav_drawer_notifications, 2, 0);
        View second = row(R.id.rc_right_nav_drawer_notifications, 2, 1);

        assertEquals("Double points Mondays", text(first, R.id.notification_item_title));
        assertEquals("Every purchase earns twice the points on Mondays.", text(first, R.id.notification_item_desc));
        // The date is matched only by a fragment, leaving the rest of the formatted timestamp
        // free.
        assertTrue(text(first, R.id.notification_item_date).contains(" Feb 2025 at "));
        assertEquals("Welcome to Tolk Café", text(second, R.id.notification_item_title));
    }

    @Test
    public void transactionHistoryShowsPointsOrAmountPerRow() throws Exception {
        start("alice@example.com", "1234");
        // Four history rows are expected; rows 0 and 2 are the ones checked.
        open(R.id.nav_main_transaction_history);
        View redeemed = row(R.id.transaction_history_RecyclerView, 4, 0);
        View purchase = row(R.id.transaction_history_RecyclerView, 4, 2);

        assertEquals("Redeemed: Free drip coffee", text(redeemed, R.id.tv_transaction_history_name));
        assertEquals("-100 points", text(redeemed, R.id.tv_trans_hist_points));
        // A redeemed row shows points and hides the amount, and a purchase row does the reverse,
        // so one of the two text views is visible per row.
        assertEquals(View.GONE, redeemed.findViewById(R.id.tv_trans_hist_amount).getVisibility());
        assertTrue(text(redeemed, R.id.tv_trans_hist_time).contains("14 Feb 2025 at "));
        assertEquals("Gift card purchase: $50 gift card", text(purchase, R.id.tv_transaction_history_name));
        assertEquals("50 $", text(purchase, R.id.tv_trans_hist_amount));
        assertEquals(View.GONE, purchase.findViewById(R.id.tv_trans_hist_points).getVisibility());
    }

    @Test
    public void notificationSettingsShowTheSeedAndSaveTheToggledSwitches() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_notification_settings);
        View cafe = row(R.id.Notifications_settings_RecyclerView, 2, 0);
        View books = row(R.id.Notifications_settings_RecyclerView, 2, 1);
        assertEquals("Tolk Café", text(cafe, R.id.tvBussinesName));
        assertEquals("Northside Books", text(books, R.id.tvBussinesName));
        // The flags are in the order sms, push, email: the first business has all three on, the
        // second only push.
        assertSwitches(cafe, true, true, true);
        assertSwitches(books, false, true, false);

        // performClick on a Switch toggles its checked state, as a tap would.
        cafe.findViewById(R.id.emailSwitch).performClick();
        books.findViewById(R.id.smsSwitch).performClick();
        main.findViewById(R.id.iv_notifications_settings_done).performClick();
        waitForToast(R.string.update_notifications_settings);

        assertFalse(overlayShown());
        JsonArray settings = server.member("alice@example.com").getAsJsonArray("notification_settings");
        // Worked: the first row's email flips true to false and the second row's sms flips false
        // to true, so both saved records (ids 701 and 702) end as sms on, push on, email off.
        assertSettings(settings.get(0).getAsJsonObject(), 701, true, true, false);
        assertSettings(settings.get(1).getAsJsonObject(), 702, true, true, false);
    }

    @Test
    public void rowsDrawnAgainBeforeDoneAreSavedOnce() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_notification_settings);
        row(R.id.Notifications_settings_RecyclerView, 2, 0);
        RecyclerView list = main.findViewById(R.id.Notifications_settings_RecyclerView);
        // Rebinding both rows and laying them out again before Done is the case the test name says
        // must still save each row once.
        list.getAdapter().notifyDataSetChanged();
        layout();
        row(R.id.Notifications_settings_RecyclerView, 2, 1).findViewById(R.id.smsSwitch).performClick();
        main.findViewById(R.id.iv_notifications_settings_done).performClick();
        waitForToast(R.string.update_notifications_settings);

        // Only the second row's sms was flipped (false to true), so 702 reads sms on, push on,
        // email off.
        assertSettings(server.member("alice@example.com").getAsJsonArray("notification_settings").get(1).getAsJsonObject(),
                702, true, true, false);
    }

    @Test
    public void doneAgainAfterANetworkFailureSendsEachSettingOnce() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_notification_settings);
        row(R.id.Notifications_settings_RecyclerView, 2, 0).findViewById(R.id.smsSwitch).performClick();
        // A thread-safe list, because OkHttp can log from its own threads while the test thread
        // reads the list.
        List<String> puts = new CopyOnWriteArrayList<>();
        // OkHttp's request log gives each request's line and body size.
        Handler log = new StreamHandler() {
            @Override
            public void publish(LogRecord r) {
                // Only outgoing PUT request lines are collected; every other logged line is
                // ignored.
                if (r.getMessage().startsWith("--> PUT")) puts.add(r.getMessage());
            }
        };
        // The handler is attached by logger name and removed in the finally block, so later tests
        // do not keep adding lines to this list.
        Logger okhttp = Logger.getLogger("okhttp3.OkHttpClient");
        okhttp.addHandler(log);
        try {
            // With the server stopped, the first Done gets no reply.
            server.stop();
            main.findViewById(R.id.iv_notifications_settings_done).performClick();
            settle();
            // The new server listens on the port of the app's API base URL, so the app's client
            // reaches it without any change.
            server = ApiServer.start(Uri.parse(ClientConfig.API_BASE).getPort());
            signIn("alice@example.com", "1234");
            main.findViewById(R.id.iv_notifications_settings_done).performClick();
            waitForToast(R.string.update_notifications_settings);
        } finally {
            okhttp.removeHandler(log);
        }

        // Both requests carry the same two settings, so their bodies have the same size.
        assertEquals(2, puts.size());
        // Two identical PUT lines mean the retry neither repeated nor dropped a setting: had the
        // first attempt's settings been added again, the second body would be larger.
        assertEquals(puts.get(0), puts.get(1));
    }

    @Test
    public void savedSettingsAfterLeavingAreKeptWithoutACrash() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_notification_settings);
        row(R.id.Notifications_settings_RecyclerView, 2, 0).findViewById(R.id.smsSwitch).performClick();
        main.findViewById(R.id.iv_notifications_settings_done).performClick();
        // The screen is left right after Done, before the reply; settle() then gives the reply
        // time to arrive.
        leave();
        settle();

        // The first row's sms flipped from on to off, so 701 reads sms off, push on, email on.
        assertSettings(server.member("alice@example.com").getAsJsonArray("notification_settings").get(0).getAsJsonObject(),
                701, false, true, true);
    }

    @Test
    public void settingsFailureAfterLeavingIsIgnored() throws Exception {
        start("alice@example.com", "1234");
        server.stop();
        // The server is stopped before the screen opens, so its load fails only after the screen
        // is gone.
        openAndLeave(R.id.nav_main_notification_settings);
        settle();

        // shownToastCount covers every toast in the test, so zero proves that no failure message
        // came up.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void historyFailureAfterLeavingIsIgnored() throws Exception {
        start("alice@example.com", "1234");
        server.stop();
        openAndLeave(R.id.nav_main_transaction_history);
        settle();

        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void backWithoutDoneSavesNothing() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_notification_settings);
        row(R.id.Notifications_settings_RecyclerView, 2, 0).findViewById(R.id.smsSwitch).performClick();
        // Going back instead of pressing Done discards the flipped switch.
        main.findViewById(R.id.notifications_settings_back_btn).performClick();
        settle();

        assertFalse(overlayShown());
        assertEquals(0, ShadowToast.shownToastCount());
        // The server still holds the seed values for 701: all three on.
        assertSettings(server.member("alice@example.com").getAsJsonArray("notification_settings").get(0).getAsJsonObject(),
                701, true, true, true);
    }

    @Test
    public void aboutShowsTheBusinessAndTheVersion() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_about);

        assertEquals("About Tolk Café", text(R.id.about_company_title));
        assertEquals("Tolk Café roasts its own beans and bakes every morning in three Montréal cafés. "
                + "Earn points on every visit and trade them for treats.", text(R.id.tv_about_company));
        // The version line is read from the About screen as shown.
        assertEquals("Tolk Rewards version 5.7.7", text(R.id.tv_versionCode));
    }

    /** Alice accepts the transfer meanwhile, on her own device; Bob's sign-in is then restored. */
    private void acceptAsAlice() throws Exception {
        // signIn replaces the session that the provider's service uses, so the accept below goes
        // through the API as the receiver, not through the UI.
        signIn("alice@example.com", "1234");
        MessageRequestModel accept = new MessageRequestModel();
        accept.intent = "accept_giftcard";
        // The call is asserted to succeed, so a failure here is not mistaken for the recall
        // failure under test.
        assertTrue(new WhiteLabelMobileProvider().getmService().updateMessage(801, accept).execute().isSuccessful());
        // Restores the sender's session for the test's next UI step.
        signIn("4165550122", "5678");
    }

    /**
     * Checks one settings row's three switches in the order sms, push, email.
     */
    private static void assertSwitches(View row, boolean sms, boolean push, boolean email) {
        assertEquals(sms, ((Switch) row.findViewById(R.id.smsSwitch)).isChecked());
        assertEquals(push, ((Switch) row.findViewById(R.id.pushSwitch)).isChecked());
        assertEquals(email, ((Switch) row.findViewById(R.id.emailSwitch)).isChecked());
    }

    /**
     * Reads the saved record's allow_sms, allow_push and allow_email fields and the record's id.
     */
    private static void assertSettings(JsonObject s, int id, boolean sms, boolean push, boolean email) {
        assertEquals(id, s.get("id").getAsInt());
        assertEquals(sms, s.get("allow_sms").getAsBoolean());
        assertEquals(push, s.get("allow_push").getAsBoolean());
        assertEquals(email, s.get("allow_email").getAsBoolean());
    }
}
