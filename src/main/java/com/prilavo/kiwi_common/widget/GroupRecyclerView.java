package com.prilavo.kiwi_common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A list of items in groups; the group titles are drawn by its GroupItemDecoration. */
public class GroupRecyclerView extends RecyclerView {

	public GroupRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the adapter's items and the group titles anew. */
	public void notifyDataSetChanged() {
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
		invalidateItemDecorations();
	}
}
