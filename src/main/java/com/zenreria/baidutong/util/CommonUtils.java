package com.zenreria.baidutong.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.ConfigDao;
import com.pinyin.PinyinConverter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stateless helpers for dates, fees, files, sessions and views; every method is static.
 */
public class CommonUtils {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Returns the child count when v is not a direct child of vg, so callers starting at index + 1
     * scan no siblings.
     */
    private static int indexOfChild(View v, ViewGroup vg) {
        int index;
        for (index = 0; index < vg.getChildCount() && vg.getChildAt(index) != v; index++);
        return index;
    }

    /**
     * Draws an opaque rounded rectangle with a 10 px corner radius as a mask, then paints the
     * source over it with SRC_IN. The output keeps source pixels only inside the mask. The mask
     * must be drawn first or nothing survives.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap2Convert) {

        Bitmap output = Bitmap.createBitmap(bitmap2Convert.getWidth(),
                bitmap2Convert.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rectSrc = new Rect(0, 0, bitmap2Convert.getWidth(),
                bitmap2Convert.getHeight());
        final RectF rectF = new RectF(rectSrc);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this colour matters under SRC_IN; the RGB values never reach the
        // output.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, 10, 10, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap2Convert, rectSrc, rectSrc, paint);

        return output;
    }

	public static String getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		StringBuilder buf = new StringBuilder();
		buf.append(year);
		buf.append("-");
		buf.append(month);
		buf.append("-");
		buf.append(day);
		return buf.toString();
	}

	public static String getErrorMessage(int errorCode) {
		return getErrorMessage(null, errorCode);
	}

	public static String formatRelativeTime(long time) {
		long now = System.currentTimeMillis();
		long minutes;
		if (time > now) {
			minutes = now;
		} else {
			minutes = now - time;
		}
		minutes = minutes / 1000 / 60;
		String dateStr;
		if (minutes == 0) {
			dateStr = "";
		} else if (minutes < 60) {
			dateStr = "";
		} else if (minutes >= 60 && minutes < 1440) {
			String dateStr1 = formatDate(new Date(time), "yyyy-MM-dd");
			String dateStr2 = formatDate(new Date(now), "yyyy-MM-dd");
			if (dateStr1 != null && dateStr2 != null
					&& dateStr1.equals(dateStr2)) {
				dateStr = formatDate(new Date(time), "");
			} else {
				dateStr = formatDate(new Date(time), "昨天");
			}
		} else if (minutes >= 1440 && minutes < 1440 * 2) {
			dateStr = formatDate(new Date(time), "昨天");
		} else {
			dateStr = formatDate(new Date(time), " M 月 d 日");
		}
		return dateStr;
    }

	/**
	 * Bills each started minute, and any call of 1000 ms or less is free. Example: 61000 ms is 1
	 * full minute plus a partial one, so 2 × 0.29 gives "0.58".
	 */
	public static String formatFee(long callTime, int fromType) {
		String fee = "0.0";
		if (callTime <= 1000) {
			return fee;
		}
		float price = 0.29f;
		if (fromType == AppConfig.outgoingCallType) {
			price = 0.1f;
		}
		long delta = 0;
		if (callTime % (1000 * 60) != 0) {
			delta = 1;
		}
		// Integer division drops the partial minute, and delta adds it back.
		price = price * (callTime / (1000 * 60) + delta);
		DecimalFormat df = new DecimalFormat("#.##");
		fee = df.format(price);
		return fee;
	}

