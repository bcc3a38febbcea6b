/*
 * Shows one web page in a WebView, with the URL and title taken from the intent extras INTENT_URL
 * and INTENT_TITLE. onCreate reads both and throws NullPointerException with a message if either
 * is null. It then sets the title, and setWidget enables JavaScript, installs a WebViewClient and
 * loads the page. The progress bar is shown when loading starts or a link is followed, and hidden
 * when a page finishes. onDestroy detaches and destroys the WebView.
 */
package com.galnerel.project.hqringtone_cut;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.actionbarcompat.ActionBarActivity;
import com.galnerel.project.hqringtone.util.MyLog;

import java.util.Objects;

/**
 * 顯示網頁
 * 
 * !!!開啟WebViewActivity前需先放入INTENT_URL跟INTENT_TITLE!!!
 * 
 */
public class WebViewActivity extends ActionBarActivity {

	private static final String TAG = "[WebViewActivity]";

	private WebView webView;
	private FrameLayout framelayout;
	
	private ProgressBar progress;
	
	/**
	 * Static, so the values outlive the activity: a launch with no extras at all reuses the
	 * previous launch's URL and title instead of failing the checks in onCreate.
	 */
	private static String webViewUrl, title;
	
	/*** 要顯示的網頁網址，由其他起動物件傳入。 */
	public static final String INTENT_URL = "intent_url";
	
	/*** WebView左上方要顯示的標題，由其他起動物件傳入。 */
	public static final String INTENT_TITLE = "intent_title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		// If extras exist but lack a key, getString returns null and the matching check below
		// throws.
		if (bundle != null) {
			webViewUrl = bundle.getString(INTENT_URL);
			title = bundle.getString(INTENT_TITLE);
		}
		Objects.requireNonNull(webViewUrl, "開啟WebViewActivity前請先傳入欲開啟的url連結。");
		Objects.requireNonNull(title, "開啟WebViewActivity前請先傳入左上方欲顯示的標頭。");
		
		this.setContentView(R.layout.webview_layout);
		
		this.setTitle(title);
		
		this.setWidget();
	}

	private void setWidget() {
		
		framelayout = findViewById(R.id.FrameLayout1);
		webView = findViewById(R.id.webView1);
		progress = findViewById(R.id.progressBar1);
		
		progress.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);//允許javascript
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MyLog.i(TAG, "[WebViewActivity] should url: " + url);
				progress.setVisibility(View.VISIBLE);
				return super.shouldOverrideUrlLoading(view, url);// return false可防止跑到手機瀏覽器開啟網址
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				MyLog.i(TAG, "[WebViewActivity] into onPageFinished");
				progress.setVisibility(View.INVISIBLE);
				super.onPageFinished(view, url);
			}

		});
		loadPage();
	}
	
	@Override
	public View onCreateView(String name, Context context,
			AttributeSet attrs) {

		return super.onCreateView(name, context, attrs);
	}

	private void loadPage() {
		webView.loadUrl(webViewUrl);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The WebView is removed from its parent and cleared before destroy, and the field is set
		// to null so this block runs once.
		if (webView!= null) {
			framelayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home button acts like the back key, which finishes the activity.
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
