/*
 * Sets a static flag to true when the screen goes off and to false when it comes on; any other
 * broadcast action leaves it unchanged.
 */
package com.alnora.mobile.hksc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ReceiverUtils for the screen going off and on.
 */
public class PowerKeyReceiver extends BroadcastReceiver {

    /**
     * Starts false, so it reads as screen on until the first screen-off broadcast arrives.
     */
    public static boolean sIsPowerOFF;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            sIsPowerOFF = true;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            sIsPowerOFF = false;
        }
    }
}
