/*
 * Covers logging in through LoginFirstActivity and LoginForPasswordActivity with accounts made by
 * register(). Success is checked on screen and in XMLocalSetting (active flag, user name, token);
 * failures are checked through the latest toast or a visible message. The last test requires that
 * a login already sent completes and is stored even when the screen closes before the answer.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.utils.XMLocalSetting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in: phone or e-mail and password against the stand-in. */
public class LoginFirstActivityTest extends AppTestBase {

    @Test
    public void logsInFromTheMeTabWhichThenShowsTheAccount() {
        register("91234567", "pw1234");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        app.waitFor(10000, () -> app.texts().contains("Me"));
        // Opens the fourth item of the bottom navigation, then its login entry.
        app.step("tapitem home_navigationView 3").step("tap me_login_click");
        assertTrue(app.waitFor(3000, () -> app.texts().contains("Sign in to keep favourites and watch member content.")));
        app.step("type login_username 91234567").step("type login_password pw1234").step("tap next");
        // After logging in the app goes back to Home, whose tab now shows the account.
        assertTrue(app.waitFor(5000, () -> app.texts().contains("Username: 91234567")));
        assertTrue(app.current() instanceof HomeActivity);
        XMLocalSetting stored = XMLocalSetting.newInstance();
        assertTrue(stored.isUserActive());
        assertEquals("91234567", stored.getUserName());
        assertFalse(stored.getToken().isEmpty());
    }

    @Test
    public void refusesEmptyFieldsBadFormatUnknownAccountAndWrongPassword() {
        register("91234567", "pw1234");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginFirstActivity.class)).step("tap next");
        assertTrue(app.texts().contains("Account and password cannot be empty"));
        app.step("type login_username abc").step("type login_password pw1234").step("tap next");
        // "abc" is refused at once, before any answer is awaited, so no wait is needed.
        assertEquals("Request failed", ShadowToast.getTextOfLatestToast());
        app.step("type login_username 98888888").step("tap next");
        // An unknown account is answered asynchronously, hence the wait on the toast.
        assertTrue(app.waitFor(3000, () -> "This account is not registered".equals(ShadowToast.getTextOfLatestToast())));
        app.step("type login_username 91234567").step("type login_password pw12345").step("tap next");
        assertTrue(app.waitFor(3000, () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(app.current() instanceof LoginFirstActivity);
        // None of the failed attempts marks the user active.
        assertFalse(XMLocalSetting.newInstance().isUserActive());
    }

    @Test
    public void backWhileTheLoginRunsClosesTheScreenAndTheLoginIsKept() {
        register("91234567", "pw1234");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginFirstActivity.class))
                .step("type login_username 91234567").step("type login_password pw1234");
        // Back at once, before the answer comes (settle(0) only closes the screen).
        app.click(app.view("next"));
        app.back();
        app.settle(0);
        // The login completes and is stored after its screen is gone.
        assertTrue(app.waitFor(3000, () -> XMLocalSetting.newInstance().isUserActive()));
        // The same on the password-only login, for the stored account.
        XMLocalSetting.newInstance().setUserStatus(0);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginForPasswordActivity.class))
                .step("type login_password pw1234");
        app.click(app.view("sign_in"));
        app.back();
        app.settle(0);
        assertTrue(app.waitFor(3000, () -> XMLocalSetting.newInstance().isUserActive()));
    }
}
