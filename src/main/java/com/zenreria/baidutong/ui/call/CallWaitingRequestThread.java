/*
 * Sends the call-setup request off the main thread and reports the outcome as one Message to the
 * given handler, if there is one. The message starts as what 1000 with an empty Bundle; only a 200
 * response whose "ret" is 0 or 7 to 9 turns it into 1001, with the ret value in arg1. Every other
 * outcome keeps 1000 and puts an error text in obj or leaves obj null, with extra detail under
 * "moreMsg" in the bundle where there is some. The HTTP client is stored in the activity's
 * apiClient field.
 */
package com.zenreria.baidutong.ui.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

class CallWaitingRequestThread extends Thread {
    private CallWaitingActivity activity;
    private Handler handler;
    private RequestData request;

    public CallWaitingRequestThread(CallWaitingActivity callWaitingActivity, RequestData request, Handler handler) {
        this.activity = callWaitingActivity;
        this.request = request;
        this.handler = handler;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Default what is 1000, the failure code; the bundle is attached now so that values put
        // into it later still travel with the message.
        Message message = new Message();
        message.what = 1000;
        Bundle bundle = new Bundle();
        message.setData(bundle);
        try {
            // Both timeout arguments come from CallWaitingActivity.waitMillis cast to int.
            this.activity.apiClient = HandlerFactory.createHttpGetHandler(this.activity, (int) CallWaitingActivity.waitMillis, (int) CallWaitingActivity.waitMillis);
            RequestData response = this.activity.apiClient.send(this.request, ApiConstants.userCallAction);
            // Called right after send returns and before the response is examined; it is skipped
            // when send throws.
            CallWaitingActivity.onRequestReturned(this.activity);
            if (response != null) {
                int statusCode = response.getStatusCode();
                if (statusCode == 200) {
                    JSONObject json = response.getJson();
                    if (json == null) {
                        Logger.error(CallWaitingRequestThread.class, "无法连接，请确认网络正常 （错误代码：0001）");
                    } else {
                        String optString = json.optString("ret");
                        // A "ret" of up to two characters is read as a code; a longer one is shown
                        // as the message itself. An empty or non-numeric short value makes
                        // parseInt throw, which lands in the generic Exception branch with its
                        // text in moreMsg.
                        if (optString.length() <= 2) {
                            int parseInt = Integer.parseInt(optString);
                            // 0 and 7..9 are treated as a successful call setup
                            if (parseInt == 0 || (parseInt >= 7 && parseInt <= 9)) {
                                message.what = 1001;
                                message.arg1 = parseInt;
                            } else {
                                // Any other code, such as 3, gets its text from
                                // CommonUtils.getErrorMessage.
                                message.obj = CommonUtils.getErrorMessage(json, parseInt);
                            }
                        } else {
                            message.obj = optString;
                        }
                    }
                } else {
                    // For a non-200 status the text comes from HttpHandler.getErrorMessage, and
                    // the request URL goes into moreMsg when it is not empty.
                    message.obj = HttpHandler.getErrorMessage(statusCode);
                    String requestUrl = response.getRequestUrl();
                    Logger.info("RequestMakeCallThread " + response.getStatusCode());
                    Logger.info("RequestMakeCallThread(MoreMsg) " + requestUrl);
                    if (!CommonUtils.isEmpty(requestUrl)) {
                        bundle.putString("moreMsg", requestUrl);
                    }
                }
            } else {
                // With no response the outcome is only logged, so the message keeps what 1000 and
                // a null obj.
                Logger.error(CallWaitingActivity.class, "请求失败，服务器没有响应，请稍候重试");
            }
        } catch (UnknownHostException e) {
            Logger.error(CallWaitingRequestThread.class, e);
            message.obj = "无法连接，请确认网络正常（错误代码：0003）";
        } catch (ClientProtocolException e2) {
            Logger.error(CallWaitingRequestThread.class, e2);
            message.obj = ApiConstants.requestFailedError;
        } catch (CancelledException e3) {
            // A cancelled request leaves obj null.
            Logger.error(CallWaitingRequestThread.class, e3);
        } catch (IOException e4) {
            Logger.error(CallWaitingRequestThread.class, e4);
            if ((e4 instanceof SocketTimeoutException) || (e4 instanceof ConnectTimeoutException)) {
                message.obj = "连接服务器超时，请确认网络正常";
            } else {
                message.obj = "无法连接，请确认网络正常（错误代码：0004）";
            }
        } catch (Exception e5) {
            Logger.error(CallWaitingRequestThread.class, e5);
            message.obj = "请求失败，请稍候重试";
            bundle.putString("moreMsg", e5.getMessage());
        } finally {
            // The message is sent on every path, cancellation included, whenever a handler was
            // given.
            if (this.handler != null) {
                this.handler.sendMessage(message);
            }
        }
    }
}
