/*
 * Shows a user's blood-pressure history as a scrollable line chart. The activity only hosts
 * PlaceholderFragment, whose tab bar picks a period; each selection stores the period in static
 * request fields and posts them as JSON to a remote list service. The reply is parsed with
 * fastjson, grouped by calendar day in date order, and turned into six hellocharts lines: two
 * threshold series at 140 and 80, then diastolic, systolic, heart rate and getMap values, an order
 * the tap handler depends on. Values are divided by scaleY when plotted and multiplied back for
 * the tap popup; an empty or failed reply shows the empty-state view.
 */
package com.ixnofen.bpbuddy.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.controller.activity.AddActivity;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.entity.BloodPressure;
import com.ixnofen.bpbuddy.entity.BloodPressureData;
import com.ixnofen.bpbuddy.entity.GroupBloodPressure;
import com.ixnofen.bpbuddy.entity.response.BloodPressureResponse;
import com.ixnofen.bpbuddy.ui.BaseActivity;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.Call;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity shell that inflates activity_home and puts the chart fragment into its home_container.
 */
public class DataChartActivity extends BaseActivity {

  private FrameLayout homeContainer;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    find();
    init(savedInstanceState);
  }


  @Override protected void onDestroy() {
    super.onDestroy();
  }

  private void find() {
    homeContainer = (FrameLayout) findViewById(R.id.home_container);
  }

  /**
   * The fragment is added only on first creation; on recreation the fragment manager restores the
   * existing one, so adding again would stack a second chart fragment.
   */
  private void init(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.home_container, new PlaceholderFragment()).commit();
    }
  }

  /**
   * A placeholder fragment containing a simple view.
   */
  public static class PlaceholderFragment extends Fragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private String TAG = "PlaceholderFragment";
    private LineChartView chart;
    /**
     * Chart model built by the most recent generateData call; each query replaces it.
     */
    private LineChartData data;
    private TabLayout tabs_chart_type;
    private LinearLayout chart_empty;
    private QMUIRoundButton chart_empty_add;
    /**
     * Created lazily on the first point tap and reused afterwards, only its content view is
     * swapped.
     */
    private QMUIPopup mNormalPopup;


    /**
     * Request parameters are static, so every fragment instance shares them; initData resets them
     * each time a view is created.
     */
    private static String PARAM_USERID;
    private static String PARAM_PERIOD;
    private static int PARAM_PAGENUM;
    private static int PARAM_PAGESIZE;
    private static int PARAM_COMPLETENULLDAY;

    /**
     * These values equal tab positions in the order initView adds the tabs, so the switch in
     * onTabSelected maps position to period.
     */
    private final int VIEW_TYPE_WEEK = 0;
    private final int VIEW_TYPE_MONTH = 1;
    private final int VIEW_TYPE_QUARTER = 2;
    private final int VIEW_TYPE_HALF_YEAR = 3;
    private final int VIEW_TYPE_FULL_YEAR = 4;

    /**
     * Every plotted y value is divided by this and the popup multiplies it back, e.g. a systolic
     * of 140 is drawn at about 133.33.
     */
    private float scaleY = 1.05f;
    /**
     * Width of one day on the x axis; generateData sets it to 1.5 for every period before laying
     * out points and ticks.
     */
    private float scaleX = 1.5f;

    public PlaceholderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      // initData must run before initView, because adding the pre-selected tab in initView fires
      // onTabSelected, which reads the request fields to issue the first query.
      setHasOptionsMenu(true);
      View rootView = inflater.inflate(R.layout.fragment_line_chart, container, false);
      initData();
      initView(rootView);
      return rootView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
      switch (tab.getPosition()) {
        case VIEW_TYPE_WEEK:
          PARAM_PERIOD = "week";
          break;
        case VIEW_TYPE_MONTH:
          PARAM_PERIOD = "month";
          break;
        case VIEW_TYPE_QUARTER:
          PARAM_PERIOD = "quarter";
          break;
        case VIEW_TYPE_HALF_YEAR:
          PARAM_PERIOD = "halfYear";
          break;
        case VIEW_TYPE_FULL_YEAR:
          PARAM_PERIOD = "annual";
          break;
        default:
          PARAM_PERIOD = "week";
          break;
      }
      queryBpInfoList();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
      switch (tab.getPosition()) {
        case VIEW_TYPE_WEEK:
          PARAM_PERIOD = "week";
          break;
        case VIEW_TYPE_MONTH:
          PARAM_PERIOD = "month";
          break;
        case VIEW_TYPE_QUARTER:
          PARAM_PERIOD = "quarter";
          break;
        case VIEW_TYPE_HALF_YEAR:
          PARAM_PERIOD = "halfYear";
          break;
        case VIEW_TYPE_FULL_YEAR:
          PARAM_PERIOD = "annual";
          break;
        default:
          PARAM_PERIOD = "week";
          break;
      }
      queryBpInfoList();
    }

    /**
     * Only the empty-state add button is handled; it opens the screen for entering a new reading.
     */
    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.chart_empty_add:
          startActivity(new Intent(getActivity(), AddActivity.class));
          break;
        default:
          break;
      }
    }

    private void initView(View rootView) {
      chart = (LineChartView) rootView.findViewById(R.id.chart);
      tabs_chart_type = (TabLayout) rootView.findViewById(R.id.tabs_chart_type);
      chart_empty = (LinearLayout) rootView.findViewById(R.id.chart_empty);
      chart_empty_add = (QMUIRoundButton) rootView.findViewById(R.id.chart_empty_add);
      chart_empty_add.setOnClickListener(this);
      // The listener is registered before the tabs exist so that adding the first tab as selected
      // notifies it and starts the initial load.
      tabs_chart_type.addOnTabSelectedListener(this);
      tabs_chart_type.addTab(
          tabs_chart_type.newTab().setText(getResources().getString(R.string.view_type_week)),
          true);
      tabs_chart_type.addTab(
          tabs_chart_type.newTab().setText(getResources().getString(R.string.view_type_month)),
          false);
      tabs_chart_type.addTab(
          tabs_chart_type.newTab().setText(getResources().getString(R.string.view_type_quarter)),
          false);
      tabs_chart_type.addTab(
          tabs_chart_type.newTab()
              .setText(getResources().getString(R.string.view_type_half_year)),
          false);
      tabs_chart_type.addTab(
          tabs_chart_type.newTab()
              .setText(getResources().getString(R.string.view_type_full_year)),
          false);
    }

    private void initData() {
      // User id comes from the application object; the period starts at week to match the tab
      // added as selected.
      PARAM_USERID = ((MyApplication) getActivity().getApplication()).getUserId_2();
      PARAM_PERIOD = "week";
      PARAM_PAGENUM = 1;
      PARAM_PAGESIZE = 0;
      PARAM_COMPLETENULLDAY = 1;
    }

    /**
     * Sets the full viewport to x from 0 to ratio times the day count and y from 0 to 260, then
     * turns on horizontal zoom, scrolling and point selection.
     */
    private void resetViewport(int size) {
      // Reset viewport height range to (0,260)
      final Viewport v = new Viewport(chart.getMaximumViewport());
      v.bottom = 0;
      v.top = 260;
      // The ratio leaves room past the last tick, e.g. a 30-day month gives right = 1.55 * 30 =
      // 46.5 while the last day tick sits at about 45.
      float ratio = 1.5f;
      if(PARAM_PERIOD == "week"){
        ratio = 1.5f;
      }else if(PARAM_PERIOD == "month"){
        ratio = 1.55f;
      }else if(PARAM_PERIOD == "quarter"){
        ratio = 1.6f;
      }else if(PARAM_PERIOD == "halfYear"){
        ratio = 1.65f;
      }else if(PARAM_PERIOD == "annual"){
        ratio = 1.65f;
      }
      v.right = ratio * size;
      v.left = 0;
      chart.setMaximumViewport(v);
      chart.setCurrentViewportWithAnimation(v);

      chart.setZoomEnabled(true);//设置图表是否可以被缩放(两指缩放)
      chart.setScrollEnabled(true);//值为true,视图就可以在坐标轴上移动
      chart.setViewportCalculationEnabled(true);
      chart.setZoomType(ZoomType.HORIZONTAL);
      chart.setInteractive(true);
      // Zoom level 1 means no magnification, so the whole maximum viewport is shown first.
      chart.setZoomLevelWithAnimation(0f, 0f, 1f);
      chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
      chart.setValueSelectionEnabled(true);
      // Scrolls toward x = size * scaleX, the region of the latest day, e.g. 7 days move to 10.5.
      chart.moveTo(size*scaleX, 0);
      chart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
        /**
         * 重写选中点监听
         *
         * @param lineIndex  选中点对应的线序列
         * @param pointIndex 选中点的序列
         * @param value      选中点的数据值
         */
        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
          if(lineIndex < 2)return;        // 0 high limit  1 low limit  2 diastolic  3 systolic  4 heart rate  5 map
          // Label was set to the reading's record date string in generateData.
          String date = String.valueOf(value.getLabelAsChars());

          Float f_diastolic = chart.getLineChartData().getLines().get(2).getValues().get(pointIndex).getY();
          Float f_systolic = chart.getLineChartData().getLines().get(3).getValues().get(pointIndex).getY();
          Float f_heart_rate = chart.getLineChartData().getLines().get(4).getValues().get(pointIndex).getY();
          Float f_map = chart.getLineChartData().getLines().get(5).getValues().get(pointIndex).getY();
          // Multiplying by scaleY undoes the division done when plotting, so the popup shows
          // roughly the recorded value.
          String diastolic = String.valueOf(f_diastolic*scaleY);
          String systolic = String.valueOf(f_systolic*scaleY);
          String heart_rate = String.valueOf(f_heart_rate*scaleY);
          String map = String.valueOf(f_map*scaleY);
          String content = date +"\n" + getString(R.string.bp_systolic) + systolic + "\n"
              + getString(R.string.bp_diastolic) + diastolic + "\n" + getString(R.string.bp_average) +
              map + "\n" + getString(R.string.bp_heart_rate) +heart_rate;
          Logger.d(content);
          // The popup is anchored to the chart view itself, not to the tapped point.
          initNormalPopupIfNeed(content,chart.getRootView(),chart);
        }

        @Override
        public void onValueDeselected() {

        }
      });
    }

    /**
     * Lays out every reading of each day evenly across that day's tick width so the day's last
     * reading lands on its tick. Example with scaleX 1.5: day 0 with 3 readings gets x = 0, 0.75,
     * 1.5 and tick 1.5; day 1 with 2 readings gets x = 2.25, 3.0 and tick 3.0; an empty day in
     * between only advances both by 1.5.
     */
    private void generateData(List<GroupBloodPressure> gbps) {
      if(PARAM_PERIOD == "week"){
         scaleX = 1.5f;
      }else if(PARAM_PERIOD == "month"){
         scaleX = 1.5f;
      }else if(PARAM_PERIOD == "quarter"){
         scaleX = 1.5f;
      }else if(PARAM_PERIOD == "halfYear"){
         scaleX = 1.5f;
      }else if(PARAM_PERIOD == "annual"){
         scaleX = 1.5f;
      }
      // A null list leaves the current chart untouched; an empty list still runs through and sets
      // a chart with no points.
      if(gbps == null){
        Logger.d("血压数据为空！");
        return;
      }

      List<Line> lines = new ArrayList<Line>();
      List<PointValue> diastolicPV = new ArrayList<PointValue>();
      List<PointValue> systolicPV = new ArrayList<PointValue>();
      List<PointValue> heartRatePV = new ArrayList<PointValue>();
      List<PointValue> mapPV = new ArrayList<PointValue>();
      List<PointValue> h140 = new ArrayList<PointValue>();
      List<PointValue> l80 = new ArrayList<PointValue>();
      // Gap between consecutive readings inside the current day, recomputed per day in the
      // branches below.
      float tickStep = scaleX;
      List<AxisValue> xListHor = new ArrayList<>();
      List<AxisValue> xListVer = new ArrayList<>();

      Axis axisX = new Axis();
      Axis axisY = new Axis();

      Logger.i("天数：" + String.valueOf(gbps.size()));

      //各条曲线上一个点的X坐标，以及上一个X轴刻度位置
      float lastDiastolicX = 0;
      float lastSystolicX = 0;
      float lastHeartRateX = 0;
      float lastMapX = 0;
      float lastTickStamp = 0;
      for (int i = 0; i < gbps.size(); i ++){
        GroupBloodPressure gbp = gbps.get(i);
        Log.d(gbp.getDate().substring(5),gbp.getBloodPressures().size()+"条数据");
        // Day 0 with one reading or none gets a gap of 0 so its point and tick sit at the origin.
        if(i == 0 && gbp.getBloodPressures().size() == 1){
          //仅有单条记录，从坐标原点位开始
          tickStep = 0;
        }else if(i == 0 && gbp.getBloodPressures().size() > 1){
          // For day 0 the first reading sits at 0, so n readings need n - 1 gaps across one day
          // width, e.g. 3 readings give 0.75.
          tickStep = scaleX / (gbp.getBloodPressures().size() - 1);
        }else if(i == 0 && gbp.getBloodPressures().size() == 0){
          lastDiastolicX = 0;
          lastSystolicX = 0;
          lastHeartRateX = 0;
          lastMapX = 0;
          tickStep = 0;
        }else if(i > 0 && gbp.getBloodPressures().size() == 0){
          //无数据的日期也占用一个刻度宽度
          tickStep = scaleX;
          lastDiastolicX += scaleX;
          lastSystolicX += scaleX;
          lastHeartRateX += scaleX;
          lastMapX += scaleX;
        }else if(i>0 && gbp.getBloodPressures().size() > 0){
          // Later days have no reading at the day start, so n readings share n gaps and the last
          // lands on the tick, e.g. 2 readings give 0.75.
          tickStep = scaleX / gbp.getBloodPressures().size();
        }

        for(int j = 0; j < gbp.getBloodPressures().size(); j++){
          // Cancels the first gap for the very first reading, e.g. 0 + 0.75 - 0.75 = 0, so the
          // chart starts at the origin.
          float firstDrift = (i == 0 && j == 0)?tickStep:0;
          PointValue diastolicPoint = new PointValue(lastDiastolicX + tickStep - firstDrift, Float.valueOf(gbp.getBloodPressures().get(j).getDiastolicPressure())/scaleY);
          diastolicPoint.setLabel(gbp.getBloodPressures().get(j).getRecordDate());

          PointValue systolicPoint = new PointValue(lastSystolicX + tickStep - firstDrift, Float.valueOf(gbp.getBloodPressures().get(j).getSystolicPressure())/scaleY);
          systolicPoint.setLabel(gbp.getBloodPressures().get(j).getRecordDate());

          PointValue heartRatePoint = new PointValue(lastHeartRateX + tickStep - firstDrift, Float.valueOf(gbp.getBloodPressures().get(j).getHeartRate())/scaleY);
          heartRatePoint.setLabel(gbp.getBloodPressures().get(j).getRecordDate());

          PointValue mapPoint = new PointValue(lastMapX + tickStep - firstDrift, Float.valueOf(gbp.getBloodPressures().get(j).getMap())/scaleY);
          mapPoint.setLabel(gbp.getBloodPressures().get(j).getRecordDate());

          // The x of the day's last reading becomes the base for the next day, which is how days
          // chain along the axis.
          lastDiastolicX = diastolicPoint.getX();
          lastSystolicX = systolicPoint.getX();
          lastHeartRateX = heartRatePoint.getX();
          lastMapX = mapPoint.getX();
          diastolicPV.add(diastolicPoint);
          systolicPV.add(systolicPoint);
          heartRatePV.add(heartRatePoint);
          mapPV.add(mapPoint);
          Logger.d("i=" + i + " j=" + j + '\n' + diastolicPoint.getX()+" "+systolicPoint.getX()+" "+heartRatePoint.getX()+" "+mapPoint.getX());
        }

        float tickStamp;
        // Day 0 gets tick 0 when it has at most one reading and 1.5 otherwise; every later day
        // adds one width to the previous tick.
        if(i == 0 && gbp.getBloodPressures().size()<=1) {
          //仅有单条记录，从坐标原点位开始
          //这里统一：当gbp.size == 0 或 1 时，tickStamp = i * scaleX
          tickStamp =  i * scaleX;
        }else if(i == 0 && gbp.getBloodPressures().size() > 1){
          tickStamp =  (i + 1) * scaleX;
        }else{
          tickStamp = lastTickStamp + scaleX;
        }
        AxisValue xv = new AxisValue(tickStamp);

        // The group date must be in yyyy-MM-dd form; it is parsed into a Joda DateTime only to
        // test for the month end.
        int year = Integer.valueOf(gbp.getDate().substring(0,4));
        int monthOfYear = Integer.valueOf(gbp.getDate().substring(5,7));
        int dayOfMonth = Integer.valueOf(gbp.getDate().substring(8));
        DateTime dateTime = new DateTime(year,monthOfYear,dayOfMonth,0,0);
        if(PARAM_PERIOD == "week"){
          xv.setLabel(gbp.getDate().substring(5));
        }else if(PARAM_PERIOD == "month"){
          xv.setLabel(gbp.getDate().substring(5));
        }else if(PARAM_PERIOD == "quarter"){
          // Long periods label only month-end days, with the month number and a month suffix;
          // other ticks get an empty label to avoid crowding.
          if(isLastDayOfMonth(dateTime)){//月末显示
            xv.setLabel(gbp.getDate().substring(5,7)+"月");
          }else{
            xv.setLabel("");
          }
        }else if(PARAM_PERIOD == "halfYear"){
          if(isLastDayOfMonth(dateTime)){//月末显示
            xv.setLabel(gbp.getDate().substring(5,7)+"月");
          }else{
            xv.setLabel("");
          }
        }else if(PARAM_PERIOD == "annual"){
          if(isLastDayOfMonth(dateTime)){//月末显示
            xv.setLabel(gbp.getDate().substring(5,7)+"月");
          }else{
            xv.setLabel("");
          }
        }else{
          xv.setLabel(gbp.getDate().substring(5));
        }
        lastTickStamp = xv.getValue();

        Logger.i("X_AXIS "+String.valueOf(xv.getLabelAsChars()) + " : " + String.valueOf(xv.getValue()));
        xListHor.add(xv);


        // Threshold series get one point per day tick at 140 and 80, divided by scaleY like the
        // readings.
        PointValue h = new PointValue(lastTickStamp, 140 / scaleY);
        PointValue l = new PointValue(lastTickStamp, 80 / scaleY);
        h140.add(h);
        l80.add(l);
      }

      // Fourteen y ticks from 0 to 260 in steps of 20; each sits at i / scaleY but shows i, so
      // labels read in real units.
      for(int i =  0;i <= 260;i+=20){
        //手动创建Y轴结点，以0为基准单位，按20为增量递增，最大Y值定为260
        AxisValue yv = new AxisValue(i/scaleY);
        yv.setLabel(String.valueOf(i));
        xListVer.add(yv);
      }

      //画线
      Line lineHigh = new Line(h140);
      Line lineLow = new Line(l80);
      Line diastolicLine = new Line(diastolicPV);
      Line systolicLine = new Line(systolicPV);
      Line heartRateLine = new Line(heartRatePV);
      Line mapLine = new Line(mapPV);
      diastolicLine.setColor(Color.parseColor("#6ACCF1"));
      systolicLine.setColor(Color.parseColor("#088DEE"));
      heartRateLine.setColor(Color.parseColor("#FFCC33"));
      mapLine.setColor(Color.parseColor("#66CC33"));
      lineHigh.setColor(Color.parseColor("#CC0000"));
      lineLow.setColor(Color.parseColor("#CC0000"));
      lines.add(lineHigh);
      lines.add(lineLow);
      lines.add(diastolicLine);
      lines.add(systolicLine);
      lines.add(heartRateLine);
      lines.add(mapLine);
      for(Line line:lines){
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(false);//是否显示数据值
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setHasGradientToTransparent(false);
        line.setPointColor(Color.TRANSPARENT);//点颜色使用线颜色
        // A line with at most one point would draw no segment, so its point is drawn larger to
        // stay visible.
        if(line.getValues().size() <= 1) {
          line.setPointRadius(2);//点半径
        }else{
          line.setPointRadius(1);//点半径
        }
        line.setStrokeWidth(2); // 设置图表中线条的大小
      }
      // After these overrides both threshold series draw neither lines nor points, yet still
      // occupy indexes 0 and 1.
      lineHigh.setHasPoints(false);
      lineLow.setHasPoints(false);
      lineHigh.setPointRadius(0);//点半径
      lineLow.setPointRadius(0);//点半径
      lineHigh.setStrokeWidth(1); // 设置图表中线条的大小
      lineLow.setStrokeWidth(1); // 设置图表中线条的大小
      lineHigh.setHasLines(false);//不显示连线
      lineLow.setHasLines(false);//不显示连线

      data = new LineChartData(lines);

      axisX.setHasSeparationLine(true);
      axisX.setHasLines(true);
      axisX.setValues(xListHor);//设置x轴显示的点
      axisX.setHasTiltedLabels(false);//标签是否水平
      axisX.setTextColor(Color.parseColor("#AEAEAE"));//文字颜色
      axisX.setLineColor(Color.parseColor("#D9D9D9"));//x轴底边线
      axisX.setInside(false);//坐标值在轴的内侧，如果为false（默认）则在外侧，同label的距离

      axisY.setHasSeparationLine(true);
      axisY.setHasLines(true);
      axisY.setValues(xListVer);//设置y轴显示的点
      axisY.setHasTiltedLabels(false);//标签是否水平
      axisY.setTextColor(Color.parseColor("#AEAEAE"));//文字颜色
      axisY.setLineColor(Color.parseColor("#D9D9D9"));//y轴边线
      axisY.setInside(false);//坐标值在轴的内侧，如果为false（默认）则在外侧，同label的距离

      data.setAxisXBottom(axisX);
      data.setAxisYLeft(axisY);
      // Negative infinity sets the fill base to the lowest possible value.
      data.setBaseValue(Float.NEGATIVE_INFINITY);//设置基准到最小

      chart.setLineChartData(data);
      /*Chart的缩放最小值在此函数中设定*/
      resetViewport(gbps.size());
    }


    /**
     * Posts the static request fields as a JSON body; the callbacks decide whether the chart or
     * the empty-state view is shown.
     */
    private void queryBpInfoList(){
      JSONObject j = new JSONObject();
      try {
        j.put("userId", PARAM_USERID);
        j.put("period", PARAM_PERIOD);
        j.put("pageNum", PARAM_PAGENUM);
        j.put("pageSize", PARAM_PAGESIZE);
        j.put("completeNullDay", PARAM_COMPLETENULLDAY);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      Logger.d("https://bp-service.example/ehealth/bp/list");
      Logger.json(j.toString());
      OkhttpUtil.okHttpPostJson("https://bp-service.example/ehealth/bp/list", j.toString(), new CallBackUtil.CallBackString() {
        @Override
        public void onFailure(Call call, Exception e) {
          Log.e(TAG, "queryBpInfoList failed", e);
          generateData(new ArrayList<GroupBloodPressure>());
          toggleEmptyView(true);
        }

        @Override
        public void onResponse(String response) {
          Logger.json(response);

          // The parsed response feeds classifyBloodPressureData, which both groups the readings
          // and redraws the chart.
          BloodPressureResponse bpr = JSON.parseObject(response, BloodPressureResponse.class);
          classifyBloodPressureData(bpr);
        }

        @Override
        public void onProgress(float progress, long total, long id) {
        }
      });
    }

    /**
     * Groups readings by the first ten characters of their record date, draws the groups in key
     * order and returns them; returns null only when the response itself is null.
     */
    private List<GroupBloodPressure> classifyBloodPressureData(BloodPressureResponse data) {
      Set<String> dateSet = new HashSet<String>();
      List<GroupBloodPressure> result = new ArrayList<GroupBloodPressure>();
      // A TreeMap keeps days ordered by string comparison, which for yyyy-MM-dd keys is date
      // order.
      Map<String, GroupBloodPressure> sorted
          = new TreeMap<String, GroupBloodPressure>(new Comparator<String>() {
        @Override public int compare(String lhs, String rhs) {
          return lhs.compareTo(rhs);
        }
      });
      if (data != null) {
        BloodPressureData data1 = data.getData();
        if (data1 != null){
          List<BloodPressure> bps = data1.getList();
          // A missing or empty reading list clears the chart and shows the empty state before any
          // grouping.
          if(bps == null){
            generateData(result);
            toggleEmptyView(true);return result;
          }
          if(bps.size()<1){
            generateData(result);
            toggleEmptyView(true);return result;
          }
          toggleEmptyView(false);

          for (BloodPressure bp : bps) {
            /**
            *拆分日期与时间
             */
            String date = bp.getRecordDate();
            // Readings without a record date are skipped here and in the second pass; a non-empty
            // date needs at least ten characters for the substring.
            if (TextUtils.isEmpty(date)) {
              continue;
            }
            date = date.substring(0, 10);
            dateSet.add(date);
          }
          // One empty group is created per distinct day first, so the second pass only has to
          // append to it.
          for (String date : dateSet) {
            GroupBloodPressure gbp = new GroupBloodPressure();//准备每天的map
            gbp.setDate(date);
            gbp.setBloodPressures(new ArrayList<BloodPressure>());
            sorted.put(date, gbp);
            Log.d(TAG+"_dateSet", date);
          }
          for (BloodPressure bp : bps) {
            String date = bp.getRecordDate();
            if (TextUtils.isEmpty(date)) {
              continue;
            }
            date = date.substring(0, 10);

            if (sorted.containsKey(date)){
              Log.d(TAG+"_dt",date);
              sorted.get(date).setDate(date);
              // A reading is kept only if all four values are non-zero; a day whose readings all
              // fail this still stays as an empty group and takes a tick.
              float check = 0;
              if (
                  check!=bp.getDiastolicPressure()
                  && check!=bp.getSystolicPressure()
                  && check!=bp.getHeartRate()
                  && check!=bp.getMap()
                  ){
                sorted.get(date).getBloodPressures().add(bp);
              }


            }
          }
        }else{
          toggleEmptyView(true);
        }
        // Iterating the TreeMap yields the groups in ascending date order, the order generateData
        // expects.
        for(Map.Entry<String, GroupBloodPressure> entry : sorted.entrySet()){
          String mapKey = entry.getKey();
          GroupBloodPressure mapValue = entry.getValue();
          System.out.println("Key = " + mapKey + ", Value = " + mapValue);
          result.add(mapValue);
          Log.d(TAG, mapKey);
        }
        generateData(result);
      } else {
        toggleEmptyView( true);
        return null;
      }
      return result;
    }

    /**
     * Builds a padded text view for the tapped reading and shows it in the single shared popup
     * anchored to the chart.
     */
    private void initNormalPopupIfNeed(String chartContent, View rootView, View anchor) {
      // 创建一个PopupWindow,拼装自己的view，展示自己的信息
      if (mNormalPopup == null) {
        mNormalPopup = new QMUIPopup(getContext(), 0);
      }
      TextView tv = new TextView(getContext());
      tv.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      // Spacing and padding are given in dp and converted to pixels for the device density.
      tv.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1.0f);
      int padding = QMUIDisplayHelper.dp2px(getContext(), 20);
      tv.setPadding(padding, padding, padding, padding);

      tv.setText(chartContent);
      tv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
      mNormalPopup.setContentView(tv);
      mNormalPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
        }
      });
      mNormalPopup.setAnimStyle(3);
      mNormalPopup.setPreferredDirection(0);
      mNormalPopup.show(rootView,anchor);
    }

    //生成模拟数据，第二天留空
    private void generateMockData(int size) {
      // Builds size days of random readings and draws them with generateData, with no network
      // call.
      List<GroupBloodPressure> gbps = new ArrayList<>();
      for(int i = 0; i < size;i++){
        GroupBloodPressure gbp = new GroupBloodPressure();
        List<BloodPressure> bps = new ArrayList<>();
        if(1 == i){
          gbp.setDate("2018-06-"+(i+1));
        }else{
          // Each other day gets 1 to 4 readings; every random value falls in a fixed range, e.g.
          // nextInt(30) + 45 yields 45 to 74.
          int internalDataCount = new Random().nextInt(4)+1;
          //生成实体数据
          for(int j = 0; j < internalDataCount; j++){
            BloodPressure bp = new BloodPressure("备注" + j,
                new Random().nextInt(30)+45,
                "2018-06-" + (i + 1) +  " 0"+j+":35",
                new Random().nextInt(50)+80,
                "5f6376f3-1e0e-46ff-8d76-2153ea7ea5f3",
                "0b9ccb15-9082-480c-87f5-e6cc7a5d98be",
                new Random().nextInt(35)+130,
                "2018-06-" + (i + 1),
                i);
            bps.add(bp);
          }
          gbp.setDate("2018-06-03");
        }
        gbp.setBloodPressures(bps);
        gbps.add(gbp);
      }

      generateData(gbps);
    }

    /**
     * Only the empty-state layout is toggled; the chart view keeps its visibility and shows
     * whatever data was last set.
     */
    private void toggleEmptyView(boolean isEmpty){
      chart_empty.setVisibility(isEmpty?View.VISIBLE:View.GONE);
    }

    /**
     * Compares the day with the fixed length of its month, so 30 in April or 31 in May returns
     * true; any other month number returns false.
     */
    private boolean isLastDayOfMonth(DateTime dateTime){
      boolean result = false;
      int year = dateTime.getYear();
      int monthOfYear = dateTime.getMonthOfYear();
      int dayOfMonth = dateTime.getDayOfMonth();
      Logger.d(year+" "+monthOfYear+" "+dayOfMonth);
      switch(monthOfYear){
        case 1:result = 31==dayOfMonth?true:false;break;
        // February ends on the 29th in leap years and the 28th otherwise.
        case 2:result = isLeapYear(year)?(29==dayOfMonth?true:false):(28==dayOfMonth?true:false);break;
        case 3:result = 31==dayOfMonth?true:false;break;
        case 4:result = 30==dayOfMonth?true:false;break;
        case 5:result = 31==dayOfMonth?true:false;break;
        case 6:result = 30==dayOfMonth?true:false;break;
        case 7:result = 31==dayOfMonth?true:false;break;
        case 8:result = 31==dayOfMonth?true:false;break;
        case 9:result = 30==dayOfMonth?true:false;break;
        case 10:result = 31==dayOfMonth?true:false;break;
        case 11:result = 30==dayOfMonth?true:false;break;
        case 12:result = 31==dayOfMonth?true:false;break;
        default:result = false;break;
      }
      return result;
    }

    /**
     * Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so 2000 is a leap year
     * and 1900 is not.
     */
    private boolean isLeapYear(int year){
      return (year%4 == 0 && year%100 != 0)||(year%400 == 0) ?true:false;
    }

  }
}
