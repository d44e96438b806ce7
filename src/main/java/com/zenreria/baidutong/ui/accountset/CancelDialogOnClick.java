/*
 * Cancels the dialog it was given when any view it is attached to is clicked, which also runs that
 * dialog's cancel listener.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Dialog;
import android.view.View;

/**
 * 取消的监听
 * 
 */
final class CancelDialogOnClick implements View.OnClickListener
{
    private HelpActivity activity;
    private Dialog dialog;

    CancelDialogOnClick(HelpActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v)
    {
        dialog.cancel();
    }
}
