/*
 * Reacts to a spinner selection on the Alipay screen by showing the chosen entry's extra text in
 * the amount prompt, or by clearing the prompt when there is no entry.
 */
package com.zenreria.baidutong.ui.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.zenreria.baidutong.data.AppConfig;

class AlipayItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	private AlipayActivity activity;
	
	AlipayItemSelectedListener(AlipayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		// A null item clears the prompt instead; RechargeItemAdapter.getItem returns null for
		// entries whose page size is 7.
		AppConfig appConfig = (AppConfig) activity.adapter.getItem(position);
		if (appConfig != null)
			activity.amountPromptText.setText(appConfig.getExtra());
		else
			activity.amountPromptText.setText("");
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{	
	}
}
