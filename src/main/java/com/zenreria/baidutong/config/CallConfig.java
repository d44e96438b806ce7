package com.zenreria.baidutong.config;

public final class CallConfig {
    public static int defaultCallType = -1; // 通话记录默认类型，-1为全部
}
