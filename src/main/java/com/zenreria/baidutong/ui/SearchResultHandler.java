/*
 * Listener that shows a finished contact search in the keyboard activity's call log view. It marks
 * the search done, clears the list, and then either adds the matching names and numbers under the
 * keyword or shows the empty popout.
 */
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
	public final void onSearchResult(List names,
			List numbers, String keyword) {
		activity.searchDone = true;
		activity.callLogActivity.clearCallLogs();
		// One non-empty list is enough for a hit; the empty popout shows only when both lists are
		// empty.
		if (names.size() > 0 || numbers.size() > 0) {
			activity.callLogActivity.setEmptyPopout(View.GONE);
			activity.callLogActivity.addSearchResult(keyword, names,
					numbers);
		} else {
			activity.callLogActivity.setEmptyPopout(View.VISIBLE);
		}
		// Digits typed after the task's last pass are searched now.
		if (KeyBoardActivity.searchRequested) {
			activity.searchCallLogs(KeyBoardActivity.searchKeyword);
		}
	}

}
