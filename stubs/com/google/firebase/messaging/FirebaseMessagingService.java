// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry here serves; only what MyFirebaseMessagingService calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service that is handed each push message and each new device token by whoever delivers them. */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
