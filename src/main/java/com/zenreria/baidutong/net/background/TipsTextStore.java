/*
 * Reads one cached tip string through ConfigDao, opening and closing a DAO on each call, and
 * returns an empty string when no value is stored.
 */
package com.zenreria.baidutong.net.background;

import android.content.Context;

import com.zenreria.baidutong.data.ConfigDao;

/**
 * 提示文本缓存，与AppDataStore.saveSetting写入的是同一张配置表
 */
public final class TipsTextStore {

	/** 读取缓存的提示文本，没有时返回空串 */
	public static String getText(Context context, String key) {
		ConfigDao dao = new ConfigDao(context);
		String text = dao.getConfig(key);
		dao.close();
		return text == null ? "" : text;
	}
}
