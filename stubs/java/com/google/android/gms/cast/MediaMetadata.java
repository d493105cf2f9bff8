// Stand-in for Google Cast's MediaMetadata: the title, subtitle and images sent along with cast media.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUBTITLE = "subtitle";

    private final int mMediaType;
    private final Map<String, String> mStrings = new LinkedHashMap<>();
    private final List<WebImage> mImages = new ArrayList<>();

    public MediaMetadata(int mediaType) {
        mMediaType = mediaType;
    }

    /**
     * Takes any key; the Cast SDK throws for an empty key or a non-string one.
     */
    public void putString(String key, String value) {
        mStrings.put(key, value);
    }

    public void addImage(WebImage image) {
        mImages.add(image);
    }

    @Override
    public String toString() {
        return "type " + mMediaType + " " + mStrings + " images " + mImages;
    }
}
