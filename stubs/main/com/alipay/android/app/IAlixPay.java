/*
 * Stand-in for the Alipay secure-pay service's AIDL interface (com.alipay.android.app.IAlixPay), an outside
 * service that can't be had here. Stub.asInterface hands out the service's own binder when it is a local one;
 * for any other binder (none is installed here) it stands in for the service: each Pay call answers
 * NOT PAID (resultStatus 4000). Only a test's own call to Stub.setNextResult may change the next answer.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {

    String Pay(String orderInfo) throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAlixPay {
        private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";
        static final String NOT_PAID = "resultStatus={4000};memo={订单支付失败};result={}";
        private static String nextResult;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlixPay asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAlixPay) {
                return (IAlixPay) local;
            }
            return new Stub() {
                public String Pay(String orderInfo) {
                    String result = nextResult == null ? NOT_PAID : nextResult;
                    nextResult = null;
                    return result;
                }

                public void registerCallback(IRemoteServiceCallback callback) {
                }

                public void unregisterCallback(IRemoteServiceCallback callback) {
                }
            };
        }

        /** Test-only: the answer of the next Pay call (then NOT PAID again). */
        public static void setNextResult(String result) {
            nextResult = result;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
