// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry here serves; only what MyFirebaseMessagingService calls.
package com.google.firebase.messaging;

import java.util.Map;

/** One push message: who sent it, its data map and, if it has one, a notification block. */
public final class RemoteMessage {
    private final String mFrom;
    private final Map<String, String> mData;
    private final Notification mNotification;

    /** A data-only message. */
    public RemoteMessage(String from, Map<String, String> data) {
        mFrom = from;
        mData = data;
        mNotification = null;
    }

    /** A message with a notification block showing title and body. */
    public RemoteMessage(String from, Map<String, String> data, String title, String body) {
        mFrom = from;
        mData = data;
        mNotification = new Notification(title, body);
    }

    public Map<String, String> getData() {
        return mData;
    }

    public String getFrom() {
        return mFrom;
    }

    /** Null when the message has no notification block. */
    public Notification getNotification() {
        return mNotification;
    }

    public static final class Notification {
        private final String mTitle;
        private final String mBody;

        private Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
