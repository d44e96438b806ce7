/*
 * On click, dismisses the dialog it was built with and shows a centered confirmation for deleting
 * one call record. The prompt embeds the record's name. Confirm is wired to
 * DeleteNumberCallLogsListener with this listener and the new dialog, while the close icon and the
 * cancel button use DismissClickListener.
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
import com.zenreria.baidutong.data.CallLogEntry;

final class ConfirmDeleteRecordListener implements View.OnClickListener {

    final Context context;

    private CallLogEntry callRecord;

    /**
     * context, phoneNum and handler are package-visible finals, and this listener is passed to the
     * listeners wired below.
     */
    final String phoneNum;

    final Handler handler;

    private Dialog dialog;

    ConfirmDeleteRecordListener(Context context, CallLogEntry callRecord, String phoneNum, Handler handler,
                                Dialog dialog) {
        this.context = context;
        this.callRecord = callRecord;
        this.phoneNum = phoneNum;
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

        String showseg = callRecord.getName();
        // A null name is replaced by a fixed quoted literal, so the prompt never shows "null".
        if (showseg == null) {
            showseg = "'未知'";
        }
        // For a name X, the text is a fixed prefix, then X, then a fixed suffix.
        tvTextInfo.setText("\u786e\u8ba4\u5220\u9664" + showseg + "\u8fd9\u6761\u8bb0\u5f55\u5417\uff1f");

        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        Button ok = (Button) dialog.findViewById(R.id.btnYes1);
        Button btnNo1 = (Button) dialog.findViewById(R.id.btnNo1);
        ok.setText("\u786e\u5b9a");

        ivClose.setOnClickListener(new DismissClickListener(this, dialog));
        ok.setOnClickListener(new DeleteNumberCallLogsListener(this, dialog));
        
        this.dialog.dismiss();

        btnNo1.setText("\u53d6\u6d88");
        btnNo1.setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }
}
