/*
 * Receives instance ID token refreshes: onTokenRefresh reads the current token from
 * FirebaseInstanceId into refreshedToken, logs it, then posts MSG_POST_TOKEN to mHandler. The
 * handler is built with the no-argument constructor, so it runs on the looper of the thread that
 * created the service. It reads refreshedToken when that message arrives.
 */
package com.alnora.mobile.hksc.firebase;

import android.os.Handler;
import android.os.Message;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.alnora.mobile.hksc.utils.LogUtil;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInstanceIDService";
    private static final int MSG_POST_TOKEN = 0x01;
    private String refreshedToken = "";
    /**
     * refreshedToken is written in onTokenRefresh before the message is sent, so the handler sees
     * the token from the latest refresh. A null token returned by getToken reaches it as well.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_POST_TOKEN:
                    if (refreshedToken == null || refreshedToken.isEmpty()) {

                    }
                    break;
            }
        }
    };
    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        LogUtil.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer();
    }

    /**
     * Posts the token message to the handler.
     */
    private void sendRegistrationToServer() {
        mHandler.sendEmptyMessage(MSG_POST_TOKEN);
    }
}
