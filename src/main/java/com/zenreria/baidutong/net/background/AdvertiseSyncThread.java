/*
 * Replaces the locally stored advertisement list with the server's current one. run lets only one
 * instance at a time through a class-wide AtomicBoolean and calls queryNetAdvertise for the JSON
 * array. It then clears table t_adimg, downloads each ad picture and inserts one row per entry.
 * Last it records a sync timestamp under the setting key advertiseImg.
 */
package com.zenreria.baidutong.net.background;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.data.AdImageDao;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

/**
 * 广告数据同步线程
 */
public final class AdvertiseSyncThread extends Thread {
	
	/**
	 * Shared by all instances and true while a sync is in progress; run's finally block resets it
	 * so a later thread can sync again.
	 */
	private static final AtomicBoolean running = new AtomicBoolean(false);
	private Context context = null;
	private Handler  handler = null;
	
	public AdvertiseSyncThread(Context context){
		this.context = context;
	}
	
	/**
	 * 将网络数据保存到返回
	 */
	private JSONArray queryNetAdvertise(){	
		 // Returns the server's result array only when the reply has HTTP status 200, ret equal to
		 // 1 and a result key; any other reply, or a thrown exception, yields null.
		 JSONArray result=null;

		Logger.debug("SyncAdvertiseThread queryNetAdvertise running .  ");
		RequestData httpResult=null; 
		
		HttpHandler transport=null;
		try {
		 httpResult=new RequestData();
		 httpResult.markAborted();
		 httpResult.markCompleted();
		 List<NameValuePair> params=new ArrayList<NameValuePair>();
		 httpResult.setParams(params);
			 // The handler created here is shut down in the finally block, whether the request
			 // succeeds, fails or returns early.
			 transport=HandlerFactory.createHttpGetHandler(context);
			httpResult= transport.send(httpResult, ApiConstants.slideAction);
			if(httpResult!=null && httpResult.getStatusCode()== 200){
				JSONObject obj = httpResult.getJson();
				if (obj != null) {
					Long ret=obj.getLong("ret");
					Logger.debug("queryNetAdvertise----->/"+"ret:"+ret);
					if(ret==null||ret.intValue()!=1||!obj.has("result")){
						Logger.debug("queryNetAdvertise not data----->"+obj.toString());
					} else {
						result= obj.getJSONArray("result");
						return result;
					}
				}
			}

		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			if (transport != null)
				transport.shutdown();
		}
		Logger.debug("SyncAdvertiseThread queryNetAdvertise finished");
		return result;		
	}

	@Override
	public void run() {
		// compareAndSet checks and claims the flag in one step, so two threads started together
		// cannot both sync; the one that loses only logs and returns.
		if (!AdvertiseSyncThread.running.compareAndSet(false, true)) {
			Logger.debug("SyncAdvertiseThread was already ran.");
			return;
		}
		Logger.debug("SyncAdvertiseThread is running.");
		try {
			JSONArray jsonArray= queryNetAdvertise();
			if(jsonArray!=null){
				AdImageDao dao = null;
				try {
					dao =new AdImageDao(context);
					// All old rows are removed before any new ones are written, so an exception
					// during the loop leaves only the entries inserted so far.
					dao.deleteAllRows("t_adimg");
					dao.close();
					dao = null;
					String title = "";
					String actId = "";
					String state = "";
					String pic = "";
					JSONObject jo= null;
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						jo =jsonArray.getJSONObject(i);
						if(jo!=null){
							String id = jo.optString("id");
							title = jo.optString("title");
							String picUrl = jo.optString("pic");
							actId = jo.optString("act_id");
							state = jo.optString("state");
							// The picture is fetched before its row is inserted, and the row
							// stores the value downloadFile returns rather than the remote URL.
							pic=  CommonUtils.downloadFile(context, picUrl);
							// 每条记录使用单独的数据库连接
							dao =new AdImageDao(context);
							StringBuffer sql =new StringBuffer();
							sql.append("INSERT INTO ").append("t_adimg").append('(');
							sql.append("id").append(',');
							sql.append("title").append(',');
							sql.append("actId").append(',');
							sql.append("state").append(',');
							sql.append("pic").append(") values(?,?,?,?,?)");
							Object[] params={id,title,actId,state,pic};
							dao.executeWithArgs(sql.toString(), params);
							dao.close();
							dao = null;
						}
					}
				
					// Reached only when every entry was inserted without an exception, so the
					// saved timestamp marks a completed sync.
					String updateTime = CommonUtils.getTimestampString();
					AppDataStore.saveSetting(context, "advertiseImg",updateTime);
				} finally {
					// 出错时关闭仍打开的连接，并始终通知界面
					if (dao != null)
						dao.close();
					// A non-null handler gets empty message 0 even when the loop failed, because
					// this runs in finally.
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
				}
				
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
		}  finally {
			AdvertiseSyncThread.running.set(false);
		}
		Logger.debug("SyncAdvertiseThread is finished.");
	}
	


}
