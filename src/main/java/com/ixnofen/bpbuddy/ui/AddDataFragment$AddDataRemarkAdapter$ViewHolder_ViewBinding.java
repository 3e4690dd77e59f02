/*
 * Wires the two views of one remark grid cell into its ViewHolder fields, looking each up by id in
 * the cell view, and clears them again on unbind.
 */
package com.ixnofen.bpbuddy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnofen.bpbuddy.R;
import com.prilavo.kiwi_common.widget.MarqueeCheckedTextView;

public class AddDataFragment$AddDataRemarkAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddDataFragment.AddDataRemarkAdapter.ViewHolder target;

  @UiThread
  public AddDataFragment$AddDataRemarkAdapter$ViewHolder_ViewBinding(
      AddDataFragment.AddDataRemarkAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if either id is absent from the cell layout or the view found
    // is not of the given class, so the layout and the field types must match.
    target.itemAddDataRemarkImg = Utils.findRequiredViewAsType(source, R.id.item_add_data_remark_img, "field 'itemAddDataRemarkImg'", AppCompatImageView.class);
    target.itemAddDataRemarkName = Utils.findRequiredViewAsType(source, R.id.item_add_data_remark_name, "field 'itemAddDataRemarkName'", MarqueeCheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDataFragment.AddDataRemarkAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one has already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemAddDataRemarkImg = null;
    target.itemAddDataRemarkName = null;
  }
}
