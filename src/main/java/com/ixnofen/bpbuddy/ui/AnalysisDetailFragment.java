/*
 * Shows one blood-pressure record in detail. It reads a record id and optional display strings for
 * systolic and diastolic pressure from the fragment arguments. It then posts the id and the stored
 * user id to the server through OkGo and fills the views from the parsed response. ButterKnife
 * binds the views in onCreateView, init runs from onActivityCreated once they exist, and the
 * binding is released in onDestroyView. A six-area chart gets axis ticks converted into the user's
 * pressure unit, and showTipContent moves a tip button onto the area the record's readings fall
 * in. Checked labels and assessments are listed in two three-column grids.
 */
package com.ixnofen.bpbuddy.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.R2;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prilavo.kiwi_common.base.BaseFragment;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_common.common.WorkUtil;
import com.prilavo.kiwi_common.entity.BPDataRemark;
import com.prilavo.kiwi_common.entity.BPDetail;
import com.prilavo.kiwi_common.entity.WeatherDayInfo;
import com.prilavo.kiwi_common.entity.request.BPItemRequest;
import com.prilavo.kiwi_common.entity.response.BPDetailResponse;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.vondear.rxtool.view.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for a single pressure record. The record is chosen by the "dataId" argument, and
 * the screen leaves through popBackStack.
 */
public class AnalysisDetailFragment extends BaseFragment {

    @BindView(R2.id.topbar)
    QMUITopBar topbar;
    @BindView(R2.id.scroll_content)
    QMUIWrapContentScrollView scrollContent;

    @BindView(R2.id.axis_y)
    QMUIAlphaTextView axisY;
    @BindView(R2.id.axis_x)
    QMUIAlphaTextView axisX;
    // X轴的值
    @BindView(R2.id.area_x_title)
    QMUIAlphaTextView areaXTitle;
    /**
     * The five X-axis ticks, filled in init from the fixed diastolic values 60, 80, 90, 100 and
     * 110, converted into the stored unit.
     */
    @BindView(R2.id.area_x_value_1)
    QMUIAlphaTextView areaXValue1;
    @BindView(R2.id.area_x_value_2)
    QMUIAlphaTextView areaXValue2;
    @BindView(R2.id.area_x_value_3)
    QMUIAlphaTextView areaXValue3;
    @BindView(R2.id.area_x_value_4)
    QMUIAlphaTextView areaXValue4;
    @BindView(R2.id.area_x_value_5)
    QMUIAlphaTextView areaXValue5;
    // Y轴的值
    @BindView(R2.id.area_y_title)
    QMUIAlphaTextView areaYTitle;
    /**
     * The five Y-axis ticks, filled in init from the fixed systolic values 90, 120, 140, 160 and
     * 180, converted into the stored unit.
     */
    @BindView(R2.id.area_y_value_1)
    QMUIAlphaTextView areaYValue1;
    @BindView(R2.id.area_y_value_2)
    QMUIAlphaTextView areaYValue2;
    @BindView(R2.id.area_y_value_3)
    QMUIAlphaTextView areaYValue3;
    @BindView(R2.id.area_y_value_4)
    QMUIAlphaTextView areaYValue4;
    @BindView(R2.id.area_y_value_5)
    QMUIAlphaTextView areaYValue5;

    /**
     * Six chart areas running from area1, the lowest band, to area6, the highest. showTipContent
     * anchors the tip button to exactly one of them.
     */
    @BindView(R2.id.area_1)
    QMUIAlphaTextView area1;
    @BindView(R2.id.area_2)
    QMUIAlphaTextView area2;
    @BindView(R2.id.area_3)
    QMUIAlphaTextView area3;
    @BindView(R2.id.area_4)
    QMUIAlphaTextView area4;
    @BindView(R2.id.area_5)
    QMUIAlphaTextView area5;
    @BindView(R2.id.area_6)
    QMUIAlphaTextView area6;

    @BindView(R2.id.guideline_horizontal)
    Guideline guidelineHorizontal;
    @BindView(R2.id.guideline_vertical)
    Guideline guidelineVertical;

