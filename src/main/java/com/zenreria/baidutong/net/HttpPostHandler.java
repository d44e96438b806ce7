/*
 * Sends one POST to an API URL, with the caller's parameters and fixed client fields as a UTF-8
 * form body, over a DefaultHttpClient that each instance builds for itself (20000 ms timeouts by
 * default). send stores the HttpPost, makes one sendRequest call and turns a 5xx status or a JSON
 * ret of "21" into null. It then always shuts the client down, so an instance serves one send.
 * cancel sets cancelled and aborts the stored request, so send throws CancelledException.
 */
package com.zenreria.baidutong.net;

import android.content.Context;

import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public final class HttpPostHandler extends HttpHandler {
    private DefaultHttpClient client;
    private HttpPost request;

    public HttpPostHandler(final Context context) {
        super(context);
        this.client = createClient(20000, 20000);
    }


    public HttpPostHandler(final Context context,
                           final int connectionTimeout, final int socketTimeout) {
        super(context);
        this.client = createClient(connectionTimeout, socketTimeout);
    }

    /**
     * Timeouts are in milliseconds, and the socket buffer is 8192 bytes.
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
    public RequestData send(final RequestData data,
                              final String paramsInUrl) {
        try {
            RequestData response = null;
            try {
                final String url = CommonUtils.buildApi2Url(paramsInUrl);
                // Stored before the body is built, so a cancel from here on can abort this
                // request.
                this.request = new HttpPost(url);

                ArrayList paramsList = null;
                int i;
                if (data != null) {
                    paramsList = data.getParams();
                }
                // A copy of the caller's list, so sending the same data twice adds the fixed pairs
                // once. Unlike GET, empty values are kept, and no sim or date field is added.
                paramsList = paramsList == null ? new ArrayList(1) : new ArrayList(paramsList);
                // The fixed fields come after the caller's pairs. The + "" on Ver and nettype
                // makes them text, whatever type the helpers return.
                paramsList.add(new BasicNameValuePair("Flag", "100375"));
                paramsList.add(new BasicNameValuePair("Btype", "11"));
                paramsList.add(new BasicNameValuePair("Ver", CommonUtils.getVersionCode(context)
                        + ""));
                paramsList.add(new BasicNameValuePair("nettype", CommonUtils.getNetworkType(context)
                        + ""));
                // Called with a null buffer after the four fixed pairs are already in the list and
                // before the entity is built, so any pair it adds to paramsList goes into the
                // body.
                addHamc(context, data, paramsList, null);

                // UTF-8, as URLEncoder in the GET handlers; HttpClient 4's default is ISO-8859-1.
                final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramsList, "UTF-8");
                request.setEntity(entity);

                int attempt = 0;
                // Runs once, since i only takes 0. A null from sendRequest, a status of 500 or
                // more, or ret "21" each leave response null.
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
                // cancel sets this flag before aborting, so an abort during sendRequest surfaces
                // as CancelledException.
                if (cancelled) {
                    throw new CancelledException(e);
                } else {
                    throw e;
                }
            } finally {
                // Always sets client to null, so the instance cannot send again.
                shutdown();
            }

            return response;
        } catch (final Throwable t) {
            // The checked Exception from the inner catch passes through sneakyThrow unchanged, so
            // send needs no throws clause.
            throw sneakyThrow(t);
        }
    }

    /**
     * 在处理完返回之后，应调用这来释放资源
     */
    @Override
    public void shutdown() {
        Logger.debug("HTTPBothHandlerImpl shutdown");
        try {
            if (client != null) {
                client.getConnectionManager().shutdown();
                client = null;
            }
        } catch (final Exception e) {
            Logger.error(getClass(), e);
        }
    }

    @Override
    public void cancel() {
        try {
            if (client != null) {

                Logger.debug("HTTPBothHandlerImpl cancelConnection");
                // Set before the abort, so the failure that the abort causes in send is recognised
                // as a cancel.
                cancelled = true;
                if ((request != null) && !request.isAborted()) {
                    request.abort();
                    request = null;
                }
                // Does nothing once client is null, as it is after send has finished.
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
        // The erased cast leaves the original throwable as it is. The return type only lets
        // callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
