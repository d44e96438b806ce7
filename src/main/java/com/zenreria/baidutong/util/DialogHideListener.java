/*
 * Click handler that dismisses, rather than hides, the dialog it was built with.
 */
package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.view.View;

final class DialogHideListener implements View.OnClickListener {

	private Dialog dialog;

	DialogHideListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}

}
