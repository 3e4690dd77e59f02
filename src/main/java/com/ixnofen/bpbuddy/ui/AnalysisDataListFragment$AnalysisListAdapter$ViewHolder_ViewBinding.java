/*
 * Wires a list row's eight child views into the holder's fields by id, and later clears them
 * again. The constructor looks up each view in the inflated row and casts it to the field's type.
 * unbind drops the holder reference and nulls every field, and it may run only once per binding.
 */
package com.ixnofen.bpbuddy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnofen.bpbuddy.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaLinearLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

public class AnalysisDataListFragment$AnalysisListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in; unbind sets this to null, which marks the binding as released.
   */
  private AnalysisDataListFragment.AnalysisListAdapter.ViewHolder target;

  @UiThread
  public AnalysisDataListFragment$AnalysisListAdapter$ViewHolder_ViewBinding(
      AnalysisDataListFragment.AnalysisListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is absent from
    // the row or the view has another type, so a layout change fails as soon as the holder is
    // created.
    target.itemAnalysisDataTime = Utils.findRequiredViewAsType(source, R.id.item_analysis_data_time, "field 'itemAnalysisDataTime'", QMUIAlphaTextView.class);
    target.itemAnalysisDataBpDiastolic = Utils.findRequiredViewAsType(source, R.id.item_analysis_data_bp_diastolic, "field 'itemAnalysisDataBpDiastolic'", QMUIAlphaTextView.class);
    target.itemAnalysisDataBpSystolic = Utils.findRequiredViewAsType(source, R.id.item_analysis_data_bp_systolic, "field 'itemAnalysisDataBpSystolic'", QMUIAlphaTextView.class);
    target.itemAnalysisDataHeartRate = Utils.findRequiredViewAsType(source, R.id.item_analysis_data_heart_rate, "field 'itemAnalysisDataHeartRate'", QMUIAlphaTextView.class);
    target.itemAnalysisDataRemark = Utils.findRequiredViewAsType(source, R.id.item_analysis_data_remark, "field 'itemAnalysisDataRemark'", AppCompatImageView.class);
    target.itemAnalysisDataWeather = Utils.findRequiredViewAsType(source, R.id.item_analysis_data_weather, "field 'itemAnalysisDataWeather'", QMUIAlphaTextView.class);
    target.itemAnalysisDataFeeling = Utils.findRequiredViewAsType(source, R.id.item_analysis_data_feeling, "field 'itemAnalysisDataFeeling'", AppCompatImageView.class);
    target.itemAnalysisDataRemarkList = Utils.findRequiredViewAsType(source, R.id.item_analysis_data_remark_list, "field 'itemAnalysisDataRemarkList'", QMUIAlphaLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalysisDataListFragment.AnalysisListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder no longer references any of the row's views.
    target.itemAnalysisDataTime = null;
    target.itemAnalysisDataBpDiastolic = null;
    target.itemAnalysisDataBpSystolic = null;
    target.itemAnalysisDataHeartRate = null;
    target.itemAnalysisDataRemark = null;
    target.itemAnalysisDataWeather = null;
    target.itemAnalysisDataFeeling = null;
    target.itemAnalysisDataRemarkList = null;
  }
}
