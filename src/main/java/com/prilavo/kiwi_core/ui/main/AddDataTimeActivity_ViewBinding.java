/*
 * Binds an `AddDataTimeActivity` to its views. The constructor finds each required view under
 * `source` and stores it in the activity's fields. Six of those views also get a click listener
 * that forwards to the activity's `onViewClicked`. `unbind` nulls every field and detaches those
 * six listeners, and it may run only once. The six private view fields keep the clickable views so
 * that `unbind` can still reach them after the activity's fields are cleared.
 */
package com.prilavo.kiwi_core.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.prilavo.kiwi_core.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

public class AddDataTimeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`, which treats null as meaning the bindings are
   * already cleared.
   */
  private AddDataTimeActivity target;

  /**
   * Kept only so that `unbind` can detach this view's click listener. The five fields below do the
   * same for the other clickable views.
   */
  private View view2131296498;

  private View view2131296500;

  private View view2131296508;

  private View view2131296505;

  private View view2131296512;

  private View view2131296509;

  @UiThread
  public AddDataTimeActivity_ViewBinding(AddDataTimeActivity target) {
    // Searches the whole window's decor view, so the activity's content must already be set.
    // Otherwise a required view is missing and the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDataTimeActivity_ViewBinding(final AddDataTimeActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws if the id is not found under `source`. The description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.add_data_time_back, "field 'addDataTimeBack' and method 'onViewClicked'");
    // `castView` throws if the view found is not an `AppCompatImageView`.
    target.addDataTimeBack = Utils.castView(view, R.id.add_data_time_back, "field 'addDataTimeBack'", AppCompatImageView.class);
    view2131296498 = view;
    // The debouncing listener lets one click through and ignores further ones until a re-enable
    // step posted to the main thread has run, so a double tap calls `onViewClicked` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call this same method, which must tell them apart by the view's
        // id.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call; a missing view or a wrong type
    // throws.
    target.addDataTimeTopbar = Utils.findRequiredViewAsType(source, R.id.add_data_time_topbar, "field 'addDataTimeTopbar'", ConstraintLayout.class);
    target.addDataTimePicker = Utils.findRequiredViewAsType(source, R.id.add_data_time_picker, "field 'addDataTimePicker'", TimePicker.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", QMUIAlphaTextView.class);
    // The confirm view is wired the same way as the back button, with its own debouncing listener.
    view = Utils.findRequiredView(source, R.id.add_data_time_confirm, "field 'addDataTimeConfirm' and method 'onViewClicked'");
    target.addDataTimeConfirm = Utils.castView(view, R.id.add_data_time_confirm, "field 'addDataTimeConfirm'", QMUIAlphaTextView.class);
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addDataTimeTitle = Utils.findRequiredViewAsType(source, R.id.add_data_time_title, "field 'addDataTimeTitle'", QMUIAlphaTextView.class);
    target.addDataTimeCalendar = Utils.findRequiredViewAsType(source, R.id.add_data_time_calendar, "field 'addDataTimeCalendar'", ConstraintLayout.class);
    target.addDataTimeCalendarYear = Utils.findRequiredViewAsType(source, R.id.add_data_time_calendar_year, "field 'addDataTimeCalendarYear'", QMUIAlphaTextView.class);
    target.addDataTimeCalendarYearName = Utils.findRequiredViewAsType(source, R.id.add_data_time_calendar_year_name, "field 'addDataTimeCalendarYearName'", QMUIAlphaTextView.class);
    // The year and month plus and minus buttons below follow the same find, cast, keep and listen
    // steps.
    view = Utils.findRequiredView(source, R.id.add_data_time_calendar_year_plus, "field 'addDataTimeCalendarYearPlus' and method 'onViewClicked'");
    target.addDataTimeCalendarYearPlus = Utils.castView(view, R.id.add_data_time_calendar_year_plus, "field 'addDataTimeCalendarYearPlus'", AppCompatImageView.class);
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_data_time_calendar_year_minus, "field 'addDataTimeCalendarYearMinus' and method 'onViewClicked'");
    target.addDataTimeCalendarYearMinus = Utils.castView(view, R.id.add_data_time_calendar_year_minus, "field 'addDataTimeCalendarYearMinus'", AppCompatImageView.class);
    view2131296505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addDataTimeCalendarMonth = Utils.findRequiredViewAsType(source, R.id.add_data_time_calendar_month, "field 'addDataTimeCalendarMonth'", QMUIAlphaTextView.class);
    target.addDataTimeCalendarMonthName = Utils.findRequiredViewAsType(source, R.id.add_data_time_calendar_month_name, "field 'addDataTimeCalendarMonthName'", QMUIAlphaTextView.class);
    view = Utils.findRequiredView(source, R.id.add_data_time_calendar_month_plus, "field 'addDataTimeCalendarMonthPlus' and method 'onViewClicked'");
    target.addDataTimeCalendarMonthPlus = Utils.castView(view, R.id.add_data_time_calendar_month_plus, "field 'addDataTimeCalendarMonthPlus'", AppCompatImageView.class);
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_data_time_calendar_month_minus, "field 'addDataTimeCalendarMonthMinus' and method 'onViewClicked'");
    target.addDataTimeCalendarMonthMinus = Utils.castView(view, R.id.add_data_time_calendar_month_minus, "field 'addDataTimeCalendarMonthMinus'", AppCompatImageView.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addDataTimeCalendarControl = Utils.findRequiredViewAsType(source, R.id.add_data_time_calendar_control, "field 'addDataTimeCalendarControl'", ConstraintLayout.class);
    target.addDataTimeCalendarContent = Utils.findRequiredViewAsType(source, R.id.add_data_time_calendar_content, "field 'addDataTimeCalendarContent'", CalendarView.class);
    // The calendar widgets are stored as the `CalendarView` and `CalendarLayout` types the
    // activity declares.
    target.addDataTimeCalendarContainer = Utils.findRequiredViewAsType(source, R.id.add_data_time_calendar_container, "field 'addDataTimeCalendarContainer'", CalendarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDataTimeActivity target = this.target;
    // A second `unbind` throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that a later call hits the check above even though the rest of the body
    // still runs.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.addDataTimeBack = null;
    target.addDataTimeTopbar = null;
    target.addDataTimePicker = null;
    target.divider = null;
    target.addDataTimeConfirm = null;
    target.addDataTimeTitle = null;
    target.addDataTimeCalendar = null;
    target.addDataTimeCalendarYear = null;
    target.addDataTimeCalendarYearName = null;
    target.addDataTimeCalendarYearPlus = null;
    target.addDataTimeCalendarYearMinus = null;
    target.addDataTimeCalendarMonth = null;
    target.addDataTimeCalendarMonthName = null;
    target.addDataTimeCalendarMonthPlus = null;
    target.addDataTimeCalendarMonthMinus = null;
    target.addDataTimeCalendarControl = null;
    target.addDataTimeCalendarContent = null;
    target.addDataTimeCalendarContainer = null;

    // Each listener holds the final `target`, so detaching it breaks the link from the view back
    // to the activity; the field is then cleared.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
    view2131296512.setOnClickListener(null);
    view2131296512 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
  }
}
