/*
 * Shows a network-unavailable dialog with a button for network settings and a cancel button. While
 * it shows, it checks connectivity on the main looper and cancels itself once connected. onStart
 * sends message 1, and the handler runs the check. If the network is still down, the handler posts
 * a PollMessageRunnable to run 3000 ms later.
 */
package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;

/**
 * 网络不可用提示框：打开APN设置或取消，显示期间轮询网络，连上后自动关闭
 */
public final class NetworkErrorDialog extends Dialog {

	Context context;

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The isShowing test means a message that arrives after dismissal does nothing, so no
			// further poll is posted.
			if (msg.what == 1 && isShowing()) {
				if (UiHelper.isNetworkConnected(context)) {
					cancel();
				} else {
					postDelayed(new PollMessageRunnable(NetworkErrorDialog.this), 3000);
				}
			}
		}
	};

	public NetworkErrorDialog(Context context) {
		super(context, R.style.FullHeightDialog);
		this.context = context;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(context);
		message.setText("网络连接不可用，请检查网络设置");
		layout.addView(message);
		Button btnApn = new Button(context);
		btnApn.setText("设置网络");
		btnApn.setOnClickListener(new ApnSettingsClickListener(this));
		layout.addView(btnApn);
		Button btnCancel = new Button(context);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new DialogCancelClickListener(this));
		layout.addView(btnCancel);
		setContentView(layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the dialog is shown, the first check runs right away rather than after a
		// delay.
		handler.sendEmptyMessage(1);
	}
}
