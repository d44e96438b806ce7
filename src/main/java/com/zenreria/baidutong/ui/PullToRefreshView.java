/*
 * Adapts the pull-to-refresh listeners of HomePullToRefreshView to the app's ActionCallback and
 * SimpleCallback interfaces, and shows the last-updated label.
 */
package com.zenreria.baidutong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenreria.baidutong.R;

/*******************************************************************************
 * @name PullToRefreshView.java
 ******************************************************************************/
public class PullToRefreshView extends HomePullToRefreshView
{
    public PullToRefreshView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**设置下拉刷新监听*/
    public void setOnHeaderRefreshListener(final ActionCallback callback)
    {
        // The view passed to the listener is dropped; callback.onComplete runs on each header
        // refresh.
        setOnHeaderRefreshListener(new HeaderRefreshListener() {
            public void onHeaderRefresh(HomePullToRefreshView view) {
                callback.onComplete();
            }
        });
    }

    /**设置上拉刷新监听*/
    public void setOnFooterRefreshListener(final SimpleCallback callback)
    {
        // The same wrapping as above, calling onDone on each footer refresh.
        setOnFooterRefreshListener(new OnFooterRefreshListener() {
            public void onFooterRefresh(HomePullToRefreshView view) {
                callback.onDone();
            }
        });
    }

    /**设置上次刷新时间*/
    @Override
    public void setLastUpdated(CharSequence lastUpdated)
    {
        // The label is looked up on each call, so the header layout must contain
        // pull_to_refresh_updated_at. The label is made visible whenever text is set, even when
        // that text is empty.
        TextView updatedText = (TextView) findViewById(R.id.pull_to_refresh_updated_at);
        updatedText.setText(lastUpdated);
        updatedText.setVisibility(View.VISIBLE);
    }
}
