/*
 * A pager adapter that pages through the prebuilt views in FrameManager.frames, using each view
 * itself as its page key.
 */
package com.zenreria.baidutong.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class FramePagerAdapter extends PagerAdapter {
	
	private FrameManager frameManager;

	FramePagerAdapter(FrameManager frameManager) {
		this.frameManager = frameManager;
	}

	public void setPrimaryItem(View container, int position, Object object) {
	};

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((MyViewPager) container).removeView((View) frameManager.frames.get(position));
	}

	@Override
	public int getCount() {
		return frameManager.frames.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page
		// instead of keeping any.
		return POSITION_NONE;
	}

	/**
	 * The container must be a MyViewPager; the view is inserted at index 0 and returned as the
	 * key, which isViewFromObject compares by identity.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((MyViewPager) container).addView((View) frameManager.frames.get(position), 0);
		return frameManager.frames.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
