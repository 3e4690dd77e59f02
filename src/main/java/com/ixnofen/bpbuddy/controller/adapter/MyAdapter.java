/*
 * Shows the caller's own list without copying it, so changes should go through cleanList or
 * addLists to keep the view in step. Each bind builds a fresh row through DataListViewAdapter
 * inside a FrameLayout, and a long press reports the row's current position and item.
 */
package com.ixnofen.bpbuddy.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnofen.bpbuddy.po.BpShowInfo;
import com.ixnofen.bpbuddy.view.adapter.DataListViewAdapter;

import java.util.List;

/**
 * The readings list of GraphsActivity; each row is drawn as DataListViewAdapter draws it.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

	public interface OnItemLongClickListener {
		void onItemLongClick(View v, int position, BpShowInfo item);
	}

	private final List<BpShowInfo> lists;
	private OnItemLongClickListener onItemLongClickListener;

	public MyAdapter(List<BpShowInfo> lists) {
		this.lists = lists;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	public List<BpShowInfo> getLists() {
		return lists;
	}

	public void cleanList() {
		lists.clear();
		notifyDataSetChanged();
	}

	public void addLists(int position, List<BpShowInfo> items) {
		lists.addAll(position, items);
		// Announces only the inserted range, so rows already shown keep their views; position must
		// lie between 0 and the list size.
		notifyItemRangeInserted(position, items.size());
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		FrameLayout row = new FrameLayout(parent.getContext());
		row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ViewHolder(row);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		FrameLayout row = (FrameLayout) holder.itemView;
		// Recycled rows still hold the previous reading's view, so it is removed before the new
		// one is added.
		row.removeAllViews();
		row.addView(new DataListViewAdapter(row.getContext(), lists).getView(position, null, row));
		row.setOnLongClickListener(v -> {
			// Reads the position at press time rather than the bound one, since inserts shift
			// rows; NO_POSITION means the row is leaving the list.
			int pos = holder.getAdapterPosition();
			if (onItemLongClickListener != null && pos != RecyclerView.NO_POSITION) {
				onItemLongClickListener.onItemLongClick(v, pos, lists.get(pos));
			}
			return true;
		});
	}

	@Override
	public int getItemCount() {
		return lists.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
