/*
 * Checks the all-channels list opened with "Live now". liveMore() launches LiveMoreActivity and
 * waits until its ListView has an adapter. Paging is judged by the item count and by the list's
 * translationY, which stays non-zero while a pull is in progress and returns to zero when a
 * refresh or load-more ends. Server channels are added or cleared through StandInData.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.start.StandInData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** All channels (the live row's "more"), paged by 20 on the phone; refresh and load-more end. */
public class LiveMoreActivityTest extends AppTestBase {

    private ListView liveMore() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LiveMoreActivity.class).putExtra("contentId", "Live now"));
        ListView list = (ListView) app.view("live_all_content");
        assertTrue(app.waitFor(5000, () -> list.getAdapter() != null));
        return list;
    }


    @Test
    public void allChannelsAndARowOpensTheChannel() {
        liveMore();
        assertTrue(app.texts().containsAll(Arrays.asList("Live now", "News 24", "Sports One", "Movies HD", "Kids Town")));
        app.click(app.viewWithText("Kids Town"));
        // Reads the intent the row started without running that activity, so its extras can be
        // checked.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s104", opened.getStringExtra("contentId"));
        assertEquals("c4", opened.getStringExtra("channelId"));
    }

    @Test
    public void loadMoreAddsPagesAndEndsRefreshEnds() {
        // The four existing channels plus 25 make 29: a first page of 20 and a second of 9.
        StandInData.addChannels(server, 25);
        ListView list = liveMore();
        assertEquals(20, list.getCount());
        app.step("scroll live_all_content end").step("pull live_all_pull_layout up");
        assertTrue(app.waitFor(5000, () -> list.getCount() == 29 && list.getTranslationY() == 0));
        // A third page brings nothing: the count stays 29 but the pull still ends.
        app.step("scroll live_all_content end").step("pull live_all_pull_layout up");
        assertTrue(app.waitFor(5000, () -> list.getTranslationY() == 0));
        assertEquals(29, list.getCount());
        app.step("scroll live_all_content top").step("pull live_all_pull_layout down");
        // Checked right after the pull: the refresh is still in progress.
        assertTrue(list.getTranslationY() > 0);
        assertTrue(app.waitFor(5000, () -> list.getTranslationY() == 0));
        // No channels at all: load-more ends at once.
        app.finishAll();
        // Empties the server's channel map so the list loads nothing.
        StandInData.<java.util.Map<?, ?>>field(StandInData.field(server, "mMainApi"), "mChannels").clear();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LiveMoreActivity.class).putExtra("contentId", "Live now"));
        // One second for the empty first load, then a pull up, then three seconds for it to end.
        app.step("wait 1").step("pull live_all_pull_layout up").step("wait 3");
        assertEquals(0, app.view("live_all_content").getTranslationY(), 0);
    }
}
