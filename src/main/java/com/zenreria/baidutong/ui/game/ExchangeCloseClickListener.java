/*
 * Dismisses the activity's dialog and then finishes the activity, closing the whole item screen,
 * not just the dialog.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

final class ExchangeCloseClickListener implements View.OnClickListener {

    private ExchangeItemActivity activity;

    ExchangeCloseClickListener(ExchangeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
