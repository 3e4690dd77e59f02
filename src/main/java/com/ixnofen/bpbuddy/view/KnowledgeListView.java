/*
 * Shows knowledge entries grouped under titled sections, each section backed by its own adapter
 * and all of them joined by a section adapter. init must run first: it stores the callback, builds
 * the section adapter with a dark title row per section and attaches the click handler. addSection
 * then appends a titled group, and notifyDataSetChanged refreshes the list. A tapped entry is
 * reported by its data id and QA id.
 */
package com.ixnofen.bpbuddy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.po.KnowledgeListItem;
import com.ixnofen.bpbuddy.view.adapter.KnowledgeListViewAdapter;
import com.ixnofen.bpbuddy.view.adapter.SimpleSectionAdapter;

import java.util.List;

public class KnowledgeListView extends ListView{
	private static final String TAG = "bpbuddy-KnowledgeListView";
	private Context context;
	private SimpleSectionAdapter sectionAdapter;
	private OnListItemClickListener onListItemClickListener;
	
	public interface OnListItemClickListener {
		void onItemClick(int dataId, int qaId);
	}
	
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
			Log.i(TAG, "onItemClick i:" + i);
			// Positions are resolved through the section adapter, so they count the section title
			// rows too; any position that yields null is ignored.
			KnowledgeListItem item = (KnowledgeListItem) sectionAdapter.getItem(i);
			if (item != null) {
				onListItemClickListener.onItemClick(item.getDataId(), item.getQAId());
			}
		}
	};
	
	public KnowledgeListView(Context context) {
		super(context);
		this.context = context;
	}

	public KnowledgeListView(Context context, AttributeSet attrs){		
		super(context, attrs); 
		this.context = context;
	}
	
	public void init(OnListItemClickListener listener) {
		this.onListItemClickListener = listener;
		sectionAdapter = new SimpleSectionAdapter() {
	    	@Override
	        protected View getSectionHeaderView(Object section, View convertView, ViewGroup parent) {
	    		// A new title row is inflated on each call; convertView is not reused.
	    		LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	    		View layout = inflater.inflate(R.layout.simple_dark_list_item, null);
	    		TextView textView = (TextView)layout.findViewById(R.id.simple_dark_list_item_text);
	    		String s = (String) section;
	    		// A null section keeps whatever text the inflated layout already has.
	    		if (s != null) {
	    			textView.setText(s);
	    		}
	    		return layout;
	    	}
	    };
	    
	    setAdapter(sectionAdapter);
		setOnItemClickListener(onItemClickListener);
		setItemsCanFocus(true);
	}
	
	public void addSection(String title, List<KnowledgeListItem> listItems) {
		KnowledgeListViewAdapter adapter = new KnowledgeListViewAdapter(context, R.layout.knowledge_list_item, listItems);
		sectionAdapter.addSection(title, adapter);
	}
	
	public void notifyDataSetChanged() {
		sectionAdapter.notifyDataSetChanged();
	}
}
