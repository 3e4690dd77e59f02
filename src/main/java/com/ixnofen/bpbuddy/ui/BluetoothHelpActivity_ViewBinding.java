/*
 * Binds BluetoothHelpActivity's top bar, list container and scroll view, and clears them in
 * unbind. The one-argument constructor uses the activity window's decor view as the search root,
 * so the content view must already be set. The two-argument constructor resolves each id and fails
 * at once if a view is missing or of another class. unbind nulls the target first, so a second
 * call throws.
 */
package com.ixnofen.bpbuddy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnofen.bpbuddy.R;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;

public class BluetoothHelpActivity_ViewBinding implements Unbinder {
  private BluetoothHelpActivity target;

  @UiThread
  public BluetoothHelpActivity_ViewBinding(BluetoothHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothHelpActivity_ViewBinding(BluetoothHelpActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.bluetoothHelpList = Utils.findRequiredViewAsType(source, R.id.bluetooth_help_list, "field 'bluetoothHelpList'", QMUILinearLayout.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", QMUIWrapContentScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.bluetoothHelpList = null;
    target.scrollContent = null;
  }
}
