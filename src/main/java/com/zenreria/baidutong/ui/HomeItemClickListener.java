/*
 * Opens AdInfoAcivity for the tapped gallery item, passing the item's id under "key" and the
 * activity's screenWidth under "screen_width".
 */
package com.zenreria.baidutong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenreria.baidutong.data.NewsItem;
import com.zenreria.baidutong.util.UiHelper;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {
	private HomeActivity activity;

	HomeItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {

		Bundle bundle = null;
		// galleryItems must be non-null here; the position wraps with a modulo as in
		// GalleryAdapter, and an empty list opens nothing.
		int itemsCount = activity.galleryItems.size();
		if (itemsCount > 0) {
			bundle = new Bundle();
			NewsItem newItem = (NewsItem) activity.galleryItems.get(position % itemsCount);
			bundle.putInt("key", newItem.getId());
			bundle.putInt("screen_width", activity.screenWidth);
		}

		if (bundle != null) {
			UiHelper.startActivityAndFinish(activity.context,
					AdInfoAcivity.class, bundle, false);
		}
	}
}
