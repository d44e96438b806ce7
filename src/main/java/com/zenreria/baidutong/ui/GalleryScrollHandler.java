/*
 * Handler that moves the gallery one item for each message whose what is 1, by simulating D-pad
 * key presses; GalleryScrollTask sends these messages from a timer.
 */
package com.zenreria.baidutong.ui;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

final class GalleryScrollHandler extends Handler {

	private MyGallery gallery;

	GalleryScrollHandler(MyGallery myGallery) {
		this.gallery = myGallery;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// It moves right until the last item, then left.
			if (gallery.getSelectedItemPosition() >= gallery.getCount() - 1) {
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			} else {
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
		default:
			break;
		}
	}

}
