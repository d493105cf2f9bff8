/*
 * Exercises LiveDetailsActivity as its launchers open it. live() builds the bare intent, playing()
 * launches and waits until the VodVideoView plays, and tapPicture() sends a down/up pair to show
 * the controller. Tests that need an account log in first. Some read or change the server's
 * internal maps through StandInData.field, and some advance the main looper with idleFor to run
 * timers such as the preview countdown and the periodic play reports. Results are checked on the
 * player URL, visible texts, the server's recorded reports, toasts and log output.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alnora.mobile.hksc.adapter.LiveGridViewAdapter;
import com.alnora.mobile.hksc.adtask.XMApiUtil;
import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.start.StandInData;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.videoplayer.VodVideoView;
import com.google.gson.JsonObject;
import com.tellato.xmedia.requester.ADXMediaApiUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

/** The live page as its launchers open it, against the server stand-in (nothing is ever paid there). */
public class LiveDetailsActivityTest extends AppTestBase {

    /** As a Home tile or a search result opens a channel: its schedule id alone. */
    private static Intent live(String scheduleId) {
        // The extra key is "contentId" even though the value passed is a schedule id.
        return new Intent(RuntimeEnvironment.getApplication(), LiveDetailsActivity.class).putExtra("contentId", scheduleId);
    }

    private VodVideoView player() {
        return (VodVideoView) app.view("live_videoplayer");
    }

    private void playing(Intent intent) {
        app.launch(intent);
        // Fails the test if playback has not started within 5 s.
        assertTrue(app.waitFor(5000, () -> player().isPlaying()));
    }

    /** A finger taps the picture: the controller shows. */
    private void tapPicture() {
        long t = SystemClock.uptimeMillis();
        player().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The same point 50 ms later makes a tap rather than a drag. settle(500) then gives the
        // controller time to appear.
        player().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        app.settle(500);
    }

