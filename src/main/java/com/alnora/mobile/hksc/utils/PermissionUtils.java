/*
 * Checks a set of runtime permissions and reports the outcome to one of three callbacks, or asks
 * the system for the ones still missing. Both checking paths, the first check and the one after
 * the user answers, go through checkMorePermissions, which first filters the list down to the
 * permissions not yet granted.
 */
package com.alnora.mobile.hksc.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permissions (Android 6.0 and later).
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        /**
         * Every permission is granted.
         */
        void onHasPermission();

        /**
         * Some were refused; the system would explain them before asking again.
         */
        void onUserHasAlreadyTurnedDown(String... permission);

        /**
         * Some were refused with "don't ask again", or were never asked for.
         */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static void checkMorePermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        // Example: CAMERA granted and RECORD_AUDIO refused once gives denied = [RECORD_AUDIO], the
        // rationale check is true, and onUserHasAlreadyTurnedDown receives RECORD_AUDIO. An empty
        // input array ends in onHasPermission.
        String[] denied = getDeniedPermissions(activity, permissions);
        if (denied.length == 0) {
            callBack.onHasPermission();
        } else if (shouldShowRationale(activity, denied)) {
            callBack.onUserHasAlreadyTurnedDown(denied);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
        }
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        // Only the permissions not yet granted are requested, so the dialog does not ask again for
        // the granted ones.
        ActivityCompat.requestPermissions(activity, getDeniedPermissions(activity, permissions), requestCode);
    }

    /**
     * Called from onRequestPermissionsResult, once the user has answered.
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        // The outcome comes from a fresh check of the current grants, not from the grant results
        // the system passes to onRequestPermissionsResult.
        checkMorePermissions(activity, permissions, callBack);
    }

    private static String[] getDeniedPermissions(Activity activity, String[] permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
