/*
 * Registers two system broadcast receivers on one Context and unregisters them later. One listens
 * for the close-system-dialogs broadcast and the other for screen off and on. The receivers and
 * context are kept in static fields, so unRegisterBroadCast works only after registerBroadCast has
 * stored them. It always acts on the objects stored by the most recent register call.
 */
package com.alnora.mobile.hksc.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ReceiverUtils {

    private static HomeKeyReceiver mHomeKeyReceiver;
    private static PowerKeyReceiver mPowerKeyReceiver;
    private static Context mContext;

    public static void registerBroadCast(Context context){
        // The context is kept so the later unregister uses the same one the receivers were
        // registered on.
        mContext = context;

        //注册监听Home键
        mHomeKeyReceiver = new HomeKeyReceiver();
        IntentFilter intentFilter_home = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(mHomeKeyReceiver, intentFilter_home);

        //注册监听电源键
        mPowerKeyReceiver = new PowerKeyReceiver();
        IntentFilter intentFilter_power = new IntentFilter();
        intentFilter_power.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter_power.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(mPowerKeyReceiver, intentFilter_power);
    }

    public static void unRegisterBroadCast(){
        // Both receivers are removed through the stored context.
        mContext.unregisterReceiver(mHomeKeyReceiver);
        mContext.unregisterReceiver(mPowerKeyReceiver);
    }
}
