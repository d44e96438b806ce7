/*
 * Sends one GET request to an API URL, with the caller's parameters and fixed client fields in the
 * query string, over a DefaultHttpClient that each instance builds for itself. send builds the
 * URL, keeps the HttpGet in a field and calls the inherited sendRequest. It turns a 5xx status or
 * a JSON ret of "21" into a null result, then always shuts the client down, so an instance serves
 * one send. cancel sets cancelled and aborts the stored request, and send then throws
 * CancelledException.
 */
package com.zenreria.baidutong.net;

import android.content.Context;

import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public final class HttpGetHandler extends HttpHandler {
    private DefaultHttpClient client;
    private HttpGet request;

    public HttpGetHandler(final Context context) {
        super(context);
        // Uses 20000 ms for both the connect timeout and the read timeout.
        this.client = createClient(20000, 20000);
    }

    public HttpGetHandler(final Context context,
                          final int connectionTimeout, final int socketTimeout) {
        super(context);
        this.client = createClient(connectionTimeout, socketTimeout);
    }

    /**
     * Both timeouts are in milliseconds and the socket buffer is 8192 bytes. The connection
     * manager belongs to this client alone, and shutdown and cancel close it.
     */
    private static DefaultHttpClient createClient(final int connectionTimeout,
                                                  final int socketTimeout) {
        final BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return new DefaultHttpClient(params);
    }

    @Override
    public RequestData send(final RequestData data, final String url) {
        try {
            RequestData response = null;
            ArrayList paramsList = null;
            int i;
            try {
                final StringBuffer pa = new StringBuffer(CommonUtils.buildApi2Url(url));

                if (data != null) {
                    paramsList = data.getParams();
                }
                // A copy, so the Hamc pair that addHamc adds stays out of the caller's list and a
                // resend of the same data carries it once.
                paramsList = paramsList == null ? new ArrayList(1) : new ArrayList(paramsList);
                final int len = paramsList.size();
                for (i = 0; i < len; i++) {
                    // Every element must be a BasicNameValuePair, or the cast throws
                    // ClassCastException and send rethrows it.
                    final BasicNameValuePair nv = (BasicNameValuePair) paramsList.get(i);
                    if (nv != null) {
                        final String value = nv.getValue();
                        // Pairs whose value is empty are left out of the query, while ("q","a b")
                        // adds "&q=a+b", since URLEncoder turns a space into '+'.
                        if (!CommonUtils.isEmpty(value)) {
                            pa.append('&');
                            pa.append(nv.getName());
                            pa.append('=');
                            pa.append(URLEncoder.encode(value));
                        }
                    }
                }

                // addHamc sees the caller's pairs already in the query, before the fixed Flag,
                // Btype, Ver, nettype, sim and date fields are added.
                addHamc(context, data, paramsList, pa);
                pa.append('&').append("Flag").append('=')
                        .append("100375");
                pa.append('&').append("Btype").append('=')
                        .append("11");
                pa.append('&').append("Ver").append('=')
                        .append(CommonUtils.getVersionCode(context));
                pa.append('&').append("nettype").append('=')
                        .append(CommonUtils.getNetworkType(context));
                // StringBuffer appends a null imsi as the text "null".
                pa.append('&').append("sim").append('=')
                        .append(SessionState.imsi);

                pa.append('&').append("date").append('=')
                        .append(CommonUtils.getCurrentDate());

                this.request = new HttpGet(pa.toString());
                int attempt = 0;
                // The body runs once, since i only takes 0. A null from sendRequest, a status of
                // 500 or more, or ret "21" all leave response null.
                for (i = 0; i <= 0; i++) {
                    response = sendRequest(attempt, client, request);
                    if (response != null) {
                        final JSONObject json = response.getJson();
                        // A server error or ret=21 counts as a failed request
                        if ((response.getStatusCode() >= 500)
                                || (json != null
                                && json.optString("ret").equals("21"))
                                ) {
                            response = null;
                        } else {
                            break;
                        }
                    } else {
                        attempt = 1;
                    }

                }
            } catch (final Exception e) {
                Logger.debug("HTTPGetHandlerImpl doPost Exception");
                // cancel sets this flag before it aborts, so the exception that the abort causes
                // here reaches the caller as CancelledException.
                if (cancelled) {
                    throw new CancelledException(e);
                } else {
                    throw e;
                }
            } finally {
                // Runs on success and on failure and sets client to null, so a second send on this
                // instance would hand sendRequest a null client.
                shutdown();
            }
            return response;
        } catch (final Throwable t) {
            // The inner catch rethrows a checked Exception, and sneakyThrow passes it on unchanged
            // although send declares no throws clause.
            throw sneakyThrow(t);
        }
    }

    /**
     * 在处理完返回之后，应调用这来释放资源
     */
    @Override
    public void shutdown() {
        Logger.debug("HTTPGetHandlerImpl shutdown");
        try {
            if (client != null) {
                client.getConnectionManager().shutdown();
                client = null;
            }
        } catch (final Exception e) {
            Logger.debug("HTTPGetHandlerImpl shutdown Exception");
            Logger.error(getClass(), e);
        }
    }

    @Override
    public void cancel() {
        try {
            if (client != null) {
                Logger.debug("HTTPGetHandlerImpl cancelConnection");
                // Set before the abort, so a send blocked in sendRequest sees the flag once its
                // request fails.
                cancelled = true;
                if ((request != null) && !request.isAborted()) {
                    request.abort();
                    request = null;
                }
                // Skipped entirely once client is null, so a cancel after send has finished does
                // nothing.
                client.getConnectionManager().closeIdleConnections(0,
                        TimeUnit.SECONDS);
                client.getConnectionManager().shutdown();
                client = null;
            }
        } catch (final Exception e) {
            Logger.error(getClass(), e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to the type variable is erased, so the original throwable propagates as it is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
