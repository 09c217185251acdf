/*
 * Hooks that ExtendWebView calls for page events; every hook does nothing except link loading,
 * which reloads the link in the same view.
 */
package cn.welravia.foundation.widget.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 网页加载事件，子类按需覆盖
 */
public class DefaultWebViewHandler {

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView view, String url) {
	}

	/**
	 * 页面内链接仍在本浏览器中打开
	 */
	public void overrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
	}

	public void onProgressChanged(WebView view, int newProgress) {
	}
}
