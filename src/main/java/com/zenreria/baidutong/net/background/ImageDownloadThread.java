/*
 * Downloads one image over HTTP and stores it as a PNG file. The constructor picks the target
 * directory once: the external storage root when mounted, else the app cache dir. run fetches the
 * image, decodes it to a Bitmap and re-encodes it into that directory as 17.png, overwriting any
 * earlier copy.
 */
package com.zenreria.baidutong.net.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.zenreria.baidutong.util.Logger;

/**
 * 应用图片下载线程
 * 
 */
public final class ImageDownloadThread extends Thread {
	
	private Context context;
	
	// 运行标志
	protected static boolean running = false;
	
	private String saveDir;
	
	private String statusText;

	public ImageDownloadThread(Context context) {
		this.context = context;
		String extStage = Environment.getExternalStorageState();
		Logger.debug("===================>update:" + extStage);
		if (extStage.equals(Environment.MEDIA_MOUNTED)) {
			saveDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			Logger.debug("===================>update Environment:" + statusText);
		} else {
			saveDir = context.getCacheDir().getAbsolutePath();
			Logger.debug("===================>update CacheDir:" + statusText);
		}
	}

	@Override
	public void run() {
		// Shared flag, true from here until the finally block clears it.
		running = true;
		HttpURLConnection conn = null;

		try {
			// The base address can be overridden through the baidutong.adminUrl system property,
			// and the image path is appended to it.
			String url = System.getProperty("baidutong.adminUrl", "http://admin.service.example/") + "images/liaojie.png";
			Logger.debug("UpdateImageTask_url---------->" + url);
			URL imageUrl = new URL(url);
			conn = (HttpURLConnection) imageUrl.openConnection();
			// Only the connect step is bounded, at 5000 ms.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			InputStream inputStream = null;
			// Any status other than 200 leaves inputStream null, so nothing is written.
			if (conn.getResponseCode() == 200) {
				inputStream = conn.getInputStream();
			}
			Logger.debug("UpdateImageTask---------->getImageStream");
			if (inputStream != null) {
				Logger.debug("UpdateImageTask---------->decodeStream");
				// The body is decoded rather than copied, so a body that is not a decodable image
				// gives a null bitmap and no file.
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				if (bitmap != null) {
					Logger.debug("UpdateImageTask---------->saveFile");
					BufferedOutputStream bos = null;
					try {
						String sName = 17 + ".png";
						File f = new File(saveDir);
						if (!f.exists()) {
							f.mkdirs();
						}
						File file = new File(saveDir+"/"+sName);
						Logger.debug("UpdateImageTask---------->saveFile_"+file.getAbsolutePath());
						bos = new BufferedOutputStream(new FileOutputStream(file));
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
						bos.flush();
						Logger.debug("saveFile----------------finished");
						
					} finally {
						// The bitmap's pixel memory is released whether or not saving succeeded.
						bitmap.recycle();
						// Closed here, so a failed compress or flush does not leave the file open.
						if (bos != null)
							bos.close();
					}
				}
			}
		} catch (Exception ee) {
			Logger.error(getClass(), ee);
		} finally {
			if (conn != null)
				conn.disconnect();
			running = false;
		}
	}

}
