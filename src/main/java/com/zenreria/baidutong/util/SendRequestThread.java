/*
 * Background thread that hands the phone number and callback to DebugLogUploader.upload when
 * CommonUtils.isEmpty returns false for the number. Otherwise the thread ends without making that
 * call.
 */
package com.zenreria.baidutong.util;

import android.content.Context;

import com.zenreria.baidutong.net.background.DebugLogUploader;
import com.zenreria.baidutong.net.background.RequestCallback;

final class SendRequestThread extends Thread {

    private String phoneNum;
    private Context context;
    private RequestCallback listener;
    
    SendRequestThread(String phoneNum, Context context, RequestCallback listener) {
        this.phoneNum = phoneNum;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!CommonUtils.isEmpty(phoneNum)) {
            // A fresh uploader is built on each run from the stored context.
            new DebugLogUploader(context).upload(phoneNum, listener);
        }
    }
}
