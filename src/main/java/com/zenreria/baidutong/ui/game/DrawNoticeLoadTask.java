/*
 * Reads the stored draw notices from DrawNoticeDao behind a non-cancelable spinner and installs
 * the list on the activity. It then notifies the adapter, queues RefreshTimeRunnable on
 * refreshLayout and calls activity.requestNotices, so a network refresh follows the local load.
 */
package com.zenreria.baidutong.ui.game;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenreria.baidutong.data.DrawNoticeDao;
import com.zenreria.baidutong.util.CancellableProgressDialog;

import java.util.List;

final class DrawNoticeLoadTask extends AsyncTask {
    final DrawNoticeActivity activity;
    private CancellableProgressDialog progressDialog;

    public DrawNoticeLoadTask(DrawNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        DrawNoticeDao noticeDao = new DrawNoticeDao(activity);
        // Only read here: the list the adapter shows is swapped on the main thread, in onPostExecute.
        return noticeDao.loadAll();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new CancellableProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在获取开奖信息...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Object result) {
        if (progressDialog != null)
            progressDialog.dismiss();
        // The cast expects loadAll to return a List or null. A null or empty list invalidates the
        // adapter instead of signalling a change.
        activity.notices = (List) result;
        if (activity.notices != null && activity.notices.size() > 0) {
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.adapter.notifyDataSetInvalidated();
        }
        activity.refreshLayout.postDelayed(new RefreshTimeRunnable(this), 0);
        // Called only after the stored list is installed, so the network request starts once the
        // local data is in place.
        activity.requestNotices();
    }
}
