package com.zenreria.baidutong.ui.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.zenreria.baidutong.data.AppConfig;

class UnionpayItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	private UnionpayActivity activity;
	
	UnionpayItemSelectedListener(UnionpayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The adapter returns null for type-7 rows, so the prompt is cleared instead of keeping
		// the previous item's extra text.
		AppConfig appConfig = (AppConfig) activity.amountAdapter.getItem(position);
		if (appConfig != null)
			activity.amountPromptText.setText(appConfig.getExtra());
		else
			activity.amountPromptText.setText("");
	}

	/**
	 * Leaves the last prompt text as it was.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{	
	}
}
