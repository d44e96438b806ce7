package com.zenreria.baidutong.net.background;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.data.NewsDao;
import com.zenreria.baidutong.data.NewsItem;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

/**
 * 首页新闻刷新线程
 */
public final class NewsRefreshThread extends Thread {

	private Context context;
	private Handler handler;

	public NewsRefreshThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		HttpHandler transport = null;
		try {
			RequestData httpResult = new RequestData();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			httpResult.setParams(params);
			transport = HandlerFactory.createHttpGetHandler(context);
			httpResult = transport.send(httpResult, ApiConstants.bulletinAction);
			if (httpResult != null && httpResult.getStatusCode() == 200) {
				JSONObject obj = httpResult.getJson();
				if (obj != null && obj.optInt("ret", -1) == 0) {
					JSONArray jsonArray = obj.getJSONArray("result");
					ArrayList items = new ArrayList();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jo = jsonArray.getJSONObject(i);
						NewsItem item = new NewsItem();
						item.setId(jo.optInt("id"));
						item.setTitle(jo.optString("title"));
						item.setTime(jo.optString("time"));
						item.setContent(jo.optString("content"));
						item.setType(jo.optInt("type"));
						// 图片下载到本地，t_news 保存本地路径
						item.setUrl(CommonUtils.downloadFile(context, jo.optString("pic")));
						items.add(item);
					}
					NewsDao dao = new NewsDao(context);
					try {
						ArrayList old = dao.getAllNews();
						for (int i = 0; i < old.size(); i++) {
							dao.deleteNews(String.valueOf(((NewsItem) old.get(i)).getId()));
						}
						for (int i = 0; i < items.size(); i++) {
							dao.insertNews((NewsItem) items.get(i));
						}
					} finally {
						dao.close();
					}
				}
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			if (transport != null)
				transport.shutdown();
			handler.sendEmptyMessage(0);
		}
	}
}
