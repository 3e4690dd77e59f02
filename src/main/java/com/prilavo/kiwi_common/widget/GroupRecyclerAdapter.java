package com.prilavo.kiwi_common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The items of groups (Parent the group's title, Child an item) as one list, group after group;
 * a subclass makes and fills the rows.
 */
public abstract class GroupRecyclerAdapter<Parent, Child> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	protected final Context context;
	private final List<Parent> titles = new ArrayList<>();
	private final List<List<Child>> groups = new ArrayList<>();

	public GroupRecyclerAdapter(Context context) {
		this.context = context;
	}

	protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

	protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Child item, int position);

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return onCreateDefaultViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		onBindViewHolder(holder, getItem(position), position);
	}

	@Override
	public int getItemCount() {
		int count = 0;
		for (List<Child> group : groups) {
			count += group.size();
		}
		return count;
	}

	/** The groups, in the order of their titles. */
	protected void resetGroups(LinkedHashMap<Parent, List<Child>> groups, List<Parent> titles) {
		this.titles.clear();
		this.groups.clear();
		for (Parent title : titles) {
			this.titles.add(title);
			this.groups.add(new ArrayList<>(groups.get(title)));
		}
	}

	public Child getItem(int position) {
		int[] at = locate(position);
		return groups.get(at[0]).get(at[1]);
	}

	/** Takes the item out of its group; an emptied group goes too. */
	public void removeItem(int position) {
		int[] at = locate(position);
		groups.get(at[0]).remove(at[1]);
		if (groups.get(at[0]).isEmpty()) {
			groups.remove(at[0]);
			titles.remove(at[0]);
		}
	}

	/** The title of the item's group. */
	public Parent getGroupTitle(int position) {
		return titles.get(locate(position)[0]);
	}

	/** Whether the item is the first of its group, under its title. */
	public boolean isGroupFirst(int position) {
		return locate(position)[1] == 0;
	}

	/** The group and the place in it of an item. */
	private int[] locate(int position) {
		int group = 0;
		while (position >= groups.get(group).size()) {
			position -= groups.get(group).size();
			group++;
		}
		return new int[] {group, position};
	}
}
