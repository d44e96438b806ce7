package com.zenreria.baidutong.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;

class MobileSecurePayer$3 extends IRemoteServiceCallback.Stub
{

    MobileSecurePayer$3(AlipayClient payer)
    {
        super();
        this$0 = payer;
    }

    public void startActivity(String packageName, String className, int callingPid, Bundle bundle)
    {
        Intent intent = new Intent("android.intent.action.MAIN", null);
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
        this$0.context.startActivity(intent);
    }

    final AlipayClient this$0;
}
