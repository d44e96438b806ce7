/*
 * Runs one request and reduces its outcome to a single Object: a JSONObject when ret is 0, an
 * ApiError for any other ret, an ErrorResult for exceptions, a String message for a bad or missing
 * response, or null when cancelled or when a 200 has no JSON. showError turns such an object into
 * a dialog and/or toast.
 */
package com.zenreria.baidutong.net;

import android.content.Context;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.NetworkErrorDialog;
import com.zenreria.baidutong.util.UiHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * Http工具
 */
public class HttpUtils {

    public static Object getResponse(final int GetOrPost_MODE, final Context context, RequestData request, String url) {
        return doRequest(GetOrPost_MODE, context, request, url);
    }

    /**
     * Only an ErrorResult caused by NetException shows the network dialog plus a fixed toast; if
     * showing it throws, the code falls through to a toast of obj.toString(). Other ApiError or
     * String values are toasted through toString, and anything else, including null, gets the
     * generic message.
     */
    public static void showError(final Context context, Object obj) {
        final NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(
                context);
        if (obj instanceof ErrorResult) {
            if (((ErrorResult) obj).cause instanceof NetException) {
                try {
                    networkErrorDialog.show();
                    UiHelper.showToast(context, "无网络连接");
                    return;
                } catch (Exception ex) {
                    Logger.error(context.getClass(), ex);
                }
            }
            UiHelper.showToast(context, obj.toString());
        } else if (obj instanceof ApiError) {
            UiHelper.showToast(context, obj.toString());
        } else if (obj instanceof String) {
            UiHelper.showToast(context, obj.toString());
        } else {
            UiHelper.showToast(context, "网络不给力，请稍候重试");
        }
    }

    private static Object doRequest(final int GetOrPost_MODE, Context context, RequestData request, String url) {
        HttpHandler httpHandler = null;
        Object obj = null;
        try {
            // Mode 2 selects POST; any other value selects GET.
            if (2 == GetOrPost_MODE)
                httpHandler = HandlerFactory.createHttpPostHandler(context);
            else
                httpHandler = HandlerFactory.createHttpGetHandler(context);
            RequestData response = httpHandler.send(request, url);
            if (response == null)
                return HttpHandler.getErrorMessage(-200);
            if (response.getStatusCode() == 200) {
                JSONObject json = response.getJson();
                if (json != null) {
                    // A missing ret reads as -1: e.g. {"ret":0} returns the JSON itself, {"ret":5}
                    // an ApiError with the server's message and the JSON, and {} an ApiError with
                    // the -200 text.
                    int ret = json.optInt("ret", -1);
                    if (ret == -1)
                        return new ApiError(ret, HttpHandler.getErrorMessage(-200));
                    if (ret == 0)
                        return json;
                    return new ApiError(ret, CommonUtils.getErrorMessage(json, ret), json);
                }
                // Status 200 with no JSON, e.g. a missing entity, returns null here.
                return response.getJson();
            }

            // Any non-200 status, including -200, yields the same generic String, not the
            // status-specific text.
            return HttpHandler.getErrorMessage(-200);
        } catch (NetException e) {
            obj = new ErrorResult(e.getMessage(), e);
        } catch (UnknownHostException e1) {
            Logger.error(HttpUtils.class, e1);
            obj = new ErrorResult("无法连接，请确认网络正常（错误代码：0003）", e1);
        } catch (ClientProtocolException e2) {
            Logger.error(HttpUtils.class, e2);
            obj = new ErrorResult(ApiConstants.requestFailedError, e2);
        } catch (CancelledException e) {
            Logger.error(HttpUtils.class, e);
        } catch (IOException e3) {
            Logger.debug("HttpUtils getResponse Exception");
            Logger.error(HttpUtils.class, e3);
            // Timeouts get their own message; other I/O failures use code 0004.
            if ((e3 instanceof SocketTimeoutException) || ((e3 instanceof ConnectTimeoutException))) {
                obj = new ErrorResult("连接服务器超时，请确认网络正常", e3);
            } else {
                obj = new ErrorResult("无法连接，请确认网络正常（错误代码：0004）", e3);
            }
        } catch (Exception e4) {
            Logger.error(HttpUtils.class, e4);
            obj = new ErrorResult("请求失败，请稍候重试", e4);
        }
        return obj;
    }
}
