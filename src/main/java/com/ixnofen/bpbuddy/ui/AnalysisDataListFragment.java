/*
 * Shows the user's blood-pressure records as a paged list grouped under year-month headings,
 * fetched from the server twenty records per page. init runs after the activity exists: it sets up
 * the list and its group decoration, then calls queryData for page 1. Load-more raises pageNum and
 * calls queryData again, and each successful response either replaces the adapter's records (page
 * 1) or appends to them, after which the adapter re-sorts and regroups everything. pageNum and
 * total are shared by the paging callbacks, the delete flow and the network callbacks, and those
 * callbacks touch views only while the fragment is visible. A tap opens a detail screen; a long
 * press offers edit or delete.
 */
package com.ixnofen.bpbuddy.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixnofen.bpbuddy.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prilavo.kiwi_common.base.BaseFragment;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_common.common.OnItemClickListener;
import com.prilavo.kiwi_common.common.WorkUtil;
import com.prilavo.kiwi_common.entity.BPDataRemark;
import com.prilavo.kiwi_common.entity.BloodPressure;
import com.prilavo.kiwi_common.entity.WeatherDayInfo;
import com.prilavo.kiwi_common.entity.request.BPItemRequest;
import com.prilavo.kiwi_common.entity.request.BPListRequest;
import com.prilavo.kiwi_common.entity.response.BloodPressureListResponse;
import com.prilavo.kiwi_common.widget.GroupItemDecoration;
import com.prilavo.kiwi_common.widget.GroupRecyclerAdapter;
import com.prilavo.kiwi_common.widget.GroupRecyclerView;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.alpha.QMUIAlphaLinearLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtool.view.RxToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AnalysisDataListFragment extends BaseFragment implements OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.analysis_data_title_date_placeholder)
    QMUIAlphaTextView analysisDataTitleDatePlaceholder;
    @BindView(R.id.analysis_data_title_date)
    QMUIAlphaTextView analysisDataTitleDate;
    @BindView(R.id.analysis_data_title_bp_systolic)
    QMUIAlphaTextView analysisDataTitleBpSystolic;
    @BindView(R.id.analysis_data_title_bp_diastolic)
    QMUIAlphaTextView analysisDataTitleBpDiastolic;
    @BindView(R.id.analysis_data_title_heart_rate)
    QMUIAlphaTextView analysisDataTitleHeartRate;
    @BindView(R.id.analysis_data_title_remark)
    AppCompatImageView analysisDataTitleRemark;
    @BindView(R.id.analysis_data_title)
    ConstraintLayout analysisDataTitle;
    @BindView(R.id.analysis_data_list)
    GroupRecyclerView analysisDataList;
    @BindView(R.id.chart_empty)
    LinearLayout chartEmpty;
    @BindView(R.id.chart_empty_add)
    QMUIRoundButton chartEmptyAdd;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_group_analysis_data)
    ConstraintLayout layoutGroupAnalysisData;

    private GroupItemDecoration groupItemDecoration;
    private AnalysisListAdapter analysisListAdapter;
    /**
     * Sent unchanged in every list request; nothing here changes it from "all".
     */
    private String period = "all";
    /**
     * One-based page index. Page 1 replaces the list and later pages append to it.
     */
    private int pageNum = 1;
    /**
     * Sent in the request as is; stays 0 here.
     */
    private int completeNullDay = 0;
    /**
     * Record count reported by the last usable response, compared in onLoadMore to decide whether
     * more pages exist.
     */
    private int total = 0;

    @Override
    public int index() {
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_group_analysis_data, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs the views that were bound in onCreateView and the host activity, so it runs
        // here and not in onCreateView.
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here the bound view fields are null. This is why the network callbacks check
        // isVisible before they touch views.
        unbinder.unbind();
    }

    @Override
    public void onItemViewClick(int id, View view, int position) {
        // Resets paging to page 1 before leaving; the loaded rows are not cleared here.
        pageNum = 1;
        // position comes from the row's click handler and is used directly as an index into the
        // adapter's flat record list.
        BloodPressure bloodPressure = analysisListAdapter.getItem(position);
        AnalysisDetailFragment analysisDetailFragment = new AnalysisDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dataId", bloodPressure.getId());
        analysisDetailFragment.setArguments(bundle);
        startFragment(analysisDetailFragment, true);
    }

    /**
     * Highlights the row by painting the anchor view's parent, then shows a popup anchored at that
     * view. The adapter passes the systolic text view as the anchor, so the highlight lands on
     * that view's parent. Dismissing the popup restores the bordered list-item background.
     */
    @Override
    public void onItemViewLongClick(int id, View view, int position) {
        ((ViewGroup) view.getParent()).setBackgroundColor(getResources().getColor(R.color.text_color_gray_little));
        final BloodPressure bloodPressure = analysisListAdapter.getItem(position);
        PopupMenu popupMenu = new PopupMenu(getBaseActivity(), view);
        popupMenu.setGravity(Gravity.NO_GRAVITY);
        popupMenu.getMenuInflater().inflate(R.menu.menu_pop_analysis_list, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both menu actions reset paging, so the reload after a delete fetches page 1.
                pageNum = 1;
                switch (item.getItemId()) {
                    case R.id.pop_menu_delete:
                        BPItemRequest request = new BPItemRequest();
                        request.setUserId(LocalStorage.get("userId", ""));
                        request.setId(bloodPressure.getId());
                        // Sends the user id and record id as JSON. The request tag is the
                        // anonymous menu listener, not the fragment, so cancelling by the
                        // fragment's tag does not reach this call.
                        OkGo.<String>post("https://www.bp-records.example/bp/delete").tag(this).upJson(new Gson().toJson(request)).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Logger.json(response.body());
                                // Only when the fragment is still visible and the HTTP call
                                // succeeded: the row is removed locally at once, then page 1 is
                                // fetched again, and that response replaces the whole list.
                                if (isVisible() && response.isSuccessful()) {
                                    analysisListAdapter.deleteItem(position);
                                    queryData();
                                    // Posted to the layout's queue so the refresh and load-more
                                    // indicators are stopped after the current work finishes.
                                    refreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshLayout.finishRefresh();
                                            refreshLayout.finishLoadMore(false);
                                        }
                                    });
                                    analysisDataList.notifyDataSetChanged();
                                    groupItemDecoration.notifyDataSetChanged(analysisListAdapter);
                                }
                            }
                        });
                        break;
                    case R.id.pop_menu_modify:
                        // Opens the edit screen with the record id under the same "dataId" key
                        // that the detail screen uses.
                        AddDataFragment addDataFragment = new AddDataFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("dataId", bloodPressure.getId());
                        addDataFragment.setArguments(bundle);
                        startFragment(addDataFragment, true);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                ((ViewGroup) view.getParent()).setBackground(getResources().getDrawable(R.drawable.qmui_list_item_bg_with_border_bottom));
            }
        });
        popupMenu.show();
    }

    @Override
    public void onFragmentInVisible() {

    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
        // The page counter rises before the request is sent. If the response is not applied, the
        // queryData callbacks step it back so the same page is asked for again.
        pageNum++;
        queryData();
        // Runs after a fixed 2000 ms, whenever the response arrives, and compares the adapter's
        // count at that moment with total. For example, with total 45 the footer stays live while
        // getItemCount() is below 45 and switches to no-more-data once it reaches 45.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (analysisListAdapter.getItemCount() >= total) {
                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                } else {
                    refreshLayout.finishLoadMore();
                }

            }
        }, 2000);
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2500);
    }

    @Override
    public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
        // Restarts at page 1, and after 2000 ms stops both the refresh and the load-more
        // indicators.
        pageNum = 1;
        queryData();
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(false);
            }
        }, 2000);
    }

    @Override
    public boolean isMain() {
        return false;
    }

    /**
     * The header labels append the unit stored under "unitBp", or the mmHg string when none is
     * stored. The adapter gets the list's view id, which it hands back as the id in every click
     * callback.
     */
    private void init() {
        // 设置收缩压
        analysisDataTitleBpSystolic.setText(getString(R.string.bp_systolic) + "\n(" + LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)) + ")");
        // 设置舒张压
        analysisDataTitleBpDiastolic.setText(getString(R.string.bp_diastolic) + "\n(" + LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)) + ")");

        // 设置适配器
        analysisListAdapter = new AnalysisListAdapter(analysisDataList.getId(), getBaseActivity(), this);

        // The decoration draws the group titles that the adapter produces when it groups records.
        groupItemDecoration = new GroupItemDecoration<String, BloodPressure>();
        analysisDataList.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.VERTICAL, false));
        analysisDataList.addItemDecoration(groupItemDecoration);
        groupItemDecoration.setTextSize(QMUIDisplayHelper.dp2px(getBaseActivity(), 12));
        groupItemDecoration.setTextColor(getResources().getColor(R.color.text_color_gray_more));

        // Stable ids here come from getItemId, which returns the position.
        analysisListAdapter.setHasStableIds(true);
        analysisDataList.setAdapter(analysisListAdapter);
        // The list starts empty; rows arrive only through queryData.
        analysisDataList.notifyDataSetChanged();
        groupItemDecoration.notifyDataSetChanged(analysisListAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Pull-to-refresh is turned off, while load-more stays active through the listener set
        // above.
        refreshLayout.setEnableRefresh(false);

        queryData();
    }

    /**
     * Posts a page request built from the shared paging fields, with the page size fixed at 20.
     * The URL path includes the application's app type.
     */
    private void queryData() {
        BPListRequest request = new BPListRequest();
        request.setUserId(LocalStorage.get("userId", ""));
        request.setPeriod(period);
        request.setPageNum(pageNum);
        request.setPageSize(20);
        request.setCompleteNullDay(completeNullDay);
        Logger.json(new Gson().toJson(request));
        String url = "https://www.bp-records.example/" + getBaseApplication().getAppType() + "/list";
        Logger.d(url);
        // Captured so the callbacks can tell whether pageNum has moved on since this request. For
        // example, if page 3 fails while pageNum is still 3, pageNum drops back to 2; if a refresh
        // has already set it to 1, it is left alone.
        final int requestedPage = pageNum;
        OkGo.<String>post(url).
                upJson(new Gson().toJson(request)).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (isVisible() && response.isSuccessful()) {
                    Gson gson = new Gson();
                    BloodPressureListResponse bloodPressureListResponse = gson.fromJson(response.body(), BloodPressureListResponse.class);
                    // A body without data or a list counts as a server-side failure: its message
                    // is toasted, and the empty placeholder appears only on page 1.
                    if (bloodPressureListResponse.getData() != null && bloodPressureListResponse.getData().getList() != null) {
                        List<BloodPressure> bloodPressures = bloodPressureListResponse.getData().getList();
                        // Newest first, by comparing recordDate strings in reverse order.
                        Collections.sort(bloodPressures, new Comparator<BloodPressure>() {
                            @Override
                            public int compare(BloodPressure o1, BloodPressure o2) {
                                return o2.getRecordDate().compareTo(o1.getRecordDate());
                            }
                        });
                        // Stored before the second visibility check, so onLoadMore sees the new
                        // total even if no rows are applied.
                        total = bloodPressureListResponse.getData().getTotal();
                        if (isVisible()) {
                            if (!bloodPressures.isEmpty()) {
                                // Replace or append is decided by the current pageNum, not by
                                // requestedPage.
                                analysisListAdapter.notifyData(bloodPressures, 1 == pageNum);
                                groupItemDecoration.notifyDataSetChanged(analysisListAdapter);
                                chartEmpty.setVisibility(View.GONE);
                            } else {
                                // An empty page after the first leaves the rows already shown in
                                // place.
                                if (1 == pageNum) {
                                    chartEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        RxToast.normal(bloodPressureListResponse.getMsg());
                        if (1 == pageNum) {
                            chartEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--;
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setPrettyPrinting();
                gsonBuilder.disableHtmlEscaping();
                Gson gson = gsonBuilder.create();
                // Logs the request pretty-printed, with every backslash removed from the text.
                Logger.d(gson.toJson(request).replaceAll("\\\\", ""));
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same rollback rule as in onSuccess.
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--;
                }
                if (isVisible()) {
                    // Any failure while visible shows the empty placeholder, even when earlier
                    // pages are already shown.
                    chartEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Only the empty-state button is wired here; it opens the add screen with no arguments.
     */
    @OnClick(R.id.chart_empty_add)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chart_empty_add:
                startFragment(new AddDataFragment(), true);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps its own flat record list sorted newest first, and rebuilds the year-month groups from
     * it on every notifyData.
     */
    public static class AnalysisListAdapter extends GroupRecyclerAdapter<String, BloodPressure> {
        private int adapterViewId;
        private OnItemClickListener onItemClickListener;
        private Context context;
        /**
         * Owned by the adapter; notifyData either clears and refills it or appends to it, and
         * deleteItem removes from it.
         */
        private List<BloodPressure> bloodPressures = new ArrayList<>();

        public AnalysisListAdapter(int adapterViewId, Context context, OnItemClickListener onItemClickListener) {
            super(context);
            this.adapterViewId = adapterViewId;
            this.context = context;
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_analysis_data, parent, false));
        }

        @Override
        protected void onBindViewHolder(RecyclerView.ViewHolder holder, BloodPressure item, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Logs each bound record as JSON. The time cell then shows the text after the first
            // '-' of recordDate; with no '-', indexOf gives -1 and the whole string is shown. The
            // heart-rate text first set as a truncated int is replaced by the formatDecimal value
            // further down.
            Logger.json(new Gson().toJson(item));
            // 测量时间
            viewHolder.itemAnalysisDataTime.setText(item.getRecordDate().substring(item.getRecordDate().indexOf("-") + 1));
            // 设置脉率
            viewHolder.itemAnalysisDataHeartRate.setText(new Float(item.getHeartRate()).intValue() + "");
            // 设置天气
            WeatherDayInfo weatherDayInfo = item.getWeatherDayInfo();
            // With no weather info the cell is blanked. Otherwise both temperatures are cut toward
            // zero by intValue, so 12.7 shows as 12 and -3.5 as -3.
            viewHolder.itemAnalysisDataWeather.setText(weatherDayInfo == null ? "" : weatherDayInfo.getWeatherSummary() + " " +
                    new Float(weatherDayInfo.getMinTemp()).intValue() + "℃~" + new Float(weatherDayInfo.getMaxTemp()).intValue() + "℃");
            // 设置心情
            List<BPDataRemark> assessmentList = item.getAssessmentList();
            List<BPDataRemark> labelList = item.getLabelList();
            // Each checked assessment loads into the same image view, so the last checked one is
            // the icon that ends up shown; a holder that showed another row's feeling is cleared first.
            Glide.clear(viewHolder.itemAnalysisDataFeeling);
            // INVISIBLE keeps the icon's space in the row. A non-empty list with no checked entry
            // leaves the view visible but empty, because it was cleared above.
            if (assessmentList != null && !assessmentList.isEmpty()) {
                viewHolder.itemAnalysisDataFeeling.setVisibility(View.VISIBLE);
                for (BPDataRemark bpAssessment : assessmentList) {
                    if (bpAssessment.getChecked() != 0) {
                        Glide.with(context).
                                load("https://www.bp-records.example/" + bpAssessment.getCheckedIcon()).into(viewHolder.itemAnalysisDataFeeling);
                    }
                }
            } else {
                viewHolder.itemAnalysisDataFeeling.setVisibility(View.INVISIBLE);
            }
            // 设置备注
            viewHolder.itemAnalysisDataRemarkList.removeAllViews();
            // The container was emptied first because a reused holder still carries the previous
            // row's icons. One inflated icon is added per checked label, in list order.
            if (labelList != null) {
                for (BPDataRemark labelItem : labelList) {
                    if (labelItem.getChecked() != 0) {
                        View view = LayoutInflater.from(context).inflate(R.layout.item_analysis_data_list_remark, null);
                        AppCompatImageView remark = view.findViewById(R.id.item_analysis_data_remark);
                        Glide.with(context).
                                load("https://www.bp-records.example/" + labelItem.getCheckedIcon()).into(remark);
                        viewHolder.itemAnalysisDataRemarkList.addView(view);
                    }
                }
            }
            // 判断是否有手动输入的备注
            if (!TextUtils.isEmpty(item.getNote())) {
                // A non-empty typed note adds one more icon after the label icons.
                View view = LayoutInflater.from(context).inflate(R.layout.item_analysis_data_list_remark, null);
                AppCompatImageView remark = view.findViewById(R.id.item_analysis_data_remark);
                Glide.with(context).load(R.mipmap.icon_remark_input).into(remark);
                viewHolder.itemAnalysisDataRemarkList.addView(view);
            }
            // Colours are decided on the raw stored values, before unit conversion.
            Float diastolicPressure = new Float(item.getDiastolicPressure());
            Float systolicPressure = new Float(item.getSystolicPressure());
            Float pulseRate = new Float(item.getHeartRate());
            String bpData1 = new Float(item.getDiastolicPressure()).intValue() + "/" + new Float(item.getSystolicPressure()).intValue();
            //数据单位转换
            Float diastolicInUnit = WorkUtil.unitValueTransform(context,
                    LocalStorage.get("unitBp", context.getString(R.string.unit_bp_mmhg)),
                    item.getDiastolicPressure(),
                    context.getString(R.string.unit_bp_mmhg));
            // Each raw value is passed to WorkUtil along with the unit stored under "unitBp" and
            // the mmHg string; the header labels in init read the same key.
            Float systolicInUnit = WorkUtil.unitValueTransform(context,
                    LocalStorage.get("unitBp", context.getString(R.string.unit_bp_mmhg)),
                    item.getSystolicPressure(),
                    context.getString(R.string.unit_bp_mmhg));
            // Only the two pressures go through the unit conversion; the pulse is shown as stored.
            viewHolder.itemAnalysisDataBpDiastolic.setText(WorkUtil.formatDecimal(String.valueOf(diastolicInUnit)));
            viewHolder.itemAnalysisDataBpSystolic.setText(WorkUtil.formatDecimal(String.valueOf(systolicInUnit)));
            viewHolder.itemAnalysisDataHeartRate.setText(WorkUtil.formatDecimal(String.valueOf(pulseRate)));

            // Diastolic: 90 or more is red, 60 up to 90 is black, below 60 is blue; for example
            // 95, 75 and 55 land in those three bands. A NaN value matches no branch and keeps the
            // colour from the holder's previous binding.
            if (90.0F <= diastolicPressure) {
                viewHolder.itemAnalysisDataBpDiastolic.setTextColor(context.getResources().getColor(R.color.text_color_red));
            } else if (60.0F <= diastolicPressure) {
                viewHolder.itemAnalysisDataBpDiastolic.setTextColor(context.getResources().getColor(R.color.text_color_black));
            } else if (60.0F > diastolicPressure) {
                viewHolder.itemAnalysisDataBpDiastolic.setTextColor(context.getResources().getColor(R.color.text_color_blue));
            }

            // Systolic: 140 or more is red, 90 up to 140 is black, below 90 is blue.
            if (140.0F <= systolicPressure) {
                viewHolder.itemAnalysisDataBpSystolic.setTextColor(context.getResources().getColor(R.color.text_color_red));
            } else if (90.0F <= systolicPressure) {
                viewHolder.itemAnalysisDataBpSystolic.setTextColor(context.getResources().getColor(R.color.text_color_black));
            } else if (90.0F > systolicPressure) {
                viewHolder.itemAnalysisDataBpSystolic.setTextColor(context.getResources().getColor(R.color.text_color_blue));
            }

            // Pulse uses a strict bound, so 100 stays black and 101 turns red; below 60 is blue.
            if (100.0F < pulseRate) {
                viewHolder.itemAnalysisDataHeartRate.setTextColor(context.getResources().getColor(R.color.text_color_red));
            } else if (60.0F <= pulseRate) {
                viewHolder.itemAnalysisDataHeartRate.setTextColor(context.getResources().getColor(R.color.text_color_black));
            } else if (60.0F > pulseRate) {
                viewHolder.itemAnalysisDataHeartRate.setTextColor(context.getResources().getColor(R.color.text_color_blue));
            }

            // Listeners are replaced on every bind. The position is read when the click happens,
            // so it follows the holder's current place in the adapter.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemViewClick(adapterViewId, viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        // The systolic text view is passed as the popup anchor, and the fragment
                        // highlights its parent.
                        onItemClickListener.onItemViewLongClick(adapterViewId, viewHolder.itemAnalysisDataBpSystolic, viewHolder.getAdapterPosition());
                    }
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }

        /**
         * Passing flat as true clears the list first, as page 1 does; false appends, so two pages
         * give 20 + 20 = 40 records. An empty or null list still triggers the regroup and redraw.
         */
        public void notifyData(List<BloodPressure> bloodPressureList, boolean flat) {
            if (flat) {
                this.bloodPressures.clear();
            }
            if (bloodPressureList != null && !bloodPressureList.isEmpty()) {
                this.bloodPressures.addAll(bloodPressureList);
            }
            groupingData();
            notifyDataSetChanged();
        }

        private void groupingData() {
            // Re-sorts the whole combined list, since appended pages may interleave with rows
            // already loaded.
            Collections.sort(this.bloodPressures, new Comparator<BloodPressure>() {
                @Override
                public int compare(BloodPressure o1, BloodPressure o2) {
                    return o2.getRecordDate().compareTo(o1.getRecordDate());
                }
            });
            LinkedHashMap<String, List<BloodPressure>> data = new LinkedHashMap<>();
            List<String> strings = new ArrayList<>();
            for (BloodPressure bloodPressure : this.bloodPressures) {
                // Cuts recordDate at its last '-', so "a-b-c" becomes "a-b". With no '-' the cut
                // is at 0 and the text is empty.
                String recordDate = TextUtils.substring(bloodPressure.getRecordDate(), 0, -1 == TextUtils.lastIndexOf(bloodPressure.getRecordDate(), '-') ? 0 : TextUtils.lastIndexOf(bloodPressure.getRecordDate(), '-'));
                String key = "";
                String recordDateArray[] = StringUtils.split(recordDate, "-");
                // Fewer than two parts, such as from "a-b" or from text with no '-', leaves the
                // key empty, so all such records share one untitled group.
                if (2 <= recordDateArray.length) {
                    key = recordDateArray[0] + context.getString(R.string.common_year) + recordDateArray[1] + context.getString(R.string.common_month);
                }
                // The LinkedHashMap keeps keys in first-seen order, which follows the newest-first
                // sort, so groups appear newest month first.
                if (null == data.get(key)) {
                    data.put(key, new ArrayList<BloodPressure>());
                }
                data.get(key).add(bloodPressure);
            }

            Iterator iterator = data.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                strings.add((String) entry.getKey());
            }
            // Hands the grouped map and the ordered titles to the base adapter.
            resetGroups(data, strings);
        }

        public BloodPressure getItem(int position) {
            // Indexes the flat sorted list; a position outside it, such as -1, throws
            // IndexOutOfBoundsException.
            return bloodPressures.get(position);
        }

        public void deleteItem(int position) {
            // Removes the record from this adapter's own list, then calls the base adapter's
            // removeItem with the same position.
            bloodPressures.remove(position);
            removeItem(position);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes whenever rows shift.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, and RecyclerView pools holders by type, so a
            // holder is only ever reused for the same position.
            return position;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_analysis_data_time)
            QMUIAlphaTextView itemAnalysisDataTime;
            @BindView(R.id.item_analysis_data_bp_diastolic)
            QMUIAlphaTextView itemAnalysisDataBpDiastolic;
            @BindView(R.id.item_analysis_data_bp_systolic)
            QMUIAlphaTextView itemAnalysisDataBpSystolic;
            @BindView(R.id.item_analysis_data_heart_rate)
            QMUIAlphaTextView itemAnalysisDataHeartRate;
            @BindView(R.id.item_analysis_data_remark)
            AppCompatImageView itemAnalysisDataRemark;
            @BindView(R.id.item_analysis_data_weather)
            QMUIAlphaTextView itemAnalysisDataWeather;
            @BindView(R.id.item_analysis_data_feeling)
            AppCompatImageView itemAnalysisDataFeeling;
            @BindView(R.id.item_analysis_data_remark_list)
            QMUIAlphaLinearLayout itemAnalysisDataRemarkList;

            ViewHolder(View view) {
                super(view);
                // Fills the annotated fields through the generated binding class; any missing view
                // throws here.
                ButterKnife.bind(this, view);
            }
        }
    }
}
