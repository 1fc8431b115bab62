package com.torneren.dingdong.ui.webview;

import android.webkit.WebView;

import com.torneren.dingdong.R;

/**
 * 商城: a web app page, which also keeps its data in the page's DOM storage.
 */
public class JsWebActivity extends WebActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_js);
        webView = (WebView) findViewById(R.id.id_webPage_jsWeb);
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    protected int titleId() {
        return R.id.tv_title_jsWeb;
    }

    @Override
    protected int backId() {
        return R.id.ib_doBack_jsWeb;
    }
}
