/*
 * Creates a UnionPay order on the server and passes the outcome back to UnionpayActivity through
 * its Handler. run sends a signed GET request. When ret is zero, it reads the order fields from
 * the data object and builds an XML launch request from them. The finally block posts a Message
 * carrying what 20 and the XML on success, or what 21 and an error text otherwise.
 */
package com.zenreria.baidutong.ui.recharge;

import android.os.Message;

import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.Logger;

import java.net.SocketTimeoutException;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

class UnionpayOrderTask implements Runnable
{
	private UnionpayActivity activity;
	private RequestData request;	
	
	public UnionpayOrderTask(UnionpayActivity activity, RequestData request)
	{
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void run()
	{

		String msg = "";
		// Starts as the failure code; only the success path sets it to 20.
		int what = 21;
		try
		{
			HttpHandler handler = HandlerFactory.createSignedGetHandler(activity.context, 15000, 15000);
			final RequestData response = handler.send(request, "?r=UnionPay/CreateOrder");
				// A null response skips every branch, so the posted message is what 21 with an
				// empty text.
				if (response != null)
				{
					int resCode = response.getStatusCode();
					if (resCode == HttpStatus.SC_OK)
					{
						
						JSONObject json = response.getJson();
						// ret is read as a string and then parsed: "0" gives 0 and a missing ret
						// gives -1. A non-numeric value or a null json throws and ends in the
						// generic 0004 message.
						int ret = Integer.valueOf(json.optString("ret",  "-1"));				
							
						// 下单成功
						if (ret == 0)
						{
													
							Logger.info("============================> 银联支付 订单 获取");
							Logger.info(json.toString());
							
							// getJSONObject and getString throw JSONException when data or a field
							// is missing, and the catch turns that into the 0001 message.
							JSONObject jsonObject = json.getJSONObject("data");
							
							// 获取订单数据
							String merchantId = jsonObject.getString("merchantId");
							String order_id = jsonObject.getString("order_id");
							String order_time = jsonObject.getString("order_time");
							String order_amt = jsonObject.getString("order_amt");
							String order_desc = jsonObject.getString("order_desc");
							String timeout = jsonObject.getString("timeout");
							String sign = jsonObject.getString("sign");
							
							Logger.info("merchantId ---------->" + merchantId);
							Logger.info("order_id ---------->" + order_id);
							Logger.info("order_time ---------->" + order_time);
							Logger.info("order_amt ---------->" + order_amt);
							Logger.info("order_desc ---------->" + order_desc);
							Logger.info("timeout ---------->" + timeout);
							Logger.info("sign ---------->" + sign);
							
							// The XML carries merchantId, order_id, order_time and sign, plus an
							// empty payResultUrl element.
							StringBuffer xml = new StringBuffer(
									"<?xml version=\"1.0\" encoding=\"utf-8\"?><upomp application=\"LanchPay.Req\">");
							xml.append("<merchantId>");
							xml.append(merchantId);
							xml.append("</merchantId>");
							xml.append("<merchantOrderId>");
							xml.append(order_id);
							xml.append("</merchantOrderId>");
							xml.append("<merchantOrderTime>");
							xml.append(order_time);
							xml.append("</merchantOrderTime>");
							xml.append("<payResultUrl></payResultUrl>");
														
							xml.append("<sign>");
							xml.append(sign);
							xml.append("</sign>");
							xml.append("</upomp>");
							Logger.info("xml--->" + xml);
							msg = xml.toString();
							what = 20;
						}
						else{
							// The server's msg text becomes the error; if msg is missing, the call
							// throws and the user gets the 0001 message.
							msg = json.getString("msg");
							Logger.info("银联 订单失败============================>" + ret);
							what = 21;
						}
					}else {
						
						msg =HttpHandler.getErrorMessage(resCode);
						what = 21;
					}
				}					
			
						
		}catch (Exception e) {
			
			Logger.error(getClass(), e);
			// Timeouts get their own text, while JSON errors and all other failures get connection
			// messages with different codes.
			if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException)
			{
				msg = "连接服务器超时，请确认网络正常";
			}
			else {
				if (e instanceof JSONException)
					msg = "无法连接，请确认网络正常 （错误代码：0001）";
				else
					msg = "无法连接，请确认网络正常（错误代码：0004）";
			}
			what = 21;
		}finally{
			
			// Posting in finally means each run sends one message to the activity's handler,
			// whatever happened above.
			Message umsg = new Message();
			umsg.what = what;
			umsg.obj = msg;			
			activity.handler.sendMessage(umsg);
		}
	}
}
