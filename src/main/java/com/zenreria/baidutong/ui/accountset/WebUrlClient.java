/*
 * View client that loads every navigated URL in the same WebView and returns true, so the system
 * does not handle the navigation itself.
 */
package com.zenreria.baidutong.ui.accountset;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebUrlClient extends WebViewClient {
	
	private WebActivity activity;

	WebUrlClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
