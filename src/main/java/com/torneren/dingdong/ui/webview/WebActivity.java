/*
 * The base web screen. onCreate lets a subclass supply the layout and WebView through initView,
 * and the header views through titleId and backId, then applies the shared settings and loads the
 * URL. The header back view and the system back key both go through onBackPressed.
 */
package com.torneren.dingdong.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torneren.dingdong.R;

/**
 * 网页: shows the page of the "web_url" extra under the "title" extra. Links open in the same
 * view, and back steps through the page history before it closes the screen.
 */
public class WebActivity extends Activity implements View.OnClickListener {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initView must set the content view and assign webView, because every line below depends
        // on both.
        initView();
        ((TextView) findViewById(titleId())).setText(getIntent().getStringExtra("title"));
        findViewById(backId()).setOnClickListener(this);
        // Turned on for every page, including the subclass's page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }

    protected void initView() {
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.wv_webPage_web);
    }

    protected int titleId() {
        return R.id.tv_title_web;
    }

    protected int backId() {
        return R.id.ib_doBack_web;
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Each back press steps one page back until the history is empty; only then does the
        // screen close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy; after this the WebView must not be used.
        webView.destroy();
        super.onDestroy();
    }
}
