/*
 * Opens a web page in a WebView on the base screen. startActivity packs the URL and title into the
 * intent, initView puts the title beside a back icon, and initData loads the URL.
 */
package com.base.libs;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.base.libs.base.BaseActivity;

/**
 * Shows the page at the "web_url" extra under a title bar with the "web_title" extra.
 */
public class BrowserActivity extends BaseActivity {

    public static void startActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        // A tap on the icon goes to onClickTitleRight, which finishes this screen.
        initTitle(R.mipmap.home_back_ic, getIntent().getStringExtra("web_title"));
    }

    @Override
    protected void initData() {
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
