/*
 * Computes device-dependent settings once at class load: the SDK level, an outgoing call type
 * derived from it, and content Uris for phones, contacts and the preferred APN. It also holds a
 * few shared mutable strings.
 */
package com.zenreria.baidutong.config;

import android.net.Uri;
import android.os.Build;

import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

public final class AppConfig {

    private static boolean enabled = true;
    /**
     * Build.VERSION.SDK is the API level as a string, and the helper turns it into an int; any
     * result below 14 later selects call type 4.
     */
    public static final int sdkVersion = CommonUtils.parseIntOrMinusOne(android.os.Build.VERSION.SDK);
    public static int outgoingCallType = 0; // SDK 14及以上为2，否则为4
    public static final Uri phonesUri; // 获取电话的Uri
    public static final Uri contactsUri; // 获取联系人的Uri
    public static final Uri preferredApnUri; // 首选APN的Uri
    public static String shippingInfo = null;
    public static String shareMessage = "我正在使用百乐通电话，话费低至6分/分钟，登录 http://wap.example 开通就送10分钟免费通话。[百乐通]";
    private static int status = 0;

    static {
        // Reads sdkVersion declared above. If that field moved below this block, the qualified
        // read would see 0 and pick 4.
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            AppConfig.outgoingCallType = 2;
        } else {
            AppConfig.outgoingCallType = 4;
        }

        // Logs both values, for example 14<---------------->2 on API 14.
        Logger.log(AppConfig.sdkVersion + "<---------------->" + AppConfig.outgoingCallType);

        phonesUri = Uri.parse("content://com.android.contacts/data/phones");
        contactsUri = Uri.parse("content://com.android.contacts/contacts");
        preferredApnUri = Uri.parse("content://telephony/carriers/preferapn");
    }
}
