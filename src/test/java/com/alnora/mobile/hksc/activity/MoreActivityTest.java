/*
 * Checks a category's grid opened as a row's "more". more() launches MoreActivity for a category
 * id and returns the GridView without waiting, so each step waits on the count. Pulling up loads
 * the next page of 30 while one exists, pulling down reloads the first page, and translationY
 * returning to zero shows a pull has ended. The server's content map is emptied and refilled
 * through StandInData to cover an empty load-more and an empty category.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.start.StandInData;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** A category's grid (a row's "more"): pages of 30, load-more while there is a next page, refresh. */
public class MoreActivityTest extends AppTestBase {

    /**
     * The title is passed under the key "cagetoryname".
     */
    private GridView more(String categoryId) {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
                .putExtra("contentId", categoryId).putExtra("cagetoryname", "Hot movies"));
        return (GridView) app.view("more_content_container");
    }


    @Test
    public void gridOfTheCategoryOpensATile() {
        GridView grid = more("movie");
        // The "movie" category starts with five contents.
        assertTrue(app.waitFor(5000, () -> grid.getCount() == 5));
        assertTrue(app.texts().containsAll(Arrays.asList("Hot movies", "Harbour Lights", "Silent Kowloon")));
        app.step("taptext Peak Tram");
        assertTrue(app.current() instanceof VodDetailsActivity);
        assertEquals("v1004", app.current().getIntent().getStringExtra("contentId"));
    }

    @Test
    public void loadMoreWhileThereIsAPageRefreshReloadsEmptyShowsNoData() {
        // The five existing contents plus 31 make 36: a page of 30 and a second of 6.
        StandInData.addContents(server, "v1001", 31);
        GridView grid = more("movie");
        assertTrue(app.waitFor(5000, () -> grid.getCount() == 30));
        app.step("scroll more_content_container end").step("pull more_content_layout up");
        assertTrue(app.waitFor(5000, () -> grid.getCount() == 36 && grid.getTranslationY() == 0));
        // There is no third page: the count stays 36 and the pull ends.
        app.step("scroll more_content_container end").step("pull more_content_layout up");
        assertTrue(app.waitFor(5000, () -> grid.getTranslationY() == 0));
        assertEquals(36, grid.getCount());
        app.step("scroll more_content_container top").step("pull more_content_layout down");
        // Refresh brings the grid back to the first page of 30.
        assertTrue(app.waitFor(5000, () -> grid.getCount() == 30 && grid.getTranslationY() == 0));
        // A load-more that brings nothing ends; the next one asks for that page again.
        Map<String, JsonObject> contents = StandInData.field(StandInData.field(server, "mMainApi"), "mContents");
        Map<String, JsonObject> all = new LinkedHashMap<>(contents);
        // With the contents emptied, the next load-more gets nothing and must still end.
        contents.clear();
        app.step("scroll more_content_container end").step("pull more_content_layout up");
        assertTrue(app.waitFor(5000, () -> grid.getTranslationY() == 0));
        // Restored: the next load-more reaches 36, so the page that came back empty is asked for
        // again rather than skipped.
        contents.putAll(all);
        app.step("scroll more_content_container end").step("pull more_content_layout up");
        assertTrue(app.waitFor(5000, () -> grid.getCount() == 36 && grid.getTranslationY() == 0));
        app.finishAll();
        GridView empty = more("nothing");
        // An empty category shows the no-data view and hides the loading image.
        assertTrue(app.waitFor(5000, () -> app.view("more_no_data").getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, app.view("loading_imageview").getVisibility());
        // Something arrives in the category: a refresh shows it and ends.
        contents.get("v1001").addProperty("categoryId", "nothing");
        app.step("pull more_content_layout down");
        assertTrue(app.waitFor(5000, () -> empty.getCount() == 1 && empty.getTranslationY() == 0));
        assertEquals(View.GONE, app.view("more_no_data").getVisibility());
    }
}
