// Stand-in for Google Cast's CastState: the connection states a CastContext reports.
package com.google.android.gms.cast.framework;

public final class CastState {
    public static final int NOT_CONNECTED = 1;
    public static final int CONNECTING = 2;
    public static final int CONNECTED = 3;

    private CastState() {
    }
}
