/*
 * Exercises the left drawer's email, phone and PIN update screens against the local server: each
 * test types into the screen's fields, taps its button and checks the toast, whether the overlay
 * screen stays open, the server's member record and the stored preferences. Input that the device
 * refuses gives exactly one toast and no request, while refusals by the server show the server's
 * own message text. Other tests leave each screen before its reply, or with the server stopped,
 * and expect the updates to be saved, or to fail, without any toast.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.SignInRequestModel;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 25-27: updating the email, the phone number and the PIN from the left drawer. */
public class ProfileUpdateTest extends DrawerHost {

    /**
     * setText fires the field's TextWatchers, so the button enabling and phone formatting that the
     * tests check run just as they do for typing.
     */
    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /**
     * Looks the record up under the original email, so it only reads the account while that email
     * is unchanged.
     */
    private String alice(String key) {
        return server.member("alice@example.com").get(key).getAsString();
    }

    /** Waits for a reply that might come, then checks the check's toast is the only one shown. */
    private void assertOnlyToast(int stringId) throws InterruptedException {
        // Settling first lets a late server reply, if one were sent, add a second toast and fail
        // the count.
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(main.getString(stringId), ShadowToast.getTextOfLatestToast());
        // The overlay stays shown so the member can correct the input.
        assertTrue(overlayShown());
    }

