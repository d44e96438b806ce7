package com.zenreria.baidutong.ui;

import android.os.Handler;
import android.os.Message;

final class GalleryScrollHandler extends Handler {

	private MyGallery gallery;

	GalleryScrollHandler(MyGallery myGallery) {
		this.gallery = myGallery;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 21 and 22 are the DPAD left and right key codes: it moves right until the last item,
			// then left.
			if (gallery.getSelectedItemPosition() >= gallery.getCount() - 1) {
				gallery.onKeyDown(21, null);
			} else {
				gallery.onKeyDown(22, null);
			}
		default:
			break;
		}
	}

}
