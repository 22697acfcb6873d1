/*
 * Shows the page from the "url" extra in an in-app WebView, with the "title" extra as the heading,
 * or the app name when that extra is missing.
 */
package com.midano.goldsteward.Other.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;

public class WebViewActivity extends BaseActivity {
    public static boolean isUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.web_title)).setText(title == null ? getString(R.string.app_name) : title);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
