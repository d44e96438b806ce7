/*
 * Dismisses the register activity's dialog, then opens LoginActivity with the typed phone number
 * under "registerPhonenum". The RegisterTask field serves only to reach that activity.
 */
package com.zenreria.baidutong.ui;

import android.os.Bundle;
import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

final class PhoneRegisterClickListener implements View.OnClickListener {
	
	private RegisterTask dialog;
	
	PhoneRegisterClickListener(RegisterTask dialog){
    	this.dialog = dialog;
    }

    @Override
	public final void onClick(View v) {
    	dialog.activity.dialog.dismiss();
    	
    	// The number is passed without any check, so an empty field sends an empty string.
    	String registerPhonenum = dialog.activity.phoneEdit.getText().toString();
		
    	Bundle bundle = new Bundle();
    	bundle.putString("registerPhonenum", registerPhonenum);
    	
		//跳转至登录界面
    	UiHelper.startActivityAndFinish(dialog.activity, LoginActivity.class, bundle, true);
    }

}
