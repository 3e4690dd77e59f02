/*
 * Adapts KnowledgeListItem entries into ListView rows that show only the question text. It extends
 * ArrayAdapter but reads and changes its own items reference, the same list handed to the super
 * constructor.
 */
package com.ixnofen.bpbuddy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.po.KnowledgeListItem;

import java.util.List;

/**
 * 知识库列表ListView的适配器
 */
public class KnowledgeListViewAdapter extends ArrayAdapter<KnowledgeListItem> {
    private List<KnowledgeListItem> items;
    private Context context;	//上下文对象

    /**
     * 对象创建后对所有成员变量初始化
     * @param context：上下文对象
     * @param items：ListView中显示的内容
     */
    public KnowledgeListViewAdapter(Context context, int textViewResourceId, List<KnowledgeListItem> items)
    {
        super(context, textViewResourceId, items);
        this.context = context;					//设置上下文对象
        this.items = items;                     //设置当前ListView的列表索引平列表内容
    }

    @Override
    public KnowledgeListItem getItem(int i) {
        return items.get(i);
    }

    /**
     * Overrides ArrayAdapter.add to append straight to the list without calling the base class, so
     * no change notification is sent from here.
     */
    @Override
    public void add(KnowledgeListItem item){
        this.items.add(item);
    }

    @Override
    public void clear(){
        this.items.clear();
    }

    /**
     * Every row reports type 1, the value of SimpleSectionAdapter.TYPE_LIST_CONTENT, so when this
     * adapter backs a section there its rows count as enabled content, not headers.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;	//内容条目类型（分组列表中为可选条目）
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int pos, View inView, ViewGroup parent)
    {
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.knowledge_list_item, null);

        TextView questionTextView = (TextView) view.findViewById(R.id.knowledge_list_item_question_text);

        KnowledgeListItem knowledgeListItem = items.get(pos);

        // A null question leaves the freshly inflated row with the layout's default text.
        if(knowledgeListItem.getQuestion() != null) {
            questionTextView.setText(knowledgeListItem.getQuestion());
        }

        return view;//返回一个代表一行的对象
    }
}
