/*
 * Starts the exchange through ExchangeItemActivity.requestExchange first, then cancels and clears
 * the dialog, so the request is sent before the dialog goes.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

final class ExchangeConfirmClickListener implements View.OnClickListener {

    private ExchangeItemActivity activity;

    ExchangeConfirmClickListener(ExchangeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExchangeItemActivity.requestExchange(activity);
        activity.dialog.cancel();
        ExchangeItemActivity.clearDialog(activity);
    }
}
