/*
 * Dismisses the SignShareActivity dialog that SignTask built; it acts the same as
 * SignCloseListener, but SignTask wires it to the yes button.
 */
package com.zenreria.baidutong.ui;

import android.view.View;

final class SignDismissListener implements View.OnClickListener {
    private SignTask signTask;
    SignDismissListener(SignTask signTask){
        this.signTask = signTask;
    }

    @Override
	public final void onClick(View v) {
    	
    	signTask.signActivity.dialog.dismiss();
    	
    }

}
