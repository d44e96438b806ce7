/*
 * Fetches the invite SMS text through the getClientSmsAction request on whatever thread runs it,
 * and reports the result to InviteActivity's handler as a Message: what 0 with the "c" string on
 * success, what -1 with an error text otherwise. Each failure kind maps to a fixed text.
 */
package com.zenreria.baidutong.ui.call;

import android.os.Message;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

final class InviteRequestRunnable implements Runnable {
    private InviteActivity activity;
    private RequestData request;

    public InviteRequestRunnable(InviteActivity inviteActivity, RequestData request) {
        this.activity = inviteActivity;
        this.request = request;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // i and str hold the outcome that finally sends; they start as a failure with an empty
        // text.
        int i = -1;
        String str = "";
        try {
            // Both timeout arguments are 15000.
            RequestData response = HandlerFactory.createHttpGetHandler(this.activity, 15000, 15000).send(this.request, ApiConstants.getClientSmsAction);
            if (response != null) {
                int statusCode = response.getStatusCode();
                if (statusCode == 200) {
                    JSONObject json = response.getJson();
                    // A missing "ret" defaults to 1 and so counts as a failure; a null JSON body
                    // throws here and reaches the generic Exception branch.
                    int optInt = json.optInt("ret", 1);
                    if (optInt == 0) {
                        str = json.optString("c");
                        i = 0;
                    } else {
                        str = CommonUtils.getErrorMessage(json, optInt);
                    }
                } else {
                    str = HttpHandler.getErrorMessage(statusCode);
                }
            } else {
                str = "请求失败，服务器没有响应，请稍候重试";
            }
        } catch (SocketTimeoutException e) {
            Logger.error(getClass(), e);
            str = "连接服务器超时，请确认网络正常";
        } catch (ConnectTimeoutException e2) {
            Logger.error(getClass(), e2);
            str = "连接服务器超时，请确认网络正常";
        } catch (IOException e3) {
            Logger.error(getClass(), e3);
            str = "无法连接，请确认网络正常（错误代码：0004）";
        } catch (Exception e4) {
            str = "请求失败，请稍候重试";
            Logger.error(getClass(), e4);
        } finally {
            // The result is always reported to the activity, also on failure
            Message message = new Message();
            // what is 0 only when ret was 0, and -1 for every other outcome.
            message.what = i;
            message.obj = str;
            this.activity.handler.sendMessage(message);
        }
    }
}
