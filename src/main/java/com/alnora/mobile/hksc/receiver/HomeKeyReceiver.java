package com.alnora.mobile.hksc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ReceiverUtils for ACTION_CLOSE_SYSTEM_DIALOGS. The flag says whether the last
 * dialogs were closed by the home key.
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    private static final String SYSTEM_REASON = "reason";
    private static final String SYSTEM_HOME_KEY = "homekey";

    public static boolean sIsHomePress;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            sIsHomePress = SYSTEM_HOME_KEY.equals(intent.getStringExtra(SYSTEM_REASON));
        }
    }
}
