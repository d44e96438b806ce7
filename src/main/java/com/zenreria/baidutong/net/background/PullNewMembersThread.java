/*
 * Marks phone contacts that the server reports as registered users. run gets the account phone
 * from AccountInitializer and asks the server, through pullMembers, for an array of phone numbers.
 * Each number that matches a local contact either gets status 1 on its existing t_members rows or
 * is inserted as a new member with status 1. When at least one number was handled, it broadcasts
 * an intent so a screen can refresh. A class-wide flag makes later starts return while a run is
 * active.
 */
package com.zenreria.baidutong.net.background;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.data.MemberDao;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.ContactUtils;
import com.zenreria.baidutong.util.Logger;

/**
 * 拉取新好友线程
 * 
 */
public final class PullNewMembersThread extends Thread {
	
	private Context context = null;
	private static boolean running = false;
	private ContentResolver resolver=null;;

	public PullNewMembersThread(ContentResolver resolver,Context context){
		this.resolver=resolver;
		this.context = context;
	}

	/**
	 * Sends Phone and A=1 to the user-open action. Returns the c array when a 200 reply contains
	 * it, and null for any other reply or on an exception, after shutting the handler down.
	 */
	private JSONArray pullMembers(String phoneNumber) {
		
		JSONArray result = null;
		Logger.info("PullNewMembersThread pullMembers running");
        HttpHandler transport=null;
		try {
			RequestData httpResult = new RequestData();
			httpResult.markAborted();
			httpResult.markCompleted();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Phone", phoneNumber));
			params.add(new BasicNameValuePair("A", "1"));
			httpResult.setParams(params);
			transport=HandlerFactory.createHttpGetHandler(context);
			httpResult = transport.send(httpResult, ApiConstants.userOpenAction);
			if (httpResult != null && httpResult.getStatusCode() == 200) {
				JSONObject obj = httpResult.getJson();
				if (obj != null) {
					if (obj.has("c")) {
						result = obj.getJSONArray("c");
						return result;
					} else {
						Logger.debug("PullNewMembers----->" + obj.toString());
					}
				}
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			if (transport != null)
				transport.shutdown();
		}
		Logger.info("PullNewMembersThread pullMembers finished");
		return result;
	}
	

	@Override
	public void run() {
		if (PullNewMembersThread.running) {
			Logger.debug("PullNewMembersThread was already running.");
			return;
		}
		PullNewMembersThread.running = true;
		Logger.debug("PullNewMembersThread is running.");
		try {
			String phoneNumber= AccountInitializer.initAccountInfo(context);;
			// With no account number nothing is requested, but the finally block still clears the
			// flag.
			if (CommonUtils.isEmpty(phoneNumber)) {
				Logger.debug("PullNewMembersThread: Phonenumber is null!");
			} else {
				JSONArray jsonItems= pullMembers(phoneNumber);
				if(jsonItems!=null){
					MemberDao memberDao = null;
					try {
						memberDao=new MemberDao(context);
						int length = jsonItems.length();
						int newMember = 0;
						for (int i = 0; i < length; i++) {
							// Each element is read as a string, and an empty one is skipped
							// without being counted.
							String memberPhone = jsonItems.getString(i);
							if (CommonUtils.isEmpty(memberPhone)) {
								continue;
							}
							// The contact id found here becomes the member id when the number is
							// inserted.
							String memberId=ContactUtils.queryContactIdByPhone(memberPhone, resolver);
							Logger.debug(memberPhone+"---PullNewMembersThread---"+memberId);
							if( CommonUtils.isEmpty(memberId)){// 过滤掉没有对应联系人的号码
								continue;
							}
							// A number that already has rows is updated instead of inserted, so
							// repeated pulls do not add new rows for it.
							int rowNum = memberDao.countByPhoneNumber(memberPhone);
							if (rowNum > 0) {
								StringBuffer sql = new StringBuffer();
								sql.append("UPDATE ").append("t_members");
								sql.append(" set ").append("status");
								sql.append("=? where ").append("phoneNumber").append("=?");
								Object[] params = { 1,memberPhone };
								memberDao.executeWithArgs(sql.toString(), params);
							} else {
								memberDao.insertMember(memberId,memberPhone, 1);
							}
							// Updates count as well as inserts, so the broadcast also fires when
							// only existing members changed status.
							newMember++;
						}
						Logger.debug("newMember---------------------->" + newMember);
						if (newMember > 0) {
							Intent intent=new Intent();
							intent.setAction("android.intent.action.LH_APP_UPDATE_CONTACTScreen");
							context.sendBroadcast(intent);
						}
					} finally {
						// The single connection used for the whole loop is closed even when a row
						// fails.
						if (memberDao != null)
							memberDao.close();
					}
				}
			}
		
			Logger.info("PullNewMembersThread The addrbook is finished.");
		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			PullNewMembersThread.running = false;
		}
	}
}
