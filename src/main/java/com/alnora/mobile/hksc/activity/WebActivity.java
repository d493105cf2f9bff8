/*
 * Shows a web page inside the app. The address comes from the "web_url" extra of the launching
 * intent. It loads into a WebView with JavaScript enabled, links the page follows stay in that
 * same view, and the back key walks back through page history before leaving the screen.
 */
package com.alnora.mobile.hksc.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnora.mobile.hksc.R;

public class WebActivity extends BaseActivity {

    private WebView mWebView;
    private String  mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_layout;
    }

    @Override
    protected void initView() {
        // initData depends on this value, so the intent must carry extras holding the key.
        mUrl = getIntent().getExtras().getString("web_url");
        mWebView = (WebView) findViewById(R.id.web);
    }

    @Override
    protected void initData() {
        mWebView.getSettings().setJavaScriptEnabled(true);

        // An empty address leaves the WebView blank and attempts no load.
        if(mUrl.isEmpty()) {
            return;
        }

        requestUrl();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    private void requestUrl() {
        mWebView.loadUrl(mUrl);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Loading the URL here and returning true keeps every followed link inside this WebView.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void requestHtml() {
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadDataWithBaseURL(null, mUrl, "text/html", "utf-8", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops WebView history; only when none is left does the key reach the
        // superclass handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
