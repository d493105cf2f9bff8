/*
 * Tests the Me tab's account rows by logging in through the test base, launching Home and picking
 * its fourth tab. Sign-out is checked on screen, in the local settings, and on the server by
 * reusing the saved token. One test holds the server's API object locked while signing out and
 * closing Home, so the reply arrives with no Home left. With no login, the member rows are hidden,
 * and tapping their ids only shows a toast.
 */
package com.alnora.mobile.hksc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alnora.mobile.hksc.activity.HomeActivity;
import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.start.StandInData;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.acpi.XMediaACPIManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's account rows: log out, and the member-only rows when logged out. */
public class MeFragmentAccountTest extends AppTestBase {

    private void openMeTab() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The wait result is not asserted here; the tab tap that follows would fail if Home never
        // showed "Me".
        app.waitFor(10000, () -> app.texts().contains("Me"));
        app.step("tapitem home_navigationView 3");
    }

    @Test
    public void signsOutAfterConfirming() {
        logIn("91234567", "pw1234");
        // The token is read before signing out because the sign-out removes it from the local
        // settings.
        String token = XMLocalSetting.newInstance().getToken();
        openMeTab();
        app.step("tap me_sign_out").step("taptext OK");
        assertTrue(app.waitFor(3000, () -> app.texts().contains("Tap the avatar to log in")));
        assertFalse(app.texts().contains("Log out"));
        assertFalse(XMLocalSetting.newInstance().isUserActive());
        // The old token is put back into the API manager to see how the server answers it after
        // sign-out: result code 1009.
        XMediaACPIManager.newInstance().setToken(token);
        assertEquals(1009, new APIXMediaVod().queryPlayHistoryList().resultCode);
    }

    @Test
    public void aSignOutThatEndsAfterHomeClosedIsKept() {
        logIn("91234568", "pw1234");
        openMeTab();
        // The stand-in answers only after Home has closed.
        synchronized (StandInData.field(server, "mMainApi")) {
            // Both steps run while this thread holds the monitor of the server's API object.
            app.step("tap me_sign_out").step("taptext OK");
            app.finishAll();
        }
        assertTrue(app.waitFor(3000, () -> !XMLocalSetting.newInstance().isUserActive()));
        openMeTab();
        assertTrue(app.texts().contains("Tap the avatar to log in"));
    }

    @Test
    public void memberRowsAskForLoginWhenLoggedOut() {
        openMeTab();
        assertFalse(app.texts().contains("VIP and orders") || app.texts().contains("Change password"));
        app.step("tap me_vip");
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record makes the next assertion prove that the second tap posts its
        // own toast.
        ShadowToast.reset();
        app.step("tap me_change_pw");
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof HomeActivity);
    }
}
