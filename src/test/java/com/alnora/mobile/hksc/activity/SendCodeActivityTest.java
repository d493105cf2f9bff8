/*
 * Covers the verification-code flow of SendCodeActivity in two modes: registration, reached with
 * the "new_user" content id and followed by RegisterPasswordActivity, and password change from the
 * Me tab, followed by UpdatePasswordActivity. Each test taps through the screens with the shared
 * driver and waits for on-screen text or for the current activity. It then checks the outcome on
 * the server through APIXMediaUser login result codes. `typecode` steps take an account, while
 * plain `type` steps take literal text such as a wrong code. One test also checks that leaving
 * while a request is pending neither throws on another thread nor drops the server's answer.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.tellato.xmedia.acpi.APIXMediaUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Register (SendCodeActivity "new_user", then RegisterPasswordActivity) and change password (no extras). */
public class SendCodeActivityTest extends AppTestBase {

    /**
     * Polls the visible texts for up to three seconds, because status lines appear only after the
     * server answers.
     */
    private boolean shows(String text) {
        return app.waitFor(3000, () -> app.texts().contains(text));
    }

    /**
     * Reads the send button's label, which tells the running countdown (digits only) from the idle
     * Resend state.
     */
    private String button() {
        return ((TextView) app.view("send")).getText().toString();
    }

