/*
 * Tests the Firebase messaging service: a data push builds a notification whose tap intent carries
 * the push fields, a plain notification push opens MainActivity with no extras, and new device
 * tokens reach the server only after sign-in. A single service instance, built with Robolectric,
 * receives the messages directly. Notifications are read from the shadow NotificationManager, and
 * server state is read through the member record from AppHost. The first test then launches
 * MainActivity with the captured tap intent to check that it opens on the Rewards tab.
 */
package com.cyrabex.wl.tolk.app.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.cyrabex.wl.tolk.app.AppHost;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 31 (a delivered push and its tap) and 32 (registering the device token). */
public class PushTest extends AppHost {

    /**
     * JUnit creates a new test instance for each test, so every test gets a freshly created
     * service.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    @Test
    public void rewardPushShowsItsMessageAndItsTapOpensTheRewardsTab() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("io", "0");
        data.put("nb", "2");
        data.put("bId", "1");
        data.put("cfk", "52");
        data.put("brId", "11");
        data.put("etId", "2");
        data.put("m", "Double points on pastries today!");
        data.put("title", "Tolk Café");
        // The picture URL points at the local server, so the test can check that a large picture
        // is attached.
        data.put("img", "http://localhost:" + server.port() + "/img/offer.png");
        // FCM delivers off the main thread, where the picture may be loaded synchronously.
        Thread delivery = new Thread(() -> service.onMessageReceived(new RemoteMessage("sender", data)));
        delivery.start();
        // The 20-second limit lets a stuck delivery end in a failed notification check instead of
        // hanging the test.
        delivery.join(20000);

        Notification n = onlyNotification();
        assertEquals("Tolk Café", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double points on pastries today!", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icontolk, n.getSmallIcon().getResId());
        assertEquals(Notification.PRIORITY_HIGH, n.priority);
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Strict equality means no flags other than these two may be set on the tap intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, tap.getFlags());
        assertEquals("0", tap.getStringExtra(PushConstants.INTENT_IS_OFFER));
        assertEquals("2", tap.getStringExtra(PushConstants.INTENT_NB_OF_NOTIF));
        assertEquals("1", tap.getStringExtra(PushConstants.INTENT_BUSINESS_ID));
        assertEquals("52", tap.getStringExtra(PushConstants.INTENT_CAMPAIGN_FK));
        assertEquals("11", tap.getStringExtra(PushConstants.INTENT_BRANCH_ID));
        assertEquals("2", tap.getStringExtra(PushConstants.INTENT_ENTITY_TYPE));
        // This data has no offer-id field, so the tap intent carries no offer id either.
        assertNull(tap.getStringExtra(PushConstants.INTENT_OFFER_ID));

        signIn("alice@example.com", "1234");
        // Launches with the notification's own intent, so the tab checked below is chosen from the
        // extras this push put there.
        MainActivity main = launch(MainActivity.class, tap);
        TabLayout tabs = main.findViewById(R.id.tabLayout_main);
        waitFor(() -> tabs.getTabCount() > 0);
        // Tab index 1 must be selected, and the next line checks that this tab is Rewards.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_main)).getCurrentItem());
        assertEquals("Rewards", String.valueOf(tabs.getTabAt(1).getText()));
    }

    @Test
    public void notificationOnlyPushShowsTitleAndBodyAndOpensTheAppPlain() {
        // The data map is empty, so only the notification title and body can shape the result.
        service.onMessageReceived(new RemoteMessage("sender", new HashMap<String, String>(), "Welcome", "Thanks for joining"));

        Notification n = onlyNotification();
        assertEquals("Welcome", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Thanks for joining", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.white_label_logo, n.getSmallIcon().getResId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // No extras at all, not even empty push fields.
        assertNull(tap.getExtras());
    }

    @Test
    public void aNotificationOnlyPushAfterAnOfferPushStillOpensTheAppPlain() {
        Map<String, String> data = new HashMap<>();
        data.put("io", "1");
        data.put("oId", "3");
        data.put("m", "the second smartphone!");
        data.put("title", "Offer");
        service.onMessageReceived(new RemoteMessage("sender", data));
        // The plain push comes right after an offer push, to check that no offer fields carry over
        // into it.
        service.onMessageReceived(new RemoteMessage("sender", new HashMap<String, String>(), "Welcome", "Thanks for joining"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications exist here, so the welcome one is picked by its title instead of
        // through onlyNotification.
        Notification welcome = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Welcome".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertNull(shadowOf(welcome.contentIntent).getSavedIntent().getExtras());
    }

    @Test
    public void newTokenReachesTheServerOnlyWhenSignedIn() throws Exception {
        service.onNewToken("token-before-sign-in");
        // Gives any request time to finish before checking that the token from before sign-in was
        // not stored.
        settle();
        assertTrue(server.member("alice@example.com").get("android_device_token").isJsonNull());

        signIn("alice@example.com", "1234");
        service.onNewToken("fcm-token-42");
        waitFor(() -> !server.member("alice@example.com").get("android_device_token").isJsonNull());
        assertEquals("fcm-token-42", server.member("alice@example.com").get("android_device_token").getAsString());
    }

    @Test
    public void aSignedInStartRegistersThisInstallsTokenAndTheNextStartKeepsIt() throws Exception {
        signIn("alice@example.com", "1234");
        launch(MainActivity.class, new Intent());
        // A signed-in launch registers a device token without onNewToken being called by the test.
        waitFor(() -> !deviceToken().isJsonNull());
        String token = deviceToken().getAsString();

        launch(MainActivity.class, new Intent());
        settle();
        // The second launch must leave the stored token unchanged.
        assertEquals(token, deviceToken().getAsString());
    }

    private JsonElement deviceToken() {
        return server.member("alice@example.com").get("android_device_token");
    }

    private static Notification onlyNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Fails if there are no notifications or more than one.
        assertEquals(1, all.size());
        return all.get(0);
    }
}
