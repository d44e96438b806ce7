/*
 * Dial-pad view that fills a phone-number field from on-screen buttons and starts call-log
 * searches. bindViews runs once from onFinishInflate: it sizes the keypad rows by screen size,
 * wires the eleven key buttons and the xianhao button, and uses a stored config value to decide
 * whether that button shows an animated hint. Button presses go through onClick to showNum, which
 * edits the field at the cursor or selection, and deleteOne removes text the same way.
 * searchCallLogs keeps a single CallLogSearchTask and replaces it with a new one once the old one
 * is no longer running.
 */
package com.zenreria.baidutong.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.background.CallLogSearchTask;
import com.zenreria.baidutong.ui.accountset.XianHaoActivity;
import com.zenreria.baidutong.ui.call.CallLogActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

/**
 * 拨号键盘
 * */
public class KeyBoardActivity extends BaseLinearLayout implements View.OnClickListener {
	private Context context;
	private boolean viewsBound;
	EditText callNumEdit;
	/**
	 * The add-contact button plus digits 0 to 9. Each gets this view as its click listener, and
	 * onClick sends every id except the add button to showNum, which inserts the button's text.
	 */
	private int[] keyButtonIds = { R.id.btn_keyboard_add, R.id.btn_keyboard_0,
			R.id.btn_keyboard_1, R.id.btn_keyboard_2, R.id.btn_keyboard_3,
			R.id.btn_keyboard_4, R.id.btn_keyboard_5, R.id.btn_keyboard_6,
			R.id.btn_keyboard_7, R.id.btn_keyboard_8, R.id.btn_keyboard_9 };
	/**
	 * Static, so the latest keyword is shared across instances. searchCallLogs writes it just
	 * before a task is started.
	 */
	public static String  searchKeyword;
	private Button xianhaoButton;
	private RelativeLayout xianhaoLayout;
	AnimationDrawable xianhaoAnimation;
	boolean searchDone;
	private CallLogSearchTask searchTask;
	private SearchResultHandler searchCallback = new SearchResultHandler(this);
	CallLogActivity callLogActivity;
	FrameManager frameManager;
	private LinearLayout allNumLayout;
	private LinearLayout numLayout;
	private String xianhaoAnimValue;

