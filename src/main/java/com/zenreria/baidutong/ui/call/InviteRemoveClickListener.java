/*
 * Handles the remove control of a selected invite. Its tag holds the selection's RelativeLayout,
 * whose own tag is the phone number; the matching list checkbox, if registered, is unchecked
 * before the selection is removed.
 */
package com.zenreria.baidutong.ui.call;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

/** 邀请好友删除项 */
final class InviteRemoveClickListener implements View.OnClickListener {
	private InviteActivity activity;

	InviteRemoveClickListener(InviteActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		RelativeLayout rl = (RelativeLayout) v.getTag();
		String phoneNum = (String) rl.getTag();

		CheckBox cb = (CheckBox) activity.checkedNames.get(phoneNum);
		if (cb != null) {
			cb.setChecked(false);
		}

		// 从下面删除邀请
		activity.removeInviteButton(phoneNum, rl);
	}
}
