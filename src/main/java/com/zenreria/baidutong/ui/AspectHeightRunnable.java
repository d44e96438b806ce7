package com.zenreria.baidutong.ui;

/**
 * Sets the banner and ad view heights in proportion to the screen size.
 * */
final class AspectHeightRunnable implements Runnable {
	private AspectHeightThread parent;
	
	AspectHeightRunnable(AspectHeightThread thread){
		parent = thread;
	}
	
	@Override
	public final void run() {
		// Integer math truncates, so a 480-wide, 800-tall screen gives 196 and 333.
		parent.activity.galleryLayoutParams.height = (parent.activity.screenWidth
				* 327 / 800);
		parent.activity.pcgLayoutParams.height = parent.activity.screenHeight * 200 / 480;
	}

}
