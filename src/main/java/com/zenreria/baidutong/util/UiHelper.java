/*
 * Static Android UI helpers: dialogs built from the shared my_dialog layout (message, close cross,
 * optional No button, Yes button wired either to a caller listener or to dismissal), custom
 * toasts, keyboard hiding, activity launches with Bundle extras, call and invite flows, call-log
 * deletion, and login and config checks through UserDao and ConfigDao. Most methods catch
 * exceptions and log them, so a failure shows up as a missing dialog or a null return rather than
 * a crash. The call dialogs first check the SIM serial number, then show either a centered warning
 * dialog or a bottom call dialog whose buttons hand off to listener classes. showNotification and
 * cancelNotification share notification id 9988. startSyncAddrBook uses the static
 * SessionState.flagEnabled as a guard so the init service is started at most once while the flag
 * stays set.
 */
package com.zenreria.baidutong.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.data.Credential;
import com.zenreria.baidutong.data.MemberDao;
import com.zenreria.baidutong.data.CallLogEntry;
import com.zenreria.baidutong.data.UserDao;
import com.zenreria.baidutong.net.background.LehuInitService;
import com.zenreria.baidutong.net.background.RequestCallback;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.LoginActivity;
import com.zenreria.baidutong.ui.MainActivity;
import com.zenreria.baidutong.ui.call.CallLogDetailActivity;
import com.zenreria.baidutong.ui.call.CallWaitingActivity;
import com.zenreria.baidutong.ui.call.InviteActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UiHelper {
	/**
	 * Package-visible static, reassigned from FrameManager.getInstance(null) each time
	 * showCustomerServiceDialog runs.
	 */
	static FrameManager frameManager;
	private static final String[] phoneTypeLabels = new String[] { " 手机 ",
			" 住宅 ", " 单位 ", " 其他 " };

	/**
	 * Returns an unshown builder with title, message and the shared dialog icon; the caller adds
	 * buttons and shows it. Overload resolution picks this version for Activity-typed arguments,
	 * and it gives the same result as the Context version.
	 */
	public static AlertDialog.Builder createAlertDialog(Activity activity,
			String title, String message) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIcon(R.drawable.dialogicon);
		return dialog;
	}

	public static AlertDialog.Builder createAlertDialog(Context context,
			String title, String message) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIcon(R.drawable.dialogicon);
		return dialog;
	}

	/**
	 * Shows a single-button dialog and returns it, or returns null if inflating or showing throws.
	 * When l is null, the Yes button gets the same CancelClickListener as the close cross. A
	 * non-null l replaces that, so the caller keeps the returned Dialog if its listener needs to
	 * close it.
	 */
	public static Dialog showMessageDialog(final Context context,
			String message, OnClickListener l) {
		Dialog dialog = null;
		try {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout loginLayout = (RelativeLayout) li.inflate(
					R.layout.my_dialog, null);

			TextView tvMessage = (TextView) loginLayout
					.findViewById(R.id.tvMessage);
			// INVISIBLE rather than GONE keeps the empty message area's space, so the buttons keep
			// their place in the layout.
			if (CommonUtils.isEmpty(message)) {
				tvMessage.setVisibility(View.INVISIBLE);
			} else {
				tvMessage.setText(message);
			}

			dialog = new Dialog(context, R.style.FullHeightDialog);
			dialog.setContentView(loginLayout);
			dialog.show();

			// 关闭叉
			View ivClose = loginLayout.findViewById(R.id.ivClose);
			ivClose.setOnClickListener(new CancelClickListener(dialog));

			// Hiding btnNo with GONE is what makes this the one-button form of my_dialog;
			// showConfirmDialog makes the same button visible.
			loginLayout.findViewById(R.id.btnNo).setVisibility(View.GONE);

			Button btnYes = (Button) loginLayout.findViewById(R.id.btnYes);
			String btnYesText = null;
			if (!CommonUtils.isEmpty(btnYesText)) {
				btnYes.setText(btnYesText);
			}
			if (l == null) {
				btnYes.setOnClickListener(new CancelClickListener(dialog));
			} else {
				btnYes.setOnClickListener(l);
			}
		} catch (Exception e) {
			Logger.error(context.getClass(), e);
			return null;
		}
		return dialog;
	}

	/**
	 * Two-button form of my_dialog. btnYesText replaces the Yes label only when it is non-empty,
	 * so null keeps the layout's text. No always gets a CancelClickListener. A null ocListener
	 * gives Yes one too, so both buttons then act the same. Returns null on any exception.
	 */
	public static Dialog showConfirmDialog(final Context context, String message, String btnYesText, OnClickListener ocListener) {
		Dialog dialog = null;
		try {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout loginLayout = (RelativeLayout) li.inflate(
					R.layout.my_dialog, null);
			TextView tvMessage = (TextView) loginLayout
					.findViewById(R.id.tvMessage);
			if (CommonUtils.isEmpty(message)) {
				tvMessage.setVisibility(View.INVISIBLE);
			} else {
				tvMessage.setText(message);
			}
			dialog = new Dialog(context, R.style.FullHeightDialog);
			dialog.setContentView(loginLayout);
			dialog.show();
			// 关闭叉
			View ivClose = loginLayout.findViewById(R.id.ivClose);
			ivClose.setOnClickListener(new CancelClickListener(dialog));

			String btnNoText = null;
			Button btnNo = (Button) loginLayout.findViewById(R.id.btnNo);
			if (!CommonUtils.isEmpty(btnNoText)) {
				btnNo.setText(btnNoText);
			}
			// Set explicitly so the No button's state does not depend on the layout default.
			btnNo.setVisibility(View.VISIBLE);
			btnNo.setOnClickListener(new CancelClickListener(dialog));

			Button btnYes = (Button) loginLayout.findViewById(R.id.btnYes);
			if (!CommonUtils.isEmpty(btnYesText)) {
				btnYes.setText(btnYesText);
			}
			if (ocListener == null) {
				btnYes.setOnClickListener(new CancelClickListener(dialog));
			} else {
				btnYes.setOnClickListener(ocListener);
			}
		} catch (Exception e) {
			Logger.error(context.getClass(), e);
			return null;
		}

		return dialog;
	}

	// 隐藏键盘
	public static void hideKeyboard(Activity activity) {

		try {

			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			View focusView = activity.getCurrentFocus();

			if (focusView != null) {

				imm.hideSoftInputFromWindow(focusView.getWindowToken(),

				InputMethodManager.HIDE_NOT_ALWAYS);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as the Activity-only version, but takes the token from the given view; a null view does
	 * nothing.
	 */
	public static void hideKeyboard(Activity activity, View view) {

		try {

			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (view != null) {

				imm.hideSoftInputFromWindow(view.getWindowToken(),

				InputMethodManager.HIDE_NOT_ALWAYS);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 调用系统拨号
	public static void dialPhone(Activity activity, String phone) {

		try {
			// Text from the first '(' on is dropped and the rest trimmed, e.g. "555 123 (work)"
			// becomes "555 123"; a string with no '(' is used as is.
			int pos = phone.indexOf('(');
			String phoneNum = phone;
			if (pos != -1) {
				phoneNum = phone.substring(0, pos).trim();
			}
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNum));

			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plain system toast from a string resource; a null context shows nothing.
	 */
	public static void showToast(Context context, int id) {
		if (context != null) {
			try {
				Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Logger.error(context.getClass(), e);
			}
		}
	}

	/**
	 * Fixed not-logged-in message with a single Yes button. FinishAndCancelListener receives
	 * isFinish and activity. Activity may be null, as showLoginHint passes it. Errors are logged
	 * and nothing is returned.
	 */
	public static void showLoginPrompt(final Context context, Activity activity,
			boolean isFinish) {
		try {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout loginLayout = (RelativeLayout) li.inflate(
					R.layout.my_dialog, null);
			TextView tvMessage = (TextView) loginLayout
					.findViewById(R.id.tvMessage);
			tvMessage.setText("未登录，请登录后再体验吧！");

			final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
			dialog.setContentView(loginLayout);
			dialog.show();

			View ivClose = loginLayout.findViewById(R.id.ivClose);
			ivClose.setOnClickListener(new CancelClickListener(dialog));

			View btnNo = loginLayout.findViewById(R.id.btnNo);
			btnNo.setVisibility(View.GONE);

			View btnYes = loginLayout.findViewById(R.id.btnYes);
			btnYes.setOnClickListener(new FinishAndCancelListener(isFinish,
					activity, dialog));
		} catch (Exception e) {
			Logger.error(context.getClass(), e);

		}
	}

	/**
	 * Unlike the other overloads, this one has no try/catch, so a null v throws a
	 * NullPointerException to the caller. It hides only when isActive() reports the input method
	 * as active, and it uses the application window token with flags 0.
	 */
	public static void hideKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Shows the custom string toast, then plays the edittx_shape animation on v. Errors are logged
	 * under the exception's own class.
	 */
	public static void showAnimatedToast(Context context, View v, String msg) {
		try {
			Animation textTranslate1 = AnimationUtils.loadAnimation(context,
					R.anim.edittx_shape);
			UiHelper.showToast(context, msg);
			v.startAnimation(textTranslate1);
		} catch (Exception e) {
			Logger.error(e.getClass(), e);
		}
	}

	/**
	 * Explicit intent to cls with optional extras. Exceptions from startActivity, such as starting
	 * from a non-Activity context without FLAG_ACTIVITY_NEW_TASK, are logged, not thrown.
	 */
	public static void startActivity(Context context, Class cls, Bundle data) {
		try {
			Intent intent = new Intent();
			intent.setClass(context, cls);
			if (data != null) {
				intent.putExtras(data);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.error(context.getClass(), e);
		}
	}

	/**
	 * finish() runs only when isFinish is true and context is an Activity. A plain Context is
	 * never finished. If startActivity throws, the finish step is skipped.
	 */
	public static void startActivityAndFinish(Context context, Class cls,
			Bundle data, boolean isFinish) {
		try {
			Intent intent = new Intent();
			intent.setClass(context, cls);
			if (data != null) {
				intent.putExtras(data);
			}
			context.startActivity(intent);
			if (isFinish && (context instanceof Activity)) {
				Activity activity = (Activity) context;
				activity.finish();
			}

		} catch (Exception e) {
			Logger.error(context.getClass(), e);
		}
	}

	/**
	 * 显示状态的内容
	 * 
	 * @param message
	 *            显示的消息
	 */
	public static void showToast(Context context, String message) {
		// Custom toast from my_toast, placed bottom-center and lifted 80 pixels from the bottom
		// edge. A null context shows nothing, and inflation errors are logged.
		if (context != null) {
			try {
				LayoutInflater li = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout toastLayout = (LinearLayout) li.inflate(
						R.layout.my_toast, null);
				TextView tvMessage = (TextView) toastLayout
						.findViewById(R.id.tvMessage);
				tvMessage.setText(message);

				Toast toast = new Toast(context);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 80);
				toast.setView(toastLayout);
				toast.show();
			} catch (Exception e) {
				Logger.error(context.getClass(), e);
			}
		}
	}

	public static void installApk(Context context, String dir, int fileType) {

		String filePath = dir + "/baidutong.apk";
		chmodFile("644", filePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri mUri = Uri.parse("file://" + filePath);
		intent.setDataAndType(mUri, "application/vnd.android.package-archive");
		context.startActivity(intent);

	}

	/**
	 * Bottom-anchored dialog with four actions. reminder must be non-null because its name is read
	 * at once. The label uses the reminder's name and falls back to phone when the name is empty.
	 * mHandler goes to both delete confirmations, and tapping the ll_call_toast area dismisses the
	 * dialog.
	 */
	public static void showCallDetailDialog(Context context, String phone,
			CallLogEntry reminder, Handler mHandler) {

		final Dialog dialog = new Dialog(context, R.style.dialog_call);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.call_detail);
		dialog.findViewById(R.id.ll_call_toast).setOnClickListener(
				new DialogDismissListener(dialog));
		Button btnCallOn = (Button) dialog.findViewById(R.id.btn_call_on);
		if (CommonUtils.isEmpty(reminder.getName())) {
			btnCallOn.setText("百乐通拨打:" + phone);
		} else {
			btnCallOn.setText("百乐通拨打:" + reminder.getName());
		}

		Button btn_view_all = (Button) dialog.findViewById(R.id.btn_view_all);
		Button btn_delete_one = (Button) dialog
				.findViewById(R.id.btn_delete_one);
		Button btn_delete_all = (Button) dialog
				.findViewById(R.id.btn_delete_all);

		btnCallOn.setOnClickListener(new CallRecordMessageListener(phone,
				reminder, context, dialog));
		btn_view_all.setOnClickListener(new OpenCallLogDetailListener(context,
				reminder, dialog));
		btn_delete_one.setOnClickListener(new ConfirmDeleteRecordListener(
				context, reminder, phone, mHandler, dialog));
		btn_delete_all.setOnClickListener(new ConfirmDeleteAllListener(context,
				mHandler, dialog));
		dialog.show();

	}

	/**
	 * Passes key, message and userType as extras. The current screen is finished only when it is a
	 * CallLogDetailActivity, so the invite screen replaces the detail screen but stacks on top of
	 * any other screen.
	 */
	public static void startInviteActivity(Context context, String key,
			String message, int type) {

		Bundle data = new Bundle();
		data.putString("key", key);
		data.putString("message", message);
		data.putInt("userType", type);
		if (context instanceof CallLogDetailActivity) {
			startActivityAndFinish(context, InviteActivity.class, data, true);
		} else {
			startActivityAndFinish(context, InviteActivity.class, data, false);
		}
	}

	/**
	 * A null list does nothing, and an empty list shows a warning prefixed with message. One entry
	 * opens InviteActivity directly with its text as key and no userType extra. Several entries
	 * open a chooser list.
	 */
	public static void showInviteChooser(final Context context,
			List<ContactEntry> phoneEntries, final String message) {

		if (phoneEntries != null) {

			int size = phoneEntries.size();
			if (size == 0) {
				UiHelper.showWarningDialog(context, message + ":" + "此联系人没有电话号码!");
			} else if (size == 1) {
				ContactEntry enrty = phoneEntries.get(0);
				Bundle data = new Bundle();
				data.putString("message", message);
				data.putString("key", enrty.text);
				if (context instanceof CallLogDetailActivity) {
					startActivityAndFinish(context, InviteActivity.class, data,
							true);
				} else {
					startActivityAndFinish(context, InviteActivity.class, data,
							false);
				}
			} else {

				// One map per entry, in list order. Adapter position i therefore matches
				// phoneEntries.get(i), which ContactSelectListener receives along with the list.
				// For example, 3 entries give 3 rows, each binding its "message" text to
				// tv_number.
				List<Map<String, String>> items = new ArrayList<Map<String, String>>(
						size);
				for (int i = 0; i < size; i++) {
					ContactEntry enrty = phoneEntries.get(i);
					Map<String, String> item = new HashMap<String, String>(2);
					item.put("message", enrty.text);
					items.add(item);
				}

				SimpleAdapter adapter = new SimpleAdapter(context, items,
						R.layout.choosenumberitem,
						new String[] { "message" },
						new int[] { R.id.tv_number });
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);				
				dialog.setTitle("选择邀请号码");
				dialog.setIcon(R.drawable.dialogicon);

				dialog.setAdapter(adapter, new ContactSelectListener(
						phoneEntries, context, message));
				dialog.show();
			}

		}
	}

	/**
	 * Queries call-log rows whose number equals phone, then deletes each match by _id while
	 * iterating. This needs call-log read and write permissions, and any failure is logged. The
	 * cursor is always closed in finally, and errors on close are ignored.
	 */
	public static void deleteCallLogs(String phone, ContentResolver resolver) {
		Cursor cursor = null;
		try {
			cursor = resolver
					.query(CallLog.Calls.CONTENT_URI, new String[] { "_id",
							"number", "date" }, "number=?", new String[] { phone },
							null);
			while (cursor != null && cursor.moveToNext()) {
				String id = cursor.getString(0);
				String number = cursor.getString(1);
				// Rechecks the match in Java and skips rows whose number or phone is null before
				// deleting.
				if (number != null && phone != null && number.equals(phone)) {
					resolver.delete(CallLog.Calls.CONTENT_URI, "_id=" + id,
							null);
				}
			}
		} catch (Exception e) {
			Logger.error(ContactUtils.class, e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					// 不处理
				}
			}
		}
	}

	/**
	 * Starts a new SendRequestThread on every call and returns at once. Threads are not reused or
	 * limited.
	 */
	public static void startSyncThread(String requestBody, Context context,
			RequestCallback callback) {
		Thread mThread = new SendRequestThread(requestBody, context, callback);
		mThread.start();
	}

	/**
	 * Runs chmod as a separate process and blocks the calling thread until it exits. The exit code
	 * and output are not read. Runtime.exec splits the joined string on whitespace, so a path
	 * containing spaces turns into several arguments.
	 */
	public static void chmodFile(String chmod, String fileFullPath) {
		try {
			String command = "chmod " + chmod + " " + fileFullPath;
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(command);
			process.waitFor();
			process.destroy();
		}

		catch (IOException | InterruptedException e) {

			e.printStackTrace();

		}
	}

	/**
	 * Strips the number the same way dialPhone does, e.g. "555 123 (work)" becomes "555 123". It
	 * then opens CallWaitingActivity with key set to the number and message set to calledName,
	 * without finishing the current screen.
	 */
	public static void startCallWaiting(String phone, String calledName,
			Context context) {
		try {
			int pos = phone.indexOf('(');
			String phoneNum = phone;
			if (pos != -1) {
				phoneNum = phone.substring(0, pos).trim();
			}
			Bundle data = new Bundle();
			data.putString("key", phoneNum);
			data.putString("message", calledName);
			startActivityAndFinish(context, CallWaitingActivity.class, data,
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For every row whose Long under source is above 0, writes CommonUtils.formatTimeAgo of it
	 * under dest. Rows with 0 or less keep their previous dest value. The adapter is notified once
	 * after the loop, and only when data is non-null, so the adapter must be non-null in that
	 * case.
	 */
	public static void fillDisplayTimes(ArrayList<HashMap<String, Object>> data,
			String dest, String source, SimpleAdapter adapter) {
		if (data != null) {
			for (int i = data.size() - 1; i >= 0; i--) {
				HashMap<String, Object> _data = data.get(i);
				if (_data != null) {
					// Unboxing throws a NullPointerException, not caught here, when a row has no
					// value under source.
					long callTime = (Long) _data.get(source);
					if (callTime > 0) {
						_data.put(dest, CommonUtils.formatTimeAgo(callTime));
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the stored user the same way isLoggedIn does. If no user or phone number is found, it
	 * also shows a toast, starts LoginActivity and returns false. A DAO exception leaves user
	 * null, so it counts as logged out, and the DAO is closed in finally either way.
	 */
	public static boolean checkLogin(Context context) {
		boolean boo = true;
		UserDao userDao = null;
		Credential user = null;
		try {
			userDao = new UserDao(context);
			user = userDao.getUser();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (userDao != null) {
				userDao.close();
			}
		}
		if (user == null || user.getPhoneNumber() == null) {
			UiHelper.showToast(context, "您还未登录,请先登录!");
			boo = false;
			UiHelper.startActivity(context, LoginActivity.class, null);
		}
		return boo;
	}

	// 软键盘的状态
	public static void toggleKeyboard(Activity activity) {

		InputMethodManager inMethodMg = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inMethodMg.toggleSoftInput(0,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

	}

	/**
	 * No try/catch, so an ActivityNotFoundException for a URL no app can open reaches the caller.
	 */
	public static void openUrl(Activity activity, String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		activity.startActivity(intent);
	}

	/**
	 * 显示通知
	 */
	public static void showNotification(Context context, String tickerText) {
		try {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification();
			notification.icon = R.drawable.dialogicon;
			notification.tickerText = tickerText;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.defaults = Notification.DEFAULT_LIGHTS;

			Intent notificationIntent = new Intent();
			notificationIntent.setComponent(new ComponentName(context,
					MainActivity.class));
			// MAIN plus LAUNCHER with NEW_TASK and RESET_TASK_IF_NEEDED makes a tap bring the
			// app's task forward, as the home launcher would, instead of always stacking a new
			// MainActivity.
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			notificationIntent.putExtra("key", "value");

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			// The package name passed here must match the app's package, or the layout cannot be
			// inflated.
			RemoteViews contentView = new RemoteViews(
					"com.zenreria.baidutong",
					R.layout.definenotification);
			contentView.setImageViewResource(R.id.iv_notification,
					R.drawable.dialogicon);
			contentView.setTextViewText(R.id.tv_notification, tickerText);
			notification.contentView = contentView;
			notification.contentIntent = contentIntent;
			notificationManager.notify(9988, notification);
		} catch (Exception e) {
			Logger.error(context.getClass(), e);
		}
	}

	/**
	 * 判断是否登录,true  登录，false 未登录
	 */
	public static boolean isLoggedIn(Context context) {
		UserDao userDao = null;
		Credential user = null;
		try {
			userDao = new UserDao(context);
			user = userDao.getUser();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (userDao != null) {
				userDao.close();
			}
		}
		return user != null && user.getPhoneNumber() != null ? true : false;
	}

	/**
	 * 显示警告对话框
	 */
	public static AlertDialog.Builder showWarningDialog(Context context,
			String message) {

		AlertDialog.Builder dialog = null;
		if (context != null) {

			try {
				dialog = new AlertDialog.Builder(context);
				dialog.setTitle("温馨提示");
				dialog.setMessage(message);
				dialog.setIcon(R.drawable.dialogicon);
				dialog.setPositiveButton("确定", new DismissOnButtonListener());
				dialog.create().show();
			} catch (Exception e) {
				Logger.error(context.getClass(), e);
			}
		}
		return dialog;
	}

	/**
	 * 隐藏最上面的 TITLE
	 */
	public static void hideTitleBar(Activity activity) {
		try {
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录提示
	 */
	public static void showLoginHint(Context context) {

		showLoginPrompt(context, null, false);

	}

	/**
	 * 回拨电话确认框
	 */
	public static void showCallConfirm(Context context, String key,
			String displayName) {

		if (CommonUtils.isBlank(CommonUtils.getSimSerialNumber(context
				.getSystemService(Context.TELEPHONY_SERVICE)))) {

			String message = null;
			// Uses 0 as the default, so a missing airplane-mode setting counts as off.
			int isAirPlaneModel = Settings.System.getInt(context
					.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
			if (isAirPlaneModel == 1) {
				message = "要进行呼叫，请先关闭飞行模式!";
			}

			// Only reached without airplane mode, so the airplane message takes priority over the
			// no-SIM message.
			if (message == null) {
				message = "没有插入SIM卡 要继续拨打吗?";
			}

			final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
			dialog.getWindow().setGravity(Gravity.CENTER);

			dialog.setContentView(R.layout.call_sim_detail);

			TextView tvMessage6 = (TextView) dialog.findViewById(R.id.tvMessage6);
			tvMessage6.setText(message);
			Button btnYes2 = (Button) dialog.findViewById(R.id.btnYes2);
			Button btnNo2 = (Button) dialog.findViewById(R.id.btnNo2);

			btnYes2.setText("继续");
			btnYes2.setOnClickListener(new CallWithMessageListener(key,
					displayName, context, dialog));
			btnNo2.setText("我知道了");
			btnNo2.setOnClickListener(new DialogDismissListener(dialog));

			dialog.show();
		} else {
			Dialog dialog = new Dialog(context, R.style.dialog_call);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.setContentView(R.layout.dialog_call);

			TextView tv_call_phone_num = (TextView) dialog
					.findViewById(R.id.tv_call_phone_num);
			if (CommonUtils.isEmpty(displayName)) {
				tv_call_phone_num.setText("呼叫: " + key);
			} else {
				tv_call_phone_num.setText("呼叫: " + displayName);
			}
			
			Button btn_call_on = (Button) dialog.findViewById(R.id.btn_call_on);
			Button btn_call_off = (Button) dialog
					.findViewById(R.id.btn_call_off);
			btn_call_on.setOnClickListener(new CallWithMessageLogListener(key,
					displayName, context, dialog));
			btn_call_off.setOnClickListener(new DialogHideListener(dialog));
			dialog.show();

		}

	}

	/**
	 * 客服电话
	 */
	public static void showCustomerServiceDialog(Context context) {
		// frameManager is refreshed on each call. An empty SessionState.phoneNumber diverts to the
		// login prompt. Otherwise a two-button my_dialog is shown, and Yes goes to
		// ServiceCallClickListener.
		frameManager = FrameManager.getInstance(null);
		try {
			if (CommonUtils.isEmpty(SessionState.phoneNumber)) {
				showLoginPrompt(context, null, false);
			} else {

				LayoutInflater li = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				RelativeLayout loginLayout = (RelativeLayout) li.inflate(
						R.layout.my_dialog, null);
				TextView tvMessage = (TextView) loginLayout
						.findViewById(R.id.tvMessage);
				tvMessage.setText("您现在要给我们客服打电话么？");

				TextView tvMessage2 = (TextView) loginLayout
						.findViewById(R.id.tvMessage2);
				tvMessage2.setText("075500000000");
				// Only this method fills and shows the second message line of my_dialog.
				tvMessage2.setVisibility(View.VISIBLE);

				final Dialog dialog = new Dialog(context,
						R.style.FullHeightDialog);
				dialog.setContentView(loginLayout);
				dialog.show();

				// 关闭叉
				View ivClose = loginLayout.findViewById(R.id.ivClose);
				ivClose.setOnClickListener(new CancelClickListener(dialog));

				View btnNo = loginLayout.findViewById(R.id.btnNo);
				btnNo.setVisibility(View.VISIBLE);
				btnNo.setOnClickListener(new CancelClickListener(dialog));
				View btnYes = loginLayout.findViewById(R.id.btnYes);
				btnYes.setOnClickListener(new ServiceCallClickListener(dialog));

			}
		} catch (Exception e) {
			Logger.error(context.getClass(), e);
		}
	}

	/**
	 * Same SIM and airplane-mode branching as showCallConfirm, with only the key shown. Continue
	 * goes to DialogCallWaitingListener, the call button to CallWithLogListener, and cancel to
	 * CloseDialogListener.
	 */
	public static void showSimCallDialog(Context context, String key) {

		if (CommonUtils.isBlank(CommonUtils.getSimSerialNumber(context
				.getSystemService(Context.TELEPHONY_SERVICE)))) {

			String message = null;
			int isAirPlaneModel = Settings.System.getInt(context
					.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
			if (isAirPlaneModel == 1) {
				message = "要进行呼叫，请先关闭飞行模式!";
			}

			if (message == null) {
				message = "没有插入SIM卡 要继续拨打吗?";
			}
			final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
			dialog.getWindow().setGravity(Gravity.CENTER);

			dialog.setContentView(R.layout.call_sim_detail);

			TextView tvMessage6 = (TextView) dialog.findViewById(R.id.tvMessage6);
			tvMessage6.setText(message);
			Button btnYes2 = (Button) dialog.findViewById(R.id.btnYes2);

			Button btnNo2 = (Button) dialog.findViewById(R.id.btnNo2);

			btnYes2.setText("继续");
			btnYes2.setOnClickListener(new DialogCallWaitingListener(key,
					context, dialog));
			btnNo2.setText("我知道了");
			btnNo2.setOnClickListener(new DialogDismissListener(dialog));

			dialog.show();

		} else {
			Dialog dialog = new Dialog(context, R.style.dialog_call);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.setContentView(R.layout.dialog_call);
			TextView tv_call_phone_num = (TextView) dialog
					.findViewById(R.id.tv_call_phone_num);
			tv_call_phone_num.setText("呼叫: " + key);
			Button btn_call_on = (Button) dialog.findViewById(R.id.btn_call_on);
			Button btn_call_off = (Button) dialog
					.findViewById(R.id.btn_call_off);
			btn_call_on.setOnClickListener(new CallWithLogListener(key,
					context, dialog));
			btn_call_off.setOnClickListener(new CloseDialogListener(dialog));
			dialog.show();
		}

	}

	/**
	 * 保存新盖记录
	 */
	public static void saveRecord(Context context, String key, String value) {
		ConfigDao configDao = null;
		try {
			configDao = new ConfigDao(context);
			configDao.setConfig(key, value);

		} catch (Exception e) {
			Logger.error(context.getClass(), e);
		} finally {
			if (configDao != null) {
				configDao.close();
			}
		}

	}

	/**
	 * 重新启动应用程序
	 */
	public static void restartApp(Context context) {

		if (AppConfig.sdkVersion <= Build.VERSION_CODES.ECLAIR_MR1) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.restartPackage(context.getPackageName());
		} else {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(startMain);
			System.exit(0);
		}

	}

	/**
	 * 启动引导画面
	 */
	public static boolean isGuideNotShown(Context context, String config) {
		boolean boo = false;
		ConfigDao configDao = null;
		try {
			configDao = new ConfigDao(context);
			String showedGuide = configDao.getConfig(config);
			Logger.debug("isShowedGuide--->" + showedGuide);
			if (CommonUtils.isBlank(showedGuide)) {
				boo = true;
			}
		} catch (Exception e) {
			Logger.error(context.getClass(), e);
		} finally {
			if (configDao != null) {
				configDao.close();
			}
		}
		return boo;
	}

	/**
	 * 取消通知栏的通知(显示百乐通 .......那条信息)
	 */
	public static void cancelNotification(Context context) {
		try {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(9988);
		} catch (Exception e) {
			Logger.error(context.getClass(), e);
		}
	}

	/**
	 * 初始第一次下载手机通信录到服务器
	 */
	public static void startSyncAddrBook(Context context) {

		boolean isStartService = false;
		MemberDao memberDao = null;
		ConfigDao configDao = null;
		try {

			Logger.debug("startSyncAddrBook------------------>");
			if (SessionState.flagEnabled
					|| CommonUtils.isEmpty(SessionState.phoneNumber)) {
				Logger.debug("startSyncAddrBook------------------>"
						+ SessionState.flagEnabled);
				Logger.debug("startSyncAddrBook------------------>"
						+ SessionState.phoneNumber);
			} else {

				memberDao = new MemberDao(context);

				int total = memberDao.countMembers();
				Logger.debug("startSyncAddrBook(total)------------------>"
						+ total);

				if (total > 0) {

					configDao = new ConfigDao(context);

					String tmpState = configDao
							.getConfig("addrbookinitstate");

					Logger.debug("startSyncAddrBook(tmpState)------------------>"
							+ tmpState);

					if (tmpState == null) {
						isStartService = true;
					} else if (tmpState != null && !tmpState.equals("2")) {
						isStartService = true;
					}
				} else {
					isStartService = true;
				}

				Logger.debug("isStartService------------------>" + isStartService);

				if (isStartService) {
					if (!SessionState.flagEnabled) {
						// Setting the flag before startService blocks a second start from a later
						// call while this one is running.
						SessionState.flagEnabled = true;
						// setPackage limits the action to this app's package. Android 5.0 and
						// later require this for starting a service by action.
						Intent intent = new Intent(LehuInitService.serviceName).setPackage(context.getPackageName());
						intent.putExtra("key", 109);
						context.startService(intent);

					}
				}
			}

		} catch (Exception e) {
			Logger.error(context.getClass(), e);
		} finally {

			if (configDao != null) {
				configDao.close();
			}
			if (memberDao != null) {
				memberDao.close();
			}
		}

	}

	/**
	 * 是否连接网络
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean isConnected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			Toast.makeText(context, "无法获取网络状态！", Toast.LENGTH_SHORT).show();
		} else {

			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {

					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						isConnected = true;
						break;
					}
				}
			}
		}
		return isConnected;
	}

	/**
	 * 清空通话记录
	 */
	public static void clearCallLog(Context context) {

		try {
			context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
					null, null);
		} catch (Exception e) {
			Logger.error(ContactUtils.class, e);

		}
	}
}
