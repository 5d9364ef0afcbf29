package com.cyrabex.wl.tolk.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrabex.wl.tolk.app.models.AuthenticationResponseModel;
import com.cyrabex.wl.tolk.app.models.SignInRequestModel;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.ClientConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubapi.ApiServer;

/**
 * The host's part for the tests: what Android would do around the app (its content providers),
 * the API stand-in, fresh from its seed, on the port ClientConfig points at, and waiting for replies,
 * which Retrofit posts to Robolectric's paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppHost {

    protected ApiServer server;
    protected AppPreferenceTools prefs;

    @Before
    public void startHost() throws Exception {
        // Runs before anything else in the test, so Picasso.get() already has its context when an
        // activity first loads an image.
        installContentProviders();
        // The port comes from ClientConfig.API_BASE, so the app's own calls reach this server
        // without any change to the app.
        server = ApiServer.start(Uri.parse(ClientConfig.API_BASE).getPort());
        prefs = new AppPreferenceTools(RuntimeEnvironment.getApplication());
        // The flag is static, so it is reset here and every test starts with it false, whatever an
        // earlier test set.
        ClientConfig.IS_KANGAROO_APP = false;
    }

    @After
    public void stopHost() {
        // Stopping the server frees the port for the next test's startHost.
        server.stop();
    }

    /**
     * A device creates the manifest's content providers (Picasso's, which gives Picasso.get() its
     * context) before the app runs; Robolectric leaves that off by default.
     */
    private static void installContentProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Restarts the API stand-in from its seed with every access token it gives already expired. */
    protected void restartWithExpiredTokens() throws Exception {
        server.stop();
        // The property is set only around this start and cleared even if the start throws, so
        // later starts hand out normal tokens.
        System.setProperty("stubapi.tokenSeconds", "-1");
        try {
            server = ApiServer.start(Uri.parse(ClientConfig.API_BASE).getPort());
        } finally {
            System.clearProperty("stubapi.tokenSeconds");
        }
    }

    /** Runs the main looper, with short sleeps for replies in flight, until done holds (20 s at most). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each round is a 50 ms idle plus a 50 ms real sleep, so the 400 rounds total about 20 s
        // of real time.
        for (int i = 0; i < 400; i++) {
            // This advances Robolectric's clock and runs whatever is due, including delayed
            // messages that fall within those 50 ms.
            looper.idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            // The looper is paused, so only a real sleep lets network threads finish and post
            // their replies.
            Thread.sleep(50);
        }
        // One last check, so a reply that landed during the final sleep still counts; otherwise
        // the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper until nothing has arrived for 1.5 s. */
    protected static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // quiet counts consecutive idle rounds: 30 × 50 ms = 1.5 s. The 400-round cap ends a busy
        // run after about 20 s without failing.
        for (int i = 0, quiet = 0; i < 400 && quiet < 30; i++) {
            // isIdle is read before idling, so a message posted during the previous sleep resets
            // the count.
            quiet = looper.isIdle() ? quiet + 1 : 0;
            looper.idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Signs a member in through the app's own service and stores what the sign-in screen stores. */
    protected void signIn(String username, String pin) throws Exception {
        SignInRequestModel model = new SignInRequestModel();
        model.username = username;
        model.password = pin;
        // execute() runs on the test thread, so this needs no looper; it goes through the app's
        // own service and base URL.
        AuthenticationResponseModel tokens = new WhiteLabelMobileProvider().getmService().signIn(model).execute().body();
        prefs.saveAuthenticationInfo(tokens);
        // The second argument is true exactly when the username contains "@".
        prefs.saveEmailUser(username, username.contains("@"));
        prefs.saveUsername(username);
        prefs.saveMeasurement("km");
    }

    /** Starts the activity as Android would for the intent, with its whole lifecycle up to resumed. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the given one asked Android to start, started. */
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Throws NullPointerException if from started nothing or the intent names no component.
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected static String text(View root, int id) {
        // id must name a TextView under root, or this throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Lays the window out at a phone's size, so lists bind their rows. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // 1080 × 1920 px equals the 360 × 640 dp of the @Config qualifiers at xxhdpi (× 3).
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Lays the list out tall enough to bind all its rows; the row whose textId view reads value, or null. */
    protected static View row(RecyclerView list, int textId, String value) {
        // The list is made 40000 px tall so that it binds every row, not just those that fit a
        // screen; rows past that height stay unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            // Returns the first match. A row without a textId view is skipped rather than failing
            // the search.
            if (view != null && value.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
