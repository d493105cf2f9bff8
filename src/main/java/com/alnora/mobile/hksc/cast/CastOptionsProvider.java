/*
 * Supplies the Cast framework with its configuration. Media notifications and the expanded
 * controller both open ExpandedControlsActivity, and sessions target the receiver app id set
 * below.
 */
package com.alnora.mobile.hksc.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

/**
 * 谷歌投屏
 */
public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        CastMediaOptions mediaOptions;
        // The notification's tap target and the expanded controller point to the same activity, so
        // either entry point leads to one screen.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName()) //Provide the Target Notification Activity
                .build();

        mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();


        // The notification and controller settings only take effect because they are attached to
        // CastOptions here.
        CastOptions mCastOptions = new CastOptions.Builder()
                .setReceiverApplicationId("CC1AD845") // Default Receiver Media Player
                .setCastMediaOptions(mediaOptions)
                .build();
        return mCastOptions;
    }
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returns null rather than a list, so no extra session providers are defined here.
        return null;
    }
}
