/*
 * Background job that asks the server to create an Alipay order, then builds and RSA-signs the
 * order string from the reply. It writes the reply's partner, seller and keys into AlipayConfig's
 * static fields, which stay set until the next order overwrites them. The finally block posts
 * exactly one message to the activity's handler: what 20 with the signed order string, or 21 with
 * an error text that may be empty.
 */
package com.zenreria.baidutong.ui.recharge;

import android.os.Message;

import com.zenreria.baidutong.alipay.AlipayConfig;
import com.zenreria.baidutong.alipay.RsaSigner;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

final class CreateAlipayOrderTask implements Runnable {

	private AlipayActivity activity;

	private RequestData request;

	public CreateAlipayOrderTask(AlipayActivity activity, RequestData request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void run() {
		RequestData ret = null;
		String msg = "";
		int resultCode = -1;
		// Starts as the failure code, so any path that does not reach case 0 reports 21.
		int msgWhat = 21;
		try {
			ret = HandlerFactory.createHttpPostHandler(this.activity.context, 15000, 15000)
					.send(request, "?r=Pay/CreateOrder");
			if (ret != null) {
				resultCode = ret.getStatusCode();
				if (resultCode == HttpStatus.SC_OK) {
					JSONObject response = ret.getJson();
					// A missing "ret" defaults to "-1" and lands in the default branch. A
					// non-numeric value throws NumberFormatException and is reported with code
					// 0004.
					Integer result = Integer.valueOf(response.optString("ret", "-1"));
					switch (result) {
					case 0:
						Logger.debug("============================> 支付宝 订单 获取");
						// getJSONObject throws JSONException if "c" is absent, and the catch turns
						// that into the 0001 message.
						JSONObject obj = response.getJSONObject("c");
						String order = obj.optString("oid");
						Logger.debug("oid       : " + order);
						String price = obj.optString("fee");
						Logger.debug("fee       : " + price);
						String notifyUrl = obj.optString("notifyUrl");
						Logger.debug("notifyUrl : " + notifyUrl);
						String subject = obj.optString("title");
						Logger.debug("title     : " + subject);
						String body = obj.optString("body");
						Logger.debug("body      : " + body);
						// After these static writes, the credentials are visible to any code that
						// reads AlipayConfig; the keys are masked in the log.
						AlipayConfig.partner = obj.optString("partnerId");
						Logger.debug("partner    : " + AlipayConfig.partner);
						AlipayConfig.seller = obj.optString("sellerId");
						Logger.debug("seller     : " + AlipayConfig.seller);
						AlipayConfig.rsaKey = obj.optString("rsaKey");
						Logger.debug("rsa key    : ***");
						AlipayConfig.alipayKey = obj.optString("aliPayKey");
						Logger.debug("alipay key : ***");
						// Fields are joined as key="value" pairs with &, e.g.
						// partner="p"&seller="s"&out_trade_no="o"..., and this exact string is
						// what gets signed.
						StringBuffer orderInfo2 = new StringBuffer();
						orderInfo2.append("partner=" + "\"" + AlipayConfig.partner + "\"");
						orderInfo2.append("&");
						orderInfo2.append("seller=" + "\"" + AlipayConfig.seller + "\"");
						orderInfo2.append("&");
						orderInfo2.append("out_trade_no=" + "\"" + order + "\"");
						orderInfo2.append("&");
						orderInfo2.append("subject=" + "\"" + subject+ "\"");
						orderInfo2.append("&");
						orderInfo2.append("body=" + "\"" + body + "\"");
						orderInfo2.append("&");
						orderInfo2.append("total_fee=" + "\"" + price + "\"");
						orderInfo2.append("&");
						orderInfo2.append("notify_url=" + "\"" + notifyUrl + "\"");
						String orderInfo = "partner=" + "\"" + AlipayConfig.partner + "\"";

						orderInfo += "&";
						orderInfo += "seller=" + "\"" + AlipayConfig.seller + "\"";

						orderInfo += "&";
						orderInfo += "out_trade_no=" + "\"" + order + "\"";

						orderInfo += "&";
						orderInfo += "subject=" + "\"" + subject + "\"";

						orderInfo += "&";
						orderInfo += "body=" + "\"" + body  + "\"";

						orderInfo += "&";
						orderInfo += "total_fee=" + "\"" + price + "\"";

						orderInfo += "&";
						orderInfo += "notify_url=" + "\"" + notifyUrl + "\"";

						// Signing must happen before sign and sign_type are appended, because
						// those two fields are not part of the signed content. The signature is
						// URL-encoded before it is inserted.
						String sign = RsaSigner.sign(orderInfo2.toString(), AlipayConfig.rsaKey);
						sign = URLEncoder.encode(sign);
						orderInfo2.append("&sign=" + "\"" + sign + "\"");
						orderInfo2.append("&sign_type=" + "\"RSA\"");

						Logger.debug(orderInfo2.toString());
						msgWhat = 20;
						msg = orderInfo2.toString();
						break;
					default:
						Logger.debug("支付宝 订单失败============================>" + result);
						msgWhat = 21;
						// Server-side refusal: the text is built from the response and its ret
						// code.
						msg = CommonUtils.getErrorMessage(response, result);
						break;
					}
				} else {
					msgWhat = 21;
					msg = HttpHandler.getErrorMessage(resultCode);
				}
			} else {
				msgWhat = 21;
				// In case 21, AlipayPayHandler replaces an empty text with its own default.
				msg = "";
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
			msgWhat = 21;
			// Timeouts get a network-timeout text, JSON errors get code 0001, and every other
			// exception gets code 0004.
			if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
				msg = "连接服务器超时，请确认网络正常";
			} else if (e instanceof JSONException) {
				msg = "无法连接，请确认网络正常 （错误代码：0001）";
			} else {
				msg = "无法连接，请确认网络正常（错误代码：0004）";
			}
		} finally {
			// Runs on every path, so each run sends exactly one 20 or 21 message.
			Message message = new Message();
			message.what = msgWhat;
			message.obj = msg;
			this.activity.handler.sendMessage(message);
		}
	}
}
