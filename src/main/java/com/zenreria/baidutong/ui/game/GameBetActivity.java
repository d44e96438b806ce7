/*
 * Runs the bet page of a number game: the user taps one of 16 blue balls, enters a coin amount and
 * confirms it in a dialog before placeBet sends the bet. onCreate wires the ball buttons, the bet
 * button, the pull-to-refresh view and the bottom bar, shows the cached coin balance, then calls
 * loadAccount and loadPeriod to fetch the balance and the latest period from the server. Selection
 * state lives in ballSelected, selectedNumber and selectedBall, which the tap handler writes and
 * placeBet reads. An accelerometer listener, a shake animation and a vibrator are also set up; the
 * listener is registered in onResume and removed in onPause and onStop.
 */
package com.zenreria.baidutong.ui.game;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.ui.ActionCallback;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.ui.PullToRefreshView;
import com.zenreria.baidutong.ui.SimpleCallback;
import com.zenreria.baidutong.ui.TipsActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameBetActivity extends Activity implements
		View.OnClickListener, ActionCallback, SimpleCallback {

	// 震动、摇动相关的属性及方法
	Vibrator vibrator;
	protected Animation shakeAnimation;	// 摇奖图片的动画
	private SensorManager sensorManager;
	private SensorEventListener shakeListener = new GameSensorListener(this);

	private boolean initialized;		// 页面组件是否已初始化
	private BottomActivity bottomBar;	// 下方导航条
	/**
	 * Set by a ball tap or by markBallSelected; the bet button opens no dialog until it is true.
	 */
	boolean ballSelected;				// 是否已选择了蓝球

	private ScrollView scrollView;		// 包含蓝球列表的滚动视图
	PullToRefreshView refreshView;		// 滚动视图的刷新组件
	
	private Button betButton;			// 投注按钮
	private ImageView lotteryButton;	// 开奖按钮
	private ImageView playWayButton;	// 玩法按钮
	ImageView shakeImage;				// 摇奖图片
	Dialog dialog;						// 对话框
	EditText betInput;					// 投注数量输入框

	TextView oddsText;			// 赔率文本视图
	TextView lebiText;			// 乐币数量文本视图
	TextView periodText;		// 期数文本视图
	TextView endTimeText;		// 截止时间文本视图
	Button selectedBall;		// 当前选中的蓝球

	/**
	 * Ball number from 1 to 16, equal to the tapped button's index in ballButtonIds plus one; 0
	 * means no ball has been picked yet.
	 */
	int selectedNumber = 0;		// 当前选中的蓝球编号
	/**
	 * Overwritten by every successful parse of the input, even when a later check rejects the bet.
	 */
	private int betAmount = 10;	// 需投注的乐币数量
	private float predictedWin = 20.0f;	// 预期可获得的乐币数量
	/**
	 * Multiplies the bet amount to give predictedWin, so a bet of 30 gives 240.0.
	 */
	float oddsMultiplier = 8;	// 投注的赔率

	private String loadingPeriodText="正在获取当前期数...";// 加载期数的提示文字
	String shakenBall;		// 摇一摇选中的蓝球号码

	String[] ballNumbers = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16" };
	/**
	 * ballButtonIds[i] is the button for ball number i + 1, so ballButtonIds and ballNumbers both
	 * hold 16 entries in the same order.
	 */
	int[] ballButtonIds = { R.id.gamebtn_num1, R.id.gamebtn_num2, R.id.gamebtn_num3, R.id.gamebtn_num4, R.id.gamebtn_num5, R.id.gamebtn_num6, R.id.gamebtn_num7, R.id.gamebtn_num8, R.id.gamebtn_num9, R.id.gamebtn_num10, R.id.gamebtn_num11, R.id.gamebtn_num12, R.id.gamebtn_num13, R.id.gamebtn_num14, R.id.gamebtn_num15, R.id.gamebtn_num16 };
	
	/** 加载最近一期的游戏信息，参数为加载提示文字，可为 null */
	private void loadPeriod(String loadingMessage) {
		// Sends Limit "1" with the phone number as body; RecentInfoTask receives loadingMessage,
		// which is null when a pull refresh triggers the reload.
		RequestData request = new RequestData();
		request.setBody(SessionState.phoneNumber);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Limit", "1"));
		request.setParams(nameValuePairs);
		RecentInfoTask recentInfoTask = new RecentInfoTask(this, loadingMessage);
		recentInfoTask.execute(new RequestData[]{request});
	}

	/** 加载账户信息，显示乐币信息 */
	final void loadAccount() {
		RequestData request = new RequestData();
		request.setBody(SessionState.phoneNumber);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Phone",SessionState.phoneNumber));
		request.setParams(nameValuePairs);
		// Runs from onCreate right after the cached balance is drawn.
		RefreshCoinTask refreshCoinTask = new RefreshCoinTask(this);
		refreshCoinTask.execute(request);
	}

	/** 标记已选择蓝球 */
	static boolean markBallSelected(GameBetActivity activity) {
		activity.ballSelected = true;
		return true;
	}

	/** 提交投注请求 */
	static void placeBet(GameBetActivity activity) {
		RequestData request = new RequestData();
		request.setBody(SessionState.phoneNumber);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		nameValuePairs.add(new BasicNameValuePair("App", "1"));
		// The ball number is sent without the zero padding used in the dialog, so ball 7 goes out
		// as "7".
		nameValuePairs.add(new BasicNameValuePair("BlueBall", "" + activity.selectedNumber));
		// CoinNum is read again from the input field rather than taken from betAmount.
		nameValuePairs.add(new BasicNameValuePair("CoinNum", activity.betInput.getText().toString()));
		request.setParams(nameValuePairs);
		// A new task is made for each bet, because an AsyncTask runs only once; "正在投注..." is
		// passed in as its loading text.
		BetTask betTask = new BetTask(activity, "正在投注...");
		betTask.execute(new RequestData[]{request});
	}

	/** 显示乐币不足的对话框 */
	static void showNoCoinDialog(GameBetActivity activity) {
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) layoutInflater
				.inflate(R.layout.my_dialog, null);
		TextView title = (TextView) layout
				.findViewById(R.id.textView1);
		title.setText("乐币不足");
		TextView contentText = (TextView) layout
				.findViewById(R.id.tvMessage);
		contentText.setText("赶紧购买乐币，赢大奖");
		Button btn = (Button) layout
				.findViewById(R.id.btnYes);
		Button btnNo = (Button) layout
				.findViewById(R.id.btnNo);
		// This dialog shows both buttons and the close icon, each with its own listener below: buy
		// coins, dismiss, and close.
		btnNo.setVisibility(View.VISIBLE);
		ImageView cancelButton = (ImageView) layout
				.findViewById(R.id.ivClose);
		cancelButton.setVisibility(View.VISIBLE);
		activity.dialog = new Dialog(activity,
				R.style.FullHeightDialog);
		activity.dialog.setContentView(layout);
		btn.setText("购买乐币");
		btnNo.setText("我知道了");
		activity.dialog.show();

		cancelButton.setOnClickListener(new BetCloseListener(activity));
		btn.setOnClickListener(new OpenExchangeListener(activity));
		btnNo.setOnClickListener(new BetDismissListener(activity));
	}

	@Override
	public final void onDone() {
		// A zero delay still queues FooterRefreshRunnable on the UI thread, so it runs after the
		// current callback returns.
		refreshView.postDelayed(new FooterRefreshRunnable(this), 0L);
	}

	/** 刷新时重新加载期数信息 */
	@Override
	public final void onComplete() {
		// Passes null, so the reload carries no loading message.
		loadPeriod(null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_gamebet:  //下注
			// Checks run in order: blank input, a whole number that fits an int, ball chosen, at
			// least 10, multiple of 10. Each failure shows a single toast and opens no dialog.
			if (CommonUtils.isBlank(this.betInput.getText().toString())
					) {
				UiHelper.showToast(this, "亲，投注乐币数不能为空！");
			} else {
				try {
					// Text that is not a whole number, such as "abc", or a value past int range,
					// such as "3000000000", throws; the toast shows and the break leaves the
					// switch.
					this.betAmount = Integer.parseInt(this.betInput.getText()
							.toString());
				} catch (NumberFormatException e) {
					UiHelper.showToast(this, "投注乐币数无效！");
					break;
				}
				
				if (this.ballSelected) {
					// For example "25" passes this check but fails the next one, because 25 % 10
					// is 5; "0" and negative amounts stop here.
					if (this.betAmount >= 10) {
						if (this.betAmount % 10 == 0) {
							//计算盈利 betAmount * oddsMultiplier
							this.predictedWin = this.betAmount
									* this.oddsMultiplier;
							LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							RelativeLayout layout = (RelativeLayout) layoutInflater
									.inflate(R.layout.my_dialog, null);
							TextView title = (TextView) layout
									.findViewById(R.id.textView1);
							title.setText("投注号码");
							TextView contentText = (TextView) layout
									.findViewById(R.id.tvMessage);
							layout.findViewById(R.id.tvMessage1).setVisibility(View.VISIBLE);
							// Numbers below 10 get a leading zero, so ball 7 shows "07" and ball
							// 12 shows "12".
							if(selectedNumber<10){
								contentText.setText("0"+this.selectedNumber);
							}else{
								contentText.setText(this.selectedNumber+"");
							}
							contentText.setGravity(Gravity.LEFT);
							contentText.setTextSize(25);
							TextView contentText2 = (TextView) layout
									.findViewById(R.id.tvMessage2);
							contentText2.setText("预计中奖乐币:"
									+ (int) this.predictedWin);
							contentText2.setVisibility(View.VISIBLE);
							Button btn = (Button) layout
									.findViewById(R.id.btnYes);
							ImageView cancelButton = (ImageView) layout
									.findViewById(R.id.ivClose);
							cancelButton.setVisibility(View.VISIBLE);
							// A new dialog is built on each valid tap and stored in the field,
							// where the two listeners below reach it.
							dialog = new Dialog(this,
									R.style.FullHeightDialog);
							dialog.setContentView(layout);
							btn.setText("确定投注");
							dialog.show();

							cancelButton
									.setOnClickListener(new DismissDialogListener(this));

							btn.setOnClickListener(new ConfirmDismissListener(this));

						} else {
							UiHelper.showToast(this, "投注乐币数应为10的倍数！");
						}
					} else {
						UiHelper.showToast(this, "每注至少投10乐币！");
					}
				} else {
					UiHelper.showToast(this, "请选择蓝球号码！");
				}
			}
			break;
		default:
			// Any other id is handled as a ball tap; in onCreate, the ball buttons are the only
			// other views given this listener.
			this.selectedBall = (Button) findViewById(id);
			Logger.debug("v.getId()========" + id);
			// One pass marks the tapped ball as chosen and resets the background of every other
			// ball, so only the tapped ball looks selected.
			for (int ii = 0; ii < ballButtonIds.length; ii++) {
				if (id == ballButtonIds[ii]) {
					this.ballSelected = true;
					this.selectedNumber = ii + 1;
					this.selectedBall
							.setBackgroundResource(R.drawable.gameball_choose);
				} else {
					findViewById(ballButtonIds[ii])
							.setBackgroundResource(R.drawable.gameball_default);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.game_bet);
		if (!initialized) {
			// While "guide_gameget_call" is unshown, the tips page opens over this one, and the
			// setup below runs either way.
			if (UiHelper.isGuideNotShown(this, "guide_gameget_call")) {
				Bundle bundle = new Bundle();
				bundle.putInt("moreMsg", R.drawable.tip_gamebet);
				UiHelper.startActivityAndFinish(this, TipsActivity.class, bundle, false);
			}
			initialized = true;
			
			betInput = (EditText) findViewById(R.id.edit_gamebet);
			shakeImage = (ImageView) findViewById(R.id.img_bet_shake);

			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.imgshake_shape);
			shakeAnimation.setAnimationListener(new ShakeAnimationListener(this));

			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

			scrollView = (ScrollView) findViewById(R.id.sv_gamebet);
			scrollView.setOnTouchListener(new GameBetTouchListener(this));

			refreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
			refreshView.setHeaderVisibility();
			// This activity serves as both the footer and the header refresh listener.
			refreshView.setOnFooterRefreshListener(this);
			refreshView.setOnHeaderRefreshListener(this);

			// 投注按钮的添加
			betButton = (Button) findViewById(R.id.btn_gamebet);
			betButton.setOnClickListener(this);
			oddsText = (TextView) findViewById(R.id.tv_game_odds);
			lebiText = (TextView) findViewById(R.id.tv_gamebet_lebi);
			periodText = (TextView) findViewById(R.id.tv_game_qishu);
			endTimeText = (TextView) findViewById(R.id.tv_game_endtime);

			// 添加投注号码
			for (int ii = 0; ii < ballButtonIds.length; ii++) {
				// Every ball button routes to onClick, where the default branch handles the pick.
				findViewById(ballButtonIds[ii]).setOnClickListener(this);
			}

			// 添加开奖按钮及玩法按钮
			lotteryButton = (ImageView) findViewById(R.id.gamebet_lottery);
			playWayButton = (ImageView) findViewById(R.id.gamebet_playway);
			lotteryButton
					.setOnClickListener(new OpenDrawNoticeClickListener(this));
			playWayButton
					.setOnClickListener(new OpenPlayWayClickListener(this));

			// 初始化底部导航条
			bottomBar = (BottomActivity) findViewById(R.id.gamebet_bottom);
			// The bottom bar's top-left button uses its own listener instead of onClick.
			bottomBar.getBtnTopLeft().setOnClickListener(new FinishActivityClickListener(this));

			// 读取本地保存的乐币数量
			ConfigDao dao = new ConfigDao(this);
			String LebiCoin = dao.getConfig("LebiCoin");
			// Shows the last cached balance at once, so "120" reads "120乐币"; an empty value leaves
			// the text unchanged.
			if (!CommonUtils.isEmpty(LebiCoin)) {// 乐币的显示
				lebiText.setText(LebiCoin+"乐币");
			}
			dao.close();

			// 从服务器获取乐币数量及当前期数
			loadAccount();
			loadPeriod(loadingPeriodText);
		} // end of if(!initialized)
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		if (this.sensorManager != null) {
			// Stops accelerometer updates while the page is not in front.
			this.sensorManager.unregisterListener(this.shakeListener);
		}
		if (this.vibrator != null) {
			// Stops any ongoing vibration; clearing the field makes onResume fetch the vibrator
			// service again.
			this.vibrator.cancel();
			this.vibrator = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.sensorManager != null) {
			// Registers the listener for the default accelerometer at SENSOR_DELAY_NORMAL on each
			// resume, matching its removal in onPause.
			this.sensorManager.registerListener(this.shakeListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		}
		if (this.vibrator == null) {
			this.vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		}
		StatService.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.sensorManager != null) {
			this.sensorManager.unregisterListener(this.shakeListener);
		}
	}
	
	Handler handler = new BallPickHandler(this);
}
