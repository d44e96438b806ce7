package com.zenreria.baidutong.ui.call;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the icon and label views of one call-log row.
 */
final class CallLogViewHolder {
    ImageView icon;
    TextView label;
}
