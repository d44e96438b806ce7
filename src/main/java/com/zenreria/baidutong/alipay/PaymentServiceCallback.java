package com.zenreria.baidutong.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;

class PaymentServiceCallback extends IRemoteServiceCallback.Stub
{

    PaymentServiceCallback(AlipayClient payer)
    {
        super();
        this.payer = payer;
    }

    public void startActivity(String packageName, String className, int callingPid, Bundle bundle)
    {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        if (bundle == null)
        {
            bundle = new Bundle();
        }
        try
        {
            bundle.putInt("CallingPid", callingPid);
            intent.putExtras(bundle);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        intent.setClassName(packageName, className);
        payer.context.startActivity(intent);
    }

    final AlipayClient payer;
}
