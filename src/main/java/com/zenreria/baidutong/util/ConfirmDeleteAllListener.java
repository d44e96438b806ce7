/*
 * On click, replaces the dialog it was built with by a centered confirmation dialog and shows it.
 * The confirm button gets a ClearAllCallLogsListener holding this listener and the new dialog. The
 * close icon and the cancel button only dismiss the new dialog.
 */
package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.baidutong.R;

final class ConfirmDeleteAllListener implements View.OnClickListener {

    /**
     * context and handler are package-visible and final, and this listener is handed to
     * ClearAllCallLogsListener.
     */
    final Context context;

    final Handler handler;

    private Dialog dialog;

    ConfirmDeleteAllListener(Context context, Handler handler, Dialog dialog) {
        this.context = context;
        this.handler = handler;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
    	// 自定义dialog
    	Dialog dialog = new Dialog(context, R.style.dialog_call);
    	dialog.getWindow().setGravity(Gravity.CENTER);
    	dialog.setContentView(R.layout.quake_details);

    	TextView tvTextInfo = (TextView) dialog.findViewById(R.id.tvMessage5);
    	tvTextInfo.setText("\u786e\u8ba4\u5220\u9664\u6240\u6709\u901a\u8bdd\u8bb0\u5f55\u5417\uff1f");

    	ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
    	Button ok = (Button) dialog.findViewById(R.id.btnYes1);
    	Button btnNo1 = (Button) dialog.findViewById(R.id.btnNo1);
    	ok.setText("\u786e\u5b9a");

    	ivClose.setOnClickListener(new DialogDismissListener(dialog));
    	ok.setOnClickListener(new ClearAllCallLogsListener(this, dialog));
        this.dialog.dismiss();

    	btnNo1.setText("\u53d6\u6d88");
    	btnNo1.setOnClickListener(new DialogDismissListener(dialog));
    	
    	dialog.show();
    
    }
}
