/*
 * Holds the label view of a header row and the InviteAdapter it belongs to.
 */
package com.zenreria.baidutong.ui.call;

import android.widget.TextView;

final class HeaderViewHolder {
    TextView label;
    private InviteAdapter owner;

    HeaderViewHolder(InviteAdapter inviteAdapter) {
        this.owner = inviteAdapter;
    }
}
