// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push with a data map and an optional notification body.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String mFrom;
    private final Map<String, String> mData;
    private final Notification mNotification;

    private RemoteMessage(String from, Map<String, String> data, Notification notification) {
        mFrom = from;
        mData = Collections.unmodifiableMap(data);
        mNotification = notification;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    /** Null when the push carries data only. */
    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mBody;

        private Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }

    /** Used by whoever plays the push server's part. */
    public static class Builder {
        private final String mFrom;
        private final Map<String, String> mData = new LinkedHashMap<>();
        private String mNotificationBody;

        /**
         * Stored as the sender for getFrom; the FCM builder's argument is the destination address
         * instead.
         */
        public Builder(String from) {
            mFrom = from;
        }

        public Builder addData(String key, String value) {
            mData.put(key, value);
            return this;
        }

        /**
         * The FCM builder has no notification setter; its built messages give a null
         * getNotification.
         */
        public Builder setNotificationBody(String body) {
            mNotificationBody = body;
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(mFrom, new LinkedHashMap<>(mData),
                    mNotificationBody == null ? null : new Notification(mNotificationBody));
        }
    }
}