	public KeyBoardActivity(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor inflates the layout. The one-argument constructor leaves the view
	 * without children, so bindViews would find none of its ids.
	 */
	public KeyBoardActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.keyboard, this, true);

	}
	Handler handler = new KeyBoardSearchHandler(
			this);

	private void bindViews() {
		if (frameManager == null) {
			frameManager =  FrameManager.getInstance(null);
		}
		allNumLayout = ((LinearLayout) findViewById(R.id.ll_keyboard_all_num));
		numLayout = ((LinearLayout) findViewById(R.id.ll_keyboard_num));

		viewsBound = true;

		LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams)allNumLayout.getLayoutParams();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)numLayout.getLayoutParams();
		// Rows keep their layout heights unless a bucket matches. Heights of 1184 and above share
		// 610 and 500 pixels. For example, a 540x960 screen fails both height tests and the 640
		// width test, so it lands on 400 and 330 pixels.
		if (frameManager.getScreenHeight() >= 1279) {
			layoutParams0.height = 610;
			layoutParams.height = 500;
		} else if (frameManager.getScreenHeight() >= 1184) {
			layoutParams0.height = 610;
			layoutParams.height = 500;
		} else if(frameManager.getScreenWidth() >=  640){
			layoutParams0.height = 520;
			layoutParams.height = 425;
		}else if(frameManager.getScreenWidth() >=  480){
			layoutParams0.height = 400;
			layoutParams.height = 330;
		}
		allNumLayout.setLayoutParams(layoutParams0);
		numLayout.setLayoutParams(layoutParams);


		for (int i = 0; i < keyButtonIds.length; i++) {
			findViewById(keyButtonIds[i]).setOnClickListener(this);

		}
		callNumEdit =  (EditText) findViewById(R.id.et_keyboard_callnum);
		// TYPE_NULL keeps the system soft keyboard from opening for this field, so text arrives
		// only through showNum and deleteOne.
		callNumEdit.setInputType(InputType.TYPE_NULL);
		callNumEdit.setOnTouchListener(new KeyBoardTouchListener(this));
		callNumEdit.addTextChangedListener(new PhoneNumberTextWatcher(this));
		xianhaoButton = (Button) findViewById(R.id.btn_keyboard_xianhao);
		xianhaoLayout = (RelativeLayout) findViewById(R.id.rl_keyboard_xianhao);

		ConfigDao configDao = new ConfigDao(this.context);
		xianhaoAnimValue = configDao.getConfig("XIANHAO_ANIM");

		// 未设置过时显示动画提示
		if(!CommonUtils.isEmpty(xianhaoAnimValue)){
			// Once onClick has stored XIANHAO_ANIM, later binds use the static selector instead of
			// the animated hint.
			xianhaoButton.setBackgroundResource(R.drawable.xianhao_selector);
		}else{
			xianhaoButton.setBackgroundResource(R.anim.xianhao_set_anim);
		}

		xianhaoButton.setOnClickListener(this);
		xianhaoLayout.setOnClickListener(this);

		Drawable xianhaoDrawable = xianhaoButton.getBackground();
		if (xianhaoDrawable instanceof AnimationDrawable) {
			xianhaoAnimation = (AnimationDrawable) xianhaoDrawable;
		}
		// An AnimationDrawable cannot run before its view is attached, so XianhaoAnimStarter is
		// posted to the button's queue. The focus listener is attached only when there is no
		// animation.
		if (xianhaoAnimation != null) {
			xianhaoButton.post(new XianhaoAnimStarter(this)
			);

		} else {
			xianhaoAnimation = null;
			callNumEdit.setOnFocusChangeListener(new KeyBoardFocusListener(this));
		}
	}

	public static boolean searchRequested;

	/**
	 * Blank keywords are ignored. With no task yet, one is created. While a task is RUNNING and
	 * searchDone is false, only searchRequested is raised. Otherwise the old task is cancelled and
	 * replaced, because an AsyncTask instance can execute only once. The task receives only an
	 * empty string; the keyword is in searchKeyword.
	 */
	final void searchCallLogs(String keyword) {
		if(CommonUtils.isBlank(keyword)){

			return;
		}
		searchKeyword = null;
		searchKeyword = keyword;
		if (searchTask == null) {
			Logger.debug("searching-----------------first");
			searchRequested = false;
			searchDone = false;

			searchTask = new CallLogSearchTask(context, searchCallback);
			searchTask.execute(new String[] {""});
		}else {
			if (searchTask.getStatus() == AsyncTask.Status.RUNNING
					&& (!searchDone)) {
				searchRequested = true;
				Logger.debug("searching-----------------RUNNING");
			} else {
				Logger.debug("searching-----------------done");
				searchRequested = false;
				searchTask.cancel(true);
				searchDone = false;
				searchTask = null;

				searchTask = new CallLogSearchTask(context, searchCallback);

				searchTask.execute(new String[] {""});
			}
		}

	}

	/**
	 * With a collapsed cursor, the digit is inserted at that position. A selection in either
	 * direction is replaced by the digit, and the cursor is placed after it.
	 */
	private void showNum(Button btn) {
		callNumEdit.setCursorVisible(true);

		int index = callNumEdit.getSelectionStart();
		int index_temp = callNumEdit.getSelectionEnd();

		if (index == index_temp) {
			if (index == 0 && index_temp == 0) {
				callNumEdit.getText().insert(0, btn.getText().toString());
			} else {
				callNumEdit.getText().insert(index, btn.getText().toString());
			}

			if (callNumEdit.isFocused()
					&& callNumEdit.isInputMethodTarget()) {
				index = index + 1;
				// The advanced cursor is capped at 15. For example, inserting at position 15 gives
				// 16, which is set back to 15.
				if (index == 16) {
					index = 15;
				}
				callNumEdit.setSelection(index);
			}

		//光标被拖动后的插入
		} else if (index < index_temp) {

			callNumEdit.getText().delete(index, index_temp);//清空(不包含未端光标)
			callNumEdit.getText().insert(index, btn.getText().toString());
			callNumEdit.setSelection(index + 1);

		} else if (index_temp < index) {//最终光标在未尾的右拖动到首位.

			// For a backward selection, whose end lies before its start, the same replacement is
			// done using the smaller end as the start.
			callNumEdit.getText().delete(index_temp, index);//清空(不包含未端光标)
			callNumEdit.getText().insert(index_temp, btn.getText().toString());
			callNumEdit.setSelection(index_temp + 1);
		}

	}
	/**
	 * Does nothing on empty text or when the cursor sits at position 0. After the XOR swap, index
	 * holds the larger bound and index_temp the smaller. A collapsed cursor removes the character
	 * before it: "13800" with the cursor at 3 becomes "1300" with the cursor at 2. A selection is
	 * removed whole, and the cursor moves to its start, clamped to the new length.
	 */
	public void deleteOne() {
		CharSequence text = callNumEdit.getText();
		if (text != null && text.length() > 0) {
			int index = callNumEdit.getSelectionStart();// 返回开始位置
			int index_temp = callNumEdit.getSelectionEnd();// 返回结束位置
			if (index == 0 && index_temp == 0) {
				return;
			} else {
				if (index <= index_temp) {
					index = index ^ index_temp;
					index_temp = index ^ index_temp;
					index = index ^ index_temp;
				}
				Logger.debug(index_temp + "--------------->" + index);
				StringBuffer sb = new StringBuffer(callNumEdit.getText());
				if (index_temp == index) {
					index_temp = index_temp - 1;
					sb.delete(index_temp, index);
				} else {
					sb.delete(index_temp, index);// 当拖动到开始以后按删除但未端光标处仍有字符的处理
				}
				// The cursor is hidden once the field has been emptied and shown again while text
				// remains.
				if (sb.length() == 0) {
					callNumEdit.setCursorVisible(false);
				} else {
					callNumEdit.setCursorVisible(true);
				}
				callNumEdit.setText(sb.toString());
				int len = sb.length();
				if (index_temp > len) {
					index_temp = len;
				}

				callNumEdit.setSelection(index_temp);

			}

		}
	}
	public void setKeypadVisibility(int visibility) {

		// Visibility is set only when it differs from the current value.
		if (allNumLayout.getVisibility()!= visibility) {

			allNumLayout.setVisibility(visibility);

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_keyboard_add://添加联系人
			// Add-contact switches FrameManager to frame 3.
			frameManager.switchFrame(3);
			break;

		case R.id.rl_keyboard_xianhao:
		case R.id.btn_keyboard_xianhao:
			xianhaoButton.setBackgroundResource(R.drawable.xianhao_selector);
			ConfigDao configDao = new ConfigDao(this.context);
			// Storing any non-empty value here stops bindViews from showing the animated hint
			// again.
			configDao.setConfig("XIANHAO_ANIM", "bailetong");
			configDao.close();
			UiHelper.startActivityAndFinish(context,
					XianHaoActivity.class, null,false);
			break;
		default:
			if(view instanceof Button){
				showNum((Button)view);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Clearing the flag lets the next onFinishInflate bind the views again.
		viewsBound = false;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (!viewsBound) {
			bindViews();
			// bindViews has already set frameManager on this path, so onCreate's null branch is
			// skipped and the keypad is not hidden.
			onCreate(null);
		}

	}
	@Override
	public void onCreate(Intent data) {
		// setKeypadVisibility runs only when no FrameManager was held yet.
		if(frameManager == null){
			frameManager =  FrameManager.getInstance(null);

			setKeypadVisibility(View.GONE);
		}
		// Screens taller than 900 pixels get a 2-pixel bottom margin under the keypad.
		if(frameManager != null && frameManager.getScreenHeight() > 900){
			LayoutParams layoutParams = (LayoutParams) allNumLayout.getLayoutParams();

			layoutParams.bottomMargin = 2;

			allNumLayout.setLayoutParams(layoutParams);
		}
	}
	@Override
	public void onShow(Intent data) {
	}
}
