/*
 * Shows ad images one at a time in an ImageSwitcher, using the list from AdImageDao and falling
 * back to three bundled default_gallery drawables. Both constructors end in bindImageResources,
 * which wires the listeners, loads the list, shows the first image through switchImageResource(0)
 * and, with more than one ad, posts an AdRotateRunnable after 5000 ms. Touches feed a
 * GestureDetector and decide whether the parent may take a swipe; regaining window focus can post
 * the rotation again.
 */
package com.zenreria.baidutong.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.AdImageDao;
import com.zenreria.baidutong.data.NewsDao;
import com.zenreria.baidutong.util.Logger;

import java.util.List;

/**
 * 广告轮换控件
 */
public class AdControler extends ImageSwitcher implements View.OnClickListener,
		View.OnTouchListener, ViewSwitcher.ViewFactory {
	private GestureDetector gestureDetector;

	private FrameManager frameManager;

	/**
	 * Index into adList, or into imageResources when adList is empty; it starts at -1 so the first
	 * forward switch lands on 0.
	 */
	private int currentIndex;

	List adList;

	/**
	 * Set once by onWindowFocusChanged so that path posts a rotation only once.
	 */
	boolean started;

	long lastSwitchTime;

	private int imageResources[];

	private boolean hasWindowFocus;

	private float x, y;

	Handler handler = new AdTimeoutHandler(this);

	private Context context;

	/**
	 * setFactory must come before bindImageResources, because the switcher builds its child
	 * ImageViews through makeView and switchImageResource sets images on them; context is stored
	 * first since the detector, DAO and animations need it.
	 */
	public AdControler(Context context) {
		super(context);
		this.context = context;
		hasWindowFocus = true;
		setFactory(this);
		bindImageResources();
	}

	public AdControler(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		this.context = context;
		hasWindowFocus = true;
		setFactory(this);
		bindImageResources();
	}

	private String getLastSaveURL() {
		return null;
	}

	/**
	 * Direction 0 steps forward with a slide in from the left and out to the right, 1 steps back
	 * with a slide in from the right and a fade out, and 2 steps forward with fade_out as the
	 * in-animation. Indexes wrap: with three items, index 2 forward becomes 3, then 0; index 0
	 * back becomes -1, then 2.
	 */
	final synchronized void switchImageResource(int direction) {
		int inAnimation;
		int outAnimation;
		switch (direction) {
		case 0:
			currentIndex++;
			inAnimation = android.R.anim.slide_in_left;
			outAnimation = android.R.anim.slide_out_right;
			break;

		case 1:
			inAnimation = R.anim.slide_in_right;
			currentIndex--;
			outAnimation = android.R.anim.fade_out;
			break;

		case 2:
			currentIndex++;
			outAnimation = android.R.anim.slide_out_right;
			inAnimation = android.R.anim.fade_out;
			break;
		default:
			inAnimation = -1;
			outAnimation = -1;
			break;
		}
		setInAnimation(AnimationUtils.loadAnimation(context, inAnimation));
		setOutAnimation(AnimationUtils.loadAnimation(context, outAnimation));
		int count;
		// Ad images from the database take priority, and each item's pic is used as the image
		// URI. The bundled drawables are used only when the list is null or empty.
		if (adList != null && adList.size() > 0) {
			count = adList.size();
			if (currentIndex >= count)
				currentIndex = 0;
			if (currentIndex < 0)
				currentIndex = -1 + count;
			setImageURI(Uri
					.parse(((com.zenreria.baidutong.data.AdImage) adList
							.get(currentIndex)).getPic()));
		} else if (imageResources != null) {
			count = imageResources.length;
			if (currentIndex >= count)
				currentIndex = 0;
			if (currentIndex < 0)
				currentIndex = -1 + count;
			setImageResource(imageResources[currentIndex]);
		}
		lastSwitchTime = System.currentTimeMillis();
	}

	/**
	 * getInstance(null) only returns an existing FrameManager and never creates one. The DAO is
	 * closed right after the query. The rotation is posted only when the database gave two or more
	 * ads; nothing is scheduled here for the default drawables.
	 */
	public void bindImageResources() {
		frameManager = FrameManager.getInstance(null);
		currentIndex = -1;
		setOnClickListener(this);
		setOnTouchListener(this);
		gestureDetector = new GestureDetector(context,
				new AdGestureListener(this));
		int ids[] = new int[3];
		ids[0] = R.drawable.default_gallery;
		ids[1] = R.drawable.default_gallery;
		ids[2] = R.drawable.default_gallery;
		imageResources = ids;
		AdImageDao adimagedao = new AdImageDao(context);
		adList = adimagedao.queryAdImages();
		adimagedao.close();
		switchImageResource(0);
		if (adList.size() > 1)
			handler.postDelayed(new AdRotateRunnable(this), 5000L);
	}

	public View makeView() {
		ImageView imageview = new ImageView(context);
		imageview.setBackgroundColor(Color.TRANSPARENT);
		imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		// Each image fills the switcher, and FIT_XY stretches it to that
		// size.
		imageview.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return imageview;
	}

	public void onClick(View view) {
		NewsDao newsdao = new NewsDao(context);
		newsdao.getAllNews().size();
		newsdao.close();
		if (adList != null && adList.size() > 0) {
			try {
				new Intent().putExtra("key", currentIndex);
			} catch (Exception exception) {
				Logger.logException(getClass(), exception);
			}
		}
	}

	/**
	 * Returns true only for ACTION_MOVE, so down and up still reach the view's own click handling.
	 * On release a mostly horizontal swipe keeps the parent blocked and a mostly vertical one
	 * unblocks it: down at (10,20) and up at (150,40) give dx 140 and dy 20, so it stays blocked.
	 */
	public boolean onTouch(View view, MotionEvent motionevent) {
		gestureDetector.onTouchEvent(motionevent);
		boolean flag = false;
		// ACTION_DOWN keeps the swipe's start point.
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			x = motionevent.getX();
			y = motionevent.getY();
		}
		// While the finger moves, the parent is told
		// not to intercept, so the swipe stays with this view. Only moves return true.
		if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
			view.getParent().requestDisallowInterceptTouchEvent(true);
			flag = true;
		} else {
			if (motionevent.getAction() == MotionEvent.ACTION_UP) {
				float upX = motionevent.getX();
				float upY = motionevent.getY();
				if (Math.abs(upX - x) > 100F && Math.abs(upY - y) < 50F)
					view.getParent().requestDisallowInterceptTouchEvent(true);
				else if (Math.abs(upX - x) < 30F && Math.abs(upY - y) > 50F)
					view.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return flag;
	}

	/**
	 * currentIndex >= 0 shows bindImageResources already displayed an image; even then the
	 * rotation is posted only with more than one ad.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		hasWindowFocus = hasFocus;
		if (hasWindowFocus && !started && currentIndex >= 0) {
			started = true;
			if (adList.size() > 1)
				handler.postDelayed(new AdRotateRunnable(this), 5000L);
		}
	}
}
