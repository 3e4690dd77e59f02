// Stand-in for SmartRefreshLayout: a pull down at the top refreshes, a pull up at the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

	/** How far, in dp, a pull must go before it counts. */
	private static final int PULL_DP = 64;

	private final float pullDistance;
	private final ProgressBar indicator;
	private OnRefreshLoadMoreListener listener;
	private boolean enableRefresh = true;
	private boolean noMoreData;
	private boolean busy;
	private float downY;

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = PULL_DP * getResources().getDisplayMetrics().density;
		indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		indicator.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the inflated content, so the content stays child 0 and the indicator lies above it.
		addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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
		if (event.getActionMasked() != MotionEvent.ACTION_MOVE || busy || listener == null) {
			return false;
		}
		View content = getChildAt(0);
		float pulled = event.getY() - downY;
		if (pulled > pullDistance && enableRefresh && !content.canScrollVertically(-1)) {
			start(Gravity.TOP);
			listener.onRefresh(this);
			return true;
		}
		if (-pulled > pullDistance && !noMoreData && !content.canScrollVertically(1)) {
			start(Gravity.BOTTOM);
			listener.onLoadMore(this);
			return true;
		}
		return false;
	}

	private void start(int edge) {
		busy = true;
		((LayoutParams) indicator.getLayoutParams()).gravity = edge | Gravity.CENTER_HORIZONTAL;
		indicator.setVisibility(View.VISIBLE);
		indicator.requestLayout();
	}

	private void stop() {
		busy = false;
		indicator.setVisibility(View.GONE);
	}
}
