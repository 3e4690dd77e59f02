/*
 * Adapts a list of BpShowInfo readings into ListView rows, each showing the date, the pressure
 * pair, the heart rate and the note. The adapter holds the list it was given, so add and clear
 * change that same list, and the ListView reads it through getCount, getItem and getView.
 */
package com.ixnofen.bpbuddy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.po.BpShowInfo;
import com.ixnofen.bpbuddy.utils.ObjectUtils;

import java.util.List;

/**
 * 血压数据列表ListView的适配器
 */
public class DataListViewAdapter extends BaseAdapter{
    /**
     * Backing list; getCount, getItem and getView all index into it, so ListView positions are
     * list indexes.
     */
    private List<BpShowInfo> items;
    private Context context;	//上下文对象

    /**
     * 对象创建后对所有成员变量初始化
     * @param context：上下文对象
     * @param items：ListView中显示的内容
     */
    public DataListViewAdapter(Context context, List<BpShowInfo> items)
    {
        this.context = context;					//设置上下文对象
        this.items = items;                     //设置当前ListView的列表索引平列表内容
    }

    /**
     * Appends to the shared list without telling the ListView; callers call notifyDataSetChanged
     * before the new row appears.
     */
    public void add(BpShowInfo item){
        this.items.add(item);
    }

    public void clear(){
        this.items.clear();
    }

    public int getCount()
    {
        return items.size();	//返回列表大小
    }

    public Object getItem(int pos)
    {
        return items.get(pos);	//返回索引位置的列表对象
    }

    public long getItemId(int pos)
    {
        return pos;	//返回当前索引值
    }

    public View getView(int pos, View inView, ViewGroup parent)
    {
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and inView is not reused, so any field left unset
        // below keeps the layout's default text.
        View view = mInflater.inflate(R.layout.data_list_item, null);

        TextView dateText = (TextView) view.findViewById(R.id.data_list_item_date_text);
        TextView bpText = (TextView) view.findViewById(R.id.data_list_item_bp_text);
        TextView heartText = (TextView) view.findViewById(R.id.data_list_item_heart_text);
        TextView noteText = (TextView) view.findViewById(R.id.data_list_item_note_text);

        BpShowInfo bpShowInfo = items.get(pos);
        dateText.setText(bpShowInfo.getDate());
        // The pair is shown only when both values pass ObjectUtils.isNotEmpty; %.0f rounds to
        // whole numbers, so 120.6 and 80.0 display as 121/80.
        if(ObjectUtils.isNotEmpty(bpShowInfo.getSystolic()) && ObjectUtils.isNotEmpty(bpShowInfo.getDiastolic())) {
            Double systolic = Double.valueOf(bpShowInfo.getSystolic());
            Double diastolic = Double.valueOf(bpShowInfo.getDiastolic());
            bpText.setText(String.format("%.0f", systolic) + "/" + String.format("%.0f", diastolic));
        }
        if(ObjectUtils.isNotEmpty(bpShowInfo.getHeart())){
            heartText.setText(String.format("%.0f", Double.valueOf(bpShowInfo.getHeart())));
        }
        if(bpShowInfo.getNote() !=null) {
            noteText.setText(bpShowInfo.getNote());
        }

        return view;//返回一个代表一行的对象
    }
}
