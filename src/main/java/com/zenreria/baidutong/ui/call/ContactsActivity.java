/*
 * Shows the address book as a list with a search field and a letter index bar, filled by a
 * ContactsLoadTask that onCreate starts once findViews has bound the widgets. Long taps pass
 * through getSelectedItem, which filters out unusable rows, to showNumbers, and showInviteNumber
 * offers the same kind of picker for invitations. The entry's lastName is the key handed to the
 * contact lookups and its firstName is the name shown. contactList holds the full data set, and
 * showAll copies it back into the adapter.
 */
package com.zenreria.baidutong.ui.call;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.ui.BaseRelativeLayout;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.ContactUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Item taps on the list go to a ContactItemClickListener set in findViews, not to this class's
 * onItemClick; long taps, scrolling and letter-bar touches do arrive here.
 */
public class ContactsActivity extends BaseRelativeLayout implements
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	Context context;
	private TextView titleView;
	private EditText searchEditText;
	private BottomActivity bottomActivity;
	Handler progressHandler;
	
	ContactLetter letterBar;
	private TextView curLetterLabel;
	private ImageView imageView;
	private LinearLayout curLetterLayout;
	ListView listView;
	ContactsAdapter adapter;
	/**
	 * Full contact data; showAll gives the adapter a shallow copy, so the adapter never holds this
	 * list object itself.
	 */
	ArrayList contactList = new ArrayList();
	public List selectedList = new ArrayList();
	private ProgressBar progressBar;
	//查询任务
	private ContactsLoadTask queryTask;
	
	
	/**
	 * Constructor
	 */
	public ContactsActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public ContactsActivity(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * With more than one entry, each entry's text becomes a dialog item in list order, and
	 * ListDialogClickListener receives the same list so a tapped index maps back to its entry. A
	 * null list or a single entry shows nothing.
	 */
	private void beforeCallEditNum(ArrayList choosePhoneNumList){
		Logger.log("before call to edit num.");
		String title = "选择号码";
		if(choosePhoneNumList != null){
			int size = choosePhoneNumList.size();
			if(size == 1){
				ContactEntry entry = (ContactEntry)choosePhoneNumList.get(0);
				if(entry == null){
				}
			}else{
				final String[] items = new String[size];
				for(int i = 0;i< size;i++){
					ContactEntry entry = (ContactEntry)choosePhoneNumList.get(i);
					items[i] = entry.text;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(title);
				builder.setIcon(R.drawable.dialogicon);
				builder.setItems(items, new ListDialogClickListener(this,choosePhoneNumList));
				builder.create().show();
			}
		}
	}
	
	private void findViews() {
		// get components
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		TextView emptyView = (TextView) findViewById(R.id.tv_empty);
		titleView = (TextView) findViewById(R.id.tv_head);
		titleView.setText("通讯录");
		listView = (ListView) findViewById(R.id.contacts_lv);
		listView.setLongClickable(true);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new ContactItemClickListener(this)); 
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);
		letterBar = (ContactLetter) findViewById(R.id.tv_letters);
		curLetterLabel = (TextView) findViewById(R.id.tv_curletters);
		imageView = (ImageView)findViewById(R.id.iv_image);
		curLetterLayout = (LinearLayout) findViewById(R.id.ll_curletters);
		letterBar.setOnTouchListener(this);
		// titleView is rebound here to the top title view; the text set above stays on tv_head.
		titleView = (TextView) findViewById(R.id.tv_top_title);
		
		searchEditText = (EditText) findViewById(R.id.ev_search);
		searchEditText.addTextChangedListener(new ContactSearchWatcher(this));
		bottomActivity = (BottomActivity)findViewById(R.id.ba_activity);
		bottomActivity.showKeyBoardBtn(View.GONE);
		bottomActivity.setKeyBoardListener(new ContactsListener(this));
	}
	
	/**
	 * Retrieve the selected ContactEntry
	 */
	final ContactEntry getSelectedItem(int position) {
		if (adapter == null) {
			return null;
		}
		Object item = adapter.getItem(position);
		if (!(item instanceof ContactEntry)) {
			return null;
		}
		ContactEntry entry = (ContactEntry) item;
		if (entry.repeatCount == 1) {
			return null;
		}
		if (!CommonUtils.isEmpty(entry.lastName) && !CommonUtils.isEmpty(entry.firstName)) {
			return entry;
		} else {
			String message = "抱歉, 无法获取联系人的唯一标识,请稍候重试!";
			UiHelper.showWarningDialog(getContext(),message);
			return null;
		}
	}
	
	/**
	 * To send invitation to the contact.
	 */
	final void inviteUser(ContactEntry entry) {
		Logger.log("---inviteUser---------->");
		// firstName goes to the task's constructor and lastName is the single execute parameter.
		new ContactPhoneQueryTask(this, this, entry.firstName)
				.execute(new String[] {entry.lastName});
	}
	
	/**
	 * type is a View visibility constant such as View.GONE; calls made before findViews binds the
	 * bar are ignored.
	 */
	final synchronized void setProgressBarType(int type) {		
		if(progressBar!=null) {
			progressBar.setVisibility(type);
		}
	}
	
	final void showAll() {
		Logger.log("showAll------------------------>");
		// Nothing is shown until both the adapter and the loaded list exist.
		if (adapter == null || contactList == null) {
			return;
		}
		adapter.setItems((ArrayList)contactList.clone());
		adapter.notifyDataSetChanged();
	}
	
	final void showNumbers(final ContactEntry entry) {
		// A row with this fixed text first gets the SIM call dialog and then still continues
		// through the lookup below.
		if(entry.text.equals("075500000000")){
			UiHelper.showSimCallDialog(context,"075500000000");
		}
		
		ArrayList entries = ContactUtils.queryPhoneEntries(
				entry.lastName, getContext());
		// No result or an empty result ends here. Exactly one number goes straight to call
		// confirmation with the row's own text and firstName. Two or more open a picker whose
		// numbers array follows the order of entries, so the index ContactsDialogClickListener
		// receives for row i matches entries.get(i).
		if (entries == null) {
			return;
		}
		int size = entries.size();
		if (size == 0) {
			return;
		}
		if (size == 1) {
			UiHelper.showCallConfirm(context,entry.text,entry.firstName);
		} else {
			String[] numbers = new String[size];
			for (int i = 0; i < size; i++) {
				ContactEntry sEntry = (ContactEntry) entries.get(i);
				numbers[i] = sEntry.text;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());			
			// Set before the dialog shows, so it holds this contact's name while a number is being
			// picked.
			selectedName = entry.firstName;
			builder.setTitle(selectedName);
			builder.setIcon(R.drawable.dialogicon);
			
			builder.setAdapter(new CallNumberAdapter(this,entries,getContext()), new ContactsDialogClickListener(this,numbers));
			builder.create().show();
		}
	} 
	
	String selectedName; 
	
	
	
	/**
	 * Start async task to get contact asynchronously
	 */
	private void startQuery() { 
		Logger.log("startQuery------------------>");
		if (queryTask != null
				&& queryTask.getStatus() == AsyncTask.Status.RUNNING) {
			queryTask.cancel(true);
		}
		queryTask = null;
		queryTask = new ContactsLoadTask(this);
		queryTask.execute("all");		
	}
	
	/**
	 * True when the string has only ASCII letters and spaces: "zhang san" gives true, "zhang3"
	 * false, and the empty string matches because of the * quantifier.
	 */
	public boolean isPinYin(String str) {
		String regex = "[ a-zA-Z]*";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0: {
			searchEditText.setText("");
			showAll();
			break;
		}
		case 1:{
			UiHelper.startCallWaiting("075500000000","示例客服",getContext());
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final ContactEntry item = getSelectedItem(position);
		if(item!=null){
			UiHelper.showCallConfirm(context,item.text,item.firstName);
		}
	}
	
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		final ContactEntry item = getSelectedItem(position);
		if(item!=null){
			showNumbers(item);
		}
		// Returning false reports the long click as not consumed.
		return false;
	}
	
	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void onCreate(Intent intent) {

		Logger.log("CallLogActivity.onCreate...");
		// The handler is created only once, so a repeated onCreate keeps the same instance.
		if (progressHandler == null) {
			progressHandler = new ContactsProgressHandler(this);
		}
		this.findViews();
		this.startQuery();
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
						int pos = adapter.getPosition(ContactLetter.letters[i]);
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
	
	/**
	 * Numbers are fetched by lastName; null or empty ends quietly, one number invites at once
	 * through inviteUser, and several open a picker that hands the entry and the same number list
	 * to InviteNumberSelectListener.
	 */
	public void showInviteNumber(final ContactEntry entry){
		ArrayList numbers = ContactUtils.queryPhoneNumbers(entry.lastName,
				getContext());
		if (numbers == null) {
			return;
		}
		int size = numbers.size();
		if (size == 0) {
			return;
		}
		if (size == 1) {
			inviteUser(entry);
		} else {
			String[] numberArray = new String[size];
			for (int i = 0; i < size; i++) {
				String number = (String)numbers.get(i);
				numberArray[i] = number;
			}
			String title = "选择邀请号码";
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(title);
			builder.setIcon(R.drawable.dialogicon);
			builder.setAdapter(new InviteNumberAdapter(this,numbers,getContext()), new InviteNumberSelectListener(this,entry,numbers));
			builder.create().show();
		}
	}
	
	@Override
	public void onShow(Intent intent) {
	}

}
