/*
 * Shows or hides a loading ImageView and starts or stops its frame animation. The view's drawable
 * must be an AnimationDrawable, otherwise the cast throws ClassCastException.
 */
package com.alnora.mobile.hksc.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

public class XMLoadUtil {
    public static void startLoading(final ImageView imgLoading){
        imgLoading.setVisibility(View.VISIBLE);
        final AnimationDrawable anim = (AnimationDrawable) imgLoading.getDrawable();
        // start is posted to the view's queue, so it runs after the visibility change is handled
        // instead of inside this call.
        imgLoading.post(new Runnable() {
            @Override
            public void run() {
                anim.start();
            }
        });
    }

    public static void stopLoading(final ImageView imgLoading){
        imgLoading.setVisibility(View.GONE);
        final AnimationDrawable anim = (AnimationDrawable) imgLoading.getDrawable();
        imgLoading.post(new Runnable() {
            @Override
            public void run() {
                anim.stop();
            }
        });
    }
}
