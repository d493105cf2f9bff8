// Stand-in for Google Cast's MediaInfo: what a receiver is asked to play.
package com.google.android.gms.cast;

public final class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String mContentId;
    private int mStreamType;
    private String mContentType;
    private MediaMetadata mMetadata;
    private long mStreamDuration;

    private MediaInfo(String contentId) {
        mContentId = contentId;
    }

    @Override
    public String toString() {
        return mContentId + " (" + mContentType + ", stream type " + mStreamType + ", " + mStreamDuration
                + " ms, " + mMetadata + ")";
    }

    public static class Builder {
        private final MediaInfo mInfo;

        /**
         * A null or empty content id is accepted here; the library's Builder throws
         * IllegalArgumentException.
         */
        public Builder(String contentId) {
            mInfo = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            mInfo.mStreamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            mInfo.mContentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mInfo.mMetadata = metadata;
            return this;
        }

        public Builder setStreamDuration(long duration) {
            mInfo.mStreamDuration = duration;
            return this;
        }

        public MediaInfo build() {
            return mInfo;
        }
    }
}