    @Test
    public void freeChannelPlaysItsAuthorisedStreamWithItsQualities() {
        logIn("61000001", "secret1");
        playing(live("s101"));
        // With no quality chosen, a free channel gets its "auto" stream.
        assertTrue(player().getPlayUrl().endsWith("/media/live/s101/auto.m3u8"));
        // Two qualities are offered, "Auto" and "720p", which is picked below.
        assertEquals(2, ((RecyclerView) app.view("live_player_recycleView")).getAdapter().getItemCount());
        assertEquals("Auto", ((TextView) app.view("live_player_resolution")).getText().toString());
        tapPicture();
        assertTrue(app.texts().contains("News 24"));
        // A quality picked in full screen: the player gets its stream on the main thread, not the fetching one.
        java.util.List<Thread> givenOn = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records the thread each time a source is opened from here on; every source reports a
        // 120,000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            givenOn.add(Thread.currentThread());
            return new ShadowMediaPlayer.MediaInfo(120_000, 200);
        });
        app.step("tap details_player_fullScreen").step("tap live_player_resolution").step("taptext 720p");
        assertTrue(app.waitFor(3000, () -> player().getPlayUrl().endsWith("/media/live/s101/720p.m3u8") && player().isPlaying()));
        // Exactly one entry, the main thread: the 720p stream was handed to the player once, and
        // on the main thread.
        assertEquals(java.util.Collections.singletonList(Looper.getMainLooper().getThread()), givenOn);
    }

    @Test
    public void aChannelOpenedFromLiveMorePlaysThatChannel() {
        logIn("61000002", "secret1");
        // Opens the all-channels list as the live row's "more" does, with "Live now" as its
        // content id.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LiveMoreActivity.class).putExtra("contentId", "Live now"));
        assertTrue(app.waitFor(5000, () -> app.texts().contains("Kids Town")));
        app.step("taptext Kids Town");
        assertTrue(app.waitFor(5000, () -> app.current() instanceof LiveDetailsActivity && player().isPlaying()));
        // Kids Town's schedule id is s104.
        assertTrue(player().getPlayUrl().endsWith("/media/live/s104/auto.m3u8"));
        tapPicture();
        assertTrue(app.texts().contains("Kids Town"));
    }

    @Test
    public void aChannelWithoutQualitiesStillPlays() {
        logIn("61000003", "secret1");
        // Passes only if s104 plays, even without quality choices.
        playing(live("s104").putExtra("channelId", "c4").putExtra("cagetoryname", "Kids Town"));
    }

    @Test
    public void scheduleListsTodayWithTheCurrentProgrammeMarked() {
        app.launch(live("s101"));
        assertTrue(app.waitFor(5000, () -> app.texts().contains("Evening News")));
        String[] programmes = {"Night News", "Morning Report", "Midday News", "Evening News"};
        // Four six-hour slots: at 14:00, 14 / 6 = 2 picks "Midday News".
        String now = programmes[Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6];
        ViewGroup grid = (ViewGroup) app.view("live_gridView");
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(com.alnora.mobile.hksc.R.id.program_text);
            // Only the current programme's name is white; the name is the failure message.
            assertEquals(name.getText().toString(), name.getText().toString().equals(now), name.getCurrentTextColor() == Color.WHITE);
        }
        // A tapped programme is marked and reported to the listener the list's adapter was given.
        String[] reported = new String[1];
        ((LiveGridViewAdapter) ((GridView) grid).getAdapter()).setOnItemClickListener((view, position, start, end) -> reported[0] = start);
        app.step("tapin live_gridView 0 gridView_item");
        TextView first = grid.getChildAt(0).findViewById(com.alnora.mobile.hksc.R.id.program_text);
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        // The reported start matches the row's time text once trimmed.
        assertEquals(((TextView) grid.getChildAt(0).findViewById(com.alnora.mobile.hksc.R.id.program_time)).getText().toString(), reported[0].trim());
    }

    @Test
    public void aChannelWithoutScheduleShowsTheNoEpgText() {
        // Channel c0 has no schedule on the server.
        app.launch(live("s101").putExtra("channelId", "c0"));
        assertTrue(app.waitFor(5000, () -> app.texts().contains("No programme guide available")));
    }

    @Test
    public void paidChannelPreviewPlaysForTheAllowanceThenAsksToSubscribe() {
        logIn("61000004", "secret1");
        XMLocalSetting.newInstance().setLiveDuration(300); // what Home stores from sys/info
        // As the Live tab opens a channel that allows a preview.
        playing(live("s103").putExtra("cagetoryname", "Movies HD").putExtra("productId", "vip-month").putExtra("isPreview", true));
        assertTrue(player().getPlayUrl().endsWith("/media/preview/s103.mp4"));
        // The countdown starts at 05:00, so within the first seconds it shows 04:5x. The list's
        // toString lets the prefix match inside one entry.
        assertTrue(app.waitFor(3000, () -> app.texts().toString().contains("Preview time left 04:5")));
        // Running 300 s of main-looper time uses up the allowance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        app.settle(100);
        assertFalse(player().isPlaying());
        assertTrue(app.texts().contains("Subscribe to watch this channel"));
    }

    @Test
    public void leavingAPreviewEndsItsCountdown() {
        logIn("61000006", "secret1");
        XMLocalSetting.newInstance().setLiveDuration(300);
        playing(live("s103").putExtra("cagetoryname", "Movies HD").putExtra("productId", "vip-month").putExtra("isPreview", true));
        VodVideoView view = player();
        app.step("back");
        // The countdown runs on MSG_LIVE_TIME messages in the player's private handler; leaving
        // the page must remove them.
        assertFalse(StandInData.<Handler>field(view, "mHandler").hasMessages(VodVideoView.MSG_LIVE_TIME));
    }

    @Test
    public void withoutPreviewAPaidChannelAsksToSubscribeAndALoggedOutUserToLogIn() {
        // Logged out, even free channel s101 asks to log in.
        app.launch(live("s101"));
        assertTrue(app.waitFor(5000, () -> app.texts().contains("Please log in to watch")));
        app.finishAll();
        logIn("61000005", "secret1");
        // s102 is paid and opened without preview extras.
        app.launch(live("s102"));
        assertTrue(app.waitFor(5000, () -> app.texts().contains("Subscribe to watch this channel")));
    }

    @Test
    public void afterAnErrorAwayAndBackAsksOnceAndARetryLeftAtOncePlaysNothing() {
        logIn("61000009", "secret1");
        // Removing c1 from the server's channel map makes the play request fail, so the error view
        // shows.
        Map<String, JsonObject> channels = StandInData.field(StandInData.field(server, "mMainApi"), "mChannels");
        JsonObject news = channels.remove("c1");
        Intent newsPage = live("s101").putExtra("channelId", "c1").putExtra("cagetoryname", "News 24");
        app.launch(newsPage);
        assertTrue(app.waitFor(5000, () -> app.view("details_player_ll_error").isShown()));
        // Restored before leaving so that the retry on return can succeed.
        channels.put("c1", news);
        // A WebActivity with an empty URL only covers the page, pausing it and resuming it on
        // back.
        Intent away = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_url", "");
        app.launch(away).step("back");
        assertTrue(app.waitFor(5000, () -> player().isPlaying()));
        Map<String, String[]> playCodes = StandInData.field(StandInData.field(server, "mMainApi"), "mPlayCodes");
        // Counts the play codes issued so far; a second away-and-back while playing must not
        // request another.
        int codes = playCodes.size();
        app.launch(away).step("back").step("wait 1");
        assertEquals(codes, playCodes.size());
        // Retry tapped and the page left at once (settle(0) only closes it): nothing plays then.
        app.finishAll();
        channels.remove("c1");
        app.launch(newsPage);
        assertTrue(app.waitFor(5000, () -> app.view("details_player_ll_error").isShown()));
        channels.put("c1", news);
        VodVideoView player = player();
        // Retry is tapped and the page is left before the answer arrives. settle(0) only closes
        // the page, settle(2000) lets the request finish, and the player is held by reference to
        // check it afterwards.
        app.click(app.view("details_player_ll_error"));
        app.back();
        app.settle(0);
        app.settle(2000);
        assertFalse(player.isPlaying());
    }

    @Test
    public void fullScreenLocksAndBackLeavesItThenThePage() {
        logIn("61000006", "secret1");
        playing(live("s101"));
        LiveDetailsActivity page = (LiveDetailsActivity) app.current();
        app.step("tap details_player_fullScreen");
        assertTrue(player().isFullScreen());
        // Full screen turns the page to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // While locked, back keeps full screen and shows the lock toast.
        app.step("tap details_player_lock").step("back");
        assertTrue(player().isFullScreen());
        assertEquals("Screen locked. Tap the lock to unlock", ShadowToast.getTextOfLatestToast());
        // Unlocked, back leaves full screen and restores portrait; only the next back closes the
        // page.
        app.step("tap details_player_lock").step("back");
        assertFalse(player().isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        app.step("back");
        assertTrue(page.isDestroyed());
    }

    @Test
    public void bottomBannerShowsIsReportedAndOpensItsLink() {
        ADXMediaApiUtil.setDeviceSign("");
        // The banner needs a device sign, so signing runs first as the splash would.
        XMApiUtil.getInstance().signDevice(); // as the splash does
        assertTrue(app.waitFor(3000, () -> !ADXMediaApiUtil.getDeviceSign().isEmpty()));
        app.launch(live("s101"));
        assertTrue(app.waitFor(5000, () -> app.view("iv_banner_ad").isShown() && !server.adShowReports().isEmpty()));
        // The first show report names the banner's ad id.
        assertTrue(server.adShowReports().get(0).contains("\"adId\":\"ad-101\""));
        // Reports close behind each other (ads' starts and ends) are each sent.
        for (int i = 0; i < 3; i++) {
            XMApiUtil.getInstance().postAdStatus("ad-201", 2, "as-201", "0", "ok");
            XMApiUtil.getInstance().postAdStatus("ad-201", 2, "as-201", "15", "ok");
        }
        assertTrue(app.waitFor(3000, () -> server.adShowReports().size() == 7));
        app.step("tap iv_banner_ad");
        // Tapping the banner opens its link outside the app, recorded in app.externalUrls.
        assertTrue(app.externalUrls.get(0).endsWith("/pages/ad-banner.html"));
    }

    @Test
    public void castLoadsTheChannelOnTheConnectedReceiver() {
        logIn("61000007", "secret1");
        playing(live("s101"));
        // The cast client logs each request under "RemoteMediaClient"; the loop keeps the last
        // one.
        app.step("tap media_route_button");
        String sent = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RemoteMediaClient")) {
            sent = item.msg;
        }
        // The load request carries the playing URL, the HLS MIME type, stream type 1 and a 120000
        // ms duration.
        assertTrue(sent, sent.startsWith("load " + player().getPlayUrl() + " (application/x-mpegURL, stream type 1, 120000 ms"));
        assertTrue(sent, sent.contains("title=News 24") && sent.contains("subtitle=News around the clock."));
        assertTrue(sent, sent.contains("img/channel-c1.png"));
    }

    @Test
    public void timePlayedIsReportedWhenThePageCloses() {
        logIn("61000008", "secret1");
        playing(live("s101"));
        // Five seconds of play; the check after closing allows one second of slack (≥ 4).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        app.step("back");
        String user = XMLocalSetting.newInstance().getUserID();
        assertTrue(app.waitFor(3000, () -> server.playedSeconds(user, "s101") >= 4));
    }

    @Test
    public void timePlayedIsReportedEveryHalfHourAndTheCountGoesOn() {
        // An hour-long source so playback outlasts the 41 minutes run below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 200));
        logIn("61000009", "secret1");
        playing(live("s101"));
        String user = XMLocalSetting.newInstance().getUserID();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        // 31 minutes passes the half-hour mark; 1790 allows 10 s less than 1800.
        assertTrue(app.waitFor(3000, () -> server.playedSeconds(user, "s101") >= 1790));
        long halfHour = server.playedSeconds(user, "s101");
        // Each report gives the count so far: the one sent when the page closes has ten more minutes in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        app.step("back");
        // The server sums the reports. With a first report of 1800 and a closing one of 2400 (40
        // min), the total is 4200, and 4200 − 1800 = 2400 ≥ 1800 + 590 = 2390.
        assertTrue(app.waitFor(3000, () -> server.playedSeconds(user, "s101") - halfHour >= halfHour + 590));
    }
}
