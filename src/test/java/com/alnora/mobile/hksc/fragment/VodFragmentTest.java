package com.alnora.mobile.hksc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alnora.mobile.hksc.activity.HomeActivity;
import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.start.StandInData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The VOD tab: its sub-menus as tabs, each showing its own rows. */
public class VodFragmentTest extends AppTestBase {

    @Test
    public void subMenusAreTabsWithTheirContent() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertTrue(app.waitFor(10000, () -> app.texts().contains("VOD")));
        // tapitem takes a zero-based position, so 2 is the third navigation entry.
        app.step("tapitem home_navigationView 2");
        assertTrue(app.waitFor(10000, () -> app.texts().containsAll(Arrays.asList(
                "Movies", "Series", "Variety", "Documentary", "New movies", "Harbour Lights"))));
        app.step("taptext Documentary");
        assertTrue(app.waitFor(10000, () -> app.texts().containsAll(Arrays.asList("Documentaries", "Reef Below", "Old Streets"))));
        // Documentary is the fourth tab name listed, so the pager's zero-based current item is 3.
        assertEquals(3, ((ViewPager) app.view("vod_container")).getCurrentItem());
    }

    @Test
    public void leavingBeforeTheSubMenusArriveIsQuiet() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertTrue(app.waitFor(10000, () -> app.texts().contains("Weekend Kitchen")));
        // The stand-in answers only after Home has closed.
        synchronized (StandInData.field(server, "mMainApi")) {
            app.step("tapitem home_navigationView 2");
            app.finishAll();
        }
        // Releasing the monitor lets the held-back reply arrive with the driver's screen stack
        // empty; settling gives it time to land.
        app.settle(2000);
        // A second launch showing home content proves the late reply left the app able to start
        // again.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertTrue(app.waitFor(10000, () -> app.texts().contains("Weekend Kitchen")));
    }
}
