/*
 * Checks the VIP upgrade screen's product list and its purchase-record page. The stub server is
 * replaced by a subclass whose paid-until answer follows the paid field, so a test can turn on a
 * monthly purchase before open() logs in and shows the records. Without a purchase the records
 * show no data and no delete icon. With one, the delete icon toggles selection mode, and deleting
 * a ticked row empties the list.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.start.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;

/** VIP upgrade: the products on sale, and the purchase records. */
public class VipUpgradeActivityTest extends AppTestBase {

    /** Only a test may bill: when set, the user holds the monthly package for ten more days. */
    private boolean paid;

    /**
     * Overrides the server factory from AppTestBase, so every paid-until lookup goes through
     * paidUntil below.
     */
    @Override
    protected StubServer createServer() throws Exception {
        return new StubServer() {
            @Override
            protected long paidUntil(String userId, String productId) {
                // When paid and the product is the monthly one, the answer is now plus ten days in
                // milliseconds (10 × 86,400,000 = 864,000,000); otherwise it is 0.
                return paid && "vip-month".equals(productId) ? System.currentTimeMillis() + 10 * 86400000L : 0;
            }
        }.listen(0);
    }

    private void open() {
        logIn("55501234", "secret12");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), VipUpgradeActivity.class));
        // The wait for the yearly product's name lets the product list arrive before the records
        // tab is tapped; its result is not asserted.
        app.waitFor(3000, () -> app.texts().contains("VIP yearly"));
        app.step("tap vip_purchase_record");
    }

    @Test
    public void showsTheProductsAndNoPurchaseFromTheBillingStandIn() {
        open();
        assertTrue(app.texts().containsAll(Arrays.asList("VIP monthly", "38.0", "VIP yearly", "388.0")));
        assertEquals(View.VISIBLE, app.view("purchase_record_no_data").getVisibility());
        assertEquals(View.GONE, app.view("delete").getVisibility());
    }

    @Test
    public void theDeleteIconShowsTheCheckboxesOnItsFirstTap() {
        paid = true;
        open();
        assertEquals(View.VISIBLE, app.view("delete").getVisibility());
        // The first row's checkbox is held, so its visibility and state can be followed across
        // taps.
        View checkbox = ((ListView) app.view("purchase_record_listView")).getChildAt(0).findViewById(R.id.purchase_record_checkBox);
        assertEquals(View.GONE, checkbox.getVisibility());

        app.step("tap delete");
        assertEquals(View.VISIBLE, checkbox.getVisibility());
        assertEquals(View.VISIBLE, app.view("purchase_record_bottom_layout").getVisibility());
        app.step("tapin purchase_record_listView 0 purchase_record_checkBox").step("tap delete");
        // A second tap on delete leaves selection mode and hides the boxes again.
        assertEquals(View.GONE, checkbox.getVisibility());

        // The row ticked when selection mode was left shows unticked when it is entered again; ticked, it is deleted.
        app.step("tap delete");
        assertFalse(((CheckBox) checkbox).isChecked());
        app.step("tapin purchase_record_listView 0 purchase_record_checkBox").step("tap purchase_record_delete");
        // Deleting the only ticked row leaves the list empty.
        assertEquals(0, ((ListView) app.view("purchase_record_listView")).getCount());
    }
}
