package com.zenreria.baidutong.net;

import android.content.Context;

import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * 带有http post的处理
 * 
 */
public final class SignedHttpPostHandler extends HttpHandler {

    private DefaultHttpClient httpClient;
    private HttpPost httpPost;
    
    /**
     * Connect and read timeouts are both 15 seconds; the socket buffer is 8192 bytes.
     */
    public SignedHttpPostHandler(Context context) {
        super(context);
        BasicHttpParams params = new BasicHttpParams(); // 缺省连接超时
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        // 缺省socket超时(就是说在从一个新建立的链接读取数据时候的超时时间)
        HttpConnectionParams.setSoTimeout(params,   15 * 1000);
        // Set the buffer size
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        this.httpClient = new DefaultHttpClient(params);
    }
    
    @Override
    public final RequestData send(  RequestData data,String url)
            throws IOException, NetException, CancelledException {
        try {
            httpPost = new HttpPost( CommonUtils.buildApi2Url(url) );          
            ArrayList<BasicNameValuePair> params=   data!=null?data.getParams() : null;
            // A copy of the caller's list, so sending the same data twice adds the fields below once.
            params = params==null ? new ArrayList<BasicNameValuePair>(1) : new ArrayList<BasicNameValuePair>(params);
           	// SessionState.accountName is loaded from the "Skey" config only when blank, then
           	// shared by all later requests.
           	if(CommonUtils.isBlank(SessionState.accountName)){
       			ConfigDao cnfdao = new ConfigDao(context);
       			SessionState.accountName = cnfdao.getConfig("Skey");
       		}
           	Logger.debug("====skey====>");
           	params.add(new BasicNameValuePair("Flag", "100375"));
           	params.add(new BasicNameValuePair("Btype", "11"));  
           	params.add(new BasicNameValuePair("Ver", CommonUtils.getVersionCode(context)+""));  
           	params.add(new BasicNameValuePair("Skey", SessionState.accountName));
           	params.add(new BasicNameValuePair("nettype", CommonUtils.getNetworkType(context)+""));
            // Runs after the fixed fields so Hamc is appended last. No query buffer is passed
            // because this request only uses a form body.
            addHamc(context , data  , params,null);
        	UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpPost.setEntity(entity);
            int  retries = 0;
            	RequestData response = null;
        		// The body runs once only (i = 0). A status of 500 or more, or a "ret" of "21",
        		// therefore returns null without a second attempt.
        		for(int i=0;!(i > 0);i++){
        			// retries is 0 on that single pass, so sendRequest reads the APN proxy and
        			// rethrows IOExceptions.
        			response = sendRequest(retries     , httpClient, httpPost);
	        		if( response !=null  ){
	        			JSONObject  json=response.getJson();
	        			//判断服务端返回服务状态是否正常
	                	if(response.getStatusCode() >= 500 || (json!=null &&   json.optString("ret").equals("21")))  response=null;
	                	else break;   
	        		}else{retries=1;}
        		}                		 
        		return response;
        } catch (Exception e) {
            // cancel() aborts the request and drops the client, which surfaces here as a socket
            // error or, before the request goes out, another failure; the cancelled flag turns
            // either into CancelledException.
            if (cancelled) {
                throw new CancelledException(e);
            } else {
                throw e;
            } 
		} finally {
			// Always shuts the client down, so each SignedHttpPostHandler serves a single send.
			shutdown();
		}
    }

    /** 
     * 释放连接资源
     */
    @Override
    public final void shutdown() {
    	Logger.debug("HTTPBothHandlerImpl shutdown");
        try {
        	// The null check makes repeated calls, and calls after cancel(), do nothing.
        	if(httpClient!=null){
        		httpClient.getConnectionManager().shutdown();
        		httpClient=null;
        	}
		} catch (Exception e) {
			Logger.error(this.getClass(), e);
		}
    }

    /** 
     * 取消
     */
    @Override
    public final void cancel() {
    	try {
    		if(httpClient!=null){
    			Logger.debug("HTTPBothHandlerImpl cancelConnection");
    		// The flag is set before the abort so send's exception handler already sees it.
    		cancelled = true;
    		 if ((httpPost != null) && !httpPost.isAborted()) {
    			 httpPost.abort();
                 httpPost = null;
             }
    		 httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.SECONDS);
    		 httpClient.getConnectionManager().shutdown();
    		 httpClient=null;
    		}
		} catch (Exception e) {
			Logger.error(this.getClass(), e);
		}
    }
}
