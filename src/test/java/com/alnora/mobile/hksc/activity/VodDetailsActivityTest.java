/*
 * Drives VodDetailsActivity end to end with the shared app driver. It launches the screen with a
 * content id and optional history extras and skips the pre-roll ad. It then checks the player,
 * controls, episode lists, preview limits, favourites, history reporting, ads and casting. Many
 * checks read or change the stub server's in-memory maps through StandInData reflection helpers,
 * for example to remove a playable or to count issued play codes. open() sets the player field,
 * which later steps of the same test use, and freshTimer clears the play-time singleton before
 * each test.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.start.StandInData;
import com.alnora.mobile.hksc.utils.PlayerTimerHelper;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMTimeUtil;
import com.alnora.mobile.hksc.videoplayer.VodVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellato.xmedia.acpi.APIXMediaAD;
import com.tellato.xmedia.acpi.APIXMediaVod;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Map;

/** The VOD details screen as the app opens it (contentId, and from history play_progress and playsort). */
public class VodDetailsActivityTest extends AppTestBase {

    /**
     * Set by open() on each launch; the tests read position and play state from it.
     */
    private VodVideoView player;

    @Before
    public void freshTimer() throws Exception {
        // The play-time counter is a singleton whose timers belong to the last test's looper.
        java.lang.reflect.Field instance = PlayerTimerHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Opens the screen with the device signed for ads; skip leaves the pre-roll for the film. */
    private VodDetailsActivity open(String contentId, String... extras) {
        // The ad API is initialised first, so the details screen can fetch its ads on launch.
        new APIXMediaAD().initADApi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodDetailsActivity.class).putExtra("contentId", contentId);
        // Extras come as name, value pairs; an odd count would throw on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.launch(intent);
        VodDetailsActivity screen = (VodDetailsActivity) app.current();
        // The player is looked up after launch, so it belongs to the screen just opened.
        player = (VodVideoView) app.view("vod_videoplayer");
        return screen;
    }

    private void skipAd() {
        // The skip control appears once the pre-roll is ready; after it is tapped the film must
        // start within three seconds.
        assertTrue(app.waitFor(5000, () -> app.view("ad_skip_layout").isShown()));
        app.step("tap ad_skip_layout");
        assertTrue(app.waitFor(3000, () -> player.isPlaying()));
    }

