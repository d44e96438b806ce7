/*
 * Only dismisses the activity's dialog; unlike the other listeners it neither clears it nor
 * finishes the activity.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

final class ExchangeDismissClickListener implements View.OnClickListener {

    private ExchangeItemActivity activity;

    ExchangeDismissClickListener(ExchangeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
