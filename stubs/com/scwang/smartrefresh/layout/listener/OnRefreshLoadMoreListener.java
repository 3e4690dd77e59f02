// Stand-in for SmartRefreshLayout's listener: told when the user pulls to refresh or to load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

	void onRefresh(RefreshLayout refreshLayout);

	void onLoadMore(RefreshLayout refreshLayout);
}
