/*
 * Drives the watch-history screen end to end: open() records plays through the xmedia VOD API and
 * only then launches HistoryActivity, waiting for its loading view to go, so records must exist
 * before the screen loads. onServer() reads the list back from the same API, so deletions are
 * checked where they are stored as well as on screen. The tests cover the rows and the resume
 * intent, the edit mode with its ticks and "select all", and the prompt shown when no session is
 * active.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.utils.StartActivityTool;
import com.alnora.mobile.hksc.utils.XMTimeUtil;
import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Watch history: what the user played, from the stand-in's play records. */
public class HistoryActivityTest extends AppTestBase {

    /**
     * One API client both writes the plays in open() and reads them back in onServer().
     */
    private final APIXMediaVod vod = new APIXMediaVod();

    /** Plays the films (oldest first) at episode 3, 90 s, on the stand-in, then opens the history. */
    private void open(String... played) {
        for (String id : played) {
            // Each add must answer resultCode 0; a failed add stops the test here rather than
            // leaving a shorter list for later asserts. For "v1001" the episode id sent is
            // "v1001-3".
            assertEquals(0, vod.addPlayHistory(id, id + "-3", "", "3", "90").resultCode);
        }
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class));
        // The wait's result is ignored; callers assert on what is shown afterwards.
        app.waitFor(5000, () -> app.view("play_history_loading").getVisibility() == View.GONE);
    }

    private List<String> onServer() {
        List<String> ids = new ArrayList<>();
        // The ids keep the server's order, which the delete test expects newest first: after
        // v1001, v1003, v2001 and deleting v2001 it is [v1003, v1001].
        ReturnDefaultElement list = vod.queryPlayHistoryList();
        for (ElementContentInfo content : list.contents) {
            ids.add(content.contentId);
        }
        return ids;
    }

    @Test
    public void showsThePlayedFilmsByDayNewestFirstAndARowResumesTheFilm() {
        logIn("55501234", "secret12");
        open("v1001", "v2001");
        // Both plays happen now, so a single day header appears, formatted by stampToDate from the
        // current millis as a string.
        String today = XMTimeUtil.stampToDate(String.valueOf(System.currentTimeMillis()));
        // Newest first, so v2001 ("Tea House Days") is listed before v1001. Each row shows 90 s as
        // "00:01:30".
        assertEquals(Arrays.asList("Watch history", today, "Tea House Days", "00:01:30", "Harbour Lights", "00:01:30"),
                app.texts());

        // The first row is the newest play, v2001.
        app.step("tap listView_item");
        assertTrue(app.waitFor(3000, () -> app.current() instanceof VodDetailsActivity));
        Intent intent = app.current().getIntent();
        assertEquals("v2001", intent.getStringExtra(StartActivityTool.CONTENT_ID));
        // The progress goes out in milliseconds, 90 × 1000 = "90000", while the episode sort "3"
        // passes unchanged.
        assertEquals("90000", intent.getStringExtra(StartActivityTool.PLAY_PROGRESS));
        assertEquals("3", intent.getStringExtra(StartActivityTool.PLAY_SORT));
    }

    @Test
    public void deleteTakesTheTickedRowsAndAllOnlyWhileAllStayTicked() {
        logIn("55501234", "secret12");
        open("v1001", "v1003", "v2001");
        app.step("tap play_history_delete");
        assertEquals(View.VISIBLE, app.view("search_checkBox").getVisibility());
        // A row ticked when edit mode is left shows unticked when it is entered again.
        app.step("tapin play_history_listview 0 search_checkBox").step("tap play_history_delete").step("tap play_history_delete");
        assertFalse(((CheckBox) app.view("search_checkBox")).isChecked());
        // Ticks the newest row (v2001) and deletes it.
        app.step("tapin play_history_listview 0 search_checkBox").step("tap play_history_bottom_delete");
        // Deletion reaches the server asynchronously, hence the wait.
        assertTrue(app.waitFor(3000, () -> onServer().equals(Arrays.asList("v1003", "v1001"))));

        // "Select all", then one row unticked: only the rows still ticked go.
        app.step("tap play_history_delete").step("tap play_history_all");
        // Row 0 is now v1003; unticking it leaves only v1001 to delete.
        app.step("tapin play_history_listview 0 search_checkBox").step("tap play_history_bottom_delete");
        assertTrue(app.waitFor(3000, () -> onServer().equals(Arrays.asList("v1003"))));
        // The surviving row's title is still listed.
        assertTrue(app.texts().contains("Night Market"));

        // "Select all" kept ticked: everything goes and the no-data view shows.
        app.step("tap play_history_delete").step("tap play_history_all").step("tap play_history_bottom_delete");
        // With "select all" still ticked, every record is deleted.
        assertTrue(app.waitFor(3000, () -> onServer().isEmpty()));
        assertEquals(View.VISIBLE, app.view("play_history_no_data").getVisibility());
    }

    @Test
    public void nothingPlayedShowsNoDataAndAnEndedSessionAsksToLogIn() {
        logIn("55501234", "secret12");
        open();
        assertEquals(View.VISIBLE, app.view("play_history_no_data").getVisibility());
        // With no rows there is nothing to edit, so the delete button is hidden.
        assertEquals(View.GONE, app.view("play_history_delete").getVisibility());
        // Closing everything makes the next open() build a fresh screen.
        app.finishAll();

        // Recorded while still logged in, so "Harbour Lights" appears after the login at the end.
        vod.addPlayHistory("v1001", "", "", "1", "0");
        new APIXMediaUser().logout();
        String ask = RuntimeEnvironment.getApplication().getString(R.string.user_notlogin_message);
        open();
        assertTrue(app.texts().contains(ask));
        // button2 is the dialog's negative button: declining closes the history and leaves no
        // activity current.
        app.step("tap android:id/button2");
        assertNull(app.current());

        open();
        // button1, the positive button, leads to LoginFirstActivity.
        app.step("tap android:id/button1");
        assertTrue(app.current() instanceof LoginFirstActivity);
        app.step("type login_username 55501234").step("type login_password secret12").step("tap next");
        // After logging in the app returns to the history, which now loads the saved play.
        assertTrue(app.waitFor(5000, () -> app.current() instanceof HistoryActivity && app.texts().contains("Harbour Lights")));
    }
}
