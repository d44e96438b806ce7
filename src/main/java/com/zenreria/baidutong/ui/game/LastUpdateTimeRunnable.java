/*
 * Queued by RecentInfoTask after a JSON reply. It ends the header refresh with a "最近更新:" label
 * plus the current time from CommonUtils.formatDate, then also calls the no-argument completion.
 */
package com.zenreria.baidutong.ui.game;

import com.zenreria.baidutong.util.CommonUtils;

import java.util.Date;

final class LastUpdateTimeRunnable implements Runnable {
    private RecentInfoTask task;

    LastUpdateTimeRunnable(RecentInfoTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.refreshView.onHeaderRefreshComplete("最近更新:"
                + CommonUtils.formatDate(new Date(System.currentTimeMillis())));
        task.activity.refreshView.onHeaderRefreshComplete();
    }
}
