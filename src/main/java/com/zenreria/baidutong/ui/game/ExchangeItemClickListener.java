/*
 * On a tap in the exchange list, it copies the tapped item's id, title and coin strings from
 * activity.items into a Bundle, using the activity's key names. It then opens ExchangeItemActivity
 * with that Bundle.
 */
package com.zenreria.baidutong.ui.game;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenreria.baidutong.util.UiHelper;

import java.util.HashMap;

final class ExchangeItemClickListener implements AdapterView.OnItemClickListener {
	private ExchangeActivity activity;
	
	ExchangeItemClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Each items entry must be a HashMap holding Strings under these keys, or a cast fails
		// with an exception.
		bundle.putString(activity.idKey, (String) ((HashMap) activity.items.get(position)).get(activity.idKey));
		bundle.putString(activity.titleKey, (String) ((HashMap) activity.items.get(position)).get(activity.titleKey));
		bundle.putString(activity.coinKey, (String) ((HashMap) activity.items.get(position)).get(activity.coinKey));
		UiHelper.startActivityAndFinish(activity, ExchangeItemActivity.class, bundle, false);
	}
}
