/*
 * When the update-contacts action arrives, clears and refreshes the invite activity's contact list
 * if it exists, then always starts a new query; other actions are ignored. An intent with no
 * action throws, since getAction's result is dereferenced.
 */
package com.zenreria.baidutong.ui.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenreria.baidutong.util.Logger;

/**
 * 收到联系人更新广播后刷新联系人列表
 * 
 *
 */
final class ContactsUpdateReceiver extends BroadcastReceiver {

	private InviteActivity activity;
	
	ContactsUpdateReceiver(InviteActivity invite) {
		super();
		this.activity = invite;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.debug("ContactsActivity_onReceive--------------->");
		String action = intent.getAction();
		if (action.equals("android.intent.action.LH_APP_UPDATE_CONTACTScreen")) {
			// 清空并重新查询联系人
			if (activity.contactList != null) {
				activity.contactList.clear();
				activity.refreshContacts();
			}
			activity.startQuery();
		}
	}
}
