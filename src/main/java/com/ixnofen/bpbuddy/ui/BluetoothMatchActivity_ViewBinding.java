/*
 * Connects BluetoothMatchActivity's annotated view fields and its support tip click handler to
 * views in a view tree, and clears them again in unbind. The one-argument constructor uses the
 * activity window's decor view as that tree. Each lookup fails with the quoted field or method
 * name if the id is missing or the view has the wrong type. Because unbind nulls the target first,
 * a second call throws IllegalStateException.
 */
package com.ixnofen.bpbuddy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnofen.bpbuddy.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;

public class BluetoothMatchActivity_ViewBinding implements Unbinder {
  private BluetoothMatchActivity target;

  private View view2131296601;

  @UiThread
  public BluetoothMatchActivity_ViewBinding(BluetoothMatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothMatchActivity_ViewBinding(final BluetoothMatchActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.bluetoothMatchTip = Utils.findRequiredViewAsType(source, R.id.bluetooth_match_tip, "field 'bluetoothMatchTip'", QMUIAlphaTextView.class);
    target.bluetoothMatchList = Utils.findRequiredViewAsType(source, R.id.bluetooth_match_list, "field 'bluetoothMatchList'", QMUILinearLayout.class);
    target.bluetothMatchDeviceSupportTip = Utils.findRequiredViewAsType(source, R.id.bluetoth_match_device_support_tip, "field 'bluetothMatchDeviceSupportTip'", QMUIAlphaTextView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", QMUIWrapContentScrollView.class);
    // The support tip is looked up a second time for its click handler and stored in
    // view2131296601 so that unbind can remove the listener later.
    view = Utils.findRequiredView(source, R.id.bluetoth_match_device_support_tip, "method 'onViewClicked'");
    view2131296601 = view;
    // DebouncingOnClickListener passes rapid repeat taps to onViewClicked only once, so the result
    // is not set and finish is not called twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothMatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.bluetoothMatchTip = null;
    target.bluetoothMatchList = null;
    target.bluetothMatchDeviceSupportTip = null;
    target.scrollContent = null;

    // Removing the listener drops the last link from the view back to the activity.
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
  }
}
