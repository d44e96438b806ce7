/*
 * A Gallery that moves forward by itself every five seconds and turns each fling into a single
 * one-item step. A Timer runs GalleryScrollTask, which is paired with GalleryScrollHandler. Only
 * the two-argument constructor starts the timer.
 */
package com.zenreria.baidutong.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.zenreria.baidutong.data.NewsDao;

import java.util.Timer;
import java.util.TimerTask;

class MyGallery extends Gallery {
	private final Timer timer = new Timer();
	private final TimerTask task = new GalleryScrollTask(this);
	final Handler handler= new GalleryScrollHandler(this);
	public MyGallery(Context context, AttributeSet attrs) {	
		super(context, attrs);
		// The first run comes after 5000 ms, then again every 5000 ms.
		timer.schedule(task, 5*1000, 5*1000);
	}

	public MyGallery(Context context, AttributeSet attrs ,int defStyle){
		super(context, attrs, defStyle);
	}
	
	public final void stopAutoScroll(){
		// A cancelled Timer cannot be scheduled again, so auto-scrolling stays off for the life of
		// this view.
		this.timer.cancel();
	}
	@Override
	public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY){
		NewsDao dao = new NewsDao(getContext());
		if(this.getSelectedItemPosition()==0){
			this.setSelection(dao.getAllNews().size());
		}
		// A finger moving right (end x greater than start x) sends DPAD_LEFT, which steps back one
		// item whatever the fling velocity.
		boolean toLeft = e2.getX() > e1.getX();
		this.onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