    @BindView(R2.id.analysis_detail_chart_title)
    QMUIAlphaTextView analysisDetailChartTitle;
    @BindView(R2.id.analysis_detail_chart_tip)
    QMUIRoundButton analysisDetailChartTip;

    @BindView(R2.id.analysis_detail_systolic_title)
    QMUIAlphaTextView analysisDetailSystolicTitle;
    @BindView(R2.id.analysis_detail_systolic_value)
    QMUIAlphaTextView analysisDetailSystolicValue;
    @BindView(R2.id.analysis_detail_diastolic_title)
    QMUIAlphaTextView analysisDetailDiastolicTitle;
    @BindView(R2.id.analysis_detail_diastolic_value)
    QMUIAlphaTextView analysisDetailDiastolicValue;
    @BindView(R2.id.analysis_detail_heart_rate_title)
    QMUIAlphaTextView analysisDetailHeartRateTitle;
    @BindView(R2.id.analysis_detail_heart_rate_value)
    QMUIAlphaTextView analysisDetailHeartRateValue;
    @BindView(R2.id.analysis_detail_remark_title)
    QMUIAlphaTextView analysisDetailRemarkTitle;
    @BindView(R2.id.analysis_detail_remark_value)
    QMUIAlphaTextView analysisDetailRemarkValue;

    @BindView(R2.id.analysis_detail_weather_title)
    QMUIAlphaTextView analysisDetailWeatherTitle;
    @BindView(R2.id.analysis_detail_weather)
    QMUIAlphaTextView analysisDetailWeather;

    @BindView(R2.id.layout_group_analysis_detail_chart)
    ConstraintLayout layoutGroupAnalysisDetailChart;
    @BindView(R2.id.analysis_detail_remarks)
    RecyclerView analysisDetailRemarks;
    @BindView(R2.id.analysis_detail_feeling_title)
    QMUIAlphaTextView analysisDetailFeelingTitle;
    @BindView(R2.id.analysis_detail_feeling)
    RecyclerView analysisDetailFeeling;

    Unbinder unbinder;
    /**
     * Both lists are replaced by the server's lists in onSuccess, so they can become null when the
     * response omits them.
     */
    private List<BPDataRemark> bpDataRemarks = new ArrayList<>();
    private List<BPDataRemark> bpDataFeelings = new ArrayList<>();
    /**
     * Adapters are shared with the add-data screen. Each is built with the id of its own
     * RecyclerView and filled later through notifyData.
     */
    private AddDataFragment.AddDataRemarkAdapter detailRemarkAdapter;
    private AddDataFragment.AddDataRemarkAdapter detailFeelingAdapter;
    private String dataId;
    /**
     * When these strings are non-empty, they are shown instead of the pressure values converted
     * from the response.
     */
    private String dataValueDiastolic;
    private String dataValueSystolic;

