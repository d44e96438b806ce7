/*
 * AsyncTask that reads the latest SuperFreeItem record from SuperFreeDao in the background and
 * hands it to a callback on the UI thread. A read failure is logged and delivers null, so callers
 * must accept a null item.
 */
package com.zenreria.baidutong.ui.recharge;

import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.baidutong.data.SuperFreeItem;
import com.zenreria.baidutong.data.SuperFreeDao;
import com.zenreria.baidutong.net.background.ServerSession;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.Logger;

public final class InfoLoadTask extends AsyncTask<Object, Object, Object> {

	private Context context;
	private InfoLoadCallback callback;

	public InfoLoadTask(Context context, InfoLoadCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	private SuperFreeItem loadInfo() {
		SuperFreeItem ret = null;
		SuperFreeDao dao = new SuperFreeDao(this.context);
		ServerSession serverSession = new ServerSession(this.context);
		serverSession.setAccountInfo(AccountInitializer.initAccountInfo(this.context));
		try {
			ret = dao.getLatestRecord();
		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			// Closing in finally means a failed read does not leave the DAO open.
			dao.close();
		}
		return ret;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return loadInfo();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		SuperFreeItem info = (SuperFreeItem) result;
		// A null callback simply drops the result.
		if (this.callback != null) {
			this.callback.onLoaded(info);
		}
	}
}
