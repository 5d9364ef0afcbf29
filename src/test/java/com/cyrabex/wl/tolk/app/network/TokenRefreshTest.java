/*
 * Checks the app's token handling against the test API server. A rejected access token is replaced
 * through the refresh token before the main screen loads. A refused refresh clears the sign-in and
 * opens the sign-in screen. One provider keeps refreshing across repeated expiries but stops on a
 * run of 401s. Each test signs in through AppHost, then overwrites the stored tokens with
 * storeTokens.
 */
package com.cyrabex.wl.tolk.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.cyrabex.wl.tolk.app.AppHost;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.AuthenticationResponseModel;
import com.cyrabex.wl.tolk.app.ui.SignInActivity;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 5: a stale access token is refreshed silently; a refused refresh signs the member out. */
public class TokenRefreshTest extends AppHost {

    @Test
    public void staleTokenAtStartIsRefreshedAndTheTabsLoad() throws Exception {
        signIn("alice@example.com", "1234");
        String oldRefresh = prefs.getRefreshToken();
        // Keeps the refresh token from the real sign-in but swaps in an access token the server
        // never issued, so the first call gets a 401 and must refresh.
        storeTokens("stale", oldRefresh);

        MainActivity main = launch(MainActivity.class, new Intent());
        TabLayout tabs = main.findViewById(R.id.tabLayout_main);
        waitFor(() -> tabs.getTabCount() > 0);

        assertEquals("Balance: 1200 points, gift card 50.0 $", text(main.getWindow().getDecorView(), R.id.tv_main_balance));
        assertNotEquals("stale", prefs.getAccessToken());
        assertNotEquals(oldRefresh, prefs.getRefreshToken());
        // The refreshed expiry must have one to three digits, a dash, then two two-digit groups
        // joined by a colon, for example "12-34:56".
        assertTrue(prefs.getExpirationDateToken().matches("\\d{1,3}-\\d{2}:\\d{2}"));
    }

    @Test
    public void refusedRefreshDeletesTheTokenAndSendsToSignIn() throws Exception {
        signIn("alice@example.com", "1234");
        // "revoked" was never issued as a refresh token, so the refresh after the first 401 is
        // refused.
        storeTokens("stale", "revoked");

        MainActivity main = launch(MainActivity.class, new Intent());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.isAuthorized());
        assertEquals("Could not reach the server. Please check your connection and try again. C62", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProviderRefreshesAtEveryExpiryButStopsAnEndlessRunOf401s() throws Exception {
        signIn("alice@example.com", "1234");
        WhiteLabelMobileProvider provider = new WhiteLabelMobileProvider();
        // Six rounds each start from a rejected access token, and every call must still end in
        // 200, so expiries separated by successful refreshes are not counted as one endless run.
        for (int i = 0; i < 6; i++) {
            storeTokens("stale", prefs.getRefreshToken());
            assertEquals(200, provider.getmService().getInitialNetworkCall().execute().code());
        }

        // Each refresh now gives another already expired token, so another 401.
        restartWithExpiredTokens();
        signIn("alice@example.com", "1234");
        // Every refresh now yields another expired token, so the provider must stop and hand back
        // the 401 instead of looping.
        assertEquals(401, provider.getmService().getInitialNetworkCall().execute().code());
    }

    /**
     * Saves a Bearer pair over whatever signIn stored; only these three fields are set here.
     */
    private void storeTokens(String access, String refresh) {
        AuthenticationResponseModel tokens = new AuthenticationResponseModel();
        tokens.access_token = access;
        tokens.refresh_token = refresh;
        tokens.token_type = "Bearer";
        prefs.saveAuthenticationInfo(tokens);
    }
}
