package com.zenreria.baidutong.alipay;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

/**
 * 调用支付宝安全支付服务，结果以 what=1 的消息发给 handler
 */
public final class AlipayClient {
    Object lock = new Object();
    IAlixPay service;
    IRemoteServiceCallback callback = new PaymentServiceCallback(this);
    boolean paying = false;
    Context context;
    ServiceConnection connection = new PaymentServiceConnection(this);

    public boolean pay(String orderInfo, Handler handler, Context context) {
        if (paying)
            return false;
        this.context = context;
        Intent intent = new Intent(IAlixPay.class.getName());
        intent.setPackage(AlipayChecker.SERVICE_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
            return false;
        paying = true;
        new Thread(new PayRunnable(this, orderInfo, handler)).start();
        return true;
    }
}
