package com.zenreria.baidutong.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenreria.baidutong.net.HttpHandler;

/**
 * 可取消的进度框：取消时中止绑定的请求，send随即抛出CancelledException
 */
public final class CancellableProgressDialog extends ProgressDialog {

	private HttpHandler handler;

	public CancellableProgressDialog(Context context) {
		super(context);
	}

	public CancellableProgressDialog(Context context, boolean cancelable) {
		super(context);
		setCancelable(cancelable);
	}

	public void bindHandler(HttpHandler handler) {
		this.handler = handler;
	}

	@Override
	public void cancel() {
		if (handler != null) {
			handler.cancel();
		}
		super.cancel();
	}
}
