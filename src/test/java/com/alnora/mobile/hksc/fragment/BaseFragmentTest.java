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
import com.alnora.mobile.hksc.start.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The Recommend tab (Home's first): the banner, one row per sub-menu, refresh, and what a tap opens. */
public class BaseFragmentTest extends AppTestBase {

    private void home() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertTrue(app.waitFor(10000, () -> ((ViewPager) app.view("base_viewpager_container")).getAdapter() != null));
    }

    private String bannerTitle() {
        return ((TextView) app.view("base_vod_name")).getText().toString();
    }

    private void tapMore(int row) {
        app.click(((ViewGroup) app.view("base_container")).getChildAt(row).findViewById(R.id.vod_more));
        app.settle(600);
    }

    @Test
    public void rowsOfTilesOpenDetailsAndMore() {
        home();
        assertTrue(app.waitFor(5000, () -> app.texts().containsAll(Arrays.asList("Hot movies", "Harbour Lights",
                "Series", "Tea House Days", "Live now", "News 24", "Variety", "Weekend Kitchen"))));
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
        assertEquals(4 * 200, banner.getCurrentItem());
        assertEquals("Harbour Lights", bannerTitle());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("Tea House Days", bannerTitle());
        // At either end of its virtual range the pager jumps back showing the same item.
        banner.setCurrentItem(0, false);
        assertEquals(4 * 200, banner.getCurrentItem());
        assertEquals("Harbour Lights", bannerTitle());
        banner.setCurrentItem(banner.getAdapter().getCount() - 1, false);
        assertEquals(4 * 200 - 1, banner.getCurrentItem());
        assertEquals("Weekend Kitchen", bannerTitle());
    }

    @Test
    public void pullDownRefreshEnds() {
        home();
        View content = ((ViewGroup) app.view("vod_refresh_layout")).getChildAt(2);
        app.step("pull vod_refresh_layout down");
        assertTrue(content.getTranslationY() > 0);
        assertTrue(app.waitFor(5000, () -> content.getTranslationY() == 0));
    }
}
