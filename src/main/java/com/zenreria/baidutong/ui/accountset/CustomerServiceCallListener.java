/*
 * Starts a call to a fixed customer-service number through UiHelper, then cancels the dialog and
 * finishes HelpActivity.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Dialog;
import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

/**
 * 拨打客服
 * 
 */
final class CustomerServiceCallListener implements View.OnClickListener
{
    private HelpActivity activity;
    private Dialog dialog;

    CustomerServiceCallListener(HelpActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v)
    {
        UiHelper.startCallWaiting("075500000000","\u793a\u4f8b\u5ba2\u670d",activity.frameManager
                .getActivity());//拨打客服号码
        // The dialog is cancelled before finish(), while the activity that owns it still exists.
        dialog.cancel();//dialog消失
        activity.finish();//页面销毁

    }
}
