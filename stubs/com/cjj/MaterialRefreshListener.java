// Stand-in for MaterialRefreshLayout: told when the user pulls to refresh or to load more.
package com.cjj;

public abstract class MaterialRefreshListener {

	public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

	public abstract void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
