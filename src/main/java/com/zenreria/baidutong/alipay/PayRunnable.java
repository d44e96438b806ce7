/*
 * Performs one payment on a worker thread. It waits until the service connection has supplied the
 * remote service, calls Pay with the order string, then unregisters the callback, unbinds and
 * posts the result string to the handler. Any failure posts e.toString() instead, under the same
 * what value of 1.
 */
package com.zenreria.baidutong.alipay;

import android.os.Handler;
import android.os.Message;

final class PayRunnable implements Runnable {
    private AlipayClient payer;
    private String orderInfo;
    private int messageWhat;
    private Handler handler;

    PayRunnable(AlipayClient payer, String orderInfo, Handler handler) {
        this.payer = payer;
        this.orderInfo = orderInfo;
        this.messageWhat = 1;
        this.handler = handler;
    }

    public final void run() {
        try {
            // Checking service inside the lock that PaymentServiceConnection notifies on means a
            // connect that lands before the wait is not missed.
            synchronized (this.payer.lock) {
                if (this.payer.service == null)
                    this.payer.lock.wait();
            }
            this.payer.service.registerCallback(this.payer.callback);
            String str = this.payer.service.Pay(this.orderInfo);
            this.payer.paying = false;
            this.payer.service.unregisterCallback(this.payer.callback);
            this.payer.context.unbindService(this.payer.connection);
            Message message = new Message();
            message.what = this.messageWhat;
            message.obj = str;
            this.handler.sendMessage(message);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Message errorMessage = new Message();
            errorMessage.what = this.messageWhat;
            errorMessage.obj = e.toString();
            this.handler.sendMessage(errorMessage);
        }
    }
}
