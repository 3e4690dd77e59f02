/*
 * Reserves a band above each group's first row and draws that group's title in it. The
 * GroupRecyclerAdapter passed to notifyDataSetChanged says which rows start a group and what their
 * titles are. getItemOffsets and onDraw both decide through hasTitle, so the gap and the text fall
 * on the same rows. Until an adapter is given, neither happens.
 */
package com.prilavo.kiwi_common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Draws each group's title above the group's first item of a GroupRecyclerAdapter. */
public class GroupItemDecoration<Group, Child> extends RecyclerView.ItemDecoration {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GroupRecyclerAdapter<Group, Child> adapter;

	public GroupItemDecoration() {
		paint.setColor(Color.GRAY);
		paint.setTextSize(36);
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public void setTextColor(int color) {
		paint.setColor(color);
	}

	/** Takes the adapter's groups as they are now. */
	public void notifyDataSetChanged(GroupRecyclerAdapter<Group, Child> adapter) {
		this.adapter = adapter;
	}

	/**
	 * Twice the text size, so text of 36 px gets a band of 72 px.
	 */
	private int titleHeight() {
		return (int) (paint.getTextSize() * 2);
	}

	private boolean hasTitle(int position) {
		// Rows without an adapter position report NO_POSITION, and positions past the item count
		// are skipped rather than looked up.
		return adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount()
				&& adapter.isGroupFirst(position);
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
			@NonNull RecyclerView.State state) {
		outRect.set(0, hasTitle(parent.getChildAdapterPosition(view)) ? titleHeight() : 0, 0, 0);
	}

	@Override
	public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (hasTitle(position)) {
				// Centres the text in the band above the row: with size 36 and band 72 the
				// baseline sits 18 px above the row's top.
				float baseline = child.getTop() - (titleHeight() - paint.getTextSize()) / 2;
				canvas.drawText(String.valueOf(adapter.getGroupTitle(position)), parent.getPaddingLeft() + paint.getTextSize(),
						baseline, paint);
			}
		}
	}
}
