package com.zenreria.baidutong.ui.recharge;

import com.zenreria.baidutong.data.SuperFreeItem;

/**
 * Sets a fixed label once the detail loads. The item's content is not read, and a null result
 * leaves the previous text in place.
 */
class UnionpayMealDetailCallback implements InfoLoadCallback
{
	private UnionpayActivity activity;

	UnionpayMealDetailCallback(UnionpayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onLoaded(SuperFreeItem item)
	{
		if(item != null)
			activity.suitPromptText.setText("套餐详情 ......");
	}

}
