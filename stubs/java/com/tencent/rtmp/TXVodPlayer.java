// Stand-in for the Tencent LiteAV VOD player: no decoding or rendering, it keeps the play state and reports its events.
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * startPlay checks on a worker thread that the URL can be opened (an http(s) URL answering 200, or an existing
 * file), then reports on the main thread: prepared, begin, a progress event each second while playing, and end
 * after CLIP_DURATION seconds of play. A URL that can't be opened gets PLAY_ERR_NET_DISCONNECT instead.
 */
public class TXVodPlayer {
    private static final String TAG = "TXVodPlayer";

    /** Length given to every clip, in seconds: nothing is decoded, so the media's own length is unknown. */
    public static final float CLIP_DURATION = 15f;

    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    private static final int PLAY_EVT_PLAY_END = 2006;
    private static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    private static final int PLAY_ERR_NET_DISCONNECT = -2301;
    private static final long PROGRESS_INTERVAL_MS = 1000;
    private static final int TIMEOUT_MS = 10000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private String mUrl;
    /** Counts startPlay/stopPlay calls, so reports of an earlier play are dropped. */
    private int mPlayCount;
    private boolean mPrepared;
    private boolean mBegun;
    private boolean mPlaying;
    private boolean mPaused;
    /** Seconds played before the current run; a run starts at begin or resume. */
    private float mPlayedBefore;
    private long mRunStartMs;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            float position = getCurrentPlaybackTime();
            if (position >= CLIP_DURATION) {
                mPlaying = false;
                mPlayedBefore = CLIP_DURATION;
                report(PLAY_EVT_PLAY_END);
                return;
            }
            report(PLAY_EVT_PLAY_PROGRESS);
            long left = (long) ((CLIP_DURATION - position) * 1000);
            mMainHandler.postDelayed(this, Math.min(PROGRESS_INTERVAL_MS, left));
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        // no frames are drawn
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setRenderMode(int mode) {
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void startPlay(final String url) {
        stopPlay(true);
        mUrl = url;
        final int play = mPlayCount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean opened = canOpen(url);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (play != mPlayCount) {
                            return;
                        }
                        if (!opened) {
                            Log.w(TAG, "can't open " + mUrl);
                            report(PLAY_ERR_NET_DISCONNECT);
                            return;
                        }
                        mPrepared = true;
                        report(PLAY_EVT_VOD_PLAY_PREPARED);
                        if (!mPaused && play == mPlayCount) {
                            startRun();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    public void stopPlay(boolean clearLastFrame) {
        mPlayCount++;
        mMainHandler.removeCallbacks(mProgress);
        mPrepared = false;
        mBegun = false;
        mPlaying = false;
        mPaused = false;
        mPlayedBefore = 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pause() {
        if (mPlaying) {
            mPlayedBefore = getCurrentPlaybackTime();
            mPlaying = false;
            mMainHandler.removeCallbacks(mProgress);
        }
        mPaused = true;
    }

    public void resume() {
        if (!mPaused) {
            return;
        }
        mPaused = false;
        if (mPrepared && mPlayedBefore < CLIP_DURATION) {
            startRun();
        }
    }

    /** Seconds played. */
    public float getCurrentPlaybackTime() {
        if (!mPlaying) {
            return mPlayedBefore;
        }
        float position = mPlayedBefore + (SystemClock.uptimeMillis() - mRunStartMs) / 1000f;
        return Math.min(position, CLIP_DURATION);
    }

    /** Seconds; 0 until the clip is prepared. */
    public float getDuration() {
        return mPrepared ? CLIP_DURATION : 0;
    }

    private void startRun() {
        mPlaying = true;
        mRunStartMs = SystemClock.uptimeMillis();
        if (!mBegun) {
            mBegun = true;
            report(PLAY_EVT_PLAY_BEGIN);
        }
        mMainHandler.postDelayed(mProgress, PROGRESS_INTERVAL_MS);
    }

    private void report(int event) {
        if (mListener != null) {
            mListener.onPlayEvent(this, event, new Bundle());
        }
    }

    private static boolean canOpen(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (IOException e) {
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        if ("file".equalsIgnoreCase(scheme)) {
            return uri.getPath() != null && new File(uri.getPath()).isFile();
        }
        return scheme == null && new File(url).isFile();
    }
}
