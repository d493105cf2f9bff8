// Stand-in for Google Cast's CastOptions: the receiver application and media options of a CastContext.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

public class CastOptions {
    private String mReceiverApplicationId;
    private CastMediaOptions mCastMediaOptions;

    private CastOptions() {
    }

    public String getReceiverApplicationId() {
        return mReceiverApplicationId;
    }

    public static class Builder {
        private final CastOptions mOptions = new CastOptions();

        public Builder setReceiverApplicationId(String applicationId) {
            mOptions.mReceiverApplicationId = applicationId;
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            mOptions.mCastMediaOptions = castMediaOptions;
            return this;
        }

        /**
         * Gives the builder's own object, which later setters still change; the SDK's build makes
         * a new one.
         */
        public CastOptions build() {
            return mOptions;
        }
    }
}
