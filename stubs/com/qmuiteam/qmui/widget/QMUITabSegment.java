// Stand-in for QMUI's tab segment: a row of text tabs with a line under the selected one; a tap selects a tab and tells the listeners.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * QMUI's tab segment can scroll sideways when its tabs don't fit. This stub is a plain row whose
 * tabs share the width equally and never scroll.
 */
public class QMUITabSegment extends LinearLayout {

	public static class Tab {

		final CharSequence text;

		public Tab(CharSequence text) {
			this.text = text;
		}
	}

	public interface OnTabSelectedListener {

		void onTabSelected(int index);

		void onTabUnselected(int index);

		void onTabReselected(int index);

		void onDoubleTap(int index);
	}

	private final List<Tab> tabs = new ArrayList<Tab>();
	private final List<OnTabSelectedListener> listeners = new ArrayList<OnTabSelectedListener>();
	private final Paint indicatorPaint = new Paint();
	private final float indicatorHeight;
	private int normalColor = 0xFF666666;
	private int selectedColor = 0xFF1E88E5;
	private boolean indicatorWidthAdjustContent = true;
	private int selected = -1;
	private int lastTapped = -1;
	private long lastTapTime;

	public QMUITabSegment(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		indicatorHeight = 2 * getResources().getDisplayMetrics().density;
	}

	public void setDefaultNormalColor(int color) {
		normalColor = color;
		showSelection();
	}

	public void setDefaultSelectedColor(int color) {
		selectedColor = color;
		showSelection();
	}

	/** True: the line under the selected tab is as wide as its text; false: as wide as the tab. */
	public void setIndicatorWidthAdjustContent(boolean adjust) {
		indicatorWidthAdjustContent = adjust;
		invalidate();
	}

	public QMUITabSegment addTab(Tab tab) {
		tabs.add(tab);
		return this;
	}

	/** Builds one text view per tab added, sharing the width equally. */
	public void notifyDataChanged() {
		removeAllViews();
		for (int i = 0; i < tabs.size(); i++) {
			final int index = i;
			TextView view = new TextView(getContext());
			view.setText(tabs.get(i).text);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tapped(index);
				}
			});
			addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		showSelection();
	}

	public void addOnTabSelectedListener(OnTabSelectedListener listener) {
		listeners.add(listener);
	}

	/** Selects the tab: the listeners hear of the tab left and the tab chosen, or of a reselection. */
	public void selectTab(int index) {
		if (index < 0 || index >= tabs.size()) {
			return;
		}
		if (index == selected) {
			for (OnTabSelectedListener listener : new ArrayList<OnTabSelectedListener>(listeners)) {
				listener.onTabReselected(index);
			}
			return;
		}
		int previous = selected;
		selected = index;
		showSelection();
		for (OnTabSelectedListener listener : new ArrayList<OnTabSelectedListener>(listeners)) {
			if (previous >= 0) {
				listener.onTabUnselected(previous);
			}
			listener.onTabSelected(index);
		}
	}

	private void tapped(int index) {
		long now = SystemClock.uptimeMillis();
		boolean doubleTap = index == lastTapped && now - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
		lastTapped = index;
		lastTapTime = now;
		selectTab(index);
		if (doubleTap) {
			for (OnTabSelectedListener listener : new ArrayList<OnTabSelectedListener>(listeners)) {
				listener.onDoubleTap(index);
			}
		}
	}

	private void showSelection() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == selected ? selectedColor : normalColor);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (selected < 0 || selected >= getChildCount()) {
			return;
		}
		TextView tab = (TextView) getChildAt(selected);
		float left = tab.getLeft();
		float right = tab.getRight();
		if (indicatorWidthAdjustContent) {
			float textWidth = Math.min(tab.getPaint().measureText(tab.getText().toString()), tab.getWidth());
			left = tab.getLeft() + (tab.getWidth() - textWidth) / 2;
			right = left + textWidth;
		}
		indicatorPaint.setColor(selectedColor);
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
