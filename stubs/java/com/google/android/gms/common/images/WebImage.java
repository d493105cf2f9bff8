// Stand-in for Google Play services' WebImage: the address of an image shown for cast media.
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {
    private final Uri mUrl;

    public WebImage(Uri url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return String.valueOf(mUrl);
    }
}
