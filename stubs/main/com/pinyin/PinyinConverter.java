/*
 * Stand-in for the pinyin library the app used (com.pinyin.PinyinConverter), which can't be had:
 * hands on to pinyin4j. Returns the first reading of a Chinese character, without tone, or null
 * for any other character.
 */
package com.pinyin;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PinyinConverter {

    public static String toPinyin(Context context, char c) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (Exception e) {
            return null;
        }
    }
}
