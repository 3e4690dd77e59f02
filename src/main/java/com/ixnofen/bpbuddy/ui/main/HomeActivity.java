/*
 * Hosts one fragment that fetches a user's blood pressure readings from a server and draws them as
 * a line chart. The activity inflates its layout and adds PlaceholderFragment to the container on
 * first creation. The fragment posts a JSON query through OkhttpUtil. The response is parsed with
 * fastjson, grouped by day in ascending order by classifyBloodPressureData, and passed to
 * generateData, which builds diastolic, systolic and heart-rate lines plus two fixed heart-rate
 * reference lines. Y values are stored divided by 1.2 and the Y axis relabels them, so the fixed 0
 * to 180 viewport holds readings up to 216. Each toggle method flips a shared option field and
 * calls queryBpInfoList again, so every change sends a new request and rebuilds the chart when the
 * response arrives.
 */
package com.ixnofen.bpbuddy.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.entity.BloodPressure;
import com.ixnofen.bpbuddy.entity.BloodPressureData;
import com.ixnofen.bpbuddy.entity.GroupBloodPressure;
import com.ixnofen.bpbuddy.entity.response.BloodPressureResponse;
import com.ixnofen.bpbuddy.ui.BaseActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity{



    /**
     * Looked up in find(); the fragment is added into the same layout id by init().
     */
    private FrameLayout homeContainer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
         // find() must run after setContentView, because the view only exists once the layout is
         // inflated.
         find();
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    private void find(){
        homeContainer = (FrameLayout)findViewById(R.id.home_container);

    }

    private void init(Bundle savedInstanceState){

        // On recreation the fragment manager restores the fragment it already has, so adding one
        // only when there is no saved state keeps a second chart from being stacked in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, new PlaceholderFragment()).commit();
        }
    }

    /**
     * Owns the chart, its option flags and the network query. It keeps its data in the fields
     * below between redraws. Each redraw starts from queryBpInfoList and ends in generateData.
     */
    public static class PlaceholderFragment extends Fragment {

        private String TAG = PlaceholderFragment.class.getSimpleName();

        private LineChartView chart;
        private LineChartData data;
        private QMUIPopup mNormalPopup;


        /**
         * numberOfLines is only changed by reset() and addLineToData(), and the cap there is
         * maxNumberOfLines.
         */
        private int numberOfLines = 3;
        private int maxNumberOfLines = 4;
        private int numberOfPoints = 24;

        /**
         * Field initializers run in declaration order, so maxNumberOfLines and numberOfPoints must
         * stay declared above this line; otherwise they would still be 0 here and the array would
         * be empty.
         */
        float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];

        /**
         * Shared option flags, flipped by the toggle methods and set back to defaults by reset(),
         * which generateData calls on every redraw.
         */
        private boolean hasAxes = true;
        private boolean hasAxesNames = true;
        private boolean hasLines = true;
        private boolean hasPoints = false;
        private ValueShape shape = ValueShape.CIRCLE;
        private boolean isFilled = false;
        private boolean hasLabels = false;
        private boolean isCubic = false;
        private boolean hasLabelForSelected = false;
        private boolean pointsHaveDifferentColor;
        private boolean hasGradientToTransparent = false;

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            setHasOptionsMenu(true);

            View rootView = inflater.inflate(R.layout.fragment_line_chart, container, false);

            // *** SECTION: MAIN
            chart = (LineChartView) rootView.findViewById(R.id.chart);
            // This listener stays active only until the first response reaches generateData, which
            // installs its own listener in its place.
            chart.setOnValueTouchListener(new ValueTouchListener());
            chart.setZoomEnabled(true);
            chart.setScrollEnabled(true);
            // *** Section END: MAIN

            generateValues();

            // The request is asynchronous, so this returns before any data is drawn; the lines
            // below run against an empty chart.
            queryBpInfoList();

            // Disable viewport recalculations, see toggleCubic() method for more info.
            chart.setViewportCalculationEnabled(false);

            // Sets the fixed range now. generateData calls reset(), and so resetViewport, again
            // when the data arrives.
            resetViewport();

            return rootView;
        }


        // MARK: data
        private void generateValues() {
            // Fills all maxNumberOfLines by numberOfPoints cells (4 by 24) with random floats in
            // [0, 100).
            for (int i = 0; i < maxNumberOfLines; ++i) {
                for (int j = 0; j < numberOfPoints; ++j) {
                    randomNumbersTab[i][j] = (float) Math.random() * 100f ;

                }
            }

        }

        /**
         * Sets the flags back to their defaults and turns off value selection. generateData calls
         * this first and then turns selection back on, so after a redraw selection is enabled.
         */
        private void reset() {
            numberOfLines = 1;

            hasAxes = true;
            hasAxesNames = true;
            hasLines = true;
            hasPoints = false;
            shape = ValueShape.CIRCLE;
            isFilled = false;
            hasLabels = false;
            isCubic = false;
            hasLabelForSelected = false;
            pointsHaveDifferentColor = false;

            chart.setValueSelectionEnabled(hasLabelForSelected);
            resetViewport();
        }

        /**
         * Values are in chart units. The Y range 0 to 180 shows raw readings from 0 to 216,
         * because values are divided by 1.2. The X range 0 to 12 spans 8 days at 1.5 units per
         * day.
         */
        private void resetViewport() {
            // Reset viewport height range to (0,180)
            final Viewport v = new Viewport(chart.getMaximumViewport());
            v.bottom = 0;
            v.top = 180;


            // 这里为X轴的最大显示数量
            v.right = 12;
            v.left = 0;
            // The maximum viewport bounds scrolling and zooming. It holds only because viewport
            // calculation is disabled, so setLineChartData does not recompute it from the data.
            chart.setMaximumViewport(v);
            chart.setCurrentViewportWithAnimation(v);


            chart.setZoomEnabled(true);
            chart.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
            // Zooms to 1.2x, anchored at the chart origin.
            chart.setZoomLevelWithAnimation(0, 0, 1.2f);

        }

        /**
         * 生成血压历史数据
         */
        private void generateData(List<GroupBloodPressure> groupBloodPressureList) {
            // reset() runs before the null check, so even a null list resets the flags and
            // viewport.
            reset();
            List<Line> lines = new ArrayList<Line>();
            // On null the method returns before setLineChartData, so the chart keeps whatever data
            // it had before.
            if (groupBloodPressureList == null) {
                Log.e(TAG, "血压数据为空！");
                return;
            }

            // 低压值
            List<PointValue> points = new ArrayList<>();
            // 高压值
            List<PointValue> points2 = new ArrayList<>();
            // 心率值
            List<PointValue> points3 = new ArrayList<>();
            // 异常高压心率
            List<PointValue> pointHighHeartRate = new ArrayList<>();
            // 异常低压心率
            List<PointValue> pointLowHeartRate = new ArrayList<>();



            Log.e("天数：", groupBloodPressureList.size() + "");
            // Running X positions for the three measurement lines. They start equal and are
            // updated with the same formula, so they stay equal; x2 also places the two reference
            // points.
            float x = 0;
            float x1 = 0;
            float x2 = 0;
            for (int d = 0; d < groupBloodPressureList.size(); d++) {
                GroupBloodPressure gp = groupBloodPressureList.get(d);
                if (gp.getBloodPressures().size() > 0) {
                    // substring(5, 10) expects each recordDate to have at least 10 characters; a
                    // shorter one throws here and again at the label below.
                    Log.e(gp.getBloodPressures().get(0).getRecordDate().substring(5, 10), gp.getBloodPressures().size() + "条数据");
                }
                for (int p = 0; p < gp.getBloodPressures().size(); p++) {
                    // 每天多条数据时  X轴平均分布
                    float average = 0f;
                    // Each day gets 1.5 X units, split evenly across its readings. For example, a
                    // day with 3 readings steps by 0.5, and a day with one reading steps by the
                    // full 1.5.
                    if (gp.getBloodPressures().size() > 1) {
                        average = 1.5f / gp.getBloodPressures().size();
                    } else {
                        average = 1.5f;
                    }
                    // 第一天开始时 X轴不需要增加
                    float surplus = 0f;
                    // Cancels the first step so the very first reading sits at x = 0. For example,
                    // if day 0 has two readings (step 0.75) they land at 0 and 0.75, and a
                    // one-reading day 1 then lands at 0.75 + 1.5 = 2.25. Every Y value is divided
                    // by 1.2 to match the relabelled axis: 120 is plotted at 100.
                    if (d == 0 && p == 0) {
                        surplus = average;
                    }
                    // X轴平均
                    // 低压
                    PointValue p1 = new PointValue(x + average - surplus, Float.valueOf(gp.getBloodPressures().get(p).getDiastolicPressure()) / 1.2f);
                    // 高压
                    PointValue p2 = new PointValue(x1 + average - surplus, Float.valueOf(gp.getBloodPressures().get(p).getSystolicPressure()) / 1.2f);
                    // 心率
                    PointValue p3 = new PointValue(x2 + average - surplus, Float.valueOf(gp.getBloodPressures().get(p).getHeartRate()) / 1.2f);
                    // 异常高心率
                    PointValue pHigh = new PointValue(x2 + average - surplus, 140f / 1.2f);
                    // 异常低心率
                    PointValue pLow = new PointValue(x2 + average - surplus, 80f / 1.2f);





                    BloodPressure bp = gp.getBloodPressures().get(p);
                    // Keeps characters 5 to 9, the month-day part of a yyyy-MM-dd prefix, as the
                    // point label that is reused for the X axis.
                    String itemDate = bp.getRecordDate().substring(5, 10);
                    p1.setLabel(itemDate);
                    p2.setLabel(itemDate);
                    p3.setLabel(itemDate);
                    // Carries each point's X forward so the next reading, on the same or the next
                    // day, is offset from it.
                    x = p1.getX();
                    x1 = p2.getX();
                    x2 = p3.getX();

                    // Only the last reading of a day is flagged as an axis node, so each day gets
                    // one X-axis label at its last point.
                    if (p == gp.getBloodPressures().size() - 1) {
                        p1.setAxisNode(true);
                        p2.setAxisNode(true);
                        p3.setAxisNode(true);
                    }
                    points.add(p1);
                    points2.add(p2);
                    points3.add(p3);
                    pointHighHeartRate.add(pHigh);
                    pointLowHeartRate.add(pLow);
                }
            }

            // The order fixes lineIndex in the selection listener: 0 diastolic, 1 systolic, 2
            // heart rate, 3 and 4 the constant 140 and 80 heart-rate bounds.
            Line line = new Line(points);
            Line line2 = new Line(points2);
            Line line3 = new Line(points3);
            Line line4 = new Line(pointHighHeartRate);
            Line line5 = new Line(pointLowHeartRate);

            line.setColor(ChartUtils.COLORS[0]);
            line2.setColor(ChartUtils.COLORS[2]);
            line3.setColor(ChartUtils.COLORS[3]);
            line4.setColor(ChartUtils.COLORS[4]);
            line5.setColor(ChartUtils.COLORS[4]);

            line4.setStrokeWidth(1);
            line5.setStrokeWidth(1);

            lines.add(line);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4); //异常上限心率
            lines.add(line5); //异常下限心率


            // Applies the shared shape and fill flags to all five lines; cubic, labels and
            // gradient are fixed here whatever the toggles hold.
            for (Line l : lines) {
                l.setShape(shape);
                l.setCubic(false);
                l.setFilled(isFilled);
                l.setHasLabels(false);
                l.setHasLabelsOnlyForSelected(hasLabelForSelected);
                l.setHasLines(true);
                l.setHasPoints(true);


                l.setHasGradientToTransparent(false);
                // Points are kept but drawn transparent with radius 0, so only the connecting
                // lines are visible.
                l.setPointColor(Color.TRANSPARENT);
                l.setPointRadius(0 );
            }



             data = new LineChartData(lines);

            if (hasAxes) {
                Axis axisX = new Axis(); //X axis
                Axis axisY = new Axis().setHasLines(true); //Y axis
                List<AxisValue> values = new ArrayList<AxisValue>();

                // Builds X-axis ticks from points flagged as axis nodes. Only the three
                // measurement lines flag any, each with its MM-dd label.
                for (int i = 0; i < lines.size(); i++) {
                    Line l = lines.get(i);
                    for (int j = 0; j < l.getValues().size(); j++) {
                        PointValue pv = l.getValues().get(j);
                        if (pv.isAxisNode()) {
                            AxisValue value = new AxisValue(pv.getX());
                            char[] date = pv.getLabelAsChars();
                            value.setLabel(date);
                            values.add(value);
                        }
                    }
                }

                axisX.setHasSeparationLine(true); //增加X轴竖轴线
                axisX.setValues(values);


                axisY.setHasTiltedLabels(true);

                List<AxisValue> yValues = new ArrayList<AxisValue>();
                // Places a tick every 20 raw units from 0 to 160 (nine ticks), each at i / 1.2 but
                // labelled with the raw value. For example, the tick labelled 120 sits at 100.
                for (int i = 0; i < 180; i += 20) {

                    AxisValue lyValue = new AxisValue(i / 1.2f);
                    String y = String.valueOf(i);
                    lyValue.setLabel(y);
                    yValues.add(lyValue);
                }

                axisY.setHasSeparationLine(true);
                axisY.setValues(yValues);
                axisY.setHasTiltedLabels(true);

                data.setAxisXBottom(axisX);
                data.setAxisYLeft(axisY);


            } else {


                data.setAxisXBottom(null);
                data.setAxisYLeft(null);
            }
            data.setBaseValue(Float.NEGATIVE_INFINITY);
            chart.setZoomEnabled(true);

            // Overrides the false set by reset(), so points can be selected once data is shown.
            chart.setValueSelectionEnabled(true);

            // Replaces ValueTouchListener from onCreateView; this one is recreated on every
            // redraw.
            chart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
                @Override
                public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {

                    com.umeng.socialize.utils.Log.toast(getActivity(), value.toString());

                    // The popup is built on the first selection and reused after that.
                    initNormalPopupIfNeed();

                    mNormalPopup.setAnimStyle(3);
                    mNormalPopup.setPreferredDirection(0);
                    // Shows the popup anchored to the chart view, using the chart's root view as
                    // its parent.
                    mNormalPopup.show(chart.getRootView(),chart);
                }

                @Override
                public void onValueDeselected() {


                }
            });
            chart.setInteractive(true);
            // The data is attached last, after the axes, listener and interactivity are
            // configured.
            chart.setLineChartData(data);

        }


        /**
         * Adds one more line, up to maxNumberOfLines, and reloads the data.
         */
        private void addLineToData() {
            // Requires data from a finished generateData; before the first response, data is null.
            if (data.getLines().size() >= maxNumberOfLines) {
                Toast.makeText(getActivity(), "Samples app uses max 4 lines!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                ++numberOfLines;
            }

            // Refetches, and generateData redraws from the new response.
            queryBpInfoList();
        }

        /**
         * Like the other toggles below, this only flips a shared field and requests fresh data;
         * the redraw happens asynchronously in generateData.
         */
        private void toggleLines() {
            hasLines = !hasLines;

            queryBpInfoList();
        }

        private void togglePoints() {
            hasPoints = !hasPoints;

            queryBpInfoList();
        }

        private void toggleGradient() {
            hasGradientToTransparent = !hasGradientToTransparent;

            queryBpInfoList();
        }

        /**
         * queryBpInfoList is asynchronous, so the viewport change below happens before new data
         * arrives. generateData's reset() then sets the range back to 0 to 180.
         */
        private void toggleCubic() {
            isCubic = !isCubic;

            queryBpInfoList();

            if (isCubic) {
                // It is good idea to manually set a little higher max viewport for cubic lines because sometimes line
                // go above or below max/min. To do that use Viewport.inset() method and pass negative value as dy
                // parameter or just manually change top and bottom values.
                Viewport tempViewport = new Viewport(chart.getMaximumViewport());

                tempViewport.bottom = -5f;
                tempViewport.top = 105f;
                chart.setMaximumViewport(tempViewport);
                chart.setCurrentViewportWithAnimation(tempViewport);
            } else {
                final Viewport v = new Viewport(chart.getMaximumViewport());
                v.bottom = 0;
                v.top = 100;
                // Set the max viewport once the animation has finished.
                chart.setViewportAnimationListener(new ChartAnimationListener() {

                    @Override
                    public void onAnimationStarted() {
                    }

                    @Override
                    public void onAnimationFinished() {
                        // Clearing the listener afterwards keeps this one-shot callback from
                        // running on later viewport animations.
                        chart.setMaximumViewport(v);
                        chart.setViewportAnimationListener(null);
                    }
                });
                chart.setCurrentViewportWithAnimation(v);
            }

        }

        private void toggleFilled() {
            isFilled = !isFilled;

            queryBpInfoList();
        }

        private void togglePointColor() {
            pointsHaveDifferentColor = !pointsHaveDifferentColor;

            queryBpInfoList();
        }

        private void setCircles() {
            shape = ValueShape.CIRCLE;

            queryBpInfoList();
        }

        private void setSquares() {
            shape = ValueShape.SQUARE;

            queryBpInfoList();
        }

        private void setDiamonds() {
            shape = ValueShape.DIAMOND;

            queryBpInfoList();
        }

        /**
         * Full labels and labels-only-for-selected are kept mutually exclusive; turning on either
         * one turns the other off.
         */
        private void toggleLabels() {
            hasLabels = !hasLabels;

            if (hasLabels) {
                hasLabelForSelected = false;
                chart.setValueSelectionEnabled(hasLabelForSelected);
            }

            queryBpInfoList();
        }

        private void toggleLabelForSelected() {
            hasLabelForSelected = !hasLabelForSelected;

            chart.setValueSelectionEnabled(hasLabelForSelected);

            if (hasLabelForSelected) {
                hasLabels = false;
            }

            queryBpInfoList();
        }

        private void toggleAxes() {
            hasAxes = !hasAxes;

            queryBpInfoList();
        }

        private void toggleAxesNames() {
            hasAxesNames = !hasAxesNames;

            queryBpInfoList();
        }

        /**
         * Gives every point in the current data a random Y target in [0, 100) while keeping its X.
         * It needs data to be non-null and only sets the targets.
         */
        private void prepareDataAnimation() {
            for (Line line : data.getLines()) {
                for (PointValue value : line.getValues()) {
                    // Here I modify target only for Y values but it is OK to modify X targets as well.
                    value.setTarget(value.getX(), (float) Math.random() * 100);
                }
            }
        }

        /**
         * Shows the selected value in a short toast. It is used until generateData installs its
         * own listener.
         */
        private class ValueTouchListener implements LineChartOnValueSelectListener {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                Toast.makeText(getActivity(), "Selected: " + value, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onValueDeselected() {

            }

        }
        private void queryBpInfoList() {
            // The user id comes from the application object, so getActivity() must be attached
            // when this runs.
            String user_Id = ((MyApplication) getActivity().getApplication()).getUserId_2();
            String queryBpListUrl = "https://api.example:8080/ehealth/bp/list";

            JSONObject jo = new JSONObject();//构造一个json对象
            // A JSONException is only printed; the request is still sent with whatever fields were
            // added before the failure.
            try {
                jo.put("userId", user_Id);//往json对象中添加数据
                jo.put("period", "annual");
                jo.put("pageNum", 1);
                jo.put("pageSize", 0);
                jo.put("completeNullDay", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i(TAG, "queryBpListUrl: " + queryBpListUrl);
            Log.i(TAG, "jo.toString() " + jo.toString());
            // The body is sent as a JSON string. On failure nothing happens and the chart keeps
            // its current state.
            OkhttpUtil.okHttpPostJson(queryBpListUrl, jo.toString(), new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    // 对请求失败的处理，如网络中断，连接不到服务器等异常情况
                }

                @Override
                public void onResponse(String s) {
                    // 对请求成功的处理
                    Log.e(TAG, s);
                    com.umeng.socialize.utils.Log.d(s);
                    // Parses the whole response into BloodPressureResponse before grouping.
                    BloodPressureResponse bpResponse = JSON.parseObject(s, BloodPressureResponse.class);
                    // Grouping also draws the chart, since classifyBloodPressureData calls
                    // generateData itself.
                    List<GroupBloodPressure> bloodList = classifyBloodPressureData(bpResponse);

                }

                // 只有网络访问进度时才用到此回调
                @Override
                public void onProgress(float v, long l, long l1) {
                }
            });
        }

        /**
         * Groups readings by calendar day and returns the groups in ascending day order, drawing
         * them as a side effect. Returns null without drawing if the response is null. If the
         * response has no data object, an empty list is drawn.
         */
        private List<GroupBloodPressure> classifyBloodPressureData(BloodPressureResponse response) {

            // Collects each distinct day once, so days with several readings still get a single
            // group.
            Set<String> dateSet = new HashSet<>();
            List<GroupBloodPressure> bloodList = new ArrayList<>();
            // 保存排序后的容器
            Map<String, GroupBloodPressure> map = new TreeMap<String, GroupBloodPressure>(
                    new Comparator<String>() {
                        @Override
                        public int compare(String obj1, String obj2) {
                            // 直接升序排序
                            return obj1.compareTo(obj2);
                        }
                    });
            Log.e(TAG, (response == null) + "");
            List<BloodPressure> bpList = null;
            if (response != null) {
                BloodPressureData dt = response.getData();

                if (dt != null) {
                    bpList = dt.getList();

                    // The list from getData() is iterated directly, so it is expected to be
                    // non-null. Readings with an empty date are skipped here and again in the
                    // second pass.
                    for (BloodPressure bp : bpList) {
                        String datetime = bp.getRecordDate();
                        if (TextUtils.isEmpty(datetime)) {
                            continue;
                        }
                        // The first 10 characters form the day key. Zero-padded yyyy-MM-dd strings
                        // sort lexicographically in date order, so the TreeMap's string order is
                        // chronological.
                        String day = datetime.substring(0, 10);
                        dateSet.add(day);
                    }
                    // Creates an empty group for each day before any reading is added, so the
                    // second pass can append without checking for a missing list.
                    for (String d : dateSet) {
                        GroupBloodPressure gp = new GroupBloodPressure();
                        List<BloodPressure> bps = new ArrayList<>();
                        gp.setBloodPressures(bps);
                        map.put(d, gp);
                        Log.e(TAG + "_dateSet", d);
                    }

                    // Appends readings in response order, so the readings within a day keep the
                    // server's order, and that order sets their X positions.
                    for (BloodPressure bp : bpList) {
                        String datetime = bp.getRecordDate();
                        if (TextUtils.isEmpty(datetime)) {
                            continue;
                        }
                        String day = datetime.substring(0, 10);

                        // Every key computed here was added in the first pass from the same list
                        // with the same skip rule, so this check always passes.
                        if (map.containsKey(day)) {
                            Log.e(TAG + "_dt", day);
                            map.get(day).getBloodPressures().add(bp);
                        }


                    }

                }
                // 迭代 显示排序后的结果
                Iterator iter = map.entrySet().iterator();
                // The TreeMap iterates in ascending key order, which turns bloodList into
                // chronologically ordered day groups.
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    System.out.println("Key = " + key + ", Value = " + val);
                    bloodList.add((GroupBloodPressure) val);
                    Log.e(TAG, key + "");
                }

            } else {
                //如果返回的数据为空
                return null;
            }

            List<GroupBloodPressure> random = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                GroupBloodPressure g = new GroupBloodPressure();
                List<BloodPressure> bpss = new ArrayList<>();
                if (1 != i) {
                    int count = new Random().nextInt(4) + 1;
                    for (int a = 0; a < count; a++) {
                        bpss.add(new BloodPressure("备注" + a, new Random().nextInt(30) + 45, "2018-06-0" + (i + 1),
                                new Random().nextInt(50) + 80, "5f6376f3-1e0e-46ff-8d76-2153ea7ea5f3", "0b9ccb15-9082-480c-87f5-e6cc7a5d98be",
                                new Random().nextInt(35) + 130, "2018-06-0" + (i + 1), i));
                    }
                }
                g.setBloodPressures(bpss);
                random.add(g);

            }

            // The chart is drawn from bloodList, which is also what the caller receives.
            generateData(bloodList);

            return bloodList;
        }
        /**
         * Builds the popup and its text view only once; later calls return immediately.
         */
        private void initNormalPopupIfNeed() {
            if (mNormalPopup == null) {
                mNormalPopup = new QMUIPopup(getContext(), 2);
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1.0f);
                final int p = QMUIDisplayHelper.dp2px(getContext(), 20);
                textView.setPadding(p, p, p, p);
                // The text is set only here, when the popup is first built, so every selection
                // shows the same text.
                textView.setText("日期：2018-06-06\n收缩压：000\n舒张压：000\n心率：000");
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));

                mNormalPopup.setContentView(textView);
                // The dismiss listener does nothing; the popup is kept for reuse.
                mNormalPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        }


    }


}
