/*
 * Selection listener that writes each picked position back to the activity's amount spinner. When
 * the selection is cleared nothing happens and the spinner keeps its current state.
 */
package com.zenreria.baidutong.ui.accountset;

import android.view.View;
import android.widget.AdapterView;

final class BuyShowNumItemSelectListener implements AdapterView.OnItemSelectedListener {
	
	private BuyShowNumActivity activity;
	
	BuyShowNumItemSelectListener(BuyShowNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.amountSpinner.setSelection(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
