package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alnora.mobile.hksc.start.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** Web page: a package of the Me tab opens its URL in the app's WebView. */
public class WebActivityTest extends AppTestBase {

    @Test
    public void aPackageOpensItsPageInTheAppAndBackStepsThroughItsHistory() {
        app.launch().step("tap main_jump_layout");
        app.step("tapitem home_navigationView 3");
        app.waitFor(3000, () -> app.view("rv_package_buy").isShown());
        app.step("tapitem rv_package_buy 0");
        assertTrue(app.current() instanceof WebActivity);
        WebView web = (WebView) app.view("web");
        ShadowWebView page = shadowOf(web);
        String url = server.getApiAddress().replace("api/", "pages/vip-month.html");
        assertEquals(url, page.getLastLoadedUrl());

        // A link followed in the page stays in this view; the engine keeps both pages in its history.
        String link = server.getApiAddress().replace("api/", "pages/vip-terms.html");
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, page.getLastLoadedUrl());
        page.pushEntryToHistory(url);
        page.pushEntryToHistory(link);

        app.step("back");
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(app.current() instanceof WebActivity);
        app.step("back");
        assertTrue(app.current() instanceof HomeActivity);
    }
}
