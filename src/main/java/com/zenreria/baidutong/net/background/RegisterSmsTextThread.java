/*
 * Builds the registration SMS text on its own thread and stores it under the smsregister setting.
 * The text is Z, then 11, then the current time in milliseconds; a time of 123 gives Z11123. A
 * static flag shared by all instances lets only one run build the text at a time, and the others
 * return at once.
 */
package com.zenreria.baidutong.net.background;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

/**
 * 注册短信内容生成线程
 *
 */
public final class RegisterSmsTextThread extends Thread {


	private Context context;
	/**
	 * Shared by every instance and cleared in finally, so a run that throws does not block later
	 * runs.
	 */
	private static final AtomicBoolean running=new AtomicBoolean(false);
	private StringBuffer registerMessage;

	public RegisterSmsTextThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// Checked and set in one step, and before the try, so a thread that finds one running
		// returns without clearing its flag.
		if(!running.compareAndSet(false, true)) return;
		try {
			Logger.debug("SendRegisterSMSThread running");

			String timeStamp=String.valueOf(System.currentTimeMillis());
			if(CommonUtils.isBlank(timeStamp)){
				timeStamp=String.valueOf(System.currentTimeMillis());
			}
			registerMessage = new StringBuffer();
			registerMessage.append("Z");
			String token="11"+timeStamp;
			registerMessage.append(token);
			Logger.debug("RegisterSMSMessage========================>"+registerMessage.toString());
			AppDataStore.saveSetting(context, "smsregister", registerMessage.toString());

		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			Logger.debug("SendRegisterSMSThread stopped");
			running.set(false);
		}
	}
}
