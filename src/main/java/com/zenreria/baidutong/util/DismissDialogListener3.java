package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener3 implements View.OnClickListener {

	private Dialog dialog;

	DismissDialogListener3(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}

}
