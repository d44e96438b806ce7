/*
 * Handles home refresh messages. Message 0 reloads galleryItems from NewsDao, refreshes the
 * gallery adapter and then sends 1, which posts the header-refresh completion; every message,
 * whatever its what value, stamps lastRefreshTime.
 */
package com.zenreria.baidutong.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreria.baidutong.data.NewsDao;

final class HomeHandler extends Handler {	
	final HomeActivity activity;

	HomeHandler(HomeActivity activity){
		
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		
		activity.lastRefreshTime = System.currentTimeMillis();
		
		switch (msg.what) {
		case 0:
			NewsDao newsDao = new NewsDao(activity.context);
			activity.galleryItems = newsDao.getAllNews();
			newsDao.close();
			
			if ( activity.galleryItems != null){
			    activity.galleryAdapter.notifyDataSetChanged();
			}else{
				// A null list is reported as invalidated, which matches GalleryAdapter's zero
				// count for null.
				activity.galleryAdapter.notifyDataSetInvalidated();
			}
			
			activity.homeHandler.sendEmptyMessage(1);
			break;
		case 1:
			activity.refreshView.postDelayed(new HomeHeaderRefreshDelayed(this), 0);
			break;
		}
	}
	
}
