package com.prilavo.kiwi_common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A list placed inside a scrolling screen; the screen scrolls it along (setNestedScrollingEnabled). */
public class NestedRecyclerView extends RecyclerView {

	public NestedRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNestedScrollingEnabled(false);
	}
}
