/*
 * Chrome client that logs every page-load progress value and cancels the activity's progress
 * dialog only when progress reaches 100; lower values leave it showing.
 */
package com.zenreria.baidutong.ui.accountset;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenreria.baidutong.util.Logger;

final class WebProgressClient extends WebChromeClient {
	
	private WebActivity activity;
	
	WebProgressClient(WebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		Logger.debug("progress-------------->" + progress);
		if (progress == 100) {
			activity.progressDialog.cancel();
		}
	}
}
