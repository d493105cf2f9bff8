/*
 * Tests the Me tab logged out and logged in by launching Home and picking its fourth tab. Screen
 * text is checked before any navigation. opens() taps a row, asserts the screen it reaches, then
 * closes everything and reopens the tab, so each check starts from Home. Package rows open
 * WebActivity with the package page's address, which is built from the server's API address.
 */
package com.alnora.mobile.hksc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alnora.mobile.hksc.activity.FavoritesActivity;
import com.alnora.mobile.hksc.activity.HistoryActivity;
import com.alnora.mobile.hksc.activity.HomeActivity;
import com.alnora.mobile.hksc.activity.LoginFirstActivity;
import com.alnora.mobile.hksc.activity.SendCodeActivity;
import com.alnora.mobile.hksc.activity.SettingsActivity;
import com.alnora.mobile.hksc.activity.VipCenterActivity;
import com.alnora.mobile.hksc.activity.WebActivity;
import com.alnora.mobile.hksc.start.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The Me tab: logged out and logged in, its packages, and where its rows lead. */
public class MeFragmentTest extends AppTestBase {

    private void meTab() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertTrue(app.waitFor(10000, () -> app.texts().contains("Me")));
        app.step("tapitem home_navigationView 3");
    }

    private void opens(String row, Class<? extends Activity> screen) {
        app.step("tap " + row);
        // The row id is the assertion message, so a failure names the row that led elsewhere.
        assertTrue(row, screen.isInstance(app.current()));
        // All activities are closed and the tab is reopened so the next row is tapped from Home.
        app.finishAll();
        meTab();
    }

    @Test
    public void loggedOutShowsLoginAndSettingsAndPackagesOpenTheirPage() {
        meTab();
        assertTrue(app.texts().containsAll(Arrays.asList("Tap the avatar to log in", "Settings")));
        assertFalse(app.texts().contains("Watch history"));
        assertFalse(app.texts().contains("Log out"));
        // The package list has to be laid out with a height before an item can be tapped.
        assertTrue(app.waitFor(5000, () -> app.view("rv_package_buy").getHeight() > 0));
        app.step("tapitem rv_package_buy 1");
        assertTrue(app.current() instanceof WebActivity);
        // Package 1 opens vip-year.html under the server's pages path, passed as the "web_url"
        // extra.
        assertEquals(server.getApiAddress().replace("api/", "pages/vip-year.html"),
                app.current().getIntent().getStringExtra("web_url"));
        app.finishAll();
        meTab();
        opens("me_avatar", LoginFirstActivity.class);
        opens("me_setting", SettingsActivity.class);
    }

    @Test
    public void loggedInShowsTheUserAndRowsOpenTheirScreens() {
        logIn("55520001", "secret1");
        meTab();
        // Logged in, the header shows the username, and every member row is there along with "Log
        // out".
        assertTrue(app.texts().containsAll(Arrays.asList("Username: 55520001", "Watch history", "My favourites",
                "VIP and orders", "Change password", "Settings", "Log out")));
        opens("me_history", HistoryActivity.class);
        opens("me_collection", FavoritesActivity.class);
        opens("me_vip", VipCenterActivity.class);
        opens("me_change_pw", SendCodeActivity.class);
        opens("me_setting", SettingsActivity.class);
    }
}
