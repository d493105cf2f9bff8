/*
 * Tests the Live tab, reached from a normal launch by passing the start screen when it shows, then
 * picking Home's second tab and waiting for the channel list's adapter. The list fills in pages of
 * 20 from the test server's channels. An up-pull at the end appends the next page, and a down-pull
 * at the top reloads from the first page. The tab also shows a banner ad whose display is reported
 * to the server.
 */
package com.alnora.mobile.hksc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alnora.mobile.hksc.activity.HomeActivity;
import com.alnora.mobile.hksc.activity.LiveDetailsActivity;
import com.alnora.mobile.hksc.activity.MainActivity;
import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.start.StandInData;

import org.junit.Test;

import java.util.Arrays;

/** The Live tab: the channels of its menu in pages of 20, its banner ad, and a row opening the channel. */
public class LiveAllFragmentTest extends AppTestBase {

    private ListView liveTab() {
        app.launch();
        // The launch may land on MainActivity first, and its jump button leads to Home.
        if (app.current() instanceof MainActivity) {
            app.step("tap main_jump_layout");
        }
        assertTrue(app.waitFor(10000, () -> app.current() instanceof HomeActivity && app.texts().contains("Live")));
        app.step("tapitem home_navigationView 1");
        ListView list = (ListView) app.view("live_all_content");
        assertTrue(app.waitFor(5000, () -> list.getAdapter() != null));
        return list;
    }

    @Test
    public void channelsAndBannerAdShowAndARowOpensTheChannel() {
        liveTab();
        assertTrue(app.texts().containsAll(Arrays.asList("News 24", "Sports One", "Movies HD", "Kids Town")));
        assertTrue(app.waitFor(5000, () -> app.view("iv_banner_ad").getVisibility() == View.VISIBLE));
        // The first ad display report the server recorded has to name ad-101.
        assertEquals("ad-101", StandInData.adShowReports(server).get(0).get("adId").getAsString());
        app.step("taptext Sports One");
        assertTrue(app.current() instanceof LiveDetailsActivity);
        assertEquals("s102", app.current().getIntent().getStringExtra("contentId"));
        // The row hands over both the channel id and its product id.
        assertEquals("vip-month", app.current().getIntent().getStringExtra("productId"));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsAgain() {
        // With 25 added channels the list holds 29 in total, so it reaches 20 on the first page.
        StandInData.addChannels(server, 25);
        ListView list = liveTab();
        assertEquals(20, list.getCount());
        app.step("scroll live_all_content end").step("pull live_all_pull_layout up");
        // Loading more appends the remaining 9 (20 + 9 = 29), and the list must also slide back to
        // 0.
        assertTrue(app.waitFor(5000, () -> list.getCount() == 29 && list.getTranslationY() == 0));
        app.step("scroll live_all_content end").step("pull live_all_pull_layout up");
        assertTrue(app.waitFor(5000, () -> list.getTranslationY() == 0));
        // A second load-more past the end has to finish without adding rows.
        assertEquals(29, list.getCount());
        app.step("scroll live_all_content top").step("pull live_all_pull_layout down");
        // Refreshing from the top drops the appended rows and shows only the first page of 20
        // again.
        assertTrue(app.waitFor(5000, () -> list.getCount() == 20 && list.getTranslationY() == 0));
    }
}
