// Stand-in for MaterialRefreshLayout: a pull down at the top refreshes, a pull up at the end loads more.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {

	/** How far, in dp, a pull must go before it counts. */
	private static final int PULL_DP = 64;

	private final float pullDistance;
	private ProgressBar indicator;
	private MaterialRefreshListener listener;
	private boolean loadMore;
	private boolean refreshing;
	private float downY;

	public MaterialRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = PULL_DP * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the inflated content, so the content stays child 0 and the indicator lies above it.
		indicator = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		indicator.setVisibility(View.GONE);
		addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
	}

	public void setMaterialRefreshListener(MaterialRefreshListener listener) {
		this.listener = listener;
	}

	public void finishRefresh() {
		stopRefreshing();
	}

	public void finishRefreshLoadMore() {
		stopRefreshing();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return followPull(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		followPull(event);
		return true;
	}

	/** Returns true once the gesture has started a refresh or a load-more. */
	private boolean followPull(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			return false;
		}
		if (event.getActionMasked() != MotionEvent.ACTION_MOVE || refreshing || listener == null) {
			return false;
		}
		View content = getChildAt(0);
		float pulled = event.getY() - downY;
		if (pulled > pullDistance && !content.canScrollVertically(-1)) {
			startRefreshing(Gravity.TOP);
			listener.onRefresh(this);
			return true;
		}
		if (-pulled > pullDistance && loadMore && !content.canScrollVertically(1)) {
			startRefreshing(Gravity.BOTTOM);
			listener.onRefreshLoadMore(this);
			return true;
		}
		return false;
	}

	private void startRefreshing(int edge) {
		refreshing = true;
		((LayoutParams) indicator.getLayoutParams()).gravity = edge | Gravity.CENTER_HORIZONTAL;
		indicator.setVisibility(View.VISIBLE);
		indicator.requestLayout();
	}

	private void stopRefreshing() {
		refreshing = false;
		indicator.setVisibility(View.GONE);
	}
}
