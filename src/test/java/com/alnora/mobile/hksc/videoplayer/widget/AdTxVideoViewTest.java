/*
 * Robolectric tests for the ad player view that sits in the VOD details layout. setUp registers a
 * shadow accelerometer, builds and resumes an activity, and inflates the layout. It then turns on
 * auto-rotation and attaches a controller with a handler that records the what code of each
 * message it receives. Time passes by idling the main looper, so messages the controller schedules
 * are delivered inside play(). The tests check that removing the controller stops the tick
 * messages, that destroying the activity unregisters the sensor listener, and how repeated
 * controller calls change the view's children inside and outside full screen.
 */
package com.alnora.mobile.hksc.videoplayer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.alnora.mobile.hksc.R;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pre-roll's player view and its controller, built the way VodDetailsActivity builds them. */
@RunWith(RobolectricTestRunner.class)
public class AdTxVideoViewTest {

    private ActivityController<AppCompatActivity> mPage;
    private AppCompatActivity mActivity;
    private AdTxVideoView mAdView;
    /**
     * Keeps msg.what of each message the page handler receives, in arrival order; the handler is
     * on the main looper, so entries appear only while a test idles it.
     */
    private final List<Integer> mPageMessages = new ArrayList<>();
    private final Handler mPageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mPageMessages.add(msg.what);
        }
    };

    @Before
    public void setUp() {
        // Added before autoRotate() so the shadow sensor manager has an accelerometer to give out;
        // the rotation test expects one listener afterwards.
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // setup() takes the activity through create, start and resume, so the later pause, stop
        // and destroy run from a resumed state.
        mPage = Robolectric.buildActivity(AppCompatActivity.class).setup();
        mActivity = mPage.get();
        mActivity.setContentView(R.layout.activity_vod_details_layout);
        mAdView = (AdTxVideoView) mActivity.findViewById(R.id.ad_videoplayer);
        mAdView.autoRotate();
        mAdView.setAdVideoController(mActivity, mPageHandler, new TXVodPlayer(mActivity));
    }

    private static ShadowSensorManager sensors() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        return shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    /**
     * Moves the main looper's clock forward by millis and runs each message due by then;
     * play(2000) delivers everything scheduled up to two seconds ahead.
     */
    private void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theCountdownEndsWithTheAd() {
        // In full screen each tick tells the page (8).
        mAdView.startFullScreen();
        play(2000);
        assertTrue(mPageMessages.contains(8));
        // The ad ends: the page takes the controller away.
        mAdView.removeAdVideoController();
        // Cleared so the next check sees only messages that arrive after the controller is
        // removed.
        mPageMessages.clear();
        play(3000);
        assertFalse(mPageMessages.contains(8));
    }

    @Test
    public void closingThePageEndsTheRotationListener() {
        // The single listener is the one autoRotate() registered in setUp.
        assertEquals(1, sensors().getListeners().size());
        mPage.pause().stop().destroy();
        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void aSecondControllerCallKeepsOneContainerInFullScreenAndOut() {
        // Outside full screen a repeated call is expected to leave one child, not two.
        mAdView.setAdVideoController(mActivity, mPageHandler, new TXVodPlayer(mActivity));
        assertEquals(1, mAdView.getChildCount());
        mAdView.startFullScreen();
        mAdView.setAdVideoController(mActivity, mPageHandler, new TXVodPlayer(mActivity));
        // In full screen the view itself is expected to hold no children; after stopFullScreen one
        // container is back, with the controller as its first child.
        assertEquals(0, mAdView.getChildCount());
        mAdView.stopFullScreen();
        assertFalse(mAdView.isFullScreen());
        assertEquals(1, mAdView.getChildCount());
        ViewGroup container = (ViewGroup) mAdView.getChildAt(0);
        assertTrue(container.getChildAt(0) instanceof AdVideoController);
    }
}
