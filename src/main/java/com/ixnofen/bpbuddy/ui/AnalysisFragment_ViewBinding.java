/*
 * Binds AnalysisFragment's four view fields from an inflated layout and clears them again in
 * unbind. The constructor resolves each id under the given root and fails at once if a view is
 * missing or of the wrong class. unbind drops the target reference first, so a second call throws,
 * and then nulls the same four fields.
 */
package com.ixnofen.bpbuddy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.ContentFrameLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnofen.bpbuddy.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITabSegment;

public class AnalysisFragment_ViewBinding implements Unbinder {
  private AnalysisFragment target;

  @UiThread
  public AnalysisFragment_ViewBinding(AnalysisFragment target, View source) {
    this.target = target;

    // ButterKnife.bind(this, view) in the fragment's onCreateView reaches this constructor with
    // the freshly inflated root as source.
    target.analysisTab = Utils.findRequiredViewAsType(source, R.id.analysis_tab, "field 'analysisTab'", TabLayout.class);
    target.analysisTabs = Utils.findRequiredViewAsType(source, R.id.analysis_tabs, "field 'analysisTabs'", QMUITabSegment.class);
    target.analysisTabsBottomBorder = Utils.findRequiredViewAsType(source, R.id.analysis_tabs_bottom_border, "field 'analysisTabsBottomBorder'", QMUIAlphaTextView.class);
    target.analysisContent = Utils.findRequiredViewAsType(source, R.id.analysis_content, "field 'analysisContent'", ContentFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalysisFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.analysisTab = null;
    target.analysisTabs = null;
    target.analysisTabsBottomBorder = null;
    target.analysisContent = null;
  }
}
