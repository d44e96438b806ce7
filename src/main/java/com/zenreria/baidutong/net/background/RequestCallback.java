package com.zenreria.baidutong.net.background;

/**
 * 请求结果回调
 */
public interface RequestCallback {

	/** Gets what HttpUtils.getResponse returned. */
	void onResult(Object result);
}