    @Test
    public void newEmailIsSavedOnTheServerAndInPrefs() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_email_update);
        assertEquals("alice@example.com", text(R.id.tv_current_email));
        assertFalse(main.findViewById(R.id.btn_email_update_go).isEnabled());
        type(R.id.tiet_change_email, "   ");
        // Spaces alone count as empty, so the button stays disabled.
        assertFalse(main.findViewById(R.id.btn_email_update_go).isEnabled());

        type(R.id.tiet_change_email, "alice.martin@example.com");
        assertTrue(main.findViewById(R.id.btn_email_update_go).isEnabled());
        main.findViewById(R.id.btn_email_update_go).performClick();
        waitForToast(R.string.email_update_success);

        assertFalse(overlayShown());
        // After the change the record is kept under the new email, still holding the old phone,
        // and nothing remains under the old key.
        assertEquals("5145550101", server.member("alice.martin@example.com").get("phone").getAsString());
        assertEquals(null, server.member("alice@example.com"));
        assertEquals("alice.martin@example.com", prefs.getEmailUser());
    }

    @Test
    public void takenEmailShowsTheServersEmailError() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_email_update);
        type(R.id.tiet_change_email, "chloe@example.fr");
        main.findViewById(R.id.btn_email_update_go).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The server's error message is shown word for word as the toast.
        assertEquals("The email has already been taken.", ShadowToast.getTextOfLatestToast());
        assertTrue(overlayShown());
        assertEquals("alice@example.com", alice("email"));
        assertEquals("alice@example.com", prefs.getEmailUser());
    }

    @Test
    public void unparseablePhoneIsRefusedOnTheDevice() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_phone_update);
        // "5" cannot be parsed as a number, while "1234567" parses but is not valid; the two cases
        // give different toasts.
        type(R.id.tiet_change_phone, "5");
        main.findViewById(R.id.btn_phone_update_go).performClick();

        assertOnlyToast(R.string.phone_number_required);
        assertEquals("5145550101", alice("phone"));
    }

    @Test
    public void invalidPhoneIsRefusedOnTheDevice() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_phone_update);
        type(R.id.tiet_change_phone, "1234567");
        main.findViewById(R.id.btn_phone_update_go).performClick();

        assertOnlyToast(R.string.valid_phone_number_required);
        assertEquals("5145550101", alice("phone"));
    }

    @Test
    public void validPhoneIsSavedOnTheServer() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_phone_update);
        type(R.id.tiet_change_phone, "5145550199");
        // Ten digits are formatted while typed as "(514) 555-0199", yet the server receives only
        // the digits, "5145550199", with country code "CA".
        assertEquals("(514) 555-0199", text(R.id.tiet_change_phone));
        main.findViewById(R.id.btn_phone_update_go).performClick();
        waitForToast(R.string.phone_number_update_success);

        assertFalse(overlayShown());
        assertEquals("5145550199", alice("phone"));
        assertEquals("CA", alice("country_code"));
    }

    @Test
    public void phoneOfAnotherMemberShowsTheServersPhoneError() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_phone_update);
        type(R.id.tiet_change_phone, "4165550122");
        main.findViewById(R.id.btn_phone_update_go).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The phone has already been taken.", ShadowToast.getTextOfLatestToast());
        assertEquals("5145550101", alice("phone"));
    }

    @Test
    public void mismatchedPinsAreRefusedOnTheDevice() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_pin_update);
        assertFalse(main.findViewById(R.id.btn_pin_update).isEnabled());
        type(R.id.value_new_pin, "4321");
        assertFalse(main.findViewById(R.id.btn_pin_update).isEnabled());
        type(R.id.value_confirm_new_pin, "4312");
        // The button turns on once both fields hold text, whether or not they match; the match is
        // checked on tap.
        assertTrue(main.findViewById(R.id.btn_pin_update).isEnabled());
        main.findViewById(R.id.btn_pin_update).performClick();

        assertOnlyToast(R.string.pin_not_match);
        assertEquals("1234", alice("pin_code"));
    }

    @Test
    public void newPinIsSetAndSignsIn() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_pin_update);
        type(R.id.value_new_pin, "4321");
        type(R.id.value_confirm_new_pin, "4321");
        main.findViewById(R.id.btn_pin_update).performClick();
        waitForToast(R.string.update_pin_success);

        assertFalse(overlayShown());
        assertEquals("4321", alice("pin_code"));
        // The new PIN signs in and the old one no longer does.
        assertTrue(signInWorks("4321"));
        assertFalse(signInWorks("1234"));
    }

    @Test
    public void tooShortPinShowsTheServersPinError() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_pin_update);
        type(R.id.value_new_pin, "12");
        type(R.id.value_confirm_new_pin, "12");
        main.findViewById(R.id.btn_pin_update).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // Both fields hold "12", so the device finds no mismatch; the length rule comes from the
        // server.
        assertEquals("The pin code must be 4 digits.", ShadowToast.getTextOfLatestToast());
        assertTrue(overlayShown());
        assertEquals("1234", alice("pin_code"));
    }

    @Test
    public void updatesAnsweredAfterLeavingAreSavedWithoutACrash() throws Exception {
        start("alice@example.com", "1234");
        sendEachUpdateAndLeave();
        settle();

        // The PIN and phone end up on the record under the new email, and prefs hold the new
        // email, even though each screen was left early.
        assertEquals("alice.martin@example.com", prefs.getEmailUser());
        JsonObject alice = server.member("alice.martin@example.com");
        assertEquals("5145550199", alice.get("phone").getAsString());
        assertEquals("4321", alice.get("pin_code").getAsString());
    }

    /** Sends a new email, phone and PIN, leaving each screen before its reply lands. */
    private void sendEachUpdateAndLeave() {
        // Each screen is left right after its button tap, before any reply.
        open(R.id.nav_main_email_update);
        type(R.id.tiet_change_email, "alice.martin@example.com");
        main.findViewById(R.id.btn_email_update_go).performClick();
        leave();
        open(R.id.nav_main_phone_update);
        type(R.id.tiet_change_phone, "5145550199");
        main.findViewById(R.id.btn_phone_update_go).performClick();
        leave();
        open(R.id.nav_main_pin_update);
        type(R.id.value_new_pin, "4321");
        type(R.id.value_confirm_new_pin, "4321");
        main.findViewById(R.id.btn_pin_update).performClick();
        leave();
    }

    @Test
    public void networkFailuresAfterLeavingAreIgnored() throws Exception {
        start("alice@example.com", "1234");
        server.stop();
        sendEachUpdateAndLeave();
        open(R.id.nav_main_phone_update);
        // Tapping the country code starts one more request, which also fails with the server down.
        main.findViewById(R.id.tv_country_code).performClick();
        leave();
        settle();

        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void countriesArrivingAfterLeavingAreIgnored() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_phone_update);
        main.findViewById(R.id.tv_country_code).performClick();
        leave();
        settle();

        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void separatorTypedAtTheEndOfTheNumberIsDropped() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_phone_update);
        type(R.id.tiet_change_phone, "5145550199");
        EditText phone = main.findViewById(R.id.tiet_change_phone);
        phone.setSelection(phone.length());
        // The cursor is set at the end first, so the ")" is appended after the last digit.
        phone.getText().append(")");

        assertEquals("(514) 555-0199", text(R.id.tiet_change_phone));
    }

    @Test
    public void numberTypedBeforeTheCountryIsKeptInItsFormat() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_phone_update);
        type(R.id.tiet_change_phone, "0612345678");
        // The country is picked after the digits were typed; the expected text uses the grouping
        // for France.
        pickCountry(R.id.tv_country_code, "France (+33)");

        assertEquals("06 12 34 56 78", text(R.id.tiet_change_phone));
    }

    @Test
    public void confirmPinWithADotIsAMismatch() throws Exception {
        start("alice@example.com", "1234");
        open(R.id.nav_main_pin_update);
        type(R.id.value_new_pin, "4321");
        // "4.21" has the same length as "4321" but differs, so it is a mismatch, not a format
        // error.
        type(R.id.value_confirm_new_pin, "4.21");
        main.findViewById(R.id.btn_pin_update).performClick();

        assertOnlyToast(R.string.pin_not_match);
        assertEquals("1234", alice("pin_code"));
    }

    /**
     * Signs in directly through the API to test a PIN, without any screen.
     */
    private static boolean signInWorks(String pin) throws Exception {
        SignInRequestModel model = new SignInRequestModel();
        model.username = "alice@example.com";
        model.password = pin;
        return new WhiteLabelMobileProvider().getmService().signIn(model).execute().isSuccessful();
    }
}
