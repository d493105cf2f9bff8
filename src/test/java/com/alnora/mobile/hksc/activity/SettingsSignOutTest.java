/*
 * Signs out through the confirmation dialog of the Settings sign-out row, cancelling first and
 * then confirming. It checks both the local session flag and whether the server still accepts the
 * old token.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.acpi.XMediaACPIManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Log out from Settings' sign-out row. */
public class SettingsSignOutTest extends AppTestBase {

    @Test
    public void signsOutAfterAFirstCancel() {
        logIn("91234567", "pw1234");
        // The token is captured before sign-out, so it can be replayed against the server
        // afterwards.
        String token = XMLocalSetting.newInstance().getToken();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        app.waitFor(10000, () -> app.texts().contains("Me"));
        app.step("tapitem home_navigationView 3").step("tap me_setting").step("tap setting_sign").step("taptext Cancel");
        // Cancel must leave the user signed in.
        assertTrue(XMLocalSetting.newInstance().isUserActive());
        app.step("tap setting_sign").step("taptext OK");
        // Confirming returns to Home, which now shows the logged-out prompt.
        assertTrue(app.waitFor(3000, () -> app.current() instanceof HomeActivity));
        assertTrue(app.texts().contains("Tap the avatar to log in"));
        assertFalse(XMLocalSetting.newInstance().isUserActive());
        // The stand-in no longer knows the session.
        XMediaACPIManager.newInstance().setToken(token);
        assertEquals(1009, new APIXMediaVod().queryPlayHistoryList().resultCode);
    }
}
