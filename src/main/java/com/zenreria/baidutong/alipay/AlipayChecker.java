package com.zenreria.baidutong.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查支付宝安全支付服务是否已安装
 */
public final class AlipayChecker {
    static final String SERVICE_PACKAGE = "com.alipay.android.app";
    private Context context;

    public AlipayChecker(Context context) {
        this.context = context;
    }

    public boolean check() {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            AppUtils.showAlert(context, "提示", "您还没有安装支付宝安全支付服务，请先安装后再进行支付。");
            return false;
        }
    }
}
