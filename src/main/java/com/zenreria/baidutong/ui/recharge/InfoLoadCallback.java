package com.zenreria.baidutong.ui.recharge;

import com.zenreria.baidutong.data.NewsItem2;

public interface InfoLoadCallback {
	void onLoaded(NewsItem2 info);
}
