/*
 * Drives the favourites screen through AppTestBase against the server the API talks to. Films are
 * liked through APIXMediaVod as the logged-in user, then the screen is launched, and the test
 * waits until the list shows one row per like. It checks that a tapped row opens the film details
 * with its saved play position. It also checks that delete removes only what the server accepts,
 * keeps refused rows, and that a refresh clears the selection.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My favourites: the films the user liked, from the stand-in's favourites. */
public class FavoritesActivityTest extends AppTestBase {

    /**
     * One API object serves both the setup likes and the read-backs, on the same server the screen
     * uses.
     */
    private final APIXMediaVod vod = new APIXMediaVod();

    /** Likes the films on the stand-in for the logged-in user, then opens the favourites as the Me tab does. */
    private void open(String... liked) {
        for (String id : liked) {
            // A first argument of 1 adds a like, and the 0 used further down removes one.
            // resultCode 0 is required so the row count waited for below is known.
            assertEquals(0, vod.addFavority(1, "vod", id).resultCode);
        }
        app.launch(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class));
        // The wait ends once the RecyclerView has as many laid-out children as films liked, or
        // after 5000 ms.
        app.waitFor(5000, () -> ((RecyclerView) app.view("rv_favorites_list")).getChildCount() == liked.length);
    }

    /**
     * Reads back the ids the server holds as favourites, so a test can check what a delete really
     * removed there.
     */
    private List<String> onServer() {
        List<String> ids = new ArrayList<>();
        for (ElementContentInfo content : vod.queryFavorityList("vod").contents) {
            ids.add(content.contentId);
        }
        return ids;
    }

    @Test
    public void listsTheLikedFilmsAndARowResumesTheFilm() {
        logIn("55501234", "secret12");
        // A play of v2001 with "3" and "90" is recorded first; these reappear in the intent as the
        // sort and, multiplied by 1000, as the progress.
        vod.addPlayHistory("v2001", "v2001-3", "", "3", "90");
        open("v1001", "v2001");
        assertTrue(app.texts().containsAll(Arrays.asList("Harbour Lights", "Tea House Days")));

        // Row 1 must be v2001, the second like, for the intent checks below to hold.
        app.step("tapitem rv_favorites_list 1");
        assertTrue(app.waitFor(3000, () -> app.current() instanceof VodDetailsActivity));
        Intent intent = app.current().getIntent();
        assertEquals("v2001", intent.getStringExtra(StartActivityTool.CONTENT_ID));
        // The 90 recorded as progress arrives here as 90000.
        assertEquals("90000", intent.getStringExtra(StartActivityTool.PLAY_PROGRESS));
        assertEquals("3", intent.getStringExtra(StartActivityTool.PLAY_SORT));
    }

    @Test
    public void deleteTakesWhatTheStandInConfirmsAndARefreshForgetsTheSelection() {
        logIn("55501234", "secret12");
        open("v1001", "v1003", "v2001");
        String nothing = RuntimeEnvironment.getApplication().getString(R.string.me_favorites_delete_toast);
        app.step("tap iv_favorites_edit");
        assertEquals(View.VISIBLE, app.view("ll_edit_operation").getVisibility());
        // With nothing selected, delete only warns; the same toast is read again after the refresh
        // below.
        app.step("tap tv_edit_delete");
        assertEquals(nothing, ShadowToast.getTextOfLatestToast());

        // Selecting row 0 and then refreshing must drop the selection, so the next delete again
        // finds nothing chosen.
        app.step("tapin rv_favorites_list 0 iv_favorites_edit").step("pull refresh_layout down").step("wait 1");
        // Clearing the toast record makes the next assertion see a new toast and not the earlier
        // one.
        ShadowToast.reset();
        app.step("tap tv_edit_delete");
        assertEquals(nothing, ShadowToast.getTextOfLatestToast());
        // All three likes are still on the server, so no delete was sent.
        assertEquals(3, onServer().size());

        // Liked no more on the stand-in: its delete is refused and its row stays.
        vod.addFavority(0, "vod", "v1001");
        // Rows 0 and 2 are Harbour Lights (v1001, just unliked on the server) and Tea House Days
        // (v2001).
        app.step("tapin rv_favorites_list 0 iv_favorites_edit").step("tapin rv_favorites_list 2 iv_favorites_edit");
        app.step("tap tv_edit_delete");
        // Waits up to 3000 ms for the confirmed removal to leave the list.
        assertTrue(app.waitFor(3000, () -> !app.texts().contains("Tea House Days")));
        // A further 1200 ms lets late updates land, so the checks below see the final state,
        // including that the refused row was not dropped later.
        app.settle(1200);
        // v1001 was removed directly and v2001 by the delete, which leaves only v1003.
        assertEquals(Arrays.asList("v1003"), onServer());
        assertTrue(app.texts().containsAll(Arrays.asList("Harbour Lights", "Night Market")));
        assertFalse(app.texts().contains("Tea House Days"));
    }
}
