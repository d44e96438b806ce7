/*
 * Supplies AlipayClient with the bound payment service: on connect it stores the IAlixPay proxy
 * and wakes the PayRunnable thread waiting on payer.lock, and on disconnect it clears the
 * reference.
 */
package com.zenreria.baidutong.alipay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class PaymentServiceConnection implements ServiceConnection {
    private AlipayClient payer;

    PaymentServiceConnection(AlipayClient payer) {
        this.payer = payer;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        synchronized (this.payer.lock) {
            this.payer.service = IAlixPay.Stub.asInterface(binder);
            this.payer.lock.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.payer.service = null;
    }
}
