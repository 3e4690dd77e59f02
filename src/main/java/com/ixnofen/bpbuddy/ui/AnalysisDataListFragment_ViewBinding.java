/*
 * Binds an AnalysisDataListFragment to its layout. The constructor finds each required view under
 * source, casts it to the field's type and assigns it to the fragment, and unbind clears those
 * fields again. Only the empty-state add button gets a listener, which forwards debounced clicks
 * to the fragment's onViewClicked. Its view is kept privately so unbind can detach that listener.
 * Call unbind once; a second call throws IllegalStateException.
 */
package com.ixnofen.bpbuddy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnofen.bpbuddy.R;
import com.prilavo.kiwi_common.widget.GroupRecyclerView;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AnalysisDataListFragment_ViewBinding implements Unbinder {
  private AnalysisDataListFragment target;

  /**
   * Empty-state add button, kept only so unbind can remove its click listener.
   */
  private View view2131230930;

  /**
   * A missing id or wrong widget type throws during construction, and the message names the
   * affected field.
   */
  @UiThread
  public AnalysisDataListFragment_ViewBinding(final AnalysisDataListFragment target, View source) {
    this.target = target;

    View view;
    target.analysisDataTitleDatePlaceholder = Utils.findRequiredViewAsType(source, R.id.analysis_data_title_date_placeholder, "field 'analysisDataTitleDatePlaceholder'", QMUIAlphaTextView.class);
    target.analysisDataTitleDate = Utils.findRequiredViewAsType(source, R.id.analysis_data_title_date, "field 'analysisDataTitleDate'", QMUIAlphaTextView.class);
    target.analysisDataTitleBpDiastolic = Utils.findRequiredViewAsType(source, R.id.analysis_data_title_bp_diastolic, "field 'analysisDataTitleBpDiastolic'", QMUIAlphaTextView.class);
    target.analysisDataTitleBpSystolic = Utils.findRequiredViewAsType(source, R.id.analysis_data_title_bp_systolic, "field 'analysisDataTitleBpSystolic'", QMUIAlphaTextView.class);
    target.analysisDataTitleHeartRate = Utils.findRequiredViewAsType(source, R.id.analysis_data_title_heart_rate, "field 'analysisDataTitleHeartRate'", QMUIAlphaTextView.class);
    target.analysisDataTitleRemark = Utils.findRequiredViewAsType(source, R.id.analysis_data_title_remark, "field 'analysisDataTitleRemark'", AppCompatImageView.class);
    target.analysisDataTitle = Utils.findRequiredViewAsType(source, R.id.analysis_data_title, "field 'analysisDataTitle'", ConstraintLayout.class);
    // The list, refresh layout and header views are only looked up here, with no listeners
    // attached by this binding.
    target.analysisDataList = Utils.findRequiredViewAsType(source, R.id.analysis_data_list, "field 'analysisDataList'", GroupRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.chart_empty_add, "field 'chartEmptyAdd' and method 'onViewClicked'");
    target.chartEmptyAdd = Utils.castView(view, R.id.chart_empty_add, "field 'chartEmptyAdd'", QMUIRoundButton.class);
    view2131230930 = view;
    // Debounced: after one click, further clicks on debounced views are dropped until a re-enable
    // posted to the main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chartEmpty = Utils.findRequiredViewAsType(source, R.id.chart_empty, "field 'chartEmpty'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layoutGroupAnalysisData = Utils.findRequiredViewAsType(source, R.id.layout_group_analysis_data, "field 'layoutGroupAnalysisData'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a repeated unbind throw instead of clearing twice.
    AnalysisDataListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.analysisDataTitleDatePlaceholder = null;
    target.analysisDataTitleDate = null;
    target.analysisDataTitleBpDiastolic = null;
    target.analysisDataTitleBpSystolic = null;
    target.analysisDataTitleHeartRate = null;
    target.analysisDataTitleRemark = null;
    target.analysisDataTitle = null;
    target.analysisDataList = null;
    target.chartEmptyAdd = null;
    target.chartEmpty = null;
    target.refreshLayout = null;
    target.layoutGroupAnalysisData = null;

    // The anonymous listener captures target, so removing it stops the button from holding on to
    // the fragment.
    view2131230930.setOnClickListener(null);
    view2131230930 = null;
  }
}
