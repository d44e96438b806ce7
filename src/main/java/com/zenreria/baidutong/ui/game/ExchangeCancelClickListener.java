/*
 * Cancels the item activity's dialog and then resets it through ExchangeItemActivity.clearDialog,
 * always in that order.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

final class ExchangeCancelClickListener implements View.OnClickListener {

    private ExchangeItemActivity activity;

    ExchangeCancelClickListener(ExchangeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.cancel();
        ExchangeItemActivity.clearDialog(activity);
    }
}
