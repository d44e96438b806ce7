/*
 * Callback that receives the loaded SuperFreeItem, which is null when loading fails.
 */
package com.zenreria.baidutong.ui.recharge;

import com.zenreria.baidutong.data.SuperFreeItem;

public interface InfoLoadCallback {
	void onLoaded(SuperFreeItem info);
}
