/*
 * Launches the success screen under Robolectric, with or without a CONTENT_ID extra, and reads
 * which message it shows. "register" gives the registration text, and a missing extra gives the
 * password text. Tapping login must start LoginFirstActivity and finish this screen.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.StartActivityTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountSetUpSuccessActivityTest {

    private AccountSetUpSuccessActivity start(String contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSetUpSuccessActivity.class);
        if (contentId != null) {
            intent.putExtra(StartActivityTool.CONTENT_ID, contentId);
        }
        // setup drives the activity through create, start and resume, so the message view is
        // filled before it is read.
        return Robolectric.buildActivity(AccountSetUpSuccessActivity.class, intent).setup().get();
    }

    @Test
    public void saysWhatSucceededAndLeadsToLogin() {
        AccountSetUpSuccessActivity registered = start("register");
        assertEquals(registered.getString(R.string.account_register_success),
                ((TextView) registered.findViewById(R.id.account_success_message)).getText().toString());

        // A missing extra selects the password text as the fallback and does not fail.
        AccountSetUpSuccessActivity reset = start(null);
        assertEquals(reset.getString(R.string.account_password_success),
                ((TextView) reset.findViewById(R.id.account_success_message)).getText().toString());
        reset.findViewById(R.id.account_success_login).performClick();
        assertEquals(LoginFirstActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // Because the screen has finished, Back from login does not return to the success message.
        assertTrue(reset.isFinishing());
    }
}
