/*
 * Tests the forgotten-password flow: SendCodeForgotPSWActivity sends a code to the typed account,
 * UpdatePasswordActivity takes the new password, and the result is checked by logging in through
 * the UI or through APIXMediaUser. Each test registers the account first. The second test also
 * covers an empty account, a wrong code, resending, coming back mid-countdown from another screen,
 * and pressing back while requests are still pending.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alnora.mobile.hksc.start.AppDriver;
import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.tellato.xmedia.acpi.APIXMediaUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password: a code to the account in the field, then a new password. */
public class SendCodeForgotPSWActivityTest extends AppTestBase {

    /**
     * Polls the visible texts for up to three seconds, because status lines appear after the
     * server answers.
     */
    private boolean shows(String text) {
        return app.waitFor(3000, () -> app.texts().contains(text));
    }

    @Test
    public void resetsThePasswordOfTheTypedAccount() {
        register("91234567", "pw1234");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginFirstActivity.class))
                .step("tap forgot_password").step("type login_username 91234567").step("tap send");
        assertTrue(shows("Verification code sent"));
        app.step("typecode code 91234567").step("tap next");
        assertTrue(app.waitFor(3000, () -> app.current() instanceof UpdatePasswordActivity));
        app.step("type edit_new_pwd newpw9").step("type edit_pwd_confirm newpw9").step("tap btn_change_sure");
        assertTrue(shows("Your password has been changed. Please log in with the new password."));
        // From the success screen the user goes to login, where the old password must be refused
        // and the new one accepted.
        app.step("tap account_success_login").step("type login_username 91234567")
                .step("type login_password pw1234").step("tap next");
        assertTrue(app.waitFor(3000, () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())));
        app.step("type login_password newpw9").step("tap next");
        // A successful login marks the user active in local settings, which is what this wait
        // checks.
        assertTrue(app.waitFor(3000, () -> XMLocalSetting.newInstance().isUserActive()));
    }

    @Test
    public void refusesAnEmptyAccountAndAWrongCodeThenSendsANewOne() {
        register("91234567", "pw1234");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SendCodeForgotPSWActivity.class)).step("tap send");
        assertTrue(shows("Please enter your phone number or email"));
        app.step("type login_username 91234567").step("tap send");
        assertTrue(shows("Verification code sent"));
        app.step("type code 000000").step("tap next");
        assertTrue(shows("Incorrect verification code"));
        // A wrong code leaves the send button on Resend, so a new code can be requested at once.
        assertEquals("Resend", ((TextView) app.view("send")).getText().toString());
        app.step("tap send");
        assertTrue(shows("Verification code sent"));
        // Away during the countdown and back: a new code can be asked for.
        String first = AppDriver.codeSentTo("91234567");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_url", "")).step("back");
        // On return from the other screen the button reads Resend again.
        assertEquals("Resend", ((TextView) app.view("send")).getText().toString());
        app.step("tap send");
        // The new code is told apart by comparing it with the saved one; the wait covers the
        // asynchronous request.
        assertTrue(app.waitFor(3000, () -> !AppDriver.codeSentTo("91234567").equals(first)));
        // Back at once after "next", and after the new password, before the answers come (settle(0)
        // only closes the screen): each answer is still taken.
        app.step("typecode code 91234567");
        app.click(app.view("next"));
        app.back();
        app.settle(0);
        assertTrue(app.waitFor(3000, () -> app.current() instanceof UpdatePasswordActivity));
        app.step("type edit_new_pwd newpw9").step("type edit_pwd_confirm newpw9");
        app.click(app.view("btn_change_sure"));
        app.back();
        app.settle(0);
        // The password request still reaches the server after back, so the new password eventually
        // logs in with result 0.
        assertTrue(app.waitFor(3000, () -> new APIXMediaUser().login("91234567", "newpw9", false).resultCode == 0));
    }
}
