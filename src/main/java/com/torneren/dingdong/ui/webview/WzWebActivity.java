package com.torneren.dingdong.ui.webview;

/**
 * 违章查询: the violation query page, shown as any other web page.
 */
public class WzWebActivity extends WebActivity {
}
