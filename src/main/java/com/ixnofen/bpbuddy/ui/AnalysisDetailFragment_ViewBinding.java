/*
 * Connects an AnalysisDetailFragment's view fields to the views of an inflated layout, and later
 * clears them. The constructor looks up each id under the given root view, stores the typed view
 * in the matching fragment field and keeps a reference to the fragment. unbind then nulls every
 * one of those fields and drops that reference. The two calls must be paired: construct once after
 * the layout exists, call unbind once when the views go away, and do not read the fragment's view
 * fields after unbind.
 */
package com.ixnofen.bpbuddy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnofen.bpbuddy.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Holds the bound fragment from construction until unbind; a null target marks the bindings as
 * already cleared.
 */
public class AnalysisDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; a null value is how unbind detects that it
   * has already run.
   */
  private AnalysisDetailFragment target;

  @UiThread
  public AnalysisDetailFragment_ViewBinding(AnalysisDetailFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.analysisDetailSystolicTitle = Utils.findRequiredViewAsType(source, R.id.analysis_detail_systolic_title, "field 'analysisDetailSystolicTitle'", QMUIAlphaTextView.class);
    target.analysisDetailSystolicValue = Utils.findRequiredViewAsType(source, R.id.analysis_detail_systolic_value, "field 'analysisDetailSystolicValue'", QMUIAlphaTextView.class);
    target.analysisDetailDiastolicTitle = Utils.findRequiredViewAsType(source, R.id.analysis_detail_diastolic_title, "field 'analysisDetailDiastolicTitle'", QMUIAlphaTextView.class);
    target.analysisDetailDiastolicValue = Utils.findRequiredViewAsType(source, R.id.analysis_detail_diastolic_value, "field 'analysisDetailDiastolicValue'", QMUIAlphaTextView.class);
    target.analysisDetailHeartRateTitle = Utils.findRequiredViewAsType(source, R.id.analysis_detail_heart_rate_title, "field 'analysisDetailHeartRateTitle'", QMUIAlphaTextView.class);
    target.analysisDetailHeartRateValue = Utils.findRequiredViewAsType(source, R.id.analysis_detail_heart_rate_value, "field 'analysisDetailHeartRateValue'", QMUIAlphaTextView.class);
    target.analysisDetailChartTitle = Utils.findRequiredViewAsType(source, R.id.analysis_detail_chart_title, "field 'analysisDetailChartTitle'", QMUIAlphaTextView.class);
    // The two guidelines are bound as ConstraintLayout Guideline objects rather than text views,
    // so the layout must keep declaring them with that type.
    target.guidelineHorizontal = Utils.findRequiredViewAsType(source, R.id.guideline_horizontal, "field 'guidelineHorizontal'", Guideline.class);
    target.guidelineVertical = Utils.findRequiredViewAsType(source, R.id.guideline_vertical, "field 'guidelineVertical'", Guideline.class);
    target.axisX = Utils.findRequiredViewAsType(source, R.id.axis_x, "field 'axisX'", QMUIAlphaTextView.class);
    target.axisY = Utils.findRequiredViewAsType(source, R.id.axis_y, "field 'axisY'", QMUIAlphaTextView.class);
    // The area labels run from 6 down to 1 and the axis value labels from 5 down to 1. Each is a
    // separate field, so adding or removing a band means adding a lookup here and a matching
    // null-out in unbind.
    target.area6 = Utils.findRequiredViewAsType(source, R.id.area_6, "field 'area6'", QMUIAlphaTextView.class);
    target.area5 = Utils.findRequiredViewAsType(source, R.id.area_5, "field 'area5'", QMUIAlphaTextView.class);
    target.area4 = Utils.findRequiredViewAsType(source, R.id.area_4, "field 'area4'", QMUIAlphaTextView.class);
    target.area3 = Utils.findRequiredViewAsType(source, R.id.area_3, "field 'area3'", QMUIAlphaTextView.class);
    target.area2 = Utils.findRequiredViewAsType(source, R.id.area_2, "field 'area2'", QMUIAlphaTextView.class);
    target.area1 = Utils.findRequiredViewAsType(source, R.id.area_1, "field 'area1'", QMUIAlphaTextView.class);
    target.areaXTitle = Utils.findRequiredViewAsType(source, R.id.area_x_title, "field 'areaXTitle'", QMUIAlphaTextView.class);
    target.areaYTitle = Utils.findRequiredViewAsType(source, R.id.area_y_title, "field 'areaYTitle'", QMUIAlphaTextView.class);
    target.areaXValue5 = Utils.findRequiredViewAsType(source, R.id.area_x_value_5, "field 'areaXValue5'", QMUIAlphaTextView.class);
    target.areaXValue4 = Utils.findRequiredViewAsType(source, R.id.area_x_value_4, "field 'areaXValue4'", QMUIAlphaTextView.class);
    target.areaXValue3 = Utils.findRequiredViewAsType(source, R.id.area_x_value_3, "field 'areaXValue3'", QMUIAlphaTextView.class);
    target.areaXValue2 = Utils.findRequiredViewAsType(source, R.id.area_x_value_2, "field 'areaXValue2'", QMUIAlphaTextView.class);
    target.areaXValue1 = Utils.findRequiredViewAsType(source, R.id.area_x_value_1, "field 'areaXValue1'", QMUIAlphaTextView.class);
    target.areaYValue5 = Utils.findRequiredViewAsType(source, R.id.area_y_value_5, "field 'areaYValue5'", QMUIAlphaTextView.class);
    target.areaYValue4 = Utils.findRequiredViewAsType(source, R.id.area_y_value_4, "field 'areaYValue4'", QMUIAlphaTextView.class);
    target.areaYValue3 = Utils.findRequiredViewAsType(source, R.id.area_y_value_3, "field 'areaYValue3'", QMUIAlphaTextView.class);
    target.areaYValue2 = Utils.findRequiredViewAsType(source, R.id.area_y_value_2, "field 'areaYValue2'", QMUIAlphaTextView.class);
    target.areaYValue1 = Utils.findRequiredViewAsType(source, R.id.area_y_value_1, "field 'areaYValue1'", QMUIAlphaTextView.class);
    // The chart tip is the only round button bound here. The feeling and remark lists are
    // RecyclerViews and the chart group is a ConstraintLayout, so their layout tags must keep
    // these types or binding throws.
    target.analysisDetailChartTip = Utils.findRequiredViewAsType(source, R.id.analysis_detail_chart_tip, "field 'analysisDetailChartTip'", QMUIRoundButton.class);
    target.layoutGroupAnalysisDetailChart = Utils.findRequiredViewAsType(source, R.id.layout_group_analysis_detail_chart, "field 'layoutGroupAnalysisDetailChart'", ConstraintLayout.class);
    target.analysisDetailFeelingTitle = Utils.findRequiredViewAsType(source, R.id.analysis_detail_feeling_title, "field 'analysisDetailFeelingTitle'", QMUIAlphaTextView.class);
    target.analysisDetailFeeling = Utils.findRequiredViewAsType(source, R.id.analysis_detail_feeling, "field 'analysisDetailFeeling'", RecyclerView.class);
    target.analysisDetailWeatherTitle = Utils.findRequiredViewAsType(source, R.id.analysis_detail_weather_title, "field 'analysisDetailWeatherTitle'", QMUIAlphaTextView.class);
    target.analysisDetailWeather = Utils.findRequiredViewAsType(source, R.id.analysis_detail_weather, "field 'analysisDetailWeather'", QMUIAlphaTextView.class);
    target.analysisDetailRemarkTitle = Utils.findRequiredViewAsType(source, R.id.analysis_detail_remark_title, "field 'analysisDetailRemarkTitle'", QMUIAlphaTextView.class);
    target.analysisDetailRemarks = Utils.findRequiredViewAsType(source, R.id.analysis_detail_remarks, "field 'analysisDetailRemarks'", RecyclerView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", QMUIWrapContentScrollView.class);
    target.analysisDetailRemarkValue = Utils.findRequiredViewAsType(source, R.id.analysis_detail_remark_value, "field 'analysisDetailRemarkValue'", QMUIAlphaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalysisDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here mirror the constructor's lookups one for one. A field added to one
    // list must be added to the other, or the fragment keeps a reference to a view from a
    // destroyed layout.
    target.topbar = null;
    target.analysisDetailSystolicTitle = null;
    target.analysisDetailSystolicValue = null;
    target.analysisDetailDiastolicTitle = null;
    target.analysisDetailDiastolicValue = null;
    target.analysisDetailHeartRateTitle = null;
    target.analysisDetailHeartRateValue = null;
    target.analysisDetailChartTitle = null;
    target.guidelineHorizontal = null;
    target.guidelineVertical = null;
    target.axisX = null;
    target.axisY = null;
    target.area6 = null;
    target.area5 = null;
    target.area4 = null;
    target.area3 = null;
    target.area2 = null;
    target.area1 = null;
    target.areaXTitle = null;
    target.areaYTitle = null;
    target.areaXValue5 = null;
    target.areaXValue4 = null;
    target.areaXValue3 = null;
    target.areaXValue2 = null;
    target.areaXValue1 = null;
    target.areaYValue5 = null;
    target.areaYValue4 = null;
    target.areaYValue3 = null;
    target.areaYValue2 = null;
    target.areaYValue1 = null;
    target.analysisDetailChartTip = null;
    target.layoutGroupAnalysisDetailChart = null;
    target.analysisDetailFeelingTitle = null;
    target.analysisDetailFeeling = null;
    target.analysisDetailWeatherTitle = null;
    target.analysisDetailWeather = null;
    target.analysisDetailRemarkTitle = null;
    target.analysisDetailRemarks = null;
    target.scrollContent = null;
    target.analysisDetailRemarkValue = null;
  }
}
