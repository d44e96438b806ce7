package com.zenreria.baidutong.alipay;

/**
 * 支付宝商户信息，由下单接口返回
 */
public final class AlipayConfig {
    public static String partner;
    public static String seller;
    public static String rsaKey;
    public static String alipayKey;
}