	/**
	 * Returns "wifi", "cmnet" or "cmwap". Any other mobile APN counts as "cmwap". A mobile link
	 * without extra info, or any other link type, stays "noNetwork".
	 */
	public static String getNetworkType(Context context) {
		String result = "noNetwork";
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info == null) {
			return result;
		}
		int nType = info.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = info.getExtraInfo();
			if (extraInfo != null) {
				result = extraInfo.toLowerCase().equals("cmnet") ? "cmnet"
						: "cmwap";
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			result = "wifi";
		}
		return result;
	}

	/**
	 * Saves the URL's last path segment under getFilesDir() and returns its absolute path. Returns
	 * null on a blank URL or any failure.
	 */
	public static String downloadFile(Context context, String fromUrl) {
		String result = null;
		if (isBlank(fromUrl)) {
			return result;
		}
		InputStream is = null;
		OutputStream os = null;
		try {
			int edex = fromUrl.lastIndexOf("/");
			String fileName = fromUrl.substring(edex + 1);
			URL url = new URL(fromUrl);
			File dir = context.getFilesDir();
			File file = new File(dir, fileName);
			os = new FileOutputStream(file);
			is = url.openStream();
			byte[] b = new byte[1024];
			int readByte = 0;
			while ((readByte = is.read(b)) != -1) {
				os.write(b, 0, readByte);
			}
			result = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns null unless given a TelephonyManager whose SIM state is READY.
	 */
	public static String getPhoneNumber(Object service) {
		String result = null;
		try {
			if (service instanceof TelephonyManager) {
				TelephonyManager manager = (TelephonyManager) service;
				if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
					result = manager.getLine1Number();
				}
			}
		} catch (Exception e) {
			Logger.error(CommonUtils.class.getClass(), e);
		}
		return result;
	}

	public static String buildApi2Url(String api) {
		return ApiConstants.api2Url.concat(api);
	}

	/**
	 * Parsing is strict. An unparsable date leaves date null, and formatDate then returns null. A
	 * type other than 0 or 1 also returns null.
	 */
	public static String formatCallDate(String apiDate, int type) {
		SimpleDateFormat formater = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		formater.setLenient(false);
		Date date = null;
		try {
			date = formater.parse(apiDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String result = null;
		if (type == 0) {
			result = formatDate(date, "HH:mm");
		} else if (type == 1) {
			result = formatDate(date, "M月dd日");
		}
		return result;
	}

	/**
	 * Takes the first pinyin letter of each character. Characters without pinyin are kept only if
	 * they are ASCII digits; everything else is dropped.
	 */
	public static String getFirstLetters(String s, Context context) {
		if (s == null) {
			return "";
		}
		StringBuffer pinyin = new StringBuffer();
		int length = s.length();
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			String p = PinyinConverter.toPinyin(context, c);
			if (isBlank(p)) {
				if (c >= '0' && c <= '9') {
					pinyin.append(c);
				}
				continue;
			}
			pinyin.append(p.charAt(0));
		}
		String result = pinyin.toString().toUpperCase();
		return result;
	}

	public static String formatDateTime(Date date) {
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Any exception, including a null date, yields null rather than throwing.
	 */
	private static String formatDate(Date date, String pattern) {
		String result = null;
		try {
			result = new SimpleDateFormat(pattern).format(date);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Error codes are 1-based: code n maps to errorMessages[n - 1]. Out-of-range codes fall back
	 * to the last entry. Code 15 may be overridden by the config's "err" field. Code -1, or any
	 * exception, returns the fixed connection message.
	 */
	public static String getErrorMessage(JSONObject config, int errorCode) {
		String result = null;
		try {
			if (errorCode == -1) {
				result = "无法连接，请确认网络正常（错误代码：0002）";
				return result;
			}
			int index = errorCode - 1;
			int length = ApiConstants.errorMessages.length;
			if (index < 0 || index >= length) {
				index = length - 1;
				result = ApiConstants.errorMessages[index];
			} else if (index == 14 && config != null) {
				result = config.optString("err",
						ApiConstants.errorMessages[index]);
			} else {
				result = ApiConstants.errorMessages[index];
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "无法连接，请确认网络正常（错误代码：0002）";
		}
		return result;
	}

	/** Closes a file stream that a save or a load opened, also when it failed. */
	private static void closeStream(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The path is built by plain concatenation with no separator, so fileName must start with "/".
	 * loadObject builds the same path.
	 */
	public static void saveObject(Context mContext, String fileName, Object obj) {
		FileOutputStream fileOps = null;
		try {
			String filePre = mContext.getApplicationContext().getFilesDir()
					.getAbsolutePath();
			String saveFilePath = filePre.concat(fileName);
			File file = new File(saveFilePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			fileOps = new FileOutputStream(file);
			ObjectOutputStream objectFileOps = new ObjectOutputStream(fileOps);
			objectFileOps.writeObject(obj);
			objectFileOps.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(fileOps);
		}
	}

	/**
	 * Persists "rd" only when it differs from the in-memory token, which avoids a needless write.
	 * A non-blank "skey" is kept both in SessionState and in ConfigDao.
	 */
	public static void storeSession(Context context, JSONObject config) {
		try {
			if (config != null) {
				String ses = config.optString("rd");
				Logger.debug("storeSession--------------->");
				if (!isBlank(ses)) {
					boolean exist = !isBlank(SessionState.token)
							&& ses.equals(SessionState.token);
					if (exist) {
						Logger.debug("storeSession------------------->exist");
					} else {
						storeSessionId(context, ses);
					}
				}
				if (config.has("skey")) {
					String skey = config.optString("skey");
					Logger.debug("storeSession---------------skey-->");
					if (!isBlank(skey)) {
						SessionState.accountName = skey;
						ConfigDao dao = new ConfigDao(context);
						dao.setConfig("Skey", skey);
						dao.close();
					}
				}
			}
		} catch (Exception e) {
			Logger.error(CommonUtils.class, e);
		}
	}

	public static void saveObject(String pathName, Object obj) {
		FileOutputStream fileOps = null;
		try {
			File file = new File(pathName);
			if (!file.exists()) {
				file.createNewFile();
			}
			fileOps = new FileOutputStream(file);
			ObjectOutputStream objectFileOps = new ObjectOutputStream(fileOps);
			objectFileOps.writeObject(obj);
			objectFileOps.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(fileOps);
		}
	}

	/**
	 * Returns false only when the view's whole measured area is rendered, no later-drawn sibling
	 * at any ancestor level intersects it, and every ancestor is VISIBLE. Every other case returns
	 * true.
	 */
	public static boolean isViewVisible(View view) {
		Rect intersectRect = new Rect();
		boolean visibility = view.getGlobalVisibleRect(intersectRect);

		// A clipped global rect smaller than the measured size counts the same as a non-rendered
		// view.
		boolean isSmallVisibleHeight = intersectRect.bottom
				- intersectRect.top < view.getMeasuredHeight();
		boolean isSmallVisibleWidth = intersectRect.right - intersectRect.left < view
				.getMeasuredWidth();
		visibility = visibility && !isSmallVisibleHeight && !isSmallVisibleWidth;
		if (visibility) {
			// Even if the view was rendered, it may be behind another view so
			// iterate through the parents
			// and sibling to find out if there are any views causing issues.
			View currentView = view;
			while (currentView.getParent() instanceof ViewGroup) {
				ViewGroup currentParent = (ViewGroup) currentView.getParent();
				if (currentParent.getVisibility() == View.VISIBLE) {
					int start = indexOfChild(currentView, currentParent) + 1;
					// Check the sibling views drawn after this one for any
					// overlap with this view.
					for (int s = start; s < currentParent.getChildCount(); s++) {
						Rect tempRect = new Rect();

						view.getGlobalVisibleRect(tempRect);

						View renderingView = currentParent
								.getChildAt(s);

						Rect renderingRect = new Rect();

						renderingView.getGlobalVisibleRect(renderingRect);

						if (Rect.intersects(tempRect, renderingRect)) {
							return true;
						}
					}
				} else {
					// Parent is not visible so it doesn't matter what is over
					// this view.
					return true;
				}
				currentView = currentParent;
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns -1 if the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.zenreria.baidutong", 0).versionCode;
			Logger.debug("verCode-------------->" + verCode);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(context.getClass(), e);
		}
		return verCode;
	}

	/**
	 * Returns d for null or unparsable input; the parse exception is only printed.
	 */
	public static int parseIntOrDefault(String s, int d) {
		int result = d;
		if (s != null) {
			try {
				result = Integer.parseInt(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String getTimestampString() {
		Calendar calendar = Calendar.getInstance();
		StringBuilder timestamp = new StringBuilder();
		timestamp.append(calendar.get(Calendar.YEAR)).append("-")
				.append(calendar.get(Calendar.MONTH) + 1).append("-")
				.append(calendar.get(Calendar.DAY_OF_MONTH)).append("-")
				.append(calendar.get(Calendar.HOUR_OF_DAY)).append("-")
				.append(calendar.get(Calendar.MINUTE)).append("-")
				.append(calendar.get(Calendar.SECOND));
		return timestamp.toString();
	}

	public static String formatTimeAgo(long time) {
		long now = System.currentTimeMillis();
		long comparedTime;
		if (time > now) {
			comparedTime = now;
		} else {
			comparedTime = now - time;
		}
		String dateStr;
		long minutes = comparedTime / 1000 / 60;
		if (minutes == 0) {
			dateStr = comparedTime / 1000 + "秒前";
		} else if (minutes < 60) {
			dateStr = minutes + "分钟前";
		} else if (minutes >= 60 && minutes < 1440) {
			String dateStr1 = formatDate(new Date(time), "yyyy-MM-dd");
			String dateStr2 = formatDate(new Date(now), "yyyy-MM-dd");
			if (dateStr1 != null && dateStr2 != null
					&& dateStr1.equals(dateStr2)) {
				dateStr = formatDate(new Date(time), "HH:mm");
			} else {
				dateStr = formatDate(new Date(time), "HH:mm");
			}
		} else if (minutes >= 1440 && minutes < 1440 * 2) {
			dateStr = formatDate(new Date(time), "HH:mm");
		} else {
			dateStr = formatDate(new Date(time), "HH:mm");
		}
		return dateStr;
	}

	public static String getSubscriberId(Object manager) {
		String result = null;
		try {
			if (manager instanceof TelephonyManager) {
				TelephonyManager man = (TelephonyManager) manager;
				result = man.getSubscriberId();
			}
		} catch (Exception e) {
			Logger.error(CommonUtils.class.getClass(), e);
		}
		return result;
	}

	public static String buildApi3Url(String api) {
		return ApiConstants.api3Url.concat(api);
	}

	public static String formatDate(Date date) {
		return formatDate(date, "yyyy-MM-dd");
	}

	/**
	 * The token changes only after the DAO write succeeds. If persisting throws,
	 * SessionState.token keeps its old value.
	 */
	public static void storeSessionId(Context context, String sessionId) {
		if (isBlank(sessionId)) {
			return;
		}
		try {
			ConfigDao dao = new ConfigDao(context);
			Logger.debug("Ses------------->");
			dao.setConfig("sesId", sessionId);
			dao.close();
			SessionState.token = sessionId;
		} catch (Exception e) {
			Logger.error(CommonUtils.class, e);
		}
	}

	public static byte[] bitmapToPng(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static Object loadObject(Context mContext, String fileName) {
		Object obj = null;
		FileInputStream fileOps = null;
		try {
			String filePre = mContext.getApplicationContext().getFilesDir()
					.getAbsolutePath();
			String saveFilePath = filePre.concat(fileName);
			fileOps = new FileInputStream(saveFilePath);
			ObjectInputStream objectFileOps = new ObjectInputStream(fileOps);
			obj = objectFileOps.readObject();
			objectFileOps.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(fileOps);
		}
		return obj;
	}

	/**
	 * Example: 3725000 ms gives h=1, m=2, s=5, so the result is "1时 2分 5秒". Leading zero days, hours
	 * and minutes are omitted.
	 */
	public static String formatDuration(long duration) {
		long d = duration / 1000 / 60 / 60 / 24;
		long h = (duration - d * 1000 * 60 * 60 * 24) / 1000 / 60 / 60;
		long m = (duration - d * 1000 * 60 * 60 * 24 - h * 1000 * 60 * 60) / 1000 / 60;
		long s = (duration - d * 1000 * 60 * 60 * 24 - h * 1000 * 60 * 60 - m * 1000 * 60) / 1000;
		if (d == 0 && h == 0 && m == 0) {
			return s + "秒";
		} else if (d == 0 && h == 0 && m != 0) {
			return m + "分" + " " + s + "秒";
		} else {
			return (d == 0 ? "" : d + "天" + " ") + h + "时" + " " + m + "分" + " " + s + "秒";
		}
	}

	public static String getVersionName(Context context) {
		String verCode = "";
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.zenreria.baidutong", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(context.getClass(), e);
		}
		return verCode;
	}

	/**
	 * Without a space the whole string is returned upper-cased. With spaces, the result is the
	 * first ASCII letter or digit of each space-separated word, so "zhang san" gives "ZS".
	 */
	public static String getInitials(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer pinyin = new StringBuffer();
		int pos = s.indexOf(" ");
		if (pos == -1) {
			pinyin.append(s);
		} else {
			boolean head = true;
			int length = s.length();
			for (int i = 0; i < length; i++) {
				char c = s.charAt(i);
				if (head) {
					if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
							|| Character.isDigit(c)) {
						head = false;
						pinyin.append(c);
					}
				} else if (c == ' ') {
					head = true;
				}
			}
		}
		String result = pinyin.toString().toUpperCase();
		return result;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Example: "abcde" becomes "badce". Returns null when there is no token.
	 */
	private static String decodeSessionId() {
		String s = null;
		Logger.debug("SessionId--------------->");
		if (!isBlank(SessionState.token)) {
			char[] seeds = SessionState.token.toCharArray();
			int length = seeds.length;
			char[] swapped = new char[length];
			int ticket = -1;
			// Swap each adjacent pair of characters; an odd last one stays.
			for (int i = 0; i < length; i++) {
				char first = seeds[i];
				if (i + 1 == length) {
					ticket++;
					swapped[ticket] = first;
				} else {
					i++;
					char second = seeds[i];
					ticket++;
					swapped[ticket] = second;
					ticket++;
					swapped[ticket] = first;
				}
			}
			s = String.valueOf(swapped);
		}
		Logger.debug("Result------------->");
		return s;
	}

	public static String getPackageName(Context context) {
		String packageName = "";
		try {
			packageName = context.getPackageManager().getPackageInfo(
					"com.zenreria.baidutong", 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(context.getClass(), e);
		}
		return packageName;
	}

	/**
	 * Any char of 128 or above counts as a letter, so CJK names pass. The blank check trims, but
	 * charAt(0) does not, so a leading space returns false.
	 */
	public static boolean isLetterStart(String str) {
		boolean result = false;
		if (str == null || str.trim().equals("")) {
			return result;
		}
		char c = str.charAt(0);
		result = (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= 128);
		return result;
	}

	public static String loadSessionId(Context context) {
		String result = null;
		try {
			ConfigDao dao = new ConfigDao(context);
			result = dao.getConfig("sesId");
			Logger.debug("Ses------------->");
		} catch (Exception e) {
			Logger.error(CommonUtils.class, e);
		}
		return result;
	}

	/**
	 * Each match is replaced throughout the string at once, so repeated escapes are handled in one
	 * pass. An escape needs exactly four hex digits.
	 */
	public static String unescapeUnicode(String utfString) {
		if (utfString == null) {
			return "";
		}
		Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
		Matcher matcher = pattern.matcher(utfString);
		while (matcher.find()) {
			char ch = (char) Integer.parseInt(matcher.group(2), 16);
			utfString = utfString.replace(matcher.group(1), ch + "");
		}
		return utfString;
	}

	public static int parseIntOrMinusOne(String s) {
		return parseIntOrDefault(s, -1);
	}

	public static boolean isEmpty(String s) {
		return isBlank(s);
	}

	/**
	 * Null and whitespace-only strings both count as blank.
	 */
	public static boolean isBlank(String s) {
		return s == null ? true : s.trim().equals("");
	}

	public static Object loadObjectFromFile(String pathName) {
		Object obj = null;
		FileInputStream fileOps = null;
		try {
			fileOps = new FileInputStream(pathName);
			ObjectInputStream objectFileOps = new ObjectInputStream(fileOps);
			obj = objectFileOps.readObject();
			objectFileOps.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(fileOps);
		}
		return obj;
	}

	/**
	 * Each byte becomes two lowercase hex digits, high nibble first, giving 32 characters. Bytes
	 * come from the platform default charset, and a null s throws.
	 */
	public static String md5(String s) {
		try {
			java.security.MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();
			// Create Hex String
			StringBuilder hexString = new StringBuilder(
					messageDigest.length * 2);
			for (int i = 0; i < messageDigest.length; i++) {
				int low = (messageDigest[i] & 0xF0) >>> 4;
				hexString.append(HEX_DIGITS[low]);
				low = messageDigest[i] & 0x0F;
				hexString.append(HEX_DIGITS[low]);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * "114" is checked first because the length ≤ 6 rule would otherwise match it. A null number
	 * throws.
	 */
	public static boolean isSpecialNumber(String number) {
		if (number.equals("114")) {
			return false;
		}
		return 6 >= number.length() || number.startsWith("400")
				|| number.startsWith("800") || number.equals("13800138000");
	}

	/**
	 * Returns null when phoneNUm is null or no session token exists. Otherwise hashes the phone
	 * number, then the pair-swapped token, then the fixed suffix, in that order.
	 */
	public static String buildSignature(String phoneNUm) {
		String result = null;
		Logger.debug("PN------------->" + phoneNUm);
		long start = System.currentTimeMillis();
		String s = decodeSessionId();
		long end = System.currentTimeMillis();
		Logger.debug("--------s----->" + (end - start));
		if (phoneNUm != null && !isBlank(s)) {
			StringBuffer buf = new StringBuffer(phoneNUm.length() + s.length()
					+ "100375".length());
			buf.append(phoneNUm).append(s).append("100375");
			Logger.debug("Key------------->");
			result = md5(buf.toString());
			Logger.debug("-----5-------->"
					+ (System.currentTimeMillis() - end));
		}
		return result;
	}

	public static String decodeData(String data) {
		return data;
	}

	public static String encryptPassword(String password) {
		return password;
	}

	public static String getSimSerialNumber(Object manager) {
		String result = null;
		try {
			if (manager instanceof TelephonyManager) {
				result = ((TelephonyManager) manager).getSimSerialNumber();
			}
		} catch (Exception e) {
			Logger.error(CommonUtils.class, e);
		}
		return result;
	}

	public static String getDeviceInfo(Context context) {
		return android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE;
	}

	public static String getAssetUrl(String name) {
		return "file:///android_asset/" + name;
	}
}
