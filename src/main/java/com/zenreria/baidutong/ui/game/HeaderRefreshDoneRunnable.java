/*
 * Queued by RecentInfoTask on the refresh view after every completed request, to end the header
 * refresh with no time text.
 */
package com.zenreria.baidutong.ui.game;

final class HeaderRefreshDoneRunnable implements Runnable {
    private RecentInfoTask task;

    HeaderRefreshDoneRunnable(RecentInfoTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.refreshView.onHeaderRefreshComplete();
    }
}
