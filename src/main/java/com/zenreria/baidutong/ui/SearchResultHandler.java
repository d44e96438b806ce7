package com.zenreria.baidutong.ui;

import android.view.View;

import com.zenreria.baidutong.net.background.SearchResultListener;

import java.util.List;

final class SearchResultHandler implements SearchResultListener {
	private KeyBoardActivity activity;

	SearchResultHandler(KeyBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSearchResult(List payments,
			List activityList, String searchName) {
		activity.searchDone = true;
		// Cleared first so each search replaces the earlier results.
		activity.callLogActivity.clearCallLogs();
		// Both lists must be non-null. The empty notice shows only when both are empty.
		if (payments.size() > 0 || activityList.size() > 0) {
			activity.callLogActivity.setEmptyPopout(View.GONE);
			activity.callLogActivity.addSearchResult(searchName, payments,
					activityList);
		} else {
			activity.callLogActivity.setEmptyPopout(View.VISIBLE);
		}
		// Digits typed after the task's last pass are searched now.
		if (KeyBoardActivity.searchRequested) {
			activity.searchCallLogs(KeyBoardActivity.searchKeyword);
		}
	}

}
