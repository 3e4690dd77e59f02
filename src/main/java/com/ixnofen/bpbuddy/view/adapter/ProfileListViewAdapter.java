/*
 * Adapts ProfileListItem entries into ListView rows that show each item's name. It passes its list
 * to ArrayAdapter and keeps the same reference, on which add and clear act directly without
 * notifying the ListView.
 */
package com.ixnofen.bpbuddy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.po.ProfileListItem;

import java.util.List;

/**
 * 个人中心ListView的适配器
 */
public class ProfileListViewAdapter extends ArrayAdapter<ProfileListItem> {
	private List<ProfileListItem> items;
	private Context context;	//上下文对象
	
	/**
	 * 对象创建后对所有成员变量初始化
	 * @param context：上下文对象
	 * @param items：列表索引平列表内容
	 */
	public ProfileListViewAdapter(Context context, int textViewResourceId, List<ProfileListItem> items)
	{
		super(context, textViewResourceId, items);
		this.context = context;					//设置上下文对象
		this.items = items;						//设置ListView中列表内容
	}

	@Override
	public void add(ProfileListItem item){
		this.items.add(item);
	}

	@Override
	public void clear(){
		this.items.clear();
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent)
	{
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row and ignores inView, so a null name just leaves the layout's
		// default text.
		View view = mInflater.inflate(R.layout.profile_list_item, null);

		TextView nameText = (TextView) view.findViewById(R.id.profile_list_item_name);

		ProfileListItem item = items.get(pos);

		if(item.getName() != null) {
			nameText.setText(item.getName());
		}

		return view;//返回一个代表一行的对象
	}
}
