/*
 * Covers app start: the launcher opens MainActivity, whose skip view becomes visible, then
 * HomeActivity with its menus. Clearing the device sign first shows that this start sequence
 * obtains a new one.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alnora.mobile.hksc.start.AppTestBase;
import com.tellato.xmedia.requester.ADXMediaApiUtil;

import org.junit.Test;

import java.util.Arrays;

/** The start: the launcher's splash, then Home with the stand-in's menus. */
public class LaunchTest extends AppTestBase {

    @Test
    public void splashCountsDownThenHomeShowsTheMenus() {
        ADXMediaApiUtil.setDeviceSign("");
        app.launch();
        assertTrue(String.valueOf(app.current()), app.current() instanceof MainActivity);
        assertTrue(app.waitFor(5000, () -> app.view("main_jump_layout").getVisibility() == View.VISIBLE));
        // The 15 s bound lets the splash countdown run out with no tap.
        assertTrue(app.waitFor(15000, () -> app.current() instanceof HomeActivity && app.texts().contains("Hot movies")));
        assertTrue(app.texts().containsAll(Arrays.asList("Home", "Live", "VOD", "Me")));
        assertFalse(ADXMediaApiUtil.getDeviceSign().isEmpty());
    }

    @Test
    public void skipGoesHomeAtOnce() {
        app.launch().waitFor(5000, () -> app.view("main_jump_layout").getVisibility() == View.VISIBLE);
        // Checked at once with no wait: skipping moves to Home immediately.
        app.step("tap main_jump_layout");
        assertTrue(app.current() instanceof HomeActivity);
    }
}
