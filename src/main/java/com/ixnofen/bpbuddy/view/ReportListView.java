/*
 * List of reports backed by an adapter, with taps forwarded to a callback. init stores the
 * callback, attaches the tap handler and creates the empty adapter that clear and
 * notifyDataSetChanged use.
 */
package com.ixnofen.bpbuddy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import com.ixnofen.bpbuddy.jsonParse.mode.ReportListMode;
import com.ixnofen.bpbuddy.po.ReportListItem;
import com.ixnofen.bpbuddy.view.adapter.ReportListViewAdapter;

public class ReportListView extends ListView{
	private static final String TAG = "bpbuddy-ReportListView";
	/**
	 * Callback for row events; this view itself only ever calls onItemClick.
	 */
	public interface OnItemClickListener {
		void onItemClick();
		void onDetailButtonClick(ReportListItem rli);
	}
	private Context context;
	private ReportListViewAdapter listAdapter;
	private OnItemClickListener clickListener;
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
			// The tapped position and row are dropped, so the callback learns only that a tap
			// happened.
			clickListener.onItemClick();
		}
	};
	
	public ReportListView(Context context) {
		super(context);
		this.context = context;
	}

	public ReportListView(Context context, AttributeSet attrs){
		
		super(context, attrs); 
		this.context = context;
	}
	
	public void init(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
		setOnItemClickListener(onItemClickListener);
		// The adapter holds ReportListMode entries and starts empty.
		listAdapter = new ReportListViewAdapter(context, new ArrayList<ReportListMode>());
		setAdapter(listAdapter);
	}
	
	public void add(ReportListItem rli) {
	}
	
	/**
	 * clear and notifyDataSetChanged act on listAdapter, which init creates.
	 */
	public void clear() {
		listAdapter.clear();
	}
	
	public void notifyDataSetChanged() {
		listAdapter.notifyDataSetChanged();
	}
}
