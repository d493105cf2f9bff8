/*
 * Drives VodVideoView and VodVideoController together inside a plain activity holding the VOD
 * details layout, while Robolectric's shadow media player plays two registered two-minute streams.
 * setUp wires the controller to the view and gives both a handler that only records each message
 * code, so tests can check what the detail screen would be told. Nothing runs until play advances
 * the paused main looper. That fires the shadow player's prepare, progress, stall and completion
 * events along with the view's delayed posts.
 */
package com.alnora.mobile.hksc.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.google.android.gms.cast.framework.CastContext;
import com.tellato.xmedia.elements.ElementContentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VodVideoViewTest {

    private static final String URL = "http://vod.example/film.m3u8";
    private static final String URL_720 = "http://vod.example/film-720.m3u8";

    private AppCompatActivity mActivity;
    private VodVideoView mPlayer;
    private VodVideoController mController;
    /**
     * Codes of every message sent to the activity handler, in arrival order.
     */
    private final List<Integer> mActivityMessages = new ArrayList<>();

    @Before
    public void setUp() {
        // The host's media player needs to know the streams: two minutes each.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(120000, 0));
        // MediaInfo(120000, 0) is a 120,000 ms duration with no preparation delay, so preparation
        // completes on the first looper idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_720), new ShadowMediaPlayer.MediaInfo(120000, 0));

        // Built the way VodDetailsActivity builds its player.
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mActivity.setContentView(R.layout.activity_vod_details_layout);
        mPlayer = (VodVideoView) mActivity.findViewById(R.id.vod_videoplayer);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mActivityMessages.add(msg.what);
            }
        };
        mController = new VodVideoController(mActivity);
        mController.setCastContext(CastContext.getSharedInstance(mActivity));
        mPlayer.setVideoController(mController);
        mController.setContentInfo(new ElementContentInfo(), handler, mActivity);
        mPlayer.setUrl(URL).setTitle("Film").setAutoPlay(false).setActivityHandler(handler);
    }

    private void play(long millis) {
        // play(0) runs only what is already due; larger values also move playback time on by that
        // much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playbackStatesReachTheController() {
        // A one-second stall at 5 s.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(URL)).scheduleBufferUnderrunAtOffset(5000, 1000);
        mPlayer.start();
        assertEquals(1, mController.mCurrentPlayState);
        // Preparation finishes only when the looper runs, which moves the state from 1 to 3 and
        // selects the pause button.
        play(0);
        assertEquals(3, mController.mCurrentPlayState);
        assertTrue(mActivity.findViewById(R.id.details_player_pause).isSelected());

        // The stall shows the spinner; its end tells the detail screen (18), which holds the film under an ad.
        play(5500);
        // At 5.5 s playback is inside the stall that began at 5 s; a further second ends it.
        assertEquals(6, mController.mCurrentPlayState);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.details_player_rl_progress).getVisibility());
        play(1000);
        assertEquals(7, mController.mCurrentPlayState);
        assertTrue(mActivityMessages.contains(18));
        assertEquals(View.GONE, mActivity.findViewById(R.id.details_player_rl_progress).getVisibility());

        mPlayer.pause();
        assertEquals(4, mController.mCurrentPlayState);
        assertFalse(mActivity.findViewById(R.id.details_player_pause).isSelected());
        mPlayer.resume();
        play(120000);
        assertEquals(5, mController.mCurrentPlayState);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.details_player_iv_play_center).getVisibility());
    }

    @Test
    public void progressMovesWhilePlaying() {
        mPlayer.start();
        play(3000);
        // 3000 ms shows as 00:03 and the 120,000 ms duration as 02:00.
        assertEquals("00:03", ((TextView) mActivity.findViewById(R.id.details_video_current_time)).getText().toString());
        assertEquals("02:00", ((TextView) mActivity.findViewById(R.id.details_video_total_time)).getText().toString());

        // Dragged while paused, the film goes to the thumb's place and stays paused.
        mPlayer.pause();
        SeekBar bar = (SeekBar) mActivity.findViewById(R.id.details_seekBar);
        mController.onStartTrackingTouch(bar);
        // Calls the listener the way a drag does, each step with fromUser true; only the last
        // value, 250, decides the position.
        for (int progress = 100; progress <= 250; progress += 50) {
            bar.setProgress(progress);
            mController.onProgressChanged(bar, progress, true);
        }
        mController.onStopTrackingTouch(bar);
        play(1000);
        assertFalse(mPlayer.isPlaying());
        // 250 lands at 30,000 ms, a quarter of 120,000; the extra second of looper time does not
        // move a paused player.
        assertEquals(30000, mPlayer.getCurrentPosition());
        assertEquals("00:30", ((TextView) mActivity.findViewById(R.id.details_video_current_time)).getText().toString());
    }

    @Test
    public void tapShowsAndHidesTheController() {
        mPlayer.start();
        play(0);
        View controls = mActivity.findViewById(R.id.details_controller_layout);
        tap();
        assertEquals(View.VISIBLE, controls.getVisibility());
        tap();
        assertEquals(View.GONE, controls.getVisibility());
    }

    private void tap() {
        // A down and an up 50 ms apart at one point form a tap; the 500 ms idle lets any delayed
        // handling of it run.
        long now = SystemClock.uptimeMillis();
        mController.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        mController.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        play(500);
    }

    @Test
    public void rotationTurnsFullScreenUnlessLocked() {
        mPlayer.autoRotate();
        // This reading turns the view full screen and requests landscape; a reading of 0 later
        // exits.
        mPlayer.orientationEventListener.onOrientationChanged(270);
        assertTrue(mPlayer.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());

        mPlayer.setLock(true);
        // While locked, a portrait reading leaves full screen in place; after unlocking, the same
        // reading exits it and requests portrait.
        mPlayer.orientationEventListener.onOrientationChanged(0);
        assertTrue(mPlayer.isFullScreen());
        mPlayer.setLock(false);
        mPlayer.orientationEventListener.onOrientationChanged(0);
        assertFalse(mPlayer.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
    }

    @Test
    public void releaseEndsALiveCountdown() {
        // A live preview of three seconds: at its end the player stops and the page is told (19).
        mPlayer.setIsPreView(true);
        mPlayer.setIsLive(true);
        mPlayer.setLiveTime(3000);
        mPlayer.start();
        // Released 1 s into a 3 s preview, then 5 s more pass: the countdown would have ended by
        // then, yet 19 never arrives.
        play(1000);
        mPlayer.release();
        play(5000);
        assertFalse(mActivityMessages.contains(19));
    }

    @Test
    public void positionGivenBeforePrepareIsSoughtOnce() {
        // Resume from history: the detail screen gives the position, then starts.
        mPlayer.skipPositionWhenPlay(URL, 30000);
        mPlayer.start();
        play(0);
        // The given position is applied when preparation completes.
        assertEquals(30000, mPlayer.getCurrentPosition());

        // A quality switch goes on from where the film was.
        play(10000);
        mPlayer.setResolution(URL_720);
        play(0);
        assertEquals(URL_720, mPlayer.getPlayUrl());
        // 30,000 plus 10 s of play is 40,000, kept across the change of URL.
        assertEquals(40000, mPlayer.getCurrentPosition());
        assertTrue(mPlayer.isPlaying());

        // The next episode starts from its beginning.
        mPlayer.stopPlayer();
        assertEquals(0, mController.mCurrentPlayState);
        mPlayer.setUrl(URL).start();
        play(0);
        // A new start after stopPlayer does not reuse the earlier 30,000 skip, so it begins at 0.
        assertEquals(0, mPlayer.getCurrentPosition());
    }
}
