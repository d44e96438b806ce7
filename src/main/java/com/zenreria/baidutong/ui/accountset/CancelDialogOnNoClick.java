/*
 * Cancels the dialog it was given when clicked and leaves the activity open.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Dialog;
import android.view.View;

final class CancelDialogOnNoClick implements View.OnClickListener
{

    private HelpActivity context;
    private Dialog dialog;

    CancelDialogOnNoClick(HelpActivity context, Dialog dialog)
    {
	this.context = context;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
	dialog.cancel();
    }
}
