/*
 * Flattens an ordered list of sections, each a caption plus a child Adapter, into one list where
 * every section contributes a header row followed by its child's rows. getCount, getItem,
 * getItemViewType and getView all walk the sections in order, subtracting each section's size from
 * the position until it falls inside one; position 0 of a section is its header, drawn by the
 * subclass through getSectionHeaderView. Headers are disabled, and the layout changes only through
 * addSection, putSection and clear.
 */
package com.ixnofen.bpbuddy.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleSectionAdapter extends BaseAdapter {

    public static final int TYPE_LIST_SECTION_HEADER = 0;
    public static final int TYPE_LIST_CONTENT = 1;

    /**
     * Pairs a header caption with the adapter for the rows beneath it; putSection may swap the
     * adapter later.
     */
    private class ListSection {

        private Object caption;
        private Adapter adapter;

        public ListSection(Object caption, Adapter adapter) {
            this.caption = caption;
            this.adapter = adapter;
        }

        public Object getCaption() {
            return this.caption;
        }

        public Adapter getAdapter() {
            return this.adapter;
        }

        public void setAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

    }

    private List<ListSection> sections = new ArrayList<ListSection>();

    protected abstract View getSectionHeaderView(Object caption, View convertView, ViewGroup parent);

    public void addSection(Object caption, Adapter adapter) {
        this.sections.add(new ListSection(caption, adapter));
    }

    /**
     * Replaces the adapter of the first section whose caption equals the given one, or appends a
     * new section at the end when none matches; addSection, by contrast, always appends, even for
     * a repeated caption.
     */
    public void putSection(Object caption, Adapter adapter) {

        boolean isExist = false;
        //如果已经存在重新设置适配器
        for (ListSection section : this.sections) {

            if (section.getCaption().equals(caption)) {

                isExist = true;

                section.setAdapter(adapter);
                break;
            }

        }

        //如果不存在新建
        if (!isExist)
            this.addSection(caption, adapter);

    }

    @Override
    public Object getItem(int position) {

        //计数游标，后续索引项要依赖于前面子项的偏移量
        int sectionStartPosition = 0;

        //返回当前索引下的子项
        for (ListSection section : this.sections) {

            // Header positions return the private ListSection object itself.
            if (position == sectionStartPosition)
                return section;

            // Each section takes its child count plus one header row. With sections of 2 and 3
            // rows, position 4 is past the first (size 3), becomes 1, and maps to the second
            // child's item 0.
            int sectionSize = section.getAdapter().getCount() + 1;

            if (position < sectionSize)
                return section.getAdapter().getItem(position - 1);


            position -= sectionSize;
        }

        //如果都没有返回空
        return null;
    }

    @Override
    public int getCount() {

        int total = 0;

        //计算列表中的项的总数包括列表头
        for (ListSection section : this.sections) {

            total += (section.getAdapter().getCount() + 1); //添加头

        }

        return total;
    }

    @Override
    public int getViewTypeCount() {

        return 2;	//视图类型数量：列表头和内容条目

    }

    @Override
    public int getItemViewType(int position) {

        //计数游标，后续类别项要依赖于前面子项的偏移量
        int sectionStartPosition = 0;

        for (ListSection section : this.sections) {

            if (position == sectionStartPosition)
                return TYPE_LIST_SECTION_HEADER;

            int sectionSize = section.getAdapter().getCount() + 1;

            if (position < sectionSize)
                return section.getAdapter().getItemViewType(position - 1);


            //减去当前分组的长度
            position -= sectionSize;
        }

        //都未找到返回-1
        return -1;
    }


    /**
     * Enabled status follows the type alone: any row whose type is TYPE_LIST_SECTION_HEADER,
     * including child rows that report 0, is disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        return (getItemViewType(position) != TYPE_LIST_SECTION_HEADER);	//设置条目是否可选，类别条目不可选，返回否
    }

    public boolean areAllItemsSelectable() {
        return false;	//设置所有条目是否可选，类别项永远不可选
    }

    /**
     * Always false, since headers are never enabled, so the ListView asks isEnabled row by row.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return areAllItemsSelectable();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Positions past the last section return null from this method and from getItem, while
     * getItemViewType returns -1.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //计数游标
        int sectionStartPosition = 0;

        //查找当前索引对应的列表及子项
        for (ListSection section : this.sections) {

            if (position == sectionStartPosition)
                return getSectionHeaderView(section.getCaption(), convertView, parent);

            int sectionSize = section.getAdapter().getCount() + 1;

            if (position < sectionSize)
                return section.getAdapter().getView(position - 1, convertView, parent);


            //减去当前分组的长度
            position -= sectionSize;
        }

        //没有找到返回空
        return null;
    }

    public void clear(){
        this.sections.clear();
    }

}
