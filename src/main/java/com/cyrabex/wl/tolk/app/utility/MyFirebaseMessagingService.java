/*
 * Turns incoming push messages into system notifications and sends refreshed device tokens to the
 * backend. onMessageReceived chooses a path by payload. A message with an empty data map shows the
 * title and body of its notification block. Any other message is read from the data map by short
 * keys, and its fields become extras on the intent that opens MainActivity. Both paths register
 * the same channel on Android O and above and post under a random id, so new notifications
 * normally sit beside older ones instead of replacing them. onNewToken forwards a token only when
 * stored preferences report the user as authorized.
 */
package com.cyrabex.wl.tolk.app.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.WApplication;
import com.cyrabex.wl.tolk.app.models.AndroidDeviceToken;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.cyrabex.wl.tolk.app.utility.PushConstants.INTENT_BRANCH_ID;
import static com.cyrabex.wl.tolk.app.utility.PushConstants.INTENT_BUSINESS_ID;
import static com.cyrabex.wl.tolk.app.utility.PushConstants.INTENT_CAMPAIGN_FK;
import static com.cyrabex.wl.tolk.app.utility.PushConstants.INTENT_ENTITY_TYPE;
import static com.cyrabex.wl.tolk.app.utility.PushConstants.INTENT_IS_OFFER;
import static com.cyrabex.wl.tolk.app.utility.PushConstants.INTENT_NB_OF_NOTIF;
import static com.cyrabex.wl.tolk.app.utility.PushConstants.INTENT_OFFER_ID;

// Data payload example:
//        "data":{"io":"1","nb":"1","bn":"Sample Business","bId":"40","cfk":"52","oId":"3","brId":"47","etId":"2","m":"the second smartphone!","img":null,"title":"Offer"}
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "myFirebaseMsgService";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "onMessageReceived: "+remoteMessage.getData());
        Log.d(TAG, "From where tough "+remoteMessage.getFrom());

        // An empty data map selects the notification-block path. Any non-empty data map takes the
        // keyed path, even when the message also carries a notification block.
        if (remoteMessage.getData().isEmpty()) {
            Log.d(TAG, "onMessageReceived: I am empty");
            showNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
        } else {
            Log.d(TAG, "onMessageReceived: O am not empty");
            showNotification(remoteMessage.getData());
        }


    }

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);

        // Preferences are built from the application context, not from this service.
        AppPreferenceTools mPref = new AppPreferenceTools(WApplication.applicationContext);

        // When the user is not authorized, the new token is only logged and is not sent anywhere.
        if (mPref.isAuthorized()) {
            Log.d(TAG, "onNewToken: firebase " + mPref.getAccessToken());
            sendRegistrationToServer(s);
        } else {
            Log.d(TAG, "onNewToken: I am not authorized " + mPref.getAccessToken());
        }


    }

    /**
     * This method is static, so it can be called without a service instance. The request is
     * enqueued asynchronously and the method returns at once. Both callbacks only log, so a
     * rejected or failed send is not retried here.
     */
    public static void sendRegistrationToServer(String token) {
        Log.d(TAG, "this token " + token);
        AndroidDeviceToken androidDeviceToken = new AndroidDeviceToken();
        androidDeviceToken.setAndroidDeviceToken(token);
        // create here call to server
        new WhiteLabelMobileProvider()
                .getmService()
                .sendFireBaseToken(androidDeviceToken)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                        if (response.isSuccessful()) {
                            Log.d(TAG, "onResponse: sendRegistrationToServer SUCCESS");

                        } else {
                            Log.e(TAG, "onResponse: sendRegistrationToServer UNSUCCESSFUL");
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Log.e(TAG, "onFailure: sendRegistrationToServer", t.fillInStackTrace());
                    }
                });


    }

    private void showNotification(String title, String message) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Both paths use this channel id. On Android O and above, a notification must name an
        // existing channel to be shown.
        String NOTIFICATION_CHANNEL_ID = "com.cyrabex.kangaroo.rewards.smartphone";


        // Channels exist only from API 26. Creating a channel whose id already exists does not
        // change its importance, lights or vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "notification", NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            notificationChannel.setDescription("WHITELABEL Channel");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            // The pattern alternates off and on durations in milliseconds: wait 10, vibrate 1000,
            // pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{10, 1000, 500, 1000});
            notificationManager.createNotificationChannel(notificationChannel);

        }


        Intent notificationIntent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK discards the app's existing task, so MainActivity
        // starts fresh as its root.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 1 keeps this apart from the data pushes' PendingIntent (request code 0, same
        // component), whose offer extras would otherwise be reused here. With no flags, a matching
        // PendingIntent is reused as it is; this intent carries no extras, so nothing goes stale.
        android.app.PendingIntent pendingIntent = android.app.PendingIntent.getActivity(this, 1, notificationIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.white_label_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo("Info")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        Notification notification = builder.build();
        // The id is random, so two notifications share a slot only if their ids happen to collide.
        notificationManager.notify(new Random().nextInt(), notification);

    }


    /**
     * Handles a data payload such as the one in the class comment. Every field is read as a
     * string.
     */
    private void showNotification(Map<String, String> map) {


        // KEYS IN MAP
        String isOffer = map.get("io");
        // A missing key gives null, and that null is put into the intent extra unchanged.
        String nbOfNotifications = map.get("nb");
        String businessId = map.get("bId");
        String campaignFk = map.get("cfk");
        String offerId = map.get("oId");
        String branchId = map.get("brId");
        String entityType = map.get("etId");
        String message = map.get("m");
        // Only a non-null image URL triggers the picture download further down.
        String imageUrl = map.get("img");
        String title = map.get("title");

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "com.cyrabex.kangaroo.rewards.smartphone";


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "notification", NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            notificationChannel.setDescription("WHITELABEL Channel");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setVibrationPattern(new long[]{10, 1000, 500, 1000});
            notificationManager.createNotificationChannel(notificationChannel);

        }


        Intent notificationIntent = new Intent(this, MainActivity.class);
        // The values are passed as the raw strings from the payload under the PushConstants keys.
        // MainActivity has to parse them.
        notificationIntent.putExtra(INTENT_NB_OF_NOTIF, nbOfNotifications);
        notificationIntent.putExtra(INTENT_BUSINESS_ID, businessId);
        notificationIntent.putExtra(INTENT_CAMPAIGN_FK, campaignFk);
        notificationIntent.putExtra(INTENT_OFFER_ID, offerId);
        notificationIntent.putExtra(INTENT_BRANCH_ID, branchId);
        notificationIntent.putExtra(INTENT_ENTITY_TYPE, entityType);
        notificationIntent.putExtra(INTENT_IS_OFFER, isOffer);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Every data push uses request code 0 and targets the same component, so all of them share
        // one PendingIntent. FLAG_UPDATE_CURRENT overwrites its extras with those of the newest
        // push. Tapping an older notification therefore opens MainActivity with the latest push's
        // extras.
        android.app.PendingIntent pendingIntent = android.app.PendingIntent.getActivity(this, 0, notificationIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icontolk)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo("Info")
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);


        // Picasso's get() downloads the image synchronously on the calling thread. An IOException
        // is printed and the notification is still posted, just without the big picture.
        if (imageUrl != null) {
            try {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(Picasso.get().load(imageUrl).get()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Notification notification = builder.build();
        notificationManager.notify(new Random().nextInt(), notification);

    }


}
