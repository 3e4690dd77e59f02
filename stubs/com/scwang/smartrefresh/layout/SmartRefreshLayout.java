// Stand-in for SmartRefreshLayout: a pull down at the top refreshes, a pull up at the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import standin.PullLayout;

public class SmartRefreshLayout extends PullLayout implements RefreshLayout {

	private OnRefreshLoadMoreListener listener;
	private boolean enableRefresh = true;
	private boolean noMoreData;

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
		this.listener = listener;
		return this;
	}

	public RefreshLayout setEnableRefresh(boolean enabled) {
		enableRefresh = enabled;
		return this;
	}

	@Override
	public RefreshLayout finishRefresh() {
		noMoreData = false;
		stop();
		return this;
	}

	/**
	 * The success flag is ignored and the indicator just closes, while the library's classic
	 * footer shows a failed state when the flag is false.
	 */
	@Override
	public RefreshLayout finishLoadMore(boolean success) {
		stop();
		return this;
	}

	@Override
	public ViewGroup getLayout() {
		return this;
	}

	@Override
	public RefreshLayout finishLoadMore() {
		return finishLoadMore(true);
	}

	@Override
	public RefreshLayout finishLoadMoreWithNoMoreData() {
		noMoreData = true;
		stop();
		return this;
	}

	@Override
	protected boolean canPull(boolean down) {
		return listener != null && (down ? enableRefresh : !noMoreData);
	}

	@Override
	protected void pulled(boolean down) {
		if (down) {
			listener.onRefresh(this);
		} else {
			listener.onLoadMore(this);
		}
	}
}
