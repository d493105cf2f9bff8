/*
 * Tests the favourites screen: favourites are added through the VOD API as a logged-in user, and
 * then CollectionActivity is opened to read its two tab pages. Both pages use the same view ids,
 * so page() finds a tab's root through its fragment before any lookup. Deleting works by showing
 * the checkboxes with two taps on the delete icon, ticking rows, and pressing the delete button. A
 * session ended on the server side has to make the screen drop the local login.
 */
package com.alnora.mobile.hksc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.CollectionActivity;
import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.acpi.APIXMediaVod;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The favourites by tab, films and live channels, as CollectionActivity shows them. */
public class CollectionFragmentsTest extends AppTestBase {

    private void open() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
    }

    /** The view of the tab's page (both pages hold the same ids). */
    private View page(Class<? extends Fragment> type) {
        // Looks through the activity's attached fragments and returns the root view of the first
        // one of the given class; it throws if that tab's fragment is not attached yet.
        for (Fragment fragment : ((CollectionActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new IllegalStateException("no " + type.getSimpleName());
    }

    @Test
    public void favouritesShowAndTickedRowsAreDeleted() {
        logIn("55530001", "secret1");
        APIXMediaVod vod = new APIXMediaVod();
        // Result code 0 from each add confirms the server stored the favourite before the screen
        // loads; one film and two channels are added.
        assertEquals(0, vod.addFavority(1, "vod", "v1001").resultCode);
        assertEquals(0, vod.addFavority(1, "live", "s101").resultCode);
        assertEquals(0, vod.addFavority(1, "live", "s102").resultCode);
        open();
        assertTrue(app.waitFor(5000, () -> app.texts().contains("Harbour Lights")));
        // The delete icon's second tap shows the checkboxes; a tapped row is ticked and deleted.
        View films = page(CollectionFilmFragment.class);
        app.step("tap delete").step("tap delete");
        app.tapItem(films.findViewById(R.id.purchase_record_listView), 0);
        app.click(films.findViewById(R.id.purchase_record_delete));
        app.settle(600);
        // The single film favourite was ticked, so after the delete the film list is empty.
        assertEquals(0, ((ListView) films.findViewById(R.id.purchase_record_listView)).getCount());

        app.step("tap vip_purchase_record");
        assertTrue(app.waitFor(5000, () -> app.texts().contains("News 24") && app.texts().contains("Sports One")));
        View live = page(CollectionLiveFragment.class);
        ListView list = live.findViewById(R.id.purchase_record_listView);
        // A row ticked when the checkboxes are hidden shows unticked when they show again.
        app.step("tap delete").step("tap delete");
        // Row 1's checkbox is ticked directly, and the delete icon is then tapped twice to hide
        // and reshow the boxes.
        app.click(list.getChildAt(1).findViewById(R.id.collection_live_checkBox));
        app.step("tap delete").step("tap delete");
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.collection_live_checkBox)).isChecked());
        app.tapItem(list, 0);
        app.click(live.findViewById(R.id.purchase_record_delete));
        app.settle(600);
        // Only row 0 was ticked for delete, leaving one channel, and "Sports One" is still shown,
        // so row 1 was kept.
        assertEquals(1, list.getCount());
        assertTrue(app.texts().contains("Sports One"));
    }

    @Test
    public void anEndedSessionIsForgotten() {
        logIn("55530002", "secret1");
        // The logout goes through the API directly, so the app still holds the user locally until
        // the screen learns the session is gone.
        new APIXMediaUser().logout();
        open();
        assertTrue(app.waitFor(5000, () -> !XMLocalSetting.newInstance().isUserActive()));
    }
}
