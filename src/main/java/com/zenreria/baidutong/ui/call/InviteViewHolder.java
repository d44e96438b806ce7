package com.zenreria.baidutong.ui.call;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of one InviteAdapter row so they are not looked up again.
 */
final class InviteViewHolder {
    Button inviteButton;
    ImageView icon;
    CheckBox checkBox;
    TextView name;
    TextView number;
    private InviteAdapter owner;

    InviteViewHolder(InviteAdapter inviteAdapter) {
        this.owner = inviteAdapter;
    }
}
