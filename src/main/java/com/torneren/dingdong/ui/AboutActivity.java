/*
 * Shows the about screen: a header with only the back button, the app's version appended to a
 * label, and items that open pages or the dialer. Web items share openWebPage, which starts
 * WebActivity with "title" and "web_url" extras; the service-terms item builds the same intent by
 * hand for a page bundled in the app's assets.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.ui.webview.WebActivity;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {
	/**
	 * oncreate
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is BaseActivity's setContentView override, which looks up the header views;
		// initView's setTitle and setHeaderButtonsVisible need those views, so this call must come
		// first.
		super.setContentView(R.layout.activity_about);
		initView();
	}

	/**
	 * initview
	 */
	private void initView() {
		setTitle(getString(R.string.about));
		setHeaderButtonsVisible(true, false, false, false);
		((TextView) findViewById(R.id.tv_versionName_about)).append(getVersion());
	}

	/**
	 * 获取版本信息
	 */
	private String getVersion() {
		PackageManager pm = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// On lookup failure the empty string is appended, so the label keeps only its own
			// text.
			return "";
		}
		// A versionName of "1.2" yields " V1.2"; the leading space separates it from the label's
		// existing text.
		return " V" + packInfo.versionName;
	}

	/**
	 * item点击执行方法
	 * 
	 * @param view
	 */
	public void onItemClick(View view) {
		switch (view.getId()) {
		case R.id.item_serviceTerms_about:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("title", getString(R.string.about_serviceTerms));
			intent.putExtra("web_url", "file:///android_asset/service_term.html");
			startActivity(intent);
			break;
		case R.id.item_officialWebsite_about:
			openWebPage(getString(R.string.about_officialWebsite), getString(R.string.http_cdd_web));
			break;
		case R.id.item_serviceTel_about:
			// ACTION_DIAL only fills the number into the dialer; the user still has to place the
			// call.
			Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + getString(R.string.serviceTel)));
			startActivity(intent1);
			break;
		case R.id.item_officialWeibo_about:
			openWebPage(getString(R.string.about_officialWeibo), getString(R.string.http_cdd_weibo));
			break;
		default:
			break;
		}
	}

	/**
	 * 访问网页
	 * 
	 * @param title
	 * @param url
	 */
	private void openWebPage(String title, String url) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("web_url", url);
		startActivity(intent);
	}
}
