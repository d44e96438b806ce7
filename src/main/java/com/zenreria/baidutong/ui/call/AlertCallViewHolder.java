package com.zenreria.baidutong.ui.call;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the icon and label views of one row of a number chooser dialog (layout alert_call).
 */
final class AlertCallViewHolder {
    ImageView icon;
    TextView label;
}
