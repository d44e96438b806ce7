/*
 * Timer task that posts message 1 to the gallery's handler on each run, so the scrolling itself
 * runs on that handler's looper thread.
 */
package com.zenreria.baidutong.ui;

import java.util.TimerTask;

final class GalleryScrollTask extends TimerTask {

	private MyGallery gallery;

	GalleryScrollTask(MyGallery myGallery) {
		this.gallery = myGallery;
	}

	public final void run() {
		gallery.handler.sendEmptyMessage(1);
	}
}
