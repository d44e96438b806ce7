package com.zenreria.baidutong.util;

import android.content.Context;

import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.data.Credential;

/**
 * 取当前用户的手机号：内存中没有时从t_user读回
 */
public final class AccountInitializer {

	public static String initAccountInfo(Context context) {
		if (CommonUtils.isBlank(SessionState.phoneNumber)) {
			Credential credential = AppDataStore.loadCredential(context);
			if (credential != null) {
				SessionState.phoneNumber = credential.getPhoneNumber();
			}
		}
		return SessionState.phoneNumber;
	}
}
