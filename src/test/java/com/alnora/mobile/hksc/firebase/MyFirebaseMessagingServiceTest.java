/*
 * Drives the push path end to end by having each test hand a message or a launch intent to the app
 * and then check what comes out. The outputs checked are notifications taken from Robolectric's
 * NotificationManager shadow, the activity the app lands on and its intent extras, and log lines
 * captured by ShadowLog. The two helpers read that shared state after the app has acted. A message
 * with a body posts a notification that opens details when tapped, while a data-only message posts
 * nothing and runs the job instead.
 */
package com.alnora.mobile.hksc.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.HomeActivity;
import com.alnora.mobile.hksc.activity.LiveDetailsActivity;
import com.alnora.mobile.hksc.activity.MainActivity;
import com.alnora.mobile.hksc.activity.VodDetailsActivity;
import com.alnora.mobile.hksc.start.AppTestBase;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Push: the test plays the push server; the service, the dispatcher and the app do the rest. */
public class MyFirebaseMessagingServiceTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Lists every notification posted through the shadowed NotificationManager so far, in posting
     * order, which is why a single push can be read at index 0.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Scans only the lines ShadowLog captured under this tag and matches on a substring, so extra
     * text around the message does not matter.
     */
    private boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void notificationTapOpensTheVodPage() {
        // The push carries type, contentId, sort and body; sort=2 should come back as the
        // "playsort" extra, and contentId as "contentId", once the notification is tapped.
        app.launch(new Intent(context, HomeActivity.class)).step("push type=vod contentId=v1002 sort=2 body=Typhoon Signal: new episode");
        Notification n = notifications().get(0);
        assertEquals(context.getString(R.string.default_notification_channel_id), n.getChannelId());
        assertEquals("Typhoon Signal: new episode", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_stat_ic_notification, n.getSmallIcon().getResId());
        app.step("notification");
        assertTrue(app.waitFor(3000, () -> app.current() instanceof VodDetailsActivity));
        assertEquals("v1002", app.current().getIntent().getStringExtra("contentId"));
        assertEquals("2", app.current().getIntent().getStringExtra("playsort"));
    }

    @Test
    public void dataOnlyPushRunsTheJobAndPostsNothing() {
        // A push with no body must post no notification and must hand its work to the job service,
        // which shows up only in its log line.
        app.launch(new Intent(context, HomeActivity.class)).step("push type=home");
        assertTrue(notifications().isEmpty());
        assertTrue(logged("MyJobService", "Performing long running task"));
    }

    @Test
    public void launchExtrasReachHomeAndOpenTheMeTab() {
        // The "type" extra given to MainActivity has to be carried on to Home, and "account" must
        // select the Me tab, which is the one showing "Settings".
        app.launch(new Intent(context, MainActivity.class).putExtra("type", "account"));
        assertTrue(app.waitFor(5000, () -> app.current() instanceof HomeActivity && app.texts().contains("Settings")));
    }

    @Test
    public void liveMessageOpensTheChannelOfItsSchedule() {
        app.launch(new Intent(context, HomeActivity.class));
        // A second launch into a running Home delivers the extras to it; schedule s102 has to
        // resolve to the "Sports One" channel page.
        app.launch(new Intent(context, HomeActivity.class).putExtra("type", "live").putExtra("contentId", "s102"));
        assertTrue(app.waitFor(3000, () -> app.current() instanceof LiveDetailsActivity && app.texts().contains("Sports One")));
    }

    @Test
    public void tokenRefreshReadsTheToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertTrue(logged("XMediaTV", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken()));
    }
}
