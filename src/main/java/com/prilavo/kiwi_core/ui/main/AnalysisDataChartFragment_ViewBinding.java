/*
 * Fills the fragment's `WebView` (from `com.tencent.smtt.sdk`) and its container from `source`.
 * `unbind` nulls both and may be called only once. No click listeners are set, so there is nothing
 * to detach.
 */
package com.prilavo.kiwi_core.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilavo.kiwi_core.R;
import com.tencent.smtt.sdk.WebView;

public class AnalysisDataChartFragment_ViewBinding implements Unbinder {
  private AnalysisDataChartFragment target;

  @UiThread
  public AnalysisDataChartFragment_ViewBinding(AnalysisDataChartFragment target, View source) {
    this.target = target;

    target.webBrowser = Utils.findRequiredViewAsType(source, R.id.web_browser, "field 'webBrowser'", WebView.class);
    target.webContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'webContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalysisDataChartFragment target = this.target;
    // Throws on a second call, since `target` was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webBrowser = null;
    target.webContainer = null;
  }
}