    /** The user opens another screen over this one and comes back. */
    private void awayAndBack() {
        // Launching a web page over the details screen and going back takes it through pause and
        // resume.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_url", "")).step("back");
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** What the stand-in holds: a field of its main API or of its ad API. */
    private <T> T standIn(String api, String name) {
        // Reads a field of the server object named by api, then a field of that object by name;
        // the result is cast to whatever type the caller expects.
        return StandInData.field(StandInData.field(server, api), name);
    }

    private boolean adShown(String adId) {
        // Scans every ad show report the server received for the given id, and answers false when
        // none matches.
        for (JsonObject report : StandInData.adShowReports(server)) {
            if (adId.equals(report.get("adId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void detailsShowTheContentItsFavouriteAndRelatedTilesOpenTheirFilm() {
        logIn("91000001", "secret1");
        // The favourite is added on the server before opening, so the heart must start selected.
        new APIXMediaVod().addFavority(1, "vod", "v1001");
        open("v1001");
        assertTrue(app.waitFor(3000, () -> app.texts().contains("Night Market")));
        assertTrue(app.texts().contains("Harbour Lights"));
        assertTrue(app.texts().contains("Movie"));
        assertTrue(app.texts().contains(XMTimeUtil.stampToDate("1546300800000")));
        assertTrue(app.texts().contains("A ferry captain's last night on the harbour."));
        assertTrue(app.view("iv_collection").isSelected());
        // Tapping a related tile opens that film's details, which its description and the new
        // intent's content id confirm.
        app.step("taptext Night Market");
        assertTrue(app.waitFor(3000, () -> app.texts().contains("Two stall keepers and one missing recipe.")));
        assertEquals("v1003", app.current().getIntent().getStringExtra("contentId"));
    }

    @Test
    public void freeFilmPlaysItsTimesMovePauseResumesDragSeeksAndTheCentreButtonReplays() {
        logIn("91000002", "secret2");
        open("v1001");
        skipAd();
        // Free content plays the auto stream of its VOD path.
        assertTrue(player.getPlayUrl().endsWith("/media/vod/v1001/auto.mp4"));
        assertTrue(app.waitFor(3000, () -> text("details_video_current_time").equals("00:01")));
        // 02:00 is the 120-second film length.
        assertEquals("02:00", text("details_video_total_time"));
        assertTrue(((SeekBar) app.view("details_seekBar")).getProgress() > 0);
        app.step("tap details_player_pause");
        assertFalse(player.isPlaying());
        int paused = player.getCurrentPosition();
        app.step("wait 1");
        // After a second of waiting while paused, the position must not have moved.
        assertEquals(paused, player.getCurrentPosition());
        app.step("tap details_player_pause");
        assertTrue(player.isPlaying());
        app.step("seek details_seekBar 500");
        assertTrue(player.isPlaying());
        // The expected range of 60000 to 62000 ms is half of the 120-second film, so 500 stands
        // for half of the bar.
        assertTrue(player.getCurrentPosition() >= 60000 && player.getCurrentPosition() < 62000);
        // At the end the centre button plays the film again.
        app.step("seek details_seekBar 995");
        assertTrue(app.waitFor(3000, () -> app.view("details_player_iv_play_center").isShown()));
        assertFalse(player.isPlaying());
        app.step("tap details_player_iv_play_center");
        assertTrue(app.waitFor(3000, () -> player.isPlaying()));
        // Replaying starts from the beginning, under three seconds in.
        assertTrue(player.getCurrentPosition() < 3000);
    }

    @Test
    public void seriesListsEpisodesInPagesOfThirtyPlaysThePickedOneAndRetriesIt() {
        // Harbour Police grows to 35 episodes on the stand-in.
        Map<String, JsonObject> contents = standIn("mMainApi", "mContents");
        Map<String, JsonObject> playables = standIn("mMainApi", "mPlayables");
        JsonObject series = contents.get("v2003");
        JsonArray episodes = series.getAsJsonArray("episodes");
        // Episodes are added from one past the current count up to 35, each reusing the series'
        // playable entry under its own id, so the server can play any of them.
        for (int i = episodes.size() + 1; i <= 35; i++) {
            JsonObject episode = new JsonObject();
            episode.addProperty("contentId", "v2003-" + i);
            episode.addProperty("name", "Harbour Police " + i);
            episode.addProperty("sort", String.valueOf(i));
            episodes.add(episode);
            playables.put("v2003-" + i, series);
        }
        // The updated-episode count is raised to match the 35 entries.
        series.addProperty("episodeUpdated", "35");
        logIn("91000003", "secret3");
        open("v2003");
        skipAd();
        app.step("tap vod_anthology");
        // 35 episodes in pages of 30 give two tabs: 1-30 and 31-35.
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("1-30", "31-35")));
        app.step("tap dialog_vod_anthology");
        // The player's own episode button opens its panel: 30 to a page.
        app.step("tap details_player_anthology");
        GridView grid = (GridView) app.view("player_anthology_gridView");
        assertTrue(grid.isShown());
        assertEquals(30, grid.getAdapter().getCount());
        app.step("taptext 31-35");
        // The second page holds the remaining 35 − 30 = 5 episodes.
        assertEquals(5, grid.getAdapter().getCount());
        app.step("taptext 33");
        // Picking an episode closes the panel and switches the stream to that episode's path.
        assertFalse(grid.isShown());
        assertTrue(app.waitFor(3000, () -> player.getPlayUrl().contains("/v2003-33/") && player.isPlaying()));
        // An episode the stand-in can't give shows the error; retry asks for that episode again.
        JsonObject second = playables.remove("v2003-2");
        // Item index 1 in the details list is episode 2, whose playable was just removed.
        app.step("tapitem vod_anthology_recyclerView 1");
        assertTrue(app.waitFor(3000, () -> app.view("details_player_ll_error").isShown()));
        // The entry is put back before retry, so the repeated request can succeed.
        playables.put("v2003-2", second);
        app.step("tap details_player_ll_error");
        assertTrue(app.waitFor(3000, () -> player.getPlayUrl().contains("/v2003-2/") && player.isPlaying()));
        // An error, then away and back: the page asks again for the episode picked, and only once.
        JsonObject third = playables.remove("v2003-3");
        app.step("tapitem vod_anthology_recyclerView 2");
        assertTrue(app.waitFor(3000, () -> app.view("details_player_ll_error").isShown()));
        playables.put("v2003-3", third);
        awayAndBack();
        // On return the page repeats the request for the episode that failed, which now plays.
        assertTrue(app.waitFor(3000, () -> player.getPlayUrl().contains("/v2003-3/") && player.isPlaying()));
        Map<String, String[]> playCodes = standIn("mMainApi", "mPlayCodes");
        // Counts the play codes issued so far; another away-and-back must not request a new one
        // while the episode plays.
        int codes = playCodes.size();
        awayAndBack();
        app.step("wait 1");
        assertEquals(codes, playCodes.size());
    }

    @Test
    public void openedFromHistoryItPlaysThatEpisodeFromThatPosition() {
        logIn("91000005", "secret5");
        // Extras as a history entry gives them: resume at 30000 ms of episode 3.
        open("v2001", "play_progress", "30000", "playsort", "3");
        skipAd();
        assertTrue(player.getPlayUrl().contains("/v2001-3/"));
        // Its tile is the one marked as playing.
        assertEquals(android.graphics.Color.WHITE, ((TextView) app.viewWithText("3")).getCurrentTextColor());
        assertTrue(player.getCurrentPosition() >= 30000);
        app.step("tapitem vod_anthology_recyclerView 3");
        assertTrue(app.waitFor(3000, () -> player.getPlayUrl().contains("/v2001-4/") && player.isPlaying()));
        // A newly picked episode starts at its beginning, not at the history position.
        assertTrue(player.getCurrentPosition() < 3000);
        // Left at once after picking another episode (settle(0) only closes the page): nothing plays then.
        app.tapItem(app.view("vod_anthology_recyclerView"), 4);
        app.back();
        app.settle(0);
        // Two more seconds let any late answer arrive; the player must still be stopped.
        app.settle(2000);
        assertFalse(player.isPlaying());
    }

    @Test
    public void fullScreenButtonAndRotationSwitchModesAndBackLeavesFullScreenFirst() {
        logIn("91000006", "secret6");
        VodDetailsActivity screen = open("v1001");
        skipAd();
        app.step("tap details_player_fullScreen");
        assertTrue(player.isFullScreen());
        // The first back only leaves full screen, and the screen stays open.
        app.step("back");
        assertFalse(player.isFullScreen());
        assertFalse(screen.isFinishing());
        // Rotating enters full screen, and rotating back leaves it.
        app.step("rotate");
        assertTrue(player.isFullScreen());
        app.step("rotate");
        assertFalse(player.isFullScreen());
        app.step("back");
        // Outside full screen, back finishes the activity.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qualityListComesFromTheContentAndAChoicePlaysFromTheCurrentPosition() {
        logIn("91000007", "secret7");
        open("v1001");
        skipAd();
        app.step("tap details_player_fullScreen").step("tap details_player_resolution");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Auto", "720p", "480p")));
        // The position before switching; the new stream must resume at or after it.
        int before = player.getCurrentPosition();
        // The player gets the new stream on the main thread, not the fetching one.
        List<Thread> givenOn = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The provider records the thread of each media source request and reports a 120000 ms
        // duration with a 200 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            givenOn.add(Thread.currentThread());
            return new ShadowMediaPlayer.MediaInfo(120_000, 200);
        });
        app.step("taptext 480p");
        assertTrue(app.waitFor(3000, () -> player.getPlayUrl().endsWith("/media/vod/v1001/480p.mp4") && player.isPlaying()));
        // Exactly one media source request was made, on the main looper's thread.
        assertEquals(java.util.Collections.singletonList(android.os.Looper.getMainLooper().getThread()), givenOn);
        assertTrue(player.getCurrentPosition() >= before);
        assertEquals("480p", text("details_player_resolution"));
    }

    @Test
    public void paidFilmPreviewCountsDownThenItsBuyPromptLeadsToTheMeTab() {
        logIn("91000008", "secret8");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertTrue(app.waitFor(5000, () -> app.texts().contains("Hot movies")));
        // The preview length the stand-in's system info gives, here six seconds.
        XMLocalSetting.newInstance().setVodDuration(6);
        open("v1002");
        skipAd();
        // A paid film plays its preview path for this user.
        assertTrue(player.getPlayUrl().endsWith("/media/preview/v1002.mp4"));
        // The countdown label shows a time under ten seconds, in line with the six-second preview.
        assertTrue(app.waitFor(3000, () -> text("tv_preview_pay").startsWith("Preview time left 00:0")));
        // When the preview runs out, the subscribe prompt appears and playback stops.
        assertTrue(app.waitFor(10000, () -> app.texts().contains("Subscribe to watch this video")));
        assertFalse(player.isPlaying());
        app.step("tap play_auth_sure");
        // The prompt's confirm returns to Home, whose Me tab shows the VIP row.
        assertTrue(app.current() instanceof HomeActivity);
        assertTrue(app.texts().contains("VIP and orders"));
    }

    @Test
    public void theBuyPromptLeadsToTheMeTabAlsoWhenHomeHadNoMenusYet() {
        logIn("91000014", "secret14");
        // Home opened offline: no menus, only its retry.
        app.network(false);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The network comes back only after Home launched, so Home stays without menus until its
        // retry.
        app.network(true);
        // A one-second preview makes the prompt appear quickly.
        XMLocalSetting.newInstance().setVodDuration(1);
        open("v1002");
        skipAd();
        assertTrue(app.waitFor(5000, () -> app.texts().contains("Subscribe to watch this video")));
        // Home's retry loads the menus; only then can the Me tab with the VIP row be shown.
        app.step("tap play_auth_sure").step("tap tv_retry");
        assertTrue(app.waitFor(5000, () -> app.current() instanceof HomeActivity && app.texts().contains("VIP and orders")));
    }

    @Test
    public void loggedOutThePreviewEndsInTheLoginPrompt() {
        XMLocalSetting.newInstance().setVodDuration(1);
        open("v1002");
        skipAd();
        assertTrue(app.waitFor(4000, () -> app.texts().contains("Please log in to watch")));
        app.step("tap play_auth_sure");
        assertTrue(app.current() instanceof LoginFirstActivity);
    }

    @Test
    public void heartAddsAndRemovesTheFavouriteAndAsksToLogInWhenLoggedOut() {
        open("v1001");
        app.step("tap iv_collection");
        // Logged out, the heart only raises the login question.
        assertTrue(app.texts().contains("You are not logged in. Log in now?"));
        app.finishAll();
        logIn("91000009", "secret9");
        open("v1001");
        Map<String, java.util.Set<String>> favourites = standIn("mMainApi", "mFavourites");
        app.step("tap iv_collection");
        assertTrue(app.waitFor(3000, () -> app.view("iv_collection").isSelected()));
        // The server's favourite set under the key 10001#vod gains v1001 on the first tap and
        // loses it on the second.
        assertTrue(favourites.get("10001#vod").contains("v1001"));
        app.step("tap iv_collection");
        assertTrue(app.waitFor(3000, () -> !app.view("iv_collection").isSelected()));
        assertFalse(favourites.get("10001#vod").contains("v1001"));
    }

    @Test
    public void leavingRecordsTheEpisodeAndPositionAndTheSecondsPlayed() {
        logIn("91000010", "secret10");
        open("v2001");
        skipAd();
        app.step("tapitem vod_anthology_recyclerView 1");
        // The wait lasts until episode 2 has played past two seconds, so there is progress to
        // record.
        assertTrue(app.waitFor(3000, () -> player.getPlayUrl().contains("/v2001-2/") && player.getCurrentPosition() > 2000));
        // Time paused is not time played.
        app.step("tap details_player_pause").step("wait 3").step("back");
        Map<String, Map<String, JsonObject>> history = standIn("mMainApi", "mHistory");
        Map<String, Map<String, Long>> durations = standIn("mMainApi", "mDurations");
        // The history is reported after the screen closes, asynchronously, so both maps are
        // polled.
        assertTrue(app.waitFor(3000, () -> history.containsKey("10001") && durations.containsKey("10001")));
        JsonObject record = history.get("10001").get("v2001");
        assertEquals("v2001-2", record.get("playId").getAsString());
        assertEquals("2", record.get("playSort").getAsString());
        // A position past 2000 ms is recorded as "2", so progress is stored in whole seconds.
        assertEquals("2", record.get("playProgress").getAsString());
        long seconds = durations.get("10001").get("v2001-2");
        // The time played is at least the two seconds before pausing; counting the three seconds
        // paused would usually exceed 5, so the upper bound leaves only timing slack.
        assertTrue(seconds >= 2 && seconds <= 5);
    }

    @Test
    public void preRollPlaysBeforeTheFilmThenPauseAdAndBannerShowAndOpenTheirLinks() {
        logIn("91000011", "secret11");
        open("v1001");
        // The pre-roll is ready once the skip control shows and the player reports a duration.
        assertTrue(app.waitFor(5000, () -> app.view("ad_skip_layout").isShown() && player.getDuration() > 0));
        app.step("wait 1");
        // While the pre-roll shows, the film player is not playing.
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, app.view("iv_banner_ad").getVisibility());
        app.step("tap ad_skip_layout");
        assertTrue(app.waitFor(3000, () -> player.isPlaying()));
        assertFalse(app.view("ad_videoplayer").isShown());
        assertTrue(adShown("ad-101") && adShown("ad-201"));
        app.step("tap details_player_fullScreen").step("tap details_player_pause");
        // Pausing in full screen shows the pause ad, which must be reported as shown.
        assertTrue(app.waitFor(3000, () -> app.view("rl_ad_vod_pause").isShown()));
        assertTrue(adShown("ad-301"));
        app.step("tap rl_ad_vod_pause").step("back").step("tap iv_banner_ad");
        // The driver records ad links opened outside the app in order: first the pause ad, then
        // the banner.
        assertTrue(app.externalUrls.get(0).endsWith("/pages/ad-pause.html"));
        assertTrue(app.externalUrls.get(1).endsWith("/pages/ad-banner.html"));
    }

