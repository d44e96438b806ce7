package com.zenreria.baidutong.net.background;

import java.util.List;

/** 拨号盘号码搜索结果回调 */
public interface SearchResultListener {
	/** names: 匹配的联系人(ContactEntry)；numbers: 匹配的通话记录(CallLogEntry) */
	void onSearchResult(List names, List numbers, String keyword);
}
