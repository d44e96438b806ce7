/*
 * Lets a logged-in user pick up to five contacts from a letter-indexed list and send them
 * invitations. Each pick becomes a removable button in a horizontal strip, and selectedViews,
 * which maps each phone number to its button, is the only source of the numbers passed to
 * InviteSender. onCreate binds the widgets, preselects a number passed in the intent, starts
 * InviteContactsLoadTask, registers a contacts-update receiver that onDestroy unregisters, and
 * requests an invite code on a background thread while the static inviteCode is empty. Sending
 * uses that code when present and the configured share message otherwise.
 */
package com.zenreria.baidutong.ui.call;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.background.InviteSender;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class InviteActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener{
	/**
	 * Static, so a value stored here is shared by every instance in the process; null or empty
	 * makes onCreate request a code and makes sending fall back to AppConfig.shareMessage.
	 */
	static String inviteCode = null;
	private ProgressBar progressBar;
	private ContactLetter letterBar;
	private TextView curLetterLabel;
	private HorizontalScrollView scrollView;
	private LinearLayout curLetterLayout;
	ListView listView;
	InviteAdapter adapter;
	ArrayList contactList;
	private InviteContactsLoadTask queryTask;
	private ContactsUpdateReceiver syncReceiver;
	private FrameManager frameManager;
	Handler progressHandler;
	private LinearLayout topContainer;
	private LinearLayout inviteButtonsLayout;
	private Button sendButton;
	private Button leftButton;
	private TextView titleView;
	private String phoneNumber;
	public List selectedList = new ArrayList();
	Handler handler = new SmsMessageHandler(this);
	
	final synchronized void setProgressBarVisibility(int type) {		
		if (progressBar != null) {
			progressBar.setVisibility(type);
		}
	}
	/**
	 * delete invite btn
	 */
	void removeInviteButton(String key, RelativeLayout btnLayout) {
		selectedViews.remove(key);
		inviteButtonsLayout.removeView(btnLayout);
		if(inviteButtonsLayout.getChildCount()==0){
			scrollView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Maps each selected number to its button layout; its size is checked against the limit of
	 * five, and its keys are the numbers sent.
	 */
	Map selectedViews = new HashMap();
	/**
	 * Cleared in onResume, before the adapter redraws, and in onDestroy.
	 */
	Map checkedNames = new HashMap();
	
	/**
	 * Null or empty numbers are skipped. A number that already has a button loses it first, so
	 * each number keeps at most one button and one map entry. The label is the name, or the number
	 * when the name is empty: (null, "12345") shows "12345". The layout is tagged with the number
	 * and the button with its layout, so InviteRemoveClickListener can reach both from the clicked
	 * button.
	 */
	void addInviteButton(String name, String number){
		if(number == null || "".equals(number)){
			return;
		}
		RelativeLayout btnLayout = (RelativeLayout) selectedViews.get(number);  
		if(btnLayout !=null){
			removeInviteButton(number, btnLayout);
		}
		btnLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.btn_invite, null);
		btnLayout.setTag(number);
		Button btn = (Button) btnLayout.findViewById(R.id.btn_invited);
		btnLayout.findViewById(R.id.iv_invited);
		btn.setTag(btnLayout);
		btn.setOnClickListener(new InviteRemoveClickListener(this));
		if(name == null || "".equals(name)){
			btn.setText(number);
		}else{
			btn.setText(name);
		}
		inviteButtonsLayout.addView(btnLayout);
		selectedViews.put(number, btnLayout); 
		if (inviteButtonsLayout.getChildCount()
				> 0) {
			scrollView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Start async task to get contact asynchronously
	 */
	final void startQuery() {
		Logger.log("startQuery------------------>");
		if (queryTask != null
				&& queryTask.getStatus() == AsyncTask.Status.RUNNING) {
			queryTask.cancel(true);
		}		
		queryTask = null;
		queryTask = new InviteContactsLoadTask(this,this);
		queryTask.execute("all");		
	}

	/**
	 * Drops the cached contacts so that the next startQuery reads the address book again.
	 */
	final void refreshContacts() {
		// Only selectedList is emptied; contactList, the adapter and selectedViews keep their
		// contents.
		selectedList.clear();
	}
	
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (frameManager == null) {
			frameManager = FrameManager.peekInstance();
		}
		switch (id) {
		case R.id.btn_top_left:{
			this.finish();
			break;
		}
		case R.id.bt_invite_send:{
			int inviteListSize =  selectedViews.size();
			if(inviteListSize<=0){
				UiHelper.showToast(this,"请选择联系人！");
				break;
			}
			List<String> numberList = new ArrayList<String>();
			Iterator iterator = selectedViews.keySet().iterator();
			String phoneNumberKey;
			while(iterator.hasNext()){
				phoneNumberKey = (String)iterator.next();
				Logger.log("check():inviting  phone------>" + phoneNumberKey);
				numberList.add(phoneNumberKey);
			}
			InviteSender inviteSender = new InviteSender(this);
			if(inviteCode==null||"".equals(inviteCode)){
				Logger.log("send local msg");
				inviteSender.send(numberList, AppConfig.shareMessage);
			}else{
				Logger.log("send net msg");
				inviteSender.send(numberList, inviteCode);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Life cycle
	 */
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.invite);
		// Everything below runs only when checkLogin succeeds; otherwise the layout shows with no
		// listeners, no query and no receiver.
		if (UiHelper.checkLogin(this)) {
			if (progressHandler == null) {
				progressHandler = new InviteProgressHandler(this);
			}
			phoneNumber = SessionState.phoneNumber;
			if("".equals(phoneNumber)){
				phoneNumber = AccountInitializer.initAccountInfo(this);
			}
			progressBar = (ProgressBar) findViewById(R.id.progressBar1);
			TextView emptyView = (TextView) findViewById(R.id.tv_empty);
			
			listView = (ListView) findViewById(R.id.contacts_lv);
			listView.setLongClickable(true);
			listView.setEmptyView(emptyView);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);	
			letterBar = (ContactLetter) findViewById(R.id.tv_letters);
			scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
			scrollView.setVisibility(View.GONE);
			titleView = (TextView) findViewById(R.id.tv_top_title);
			curLetterLabel = (TextView) findViewById(R.id.tv_curletters);
			curLetterLayout = (LinearLayout) findViewById(R.id.ll_curletters);
			letterBar.setOnTouchListener(this);
			leftButton = (Button) findViewById(R.id.btn_top_left);
			leftButton.setOnClickListener(this);
			inviteButtonsLayout = (LinearLayout) findViewById(R.id.ll_invite_btns);
			sendButton = (Button) findViewById(R.id.bt_invite_send);
			sendButton.setOnClickListener(this);
			topContainer = (LinearLayout) findViewById(R.id.ll_top_container);
			topContainer.setOnClickListener(this);
			
			// Extras can preselect a contact: "key" is the number and "message" the label; a
			// missing key makes addInviteButton return without adding anything.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				String key = bundle.getString("key");
				String message = bundle.getString("message");
				addInviteButton(message,key);
			}
			this.startQuery();
			
			
			
			// onDestroy checks this field for null because it stays unset when the login check
			// fails.
			syncReceiver = new ContactsUpdateReceiver(this);  
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.LH_APP_UPDATE_CONTACTScreen");
			registerReceiver(syncReceiver,filter);
			
			// The request carries the Phone and T=INVITE parameters and runs on its own thread, so
			// it stays off the UI thread; it is made only while inviteCode is null or empty.
			if(inviteCode==null||"".equals(inviteCode)){
				RequestData response = new RequestData();				
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("Phone", phoneNumber));
				params.add(new BasicNameValuePair("T", "INVITE"));
				response.setParams(params);
				Thread thread = new Thread(new InviteRequestRunnable(this,response));
				thread.start();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log("ContactsActivity-------->onDestroy");
		if (checkedNames != null) {
			checkedNames.clear();
		}
		if (syncReceiver != null) {
			unregisterReceiver(syncReceiver);
			syncReceiver = null;
		}
		
		if (contactList != null) {
			contactList.clear();
			// contactList is null from here on, so any later reader must allow for null.
			contactList = null;
		}
		
		if (selectedViews != null) {
			selectedViews.clear();
		}
		
		if (checkedNames != null) {
			checkedNames.clear();
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ContactEntry entry = null;
		if (adapter != null) {
			Object object = adapter.getItem(position);
			if (object instanceof ContactEntry) {
				entry = (ContactEntry) object;
				if (entry.repeatCount == 1) {
					entry = null;
				} else if (CommonUtils.isEmpty(entry.lastName)
						|| CommonUtils.isEmpty(entry.firstName)) {
					String message = "抱歉, 无法获取联系人的唯一标识,请稍候重试!";
					UiHelper.showWarningDialog(this,message);
					entry = null;
				}
			}
		}
		if(entry!=null){
			String name = entry.firstName;
			String number = entry.text;
			CheckBox cb = (CheckBox) view.findViewById(R.id.cb_check);
			if(cb.getVisibility()==View.GONE){
				return;
			}
			cb.setChecked(!cb.isChecked());
			Logger.log("onItemClick----------------->"+cb.isChecked());
			Logger.log("item.phoneNumber:" + number);
			Logger.log("item.name:" + name);
			int listSize = selectedViews.size();
			if(cb.isChecked()){
				if(listSize>=5){
					Logger.log("addInviteBtn over ... ");
					cb.setChecked(false);
					UiHelper.showToast(this,"一次最多可邀请5个好友");
				}else{
					addInviteButton(name,number);
				}
			}else{
				removeInviteButton(number, (RelativeLayout) selectedViews.get(number));
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause(); 
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("ContactsActivity------->onResume");
		// The checked names are cleared and the list redrawn only when an adapter exists; the
		// Baidu statistics service is told of the resume either way.
		if (adapter != null) {
			checkedNames.clear();
			adapter.notifyDataSetChanged();
		}
		StatService.onResume(this);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float y = event.getY();
		float x = event.getX();
		int action = event.getAction();
		if(action==MotionEvent.ACTION_DOWN||action==MotionEvent.ACTION_MOVE){
			float space = letterBar.getFontHeight();
			int letterlength = 27;
			for (int i = 0; i< letterlength; i++) {
				if(x>=0&&x<40&&y>=(space*i) && y<(space*(i+1))) {
					curLetterLabel.setText(ContactLetter.letters[i]);
					curLetterLayout.setVisibility(View.VISIBLE);
					if (adapter != null && listView != null) {
						int first = listView.getSelectedItemPosition();
						int pos = adapter.findPosition(ContactLetter.letters[i]);
						if (first != pos && pos != -1) {
							listView.setSelection(pos);
						}
						return false;
					}
					return false;
				}
			}
			return false;
		}
		if (action == MotionEvent.ACTION_UP) { 
			curLetterLayout.setVisibility(View.GONE);
			return false;
		}
		return false;
	}
}
