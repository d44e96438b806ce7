/*
 * Stand-in for the Alipay secure-pay service's AIDL callback interface
 * (com.alipay.android.app.IRemoteServiceCallback): the service calls startActivity to show its own screens.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

    void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteServiceCallback {
        public IBinder asBinder() {
            return this;
        }
    }
}