    @Override
    public int index() {
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analysis_detail, container, false);
        // Binding must come before init, which reads the bound views. The returned Unbinder is
        // kept so onDestroyView can release the binding.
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
        // init runs here rather than in onCreateView so that the views are already bound when it
        // sets them up and starts the request.
        init();
    }

    @Override
    public boolean isMain() {
        return false;
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void init() {
        // The title stays blank until a successful response sets it to the record date.
        topbar.setBackgroundDividerEnabled(false);
        topbar.setTitle("");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        // Axis titles append the unit stored under "unitBp", which falls back to the mmHg string
        // when nothing is stored.
        areaXTitle.setText(getString(R.string.bp_diastolic) + "\n(" + LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)) + ")");
        areaYTitle.setText(getString(R.string.bp_systolic) + "\n(" + LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)) + ")");

        // Each tick converts a fixed mmHg value into the stored unit. Math.round then makes it a
        // whole number, so a converted 7.6 would show as 8.
        areaXValue1.setText(String.valueOf(Math.round(WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), 60F, getString(R.string.unit_bp_mmhg)))));
        areaXValue2.setText(String.valueOf(Math.round(WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), 80F, getString(R.string.unit_bp_mmhg)))));
        areaXValue3.setText(String.valueOf(Math.round(WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), 90F, getString(R.string.unit_bp_mmhg)))));
        areaXValue4.setText(String.valueOf(Math.round(WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), 100F, getString(R.string.unit_bp_mmhg)))));
        areaXValue5.setText(String.valueOf(Math.round(WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), 110F, getString(R.string.unit_bp_mmhg)))));
        areaYValue1.setText(String.valueOf(Math.round(WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), 90F, getString(R.string.unit_bp_mmhg)))));
        areaYValue2.setText(String.valueOf(Math.round(WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), 120F, getString(R.string.unit_bp_mmhg)))));
        areaYValue3.setText(String.valueOf(Math.round(WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), 140F, getString(R.string.unit_bp_mmhg)))));
        areaYValue4.setText(String.valueOf(Math.round(WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), 160F, getString(R.string.unit_bp_mmhg)))));
        areaYValue5.setText(String.valueOf(Math.round(WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), 180F, getString(R.string.unit_bp_mmhg)))));

        // Both lists lay their chips out in three columns, vertically.
        analysisDetailFeeling.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3, GridLayoutManager.VERTICAL, false));
        analysisDetailRemarks.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3, GridLayoutManager.VERTICAL, false));

        // Adapters are attached empty here. onSuccess later fills them with only the checked
        // entries.
        detailFeelingAdapter = new AddDataFragment.AddDataRemarkAdapter(analysisDetailFeeling.getId(), getBaseActivity(), null);
        detailRemarkAdapter = new AddDataFragment.AddDataRemarkAdapter(analysisDetailRemarks.getId(), getBaseActivity(), null);

        analysisDetailFeeling.setAdapter(detailFeelingAdapter);
        analysisDetailRemarks.setAdapter(detailRemarkAdapter);

        // With no arguments at all, the screen toasts and closes. With arguments but no "dataId"
        // key, the id defaults to "", queryData returns at once, and the screen stays open with
        // its views unfilled.
        Bundle arguments = getArguments();
        if (arguments != null) {
            dataId = arguments.getString("dataId", "");
            dataValueDiastolic = arguments.getString("dataValueDiastolic", "");
            dataValueSystolic = arguments.getString("dataValueSystolic", "");

            queryData();

        } else {
            RxToast.normal(getString(R.string.tip_null_id));
            popBackStack();
        }

    }

    private void queryData() {
        // No request is sent for an empty id.
        if (TextUtils.isEmpty(dataId)) return;
        BPItemRequest bpItemRequest = new BPItemRequest();
        bpItemRequest.setUserId(LocalStorage.get("userId", ""));
        bpItemRequest.setId(dataId);

        // The BPItemRequest is sent as a JSON body. Tagging the request with this fragment groups
        // it under the fragment in OkGo.
        OkGo.<String>post("https://www.bp-server.example/bp/get").tag(this).upJson(new Gson().toJson(bpItemRequest)).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Logs the outgoing request serialized as pretty JSON, with backslashes removed.
                String base64InResponse = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(request);
                Logger.d(base64InResponse.replaceAll("\\\\", ""));
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The server message is toasted whenever the body parses, even for codes other
                // than 200. The views are filled only for code 200 with non-null data.
                if (response.isSuccessful()) {
                    Logger.json(response.body());
                    BPDetailResponse bpPageResponse = new Gson().fromJson(response.body(), BPDetailResponse.class);
                    if (bpPageResponse != null) {
                        RxToast.normal(bpPageResponse.getMsg());
                    }
                    if (bpPageResponse != null && 200 == bpPageResponse.getCode()) {
                        BPDetail bpDetail = bpPageResponse.getData();
                        if (bpDetail != null) {

                            // These converted values are used only when the matching argument
                            // string is empty.
                            Float myDiastolic = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), bpDetail.getDiastolicPressure(), getString(R.string.unit_bp_mmhg));
                            Float mySystolic = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), bpDetail.getSystolicPressure(), getString(R.string.unit_bp_mmhg));


                            topbar.setTitle(bpDetail.getRecordDate());
                            // A reading of zero or below leaves the field blank. A positive
                            // reading shows the formatted argument string if one was passed,
                            // otherwise the converted value, followed by the stored unit.
                            analysisDetailDiastolicValue.setText((0 < bpDetail.getDiastolicPressure()) ?
                                    ((TextUtils.isEmpty(dataValueDiastolic) ?
                                            WorkUtil.formatDecimal(String.valueOf(myDiastolic)) :
                                            WorkUtil.formatDecimal(dataValueDiastolic)) + " " + LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)))
                                    : "");
                            analysisDetailSystolicValue.setText((0 < bpDetail.getSystolicPressure()) ?
                                    ((TextUtils.isEmpty(dataValueSystolic) ?
                                            WorkUtil.formatDecimal(String.valueOf(mySystolic)) :
                                            WorkUtil.formatDecimal(dataValueSystolic)) + " " + LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)))
                                    : "");
                            // Heart rate is not converted. It is formatted as a float and followed
                            // by its own unit, stored under "unitHeartRate".
                            analysisDetailHeartRateValue.setText((0 < bpDetail.getHeartRate()) ?
                                    (String.valueOf(WorkUtil.formatDecimal(String.valueOf(new Float(bpDetail.getHeartRate())))) + " " + LocalStorage.get("unitHeartRate", getString(R.string.unit_heart_rate_frequency))) :
                                    "");

                            analysisDetailChartTitle.setText(WorkUtil.toDbc(getString(R.string.tip_analysis_detail_chart_title)));
                            analysisDetailRemarkTitle.setText(getString(R.string.common_remark));
                            analysisDetailRemarkValue.setText(bpDetail.getNote());
                            // The tip uses the raw pressures from the response, not the converted
                            // ones, so its bands match the mmHg tick values set in init.
                            showTipContent(bpDetail); // 设置提示区域

                            WeatherDayInfo weatherDayInfo = bpDetail.getWeatherDayInfo();
                            // 设置天气信息
                            analysisDetailWeatherTitle.setVisibility((weatherDayInfo == null) ? View.GONE : View.VISIBLE);
                            // The weather title and text are hidden together when the record
                            // carries no weather.
                            analysisDetailWeather.setVisibility((weatherDayInfo == null) ? View.GONE : View.VISIBLE);
                            // Temperatures are cut to whole numbers by intValue, so a minimum of
                            // 12.7 and a maximum of 20.3 show as 12℃~20℃.
                            analysisDetailWeather.setText((weatherDayInfo == null) ? "" : (weatherDayInfo.getWeatherSummary() + " " + Float.valueOf(weatherDayInfo.getMinTemp()).intValue() + "℃" + "~" + Float.valueOf(weatherDayInfo.getMaxTemp()).intValue() + "℃"));

                            // 显示标签列表和感受列表
                            bpDataRemarks = bpDetail.getLabelList();
                            // Both fields are overwritten with the response lists, which may be
                            // null.
                            bpDataFeelings = bpDetail.getAssessmentList();
                            if (bpDataRemarks != null) {
                                List<BPDataRemark> list = new ArrayList<>(); // 选中的称之为备注
                                for (BPDataRemark bpDataRemark : bpDataRemarks) {
                                    // An entry counts as selected when its checked flag is
                                    // non-zero, and only selected entries are shown.
                                    if (bpDataRemark.getChecked() != 0) {
                                        list.add(bpDataRemark);
                                    }
                                }
                                detailRemarkAdapter.notifyData(list, true);

                                // The gray placeholder appears only when there is no note and no
                                // checked label. When the label list is null, this check is
                                // skipped and the note is shown as set above.
                                if (TextUtils.isEmpty(bpDetail.getNote()) && list.isEmpty()) {
                                    analysisDetailRemarkValue.setText(getString(R.string.tip_no_remark));
                                    analysisDetailRemarkValue.setTextColor(getResources().getColor(R.color.text_color_gray));
                                }
                            }
                            if (bpDataFeelings != null) {
                                List<BPDataRemark> list = new ArrayList<>(); // 选中的称之为感受
                                for (BPDataRemark bpDataFeeling : bpDataFeelings) {
                                    if (bpDataFeeling.getChecked() != 0) {
                                        list.add(bpDataFeeling);
                                    }
                                }
                                detailFeelingAdapter.notifyData(list, true);

                                // The feeling title is hidden both when no assessment is checked
                                // and when the list is missing.
                                if (list.isEmpty()) {
                                    // 隐藏感受标题
                                    analysisDetailFeelingTitle.setVisibility(View.GONE);
                                }
                            } else {
                                // 隐藏感受标题
                                analysisDetailFeelingTitle.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On failure the raw response is logged and a generic server-error toast is shown.
                // The views keep whatever init set.
                Logger.d(response.getRawResponse());
                RxToast.normal(getString(R.string.error_server));
            }
        });
    }

    private void showTipContent(BPDetail bpDetail) {
        if (bpDetail == null) return;
        // The layout params are changed in place and then set back on the button at the end, which
        // makes the new constraints take effect.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) analysisDetailChartTip.getLayoutParams();
        // Branches run from the highest band down, and either reading alone can raise the band.
        // For example, systolic 130 with diastolic 95 fails the 180/110 and 160/100 checks, then
        // matches because 95 is at least 90, which gives level 4 and area4.
        if ((180F <= bpDetail.getSystolicPressure()) || (110F <= bpDetail.getDiastolicPressure())) {
            analysisDetailChartTip.setText(getString(R.string.bp_analysis_level_6));
            // The tip is centered horizontally on the area. Its top and bottom constraints both
            // point at the area's top edge.
            layoutParams.startToStart = area6.getId();
            layoutParams.endToEnd = area6.getId();
            layoutParams.topToTop = area6.getId();
            layoutParams.bottomToTop = area6.getId();

        } else if ((160F <= bpDetail.getSystolicPressure()) || (100F <= bpDetail.getDiastolicPressure())) {
            analysisDetailChartTip.setText(getString(R.string.bp_analysis_level_5));
            layoutParams.startToStart = area5.getId();
            layoutParams.endToEnd = area5.getId();
            layoutParams.topToTop = area5.getId();
            layoutParams.bottomToTop = area5.getId();

        } else if ((140F <= bpDetail.getSystolicPressure()) || (90F <= bpDetail.getDiastolicPressure())) {
            analysisDetailChartTip.setText(getString(R.string.bp_analysis_level_4));
            layoutParams.startToStart = area4.getId();
            layoutParams.endToEnd = area4.getId();
            layoutParams.topToTop = area4.getId();
            layoutParams.bottomToTop = area4.getId();

        } else if ((120F <= bpDetail.getSystolicPressure()) || (80F <= bpDetail.getDiastolicPressure())) {
            analysisDetailChartTip.setText(getString(R.string.bp_analysis_level_3));
            layoutParams.startToStart = area3.getId();
            layoutParams.endToEnd = area3.getId();
            layoutParams.topToTop = area3.getId();
            layoutParams.bottomToTop = area3.getId();

        } else if ((90F <= bpDetail.getSystolicPressure()) || (60F <= bpDetail.getDiastolicPressure())) {
            analysisDetailChartTip.setText(getString(R.string.bp_analysis_level_2));
            layoutParams.startToStart = area2.getId();
            layoutParams.endToEnd = area2.getId();
            layoutParams.topToTop = area2.getId();
            layoutParams.bottomToTop = area2.getId();

        } else if ((90F > bpDetail.getSystolicPressure()) || (60F > bpDetail.getDiastolicPressure())) {
            analysisDetailChartTip.setText(getString(R.string.bp_analysis_level_1));
            layoutParams.startToStart = area1.getId();
            layoutParams.endToEnd = area1.getId();
            layoutParams.topToTop = area1.getId();
            layoutParams.bottomToTop = area1.getId();
        }
        // Applying the params again is what moves the button to the chosen area.
        analysisDetailChartTip.setLayoutParams(layoutParams);
    }
}
