/*
 * Connects HomeFragment to the views of its inflated layout and routes their clicks back to it.
 * The constructor looks up each view by resource ID in the given root, checks it against the
 * field's declared type and stores it on the fragment. Nine of those views also get a click
 * listener that forwards to the fragment's single onViewClicked handler, and the binding keeps its
 * own reference to each of them. unbind reverses all of this and may run only once per binding: it
 * clears the fragment's view fields, detaches the listeners and drops the stored references.
 */
package com.ixnofen.bpbuddy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.ixnofen.bpbuddy.R;
import com.prilavo.kiwi_common.widget.NestedRecyclerView;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tencent.smtt.sdk.WebView;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * One instance serves one fragment and one view tree; after unbind it cannot be reused, so a new
 * view needs a new binding.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null and later treats null as meaning the bindings
   * were already cleared.
   */
  private HomeFragment target;

  /**
   * This field and the eight below hold the views that carry click listeners. They are kept here
   * rather than read back from the fragment because unbind nulls the fragment's fields before it
   * detaches the listeners.
   */
  private View homeWeatherCityView;

  private View homeBpDiastolicValueView;

  private View homeBpSystolicValueView;

  private View homeBpHeartRateValueView;

  private View chartEmptyAddView;

  private View homeHealthChartTitleView;

  private View homeProductSeriesAllView;

  private View dataReportPeriodView;

  private View bluetoothDeviceTitleView;

  /**
   * Must run on the main thread. Every lookup here is required: a missing ID makes the library
   * throw IllegalStateException with a message that includes the quoted description, and a view of
   * another class fails the cast. A layout that drops or retypes a view therefore breaks at bind
   * time instead of later in the fragment.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Scratch holder reused for each view that needs a listener, since the raw View is wanted for
    // both the cast and setOnClickListener.
    View view;
    // Lookup and type check in one call, used for views that only need to be stored.
    target.homeTopbar = Utils.findRequiredViewAsType(source, R.id.home_topbar, "field 'homeTopbar'", QMUITopBar.class);
    target.homeWeatherGreeting = Utils.findRequiredViewAsType(source, R.id.home_weather_greeting, "field 'homeWeatherGreeting'", QMUIAlphaTextView.class);
    target.homeWeatherPhotoDay = Utils.findRequiredViewAsType(source, R.id.home_weather_photo_day, "field 'homeWeatherPhotoDay'", AppCompatImageView.class);
    target.homeWeatherPhotoNight = Utils.findRequiredViewAsType(source, R.id.home_weather_photo_night, "field 'homeWeatherPhotoNight'", AppCompatImageView.class);
    target.homeWeatherTemperature = Utils.findRequiredViewAsType(source, R.id.home_weather_temperature, "field 'homeWeatherTemperature'", QMUIAlphaTextView.class);
    target.homeWeatherInfo = Utils.findRequiredViewAsType(source, R.id.home_weather_info, "field 'homeWeatherInfo'", QMUIAlphaTextView.class);
    // Two-step lookup: the untyped view is kept so the listener can be set on it. The description
    // names both the field and the handler, so an error message covers both uses.
    view = Utils.findRequiredView(source, R.id.home_weather_city, "field 'homeWeatherCity' and method 'onViewClicked'");
    target.homeWeatherCity = Utils.castView(view, R.id.home_weather_city, "field 'homeWeatherCity'", QMUIAlphaTextView.class);
    homeWeatherCityView = view;
    // The debouncing listener ignores further clicks, on this or any other such listener, until a
    // re-enable task it posts to the main thread has run. A rapid double tap therefore reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the constructor's final parameter, not the field, so the handler still reaches the
        // fragment after unbind nulls the field; this is why unbind must remove the listener. All
        // nine listeners share this handler, which receives the clicked view to tell them apart.
        target.onViewClicked(p0);
      }
    });
    target.homeGroupWeather = Utils.findRequiredViewAsType(source, R.id.home_group_weather, "field 'homeGroupWeather'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.home_bp_diastolic_value, "field 'homeBpDiastolicValue' and method 'onViewClicked'");
    target.homeBpDiastolicValue = Utils.castView(view, R.id.home_bp_diastolic_value, "field 'homeBpDiastolicValue'", QMUIAlphaTextView.class);
    homeBpDiastolicValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeBpDiastolicUnit = Utils.findRequiredViewAsType(source, R.id.home_bp_diastolic_unit, "field 'homeBpDiastolicUnit'", QMUIAlphaTextView.class);
    target.homeBpDiastolicTitle = Utils.findRequiredViewAsType(source, R.id.home_bp_diastolic_title, "field 'homeBpDiastolicTitle'", QMUIAlphaTextView.class);
    target.homeBpGroupDiastolic = Utils.findRequiredViewAsType(source, R.id.home_bp_group_diastolic, "field 'homeBpGroupDiastolic'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.home_bp_systolic_value, "field 'homeBpSystolicValue' and method 'onViewClicked'");
    target.homeBpSystolicValue = Utils.castView(view, R.id.home_bp_systolic_value, "field 'homeBpSystolicValue'", QMUIAlphaTextView.class);
    homeBpSystolicValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeBpSystolicUnit = Utils.findRequiredViewAsType(source, R.id.home_bp_systolic_unit, "field 'homeBpSystolicUnit'", QMUIAlphaTextView.class);
    target.homeBpSystolicTitle = Utils.findRequiredViewAsType(source, R.id.home_bp_systolic_title, "field 'homeBpSystolicTitle'", QMUIAlphaTextView.class);
    target.homeBpGroupSystolic = Utils.findRequiredViewAsType(source, R.id.home_bp_group_systolic, "field 'homeBpGroupSystolic'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.home_bp_heart_rate_value, "field 'homeBpHeartRateValue' and method 'onViewClicked'");
    target.homeBpHeartRateValue = Utils.castView(view, R.id.home_bp_heart_rate_value, "field 'homeBpHeartRateValue'", QMUIAlphaTextView.class);
    homeBpHeartRateValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeBpHeartRateUnit = Utils.findRequiredViewAsType(source, R.id.home_bp_heart_rate_unit, "field 'homeBpHeartRateUnit'", QMUIAlphaTextView.class);
    target.homeBpHeartRateTitle = Utils.findRequiredViewAsType(source, R.id.home_bp_heart_rate_title, "field 'homeBpHeartRateTitle'", QMUIAlphaTextView.class);
    target.homeBpGroupHeartRate = Utils.findRequiredViewAsType(source, R.id.home_bp_group_heart_rate, "field 'homeBpGroupHeartRate'", ConstraintLayout.class);
    target.homeGroupBpLatest = Utils.findRequiredViewAsType(source, R.id.home_group_bp_latest, "field 'homeGroupBpLatest'", ConstraintLayout.class);
    target.healthChartTitle = Utils.findRequiredViewAsType(source, R.id.health_chart_title, "field 'healthChartTitle'", QMUIAlphaTextView.class);
    target.chartRemarkHeartRate = Utils.findRequiredViewAsType(source, R.id.chart_remark_heart_rate, "field 'chartRemarkHeartRate'", TextView.class);
    // Both line charts are hellocharts views, while the pie charts bound further down come from
    // the MPAndroidChart library. Each field's type must match the class the layout declares.
    target.chartBloodPressure = Utils.findRequiredViewAsType(source, R.id.chart_blood_pressure, "field 'chartBloodPressure'", LineChartView.class);
    target.heartRateLcv = Utils.findRequiredViewAsType(source, R.id.heart_rate_lcv, "field 'heartRateLcv'", LineChartView.class);
    // Same listener pattern as the three reading values above. chartEmptyAdd is cast to
    // QMUIRoundButton, so the layout element must be that class or a subclass.
    view = Utils.findRequiredView(source, R.id.chart_empty_add, "field 'chartEmptyAdd' and method 'onViewClicked'");
    target.chartEmptyAdd = Utils.castView(view, R.id.chart_empty_add, "field 'chartEmptyAdd'", QMUIRoundButton.class);
    chartEmptyAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chartEmpty = Utils.findRequiredViewAsType(source, R.id.chart_empty, "field 'chartEmpty'", LinearLayout.class);
    target.homeGroupHealthChart = Utils.findRequiredViewAsType(source, R.id.home_group_health_chart, "field 'homeGroupHealthChart'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.home_health_chart_title, "field 'homeHealthChartTitle' and method 'onViewClicked'");
    target.homeHealthChartTitle = Utils.castView(view, R.id.home_health_chart_title, "field 'homeHealthChartTitle'", QMUIAlphaTextView.class);
    homeHealthChartTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast is to the com.tencent.smtt.sdk WebView, not android.webkit.WebView, so the layout
    // has to declare that class.
    target.webBrowser = Utils.findRequiredViewAsType(source, R.id.web_browser, "field 'webBrowser'", WebView.class);
    target.webContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'webContainer'", ConstraintLayout.class);
    target.homeProductSeriesTitleDividerThick = Utils.findRequiredViewAsType(source, R.id.home_product_series_title_divider_thick, "field 'homeProductSeriesTitleDividerThick'", TextView.class);
    target.homeProductSeriesTitle = Utils.findRequiredViewAsType(source, R.id.home_product_series_title, "field 'homeProductSeriesTitle'", QMUIAlphaTextView.class);
    // Same pattern again; every click-enabled view in this constructor forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.home_product_series_all, "field 'homeProductSeriesAll' and method 'onViewClicked'");
    target.homeProductSeriesAll = Utils.castView(view, R.id.home_product_series_all, "field 'homeProductSeriesAll'", QMUIAlphaTextView.class);
    homeProductSeriesAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeProductSeriesTitleDivider = Utils.findRequiredViewAsType(source, R.id.home_product_series_title_divider, "field 'homeProductSeriesTitleDivider'", TextView.class);
    target.homeProductSeriesList = Utils.findRequiredViewAsType(source, R.id.home_product_series_list, "field 'homeProductSeriesList'", NestedRecyclerView.class);
    target.homeGroupProductSeries = Utils.findRequiredViewAsType(source, R.id.home_group_product_series, "field 'homeGroupProductSeries'", ConstraintLayout.class);
    // The field types here must stay in step with the XML classes: NestedScrollView for the scroll
    // container, just as the product list above must be the NestedRecyclerView type.
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", NestedScrollView.class);
    target.chartRemarkBp = Utils.findRequiredViewAsType(source, R.id.chart_remark_bp, "field 'chartRemarkBp'", TextView.class);
    target.chartRemarkSystolic = Utils.findRequiredViewAsType(source, R.id.chart_remark_systolic, "field 'chartRemarkSystolic'", TextView.class);
    target.chartRemarkDiastolic = Utils.findRequiredViewAsType(source, R.id.chart_remark_diastolic, "field 'chartRemarkDiastolic'", TextView.class);
    target.dataReportTitle = Utils.findRequiredViewAsType(source, R.id.data_report_title, "field 'dataReportTitle'", QMUIAlphaTextView.class);
    // Bound here as a plain field. The same ID is looked up again after all fields are set, to
    // attach its click listener.
    target.dataReportPeriod = Utils.findRequiredViewAsType(source, R.id.data_report_period, "field 'dataReportPeriod'", QMUIAlphaTextView.class);
    target.dataReportRating = Utils.findRequiredViewAsType(source, R.id.data_report_rating, "field 'dataReportRating'", AppCompatRatingBar.class);
    target.dataReportRemarkLow = Utils.findRequiredViewAsType(source, R.id.data_report_remark_low, "field 'dataReportRemarkLow'", QMUIAlphaTextView.class);
    target.dataReportRemarkLowNormal = Utils.findRequiredViewAsType(source, R.id.data_report_remark_lowNormal, "field 'dataReportRemarkLowNormal'", QMUIAlphaTextView.class);
    target.dataReportRemarkNormal = Utils.findRequiredViewAsType(source, R.id.data_report_remark_normal, "field 'dataReportRemarkNormal'", QMUIAlphaTextView.class);
    target.dataReportRemarkHighNormal = Utils.findRequiredViewAsType(source, R.id.data_report_remark_highNormal, "field 'dataReportRemarkHighNormal'", QMUIAlphaTextView.class);
    target.dataReportRemarkHigh = Utils.findRequiredViewAsType(source, R.id.data_report_remark_high, "field 'dataReportRemarkHigh'", QMUIAlphaTextView.class);
    target.dataReportRemarkNodata = Utils.findRequiredViewAsType(source, R.id.data_report_remark_nodata, "field 'dataReportRemarkNodata'", QMUIAlphaTextView.class);
    target.chartSystolic = Utils.findRequiredViewAsType(source, R.id.chart_systolic, "field 'chartSystolic'", PieChart.class);
    target.chartDiastolic = Utils.findRequiredViewAsType(source, R.id.chart_diastolic, "field 'chartDiastolic'", PieChart.class);
    target.chartHeartRate = Utils.findRequiredViewAsType(source, R.id.chart_heart_rate, "field 'chartHeartRate'", PieChart.class);
    target.chartSystolicTitle = Utils.findRequiredViewAsType(source, R.id.chart_systolic_title, "field 'chartSystolicTitle'", QMUIAlphaTextView.class);
    target.chartDiastolicTitle = Utils.findRequiredViewAsType(source, R.id.chart_diastolic_title, "field 'chartDiastolicTitle'", QMUIAlphaTextView.class);
    target.chartHeartRateTitle = Utils.findRequiredViewAsType(source, R.id.chart_heart_rate_title, "field 'chartHeartRateTitle'", QMUIAlphaTextView.class);
    // Like dataReportPeriod, this view gets its listener in a second lookup below.
    target.bluetoothDeviceTitle = Utils.findRequiredViewAsType(source, R.id.bluetooth_device_title, "field 'bluetoothDeviceTitle'", QMUIAlphaTextView.class);
    target.homeGroupDataReport = Utils.findRequiredViewAsType(source, R.id.home_group_data_report, "field 'homeGroupDataReport'", ConstraintLayout.class);
    // Second lookup of an ID already bound to a field, returning the same view. Its description
    // mentions only the handler because the field binding above has its own check.
    view = Utils.findRequiredView(source, R.id.data_report_period, "method 'onViewClicked'");
    dataReportPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bluetooth_device_title, "method 'onViewClicked'");
    bluetoothDeviceTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call it. A second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before any clearing, so a repeat call fails at the
    // null check instead of running the clearing twice.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view hierarchy. Code in
    // the fragment that touches these fields after unbind gets a NullPointerException.
    target.homeTopbar = null;
    target.homeWeatherGreeting = null;
    target.homeWeatherPhotoDay = null;
    target.homeWeatherPhotoNight = null;
    target.homeWeatherTemperature = null;
    target.homeWeatherInfo = null;
    target.homeWeatherCity = null;
    target.homeGroupWeather = null;
    target.homeBpDiastolicValue = null;
    target.homeBpDiastolicUnit = null;
    target.homeBpDiastolicTitle = null;
    target.homeBpGroupDiastolic = null;
    target.homeBpSystolicValue = null;
    target.homeBpSystolicUnit = null;
    target.homeBpSystolicTitle = null;
    target.homeBpGroupSystolic = null;
    target.homeBpHeartRateValue = null;
    target.homeBpHeartRateUnit = null;
    target.homeBpHeartRateTitle = null;
    target.homeBpGroupHeartRate = null;
    target.homeGroupBpLatest = null;
    target.healthChartTitle = null;
    target.chartRemarkHeartRate = null;
    target.chartBloodPressure = null;
    target.heartRateLcv = null;
    target.chartEmptyAdd = null;
    target.chartEmpty = null;
    target.homeGroupHealthChart = null;
    target.homeHealthChartTitle = null;
    target.webBrowser = null;
    target.webContainer = null;
    target.homeProductSeriesTitleDividerThick = null;
    target.homeProductSeriesTitle = null;
    target.homeProductSeriesAll = null;
    target.homeProductSeriesTitleDivider = null;
    target.homeProductSeriesList = null;
    target.homeGroupProductSeries = null;
    target.scrollContent = null;
    target.chartRemarkBp = null;
    target.chartRemarkSystolic = null;
    target.chartRemarkDiastolic = null;
    target.dataReportTitle = null;
    target.dataReportPeriod = null;
    target.dataReportRating = null;
    target.dataReportRemarkLow = null;
    target.dataReportRemarkLowNormal = null;
    target.dataReportRemarkNormal = null;
    target.dataReportRemarkHighNormal = null;
    target.dataReportRemarkHigh = null;
    target.dataReportRemarkNodata = null;
    target.chartSystolic = null;
    target.chartDiastolic = null;
    target.chartHeartRate = null;
    target.chartSystolicTitle = null;
    target.chartDiastolicTitle = null;
    target.chartHeartRateTitle = null;
    target.bluetoothDeviceTitle = null;
    target.homeGroupDataReport = null;

    // Each listener captures the fragment, so removing it stops the old views from keeping the
    // fragment reachable; the stored view is then released.
    homeWeatherCityView.setOnClickListener(null);
    homeWeatherCityView = null;
    homeBpDiastolicValueView.setOnClickListener(null);
    homeBpDiastolicValueView = null;
    homeBpSystolicValueView.setOnClickListener(null);
    homeBpSystolicValueView = null;
    homeBpHeartRateValueView.setOnClickListener(null);
    homeBpHeartRateValueView = null;
    chartEmptyAddView.setOnClickListener(null);
    chartEmptyAddView = null;
    homeHealthChartTitleView.setOnClickListener(null);
    homeHealthChartTitleView = null;
    homeProductSeriesAllView.setOnClickListener(null);
    homeProductSeriesAllView = null;
    // These two views were also nulled on the fragment above, so the listener detach has to go
    // through the binding's own references.
    dataReportPeriodView.setOnClickListener(null);
    dataReportPeriodView = null;
    bluetoothDeviceTitleView.setOnClickListener(null);
    bluetoothDeviceTitleView = null;
  }
}
