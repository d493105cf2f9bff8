// Stand-in for Google Play services' Status: the code and message a request ends with.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    private final int mStatusCode;
    private final String mStatusMessage;

    public Status(int statusCode) {
        this(statusCode, null, null);
    }

    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return mStatusCode + (mStatusMessage == null ? "" : " " + mStatusMessage);
    }
}
