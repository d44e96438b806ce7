/*
 * Shows an update dialog when the update broadcast arrives, using the Activity passed to
 * setActivity. getInstance hands out one shared receiver, and onReceive inflates the layout and
 * creates the Dialog from that activity, so setActivity must be called with a live activity before
 * any broadcast arrives. The message and url extras fill the text and the download button. The
 * single extra decides whether the second button reads 以后再说 or 退出.
 */
package com.zenreria.baidutong.net.background;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;

/**
 * 版本更新广播接收器: shows the update dialog for android.intent.action.BDT_APP_UPDATE, which
 * LehuInitService sends when the server has a newer version.
 */
public class UpdateVersionReceiver extends BroadcastReceiver {

	private static UpdateVersionReceiver instance;

	Activity activity;

	ProgressDialog progressDialog;

	Thread downloadThread;

	// 1: the update may be put off; otherwise cancelling leaves the app
	int updateSingle;

	public static UpdateVersionReceiver getInstance() {
		if (instance == null)
			instance = new UpdateVersionReceiver();
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Removing the sticky broadcast stops the same notice from being delivered again to a
		// receiver registered later.
		context.removeStickyBroadcast(intent);
		// A missing extra defaults to 1, so the update may be put off.
		updateSingle = intent.getIntExtra("single", 1);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.my_dialog, null);
		((TextView) layout.findViewById(R.id.tvMessage)).setText(intent.getStringExtra("message"));
		Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);
		dialog.setContentView(layout);
		layout.findViewById(R.id.ivClose).setOnClickListener(new DismissDialogListener(this, dialog));
		Button btnYes = (Button) layout.findViewById(R.id.btnYes);
		btnYes.setText("立即更新");
		btnYes.setOnClickListener(new DownloadClickListener(this, dialog, activity,
				intent.getStringExtra("url")));
		Button btnNo = (Button) layout.findViewById(R.id.btnNo);
		btnNo.setVisibility(View.VISIBLE);
		btnNo.setText(updateSingle == 1 ? "以后再说" : "退出");
		btnNo.setOnClickListener(new UpdateCancelListener(this, dialog, activity));
		dialog.show();
	}
}
