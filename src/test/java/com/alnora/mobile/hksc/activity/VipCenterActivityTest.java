/*
 * Opens the VIP centre for a logged-in user whose billing answers hold no valid package, checks
 * that the no-data layout replaces the list, and checks that the VIP input icon opens
 * VipUpgradeActivity.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alnora.mobile.hksc.start.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** VIP centre: the user's valid packages; the billing stand-in answers unpaid, so there are none. */
public class VipCenterActivityTest extends AppTestBase {

    @Test
    public void noValidPackageShowsNoDataAndTheIconOpensTheUpgrade() {
        logIn("55501234", "secret12");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), VipCenterActivity.class));
        // Packages load asynchronously, so the no-data layout is polled for.
        assertTrue(app.waitFor(3000, () -> app.view("vip_no_data_layout").getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, app.view("vip_list").getVisibility());

        app.step("tap vip_input");
        assertTrue(app.current() instanceof VipUpgradeActivity);
    }
}
