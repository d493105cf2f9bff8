/*
 * Builds a Glide image key that stays the same when only the token query parameter changes. The
 * full URL, token included, still goes to GlideUrl for the network load. Only getCacheKey is
 * rewritten.
 */
package com.alnora.mobile.hksc.glide;

import com.bumptech.glide.load.model.GlideUrl;

public class MyGlideUrl extends GlideUrl{
    private String mUrl;
    public MyGlideUrl(String url) {
        super(url);
        mUrl = url;
    }

    /**
     * Returns the text to cut out of the URL. The cut starts just after the ? or & and runs to the
     * next & (included) or to the end. For a?token=abc&x=1 this gives token=abc& and the key
     * a?x=1. It is empty when neither marker occurs.
     */
    private String findTokenParam() {
        String token = "";
        int tokenKeyIndex = 0;
        if (mUrl.indexOf("?token=")>=0) {
            tokenKeyIndex = mUrl.indexOf("?token=");
        } else {
            tokenKeyIndex = mUrl.indexOf("&token=");
        }
        if (tokenKeyIndex != -1) {
            int nextAndIndex = mUrl.indexOf("&", tokenKeyIndex+1);
            if (nextAndIndex != -1) {
                token = mUrl.substring(tokenKeyIndex+1, nextAndIndex+1);
            } else {
                token = mUrl.substring(tokenKeyIndex+1);
            }
        }
        return token;
    }

    //把token去掉之后就是key
    @Override
    public String getCacheKey() {
        // An empty token makes replace return the URL unchanged.
        return mUrl.replace(findTokenParam(), "");
    }
}
