/*
 * Reacts to an amount selection by showing that item's extra text and, depending on the item's
 * title, adding or removing a card input.
 */
package com.zenreria.baidutong.ui.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.zenreria.baidutong.data.AppConfig;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

/**
 * 金额选择
 *
 */
final class CardTypeSelectedListener implements AdapterView.OnItemSelectedListener {

	private CardActivity activity;

	CardTypeSelectedListener(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		Logger.debug("nItemSelected----------->" + position);
		// Items are cast to AppConfig, so the spinner's adapter must supply AppConfig objects.
		AppConfig type = (AppConfig) parent.getItemAtPosition(position);
		if (type != null) {
			this.activity.detailView.setText(type.getExtra());
			this.activity.detailView.setVisibility(View.VISIBLE);
		}
		
		// A null item resets the spinner to position 0 and hides the detail text.
		if(type==null){
			this.activity.amountSpinner.setSelection(0);
			this.activity.detailView.setVisibility(View.GONE);
		}
		

		// Title "1" calls addCard(2) and "0" calls removeCard(); any other title leaves the card
		// inputs as they are.
		if ((type != null) &&( !CommonUtils.isEmpty(type.getTitle())) && ("1".equals(type.getTitle()))) {
			this.activity.addCard(2);
		} else if ((type != null)&&( !CommonUtils.isEmpty(type.getTitle())) && ("0".equals(type.getTitle()))) {
			this.activity.removeCard();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
