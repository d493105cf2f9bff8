// Stand-in for Google Cast's CastButtonFactory: wires a route button to the stand-in receiver.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    /** A tap on the button connects to the receiver or leaves it; the button is activated while connected. */
    public static void setUpMediaRouteButton(Context context, final MediaRouteButton button) {
        final CastContext castContext = CastContext.getSharedInstance(context);
        final CastStateListener stateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int newState) {
                button.setActivated(newState == CastState.CONNECTED);
            }
        };
        // Followed only while the button is on screen, so the shared context doesn't keep old screens.
        button.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                castContext.addCastStateListener(stateListener);
                stateListener.onCastStateChanged(castContext.getCastState());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                castContext.removeCastStateListener(stateListener);
            }
        });
        if (button.isAttachedToWindow()) {
            castContext.addCastStateListener(stateListener);
        }
        stateListener.onCastStateChanged(castContext.getCastState());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                castContext.getSessionManager().onRouteButtonClicked();
            }
        });
    }
}
