/*
 * Fills the three view fields of the home product series ViewHolder from one item's view tree and
 * nulls them in unbind. Each lookup fails with the quoted field name if the id is missing or the
 * view is of another type.
 */
package com.ixnofen.bpbuddy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnofen.bpbuddy.R;
import com.prilavo.kiwi_common.widget.MarqueeTextView;

public class HomeFragment$HomeProductSeriesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeFragment.HomeProductSeriesAdapter.ViewHolder target;

  @UiThread
  public HomeFragment$HomeProductSeriesAdapter$ViewHolder_ViewBinding(
      HomeFragment.HomeProductSeriesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemHomeKiwiSeriesIcon = Utils.findRequiredViewAsType(source, R.id.item_home_kiwi_series_icon, "field 'itemHomeKiwiSeriesIcon'", AppCompatImageView.class);
    target.itemHomeKiwiSeriesName = Utils.findRequiredViewAsType(source, R.id.item_home_kiwi_series_name, "field 'itemHomeKiwiSeriesName'", MarqueeTextView.class);
    target.itemHomeKiwiSeries = Utils.findRequiredViewAsType(source, R.id.item_home_kiwi_series, "field 'itemHomeKiwiSeries'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment.HomeProductSeriesAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHomeKiwiSeriesIcon = null;
    target.itemHomeKiwiSeriesName = null;
    target.itemHomeKiwiSeries = null;
  }
}
