/*
 * Handles checkbox clicks in the invite list by adding the contact to InviteActivity's selection
 * or removing it. The box has already toggled when onClick runs, so isChecked gives the new state.
 */
package com.zenreria.baidutong.ui.call;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.util.UiHelper;

/** 邀请按钮增加或去除 */
final class InviteCheckClickListener implements View.OnClickListener {
	private InviteActivity activity;

	InviteCheckClickListener(InviteActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (v instanceof CheckBox) {
			CheckBox checkBox = (CheckBox) v;
			// 被设置为不可选时，不做任何处理
			if (checkBox.getVisibility() == View.GONE) {
				return;
			}
			ContactEntry entry = (ContactEntry) checkBox.getTag();

			int selectCount = activity.selectedViews.size();

			if (checkBox.isChecked()) {
				// At most five contacts can be selected: with five already in selectedViews, a
				// sixth check is undone and a toast is shown.
				if (selectCount >= 5) {
					checkBox.setChecked(false);
					UiHelper.showToast(activity, "一次最多可邀请5个好友");
					return;
				}
				// 往下面增加邀请
				activity.addInviteButton(entry.firstName, entry.text);
			} else {
				RelativeLayout rl = (RelativeLayout) activity.selectedViews.get(entry.text);
				// 从下面删除邀请
				activity.removeInviteButton(entry.text, rl);
			}
		}
	}

}
