/*
 * Wraps a ListView that shows blood-pressure readings under a fixed column-title header and above
 * a "more" footer. init must run before add, clear or notifyDataSetChanged, because it reads the
 * stored pressure unit, builds the header and footer, and creates the adapter those methods
 * forward to. The one-argument init also installs a callback that receives the footer button press
 * and the id of a long-pressed reading. Rows start empty; callers fill them with add and then call
 * notifyDataSetChanged.
 */
package com.ixnofen.bpbuddy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.po.BpShowInfo;
import com.ixnofen.bpbuddy.view.adapter.DataListViewAdapter;

import java.util.ArrayList;

public class DataListView extends ListView{
	/**
	 * Callback for the footer button and for long presses on a reading row.
	 */
	public interface OnItemClickListener {
		void onMoreClick();
		void onItemLongClick(String id);
	}
	private Context context;
	private DataListViewAdapter listAdapter;
	/**
	 * Unit preference, read once in init; it only picks the unit label shown in the header.
	 */
	private String bpUnit;
	private OnItemClickListener onItemClickListener;
	
	/**
	 * Footer layout, kept so hideMoreLayout can hide it later; null until init runs.
	 */
	private LinearLayout moreLayout;
	
	public DataListView(Context context) {
		super(context);
		this.context = context;
	}

	public DataListView(Context context, AttributeSet attrs){
		
		super(context, attrs); 
		this.context = context;
	}
	
	public void init() {
		// Read before setHeaderView, which picks its header text from this value.
		bpUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "bpUnit");
		this.setItemsCanFocus(true);
		// Header and footer are added before setAdapter, which older ListView versions require.
		setHeaderView();
		setFooterView();
		listAdapter = new DataListViewAdapter(context, new ArrayList<BpShowInfo>());
		this.setAdapter(listAdapter);
	}

	/** As init, and a long-pressed row is reported with its reading's id. */
	public void init(OnItemClickListener onItemClickListener) {
		init();
		this.onItemClickListener = onItemClickListener;
		this.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// parent.getItemAtPosition is used instead of the adapter's own getItem because
				// the list position counts the header row first, so position 1 is the first
				// reading.
				DataListView.this.onItemClickListener.onItemLongClick(((BpShowInfo) parent.getItemAtPosition(position)).getId());
				return true;
			}
		});
	}
	
	public void add(BpShowInfo bsInfo) {
		listAdapter.add(bsInfo);
	}
	
	public void clear() {
		listAdapter.clear();
	}
	
	public void notifyDataSetChanged() {
		listAdapter.notifyDataSetChanged();
	}
	
	public void hideMoreLayout() {
		// Does nothing when init has not run yet.
		if (moreLayout != null) {
			moreLayout.setVisibility(View.GONE);
		}
	}

	private void setHeaderView() {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View headerLayout = inflater.inflate(R.layout.data_title_list_item, null);
		TextView dateTextView = (TextView)headerLayout.findViewById(R.id.data_title_list_item_date_text);
		TextView bpTextView = (TextView)headerLayout.findViewById(R.id.data_title_list_item_bp_text);
		TextView heartTextView = (TextView)headerLayout.findViewById(R.id.data_title_list_item_heart_text);
		TextView noteTextView = (TextView)headerLayout.findViewById(R.id.data_title_list_item_note_text);
		
		dateTextView.setTextColor(context.getResources().getColor(R.color.blue));
		bpTextView.setTextColor(context.getResources().getColor(R.color.blue));
    	heartTextView.setTextColor(context.getResources().getColor(R.color.blue));
    	noteTextView.setTextColor(context.getResources().getColor(R.color.blue));
		
    	String dateText = context.getResources().getString(R.string.date) + "\n" + context.getResources().getString(R.string.time);
    	dateTextView.setText(dateText);
        // Any stored value other than exactly "mmHg" falls through to the kPa label.
        if (bpUnit.equals("mmHg")) {
        	String bpText = context.getResources().getString(R.string.systolic_blood_pressure) + "/" + context.getResources().getString(R.string.diastolic_blood_pressure) + "\n(" + context.getResources().getString(R.string.blood_pressure_unit_mmhg) + ")";
        	bpTextView.setText(bpText);
        } else {
        	String bpText = context.getResources().getString(R.string.systolic_blood_pressure) + "/" + context.getResources().getString(R.string.diastolic_blood_pressure) + "\n(" + context.getResources().getString(R.string.blood_pressure_unit_kpa) + ")";
        	bpTextView.setText(bpText);
        }
        String heartText = context.getResources().getString(R.string.heart_rate) + "\n(" + context.getResources().getString(R.string.heart_rate_unit) + ")";
        heartTextView.setText(heartText);
        noteTextView.setText(context.getResources().getString(R.string.note));
        // Added as not selectable, so the header takes no clicks and is not treated as a reading.
        this.addHeaderView(headerLayout, null, false);
	}
	
	private void setFooterView() {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		moreLayout = (LinearLayout)inflater.inflate(R.layout.data_more_list_item, null);
		TextView moreButton = (TextView) moreLayout.findViewById(R.id.data_more_list_item_more_button);
		moreButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Reads the field at click time, so the callback used is the one passed to the
				// one-argument init.
				onItemClickListener.onMoreClick();
			}
		});
		this.addFooterView(moreLayout, null, false);
	}
}
