/*
 * Shows one web page in a WebView with zoom and wide-viewport overview layout turned on. The URL
 * comes from a system property and falls back to a built-in default. A spinner dialog is shown
 * right after loading begins, and this activity is given to WebProgressClient and WebUrlClient.
 * onDestroy clears the WebView's cache, form data and history before destroying it.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

/**webview*/
public class WebActivity extends Activity {
	private WebView webView;
	CancellableProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.web);
		findViewById(R.id.web_btn_back).setOnClickListener(new WebCloseListener(this));
		webView = (WebView)findViewById(R.id.wv_content);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		webView.loadUrl(System.getProperty("baidutong.homeUrl", "http://www.home.example"));
		settings.setUseWideViewPort(true);                                 
		settings.setLoadWithOverviewMode(true);
		
		// 显示进度条
		progressDialog=  new CancellableProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable by back, so it stays until code dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在加载...");
		progressDialog.show();
		webView.setWebChromeClient(new WebProgressClient(this));
		
		webView.setWebViewClient(new WebUrlClient(WebActivity.this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("WebActivity-------->onDestroy");
		// The null check and the reset keep a second pass from touching a WebView that is already
		// destroyed.
		if(webView!=null){
			webView.setVisibility(View.GONE);
			webView.clearCache(true);  
			webView.clearFormData();  
			webView.clearHistory();  
			webView.destroy();  
			webView = null;
		}
	}
	
}
