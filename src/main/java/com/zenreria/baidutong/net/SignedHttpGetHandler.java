/*
 * Sends one GET request to the URL that buildApi3Url builds and adds a Skey field taken from
 * SessionState.accountName. A blank name is first loaded from the stored "Skey" config and kept in
 * that static field, so later requests reuse it. The query holds the non-empty caller pairs, then
 * what addHamc adds, then the fixed fields. A single sendRequest call turns a 5xx status or ret
 * "21" into null, and a shutdown follows that ends the instance's use. cancel sets cancelled and
 * aborts the stored request, so send throws CancelledException.
 */
package com.zenreria.baidutong.net;

import android.content.Context;

import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.ConfigDao;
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

public final class SignedHttpGetHandler extends HttpHandler {
	private DefaultHttpClient client;
	private HttpGet request;

	public SignedHttpGetHandler(final Context context) {
		super(context);
		this.client = createClient(20000, 20000);
	}

	public SignedHttpGetHandler(final Context context,
			final int connectionTimeout, final int socketTimeout) {
		super(context);
		this.client = createClient(connectionTimeout, socketTimeout);
	}

	/**
	 * Timeouts are in milliseconds, with an 8192-byte socket buffer; each instance gets its own
	 * client.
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
			RequestData responseHttp = null;
			ArrayList paramsList = null;
			int i;
			try {
				final StringBuffer pa = new StringBuffer(CommonUtils.buildApi3Url(url));

				if (data != null) {
					paramsList = data.getParams();
				}
				// A copy, so the Hamc pair that addHamc adds stays out of the caller's list and a
				// resend of the same data carries it once.
				paramsList = paramsList == null ? new ArrayList(1) : new ArrayList(paramsList);

				final int len = paramsList.size();
				for (i = 0; i < len; i++) {
					final BasicNameValuePair nv = (BasicNameValuePair) paramsList.get(i);
					if (nv != null) {
						final String value = nv.getValue();
						// Pairs whose value is empty are left out; ("q","a b") becomes "&q=a+b".
						if (!CommonUtils.isEmpty(value)) {
							pa.append('&');
							pa.append(nv.getName());
							pa.append('=');
							pa.append(URLEncoder.encode(value));
						}
					}
				}
				// addHamc gets the buffer before Skey and the other fixed fields are appended.
				addHamc(context, data, paramsList, pa);
				if (CommonUtils.isBlank(SessionState.accountName)) {
					// Cached in the static SessionState, so the config lookup runs only while the
					// name stays blank.
					SessionState.accountName = (new ConfigDao(context)).getConfig("Skey");
				}
				pa.append('&').append("Flag").append('=')
						.append("100375");
				pa.append('&').append("Btype").append('=')
						.append("11");
				pa.append('&').append("Ver").append('=')
						.append(CommonUtils.getVersionCode(context));
				// Appended as it stands, without URLEncoder, and a null name appears as the text
				// "null".
				pa.append('&').append("Skey").append('=').append(SessionState.accountName);
				pa.append('&').append("nettype").append('=')
						.append(CommonUtils.getNetworkType(context));
				pa.append('&').append("sim").append('=')
						.append(SessionState.imsi);
				pa.append('&').append("date").append('=')
						.append(CommonUtils.getCurrentDate());
				this.request = new HttpGet(pa.toString());
				int attempt = 0;
				// The body runs once. A null, a status of 500 or more, or ret "21" all leave
				// responseHttp null.
				for (i = 0; i <= 0; i++) {
					responseHttp = sendRequest(attempt, client, request);
					if (responseHttp != null) {
						final JSONObject json = responseHttp.getJson();
						// A server error or ret=21 counts as a failed request
						if ((responseHttp.getStatusCode() >= 500)
								|| (json != null
										&& json.optString("ret").equals("21"))
								) {
							responseHttp = null;
						} else {
							break;
						}
					} else {
						attempt = 1;
					}

				}
			} catch (final Exception e) {
				Logger.debug("HTTPGetHandlerImpl doPost Exception");
				// cancel sets this flag before aborting, so an abort's exception surfaces as
				// CancelledException.
				if (cancelled) {
					throw new CancelledException(e);
				} else {
					throw e;
				}
			} finally {
				// Always sets client to null, so a second send on this instance has no client.
				shutdown();
			}
			return responseHttp;
		} catch (final Throwable t) {
			// The checked exception passes through sneakyThrow unchanged.
			throw sneakyThrow(t);
		}
	}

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
				// Set before the abort, so send can tell a cancel from a network failure.
				cancelled = true;
				if ((request != null) && !request.isAborted()) {
					request.abort();
					request = null;
				}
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
		// The erased cast rethrows the original throwable; the return type only lets callers write
		// throw.
		throw (T) thrown;
	}
}
