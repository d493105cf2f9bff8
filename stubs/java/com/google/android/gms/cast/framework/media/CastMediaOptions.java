// Stand-in for Google Cast's CastMediaOptions: notification options and the expanded controller activity.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {
    private NotificationOptions mNotificationOptions;
    private String mExpandedControllerActivityClassName;

    private CastMediaOptions() {
    }

    public static class Builder {
        private final CastMediaOptions mOptions = new CastMediaOptions();

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            mOptions.mNotificationOptions = notificationOptions;
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            mOptions.mExpandedControllerActivityClassName = className;
            return this;
        }

        /**
         * Same object the builder holds, unlike the SDK's build, which makes a new
         * CastMediaOptions.
         */
        public CastMediaOptions build() {
            return mOptions;
        }
    }
}
