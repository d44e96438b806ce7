/*
 * Ends the header refresh on the activity of the given task. task.activity is read only when run()
 * executes.
 */
package com.zenreria.baidutong.ui.accountset;

final class RefreshRunnable implements Runnable
{

	private SuitDetailLoadTask task;

	RefreshRunnable(SuitDetailLoadTask task)
	{
		this.task = task;
	}

	@Override
    public final void run()
    {
		task.activity.refreshView.onHeaderRefreshComplete();
    }

}
