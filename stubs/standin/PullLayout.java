// The shared part of the pull-to-refresh stand-ins (com.cjj, com.scwang): follows a drag on the content
// (child 0) and shows a progress indicator at the edge that was pulled.
package standin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public abstract class PullLayout extends FrameLayout {

	/** How far, in dp, a pull must go before it counts. */
	private static final int PULL_DP = 64;

	private final float pullDistance;
	private final ProgressBar indicator;
	private boolean busy;
	private float downY;

	protected PullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = PULL_DP * getResources().getDisplayMetrics().density;
		indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		indicator.setVisibility(View.GONE);
	}

	/** Whether a pull down at the top (down) or up at the end (!down) may start now. */
	protected abstract boolean canPull(boolean down);

	/** A pull was taken: tell the listener (the indicator already shows). */
	protected abstract void pulled(boolean down);

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the inflated content, so the content stays child 0 and the indicator lies above it.
		addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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
		if (event.getActionMasked() != MotionEvent.ACTION_MOVE || busy) {
			return false;
		}
		View content = getChildAt(0);
		float pulled = event.getY() - downY;
		boolean down = pulled > pullDistance && !content.canScrollVertically(-1);
		boolean up = -pulled > pullDistance && !content.canScrollVertically(1);
		if (!(down || up) || !canPull(down)) {
			return false;
		}
		busy = true;
		((LayoutParams) indicator.getLayoutParams()).gravity = (down ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
		indicator.setVisibility(View.VISIBLE);
		indicator.requestLayout();
		pulled(down);
		return true;
	}

	/** The refresh or load-more is over: hide the indicator and take pulls again. */
	protected void stop() {
		busy = false;
		indicator.setVisibility(View.GONE);
	}
}
