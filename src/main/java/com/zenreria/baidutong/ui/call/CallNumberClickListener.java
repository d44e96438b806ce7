/*
 * Opens the call-waiting screen for the number typed into the call log's number field, passing it
 * in a bundle under "key" after clearing the field. Input that PhoneNumberUtils does not accept as
 * a global phone number is left in place and nothing else happens.
 */
package com.zenreria.baidutong.ui.call;

import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

final class CallNumberClickListener implements View.OnClickListener {

	private CallLogActivity activity;

	CallNumberClickListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String number = activity.numberEdit.getText().toString();
		if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
			activity.numberEdit.setText("");
			Bundle bundle = new Bundle();
			bundle.putString("key", number);
			UiHelper.startActivity(activity.context, CallWaitingActivity.class,bundle);
		}
	}

}
