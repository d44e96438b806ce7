/*
 * Handles the cancel button of the update dialog. It closes the dialog and then, depending on the
 * receiver's updateSingle value, either clears a pending flag in LehuInitService or restarts the
 * app.
 */
package com.zenreria.baidutong.net.background;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

/**
 * 更新对话框取消按钮监听器
 * 
 * 
 */
final class UpdateCancelListener implements View.OnClickListener {
	
	private Dialog dialog;
	
	private Context context;
	
	private UpdateVersionReceiver receiver;
	
	UpdateCancelListener(UpdateVersionReceiver receiver, Dialog dialog, Context context) {
		this.receiver=receiver;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		if(receiver.updateSingle==1){
			LehuInitService.updateOfferPending=0;
		}else{
			UiHelper.restartApp(context);
		}
		
	}
}
