/*
 * List of profile entries whose taps are reported by the entry id. init must run before add, clear
 * or notifyDataSetChanged, because it creates the adapter they forward to; rows start empty.
 */
package com.ixnofen.bpbuddy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.po.ProfileListItem;
import com.ixnofen.bpbuddy.view.adapter.ProfileListViewAdapter;

import java.util.ArrayList;

public class ProfileListView extends ListView{
	public interface OnListItemClickListener {
		void onItemClick(int id);
	}
	private Context context;
	private ProfileListViewAdapter listAdapter;
	private OnListItemClickListener onListItemClickListener;
	
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int i, long id) {			
			// No header is added, so the click position is the adapter index itself.
			ProfileListItem pli = listAdapter.getItem(i);
			onListItemClickListener.onItemClick(pli.getId());
		}
	};
	
	public ProfileListView(Context context) {
		super(context);
		this.context = context;
	}

	public ProfileListView(Context context, AttributeSet attrs){
		
		super(context, attrs); 
		this.context = context;
	}
	
	public void init(OnListItemClickListener listener) {
		this.onListItemClickListener = listener;
		// Each row uses the profile_list_item layout, and the adapter starts with an empty list
		// that add fills.
		listAdapter = new ProfileListViewAdapter(context, R.layout.profile_list_item, new ArrayList<ProfileListItem>());
		setAdapter(listAdapter);
		this.setOnItemClickListener(onItemClickListener);
		this.setItemsCanFocus(true);
	}
	
	public void add(ProfileListItem pli) {
		listAdapter.add(pli);
	}
	
	public void clear() {
		listAdapter.clear();
	}
	
	public void notifyDataSetChanged() {
		listAdapter.notifyDataSetChanged();
	}
}
