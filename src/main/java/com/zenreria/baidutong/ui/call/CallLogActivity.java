/*
 * Call-log screen built as a layout view. After inflation it wires a list, a dialpad and two
 * bottom bars. onCreate registers a broadcast receiver and starts an asynchronous query of the
 * system call log, which CallLogListQueryHandler receives. showCallLogs shows the cached list if
 * it has entries and queries again otherwise. addSearchResult swaps in CallLogSearchAdapter until
 * showCallLogs puts the main adapter back. onDestroy unregisters the receiver that onCreate
 * registered.
 */
package com.zenreria.baidutong.ui.call;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.CallLog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.CallConfig;
import com.zenreria.baidutong.ui.BaseRelativeLayout;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.KeyBoardActivity;
import com.zenreria.baidutong.ui.KeyboardBottomActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallLogActivity extends BaseRelativeLayout implements
        View.OnClickListener
{
	/**
	 * Set by bindViews so that the views are bound only once.
	 */
	private boolean initialized;
	Context context;
	private FrameManager frameManager;

	private static String nameKey = "name";
	public static String phoneNumberKey = "pn";
	private static String idKey = "id";

	/**
	 * Static, so every instance shares it and it outlives this view. startQuery and clearCallLogs
	 * empty it.
	 */
	public static ArrayList allCallLogs = new ArrayList();
	// 通话记录数据库查询键值
	private static String[] projection = { CallLog.Calls.NUMBER,
			CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE,
			CallLog.Calls.DURATION, CallLog.Calls.NEW, CallLog.Calls._ID };
	// 通话记录列表
	ArrayList callLogList = new ArrayList();
	// 通话记录搜索名称列表
	List searchNames = new ArrayList();
	// 通话记录搜索号码列表
	List searchNumbers = new ArrayList();
	// 通话记录列表请求处理句柄
	private CallLogListQueryHandler queryHandler;
	// 处理消息
	Handler handler = new CallLogHandler(this);
	/**
	 * Non-null only between onCreate and onDestroy, so the receiver is unregistered once.
	 */
	private CallLogsUpdateReceiver updateReceiver;

	ListView contactList;
	CallLogAdapter adapter;
	private CallLogSearchAdapter searchAdapter = null;
	private String searchText;

	private Button bottomKeyboardButton;
	private Button topLeftButton;
	private Button keyboardButton;
	private Button rightButton;

	KeyBoardActivity keyBoard;

	public static BottomActivity bottomActivity;

	public static KeyboardBottomActivity keyboardBottomActivity;

	boolean bottomVisible;

	EditText numberEdit;

	public CallLogActivity(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public CallLogActivity(Context context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * 绑定视图数据
	 */
	private void bindViews()
	{
		// Called from onFinishInflate, so each child view looked up here already exists.
		contactList = (ListView) findViewById(R.id.lv_calllog_contact);
		adapter = new CallLogAdapter(this, context, callLogList);
        contactList.setAdapter(adapter);

		contactList
				.setOnItemLongClickListener(new ItemLongClickListener(this));
        contactList.setOnItemClickListener(new ItemClickListener(this));
        contactList.setOnTouchListener(new ListTouchListener(this));
        emptyTextView = (TextView) findViewById(R.id.tv_call_logs_empty);
		silverView = findViewById(R.id.view_call_logs_silver);

		searchAdapter = new CallLogSearchAdapter(this, context);

		keyBoard = (KeyBoardActivity) findViewById(R.id.key_board);
		keyBoard.setKeypadVisibility(View.VISIBLE);
		numberEdit = (EditText) keyBoard
				.findViewById(R.id.et_keyboard_callnum);
		// The dialpad's number field starts empty, and onShow clears it again each time the screen
		// is shown.
		numberEdit.setText("");

		if (frameManager == null)
		{
			frameManager = FrameManager.getInstance(null);
		}
		// Marks the views as bound, so a repeated onFinishInflate does not wire new listeners.
		initialized = true;

		bottomVisible = true;
		bottomActivity = (BottomActivity) findViewById(R.id.ba_s_activity);
		// The plain bottom bar starts hidden and the keypad bar visible, the same state onShow
		// restores.
		bottomActivity.setVisibility(BottomActivity.INVISIBLE);
		bottomKeyboardButton = bottomActivity.getBtnKeyboard();
		bottomKeyboardButton.setVisibility(View.VISIBLE);
		bottomKeyboardButton.setOnClickListener(new ShowKeypadClickListener(
                this));

		keyboardBottomActivity = (KeyboardBottomActivity) findViewById(R.id.ba_activity);
		keyboardBottomActivity.setVisibility(View.VISIBLE);
		keyboardBottomActivity.showKeyBoardBtn(View.VISIBLE);
		topLeftButton = keyboardBottomActivity.getBtnTopLeft();
		rightButton = keyboardBottomActivity.getBtnRight();
		keyboardButton = keyboardBottomActivity.getBtnKeyboard();

		topLeftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);

		topLeftButton.setBackgroundResource(R.drawable.keyboarddown_selector);
		topLeftButton
				.setOnClickListener(new HideKeypadClickListener(this));

		keyboardButton.setBackgroundResource(R.drawable.keyboard_call_btn);
		keyboardButton.setOnClickListener(new CallNumberClickListener(
                this));

		rightButton
				.setOnClickListener(new DeleteOneClickListener(this));
		rightButton.setOnLongClickListener(new ButtonLongClickListener(
                this));
	}

	// 高亮显示号码或姓名
	final String getHtmlStr(String htmlSrc, String findText)
	{
		// Wraps only the first match. For example, htmlSrc "13800" with findText "80" gives index
		// 2, then 4. The result is prefix "13", the font tag around "80", then the suffix "0". An
		// empty findText matches at 0 and puts an empty font tag in front.
		String htmlDest;
		// 没有找到查找字段
		int index = htmlSrc.indexOf(findText);
		if (index == -1)
			htmlDest = htmlSrc;
		else
		{
			// 高亮显示的字段
			index += findText.length();
			// 高亮显示字符串前
			htmlDest = htmlSrc.substring(0, index - findText.length());
			// 连接高亮显示的字串
			htmlDest += "<font color='#4484DE'>" + findText + "</font>";
			// 连接高亮显示字符串后
			htmlDest += htmlSrc.substring(index, htmlSrc.length());
		}

		return htmlDest;
	}

	/**
	 * 查看详情
	 * 
	 * @param phonenum
	 * @param name
	 */
	final void viewDetail(String phonenum, String name)
	{
		// Opens UiHelper's call confirmation for this number and name.
		UiHelper.showCallConfirm(context, phonenum, name);
	}

	/**
	 * 添加搜索结果
	 * 
	 * @param text
	 * @param names
	 * @param numbers
	 */
	public void addSearchResult(String text, List names, List numbers)
	{
		// Copies into the existing lists, which searchAdapter was built around. The list keeps the
		// search adapter until showCallLogs sets the main adapter again.
		searchText = text;

		searchNames.clear();
		searchNames.addAll(names);
		searchNumbers.clear();
		searchNumbers.addAll(numbers);

		contactList.setAdapter(searchAdapter);
		searchAdapter.notifyDataSetChanged();

		// 显示通话记录联系人列表
		contactList.setVisibility(View.VISIBLE);
	}

	/**
	 * 清理通话记录
	 */
	public void clearCallLogs()
	{
		// Empties the instance lists and the shared static list. The adapters are not notified
		// here.
		if (callLogList != null)
		{
			callLogList.clear();
		}

		if (searchNames != null)
		{
			searchNames.clear();
		}

		if (searchNumbers != null)
		{
			searchNumbers.clear();
		}

		if (allCallLogs != null)
		{
			allCallLogs.clear();
		}
	}

	public KeyBoardActivity getKeyBoardActivity()
	{
		return keyBoard;
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void onCreate(Intent intent)
	{
		Logger.debug("CallLogActivity.onCreate...");

		// keyBoard is set in bindViews, so onCreate must run after inflation.
		keyBoard.onCreate(intent);

		updateReceiver = new CallLogsUpdateReceiver(this);
		// Registered on the held Context, and onDestroy unregisters from that same context.
		context.registerReceiver(updateReceiver, new IntentFilter(
				"android.intent.action.BDT_APP_UPDATE_CALLLOGS"));
		startQuery();
	}

	@Override
	public void onDestroy()
	{
		Logger.debug("CallLogActivity.onDestroy...");
		if (updateReceiver != null) {
			context.unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (!initialized)
		{
			bindViews();
		}
	}

	@Override
	public void onShow(Intent intent)
	{
		// Restores the visibility that bindViews sets and clears any number typed on the dialpad.
		keyBoard.setKeypadVisibility(View.VISIBLE);
		keyboardBottomActivity.setVisibility(View.VISIBLE);
		bottomActivity.setVisibility(BottomActivity.INVISIBLE);

		if (!CommonUtils.isEmpty(numberEdit.getText().toString()))
		{
			numberEdit.setText("");
		}
	}

	/**
	 * 为空提示
     */
	TextView emptyTextView;

	/**
	 * 为空提示
     */
	View silverView;

	/**
	 * 设置空提示状态
	 * 
	 * @param code
     */
	public void setEmptyPopout(int code)
	{
		// code is a View visibility constant, and it is applied to both the empty text and
		// silverView.
		emptyTextView.setVisibility(code);
		silverView.setVisibility(code);
	}

	/**
	 * 显示通话记录
     */
	public void showCallLogs()
	{
		Logger.debug("callLogActivity.showCallLogs-------");
		// 当通话记录列表不为空并且适配器不为NULL时作为通话记录列表显示,否则查询通话记录
		if ((callLogList != null) && (callLogList.size() > 0)
				&& (adapter != null))
		{
			setEmptyPopout(View.GONE);
			contactList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else
		{
			startQuery();
		}
	}

	/**
	 * 请求通话记录
     */
	public void startQuery()
	{
		Logger.debug("CallLog------------------->startQuery");
		// Both caches are emptied first, so the list holds nothing until the new rows arrive.
		if (callLogList != null)
		{
			callLogList.clear();
		}

		if (allCallLogs.size() > 0)
		{
			allCallLogs.clear();
		}

		// Created once and reused by later queries.
		if (queryHandler == null)
		{
			queryHandler = new CallLogListQueryHandler(this,
					context.getContentResolver());
		}

		HashMap callLogMap = new HashMap(7);
		callLogMap.put("ty", -1);
		// When CallConfig.defaultCallType is -1 the map gets the incoming icon. Otherwise it gets
		// a fixed text under "du" and the missed icon.
		if (-1 == CallConfig.defaultCallType)
		{
			callLogMap.put("ct", R.drawable.incoming_type);
		}
		else
		{
			callLogMap.put("du", "\u672a\u63a5\u6765\u7535");
			callLogMap.put("ct", R.drawable.missed_type);
		}

		StringBuffer buffer = new StringBuffer().append(CallLog.Calls.TYPE);
		// The query runs asynchronously, so callLogList stays empty until CallLogListQueryHandler
		// gets the rows. Rows sort by number, then newest first, so calls to one number are
		// adjacent.
		queryHandler.startQuery(4, null,
				CallLog.Calls.CONTENT_URI, projection, buffer.toString(), null,
				CallLog.Calls.NUMBER + "," + CallLog.Calls.DATE + " DESC");
	}
}
