/*
 * WebView with JavaScript enabled that routes page start, finish, link and progress events to one
 * DefaultWebViewHandler. setWebView installs both clients, so it must run before loading for
 * events to reach the handler. Calling it again replaces the earlier handler.
 */
package cn.welravia.foundation.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 把加载事件交给DefaultWebViewHandler处理的WebView
 */
public class ExtendWebView extends WebView {

	public ExtendWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}

	public void setWebView(final DefaultWebViewHandler handler) {
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				handler.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				handler.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				handler.overrideUrlLoading(view, url);
				// Returning true stops the WebView from loading the link itself, so the handler
				// alone decides what happens.
				return true;
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				handler.onProgressChanged(view, newProgress);
			}
		});
	}
}
