/*
 * Checks the language setting: choose() opens LanguageActivity, taps a language, saves, and
 * requires the app to land on HomeActivity. The test then waits for Home's labels in that
 * language, relaunches through the launcher to show the choice was stored rather than only applied
 * to the open screens, and finally switches back to English.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alnora.mobile.hksc.start.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Language: saving restarts into Home with the screens and the stand-in's menus in that language. */
public class LanguageActivityTest extends AppTestBase {

    private void choose(String item) {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class))
                .step("tap " + item).step("tap save");
        assertTrue(app.current() instanceof HomeActivity);
    }

    @Test
    public void savingRestartsIntoHomeInThatLanguageAndTheChoiceHolds() {
        choose("zh_item");
        assertTrue(app.waitFor(5000, () -> app.texts().containsAll(Arrays.asList("熱門電影", "推薦", "我的"))));

        // Closing every screen and starting from the launcher again shows that the setting
        // persists.
        app.finishAll();
        app.launch().step("tap main_jump_layout");
        assertTrue(app.waitFor(5000, () -> app.texts().containsAll(Arrays.asList("熱門電影", "推薦", "我的"))));

        choose("en_item");
        assertTrue(app.waitFor(5000, () -> app.texts().containsAll(Arrays.asList("Hot movies", "Home", "Me"))));
    }
}
