/*
 * Stand-in for the Baidu mobile statistics SDK's StatService (page-visit statistics). The SDK can't be
 * had; statistics are not part of any job, so every call does nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setAppKey(String appKey) {
    }

    public static void setAppChannel(String channel) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
