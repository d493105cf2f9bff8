/*
 * Enters Home from the start screen, opens Settings from the Me tab, and checks each information
 * row's page texts and the version page's upgrade check.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnora.mobile.hksc.start.AppTestBase;

import org.junit.Test;

import java.util.Arrays;

/** Settings, from the Me tab: the texts Home stored from sys/info, and the version with its upgrade check. */
public class SettingsActivityTest extends AppTestBase {

    @Test
    public void aboutTermsAndPrivacyShowTheStoredTextsAndVersionChecksForAnUpgrade() {
        app.launch().step("tap main_jump_layout");
        app.waitFor(5000, () -> app.texts().contains("Hot movies"));
        app.step("tapitem home_navigationView 3").step("tap me_setting");
        // Each row gives the item id to tap, then the title and body its page must show; the page
        // must show exactly those two texts, in that order.
        String[][] rows = {
                {"about_item", "About", "HKSC mobile: video on demand and live TV."},
                {"terms_item", "Terms of service", "Service terms of the HKSC stand-in catalogue."},
                {"privacyPolicy_item", "Privacy policy", "User agreement of the HKSC stand-in catalogue."}};
        for (String[] row : rows) {
            app.step("tap " + row[0]);
            assertEquals(Arrays.asList(row[1], row[2]), app.texts());
            // back returns to Settings, so the next row can be tapped.
            app.step("back");
        }

        app.step("tap version_item");
        assertEquals(Arrays.asList("Version", "1.0", "Check for updates"), app.texts());
        app.step("tap update");
        // The upgrade check answers asynchronously and is done when the newer version text
        // appears.
        assertTrue(app.waitFor(3000, () -> app.texts().contains("1.1.0")));
    }
}
