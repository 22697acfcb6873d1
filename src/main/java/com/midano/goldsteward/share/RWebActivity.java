/*
 * Shows a titled page in a WebView, loading the "url" extra with JavaScript on.
 */
package com.midano.goldsteward.share;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;

// 带标题的网页；type 0 为推荐分享页
public class RWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            // An explicit title extra wins. Otherwise type 0, which is also the default when type
            // is missing, gives the share title, and any other value gives the app name.
            title = getIntent().getIntExtra("type", 0) == 0 ? "推荐分享" : getString(R.string.app_name);
        }
        ((TextView) findViewById(R.id.web_title)).setText(title);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
