/*
 * Shows a help page of eleven collapsible sections that act as an accordion, plus inline links
 * that open other screens or a customer-service call dialog. onCreate stores each section's header
 * row, content panel and status icon in three parallel arrays and tags every header with its
 * index. That tag lets onClick map a tapped RelativeLayout back to the matching panel and icon.
 * Any other click is routed by view id: back closes the screen, the register, invite and feedback
 * links replace this screen with their target, and the two service links open the call dialog,
 * which first needs a logged-in phone number.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.RegisterActivity;
import com.zenreria.baidutong.ui.call.InviteActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;
import com.zenreria.baidutong.config.SessionState;

//帮助界面
public class HelpActivity extends Activity implements OnClickListener{
	//帮助界面的底侧栏
	private BottomActivity bottomBar;	

	/**
	 * Section content panels; index i matches rowLayouts[i] and statusIcons[i], and that index is
	 * the tag set on the header row.
	 */
	private LinearLayout[] contentLayouts;
	private boolean initialized;
	FrameManager frameManager;
	/**
	 * Expand/collapse indicator for each section: help_hide while the section is open, help_show
	 * while it is closed.
	 */
	private ImageView[] statusIcons;
	
	private RelativeLayout[] rowLayouts;
	
	/**
	 * With no phone number in the session this shows the login prompt instead of the dialog.
	 * Otherwise it inflates the shared dialog layout, fills both message lines, makes the No
	 * button visible and gives the dialog to the close, No and Yes listeners. Any exception during
	 * setup is logged rather than thrown, so the help screen stays open without a dialog.
	 */
	private void showServiceDialog(){
		try{
			//如果帐号没有初始化，提示登陆账号。
			if(CommonUtils.isEmpty(SessionState.phoneNumber)){
				UiHelper.showLoginPrompt(this, this, true);
			}else{
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				RelativeLayout contentView = (RelativeLayout)inflater.inflate(R.layout.my_dialog, null);
				TextView textView = (TextView)contentView.findViewById(R.id.tvMessage);
				textView.setText("您现在要给我们客服打电话么？");
				TextView textView2 = (TextView)contentView.findViewById(R.id.tvMessage2);
				textView2.setText("000000000000");
				textView2.setVisibility(View.VISIBLE);
				final Dialog dialog =new Dialog(this,R.style.FullHeightDialog);
				dialog.setContentView(contentView);
				dialog.show();
				final View closeView = contentView.findViewById(R.id.ivClose);
				closeView.setOnClickListener(new CancelDialogOnClick(this, dialog));
				final View noButton = contentView.findViewById(R.id.btnNo);
				noButton.setVisibility(View.VISIBLE);
				noButton.setOnClickListener(new CancelDialogOnNoClick(this, dialog));
				final View yesButton = contentView.findViewById(R.id.btnYes);
				yesButton.setOnClickListener(new CustomerServiceCallListener(this, dialog));
			}
		}catch(Exception e){
			Logger.error(getClass(), e);
		}
	}

	@Override
	public void onClick(View v) {
		// Header rows are recognised by their type; their Integer tag, set in onCreate, is the
		// section index.
		if(v instanceof RelativeLayout){
			int index = (Integer)v.getTag();
			// Opening a section closes every other one, so at most one panel is visible at a time.
			// Example: with section 2 open, tapping header 5 shows panel 5 with help_hide, and
			// panels 0-4 and 6-10, including 2, become GONE with help_show.
			if(contentLayouts[index].getVisibility() == View.GONE){
				statusIcons[index].setBackgroundResource(R.drawable.help_hide);
				contentLayouts[index].setVisibility(View.VISIBLE);
				for(int i=0, len = contentLayouts.length; i<len; i++){
					if(i!=index){
						contentLayouts[i].setVisibility(View.GONE);
						statusIcons[i].setBackgroundResource(R.drawable.help_show);
					}
				}
			}else if(contentLayouts[index].getVisibility() == View.VISIBLE){
				contentLayouts[index].setVisibility(View.GONE);
				statusIcons[index].setBackgroundResource(R.drawable.help_show);
			}
		}else{
			// tvContext5 and tvContext84 both lead to the same call dialog.
			switch(v.getId()){
				case R.id.btn_back:
					finish();
					break;
				case R.id.tvContext5:
					showServiceDialog();
					break;
			//注册送
				case R.id.tvContext7:
					UiHelper.startActivityAndFinish(this,RegisterActivity.class, null, true);
				break;
			//邀请好友送
				case R.id.tvContext72:
					UiHelper.startActivityAndFinish(this,InviteActivity.class, null, true);
				break;
			//意见反馈送 
				case R.id.tvContext73:
					UiHelper.startActivityAndFinish(this,SuggestionSActivity.class, null, true);
					finish();
				break;
				case R.id.tvContext84:
					showServiceDialog();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.help);
		if(!initialized){
			frameManager = FrameManager.getInstance(null);
			bottomBar = (BottomActivity)findViewById(R.id.account_bottom);
			bottomBar.getBtnTopLeft().setOnClickListener(this);
			//初始化UI
			int[]rowIds = new int[]{R.id.rlTitle_1, R.id.rlTitle_2, R.id.rlTitle_3, R.id.rlTitle_4,
					R.id.rlTitle_5, R.id.rlTitle_6, R.id.rlTitle_7, R.id.rlTitle_8, R.id.rlTitle_9, R.id.rlTitle_10, R.id.rlTitle_11};
			int[]contentIds = new int[]{R.id.llContext_1, R.id.llContext_2, R.id.llContext_3, R.id.llContext_4,
					R.id.llContext_5, R.id.llContext_6, R.id.llContext_7, R.id.llContext_8, R.id.llContext_9, R.id.llContext_10, R.id.llContext_11};
			int[]statusIds = new int[]{R.id.ivStatus1, R.id.ivStatus2, R.id.ivStatus3, R.id.ivStatus4,
					R.id.ivStatus5, R.id.ivStatus6, R.id.ivStatus7, R.id.ivStatus8, R.id.ivStatus9, R.id.ivStatus10, R.id.ivStatus11};
			rowLayouts = new RelativeLayout[rowIds.length];
			contentLayouts = new LinearLayout[rowIds.length];
			statusIcons = new ImageView[rowIds.length];
			for(int i=0, len = rowIds.length; i<len; i++){
				rowLayouts[i] = (RelativeLayout)findViewById(rowIds[i]);
				rowLayouts[i].setOnClickListener(this);
				rowLayouts[i].setTag(i);
				contentLayouts[i] = (LinearLayout)findViewById(contentIds[i]);
				statusIcons[i] = (ImageView)findViewById(statusIds[i]);
			}
			
			//客服
			TextView tvContext5 = (TextView)findViewById(R.id.tvContext5);
			// Html.fromHtml renders the coloured, underlined link text, but the whole TextView is
			// the click target, not just the link span.
			tvContext5.setText(Html.fromHtml("部分时间段由于网络原因可能到账显示会出现延时，可过几分钟后再刷新“我的百乐通”页，如果依然没有到账，请及时联系我们百乐通客服 <font color='#61B80C'><u>免费客服</u></font>"));
			tvContext5.setOnClickListener(this);
			tvContext5.setClickable(true);
			
			//注册
			TextView tvContext7 = (TextView)findViewById(R.id.tvContext7);
			tvContext7.setText(Html.fromHtml("1）\t<font color='#61B80C'><u>注册</u></font>，新用户注册可获1-60元话费赠送;"));
			tvContext7.setClickable(true);
			tvContext7.setOnClickListener(this);
			
			//邀请
			TextView tvContext72 = (TextView)findViewById(R.id.tvContext72);
			tvContext72.setText(Html.fromHtml("2）\t<font color='#61B80C'><u>邀请好友</u></font>，成功邀请一个好友，好友拨打电话超过60秒，您可获得1元话费。如果好友首次充值成功，您再获5元话费。多邀多送喔！"));
			tvContext72.setOnClickListener(this);
			tvContext72.setClickable(true);
			//意见反馈
			TextView tvContext73 = (TextView)findViewById(R.id.tvContext73);
			tvContext73.setText(Html.fromHtml("3）\t<font color='#61B80C'><u>意见反馈</u></font>，说出您的宝贵意见，让我们做得更好。意见一经采纳，最高获赠600分钟话费。"));
			tvContext73.setOnClickListener(this);
			tvContext73.setClickable(true);
			
			//故障排除
			TextView tvContext84 = (TextView)findViewById(R.id.tvContext84);
			tvContext84.setText(Html.fromHtml("4）\t如果排除以上问题，仍不能登录，请您联系百乐通<font color='#61B80C'><u>免费客服</u></font>"));
			tvContext84.setOnClickListener(this);
			tvContext84.setClickable(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("HelpAcitvity------->onKeyDown");
		// Back finishes the activity directly and reports the key as not consumed; every other key
		// gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("HelpAcitvity-------->onResume");
	}
	
}
