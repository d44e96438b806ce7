/*
 * Click handler whose only effect is dismissing the dialog given at construction.
 */
package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.view.View;

final class DialogCloseListener implements View.OnClickListener {

	private Dialog dialog;

	DialogCloseListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}

}
