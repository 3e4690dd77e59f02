/*
 * Binds HybridFragment's single web view field by resource ID and clears it again on unbind.
 */
package com.ixnofen.bpbuddy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnofen.bpbuddy.R;
import com.tencent.smtt.sdk.WebView;

public class HybridFragment_ViewBinding implements Unbinder {
  private HybridFragment target;

  @UiThread
  public HybridFragment_ViewBinding(HybridFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout has no web_browser view or that view is not the
    // com.tencent.smtt.sdk WebView class.
    target.webBrowser = Utils.findRequiredViewAsType(source, R.id.web_browser, "field 'webBrowser'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HybridFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any second unbind call fail at the check above.
    this.target = null;

    target.webBrowser = null;
  }
}
