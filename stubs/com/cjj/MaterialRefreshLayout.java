// Stand-in for MaterialRefreshLayout: a pull down at the top refreshes, a pull up at the end loads more.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;

import standin.PullLayout;

public class MaterialRefreshLayout extends PullLayout {

	private MaterialRefreshListener listener;
	private boolean loadMore;

	public MaterialRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
	}

	public void setMaterialRefreshListener(MaterialRefreshListener listener) {
		this.listener = listener;
	}

	public void finishRefresh() {
		stop();
	}

	public void finishRefreshLoadMore() {
		stop();
	}

	@Override
	protected boolean canPull(boolean down) {
		return listener != null && (down || loadMore);
	}

	@Override
	protected void pulled(boolean down) {
		if (down) {
			listener.onRefresh(this);
		} else {
			listener.onRefreshLoadMore(this);
		}
	}
}
