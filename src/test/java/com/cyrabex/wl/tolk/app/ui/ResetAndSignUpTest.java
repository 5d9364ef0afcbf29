/*
 * Walks the forgotten-PIN and sign-up flows that start from the sign-in screen's links, against
 * the API server AppHost starts fresh for each test. Reset tests open the pager with forgotPin,
 * choose a page with pickTab, fill fields with type and submit. The server's lastCode supplies the
 * code it sent, and member reads back what it stored. Sign-up tests reach the form through
 * openSignUp. Replies are awaited with waitFor, either on a started activity or on the toast
 * count, which grows by one for each toast shown during the test.
 */
package com.cyrabex.wl.tolk.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.cyrabex.wl.tolk.app.AppHost;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;
import com.cyrabex.wl.tolk.app.ui.sign_up_activity.SignUpActivity;
import com.cyrabex.wl.tolk.app.ui.sign_up_activity.sign_up_fragments.SignUpPhoneFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 2 and 3 (a forgotten PIN) and 4 (sign up), from the sign-in screen's links. */
public class ResetAndSignUpTest extends AppHost {

    @Test
    public void forgottenPinByEmailGetsACodeAndTheNewPinSignsIn() throws Exception {
        SignInActivity signIn = launch(SignInActivity.class, new Intent());
        forgotPin(signIn);
        // The link swaps the sign-in button for the reset pager inside the same activity; no new
        // screen is started.
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.vp_find_account).getVisibility());
        assertEquals(View.GONE, signIn.findViewById(R.id.button_sign_in).getVisibility());

        // The phone page is shown first, as the phone tests rely on, so the Email tab must be
        // chosen before typing an address.
        pickTab(signIn, R.id.tl_reset_pager_header, "Email");
        type(signIn, R.id.email_signup, "alice@example.com");
        signIn.findViewById(R.id.button_submit).performClick();
        // The wait ends once the reply has made the activity ask for the reset screen.
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);

        Activity reset = follow(signIn);
        assertTrue(reset instanceof ResetActivity);
        // The intent tells the reset screen which kind of username got the code: "email" here,
        // "phone" in the phone tests.
        assertEquals("email", reset.getIntent().getStringExtra("USERNAME_TYPE"));
        assertEquals("alice@example.com", text(reset.getWindow().getDecorView(), R.id.tv_reset_username));
        // The server records the last code it sent per username; null would mean no code went out.
        String code = server.lastCode("alice@example.com");
        assertNotNull(code);

        type(reset, R.id.code_verification, code);
        type(reset, R.id.password, "4321");
        reset.findViewById(R.id.button_reset_submit).performClick();
        waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals("Your PIN has been reset. You can now sign in.", ShadowToast.getTextOfLatestToast());
        // The new PIN is checked on the server's member record, not only through the toast.
        assertEquals("4321", server.member("alice@example.com").get("pin_code").getAsString());
        // The reset screen finishes itself while asking for the sign-in screen.
        assertTrue(reset.isFinishing());

        // Signing in with the new PIN ends at MainActivity, which shows that the reset took effect
        // on the server.
        Activity again = follow(reset);
        assertTrue(again instanceof SignInActivity);
        type(again, R.id.email, "alice@example.com");
        type(again, R.id.password, "4321");
        again.findViewById(R.id.button_sign_in).performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPinByPhoneSendsTheCountryOfThePrefix() throws Exception {
        SignInActivity signIn = launch(SignInActivity.class, new Intent());
        forgotPin(signIn);
        // With no country chosen, the prefix reads "CA +1", and that same label travels to the
        // reset screen as COUNTRY_CODE_ID.
        assertEquals("CA +1", text(signIn.getWindow().getDecorView(), R.id.phone_prefix));
        type(signIn, R.id.phone_signup, "4165550122");
        signIn.findViewById(R.id.button_submit).performClick();
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);

        Activity reset = follow(signIn);
        assertEquals("phone", reset.getIntent().getStringExtra("USERNAME_TYPE"));
        assertEquals("CA +1", reset.getIntent().getStringExtra("COUNTRY_CODE_ID"));
        // The code is looked up under the digits as typed, without the prefix.
        type(reset, R.id.code_verification, server.lastCode("4165550122"));
        type(reset, R.id.password, "8765");
        reset.findViewById(R.id.button_reset_submit).performClick();
        waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);

        assertEquals("8765", server.member("4165550122").get("pin_code").getAsString());
    }

    @Test
    public void resetRequestShowsTheErrorOfThePageInUse() throws Exception {
        SignInActivity signIn = launch(SignInActivity.class, new Intent());
        forgotPin(signIn);
        // Nothing typed on the default phone page; the server's validation message for that page
        // is shown as it comes.
        signIn.findViewById(R.id.button_submit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("The phone field is required when email is not present.", ShadowToast.getTextOfLatestToast());

        pickTab(signIn, R.id.tl_reset_pager_header, "Email");
        type(signIn, R.id.email_signup, "nobody@example.com");
        signIn.findViewById(R.id.button_submit).performClick();
        // A count of 2 means the second reply has arrived, so the latest toast is the email page's
        // error.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("We can't find a member with that email address.", ShadowToast.getTextOfLatestToast());
        // Neither failed request may open the reset screen.
        assertNull(shadowOf(signIn).getNextStartedActivity());

        // Back closes the reset pager and brings the sign-in button back without finishing the
        // activity.
        signIn.onBackPressed();
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.button_sign_in).getVisibility());
        assertEquals(View.GONE, signIn.findViewById(R.id.vp_find_account).getVisibility());
        assertTrue(!signIn.isFinishing());
    }

    @Test
    public void resetShowsTheCodeErrorThenThePinErrorThenAsksForAllFields() throws Exception {
        // Opens the reset screen directly with the extras the sign-in screen would pass.
        Intent intent = new Intent().putExtra("USERNAME_TYPE", "email").putExtra("USERNAME_ID", "alice@example.com");
        ResetActivity reset = launch(ResetActivity.class, intent);

        // A wrong code with a valid four-digit PIN gives the code error.
        type(reset, R.id.code_verification, "000000");
        type(reset, R.id.password, "4321");
        reset.findViewById(R.id.button_reset_submit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("The verification code is invalid.", ShadowToast.getTextOfLatestToast());

        // Code cleared and a two-digit PIN: the error reported is the PIN's length.
        type(reset, R.id.code_verification, "");
        type(reset, R.id.password, "12");
        reset.findViewById(R.id.button_reset_submit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("The pin code must be 4 digits.", ShadowToast.getTextOfLatestToast());

        // With both fields empty the app asks for all fields. The PIN stays at the seeded 1234
        // through all three attempts, and no screen opens.
        type(reset, R.id.password, "");
        reset.findViewById(R.id.button_reset_submit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Please fill in all the fields.", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", server.member("alice@example.com").get("pin_code").getAsString());
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void signUpByEmailCreatesTheMemberAndReturnsToSignIn() throws Exception {
        // A new email member: success opens the sign-in screen with a toast saying the PIN was
        // sent.
        Activity signUp = openSignUp();
        pickTab(signUp, R.id.pager_header, "Email");
        type(signUp, R.id.email_signup, "dana@example.com");
        signUp.findViewById(R.id.button_sign_up).performClick();
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);

        assertEquals(SignInActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your account has been created. Check your messages for your PIN.", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.member("dana@example.com"));
    }

    @Test
    public void signUpByPhoneSendsTheTypedNumberWithItsCountry() throws Exception {
        // Phone is also the first page of sign-up, so no tab is picked; the member must be stored
        // with the country of the default prefix.
        Activity signUp = openSignUp();
        type(signUp, R.id.phone_signup, "5145550199");
        signUp.findViewById(R.id.button_sign_up).performClick();
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);

        assertEquals(SignInActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("CA", server.member("5145550199").get("country_code").getAsString());
    }

    @Test
    public void anUnparseablePhoneIsRefusedOnTheDevice() throws Exception {
        Activity signUp = openSignUp();
        // "abc" is refused before any request. settle runs the looper until quiet because there is
        // no reply to wait for, and the member list staying at three shows nothing was created.
        type(signUp, R.id.phone_signup, "abc");
        signUp.findViewById(R.id.button_sign_up).performClick();
        settle();

        assertEquals("Please enter a valid phone number.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.state().getAsJsonArray("members").size());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void takenEmailAndTakenPhoneShowTheServersFieldError() throws Exception {
        Activity signUp = openSignUp();
        // A phone number a seeded member already holds, then an email already held: each shows the
        // server's field error, and no member is added.
        type(signUp, R.id.phone_signup, "4165550122");
        signUp.findViewById(R.id.button_sign_up).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("The phone has already been taken.", ShadowToast.getTextOfLatestToast());

        pickTab(signUp, R.id.pager_header, "Email");
        type(signUp, R.id.email_signup, "alice@example.com");
        signUp.findViewById(R.id.button_sign_up).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("The email has already been taken.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertEquals(3, server.state().getAsJsonArray("members").size());
    }

    @Test
    public void forgottenPinByAnEmailOnASubdomainIsSentAsAnEmail() throws Exception {
        Activity signUp = openSignUp();
        pickTab(signUp, R.id.pager_header, "Email");
        // An address with a hyphenated subdomain and a two-part suffix is signed up, then reset
        // through the Email page, so it is handled as an email at every step.
        type(signUp, R.id.email_signup, "dana@mail.example-2.co.uk");
        signUp.findViewById(R.id.button_sign_up).performClick();
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        SignInActivity signIn = (SignInActivity) follow(signUp);

        forgotPin(signIn);
        pickTab(signIn, R.id.tl_reset_pager_header, "Email");
        type(signIn, R.id.email_signup, "dana@mail.example-2.co.uk");
        signIn.findViewById(R.id.button_submit).performClick();
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        Activity reset = follow(signIn);
        type(reset, R.id.code_verification, server.lastCode("dana@mail.example-2.co.uk"));
        type(reset, R.id.password, "4321");
        reset.findViewById(R.id.button_reset_submit).performClick();
        waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);

        assertEquals("4321", server.member("dana@mail.example-2.co.uk").get("pin_code").getAsString());
    }

    @Test
    public void aTabSwitchWhileTheResetRequestIsUnderWayKeepsThePhonePage() throws Exception {
        SignInActivity signIn = launch(SignInActivity.class, new Intent());
        forgotPin(signIn);
        type(signIn, R.id.phone_signup, "4165550122");
        // The Email tab is picked after submitting but before the reply; the reset intent must
        // still carry the phone type and prefix of the page that sent the request.
        signIn.findViewById(R.id.button_submit).performClick();
        pickTab(signIn, R.id.tl_reset_pager_header, "Email");
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);

        Intent reset = shadowOf(signIn).getNextStartedActivity();
        assertEquals("phone", reset.getStringExtra("USERNAME_TYPE"));
        assertEquals("CA +1", reset.getStringExtra("COUNTRY_CODE_ID"));
    }

    @Test
    public void aDashTypedAtTheEndOfTheSignUpPhoneIsDropped() throws Exception {
        EditText phone = openSignUp().findViewById(R.id.phone_signup);
        // Each key is appended at the end with the cursor placed there, as typing does. The
        // trailing dash is dropped while the formatter adds its own, giving "416-555" with the
        // cursor at 7, its end.
        for (char key : "416555-".toCharArray()) {
            phone.setSelection(phone.length());
            phone.append(String.valueOf(key));
        }

        assertEquals("416-555", phone.getText().toString());
        assertEquals(7, phone.getSelectionStart());
    }

    @Test
    public void theCountryListFailingAfterTheUserLeftTheSignUpPhoneIsIgnored() throws Exception {
        SignUpActivity signUp = (SignUpActivity) openSignUp();
        // With the server stopped, the country list request fails; the phone page is removed
        // before that failure is handled, and no toast may appear for it.
        server.stop();
        signUp.findViewById(R.id.phone_prefix).performClick();
        signUp.getSupportFragmentManager().beginTransaction().remove(phonePage(signUp)).commitNow();
        settle();

        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void choosingACountryAfterTypingTheNumberKeepsTheNumber() throws Exception {
        SignUpActivity signUp = (SignUpActivity) openSignUp();
        type(signUp, R.id.phone_signup, "0612345678");
        signUp.findViewById(R.id.phone_prefix).performClick();
        settle();
        // The click and settle load the country menu, and item 2 is then picked; the number typed
        // earlier is reformatted for the new country, not cleared.
        phonePage(signUp).onContextItemSelected(new RoboMenuItem(2)); // France, the third by name

        assertEquals("FR +33", text(signUp, R.id.phone_prefix));
        assertEquals("06 12 34 56 78", text(signUp, R.id.phone_signup));
    }

    /**
     * The first SignUpPhoneFragment among the activity's fragments, or null when none is attached.
     */
    private static Fragment phonePage(SignUpActivity signUp) {
        for (Fragment fragment : signUp.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SignUpPhoneFragment) {
                return fragment;
            }
        }
        return null;
    }

    /** The sign-up screen as the user reaches it: the link on the sign-in screen. */
    private static Activity openSignUp() throws Exception {
        // Reached through the link rather than launched directly, so the sign-up activity gets the
        // intent the sign-in screen builds.
        SignInActivity signIn = launch(SignInActivity.class, new Intent());
        signIn.findViewById(R.id.btn_goToSignUp).performClick();
        Activity signUp = follow(signIn);
        assertTrue(signUp instanceof SignUpActivity);
        return signUp;
    }

    /** The link to the reset pager, then the frame that lays the pager out (its pages exist from then on). */
    private static void forgotPin(SignInActivity signIn) {
        signIn.findViewById(R.id.btn_forgotPin).performClick();
        // 100 ms of main looper time lets the pager lay out; until then its pages' fields are not
        // found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Selects each tab whose text equals title, then drains the main looper so the page change
     * lands before fields are filled.
     */
    private static void pickTab(Activity activity, int tabsId, String title) {
        TabLayout tabs = activity.findViewById(tabsId);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Replaces the field's whole text at once; an empty value clears it.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
