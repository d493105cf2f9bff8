// Stand-in for Google Cast's SessionManager: one stand-in receiver, connected and left by a tap on the route button.
package com.google.android.gms.cast.framework;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager {
    private static final String TAG = "SessionManager";

    private final CastContext mCastContext;
    private final List<SessionManagerListener<CastSession>> mListeners = new ArrayList<>();
    private CastSession mSession;

    SessionManager(CastContext castContext) {
        mCastContext = castContext;
    }

    public CastSession getCurrentCastSession() {
        return mSession;
    }

    /**
     * sessionClass is ignored; the Cast SDK reports to the listener only sessions of that class.
     */
    public void addSessionManagerListener(SessionManagerListener<CastSession> listener,
            Class<CastSession> sessionClass) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener,
            Class<CastSession> sessionClass) {
        mListeners.remove(listener);
    }

    /** A tap on the route button: connects to the receiver, or ends the session when one is open. */
    void onRouteButtonClicked() {
        if (mSession == null) {
            startSession();
        } else {
            endSession();
        }
    }

    /**
     * Connecting succeeds at once, so onSessionStartFailed is never called, unlike the SDK's
     * asynchronous connect.
     */
    private void startSession() {
        CastSession session = new CastSession();
        mCastContext.setCastState(CastState.CONNECTING);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionStarting(session);
        }
        // Made locally; with the Cast SDK the session ID comes from the receiver.
        String sessionId = UUID.randomUUID().toString();
        Log.i(TAG, "session " + sessionId + " started on the stand-in receiver, application "
                + mCastContext.getCastOptions().getReceiverApplicationId());
        mSession = session;
        mCastContext.setCastState(CastState.CONNECTED);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionStarted(session, sessionId);
        }
    }

    private void endSession() {
        CastSession session = mSession;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionEnding(session);
        }
        mSession = null;
        mCastContext.setCastState(CastState.NOT_CONNECTED);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionEnded(session, 0);
        }
        Log.i(TAG, "session ended");
    }
}
