package com.zenreria.baidutong.net.background;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

/**
 * 新版本下载线程: saves the package as saveDir/baidutong.apk with the progress shown in the
 * dialog, then opens the installer.
 */
final class ApkDownloadThread extends Thread {

	private Context context;
	private String url;
	private String saveDir;
	private ProgressDialog progressDialog;
	private int updateSingle;
	private Activity activity;

	ApkDownloadThread(Context context, String url, String saveDir, ProgressDialog progressDialog,
			int updateSingle, Activity activity) {
		this.context = context;
		this.url = url;
		this.saveDir = saveDir;
		this.progressDialog = progressDialog;
		this.updateSingle = updateSingle;
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			progressDialog.setMax(conn.getContentLength());
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(saveDir + "/baidutong.apk");
			byte[] buffer = new byte[4096];
			int done = 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				progressDialog.setProgress(done);
			}
			out.close();
			in.close();
			progressDialog.dismiss();
			UiHelper.installApk(activity, saveDir, 0);
		} catch (Exception e) {
			Logger.error(getClass(), e);
			progressDialog.dismiss();
			if (updateSingle != 1)
				UiHelper.restartApp(context);
		}
	}
}
