/*
 * Pager adapter that uses the guide activity's list of page views directly as pager items, so each
 * page view is both the child added to the pager and the key object returned for it.
 */
package com.zenreria.baidutong.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class GuidePagerAdapter extends PagerAdapter {
	private GuideActivity activity;

	GuidePagerAdapter(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	public final void destroyItem(ViewGroup collection, int position, Object view) {
		((ViewPager) collection).removeView(activity.pages.get(position));
	}

	public final int getCount() {
		return activity.pages.size();
	}

	public final int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every item as changed, so notifyDataSetChanged
		// rebuilds all pages instead of keeping the existing ones.
		return POSITION_NONE;
	}

	public final Object instantiateItem(ViewGroup collection, int position) {
		((ViewPager) collection).addView(activity.pages.get(position), 0);
		return activity.pages.get(position);
	}

	public final boolean isViewFromObject(View arg0, Object arg1) {
		// Comparing by identity works because instantiateItem returns the page view itself as the
		// key.
		return arg0 == arg1;
	}

	public final void setPrimaryItem(View arg0, int arg1, Object arg2) {
	}
}
