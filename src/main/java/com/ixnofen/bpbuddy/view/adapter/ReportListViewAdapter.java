/*
 * Adapts ReportListMode records into ListView rows with a period title, a one-to-three star level,
 * an optional summary and a detail entry. getView builds the title from the report type and date
 * range, shows or hides the summary area depending on whether a summary exists, and wires both the
 * row and its detail button to open DetailedReportActivity for that report. The list passed in is
 * kept and changed in place by add and clear.
 */
package com.ixnofen.bpbuddy.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.controller.activity.DetailedReportActivity;
import com.ixnofen.bpbuddy.jsonParse.mode.ReportListMode;
import com.ixnofen.bpbuddy.utils.ObjectUtils;

import java.util.List;

/**
 * 报告列表ListView的适配器
 */
public class ReportListViewAdapter extends BaseAdapter{
    private List<ReportListMode> items;
    private Context context;	//上下文对象

    public ReportListViewAdapter(Context context, List<ReportListMode> items){
        this.items = items;
        this.context = context;
    }

    public void add(ReportListMode reportListMode){
        this.items.add(reportListMode);
    }

    public void clear(){
        this.items.clear();
    }

    /**
     * Typed access to a record by position; getItem below returns the position itself, not the
     * record.
     */
    public ReportListMode get(int pos){
        return this.items.get(pos);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View inView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.report_list_item, null);

        TextView titleText = (TextView) view.findViewById(R.id.report_list_item_title_text);
        ImageView oneStar = (ImageView) view.findViewById(R.id.report_list_item_1_star_image);
        ImageView twoStar = (ImageView) view.findViewById(R.id.report_list_item_2_star_image);
        ImageView threeStar = (ImageView) view.findViewById(R.id.report_list_item_3_star_image);
        ImageView arrowImage = (ImageView) view.findViewById(R.id.report_list_item_arrow_image);
        TextView contentText = (TextView) view.findViewById(R.id.report_list_item_content_text);
        RelativeLayout detailLayout = (RelativeLayout)view.findViewById(R.id.report_list_item_detail_layout);
        Button detailButton = (Button) view.findViewById(R.id.report_list_item_detail_button);

        ReportListMode reportListMode = items.get(pos);

        StringBuilder titleBuilder = new StringBuilder();
        // Type "m" picks the month label and "w" the week label; any other type gets no label and
        // the title starts at the bracket. For type "w" with start A and end B the title is the
        // week label followed by (A~B).
        if (reportListMode.getReportType().equals("m"))
        {
            titleBuilder.append(context.getResources().getString(R.string.report_of_month));
        }
        else if (reportListMode.getReportType().equals("w"))
        {
            titleBuilder.append(context.getResources().getString(R.string.report_of_week));
        }
        titleBuilder.append("(")
                .append(reportListMode.getStartDate())
                .append("~")
                .append(reportListMode.getEndDate())
                .append(")");

        String title = titleBuilder.toString();
        titleText.setText(title);
        contentText.setText(reportListMode.getSummary());
        // With no summary the text and detail area are collapsed (GONE, taking no space) and the
        // plain arrow shows; otherwise both show with the down arrow.
        if(ObjectUtils.isEmpty(reportListMode.getSummary()))
        {
            contentText.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            arrowImage.setImageResource(R.drawable.comment_arrow);
        }
        else
        {
            contentText.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            arrowImage.setImageResource(R.drawable.comment_arrow_down);
        }
        // Each star is full when the level reaches its rank, so level 2 gives two full stars and
        // one empty, 0 or below gives all empty, and anything from 3 up gives three full.
        if(reportListMode.getSubjectLevel() >= 1)
        {
            oneStar.setImageResource(R.drawable.kiwi_star_all);
        }
        else {
            oneStar.setImageResource(R.drawable.kiwi_star_empty);
        }
        if(reportListMode.getSubjectLevel() >= 2)
        {
            twoStar.setImageResource(R.drawable.kiwi_star_all);
        }
        else {
            twoStar.setImageResource(R.drawable.kiwi_star_empty);
        }
        if(reportListMode.getSubjectLevel() >= 3)
        {
            threeStar.setImageResource(R.drawable.kiwi_star_all);
        }
        else {
            threeStar.setImageResource(R.drawable.kiwi_star_empty);
        }

        // The row and the button each get their own listener but carry the same id and the exact
        // title shown, so either tap opens the same detail screen.
        detailButton.setOnClickListener(new OnDetailOnClickListener(reportListMode.getId(), title));
        view.setOnClickListener(new OnDetailOnClickListener(reportListMode.getId(), title));

        return view;//返回一个代表一行的对象
    }

    /**
     * Inner, non-static class so onClick can use the adapter's context to build the intent and
     * start the activity.
     */
    class OnDetailOnClickListener implements View.OnClickListener
    {
        String reportId = null;
        String title = null;
        OnDetailOnClickListener(String reportId, String title)
        {
            super();
            this.reportId = reportId;
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, DetailedReportActivity.class);
            // The report id and the displayed title travel as string extras under the keys
            // reportId and title.
            intent.putExtra("reportId", reportId);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }
}
