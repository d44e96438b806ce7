/*
 * Shows the call history of one phone number. onCreate reads the number and name from the
 * launching intent and cuts off any " (" suffix. It then wires the views and the adapter and
 * starts two asynchronous queries through one query handler: a contact lookup with token 3, and
 * the call-log query with token 1 through loadCallLogs. The static helpers take the activity as a
 * parameter and update its package-visible fields and views, such as the total-call label, the
 * contact photo, the invite button and the progress bar. A content observer on the call log stays
 * registered until onDestroy, which also stops any phone-state listener and recycles the photo.
 */
package com.zenreria.baidutong.ui.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Contacts;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.ContactUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.Date;

public class CallLogDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private CallLogContentObserver callLogObserver;
	private RelativeLayout rootLayout;
	/**
	 * Row maps shown by callLogAdapter; this same list instance is handed to the adapter in
	 * onCreate, so it is cleared in place rather than replaced.
	 */
	ArrayList callLogs;
	ProgressBar progressBar;
	ImageView userImage;
	ImageView statusIcon;
	TextView totalCallsView;
	Button inviteButton;
	private Button backButton;
	private ListView callLogList;
	private TextView nameView;
	ArrayList contactList;
	boolean contactFound;
	String phoneNumber;
	private String contactName;
	private int screenWidth;
	private CallLogDetailQueryHandler queryHandler;
	/**
	 * Formatted date from the last check; onResume compares the current date against it to detect
	 * that the day has changed.
	 */
	private String currentDate;
	Bitmap photo;
	boolean active = true;
	SimpleAdapter callLogAdapter;
	private CallStateListener phoneStateListener;
	/**
	 * Starts an asynchronous query for all call-log rows whose number equals phoneNumber, newest
	 * first, and does nothing for an empty number. The handler is created lazily, so this works
	 * whether or not onCreate has already built it.
	 */
	final void loadCallLogs() {
		if(!CommonUtils.isEmpty(this.phoneNumber))
		{
			if(queryHandler == null) {
				queryHandler = new CallLogDetailQueryHandler(this, this.getContentResolver());
			}
			// Clearing in place keeps the list shared with the adapter; the new rows arrive later
			// through the handler.
			if(callLogs != null)
			{
				if(callLogs.size() > 0) {
					callLogs.clear();
				}
			}
			
			//查询该号码的通话记录
	        String[] projection = { "type", "number", "date", "duration", "name", "_id" };
	        StringBuffer whereBuffer = new StringBuffer();
	        whereBuffer.append(CallLog.Calls.NUMBER).append("=?");
	        // Token 1 keeps this query apart from the contact lookup started with token 3; when
	        // the number is the literal '未知', "-1" is bound as the argument instead.
	        queryHandler.startQuery(1, null, CallLog.Calls.CONTENT_URI,
	                    projection, whereBuffer.toString(), new String[] {phoneNumber.equals("未知") ? "-1" : phoneNumber},
	                    "date DESC");
		}
	}

	// Deletes every call log entry of this number and notifies the rest of the app
	static void deleteAllCallLogs(CallLogDetailActivity activity) {
		// Any exception from the delete or the broadcast is logged and swallowed, so the screen
		// stays open.
		try {
			if(!CommonUtils.isEmpty(activity.phoneNumber)) {
				StringBuffer whereBuffer = new StringBuffer();
				whereBuffer.append(CallLog.Calls.NUMBER).append("=?");
				activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
						whereBuffer.toString(), new String[] {activity.phoneNumber});
				// The list is emptied in place and trimmed, then the adapter is invalidated so the
				// list view drops its rows and can show its empty view.
				if(activity.callLogs != null && activity.callLogAdapter != null) {
					activity.callLogs.clear();
					activity.callLogs.trimToSize();
					activity.callLogAdapter.notifyDataSetInvalidated();
				}
				// The broadcast carries result 0 under "ret" and the number under "p", so
				// receivers can tell which number's call log changed.
				Intent intent = new Intent();
				intent.putExtra("ret", 0);
				intent.putExtra("p", activity.phoneNumber);
				intent.setAction("android.intent.action.BDT_APP_UPDATE_CALLLOGS");
				activity.sendBroadcast(intent);
			}
		}
		catch(Exception e) {
			Logger.error(activity.getClass(), e);
		}
	}

	/**
	 * Writes the count into the label as "(N次)", e.g. 5 gives "(5次)"; a count of 0 also
	 * invalidates the adapter.
	 */
	static void updateTotalCalls(CallLogDetailActivity activity, int count) {
		if(activity.totalCallsView != null) {
			activity.totalCallsView.setText("(" + String.valueOf(count) + "次)");
		}
		if(count == 0 && activity.callLogAdapter != null) {
			activity.callLogAdapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Reads the contact's photo bytes, decodes them and shows a rounded copy; with null bytes or a
	 * failed decode the image is left as it was.
	 */
	static void showContactPhoto(CallLogDetailActivity activity, String contactId) {
		byte[] data = ContactUtils.queryContactPhoto(contactId, activity.getContentResolver());
		if(data != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if(bitmap != null) {
				activity.photo = CommonUtils.toRoundedBitmap(bitmap);
				if(activity.photo != null) {
					activity.userImage.setImageBitmap(activity.photo);
				}
				// The decoded source is recycled once the rounded copy exists; the copy kept in
				// photo is recycled later in onDestroy.
				bitmap.recycle();
			}
		}
	}

	static void callNumber(CallLogDetailActivity activity) {
		UiHelper.showSimCallDialog(activity, activity.phoneNumber);
	}

	// Loads the contact's numbers, drops entries of type 4 and shows the invite button
	static void loadContactPhones(CallLogDetailActivity activity, String contactId) {
		// Only numbers of 11 or more characters are handled; shorter ones leave contactList and
		// the invite button untouched.
		if(!CommonUtils.isEmpty(activity.phoneNumber) && activity.phoneNumber.length() >= 11) {
			if(CommonUtils.isEmpty(contactId)) {
				// Without a contact id, the list holds one entry built from the number itself,
				// with -1 for both other arguments.
				activity.contactList = new ArrayList(0);
				activity.contactList.add(new ContactEntry(activity.phoneNumber, -1, -1));
			}
			else {
				activity.contactList = ContactUtils.queryPhoneEntries(contactId, activity);
			}
			int size = activity.contactList.size();
			if(activity.contactList != null && size != 0) {
				int index = 0;
				boolean removed = false;
				// The index advances only when nothing is removed, because remove shifts the next
				// element into the current slot; e.g. index values [4,4,1] are removed twice at
				// position 0, then the loop steps past the 1.
				while(index < activity.contactList.size()) {
					if(((ContactEntry) activity.contactList.get(index)).index == 4) {
						activity.contactList.remove(index);
						removed = true;
						continue;
					}
					index++;
				}
				if(activity.contactList.size() > 0) {
					activity.inviteButton.setVisibility(View.VISIBLE);
				}
				// The status icon switches to the dialog icon only when at least one entry was
				// removed.
				if(removed && activity.statusIcon != null) {
					activity.statusIcon.setBackgroundResource(R.drawable.dialogicon);
				}
			}
			else {
				activity.inviteButton.setVisibility(View.VISIBLE);
			}
		}
	}

	static void hideProgress(CallLogDetailActivity activity) {
		if(activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen, invite opens the invite screen with the number, the name and -1,
		// and the call button opens the SIM call dialog for the number.
		switch(v.getId())
		{
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.bt_invite:
			UiHelper.startInviteActivity(this, this.phoneNumber, 
					this.contactName, -1);
			break;
		case R.id.btn_calllog_call:
			UiHelper.showSimCallDialog(this, phoneNumber);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		this.setContentView(R.layout.calllogdetail);
		Logger.info("CallLogDetailActivity-------->onCreate");
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		// The number arrives under "key" and the name under "message"; everything from a " ("
		// onward is cut, e.g. "10086 (2)" becomes "10086".
		this.phoneNumber = this.getIntent().getStringExtra("key");
		this.contactName = this.getIntent().getStringExtra("message");
		Logger.info(contactName+"========ss==========="+phoneNumber);
		if(this.phoneNumber != null) {
			int k = this.phoneNumber.indexOf(" (");
			if(k != -1)	{
				this.phoneNumber = this.phoneNumber.substring(0, k);
			}
			Logger.info(phoneNumber+"===================");
		}
		
		if(this.contactName != null) {
			int k = this.contactName.indexOf(" (");
			if(k != -1)	{
				this.contactName = this.contactName.substring(0, k);
			}
			Logger.info(contactName+"===================");
		}
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		this.findViewById(R.id.btn_calllog_call).setOnClickListener(this);
		this.userImage = (ImageView)this.findViewById(R.id.iv_userimage);
		this.nameView = (TextView) this.findViewById(R.id.tv_dispname);
		this.totalCallsView = (TextView) this.findViewById(R.id.tv_totalcalls);
		TextView pNumber = (TextView)this.findViewById(R.id.tv_pn);
		pNumber.setText(this.phoneNumber);
		// With no name, the number fills the name slot and the separate number label is hidden, so
		// the number is not shown twice.
		if(!CommonUtils.isBlank(this.contactName)) {
			nameView.setText(this.contactName);
		}
		else {
			nameView.setText(phoneNumber);
			pNumber.setVisibility(View.INVISIBLE);
		}
		callLogList = (ListView) this.findViewById(R.id.ListView01);
		this.callLogs = new ArrayList();
		callLogList.setLongClickable(true);
		TextView emptyView = (TextView)this.findViewById(R.id.tv_empty);
		callLogList.setEmptyView(emptyView);
		rootLayout = (RelativeLayout)this.findViewById(R.id.ba_activity);
		callLogList.setOnItemClickListener(
				new CallLogDetailItemClickListener(this));
		// The adapter binds map keys ct, dt and du to the call-type icon, the date and the
		// duration views of each row.
		callLogAdapter = (new CallLogDetailAdapter(this,
				this, this.callLogs, new String[]{"ct","dt","du"}, new int[]{R.id.ib_calltype,R.id.tv_date,R.id.tv_duration}));
		callLogList.setAdapter(callLogAdapter);
		this.inviteButton = (Button) this.findViewById(R.id.bt_invite);
		inviteButton.setOnClickListener(this);
		this.backButton = (Button) this.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		//处理contact
		if(queryHandler == null) {
			queryHandler = new CallLogDetailQueryHandler(this, this.getContentResolver());
		}
		String[] projection = new String[1];
		StringBuffer whereBuffer = new StringBuffer();
		Uri uri = null;
		// On SDK 5 or older, the legacy Contacts.Phones table is searched by "number" and returns
		// "person"; newer versions search the phones data URI by "data1" and return "contact_id".
		if(AppConfig.sdkVersion <= 5) {
			projection[0] = "person";
			whereBuffer.append("number");
			uri = Contacts.Phones.CONTENT_URI;
		}
		else {
			projection[0] = "contact_id";
			whereBuffer.append("data1");
			uri = Uri.parse("content://com.android.contacts/data/phones");
		}
		whereBuffer.append("=?");
        // Token 3 marks this contact lookup, so its result reaches the handler separately from the
        // call-log query started right after.
        queryHandler.startQuery(3, null, uri,
        		projection, whereBuffer.toString(), new String[] {"未知".equals(phoneNumber) ? "-1" : phoneNumber },
        		null);
		
		this.loadCallLogs();
		Logger.info("CallLogDetailActivity --------------------------->listening");
		// The observer watches the call-log URI and its descendants (the true flag) and is
		// unregistered in onDestroy.
		callLogObserver = new CallLogContentObserver(this, new Handler());//创建内容观察者对象

		//注册内容观察者
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI ,
				true,callLogObserver);
		
		//记录当前日期
		this.currentDate = CommonUtils.formatDate(new Date());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		// The item id Menu.FIRST + 99 is matched again in onOptionsItemSelected to open the
		// clear-all confirmation.
		menu.add(0, Menu.FIRST + 99, 0, "清空通话记录")
		.setIcon(android.R.drawable.ic_menu_delete);
	    return result;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Logger.info("CallLogDetailActivity-------->onDestroy");

		if(callLogObserver != null)
		{
			this.getContentResolver().unregisterContentObserver(callLogObserver);
			callLogObserver = null;
		}
		// Passing LISTEN_NONE stops all phone-state callbacks to this listener.
		if(phoneStateListener != null) {
			TelephonyManager myTM=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			if(myTM != null)
				myTM.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE  );
		}
		// This pairs with showContactPhoto, which keeps the rounded bitmap alive while the screen
		// is shown.
		if(photo != null) {
			photo.recycle();
			photo = null;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
		TextView nameView = null;
		String contactName = nameView.getText().toString().trim();
		Bundle b = new Bundle();
		b.putString("key", contactName);
		b.putString("message", this.contactName);
		UiHelper.startActivityAndFinish(this, CallWaitingActivity.class, b, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Confirming runs CallLogDetailDialogListener, while the negative button and a cancel both
		// go to dismiss listeners; the superclass result is returned either way.
		if(id == Menu.FIRST + 99) {
	   		AlertDialog.Builder dialog = UiHelper.createAlertDialog(this, "温馨提示", "确认删除和他的所有通话记录？");
			dialog.setPositiveButton("确定",
					new CallLogDetailDialogListener(this));
			dialog.setNegativeButton("取消"
					, new DialogDismissClickListener(this));
			dialog.setOnCancelListener(
					new DialogDismissCancelListener(this));
			dialog.create().show();
		}
	    return super.onOptionsItemSelected(item);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.info("CallLogDetailActivity------->onResume ");
	     // An empty stored date just records today. A different one, e.g. after resuming past
	     // midnight, refills the display times of the rows through fillDisplayTimes with keys dt
	     // and cdl before the new date is stored.
	     String date = CommonUtils.formatDate(new Date());
	     if(!CommonUtils.isEmpty(date)) {
	    	 if(CommonUtils.isEmpty(this.currentDate)) {
	    		 this.currentDate = date;
	    	 }
	    	 else if(!this.currentDate.equals(date)) {
	    		 UiHelper.fillDisplayTimes(callLogs, "dt", "cdl", callLogAdapter);
	    		 this.currentDate = null;
	    		 this.currentDate = date;
	    	 }
	     }
	}
	
	
}
