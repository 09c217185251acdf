/*
 * Shows a web page inside the app: the title and URL come from intent extras, and the page loads
 * into an ExtendWebView with back, forward and stop/refresh buttons. BrowserWebView's callbacks
 * update those buttons, the progress bar and mStopBtnState, and pass page codes 1001 and 1002 to
 * browserHandler. handle() reacts to those same codes by showing or hiding the loading overlay.
 */
package cn.welravia.sqxxh.zz;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.widget.webview.DefaultWebViewHandler;
import cn.welravia.foundation.widget.webview.ExtendWebView;
import cn.welravia.sqxxh.bo.BrowserHandler;
import cn.welravia.sqxxh.bo.listener.BrowserHandlerListener;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

public class BrowserActivity extends BaseActivity implements View.OnClickListener,
		BrowserHandlerListener {
	/**
	 * Receives the page-start and page-finish codes; this activity is passed along as the
	 * listener.
	 */
	private BrowserHandler browserHandler = new BrowserHandler();

	private String url;
	private String title;

	/**
	 * When true, the stop button shows the stop icon and a click stops loading; when false, it
	 * shows refresh and a click reloads. Every place that changes the icon also sets this flag.
	 */
	private boolean mStopBtnState = true;
	private int CONNECTION_TIMEOUT = 10000;
	private int WAIT_RESPONSE_TIMEOUT = 10000;

	private ExtHeaderView header;
	private ProgressBar progressBar;
	private Button browser_btn_back;
	private Button browser_btn_foward;
	private Button browser_btn_stop;
	private ExtendWebView webView;
	private RelativeLayout loadingView;
	private LinearLayout menuBar;

	@Override
	public void initComponent() {
		title = this.getIntent().getStringExtra("key_browser_title");
		url = this.getIntent().getStringExtra("key_browser_url");

		// initViews must run first: it assigns webView, which is still null until then.
		initViews();
		webView.loadUrl(url);
		LogUtil.i(url);
	}

	@Override
	public int getContentView() {
		return R.layout.ws_browser_activity;
	}

	private void initViews() {

		browser_btn_back = (Button) this.findViewById(R.id.browser_btn_back);
		browser_btn_back.setOnClickListener(this);
		browser_btn_stop = (Button) this.findViewById(R.id.browser_btn_stop);
		browser_btn_stop.setOnClickListener(this);
		browser_btn_foward = (Button) this
				.findViewById(R.id.browser_btn_faword);
		browser_btn_foward.setOnClickListener(this);
		progressBar = (ProgressBar) this.findViewById(R.id.browser_loading);
		// WebView reports progress from 0 to 100, so this max lets onProgressChanged pass its
		// value straight through.
		progressBar.setMax(100);
		webView = (ExtendWebView) this.findViewById(R.id.browser_view);
		// Registers the callbacks below, which drive the buttons, progress bar and loading
		// overlay.
		webView.setWebView(new BrowserWebView());
		header = (ExtHeaderView) this.findViewById(R.id.header);
		header.setTitle(title);

		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.browser_btn_back) { // 后退
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (id == R.id.browser_btn_faword) { // 前进
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (id == R.id.browser_btn_stop) { // 停止刷新
			if (webView == null)
				return;
			// Example: while a page loads the flag is true, so a click stops it, shows refresh and
			// sets false. The next click shows stop again, sets true and reloads.
			if (mStopBtnState) {// 点击停止
				webView.stopLoading();
				browser_btn_stop.setBackgroundResource(R.drawable.web_btn_refresh);
				mStopBtnState = false;
			} else { // 点击刷新
				browser_btn_stop.setBackgroundResource(R.drawable.web_btn_stop);
				mStopBtnState = true;
				// Reloads the page currently shown, which may differ from the url extra after link
				// navigation.
				webView.loadUrl(webView.getUrl());
			}
		}
	}

	@Override
	public void handle(int what) {
		// The codes match those BrowserWebView passes: 1001 on page start, 1002 on finish.
		switch (what) {
		case 1001: // page started
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
			break;
		case 1002: // page finished
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	private class BrowserWebView extends DefaultWebViewHandler {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Enables each arrow only when the history allows moving that way, so it is refreshed
			// after every finished load.
			browser_btn_foward.setEnabled(view.canGoForward());
			browser_btn_back.setEnabled(view.canGoBack());
			browser_btn_stop
					.setBackgroundResource(R.drawable.web_btn_refresh);
			mStopBtnState = false;

			browserHandler.handleMessage(1002,
					BrowserActivity.this);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			browserHandler.handleMessage(1001,
					BrowserActivity.this);

			browser_btn_stop.setBackgroundResource(R.drawable.web_btn_stop);
			mStopBtnState = true;
		}

		@Override
		public void overrideUrlLoading(WebView view, String url) {
			// Shows a little progress right away, before the first onProgressChanged call arrives.
			progressBar.setProgress(10);

			// Loads the link in this same view rather than handing it elsewhere.
			view.loadUrl(url);
			browser_btn_stop.setBackgroundResource(R.drawable.web_btn_stop);
			mStopBtnState = true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden and the button switches to refresh, as onPageFinished also
			// does; below 100 the bar shows again for the next page.
			if (newProgress == 100) {
				// Posts 1002 without the activity argument that the other callbacks pass.
				browserHandler
						.sendEmptyMessage(1002);
				progressBar.setVisibility(View.GONE);
				browser_btn_stop
						.setBackgroundResource(R.drawable.web_btn_refresh);
				mStopBtnState = false;
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
			// Passes the progress on to DefaultWebViewHandler after this class's own updates.
			super.onProgressChanged(view, newProgress);
		}
	}
}
