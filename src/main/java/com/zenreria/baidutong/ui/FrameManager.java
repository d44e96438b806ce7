/*
 * Holds one process-wide FrameManager that drives an Activity's MyViewPager as two slots: index 0
 * is the home screen and index 1 whichever screen switchFrame last picked. Callers must first
 * create it with getInstance(activity) and run initDefaultFrame, because switchFrame(0) calls
 * homeActivity.onShow and setSecondFrame inserts at index 1. switchFrame inflates each screen
 * once, keeps it in a field for reuse, runs its onCreate only on first display via the created
 * flag and onShow every time. destroy tears everything down and clears the static instance so a
 * later getInstance builds a new one.
 */
package com.zenreria.baidutong.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.ui.accountset.AccountSetActivity;
import com.zenreria.baidutong.ui.accountset.SuggestionActivity;
import com.zenreria.baidutong.ui.call.CallLogActivity;
import com.zenreria.baidutong.ui.call.ContactsActivity;
import com.zenreria.baidutong.ui.game.GameActivity;
import com.zenreria.baidutong.ui.recharge.RechargeActivity;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class FrameManager implements ViewPager.OnPageChangeListener {

	/**
	 * Created only by getInstance with a non-null activity; reset to null by destroy.
	 */
	private static FrameManager instance = null;

	private Activity activity;

	private MyViewPager viewPager;

	private LayoutInflater inflater;

	private FramePagerAdapter adapter;

	/**
	 * Pager pages: home at 0 after initDefaultFrame, the chosen second screen at 1.
	 */
	List frames;

	private int screenHeight;

	private int screenWidth;

	private GameActivity gameActivity;

	private HomeActivity homeActivity;

	private CallLogActivity callLogActivity;

	private ContactsActivity contactsActivity;

	private AccountSetActivity accountSetActivity;

	private SuggestionActivity suggestionActivity;

	private RechargeActivity rechargeActivity;

	/**
	 * -1 until initDefaultFrame sets 0; afterwards the last number passed to switchFrame, even one
	 * with no case.
	 */
	private int currentItem;

	private static String tabTitles[] = {
			"", //0
			"通话记录", //1
			"充值", //2
			"赚话费", //3
			"更多", //4
			"账户查询", //5
			"忘记密码", //6
			"修改接听号码", //7
			"修改密码", //8
			"意见反馈", //9
			"资费说明", //10
			"帮助中心"//11
			};

	/**
	 * The activity's layout must already hold R.id.mViewPager. Screen width and height are read
	 * once here and served by the getters afterward.
	 */
	private FrameManager(Activity activity) {
		currentItem = -1;
		this.activity = activity;
		viewPager = (MyViewPager) this.activity
				.findViewById(R.id.mViewPager);
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		frames = new ArrayList();
		adapter = new FramePagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(
				displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		Logger.info((new StringBuilder("FrameManager . widthPixels--->")).append(screenWidth).toString());
		Logger.info((new StringBuilder("FrameManager . heightPixels-->")).append(screenHeight).toString());
	}

	/**
	 * With a null activity this returns the existing instance or null and never builds one, which
	 * is what AdControler's getInstance(null) call gets; once built, later activities are ignored.
	 */
	public static FrameManager getInstance(Activity activity) {
		if (instance == null && activity != null)
			instance = new FrameManager(activity);
		return instance;
	}

	/**
	 * The old second screen leaves both the pager and the list before the new one goes in, so the
	 * list holds at most two pages. Example: [home, call log] then contacts gives [home,
	 * contacts]. frames must already hold home, or add(1, ...) throws IndexOutOfBoundsException.
	 */
	private void setSecondFrame(ViewGroup viewgroup) {
		if (frames.size() >= 2) {
			viewPager.removeView((View) frames.get(1));
			frames.remove(1);
		}
		frames.add(1, viewgroup);
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(1);
	}

	public static FrameManager peekInstance() {
		return instance;
	}

	public final CallLogActivity getCallLogActivity() {
		return callLogActivity;
	}

	/**
	 * 0 shows home; 2 call log, 3 contacts, 4 game, 5 account, 7 suggestions and 9 recharge fill
	 * the second slot. Other numbers only update currentItem.
	 */
	public final void switchFrame(int i) {
		Logger.info((new StringBuilder("FrameManager.setCurrentItem------------>:"))
				.append(i).toString());
		currentItem = i;
		switch (i) {
		case 0:
			viewPager.setCurrentItem(0);
			homeActivity.onShow(null);
			break;

		case 2:
			if (callLogActivity == null)
				callLogActivity = (CallLogActivity) inflater.inflate(
						R.layout.calllogs, null);
			setSecondFrame(callLogActivity);
			// onCreate runs only on the screen's first display; later switches reuse the same view
			// and its state.
			if (!callLogActivity.created)
				callLogActivity.onCreate(null);
			callLogActivity.created = true;
			callLogActivity.onShow(null);
			break;

		case 3:
			if (contactsActivity == null)
				contactsActivity = (ContactsActivity) inflater.inflate(
						R.layout.contacts, null);
			setSecondFrame(contactsActivity);
			if (!contactsActivity.created)
				contactsActivity.onCreate(null);
			contactsActivity.created = true;
			contactsActivity.onShow(null);
			break;

		case 4:
			if (gameActivity == null)
				gameActivity = (GameActivity) inflater.inflate(
						R.layout.game, null);
			setSecondFrame(gameActivity);
			if (!gameActivity.created)
				gameActivity.onCreate(null);
			gameActivity.created = true;
			gameActivity.onShow(null);
			break;

		case 5:
			if (accountSetActivity == null)
				accountSetActivity = (AccountSetActivity) inflater.inflate(
						R.layout.accountinfo, null);
			setSecondFrame(accountSetActivity);
			if (!accountSetActivity.created)
				accountSetActivity.onCreate(null);
			accountSetActivity.created = true;
			accountSetActivity.onShow(null);
			break;

		case 7:
			if (suggestionActivity == null)
				suggestionActivity = (SuggestionActivity) inflater.inflate(
						R.layout.suggestionfeedback, null);
			setSecondFrame(suggestionActivity);
			if (!suggestionActivity.created) {
				suggestionActivity.onCreate(null);
				suggestionActivity.created = true;
			}
			suggestionActivity.onShow(null);
			break;

		case 9:
			if (rechargeActivity == null)
				rechargeActivity = (RechargeActivity) inflater.inflate(
						R.layout.recharge, null);
			setSecondFrame(rechargeActivity);
			if (!rechargeActivity.created) {
				rechargeActivity.onCreate(null);
				rechargeActivity.created = true;
			}
			rechargeActivity.onShow(null);
			break;

		default:
			break;
		}
	}

	public final Activity getActivity() {
		return activity;
	}

	/**
	 * Inflates home once and puts it at index 0; must come before any switchFrame call.
	 */
	public final void initDefaultFrame() {
		Logger.info("--FrameManager---initDefaultFrame....");
		if (homeActivity == null)
			homeActivity = (HomeActivity) inflater.inflate(R.layout.home,
					null);
		if (!homeActivity.created)
			homeActivity.onCreate(null);
		homeActivity.onShow(null);
		frames.add(0, homeActivity);
		currentItem = 0;
	}

	/**
	 * instance is cleared early so peekInstance returns null from here on; each screen that was
	 * inflated gets onDestroy before its reference is dropped.
	 */
	public final void destroy() {
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager = null;
		}
		instance = null;
		if (adapter != null)
			adapter = null;
		if (frames != null) {
			frames.clear();
			frames = null;
		}
		if (homeActivity != null) {
			homeActivity.onDestroy();
			homeActivity = null;
		}
		if (callLogActivity != null) {
			callLogActivity.onDestroy();
			callLogActivity = null;
		}
		if (contactsActivity != null) {
			contactsActivity.onDestroy();
			contactsActivity = null;
		}
		if (gameActivity != null) {
			gameActivity.onDestroy();
			gameActivity = null;
		}
		if (accountSetActivity != null) {
			accountSetActivity.onDestroy();
			accountSetActivity = null;
		}
		if (suggestionActivity != null) {
			suggestionActivity.onDestroy();
			suggestionActivity = null;
		}
		if (rechargeActivity != null)
			rechargeActivity.onDestroy();
		rechargeActivity = null;
	}

	public final int getScreenHeight() {
		return screenHeight;
	}

	public final int getScreenWidth() {
		return screenWidth;
	}

	public final int getCurrentItem() {
		return currentItem;
	}

	public void onPageScrolled(int i, float f, int j) {
	}

	public void onPageScrollStateChanged(int i) {
	}

	/**
	 * Hides the soft keyboard on each page selection, using the static instance's activity.
	 */
	public void onPageSelected(int i) {
		UiHelper.hideKeyboard(instance.activity);
	}
}
