/*
 * Drives SearchActivity through the shared app driver from AppTestBase: a keyword is typed and
 * submitted, then the tests poll the grid and the visible texts. One test checks that a match
 * opens its details screen with its content id in the intent. The other checks the empty-keyword
 * toast, and that a later keyword with no matches replaces earlier results with the no-data view.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alnora.mobile.hksc.start.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Search: a keyword's matching contents in a grid, and its empty-keyword and no-result cases. */
public class SearchActivityTest extends AppTestBase {

    /**
     * Types the keyword, then submits it with the enter action; the order matters because the
     * field must hold the keyword before the search starts.
     */
    private void search(String keyword) {
        app.step("type search_edittext " + keyword).step("enter search_edittext");
    }

    @Test
    public void keywordShowsMatchesThatOpenTheirDetails() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        search("harbour");
        GridView grid = (GridView) app.view("search_content_gridView");
        // Results arrive asynchronously, so the grid count is polled for up to five seconds rather
        // than read once.
        assertTrue(app.waitFor(5000, () -> grid.getCount() == 2));
        assertTrue(app.texts().containsAll(Arrays.asList("Harbour Lights", "Harbour Police")));
        assertEquals(View.GONE, app.view("search_loading").getVisibility());
        app.step("taptext Harbour Police");
        assertTrue(app.current() instanceof VodDetailsActivity);
        assertEquals("v2003", app.current().getIntent().getStringExtra("contentId"));
    }

    @Test
    public void emptyKeywordToastsOnceAndNoResultEndsLoading() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        search("");
        // The toast count is checked as well as its text, so a second toast for the same empty
        // keyword would fail the test.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
        search("harbour");
        assertTrue(app.waitFor(5000, () -> app.texts().contains("Harbour Lights")));
        // A search after a successful one must clear the earlier results; the last assertion
        // checks that no earlier tile remains.
        search("zzz");
        assertTrue(app.waitFor(5000, () -> app.view("search_no_data").getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, app.view("search_loading").getVisibility());
        assertFalse(app.texts().contains("Harbour Lights"));
    }
}