    @Test
    public void registersANewAccount() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginFirstActivity.class))
                .step("tap new_user").step("type login_username 91234567").step("tap send");
        assertTrue(shows("Verification code sent"));
        // Once a code is sent, the button label becomes digits only, showing that the countdown
        // started.
        assertTrue(app.waitFor(3000, () -> button().matches("\\d+")));
        app.step("typecode code 91234567").step("tap next");
        assertTrue(app.waitFor(3000, () -> app.current() instanceof RegisterPasswordActivity));
        app.step("type edit_new_pwd pw1234").step("type edit_pwd_confirm pw1234").step("tap btn_change_sure");
        assertTrue(shows("Your account has been set up. Please log in."));
        // The tests treat result code 0 as a successful login, so this confirms the server stored
        // the account with the chosen password.
        assertEquals(0, new APIXMediaUser().login("91234567", "pw1234", false).resultCode);
    }

    @Test
    public void registrationRefusesBadAccountsWrongCodeAndDifferentPasswords() {
        // The account is registered first, so the later send for this number reaches the
        // already-exists case.
        register("91111111", "pw1234");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SendCodeActivity.class).putExtra("contentId", "new_user"))
                .step("tap send");
        // This is checked without waiting, so the empty-field toast must already be shown when the
        // tap returns.
        assertEquals("Please enter your phone number or email", ShadowToast.getTextOfLatestToast());
        app.step("type login_username abc").step("tap send");
        assertEquals("Request failed", ShadowToast.getTextOfLatestToast());
        app.step("type login_username 91111111").step("tap send");
        assertTrue(app.waitFor(3000, () -> "This user already exists".equals(ShadowToast.getTextOfLatestToast())));
        app.step("type login_username 92222222").step("tap send");
        assertTrue(shows("Verification code sent"));
        app.step("type code 000000").step("tap next");
        assertTrue(shows("Incorrect verification code"));
        // After a wrong code the button reads Resend straight away, so a new code can be requested
        // without waiting.
        assertEquals("Resend", button());
        app.step("tap send");
        assertTrue(shows("Verification code sent"));
        app.step("typecode code 92222222").step("tap next");
        assertTrue(app.waitFor(3000, () -> app.current() instanceof RegisterPasswordActivity));
        app.step("type edit_new_pwd pw1234").step("type edit_pwd_confirm pw4321").step("tap btn_change_sure");
        assertTrue(shows("The passwords do not match"));
        // The mismatched passwords mean no account was created, so this login must answer 1001
        // instead of 0.
        assertEquals(1001, new APIXMediaUser().login("92222222", "pw1234", false).resultCode);
    }

    @Test
    public void backWhileARequestRunsClosesTheScreenAndItsAnswerIsStillTaken() {
        // What another thread throws (the countdown's timer) would end the app.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The previous default handler is saved, so the finally block can restore it for later
        // tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from any thread are collected instead of ending the run, so the test can
        // assert that none occurred.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Intent register = new Intent(RuntimeEnvironment.getApplication(), SendCodeActivity.class).putExtra("contentId", "new_user");
            // Back at once after each tap, before the answer comes (settle(0) only closes the screen).
            app.launch(register).step("type login_username 93333333");
            // A direct click and back, instead of chained steps, keeps the request's answer
            // pending when the screen closes.
            app.click(app.view("send"));
            app.back();
            app.settle(0);
            // Two seconds let the pending answer and the countdown run against the closed screen;
            // anything they throw lands in crashes.
            app.settle(2000);
            assertTrue(crashes.isEmpty());
            // The same intent is launched again; this time the code is sent and entered, and back
            // is pressed while next's check is pending.
            app.launch(register).step("type login_username 93333333").step("tap send").step("typecode code 93333333");
            app.click(app.view("next"));
            app.back();
            app.settle(0);
            // Despite the back press, the accepted code still moves on to the password screen.
            assertTrue(app.waitFor(3000, () -> app.current() instanceof RegisterPasswordActivity));
            app.step("type edit_new_pwd pw1234").step("type edit_pwd_confirm pw1234");
            app.click(app.view("btn_change_sure"));
            app.back();
            app.settle(0);
            // The password request sent before back must still reach the server, so login with the
            // new password eventually answers 0.
            assertTrue(app.waitFor(3000, () -> new APIXMediaUser().login("93333333", "pw1234", false).resultCode == 0));
        } finally {
            // The handler is restored even when an assertion fails, so the collecting handler
            // never leaks into other tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void changesThePasswordOfTheStoredAccountFromTheMeTab() {
        logIn("91234567", "pw1234");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Home loads its tabs asynchronously; the wait's result is not asserted, and the following
        // taps fail if the Me tab never appears.
        app.waitFor(10000, () -> app.texts().contains("Me"));
        // Item 3 of the bottom navigation is the Me tab, which holds the change-password row.
        app.step("tapitem home_navigationView 3").step("tap me_change_pw");
        // For this stored account the account field is hidden, so send needs no typed account; for
        // the email account in the last test it is shown.
        assertEquals(View.GONE, app.view("username_layout").getVisibility());
        app.step("tap send");
        assertTrue(shows("Verification code sent"));
        app.step("typecode code 91234567").step("tap next");
        assertTrue(app.waitFor(3000, () -> app.current() instanceof UpdatePasswordActivity));
        app.step("type edit_new_pwd abc123").step("type edit_pwd_confirm abc123").step("tap btn_change_sure");
        assertTrue(shows("Your password has been changed. Please log in with the new password."));
        // The old password now answers 1002 and the new one answers 0, which shows the change
        // reached the server.
        assertEquals(1002, new APIXMediaUser().login("91234567", "pw1234", false).resultCode);
        assertEquals(0, new APIXMediaUser().login("91234567", "abc123", false).resultCode);
    }

    @Test
    public void aTypedAccountBecomesTheUserNameOnlyOnceTheServerTookIt() {
        logIn("ann@example.com", "pw1234");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        app.waitFor(10000, () -> app.texts().contains("Me"));
        app.step("tapitem home_navigationView 3").step("tap me_change_pw");
        // Here the account field is visible, and the test types a phone number into it.
        assertEquals(View.VISIBLE, app.view("username_layout").getVisibility());
        app.step("type login_username 93333333").step("tap send");
        assertTrue(shows("Verification code sent"));
        // The session ends on the server meanwhile: it refuses the account, the screen stays.
        new APIXMediaUser().logout();
        // wait 1 gives the refusal time to arrive before the screen and the stored name are
        // checked.
        app.step("typecode code 93333333").step("tap next").step("wait 1");
        assertTrue(app.current() instanceof SendCodeActivity);
        // The typed number must not be stored as the user name while the server refuses it.
        assertEquals("ann@example.com", XMLocalSetting.newInstance().getUserName());
        // Logged in again: the used code is refused, a code to another number goes through.
        new APIXMediaUser().login("ann@example.com", "pw1234", false);
        // next is tapped again with the old code, which is refused; then a code for another number
        // is requested and entered.
        app.step("tap next").step("type login_username 94444444").step("tap send").step("typecode code 94444444").step("tap next");
        assertTrue(app.waitFor(3000, () -> app.current() instanceof UpdatePasswordActivity));
        // Only after the server accepts it does the typed number replace the stored user name.
        assertEquals("94444444", XMLocalSetting.newInstance().getUserName());
    }
}
