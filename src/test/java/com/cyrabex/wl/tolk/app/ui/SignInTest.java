/*
 * Covers signing in against the test API server. A first launch of MainActivity with nothing
 * stored forwards to sign-in, and a correct PIN leads back to MainActivity with the session saved.
 * A wrong PIN shows the server's message and saves nothing. A failure of the call made after
 * sign-in shows a general error and restores the sign-in button.
 */
package com.cyrabex.wl.tolk.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyrabex.wl.tolk.app.AppHost;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppHost {

    @Test
    public void launcherSendsANewMemberToSignInWhoReachesMainActivity() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        // With no saved sign-in, MainActivity asks for the sign-in screen; follow starts that
        // screen from the same intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity signIn = follow(main);
        assertTrue(signIn instanceof SignInActivity);

        ((EditText) signIn.findViewById(R.id.email)).setText("alice@example.com");
        ((EditText) signIn.findViewById(R.id.password)).setText("1234");
        signIn.findViewById(R.id.button_sign_in).performClick();
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        // The session lands in the same preferences that AppHost reads through prefs.
        assertTrue(prefs.isAuthorized());
        assertEquals("alice@example.com", prefs.getEmailUser());
    }

    @Test
    public void wrongPinShowsTheServersMessage() throws Exception {
        SignInActivity signIn = launch(SignInActivity.class, new Intent());
        ((EditText) signIn.findViewById(R.id.email)).setText("alice@example.com");
        ((EditText) signIn.findViewById(R.id.password)).setText("9999");
        signIn.findViewById(R.id.button_sign_in).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The user credentials were incorrect.", ShadowToast.getTextOfLatestToast());
        assertTrue(!prefs.isAuthorized());
    }

    @Test
    public void aProfileErrorAfterSignInBringsTheSignInButtonBack() throws Exception {
        // The profile call after sign-in ends in 401.
        restartWithExpiredTokens();
        SignInActivity signIn = launch(SignInActivity.class, new Intent());
        ((EditText) signIn.findViewById(R.id.email)).setText("alice@example.com");
        ((EditText) signIn.findViewById(R.id.password)).setText("1234");
        signIn.findViewById(R.id.button_sign_in).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.button_sign_in).getVisibility());
        // Once the error is shown, the progress view must be gone again along with the button's
        // return.
        assertEquals(View.GONE, signIn.findViewById(R.id.rl_progress_sign_in).getVisibility());
    }
}
