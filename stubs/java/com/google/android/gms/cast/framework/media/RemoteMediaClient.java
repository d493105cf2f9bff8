// Stand-in for Google Cast's RemoteMediaClient: keeps and logs the media the stand-in receiver is asked to play.
package com.google.android.gms.cast.framework.media;

import android.util.Log;

import com.google.android.gms.cast.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private static final String TAG = "RemoteMediaClient";

    private final List<Listener> mListeners = new ArrayList<>();
    private MediaInfo mMediaInfo;
    private long mPosition;

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /** The receiver takes the media at once: playing from position when autoPlay, else paused. */
    public void load(MediaInfo mediaInfo, boolean autoPlay, long position) {
        for (Listener listener : new ArrayList<>(mListeners)) {
            listener.onSendingRemoteMediaRequest();
        }
        mMediaInfo = mediaInfo;
        mPosition = position;
        Log.i(TAG, "load " + mMediaInfo + " at " + mPosition + (autoPlay ? ", playing" : ", paused"));
        for (Listener listener : new ArrayList<>(mListeners)) {
            listener.onMetadataUpdated();
            listener.onStatusUpdated();
        }
    }

    public interface Listener {

        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }
}
