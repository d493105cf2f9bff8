/*
 * Checks Home's first tab by launching HomeActivity, waiting for the banner pager's adapter, and
 * then reading the views built from the test server's menu data. The banner is a looping pager: it
 * starts in the middle of a virtual range and keeps its current item when moved to either end.
 * Refresh tests edit the server's home menu JSON in place between pulls, which changes what the
 * next refresh loads. The last test swaps in a hand-built row adapter to check how tiles behave
 * for empty rows and null items.
 */
package com.alnora.mobile.hksc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.activity.HomeActivity;
import com.alnora.mobile.hksc.activity.LiveDetailsActivity;
import com.alnora.mobile.hksc.activity.LiveMoreActivity;
import com.alnora.mobile.hksc.activity.MoreActivity;
import com.alnora.mobile.hksc.activity.VodDetailsActivity;
import com.alnora.mobile.hksc.adapter.VodListAdapter;
import com.alnora.mobile.hksc.data.VodRecommendInfo;
import com.alnora.mobile.hksc.start.AppTestBase;
import com.alnora.mobile.hksc.start.StandInData;
import com.alnora.mobile.hksc.view.CustomListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellato.xmedia.elements.ElementMenuInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The Recommend tab (Home's first): the banner, one row per sub-menu, refresh, and what a tap opens. */
public class BaseFragmentTest extends AppTestBase {

    /**
     * The pager only gets its adapter after the menu has loaded, so every test waits for this
     * before it reads or taps anything on the tab.
     */
    private void home() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertTrue(app.waitFor(10000, () -> ((ViewPager) app.view("base_viewpager_container")).getAdapter() != null));
    }

    private String bannerTitle() {
        return ((TextView) app.view("base_vod_name")).getText().toString();
    }

    /**
     * Row index is the child position in base_container, so 0 is "Hot movies" and 2 is "Live now"
     * with the server's default menu; the settle lets the new activity start.
     */
    private void tapMore(int row) {
        app.click(((ViewGroup) app.view("base_container")).getChildAt(row).findViewById(R.id.vod_more));
        app.settle(600);
    }

    @Test
    public void rowsOfTilesOpenDetailsAndMore() {
        home();
        assertTrue(app.waitFor(5000, () -> app.texts().containsAll(Arrays.asList("Hot movies", "Harbour Lights",
                "Series", "Tea House Days", "Live now", "News 24", "Variety", "Weekend Kitchen"))));
        // A film row's More opens MoreActivity with the row's category id ("movie") as contentId,
        // while the live row at index 2 opens LiveMoreActivity.
        tapMore(0);
        assertTrue(app.current() instanceof MoreActivity);
        assertEquals("movie", app.current().getIntent().getStringExtra("contentId"));
        app.step("back");
        tapMore(2);
        assertTrue(app.current() instanceof LiveMoreActivity);
        app.step("back");
        app.step("taptext Night Market");
        assertTrue(app.current() instanceof VodDetailsActivity);
        assertEquals("v1003", app.current().getIntent().getStringExtra("contentId"));
        // Home is closed and rebuilt so that the live tile is tapped from a fresh tab.
        app.finishAll();
        home();
        assertTrue(app.waitFor(5000, () -> app.texts().contains("News 24")));
        app.step("taptext News 24");
        assertTrue(app.current() instanceof LiveDetailsActivity);
        assertEquals("s101", app.current().getIntent().getStringExtra("contentId"));
    }

    @Test
    public void bannerStartsOnItsFirstItemAndPagesInOrder() {
        home();
        ViewPager banner = (ViewPager) app.view("base_viewpager_container");
        // With 4 banner items the pager starts at 4 * 200 = 800, and 800 mod 4 = 0, so the first
        // item "Harbour Lights" shows.
        assertEquals(4 * 200, banner.getCurrentItem());
        assertEquals("Harbour Lights", bannerTitle());
        // Idling the main looper for 10 seconds lets the auto-pager advance, which moves it to the
        // second item, "Tea House Days".
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("Tea House Days", bannerTitle());
        // At either end of its virtual range the pager jumps back showing the same item.
        banner.setCurrentItem(0, false);
        // Moving to 0 puts the pager back at 800, whose item is 800 mod 4 = 0.
        assertEquals(4 * 200, banner.getCurrentItem());
        assertEquals("Harbour Lights", bannerTitle());
        banner.setCurrentItem(banner.getAdapter().getCount() - 1, false);
        // Moving to the last index puts the pager at 799, and 799 mod 4 = 3 gives the fourth item,
        // "Weekend Kitchen".
        assertEquals(4 * 200 - 1, banner.getCurrentItem());
        assertEquals("Weekend Kitchen", bannerTitle());
    }

    @Test
    public void pullDownRefreshEnds() {
        home();
        // Child 2 of the refresh layout is the content that slides down while refreshing; a
        // translation of 0 means the refresh has ended.
        View content = ((ViewGroup) app.view("vod_refresh_layout")).getChildAt(2);
        app.step("pull vod_refresh_layout down");
        assertTrue(content.getTranslationY() > 0);
        assertTrue(app.waitFor(5000, () -> content.getTranslationY() == 0));

        // A refresh that brings no banner group still ends.
        JsonObject home = StandInData.<Map<Integer, JsonObject>>field(StandInData.field(server, "mMainApi"), "mMenus").get(1);
        JsonElement banners = home.remove("recommend");
        app.step("pull vod_refresh_layout down");
        assertTrue(content.getTranslationY() > 0);
        assertTrue(app.waitFor(5000, () -> content.getTranslationY() == 0));

        // The banner on its last item, and a refresh brings two items: it shows them with two dots.
        ViewPager banner = (ViewPager) app.view("base_viewpager_container");
        // Index 803 is 803 mod 4 = 3, the last of the four items, so the refresh has to cope with
        // a current item past the new, smaller list.
        banner.setCurrentItem(4 * 200 + 3, false);
        assertEquals("Weekend Kitchen", bannerTitle());
        JsonArray items = banners.getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("rContent");
        // Index 3 is removed before index 2 so the second removal is not shifted; items 0 and 1
        // are left: "Harbour Lights" and "Tea House Days".
        items.remove(3);
        items.remove(2);
        home.add("recommend", banners);
        app.step("pull vod_refresh_layout down");
        assertTrue(app.waitFor(5000, () -> content.getTranslationY() == 0));
        assertTrue(Arrays.asList("Harbour Lights", "Tea House Days").contains(bannerTitle()));
        // One indicator dot per banner item, so two items give two dots.
        assertEquals(2, ((ViewGroup) app.view("base_point")).getChildCount());
    }

    @Test
    public void aRowWithoutItemsShowsNoTilesAndARowHidesTheTileOfAMissingItem() {
        home();
        assertTrue(app.waitFor(5000, () -> app.texts().contains("Weekend Kitchen")));
        ViewGroup rows = (ViewGroup) app.view("base_container");
        // Two hand-built rows replace the loaded ones: "Hot movies" with no items, and "Series"
        // holding a film, a null and the same film.
        ArrayList<VodRecommendInfo> infos = new ArrayList<>();
        infos.add(row("Hot movies", "movie", new ArrayList<>()));
        ElementMenuInfo.MenuRecommendContentInfo film = new ElementMenuInfo.MenuRecommendContentInfo();
        film.title = "Night Market";
        film.type = "vod";
        film.url = "v1003";
        film.productId = "";
        infos.add(row("Series", "series", new ArrayList<>(Arrays.asList(film, null, film))));
        ((CustomListView) rows).refresh(new VodListAdapter(app.current(), infos));
        app.settle(600);
        int[] tiles = {R.id.vod_first_icon, R.id.vod_second_icon, R.id.vod_three_icon, R.id.vod_four_icon};
        // Row 0 has no items, so all four tiles are GONE. Row 1's list [film, null, film] shows
        // tiles 0 and 2; tile 1 is hidden for the null item and tile 3 for having no fourth item.
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, rows.getChildAt(0).findViewById(tiles[i]).getVisibility());
            assertEquals(i == 0 || i == 2 ? View.VISIBLE : View.GONE, rows.getChildAt(1).findViewById(tiles[i]).getVisibility());
        }
        tapMore(0);
        assertTrue(app.current() instanceof MoreActivity);
        assertEquals("movie", app.current().getIntent().getStringExtra("contentId"));
    }

    /**
     * Builds one vod-type row from a title, the category id that More passes on, and its items.
     */
    private static VodRecommendInfo row(String title, String categoryId, ArrayList<ElementMenuInfo.MenuRecommendContentInfo> items) {
        VodRecommendInfo info = new VodRecommendInfo();
        info.mTitle = title;
        info.mCategoryId = categoryId;
        info.mType = "vod";
        info.mRecommendInfoList = items;
        return info;
    }
}
