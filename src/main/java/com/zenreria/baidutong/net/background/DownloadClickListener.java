/*
 * Starts an APK download when the update dialog's download button is pressed. It closes that
 * dialog, stores a new horizontal ProgressDialog on the receiver and picks a save directory. It
 * then shows the progress dialog and starts an ApkDownloadThread with it, keeping the thread on
 * the receiver as well.
 */
package com.zenreria.baidutong.net.background;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.zenreria.baidutong.util.Logger;

/**
 * 版本更新对话框下载按钮监听器
 * 
 * 
 */
final class DownloadClickListener implements View.OnClickListener {

	private String downloadUrl;

	private Context context;

	private Dialog dialog;

	private UpdateVersionReceiver receiver;

	DownloadClickListener(UpdateVersionReceiver receiver, Dialog dialog, Context context, String downloadUrl) {
		this.receiver = receiver;
		this.dialog = dialog;
		this.context = context;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		receiver.progressDialog = new ProgressDialog(context);
		receiver.progressDialog.setTitle("正在下载");
		receiver.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		
		String saveDir=null;
		String extStage =Environment.getExternalStorageState();
		Logger.debug("===================>update" + extStage);
		// The external storage root is used when it is mounted; otherwise the file goes to the
		// app's own cache directory.
		if (extStage.equals(Environment.MEDIA_MOUNTED)) {
			saveDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			Logger.debug("===================>update Environment" + saveDir);
		} else {
			saveDir = context.getCacheDir().getAbsolutePath();
			Logger.debug("===================>update CacheDir" + saveDir);
		}
		// The dialog is shown before the thread starts, so the thread is handed a dialog that is
		// already visible.
		receiver.progressDialog.show();
		receiver.downloadThread = new ApkDownloadThread(context, downloadUrl, saveDir, receiver.progressDialog, receiver.updateSingle, receiver.activity);
		receiver.downloadThread.start();
	}

}
