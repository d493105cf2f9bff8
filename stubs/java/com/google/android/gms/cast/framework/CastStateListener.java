// Stand-in for Google Cast's CastStateListener: told each CastState change.
package com.google.android.gms.cast.framework;

public interface CastStateListener {

    void onCastStateChanged(int newState);
}