    @Test
    public void withNoPreRollTheFilmStartsOnce() {
        // The entry whose adsense is VodStart is removed from the server's ad list and kept for
        // later; the loop breaks right after removing it, so iteration never continues over the
        // changed array.
        JsonArray ads = ((JsonObject) StandInData.field(server, "mCatalogue")).getAsJsonArray("ads");
        JsonObject preRoll = null;
        for (JsonElement ad : ads) {
            if ("VodStart".equals(ad.getAsJsonObject().get("adsense").getAsString())) {
                preRoll = ad.getAsJsonObject();
                ads.remove(ad);
                break;
            }
        }
        logIn("91000012", "secret12");
        open("v1001");
        assertTrue(app.waitFor(3000, () -> player.isPlaying()));
        assertFalse(app.view("ad_videoplayer").isShown());
        app.step("wait 1");
        Map<String, String[]> playCodes = standIn("mMainApi", "mPlayCodes");
        // Exactly one play code was issued, so the film was requested only once.
        assertEquals(1, playCodes.size());
        app.finishAll();
        // The pre-roll comes back with an empty materials array.
        preRoll.add("materials", new JsonArray());
        ads.add(preRoll);
        // A pre-roll without material: the film starts all the same.
        open("v1001");
        assertTrue(app.waitFor(3000, () -> player.isPlaying()));
    }

    @Test
    public void castLoadsTheFilmOnTheReceiverFromThePosition() {
        logIn("91000013", "secret13");
        open("v1001");
        skipAd();
        app.step("wait 1");
        app.step("tap media_route_button");
        // Casting logs its load request under the RemoteMediaClient tag, and exactly one load is
        // expected.
        List<ShadowLog.LogItem> loads = ShadowLog.getLogsForTag("RemoteMediaClient");
        assertEquals(1, loads.size());
        String load = loads.get(0).msg;
        // The log line must begin with the play URL, MIME type, stream type and the 120000 ms
        // duration.
        assertTrue(load, load.startsWith("load " + player.getPlayUrl() + " (application/x-mpegURL, stream type 1, 120000 ms"));
        assertTrue(load, load.contains("title=Harbour Lights") && load.contains("/img/poster-v1001.png"));
        // The start position comes from the trailing "at N, playing"; for example "... at 1530,
        // playing" gives 1530, which must lie between the second waited and the player's current
        // position.
        int at = Integer.parseInt(load.replaceAll(".* at (\\d+), playing$", "$1"));
        assertTrue(load, at >= 1000 && at <= player.getCurrentPosition());
    }
}
