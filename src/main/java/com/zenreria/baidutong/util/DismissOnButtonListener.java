package com.zenreria.baidutong.util;

import android.content.DialogInterface;

/**
 * Closes the dialog for whichever button was pressed.
 */
final class DismissOnButtonListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
