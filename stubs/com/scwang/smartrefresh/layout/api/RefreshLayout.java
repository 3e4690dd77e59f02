// Stand-in for SmartRefreshLayout's interface: what a refresh or load-more listener may do with the layout.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {

	/** The layout itself, as a view. */
	ViewGroup getLayout();

	/** Closes the refresh indicator; pulling up may load more again. */
	RefreshLayout finishRefresh();

	/** Closes the load-more indicator (success or not: the content shows what came). */
	RefreshLayout finishLoadMore(boolean success);

	/** Closes the load-more indicator. */
	RefreshLayout finishLoadMore();

	/** Closes the load-more indicator; pulling up loads no more until the next refresh. */
	RefreshLayout finishLoadMoreWithNoMoreData();
}
