/*
 * Drives the home screen of a blood-pressure app: the latest reading, two scrollable line charts
 * of past pressure and heart rate, weekly-report pie rings, local weather and a product-series
 * strip. init runs once the activity exists, binds the BLE service and, when online, fires
 * independent OkGo requests whose callbacks fill the views after checking isVisible. A receiver
 * registered only while resumed takes measurements from the service, shows them and opens a dialog
 * that posts the reading with chosen labels. Chart building shares point lists and Line fields, so
 * genData, supplementWarningLine and configLineChart must run before the axis and viewport
 * helpers. Download callbacks drive an update notification.
 */
package com.ixnofen.bpbuddy.ui;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.ixnofen.bpbuddy.BziUitils.BleFunctionBzi;
import com.ixnofen.bpbuddy.ClientManager;
import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.mode.BleDeviceInfo;
import com.ixnofen.bpbuddy.mode.BpInfoMode;
import com.ixnofen.bpbuddy.service.BleService;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prilavo.kiwi_common.base.BaseFragment;
import com.ixnofen.bpbuddy.jsonParse.method.BpJsonPrase;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_common.common.OnItemClickListener;
import com.prilavo.kiwi_common.common.OnLocationListener;
import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import com.prilavo.kiwi_common.common.WorkUtil;
import com.prilavo.kiwi_common.entity.BPDataRemark;
import com.prilavo.kiwi_common.entity.BPLevelRate;
import com.prilavo.kiwi_common.entity.BPRemarkListData;
import com.ixnofen.bpbuddy.jsonParse.mode.JpShowBpList;
import com.prilavo.kiwi_common.entity.MyTimeMode;
import com.prilavo.kiwi_common.entity.RecentRecord;
import com.prilavo.kiwi_common.entity.RecentReport;
import com.prilavo.kiwi_common.entity.SeriesProduct;
import com.prilavo.kiwi_common.entity.Weather;
import com.prilavo.kiwi_common.entity.request.AddBPRequest;
import com.prilavo.kiwi_common.entity.request.MessageUnReadRequest;
import com.prilavo.kiwi_common.entity.request.RecentDataRequest;
import com.prilavo.kiwi_common.entity.request.SeriesListRequest;
import com.prilavo.kiwi_common.entity.request.WeatherStationCodeRequest;
import com.prilavo.kiwi_common.entity.request.WeatherStationNameRequest;
import com.prilavo.kiwi_common.entity.response.BPRemarkListResponse;
import com.prilavo.kiwi_common.entity.response.BloodPressureReponse;
import com.prilavo.kiwi_common.entity.response.MessageUnreadCountResponse;
import com.prilavo.kiwi_common.entity.response.RecentDataResponse;
import com.prilavo.kiwi_common.entity.response.SeriesProductResponse;
import com.prilavo.kiwi_common.entity.response.VersionUpdateResponse;
import com.prilavo.kiwi_common.entity.response.WeatherResponse;
import com.prilavo.kiwi_common.util.ApkUtil;
import com.prilavo.kiwi_common.util.BtUtlis;
import com.prilavo.kiwi_common.util.DateUtils;
import com.prilavo.kiwi_common.util.FileUtil;
import com.prilavo.kiwi_common.util.LanguageUtil;
import com.prilavo.kiwi_common.util.LogUtlis;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.ixnofen.bpbuddy.utils.PhoneUtils;
import ixnofen.com.utils.SystemUtils;
import com.prilavo.kiwi_common.widget.MarqueeTextView;
import com.prilavo.kiwi_common.widget.NestedRecyclerView;
import com.prilavo.kiwi_core.ui.account.AddFeedbackFragment;
import com.prilavo.kiwi_core.ui.main.MessageFragment;
import com.prilavo.kiwi_core.ui.main.ProductSeriesDetailFragment;
import com.prilavo.kiwi_core.ui.main.ProductSeriesFragment;
import com.prilavo.kiwi_core.ui.main.ReportListFragment;
import com.prilavo.kiwi_core.ui.main.WeatherCityActivity;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tencent.smtt.sdk.WebView;
import com.vondear.rxtool.view.RxToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.WordUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.QBadgeView;

/**
 * Registered with ARouter under the home route; the fragment is also the location callback target
 * for LocationListener and the click target for its product-series adapter and the remark dialog's
 * adapters.
 */
@Route(path = "/main/home")
public class HomeFragment extends BaseFragment implements OnLocationListener, OnItemClickListener {

    /**
     * Log tag used by Log.i and Logger.log calls throughout, prefixed with bp- so these lines can
     * be filtered together.
     */
    private static final String TAG = "bp-" + HomeFragment.class.getSimpleName();

    /**
     * Replaced by configLocation on every call, stopped by onReceiveLocation once a fix carries a
     * city, and stopped again in onDestroyView if still running; stays null until location
     * permission has been granted and configLocation has run.
     */
    public LocationClient locationClient = null;
    /**
     * Holds the listener registered on locationClient so onReceiveLocation can unregister exactly
     * that instance before stopping the client.
     */
    private LocationListener locationListener = null;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: the weather
     * picker returns a station name and code, the Bluetooth match screen a chosen device name or a
     * feedback flag.
     */
    private final int REQUEST_WEATHER_CITY = 0x1001;
    private final int REQUEST_BLUETOOTH_MATCH = 0x1002;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * init runs here rather than in onCreateView so that getBaseActivity is available for system
     * services, service binding and the first network requests.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Refreshes the device title from stored state each time the screen returns, and registers the
     * GATT receiver; onPause unregisters it, so measurement broadcasts are only handled while the
     * fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        setBluetoothDeviceTitle();
        getBaseActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * The unregister pairs with the register in onResume; calling unregisterReceiver without a
     * matching register would throw. Stopping the client search also ends any BLE scan started
     * from onActivityResult when the screen leaves.
     */
    @Override
    public void onPause() {
        super.onPause();
        getBaseActivity().unregisterReceiver(mGattUpdateReceiver);
        ClientManager.getClient().stopSearch();
    }

    /**
     * Values read by BaseFragment: this fragment reports index 0 and marks itself as a main
     * screen.
     */
    @Override
    public int index() {
        return 0;
    }

    @Override
    public boolean isMain() {
        return true;
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Stops location updates and cancels the OkGo requests tagged with this fragment before the
     * views are unbound, so cancelled callbacks never reach views; callbacks that still arrive
     * check isVisible before touching the layout.
     */
    @Override
    public void onDestroyView() {
        if ((locationClient != null) && locationClient.isStarted()) {
            locationClient.stop();
        }
        // Only requests created with tag(this) inside the fragment's own methods match this tag;
        // requests tagged inside an anonymous listener carry that listener as their tag instead.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Unbinds the BLE service bound in init. Because init also started it with startService,
     * unbinding alone leaves the service running under the platform's started-service rules.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getBaseActivity().unbindService(mServiceConnection);
    }

    /**
     * Handles the nine clickable views listed in the annotation; every one first requires a
     * network connection, and without it only a toast appears and nothing opens.
     */
    @OnClick({R.id.home_weather_city, R.id
            .home_bp_diastolic_value, R.id.home_bp_systolic_value, R.id.home_bp_heart_rate_value, R.id
            .chart_empty_add, R.id.bluetooth_device_title, R.id.data_report_period, R.id.home_product_series_all, R
            .id.home_health_chart_title})
    public void onViewClicked(View view) {
        if (!QMUIDisplayHelper.hasInternet(getBaseActivity())) {
            RxToast.normal(getString(R.string.tip_network_lost));
            return;
        }
        BaseFragment baseFragment = null;
        switch (view.getId()) {
            case R.id.chart_empty_add:
                baseFragment = new AddDataFragment();
                break;
            case R.id.home_bp_diastolic_value:
            case R.id.home_bp_systolic_value:
            case R.id.home_bp_heart_rate_value:
                baseFragment = new AddDataFragment();
                break;
            case R.id.home_weather_city:
                // locationCity is null until a location fix with a city arrives, so the picker may
                // be opened with a null stationName extra.
                Logger.d("locationCity:" + locationCity);
                Intent intent = new Intent(getBaseActivity(), WeatherCityActivity.class);
                // The picker receives the city without its localized suffix, as stored by
                // onReceiveLocation, and returns its choice to onActivityResult under
                // REQUEST_WEATHER_CITY.
                intent.putExtra("stationName", locationCity);
                startActivityForResult(intent, REQUEST_WEATHER_CITY);
                break;
            case R.id.bluetooth_device_title:
                // Three outcomes: no BLE support shows a toast, Bluetooth switched off shows a
                // dialog leading to system settings, and otherwise the match screen opens for a
                // result handled in onActivityResult.
                if (BtUtlis.blueSupport(getBaseActivity())) {
                    /**
                     * 判断当前手机设备是否支持BLE 低功耗蓝牙
                     */
                    if (BtUtlis.blueFourIsOpen(getBaseActivity())) {
                        /**
                         * 判断手机蓝牙功能是否打开，没有打开则弹出对话框以获取打开手机蓝牙权限
                         */
                        Intent bluetoothIntent = new Intent(getBaseActivity(),BluetoothMatchActivity.class);
                        // connectState is the Boolean kept up to date by the connected and
                        // disconnected broadcasts through showSuccessConnectTitle and
                        // showDissConnectTitle; it starts false.
                        bluetoothIntent.putExtra("connectState",connectState);
                        startActivityForResult(bluetoothIntent, REQUEST_BLUETOOTH_MATCH);
                    } else {
                        displayBluetoothDialog(getBaseActivity());
                    }
                } else {
                    RxToast.normal(getString(R.string.ble_four_not_support_toast));
                }
                break;

            case R.id.data_report_period:
                ReportListFragment reportFragment = new ReportListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("reportType", "w");
                reportFragment.setArguments(bundle);
                baseFragment = reportFragment;
                break;
            case R.id.home_product_series_all:
                baseFragment = new ProductSeriesFragment();
                break;
            case R.id.home_health_chart_title:
                break;
            // Every id named in the annotation has its own case above, so this branch is only
            // reached if a new id is added to the annotation without a case.
            default:
                baseFragment = new HomeFragment();
                break;
        }
        // The weather, Bluetooth and chart-title cases leave baseFragment null, so only the
        // add-data, report, product-series and default cases push a fragment.
        if (baseFragment != null) {
            startFragment(baseFragment, true);
        }
    }

    /**
     * Called through LocationListener for each fix; with the 3000 ms scan span set in
     * configLocation it keeps arriving until a fix carries a city name.
     */
    @Override
    public void onReceiveLocation(LocationClient locationClient, BDLocation location) {
        if (location == null) {
            return;
        }
        // A non-empty city is the only stop condition: the listener is unregistered and the client
        // stopped, so each configLocation run leads to at most one weather lookup from here.
        if (!TextUtils.isEmpty(location.getCity())) {
            //定位成功返回，可以停止定位
            if (locationClient != null) {
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.stop();
            }
            // Strips the localized city suffix for display and for the weather picker's extra,
            // while queryWeather below still receives the full city name, suffix included.
            locationCity = location.getCity().contains(getString(R.string.common_city)) ? location.getCity().replace
                    (getString(R.string.common_city), "") : location.getCity();
            queryWeather(location.getCity(), false);
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        float radius = location.getRadius();
        String coorType = location.getCoorType();
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nlocType : ");// 定位类型
        sb.append(location.getLocType());
        sb.append("\nlocType description : ");// *****对应的定位类型说明*****
        sb.append(location.getLocTypeDescription());
        sb.append("\nlatitude : ");// 纬度
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");// 经度
        sb.append(location.getLongitude());
        sb.append("\nradius : ");// 半径
        sb.append(location.getRadius());
        sb.append("\nCountryCode : ");// 国家码
        sb.append(location.getCountryCode());
        sb.append("\nCountry : ");// 国家名称
        sb.append(location.getCountry());
        sb.append("\ncitycode : ");// 城市编码
        sb.append(location.getCityCode());
        sb.append("\ncity : ");// 城市
        sb.append(location.getCity());
        sb.append("\nDistrict : ");// 区
        sb.append(location.getDistrict());
        sb.append("\nStreet : ");// 街道
        sb.append(location.getStreet());
        sb.append("\naddr : ");// 地址信息
        sb.append(location.getAddrStr());
        sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
        sb.append(location.getUserIndoorState());
        sb.append("\nDirection(not all devices have value): ");
        sb.append(location.getDirection());// 方向
        sb.append("\nlocationdescribe: ");
        sb.append(location.getLocationDescribe());// 位置语义化信息
        sb.append("\nPoi: ");// POI信息
        if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
            for (int i = 0; i < location.getPoiList().size(); i++) {
                Poi poi = location.getPoiList().get(i);
                sb.append(poi.getName() + ";");
            }
        }
        if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());// 速度 单位：km/h
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());// 卫星数目
            sb.append("\nheight : ");
            sb.append(location.getAltitude());// 海拔高度 单位：米
            sb.append("\ngps status : ");
            sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
            sb.append("\ndescribe : ");
            sb.append("gps定位成功");
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
            if (location.hasAltitude()) {// *****如果有海拔高度*****
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
            }
            sb.append("\noperationers : ");// 运营商信息
            sb.append(location.getOperators());
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            sb.append("\ndescribe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append("\ndescribe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
    }

    /**
     * Clicks from three adapters arrive here and are told apart by the RecyclerView id each
     * adapter was created with; the two ids of the remark dialog's grids are accepted but do
     * nothing.
     */
    @Override
    public void onItemViewClick(int adapterViewId, View view, int position) {
        switch (adapterViewId) {
            case R.id.add_data_feeling:

                break;
            case R.id.add_data_remarks:

                break;
            case R.id.home_product_series_list:
                SeriesProduct seriesProduct = homeProductSeriesAdapter.getItem(position);
                // Chosen by the item's package name: installed and not this app opens that app;
                // not installed with a name, or equal to this app's own package, opens the series
                // detail page with seriesId; an empty name falls through to the not-exist toast.
                if (ApkUtil.isInstalled(getBaseActivity(), seriesProduct.getPackageName()) && !getBaseActivity()
                        .getPackageName().equals(seriesProduct.getPackageName())) {
                    ApkUtil.open(getBaseActivity(), seriesProduct.getPackageName());
                } else if (!ApkUtil.isInstalled(getBaseActivity(), seriesProduct.getPackageName()) && !TextUtils
                        .isEmpty(seriesProduct.getPackageName()) || getBaseActivity().getPackageName().equals
                        (seriesProduct.getPackageName())) {
                    ProductSeriesDetailFragment productSeriesDetailFragment = new ProductSeriesDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("seriesId", seriesProduct.getId());
                    productSeriesDetailFragment.setArguments(bundle);
                    startFragment(productSeriesDetailFragment, true);
                } else {
                    // Reaching this branch with a non-empty name would need the package to be both
                    // installed and this app's own, which the branch above already takes, so in
                    // practice only an empty name gets here.
                    if (TextUtils.isEmpty(seriesProduct.getPackageName())) {
                        RxToast.normal(getString(R.string.series_product_not_exist));
                    }
                }
                break;
            default:

        }
    }

    @Override
    public void onItemViewLongClick(int adapterViewId, View view, int position) {
    }

    /**
     * Shows an ongoing indeterminate notification for the update download; notificationBuilder and
     * notificationManager are inherited and prepared by buildNotification, which checkVersion
     * calls before any download can start.
     */
    @Override
    public void taskStart(@NonNull DownloadTask task) {
        super.taskStart(task);
        RxToast.normal(getString(R.string.tip_download_start));
        notificationBuilder.setTicker(getString(R.string.tip_download_start));
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setContentTitle(getString(R.string.tip_downloading) + "·" + getString(R.string
                .app_kiwi_name));
        notificationBuilder.setContentText(getString(R.string.tip_downloading));
        notificationBuilder.setProgress(0, 0, true);
        // cancelAll clears every notification posted through this manager before the new one is
        // posted under the task's id, which the later progress updates reuse.
        notificationManager.cancelAll();
        notificationManager.notify(task.getId(), notificationBuilder.build());
    }

    /**
     * This override and the four after it only delegate to the superclass and add no behavior of
     * their own here.
     */
    @Override
    public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {
        super.connectTrialStart(task, requestHeaderFields);
    }

    @Override
    public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>>
            responseHeaderFields) {
        super.connectTrialEnd(task, responseCode, responseHeaderFields);
    }

    @Override
    public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {
        super.downloadFromBreakpoint(task, info);
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>>
            requestHeaderFields) {
        super.connectStart(task, blockIndex, requestHeaderFields);
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String,
            List<String>> responseHeaderFields) {
        super.connectEnd(task, blockIndex, responseCode, responseHeaderFields);
    }

    @Override
    public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {
        super.fetchStart(task, blockIndex, contentLength);
    }

    /**
     * Runs for each fetched chunk; the log line reads the file size from disk on every call, and
     * the notification text is rebuilt from the task's breakpoint info.
     */
    @Override
    public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
        Logger.d("taskId:" + task.getId() + "_" + task.getFilename() + "_fetchProgress_blockCount:" + task.getInfo()
                .getBlockCount() + ",blockIndex:" + blockIndex + ",increaseBytes:" + increaseBytes + ",fileSize:" +
                FileUtil.getFileOrDirSize(task.getFile()) + ",TotalOffset:" + task.getInfo().getTotalOffset() +
                ",TotalLength:" + task.getInfo().getTotalLength() + "_taskStatus:" + StatusUtil.getStatus(task));
        // Integer division by 1048576 gives whole megabytes, so 5767168 of 10485760 bytes shows
        // 5MB/10MB; the bar itself stays indeterminate until taskEnd.
        notificationBuilder.setContentText(task.getInfo().getTotalOffset() / 1048576L + "MB/" + task.getInfo()
                .getTotalLength() / 1048576L + "MB");
        notificationBuilder.setProgress(0, 0, true);
        notificationManager.notify(task.getId(), notificationBuilder.build());
        if (StatusUtil.Status.COMPLETED == StatusUtil.getStatus(task)) {
            Logger.i("StatusUtil.Status.COMPLETED");
        }
    }

    @Override
    public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {
        Logger.i("taskId:" + task.getId() + "_" + task.getFilename() + "_fetchEnd_,contentLength:" + contentLength +
                ",fileSize:" + FileUtil.getFileOrDirSize(task.getFile()) + ",TotalOffset:" + task.getInfo()
                .getTotalOffset() + ",TotalLength:" + task.getInfo().getTotalLength() + "_taskStatus:" + StatusUtil
                .getStatus(task));
    }

    /**
     * Success requires all three checks: the offset has reached the total length, StatusUtil
     * reports the task completed and the cause is COMPLETED; any other combination, including
     * cancel or error, takes the failure branch.
     */
    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        super.taskEnd(task, cause, realCause);
        Logger.d("taskId:" + task.getId() + "_" + task.getFilename() + "_taskEnd_" + cause.name() + (realCause ==
                null ? "" : realCause.toString()) + ",fileSize:" + FileUtil.getFileOrDirSize(task.getFile()) +
                ",TotalOffset:" + task.getInfo().getTotalOffset() + ",TotalLength:" + task.getInfo().getTotalLength()
                + "_taskStatus:" + StatusUtil.getStatus(task));
        if (task.getInfo().getTotalOffset() >= task.getInfo().getTotalLength() && StatusUtil.isCompleted(task) &&
                EndCause.COMPLETED == cause) {
            notificationBuilder.setOngoing(false);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setTicker("taskEnd ");
            notificationBuilder.setProgress(1, 1, false);
            // The install intent is attached only when ApkUtil returns one; without it the
            // finished notification keeps the downloading title from taskStart and the last
            // megabyte text from fetchProgress.
            PendingIntent pendingIntent = ApkUtil.pendingIntent(getBaseActivity(), task.getFile());
            if (pendingIntent != null) {
                notificationBuilder.setContentTitle(getBaseActivity().getString(R.string.tip_download_done) + "·" +
                        getString(R.string.app_kiwi_name));
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setContentText(getBaseActivity().getString(R.string.install_after_downloaded));
            }
            // The progress notification under the task id is removed and the result posted under
            // the id plus 100, e.g. task 3 ends as notification 103, so the result is a separate
            // notification from the progress one.
            notificationManager.cancel(task.getId());
            notificationManager.notify(task.getId() + 100, notificationBuilder.build());
            // Automatic installation only starts while the fragment is visible; otherwise only the
            // finished notification remains for the user to act on.
            if (isVisible()) {
                RxToast.normal(getBaseActivity().getString(R.string.tip_install_update_start));
                Logger.d(getBaseActivity().getString(R.string.tip_install_update_start));
                ApkUtil.install(getBaseActivity(), task.getFile());
            }
        } else {
            // Failure path: the progress entry is replaced by a non-ongoing failure notice under
            // the same id plus 100 offset, and a toast is shown whether or not the fragment is
            // visible.
            notificationBuilder.setOngoing(false);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setTicker("taskEnd " + task.getFilename());
            notificationBuilder.setContentText(getBaseActivity().getString(R.string.tip_download_failure));
            notificationBuilder.setProgress(1, 1, false);
            notificationManager.cancel(task.getId());
            notificationManager.notify(task.getId() + 100, notificationBuilder.build());
            RxToast.normal(getBaseActivity().getString(R.string.tip_download_failure));
            Logger.e(getBaseActivity().getString(R.string.tip_download_failure));
        }
    }

    /**
     * ----------non public methods----------
     */

    private void init() {
        // setView must run first because it creates homeProductSeriesAdapter and the top-bar
        // button that healthSeries and queryUnReadMessageCount later use.
        setView();
        // Both line charts share one touch listener so that mostly horizontal drags scroll the
        // chart instead of the outer NestedScrollView.
        chartBloodPressure.setOnTouchListener(touchListener);
        heartRateLcv.setOnTouchListener(touchListener);
        mBluetoothManager = (BluetoothManager) getBaseActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // initAppDir may ask for storage permission; its grant arrives in onPermissionsGranted
        // under code 5001.
        initAppDir();
        // BIND_AUTO_CREATE creates the service if needed, but bleService is only assigned later in
        // mServiceConnection.onServiceConnected, so it is still null when init finishes and the
        // title methods treat that as not connected.
        if (getBaseActivity().bindService(new Intent(getBaseActivity(), BleService.class), mServiceConnection, Context.BIND_AUTO_CREATE)) {
            Log.i(TAG, "绑定服务成功");
            Intent gattServiceIntent = new Intent(getBaseActivity(), BleService.class);
            getBaseActivity().startService(gattServiceIntent);
        } else {
            Log.i(TAG, "绑定服务失败");
        }
        // Offline start: the city shows a placeholder, the empty chart panel and grey no-data
        // rings are drawn, and none of the network loaders run.
        if (!QMUIDisplayHelper.hasInternet(getBaseActivity())) {
            RxToast.normal(getString(R.string.tip_network_lost));
            homeWeatherCity.setText(getString(R.string.tip_in_location));
            chartEmpty.setVisibility(View.VISIBLE);
            toggleEmptyView(true);
            dataReport(null);
        } else {
            chartEmpty.setVisibility(View.GONE);
            this.homeGroupProductSeries.setVisibility(View.VISIBLE);
            locationCity();
            latestHealthData();
            healthTrendChart();
            healthSeries();
            checkVersion();
            queryUnReadMessageCount();
        }
    }

    /**
     * Unit labels come from LocalStorage, with unitBp falling back to the mmHg string, so the
     * captions match the unit that later values are converted to.
     */
    private void setView() {
        this.homeTopbar.setBackgroundDividerEnabled(false);
        this.homeTopbar.setTitle(getString(R.string.app_kiwi_name)).setTextColor(getResources().getColor(R.color
                .text_color_white));
        // rightButton is kept as a field because queryUnReadMessageCount attaches the unread badge
        // to it.
        rightButton = this.homeTopbar.addRightImageButton(R.mipmap.icon_notification_white, R.id.home_notification);
        rightButton.setOnClickListener(new RightButtonOnClickListener());
        this.homeBpSystolicUnit.setText(LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
        this.homeBpDiastolicUnit.setText(LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
        this.homeBpHeartRateUnit.setText(LocalStorage.get("unitHeartRate", getString(R.string.unit_heart_rate)));
        this.chartRemarkBp.setText(getString(R.string.account_bp) + "(" + LocalStorage.get("unitBp", getString(R.string
                .unit_bp_mmhg)) + ")");
        this.chartRemarkSystolic.setText(getString(R.string.bp_systolic) + "(" + LocalStorage.get("unitBp", getString
                (R.string.unit_bp_mmhg)) + ")");
        this.chartRemarkDiastolic.setText(getString(R.string.bp_diastolic) + "(" + LocalStorage.get("unitBp",
                getString(R.string.unit_bp_mmhg)) + ")");
        // The adapter is given the list's own view id so onItemViewClick can tell its clicks apart
        // from those of the remark dialog's grids.
        homeProductSeriesAdapter = new HomeProductSeriesAdapter(homeProductSeriesList.getId(), getBaseActivity(),
                this);
        homeProductSeriesList.setAdapter(homeProductSeriesAdapter);
        this.homeGroupWeather.setVisibility(View.VISIBLE);
        this.homeWeatherGreeting.setText(WorkUtil.greetingWord(getBaseActivity()));
    }

    /**
     * One stored device name is always drawn as connected with its display name, without asking
     * bleService; any other value, including an empty one, goes through showConnect, which does
     * ask it.
     */
    private void setBluetoothDeviceTitle() {
        String currentChooseDevice = LocalStorage.get("currentChooseDevice", "");
        //欧姆龙U32K设备连接成功判断
        if (ObjectUtils.isNotEmpty(currentChooseDevice)){
            if (currentChooseDevice.equals("BLEsmart_0000033BE")){
                this.bluetoothDeviceTitle.setText(BleFunctionBzi.getBleShowDeviceByCurrentChoose());
                this.bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                setBluetoothDeviceTitleDrawableConnect();
            }else {
                //其他的设备展示
                showConnect();
            }
        }else {
            showConnect();
        }
    }

    /**
     * Three states: no stored display name shows the pairing prompt; a name with a connected
     * bleService shows the name and a do-not-switch note; otherwise a not-connected hint. A null
     * bleService, as right after init, counts as not connected.
     */
    private void showConnect() {
        String showName = BleFunctionBzi.getBleShowDeviceByCurrentChoose();
        if (ObjectUtils.isEmpty(showName)) {
            this.bluetoothDeviceTitle.setText(getString(R.string.title_device_match));
            this.bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.text_color_gray_more));
            setBluetoothDeviceTitleDrawableUnConnect();
        } else {
            if (ObjectUtils.isNotNull(bleService) && bleService.getConnectState()) {
                showName = showName + " " + getString(R.string.testing_not_switch_page);
                this.bluetoothDeviceTitle.setText(showName);
                this.bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                setBluetoothDeviceTitleDrawableConnect();
            } else {
                this.bluetoothDeviceTitle.setText(getString(R.string.tip_bluetoth_match_not_connect_reboot));
                this.bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.text_color_gray_more));
                setBluetoothDeviceTitleDrawableUnConnect();
            }
        }
    }

    /**
     * compoundDrawableBounds is inherited; it receives 15 and 15 as its size arguments, and the
     * gap between icon and text is 5 dp converted to pixels for the device.
     */
    private void setBluetoothDeviceTitleDrawableConnect() {
        Drawable drawable = compoundDrawableBounds(getBaseActivity(), R.mipmap.icon_bluetooth_connected, 15, 15);
        this.bluetoothDeviceTitle.setCompoundDrawables(drawable, null, null, null);
        this.bluetoothDeviceTitle.setCompoundDrawablePadding(QMUIDisplayHelper.dp2px(getBaseActivity(), 5));
    }

    /**
     * Same layout as the connected variant, only the icon differs, so the text never shifts when
     * the state changes.
     */
    private void setBluetoothDeviceTitleDrawableUnConnect() {
        Drawable drawable = compoundDrawableBounds(getBaseActivity(), R.mipmap.icon_bluetooth_unconnected, 15,
                15);
        this.bluetoothDeviceTitle.setCompoundDrawables(drawable, null, null, null);
        this.bluetoothDeviceTitle.setCompoundDrawablePadding(QMUIDisplayHelper.dp2px(getBaseActivity(), 5));
    }

    /**
     * Used while a scan runs and when the service is bound but not yet connected.
     */
    private void setBluetoothDeviceTitleDrawableConnecting() {
        Drawable drawable = compoundDrawableBounds(getBaseActivity(), R.mipmap.icon_bluetooth_connecting, 15, 15);
        this.bluetoothDeviceTitle.setCompoundDrawables(drawable, null, null, null);
        this.bluetoothDeviceTitle.setCompoundDrawablePadding(QMUIDisplayHelper.dp2px(getBaseActivity(), 5));
    }

    /**
     * Location starts only when all seven permissions are held; otherwise a rationale is shown and
     * the result comes back under code 5004 to onPermissionsGranted, which calls this method
     * again.
     */
    private void locationCity() {
        if (EasyPermissions.hasPermissions(getBaseActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
                .permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest
                        .permission.READ_PHONE_STATE)) {
            configLocation();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string
                    .tip_permission_request_setting_before) + getString(R.string.tip_permission_request_location),
                    5004, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                            .ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                            .ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * dataReport(null) first draws the grey no-data rings so the report card has content while the
     * request is pending; a successful reply with a report replaces them.
     */
    private void latestHealthData() {
        dataReport(null);
        RecentDataRequest recentDataRequest = new RecentDataRequest();
        // userId falls back to an empty string when none is stored, and the request is sent with
        // it all the same.
        recentDataRequest.setUserId(LocalStorage.get("userId", ""));
        recentDataRequest.setLocale(WorkUtil.languageCountry(getBaseActivity()));
        Logger.d("https://api.bp-service.example/bp/report/recent_data");
        OkGo.<String>post("https://api.bp-service.example/bp/report/recent_data").tag(this).upJson(new Gson().toJson(recentDataRequest)).execute(new
                StringCallback() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                }

                @Override
                public void onSuccess(Response<String> response) {
                    Logger.json(response.body());
                    RecentDataResponse recentDataResponse = new Gson().fromJson(response.body(),
                            RecentDataResponse.class);
                    // Record and report are read before the visibility check; a reply that lands
                    // after the view is gone stops there and draws nothing.
                    if (recentDataResponse.getData() != null) {
                        RecentRecord recentRecord = recentDataResponse.getData().getRecord();
                        RecentReport recentReport = recentDataResponse.getData().getReport();
                        if (!isVisible()) {
                            return;
                        }
                        // A record only counts when its id is non-empty; otherwise the three
                        // tiles, which open AddDataFragment when tapped, show a grey plus sign.
                        if (recentRecord != null && !TextUtils.isEmpty(recentRecord.getId())) {
                            float diastolic = recentRecord.getDiastolicPressure();
                            float systolic = recentRecord.getSystolicPressure();
                            float heartRate = recentRecord.getHeartRate();

                            // unitValueTransform is called with the stored unit first and mmHg
                            // last, the order genData and supplementWarningLine also use, so the
                            // tiles follow the unitBp setting; heart rate is shown unchanged.
                            Float diastolicValue = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp",
                                    getString(R.string.unit_bp_mmhg)), Float.valueOf(diastolic), getString(R.string
                                    .unit_bp_mmhg));
                            Float systolicValue = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp",
                                    getString(R.string.unit_bp_mmhg)), Float.valueOf(systolic), getString(R.string
                                    .unit_bp_mmhg));
                            Float heartRateValue = heartRate;

                            Logger.d(recentRecord.getDiastolicPressure() + "," + recentRecord.getSystolicPressure()
                                    + "," + recentRecord.getHeartRate());

                            homeBpDiastolicValue.setText(WorkUtil.formatDecimal(String.valueOf(diastolicValue)));
                            homeBpSystolicValue.setText(WorkUtil.formatDecimal(String.valueOf(systolicValue)));
                            homeBpHeartRateValue.setText(WorkUtil.formatDecimal(String.valueOf(heartRateValue)));

                            // Colours use the raw server values, not the converted ones: diastolic
                            // 90 and above red, 60 up to 90 green, below 60 blue; systolic cuts at
                            // 140 and 90; heart rate above 100 red. E.g. 135/85 is green twice,
                            // 142/92 red twice, and heart rate exactly 100 stays green.
                            if (90 <= diastolic) {
                                homeBpDiastolicValue.setTextColor(getResources().getColor(R.color.text_color_red));
                            } else if (60 <= diastolic) {
                                homeBpDiastolicValue.setTextColor(getResources().getColor(R.color.text_color_green));
                            } else {
                                homeBpDiastolicValue.setTextColor(getResources().getColor(R.color.text_color_blue));
                            }

                            if (140 <= systolic) {
                                homeBpSystolicValue.setTextColor(getResources().getColor(R.color.text_color_red));
                            } else if (90 <= systolic) {
                                homeBpSystolicValue.setTextColor(getResources().getColor(R.color.text_color_green));
                            } else {
                                homeBpSystolicValue.setTextColor(getResources().getColor(R.color.text_color_blue));
                            }

                            if (100 < heartRate) {
                                homeBpHeartRateValue.setTextColor(getResources().getColor(R.color.text_color_red));
                            } else if (60 <= heartRate) {
                                homeBpHeartRateValue.setTextColor(getResources().getColor(R.color.text_color_green));
                            } else {
                                homeBpHeartRateValue.setTextColor(getResources().getColor(R.color.text_color_blue));
                            }

                        } else {
                            // The plus sign, in grey, is also what a user sees until a first
                            // record has been saved.
                            homeBpDiastolicValue.setText("+");
                            homeBpDiastolicValue.setTextColor(getResources().getColor(R.color.text_color_gray_more));
                            homeBpSystolicValue.setText("+");
                            homeBpSystolicValue.setTextColor(getResources().getColor(R.color.text_color_gray_more));
                            homeBpHeartRateValue.setText("+");
                            homeBpHeartRateValue.setTextColor(getResources().getColor(R.color.text_color_gray_more));
                        }

                        // A report needs a non-empty id to be drawn; anything else resets the
                        // rings to the no-data state.
                        if (recentReport != null && !TextUtils.isEmpty(recentReport.getId())) {
                            dataReport(recentReport);
                        } else {
                            dataReport(null);
                        }
                    }
                }

                // A failed request leaves the tiles as they were but resets the rings to no data;
                // dataReport itself returns early if the view is no longer visible.
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    dataReport(null);
                    Logger.d(response.getRawResponse());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }

        );
    }

    /**
     * Loads the record list and rebuilds both line charts; the blood-pressure chart is hidden
     * first and made visible again only through toggleEmptyView.
     */
    private void healthTrendChart() {
        // INVISIBLE rather than GONE keeps the chart's space in the layout, so the page does not
        // jump when the data arrives.
        chartBloodPressure.setVisibility(View.INVISIBLE);
        String url = "https://api.bp-service.example/" + getBaseApplication().getAppType() + "/list";
        JSONObject paraObj = new JSONObject();
        try {
            paraObj.put("userId", LocalStorage.get("userId", ""));
            paraObj.put("period", "all");
            paraObj.put("pageNum", 1);
            paraObj.put("pageSize", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("queryBpInfoList url=" + url);
        Logger.d("queryBpInfoList paras=" + paraObj.toString());

        OkGo.<String>post(url).tag(this).upJson(paraObj.toString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Logger.json(response.body());

                // The reply is unpacked into a map; only a result of success with a businessData
                // entry leads to drawing, and any other reply leaves the blood-pressure chart
                // hidden.
                Map<String, String> reportInfoMap = ReceiveRequestOp.commonQueryData(response.body(), null, null);

                if (reportInfoMap.get("result").equals("success")) {

                    if (reportInfoMap.containsKey("businessData")) {
                        try {
                            // The visibility check sits inside the try so a reply arriving after
                            // the view is gone returns before any chart field is touched.
                            if (!isVisible()){
                                return;
                            }

                            JSONObject businessDataJsonObject = new JSONObject(reportInfoMap.get("businessData"));
                            String bpJsonData = businessDataJsonObject.optString("list");

                            //最大值 showMax的处理
                            String queryBpInfoMaxSystolic = businessDataJsonObject.optString("maxSystolicPressure");
                            String queryBpInfoMaxDiastolic = businessDataJsonObject.optString("maxDiastolicPressure");
                            String queryBpInfoMaxHeartRate = businessDataJsonObject.optString("maxHeartRate");

                            Log.i(TAG, "queryBpInfoList maxSystolicPressure="+queryBpInfoMaxSystolic);
                            Log.i(TAG, "queryBpInfoList maxDiastolicPressure="+queryBpInfoMaxDiastolic);
                            Log.i(TAG, "queryBpInfoList maxHeartRate="+queryBpInfoMaxHeartRate);

                            // An empty list shows the empty panel and returns before the shared
                            // point lists are changed.
                            if (ObjectUtils.isEmpty(bpJsonData)) {
                                toggleEmptyView(true);
                                return;
                            }
                            toggleEmptyView(false);

                            // Each maximum defaults to 250 when the server omits it; a value that
                            // does not parse throws NumberFormatException, which the catch below
                            // turns into the empty panel.
                            float maxSystolicPressure = 250f;
                            float maxDiastolicPressure = 250f;
                            float maxHeartRate = 250f;

                            if (ObjectUtils.isNotEmpty(queryBpInfoMaxSystolic)){
                                maxSystolicPressure = Float.parseFloat(queryBpInfoMaxSystolic);
                            }

                            if (ObjectUtils.isNotEmpty(queryBpInfoMaxDiastolic)){
                                maxDiastolicPressure = Float.parseFloat(queryBpInfoMaxDiastolic);
                            }

                            if (ObjectUtils.isNotEmpty(queryBpInfoMaxHeartRate)){
                                maxHeartRate = Float.parseFloat(queryBpInfoMaxHeartRate);
                            }
                            // Order matters: genData refills the point lists,
                            // supplementWarningLine appends a guard point at the start time, and
                            // configLineChart wraps the lines into new LineChartData that the two
                            // configChart calls below then use.
                            List<JpShowBpList> bpList = BpJsonPrase.praseBpJsonList(bpJsonData);
                            genData(bpList);
                            // dataBeginTime is the left limit of scrolling, chosen by
                            // getAllDataBeginTime so that at least a week is always covered.
                            Long dataBeginTime = getAllDataBeginTime(bpList);
                            supplementWarningLine(dataBeginTime);
                            configLineChart();

                            // beginTime is seven days before the last list entry and becomes the
                            // left edge of the first view; currentRightTime is derived from it
                            // with 7 and only appears in logs, including the one inside
                            // configChartBloodPressure.
                            Long beginTime = getBeginTime(bpList);
                            Long currentRightTime = DateUtils.getLongSubDateByLongTime(beginTime, 7);

                            Logger.d("currentRightTime=" + currentRightTime);
                            Logger.d("currentRightTime=" + DateUtils.longTimestampToString(currentRightTime));
                            Logger.d("currentLeftTime=" + currentRightTime);
                            Logger.d("currentLeftTime=" + DateUtils.longTimestampToString(beginTime));
                            Logger.d("allDataBeginTime=" + dataBeginTime);
                            Logger.d("allDataBeginTime=" + DateUtils.longTimestampToString(dataBeginTime));

                            // One X axis object is shared by both charts; its daily ticks run from
                            // one day before dataBeginTime to the last day of the current year.
                            Axis axisX = genAxisX(dataBeginTime);

                            // Tick values are chosen from the maximum systolic value in mmHg; the
                            // viewport top comes from genAxisBloodPressureYMaxTop, e.g. a maximum
                            // of 135 gives ticks 40 to 160 and a top of 170.
                            Axis axisY = genAxisBloodPressureY(maxSystolicPressure);

                            Axis axisHeartY = genHeartYAxisY(maxHeartRate);

                            float maxBpShow = genAxisBloodPressureYMaxTop(maxSystolicPressure);

                            // Timestamps are passed as floats here; for millisecond values between
                            // 2 to the 40th and 2 to the 41st a float step is 131072 ms, about 2.2
                            // minutes, so viewport edges land on that grid.
                            configChartBloodPressure(maxBpShow, dataBeginTime, beginTime, currentRightTime, axisX, axisY);

                            // Heart rate uses its own top: a maximum of 95 gives 130, and the
                            // chart then spans 20 to 130 with ticks at 20, 40, 60, 80, 100 and
                            // 130.
                            float maxHeartShow = genAxisHeartYMaxTop(maxHeartRate);

                            configChartHeartRate(maxHeartShow, dataBeginTime, beginTime, axisX, axisHeartY);

                        } catch (Exception e) {
                            // Any failure while parsing dates or numbers or building the charts
                            // lands here and shows the empty panel instead of the charts.
                            e.printStackTrace();
                            Log.i(TAG, "queryBpInfoList Exception e" + SystemUtils.queryErrorStackIngfo(e));

                            toggleEmptyView(true);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                toggleEmptyView(true);
            }
        });
    }

    /**
     * Fills the pie rings from a weekly report. null means no report: each ring becomes five empty
     * slices and one slice of 1, which dataReportChart colours with the sixth, no-data colour, so
     * it reads as a full grey ring.
     */
    private void dataReport(RecentReport recentReport) {
        if (!isVisible()) {
            return;
        }
        ArrayList<PieEntry> systolicEntries = new ArrayList<>();
        ArrayList<PieEntry> diastolicEntries = new ArrayList<>();
        ArrayList<PieEntry> heartRateEntries = new ArrayList<>();
        BPLevelRate systolicRate;
        BPLevelRate diastolicRate;
        // Both the placeholder path and the normal path below need the view, which is why the
        // method returns early when not visible.
        if (recentReport == null) {
            Logger.d("dataReport : null");
            systolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            systolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            systolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            systolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            systolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            systolicEntries.add(new PieEntry(1f, String.valueOf(1)));
            dataReportChart(chartSystolic, null, systolicEntries);
            diastolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            diastolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            diastolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            diastolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            diastolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            diastolicEntries.add(new PieEntry(1f, String.valueOf(1)));
            dataReportChart(chartDiastolic, null, diastolicEntries);
            heartRateEntries.add(new PieEntry(0f, String.valueOf(0)));
            heartRateEntries.add(new PieEntry(0f, String.valueOf(0)));
            heartRateEntries.add(new PieEntry(0f, String.valueOf(0)));
            heartRateEntries.add(new PieEntry(0f, String.valueOf(0)));
            heartRateEntries.add(new PieEntry(0f, String.valueOf(0)));
            heartRateEntries.add(new PieEntry(1f, String.valueOf(1)));
            dataReportChart(chartHeartRate, null, heartRateEntries);
            return;
        }
        // The period text joins the week label with the report's start and end dates as received.
        dataReportPeriod.setText(getString(R.string.analysis_report_week) + recentReport.getStartDate() + "——" +
                recentReport.getEndDate());
        // The subject level is passed straight to the rating bar as its number of stars.
        dataReportRating.setRating(recentReport.getSubjectLevel());
        systolicRate = recentReport.getSystolicRate();
        // A rate counts as empty when it is null or all five bands are zero or less; otherwise
        // five slices in low to high order meet the first five colours in dataReportChart. E.g. 0,
        // 10, 60, 20, 10 draws 0, 10, 60, 20 and 10 percent.
        if (systolicRate == null || (0f >= systolicRate.getLow() && 0f >= systolicRate.getLowNormal() && 0f >=
                systolicRate.getNormal() && 0f >= systolicRate.getHighNormal() && 0f >= systolicRate.getHigh())) {
            systolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            systolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            systolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            systolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            systolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            systolicEntries.add(new PieEntry(1f, String.valueOf(1)));
        } else {
            systolicEntries.add(new PieEntry(systolicRate.getLow(), String.valueOf(systolicRate.getLow())));
            systolicEntries.add(new PieEntry(systolicRate.getLowNormal(), String.valueOf(systolicRate.getLowNormal())));
            systolicEntries.add(new PieEntry(systolicRate.getNormal(), String.valueOf(systolicRate.getNormal())));
            systolicEntries.add(new PieEntry(systolicRate.getHighNormal(), String.valueOf(systolicRate.getHighNormal
                    ())));
            systolicEntries.add(new PieEntry(systolicRate.getHigh(), String.valueOf(systolicRate.getHigh())));
        }
        dataReportChart(chartSystolic, null, systolicEntries);

        diastolicRate = recentReport.getDiastolicRate();
        if (diastolicRate == null || (0f >= diastolicRate.getLow() && 0f >= diastolicRate.getLowNormal() && 0f >=
                diastolicRate.getNormal() && 0f >= diastolicRate.getHighNormal() && 0f >= diastolicRate.getHigh())) {
            diastolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            diastolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            diastolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            diastolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            diastolicEntries.add(new PieEntry(0f, String.valueOf(0)));
            diastolicEntries.add(new PieEntry(1f, String.valueOf(1)));
        } else {
            diastolicEntries.add(new PieEntry(diastolicRate.getLow(), String.valueOf(diastolicRate.getLow())));
            diastolicEntries.add(new PieEntry(diastolicRate.getLowNormal(), String.valueOf(diastolicRate
                    .getLowNormal())));
            diastolicEntries.add(new PieEntry(diastolicRate.getNormal(), String.valueOf(diastolicRate.getNormal())));
            diastolicEntries.add(new PieEntry(diastolicRate.getHighNormal(), String.valueOf(diastolicRate
                    .getHighNormal())));
            diastolicEntries.add(new PieEntry(diastolicRate.getHigh(), String.valueOf(diastolicRate.getHigh())));
        }
        dataReportChart(chartDiastolic, null, diastolicEntries);
    }

    /**
     * Styles one ring; with colors null it uses six colour resources in band order low,
     * low-normal, normal, high-normal, high and no data, so the entries passed in must follow that
     * order.
     */
    private void dataReportChart(PieChart pieChart, List<Integer> colors, ArrayList<PieEntry> entries) {
        if (!isVisible()) {
            return;
        }

        Logger.d(entries);

        // Percent mode scales slices by share of the total, e.g. 10 and 30 become 25 and 75
        // percent; the printed values are switched off further down, so only slice sizes show.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(.95f);
        pieChart.setCenterText("");
        pieChart.setExtraOffsets(0.f, 0.f, 0.f, 0.f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // A hole of 85 percent of the radius turns each pie into a thin ring, and the transparent
        // circle is set to zero radius so no second ring is drawn.
        pieChart.setHoleRadius(85f);
        pieChart.setTransparentCircleRadius(.0f);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        // Each call replays a 1400 ms ease-in-out fill animation, so the placeholder and the real
        // report both animate when drawn.
        pieChart.animateY(1400, Easing.getEasingFunctionFromOption(Easing.EasingOption.EaseInOutQuad));
        Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setEnabled(false);
        // A null list becomes empty so PieDataSet always receives a list.
        if (entries == null) {
            entries = new ArrayList<>();
        }
        PieDataSet pieDataSet = new PieDataSet(entries, "Election Results");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(5f);
        if (colors == null) {
            colors = new ArrayList<>();
            colors.add(getResources().getColor(R.color.data_report_low));
            colors.add(getResources().getColor(R.color.data_report_low_normal));
            colors.add(getResources().getColor(R.color.data_report_normal));
            colors.add(getResources().getColor(R.color.data_report_high_normal));
            colors.add(getResources().getColor(R.color.data_report_high));
            colors.add(getResources().getColor(R.color.data_report_no));
        }
        pieDataSet.setColors(colors);
        pieDataSet.setValueLinePart1OffsetPercentage(80.f);
        pieDataSet.setValueLinePart1Length(0.2f);
        pieDataSet.setValueLinePart2Length(0.4f);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.BLACK);
        // Values are hidden on the data set and entry labels on the chart, and the legend is
        // disabled above, leaving only the coloured slices.
        pieData.getDataSet().setDrawValues(false);
        pieChart.setData(pieData);
        pieChart.setDrawEntryLabels(false);
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Prepares the horizontal product list and loads its items; a reply without data or without a
     * list hides the whole section, as does a request error.
     */
    private void healthSeries() {
        this.homeGroupProductSeries.setVisibility(View.VISIBLE);
        // Nested scrolling is switched off so the horizontal list does not compete with the page's
        // NestedScrollView.
        this.homeProductSeriesList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.homeProductSeriesList.setLayoutManager(linearLayoutManager);
        SeriesListRequest seriesListRequest = new SeriesListRequest();
        seriesListRequest.setRemovePrefix(1);
        OkGo.<String>post("https://api.bp-service.example/series/list").tag(this).upJson(new Gson().toJson(seriesListRequest)).execute
                (new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.json(response.body());
                        // Non-successful HTTP replies return before Gson parses the body and leave
                        // the section as it was.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        SeriesProductResponse seriesProductResponse =
                                new Gson().fromJson(response.body(), SeriesProductResponse.class);

                        // This check runs before the visibility check, so hiding the section
                        // happens even for a late reply.
                        if (seriesProductResponse.getData() == null
                                || seriesProductResponse.getData().getList() == null) {
                            homeGroupProductSeries.setVisibility(View.GONE);
                            return;
                        }
                        if (!isVisible()) {
                            return;
                        }
                        // clear true replaces any items from an earlier load instead of appending
                        // to them.
                        homeProductSeriesAdapter.notifyData(seriesProductResponse.getData().getList(), true);
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The backslashes are removed only from the logged JSON of the request;
                        // the request itself is sent unchanged.
                        Logger.d(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(request)
                                .replaceAll("\\\\", ""));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.d(response.body() + "\n" + response.message() + "\n" + response.getException());
                        homeGroupProductSeries.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Restarts location from scratch: a running client is stopped and replaced, and a new
     * LocationListener forwards fixes to onReceiveLocation with the new client attached.
     */
    private void configLocation() {
        if ((locationClient != null) && locationClient.isStarted()) {
            locationClient.stop();
        }
        locationClient = new LocationClient(getBaseActivity().getApplicationContext());  //声明LocationClient类
        locationListener = new LocationListener(locationClient, this);
        locationClient.registerLocationListener(locationListener);  //注册监听函数
        LocationClientOption locationClientOption = new LocationClientOption();
        // High-accuracy mode with GPS enabled, bd09ll coordinates, and address, description,
        // altitude and POI details requested; only the address's city is used by
        // onReceiveLocation.
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setCoorType("bd09ll");
        // A 3000 ms interval gives repeated fixes until onReceiveLocation stops the client after
        // the first one with a city.
        locationClientOption.setScanSpan(3000);
        locationClientOption.setOpenGps(true);
        locationClientOption.setLocationNotify(true);
        locationClientOption.setIgnoreKillProcess(true);
        locationClientOption.SetIgnoreCacheException(false);
        // Wi-Fi scan cache timeout of 5 × 60 × 1000 = 300000 ms, five minutes.
        locationClientOption.setWifiCacheTimeOut(5 * 60 * 1000);
        locationClientOption.setEnableSimulateGps(false);
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setIsNeedLocationDescribe(true);
        locationClientOption.setIsNeedAltitude(true);
        locationClientOption.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    /**
     * City from the last successful fix with the localized city suffix removed; read when opening
     * the weather picker.
     */
    private String locationCity = null;

    /**
     * isCityCode picks both the request body and the endpoint: a station code from the picker
     * takes one weather endpoint, a name from location or the picker the other.
     */
    private void queryWeather(String cityName, boolean isCityCode) {
        Logger.d("city:" + cityName);
        WeatherStationNameRequest weatherStationNameRequest = null;
        WeatherStationCodeRequest weatherStationCodeRequest = null;
        if (isCityCode) {
            weatherStationCodeRequest = new WeatherStationCodeRequest();
            weatherStationCodeRequest.setStationCode(cityName);
        } else {
            weatherStationNameRequest = new WeatherStationNameRequest();
            weatherStationNameRequest.setStationName(cityName);
        }
        OkGo.<String>post((isCityCode ? "https://api.bp-service.example/weather/getBrief" : "https://api.bp-service.example/weather/get")).tag
                (this).upJson(new Gson().toJson(isCityCode ? weatherStationCodeRequest :
                weatherStationNameRequest)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Logger.json(response.body());
                WeatherResponse weatherResponse = new Gson().fromJson(response.body(), WeatherResponse.class);
                // Missing data or list returns quietly and leaves the previous weather on screen.
                if (weatherResponse.getData() == null || weatherResponse.getData().getList() == null) {
                    return;
                }
                List<Weather> weatherList = weatherResponse.getData().getList();
                if (!isVisible()) {
                    return;
                }
                if (weatherList != null && !weatherList.isEmpty()) {
                    // The last element of the list is the one displayed, e.g. index 2 of three
                    // entries.
                    Weather weather = weatherList.get(weatherList.size() - 1);
                    if (!TextUtils.isEmpty(weather.getWeatherIconDay()) && isVisible()) {
                        Glide.with(HomeFragment.this).load("https://api.bp-service.example/" + weather.getWeatherIconDay()).into
                                (homeWeatherPhotoDay);
                    }
                    if (!TextUtils.isEmpty(weather.getWeatherIconNight()) && isVisible()) {
                        Glide.with(HomeFragment.this).load("https://api.bp-service.example/" + weather.getWeatherIconNight()).into
                                (homeWeatherPhotoNight);
                    }
                    // Chinese locales show the station name unchanged; others show its pinyin with
                    // no separator, lowercased and then capitalised, so SHANGHAI becomes Shanghai.
                    homeWeatherCity.setText(LanguageUtil.isZh(getBaseActivity()) ? weather.getStationName() :
                            WordUtils.capitalize(Pinyin.toPinyin(weather.getStationName(), "").toLowerCase
                                    ()));
                    homeWeatherTemperature.setText(weather.getMinTemp() + "℃" + "~" + weather.getMaxTemp() + "℃");
                    homeWeatherInfo.setText(weather.getWeatherSummary());
                    // The station code is kept on the application object and later sent with each
                    // reading saved from the remark dialog.
                    getBaseApplication().setCityStationCode(weather.getStationCode());
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Logger.d(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(request)
                        .replaceAll("\\\\", ""));
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Creates the picture compression folder when write permission is held; otherwise requests
     * read and write storage under code 5001, whose grant re-runs checkVersion and locationCity
     * rather than this method.
     */
    private void initAppDir() {
        //图片缓存目录
        LogUtlis.logInfo("HomeFragment", "initAppDir");
        // 判断是否有读写SD卡权限
        if (EasyPermissions.hasPermissions(getBaseActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.WRITE_EXTERNAL_STORAGE)) {
            //有读写权限
            PhoneUtils.makeFloder("kiwi_buddy/pic_compress");
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string
                    .tip_permission_request_setting_before) + getString(R.string.tip_permission_request_file),
                    5001, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                            .READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * buildNotification runs first so the download callbacks have a builder even when this call
     * stops at the permission check.
     */
    private void checkVersion() {
        //判断是否检测版本更新
        buildNotification();
        // Without location and storage permission it only asks for them under code 5001 and
        // returns; granting leads back here through onPermissionsGranted.
        if (!EasyPermissions.hasPermissions(getBaseActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
                .permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string
                    .tip_permission_request_setting_before) + getString(R.string.tip_permission_request_file),
                    5001, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                            .ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }

        //联网 获取最新版本
        OkGo.<String>post("https://api.bp-service.example/" + getBaseApplication().getAppType() + "/app/getLastVersion").tag(this).upJson
                ("").execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Logger.d(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(request)
                        .replaceAll("\\\\", ""));
            }

            @Override
            public void onSuccess(Response<String> tResponse) {
                // Late replies stop here; a non-successful HTTP reply is ignored as well.
                if (!isVisible()) {
                    return;
                }
                if (!tResponse.isSuccessful()) {
                    return;
                }
                Logger.d("checkVersion result =" + tResponse.body());
                VersionUpdateResponse lastVersionResponse = new Gson().fromJson(tResponse.body(),
                        VersionUpdateResponse.class);
                // The server's version code is compared with the code of the installed package
                // read through ApkUtil.
                if (isVisible() && lastVersionResponse != null && lastVersionResponse.getData() != null) {
                    //拿到最新的版本号
                    int upgradeVersioncode = lastVersionResponse.getData().getVersionCode();
                    //查询当前应用安装版本号
                    int currentVersionCode = ApkUtil.versionCode(getBaseActivity(), getBaseActivity()
                            .getPackageName());
                    // Only a strictly newer server code prompts, e.g. installed 12 and server 13
                    // prompts, 13 and 13 does not; a stored nextTimeUpdte of true suppresses the
                    // prompt altogether.
                    if (currentVersionCode < upgradeVersioncode) {
                        //提示更新
                        if (!LocalStorage.get("nextTimeUpdte", false)) {
                            alertVersionUpdate(lastVersionResponse.getData());
                        }
                    }
                }
            }
        });
    }


    /**
     * Fetches the unread message count for this user and app type and shows it as a badge on the
     * top-bar button.
     */
    private void queryUnReadMessageCount() {
        MessageUnReadRequest messageUnReadRequest = new MessageUnReadRequest();
        messageUnReadRequest.setAppType("bp");
        String userId = LocalStorage.get("userId", "");
        messageUnReadRequest.setUserId(userId);
        Logger.log(Logger.DEBUG, TAG, messageUnReadRequest.toString(), null);
        OkGo.<String>post("https://api.bp-service.example/msg/unread_count").tag(this).upJson(new Gson().toJson(messageUnReadRequest)).execute
                (new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!response.isSuccessful()) {
                            return;
                        }
                        Logger.log(Logger.DEBUG, TAG, "MESSAGE_UNREAD_COUNT =" + response.body(), null);
                        try {

                            MessageUnreadCountResponse messageUnreadCountResponse = new Gson().fromJson(response
                                    .body(), MessageUnreadCountResponse.class);
                            // A reply needs code 200, non-null data and a non-empty count before a
                            // badge is drawn; a count that is not a number throws in
                            // Integer.valueOf and is swallowed by the catch.
                            if (ObjectUtils.isNotNull(messageUnreadCountResponse) && 200 == messageUnreadCountResponse.getCode()) {
                                //获取未读条数
                                if (ObjectUtils.isNotNull(messageUnreadCountResponse.getData())) {
                                    String unreadCount = messageUnreadCountResponse.getData().getUnreadCount();

                                    if (ObjectUtils.isNotEmpty(unreadCount)) {
                                        Logger.log(Logger.DEBUG, TAG, "unreadCount=" + unreadCount, null);
                                        // A new QBadgeView is created and bound to the same button
                                        // on every successful call.
                                        new QBadgeView(getBaseActivity()).bindTarget(rightButton).setBadgeNumber
                                                (Integer.valueOf(unreadCount));

                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Adapts the location SDK's one-argument callback to OnLocationListener, passing the client
     * along so the receiver can unregister the listener and stop that client.
     */
    public static class LocationListener extends BDAbstractLocationListener {

        private LocationClient locationClient;
        private OnLocationListener onLocationListener;

        public LocationListener(LocationClient locationClient, OnLocationListener onLocationListener) {
            this.locationClient = locationClient;
            this.onLocationListener = onLocationListener;
        }

        /**
         * A null onLocationListener simply drops the fix.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (onLocationListener != null) {
                onLocationListener.onReceiveLocation(locationClient, bdLocation);
            }
        }
    }

    /**
     * QMUIPopup
     */
    private QMUIPopup mNormalPopup;

    /**
     * Creates the popup once and reuses it; each call gives it a new TextView with the text and
     * shows it against the two views passed in. The 1, 3 and 0 are numeric values handed to
     * QMUIPopup.
     */
    private void initNormalPopupIfNeed(String popupContent, View targetView, View rootView) {
        if (mNormalPopup == null) {
            mNormalPopup = new QMUIPopup(getContext(), 1);
        }
        // Line spacing adds 4 dp per line and the padding is 10 dp on every side, both converted
        // to pixels for the screen.
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        textView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1f);
        int padding = QMUIDisplayHelper.dp2px(getContext(), 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(popupContent);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_black));
        mNormalPopup.setContentView(textView);
        mNormalPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        mNormalPopup.setAnimStyle(3);
        mNormalPopup.setPreferredDirection(0);
        mNormalPopup.show(targetView, rootView);
    }

    /**
     * Shared by both line charts. One-finger moves compare horizontal and vertical travel since
     * the last event; when twice the horizontal travel exceeds the vertical, the scroll view may
     * not intercept and the chart keeps the gesture.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        float ratio = 2;

        float lastX = 0;
        float lastY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // E.g. dx 10 and dy 15 gives 20 > 15 and the chart scrolls; dx 5 and dy 15 gives 10 <
            // 15 and the page scrolls.
            if (event.getPointerCount() == 1) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // lastX and lastY are updated on every move, so the comparison uses the
                        // step since the previous event, not the distance from the touch-down
                        // point.
                        float subX = Math.abs(event.getX() - lastX);
                        float subY = Math.abs(event.getY() - lastY);

                        lastX = event.getX();
                        lastY = event.getY();

                        // 横向滑动为主时禁止外层滚动视图拦截事件
                        scrollContent.requestDisallowInterceptTouchEvent(subX * ratio > subY);


                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                }
            } else {
                // With two or more fingers the outer scroll view is always kept from intercepting.
                scrollContent.requestDisallowInterceptTouchEvent(true);
            }

            // Returning false leaves the event to the chart's own handling, so selection and
            // scrolling still work.
            return false;
        }
    };


    /**
     * isEmpty shows the empty panel and hides the heart-rate chart and its caption; the
     * blood-pressure chart is made visible in both cases, undoing the INVISIBLE set by
     * healthTrendChart.
     */
    private void toggleEmptyView(boolean isEmpty) {
        if (!isVisible()) {
            return;
        }
        chartEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        heartRateLcv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        chartRemarkHeartRate.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // The blood-pressure chart stays visible even when empty, so the panel and the chart area
        // show together.
        chartBloodPressure.setVisibility(View.VISIBLE);
    }

    // 设置字符串最后面多余的0 的方法
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are trimmed: 120.50 becomes 120.5,
        // 120.0 becomes 120. and then 120; 1200 has no dot and keeps its zeros, and .5 is left as
        // it is.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * Line colours as parsed ARGB ints; both dashed guard lines use the health green.
     */
    public static final int LINE_COLOR_DIASTOLIC = Color.parseColor("#90C9EA");
    public static final int LINE_COLOR_SYSTOLIC = Color.parseColor("#3397CD");
    public static final int LINE_COLOR_HEARTRATE = Color.parseColor("#DE5C5B");
    public static final int LINE_COLOR_AVERAGEBP = Color.parseColor("#E7B42C");
    public static final int LINE_COLOR_HEALTH = Color.parseColor("#33a438");

    /**
     * Point lists shared by genData, supplementWarningLine and the line config methods; genData
     * clears the four data lists on each load, while the two guard lists are only appended to.
     */
    List<PointValue> valuesSystolic = new ArrayList<PointValue>();
    List<PointValue> valuesDiastolic = new ArrayList<PointValue>();
    List<PointValue> valuesHeartRate = new ArrayList<PointValue>();
    List<PointValue> valuesAverageBp = new ArrayList<PointValue>();
    List<PointValue> valuesLineHighGuard = new ArrayList<PointValue>();
    List<PointValue> valuesLineLowGuard = new ArrayList<PointValue>();

    /**
     * Built by configLineChart on each load and passed to the chart views by
     * configChartBloodPressure and configChartHeartRate; null until the first successful load.
     */
    private LineChartData chartBloodPressureLcd = null;
    private LineChartData heartRateLcd = null;
    /**
     * Line objects are created once and reconfigured on each load, so their colours and styles are
     * set again every time configLineChart runs.
     */
    Line lineSystolic = new Line();
    Line lineDiastolic = new Line();
    Line lineHeartRate = new Line();
    Line lineAverageBp = new Line();
    Line lineHighGuard = new Line();
    Line lineLowGuard = new Line();

    /**
     * Dashed pattern of 20 drawn and 10 skipped, in drawing units, starting at phase 0.
     */
    private void configLineHighGuard() {
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{20, 10}, 0);
        lineHighGuard.setDashPathEffect(dashPathEffect);
        lineHighGuard.setColor(LINE_COLOR_HEALTH);
        lineHighGuard.setValues(valuesLineHighGuard);
        guardLineConfig(lineHighGuard);
    }


    private void configLineLowGuard() {
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{20, 10}, 0);
        lineLowGuard.setDashPathEffect(dashPathEffect);
        lineLowGuard.setColor(LINE_COLOR_HEALTH);
        lineLowGuard.setValues(valuesLineLowGuard);
        guardLineConfig(lineLowGuard);
    }

    /**
     * Guard lines are thin, width 1, with no points or labels, unlike commonLineConfig's width 2
     * with point radius 4.
     */
    private void guardLineConfig(Line line) {
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(false);
        line.setStrokeWidth(1);
        line.setHasGradientToTransparent(false);
    }

    /**
     * Each data line gets its colour and its point list, then the shared style of
     * commonLineConfig.
     */
    private void configLineSystolic() {
        lineSystolic.setColor(LINE_COLOR_SYSTOLIC);
        lineSystolic.setValues(valuesSystolic);
        commonLineConfig(lineSystolic);
    }

    private void configLineDiastolic() {
        lineDiastolic.setColor(LINE_COLOR_DIASTOLIC);
        lineDiastolic.setValues(valuesDiastolic);
        commonLineConfig(lineDiastolic);
    }


    private void configLineHeartRate() {
        lineHeartRate.setColor(LINE_COLOR_HEARTRATE);
        lineHeartRate.setValues(valuesHeartRate);
        commonLineConfig(lineHeartRate);
    }


    private void configLineAverageBp() {
        lineAverageBp.setColor(LINE_COLOR_AVERAGEBP);
        lineAverageBp.setValues(valuesAverageBp);
        commonLineConfig(lineAverageBp);
    }

    /**
     * Configures all six lines, then wraps them into chart data for the two charts.
     */
    private void configLineChart() {
        List<Line> bpLine = new ArrayList<Line>();
        List<Line> heartRateLine = new ArrayList<Line>();

        //统一预配置
        configLineDiastolic();
        configLineSystolic();
        configLineAverageBp();
        configLineHeartRate();
        configLineHighGuard();
        configLineLowGuard();

        bpLine.add(lineSystolic);
        bpLine.add(lineDiastolic);
        bpLine.add(lineHighGuard);
        bpLine.add(lineLowGuard);

        heartRateLine.add(lineHeartRate);

        // New LineChartData objects are made on every load, replacing those from any earlier load.
        chartBloodPressureLcd = new LineChartData(bpLine);
        heartRateLcd = new LineChartData(heartRateLine);

    }


    /**
     * Data-line style: straight segments, circles of radius 4 at each record, width 2, no fill or
     * labels, so the values appear only through the selection popup.
     */
    private void commonLineConfig(Line line) {
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setStrokeWidth(2);
        line.setPointRadius(4);
        line.setHasGradientToTransparent(false);
    }


    /**
     * 补充警戒线的起始点
     *
     * @param dataBeginTime
     */
    private void supplementWarningLine(Long dataBeginTime) {
        //往警戒线的valuelist 中添加起始点数据
        Float hightBloodPressure = 120f;
        Float lowBloodPressure = 80f;
        // The guard values 120 and 80 mmHg are converted with the same argument order as the data,
        // so they share its scale; one point each at dataBeginTime extends the dashed lines back
        // to the left scroll limit.
        Float hightBloodPressureUnit = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp",
                getString(R.string.unit_bp_mmhg)), Float.valueOf(hightBloodPressure), getString(R.string
                .unit_bp_mmhg));
        Float lowBloodPressureUnit = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp",
                getString(R.string.unit_bp_mmhg)), Float.valueOf(lowBloodPressure), getString(R.string
                .unit_bp_mmhg));
        // The point goes at the end of each guard list, after the points genData added for every
        // record.
        PointValue hightPointValue = new PointValue(dataBeginTime, hightBloodPressureUnit);
        valuesLineHighGuard.add(hightPointValue);
        PointValue lowPointValue = new PointValue(dataBeginTime, lowBloodPressureUnit);
        valuesLineLowGuard.add(lowPointValue);
    }


    /**
     * Sets axes and data, then derives the scroll limits from a copy of the chart's current
     * maximum viewport, keeping its right edge.
     */
    private void configChartBloodPressure(float maxShow, float dataBeginTime, float beginTime, float rightTime, Axis
            axisX, Axis axisY) {
        chartBloodPressureLcd.setAxisXBottom(axisX);
        chartBloodPressureLcd.setAxisYLeft(axisY);
        chartBloodPressureLcd.setBaseValue(Float.NEGATIVE_INFINITY);
        chartBloodPressure.setLineChartData(chartBloodPressureLcd);
        // bottom 0 and top equal to maxShow converted to the chosen unit plus 5 percent, e.g. 170
        // mmHg gives 178.5.
        Viewport maxViewPort = new Viewport(chartBloodPressure.getMaximumViewport());
        maxViewPort.bottom = 0f;
        maxViewPort.top = (WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string
                .unit_bp_mmhg)), Float.valueOf(maxShow), getString(R.string.unit_bp_mmhg))) * 1.05f;
        // Automatic viewport calculation is switched off further down, so these hand-set bounds
        // hold instead of being recomputed from the data.
        maxViewPort.left = dataBeginTime;
        chartBloodPressure.setOnValueTouchListener(new SystolicLineSelectValueListener());
        chartBloodPressure.setValueSelectionEnabled(true);
        chartBloodPressure.setZoomEnabled(false);
        chartBloodPressure.setMaxZoom(10000);
        chartBloodPressure.setScrollEnabled(true);
        // The same Viewport object is reused: it is stored as the maximum first, then its left
        // edge is moved to beginTime and it becomes the current view.
        chartBloodPressure.setViewportCalculationEnabled(false);
        chartBloodPressure.setMaximumViewport(maxViewPort);
        // The first view therefore starts seven days before the last record, and the user can
        // scroll back to dataBeginTime.
        maxViewPort.left = beginTime;

        Date date_rightTime = new Date(Float.valueOf(rightTime).longValue());
        Date date_leftTime = new Date(Float.valueOf(beginTime).longValue());
        Date date_dataBeginTime = new Date(Float.valueOf(dataBeginTime).longValue());
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Logger.i(fm.format(date_rightTime) + "\n" + fm.format(date_leftTime) + "\n" + fm.format(date_dataBeginTime) +
                "\n" + dataBeginTime + "\n" + beginTime + "\n" + rightTime);
        //设置显示窗口
        chartBloodPressure.setCurrentViewport(maxViewPort);
    }

    /**
     * Same viewport scheme as the blood-pressure chart, but heart rate is never unit-converted, so
     * maxShow is used as it is.
     */
    private void configChartHeartRate(float maxShow, float dataBeginTime, float beginTime, Axis axisX, Axis axisY) {

        heartRateLcd.setAxisXBottom(axisX);
        heartRateLcd.setAxisYLeft(axisY);
        heartRateLcd.setBaseValue(Float.NEGATIVE_INFINITY);
        heartRateLcv.setLineChartData(heartRateLcd);
        Viewport maxViewPort = new Viewport(heartRateLcv.getMaximumViewport());
        // The bottom is fixed at 20 to match the lowest heart-rate tick; the top comes from
        // genAxisHeartYMaxTop, e.g. 130 for a maximum of 95.
        maxViewPort.bottom = 20f;
        maxViewPort.top = maxShow;
        maxViewPort.left = dataBeginTime;
        heartRateLcv.setZoomEnabled(false);
        heartRateLcv.setOnValueTouchListener(new HeartRateLineSelectValueListener());
        heartRateLcv.setValueSelectionEnabled(true);
        heartRateLcv.setZoomType(ZoomType.HORIZONTAL);
        heartRateLcv.setMaxZoom(10000);
        heartRateLcv.setScrollEnabled(true);
        heartRateLcv.setViewportCalculationEnabled(false);
        heartRateLcv.setMaximumViewport(maxViewPort);
        maxViewPort.left = beginTime;
        //设置显示窗口
        heartRateLcv.setCurrentViewport(maxViewPort);
    }

    /**
     * Turns each record into one point per list at its recordDate timestamp, labelled with the raw
     * date string that the selection popups show.
     */
    private void genData(List<JpShowBpList> bpList) {
        // The four data lists start empty on every load, so a reload does not duplicate records.
        valuesSystolic.clear();
        valuesDiastolic.clear();
        valuesAverageBp.clear();
        valuesHeartRate.clear();

        // A null or empty list leaves the data lists empty and adds no guard points.
        if (ObjectUtils.isNotEmpty(bpList)) {
            for (JpShowBpList bp : bpList) {
                String systolic = bp.getSystolicPressure();
                String diastolic = bp.getDiastolicPressure();
                String heartRate = bp.getHeartRate();
                String time = bp.getRecordDate();
                String averageBp = bp.getMap();
                // Pressures and the mean are converted from mmHg to the unitBp preference; a
                // missing or non-numeric value throws, and healthTrendChart's catch shows the
                // empty panel.
                Float systolicUnit = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp",
                        getString(R.string.unit_bp_mmhg)), Float.valueOf(systolic), getString(R.string.unit_bp_mmhg));
                Float diastolicUnit = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp",
                        getString(R.string.unit_bp_mmhg)), Float.valueOf(diastolic), getString(R.string.unit_bp_mmhg));
                Float averageBpUnit = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp",
                        getString(R.string.unit_bp_mmhg)), Float.valueOf(averageBp), getString(R.string.unit_bp_mmhg));

                // The guard values are converted inside the loop, once per record, though they are
                // the same for every record.
                Float warningLineHightUnit = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp",
                        getString(R.string.unit_bp_mmhg)), Float.valueOf(120f), getString(R.string.unit_bp_mmhg));
                Float warningLineLowUnit = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp",
                        getString(R.string.unit_bp_mmhg)), Float.valueOf(80f), getString(R.string.unit_bp_mmhg));

                // The same timestamp is used as the X position of all the points for one record,
                // so index i in each data list refers to the same record.
                PointValue systolicPointValue = new PointValue(DateUtils.dateToStamp(time), systolicUnit);
                systolicPointValue.setLabel(time);
                valuesSystolic.add(systolicPointValue);

                PointValue diastolicPointValue = new PointValue(DateUtils.dateToStamp(time), diastolicUnit);
                diastolicPointValue.setLabel(time);
                valuesDiastolic.add(diastolicPointValue);

                PointValue averageBpPointValue = new PointValue(DateUtils.dateToStamp(time), averageBpUnit);
                averageBpPointValue.setLabel(time);
                valuesAverageBp.add(averageBpPointValue);

                PointValue heartRatePointValue = new PointValue(DateUtils.dateToStamp(time), Float.valueOf
                        (heartRate));
                heartRatePointValue.setLabel(time);
                valuesHeartRate.add(heartRatePointValue);

                //警戒线的grop数据配置
                PointValue warningLineHightPointValue = new PointValue(DateUtils.dateToStamp(time),
                        warningLineHightUnit);
                // Every record adds one point to each guard list, so the dashed lines follow the
                // data's time span.
                valuesLineHighGuard.add(warningLineHightPointValue);

                PointValue warningLineLowPointValue = new PointValue(DateUtils.dateToStamp(time),
                        warningLineLowUnit);
                valuesLineLowGuard.add(warningLineLowPointValue);

            }
        }
    }


    class SystolicLineSelectValueListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int i, int i1, PointValue pointValue) {

            try {
                // The label set in genData is the record's date string, shown as the first line of
                // the popup.
                String time = String.valueOf(pointValue.getLabelAsChars());

                StringBuffer systolicMsg = new StringBuffer();
                // Values are read back from the chart data and trimmed by subZeroAndDot, e.g.
                // 120.0 shows as 120, followed by the current unit in brackets.
                String systolicValue = subZeroAndDot(String.valueOf(chartBloodPressure.getLineChartData()
                        .getLines().get(0).getValues().get(i1).getY()));
                systolicMsg.append(getString(R.string.bp_systolic_wo_unit) + ":" + systolicValue + " " + "(" +
                        LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)) + ")" + "\n");

                String diastolicValue = subZeroAndDot(String.valueOf(chartBloodPressure.getLineChartData()
                        .getLines().get(1).getValues().get(i1).getY()));
                StringBuffer diastolicMsg = new StringBuffer();
                diastolicMsg.append(getString(R.string.bp_diastolic_wo_unit) + ":" + diastolicValue + " " + "(" +
                        LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)) + ")" + "\n");

                // The popup holds the date, the systolic line and the diastolic line, each ending
                // in a newline.
                String popupContent = time + "\n" + systolicMsg.append(diastolicMsg);
                initNormalPopupIfNeed(popupContent, chartBloodPressure.getRootView(), chartBloodPressure);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onValueDeselected() {

        }

    }

    /**
     * Heart-rate counterpart: reads the touched index from the chart's only line and shows it with
     * the heart-rate unit.
     */
    class HeartRateLineSelectValueListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int i, int i1, PointValue pointValue) {

            try {
                String time = String.valueOf(pointValue.getLabelAsChars());

                String heartRateValue = subZeroAndDot(String.valueOf(heartRateLcv.getLineChartData().getLines()
                        .get(0).getValues().get(i1).getY()));
                StringBuffer heartRateMsg = new StringBuffer();
                heartRateMsg.append(getString(R.string.bp_heart_rate_wo_unit) + ":" + heartRateValue + " " + getString
                        (R.string.bp_heart_rate_unit) + "\n");

                String popupContent = time + "\n" + heartRateMsg;
                initNormalPopupIfNeed(popupContent, heartRateLcv.getRootView(), heartRateLcv);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onValueDeselected() {

        }
    }

    /**
     * 获取血压图表中应该显示的起始时间（即控制图表的初始显示位置，预设其默认显示时间完整的一周）
     *
     * @param bpList
     * @return
     */
    private Long getBeginTime(List<JpShowBpList> bpList) {
        // The result is the left edge of the first view, seven days before the last entry's date.
        Long beginTime;
        Long firstTime = null;
        Long lastTime = null;
        try {
            if (ObjectUtils.isNotEmpty(bpList)) {
                // firstDateStr comes from the last list entry and lastDateStr from the first; only
                // the last entry's date sets the result.
                JpShowBpList lastBpList = bpList.get(bpList.size() - 1);
                JpShowBpList firstBP = bpList.get(0);
                String firstDateStr = lastBpList.getRecordDate();
                String lastDateStr = firstBP.getRecordDate();
                Log.i("RecordDate", "first date:" + lastDateStr + ",last date:" + firstDateStr);

                // An empty date string falls back to January 1st of the current year at 00:00.
                firstTime = ObjectUtils.isNotEmpty(firstDateStr) ? DateUtils.dateToStamp(firstDateStr) : DateUtils
                        .dateToStamp(Calendar.getInstance().get(Calendar.YEAR) + "-01-01 00:00");
                lastTime = ObjectUtils.isNotEmpty(lastDateStr) ? DateUtils.dateToStamp(lastDateStr) :
                        DateUtils.dateToStamp(Calendar.getInstance().get(Calendar.YEAR) + "-01-01 00:00");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log(Logger.DEBUG, TAG, "firstTime=" + lastTime, null);
        // getDateSubDate with -7 gives the date seven days earlier, e.g. a last record on day 20
        // puts the left edge on day 13.
        beginTime = DateUtils.getDateSubDate(new Date(firstTime), -7).getTime();
        Logger.log(Logger.INFO, TAG, "beginTime=" + DateUtils.longTimestampToString(beginTime), null);
        return beginTime;
    }

    /**
     * 取X轴
     */
    private Axis genAxisX(Long dataBeginTime) {
        // The axis is built by hand from daily values; with auto-generation off, only these day
        // ticks appear, each labelled MM-dd.
        Axis axisX = new Axis();

        axisX.setMaxLabelChars(0);   //文字距离坐标轴的距离
        axisX.setAutoGenerated(false);  //是否自动生成(默认是true)
        axisX.setValues(genXAxisValue(dataBeginTime));
        axisX.setTextColor(getResources().getColor(R.color.text_color_gray_more));
        return axisX;
    }


    /**
     * 取血压Y轴 ,根据数据的最大值，来自适应Y轴的分布显示
     */
    private Axis genAxisBloodPressureY(Float maxValue) {
        // Tick sets depend on the unit setting and on maxValue, which is compared in mmHg in both
        // branches.
        Logger.log(Logger.DEBUG, TAG, "maxValue=" + maxValue, null);
        float axesBase = (float) Math.ceil(WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp",
                getString(R.string.unit_bp_mmhg)), ObjectUtils.isNull(maxValue) ? 250f : maxValue.floatValue(),
                getString(R.string.unit_bp_mmhg)).floatValue());
        if (axesBase < 5.0) {
            axesBase = 5;
        }
        float[] data;
        // With mmHg: a maximum up to 100 gives 40 to 120 by 20, 101 to 150 gives 40 to 160 by 40,
        // anything higher or zero and below gives 40 to 250. The other unit uses 5 to 20, 5 to 25
        // and 5 to 35 in steps of 5.
        if (getString(R.string.unit_bp_mmhg).equals(LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)))) {
            if (ObjectUtils.isNull(maxValue)) {
                data = new float[]{40, 80, 120, 160, 200, 250};
            } else {
                // intValue truncates, e.g. 100.9 becomes 100 and takes the lowest range, while 135
                // in the other unit gives ticks 5, 10, 15, 20 and 25.
                int maxValueInt = maxValue.intValue();
                if (maxValueInt > 0 && maxValueInt <= 100) {
                    data = new float[]{40, 60, 80, 100, 120};

                } else if (maxValueInt > 100 && maxValueInt <= 150) {

                    data = new float[]{40, 80, 120, 160};

                } else if (maxValueInt > 150 && maxValueInt <= 200) {
                    data = new float[]{40, 80, 120, 160, 200, 250};

                } else if (maxValueInt > 200 && maxValueInt <= 250) {
                    data = new float[]{40, 80, 120, 160, 200, 250};

                } else {
                    data = new float[]{40, 80, 120, 160, 200, 250};

                }
            }
        } else {
            if (ObjectUtils.isNull(maxValue)) {
                data = new float[]{5, 10, 15, 20, 25, 30, 35};
            } else {
                int maxValueInt = maxValue.intValue();
                if (maxValueInt > 0 && maxValueInt <= 100) {
                    data = new float[]{5, 10, 15, 20};

                } else if (maxValueInt > 100 && maxValueInt <= 150) {
                    data = new float[]{5, 10, 15, 20, 25};

                } else if (maxValueInt > 150 && maxValueInt <= 200) {
                    data = new float[]{5, 10, 15, 20, 25, 30, 35};

                } else if (maxValueInt > 200 && maxValueInt <= 250) {
                    data = new float[]{5, 10, 15, 20, 25, 30, 35};

                } else {
                    data = new float[]{5, 10, 15, 20, 25, 30, 35};

                }
            }
        }

        Axis axisY = new Axis().setHasLines(true);

        List<AxisValue> values = new ArrayList<AxisValue>();
        for (int i = 0; i < data.length; i++) {
            values.add(new AxisValue(data[i]));
        }

        axisY.setValues(values);

        axisY.setTextColor(getResources().getColor(R.color.text_color_gray_more));
        return axisY;
    }


    /**
     * 取心率Y轴 ,根据数据的最大值，来自适应Y轴的分布显示
     */
    private Axis genHeartYAxisY(Float maxValue) {
        // Heart-rate ticks by the integer maximum: up to 100 gives 20 to 100 plus 130; 101 to 140
        // steps 30 to 170; 141 to 180 steps 40 to 210; 181 to 220 steps 50 to 250; anything else
        // 20, 80, 140, 200 and 250.
        Logger.log(Logger.DEBUG, TAG, "maxValue=" + maxValue, null);
        float[] data;
        if (ObjectUtils.isNull(maxValue)) {
            data = new float[]{20, 70, 120, 170, 250};
        } else {
            // intValue truncates the maximum before comparing, so 140.7 counts as 140 and takes
            // the second range.
            int maxValueInt = maxValue.intValue();
            if (maxValueInt > 0 && maxValueInt <= 100) {
                data = new float[]{20, 40, 60, 80, 100, 130};

            } else if (maxValueInt > 100 && maxValueInt <= 140) {

                data = new float[]{20, 50, 80, 110, 140, 170};

            } else if (maxValueInt > 140 && maxValueInt <= 180) {
                data = new float[]{20, 60, 100, 140, 180, 210};

            } else if (maxValueInt > 180 && maxValueInt <= 220) {
                data = new float[]{20, 70, 120, 170, 220, 250};

            } else if (maxValueInt > 220 && maxValueInt <= 250) {
                data = new float[]{20, 80, 140, 200, 250};

            } else {
                data = new float[]{20, 80, 140, 200, 250};

            }
        }

        Axis axisY = new Axis().setHasLines(true);

        List<AxisValue> values = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            values.add(new AxisValue(data[i]));
        }
        axisY.setValues(values);
        axisY.setTextColor(getResources().getColor(R.color.text_color_gray_more));
        return axisY;
    }


    /**
     * Top edge for the heart-rate view: 95 gives 130, 120 gives 180, 175 gives 230, and anything
     * above 200, zero or below, or null gives 250.
     */
    private Float genAxisHeartYMaxTop(Float maxValue) {
        Float maxShow;
        if (ObjectUtils.isNotNull(maxValue)) {
            int maxValueInt = maxValue.intValue();
            if (maxValueInt > 0 && maxValueInt <= 100) {
                maxShow = 130f;
            } else if (maxValueInt > 100 && maxValueInt <= 150) {
                maxShow = 180f;
            } else if (maxValueInt > 150 && maxValueInt <= 200) {
                maxShow = 230f;
            } else if (maxValueInt > 200 && maxValueInt <= 250) {
                maxShow = 250f;
            } else {
                maxShow = 250f;
            }

        } else {
            maxShow = 250f;
        }
        return maxShow;
    }

    /**
     * Top edge in mmHg for the pressure view: 95 gives 130, 135 gives 170, 160 gives 210 and
     * anything above 180 or not positive gives 250; configChartBloodPressure converts it to the
     * chosen unit.
     */
    private Float genAxisBloodPressureYMaxTop(Float maxValue) {
        Float maxShow;
        if (ObjectUtils.isNotNull(maxValue)) {
            int maxValueInt = maxValue.intValue();
            if (maxValueInt > 0 && maxValueInt <= 100) {
                maxShow = 130f;
            } else if (maxValueInt > 100 && maxValueInt <= 140) {
                maxShow = 170f;
            } else if (maxValueInt > 140 && maxValueInt <= 180) {
                maxShow = 210f;
            } else if (maxValueInt > 180 && maxValueInt <= 220) {
                maxShow = 250f;
            } else if (maxValueInt > 220 && maxValueInt <= 250) {
                maxShow = 250f;
            } else {
                maxShow = 250f;
            }

        } else {
            maxShow = 250f;
        }
        return maxShow;
    }

    private Axis genDiastolicAxisY(Float maxValue) {
        float[] data;
        if (ObjectUtils.isEmpty(maxValue)) {
            data = new float[]{40, 70, 100, 130, 160};
        } else {
            int maxValueInt = maxValue.intValue();

            if (maxValueInt > 0 && maxValueInt <= 100) {
                data = new float[]{40, 60, 80, 100, 120};

            } else if (maxValueInt > 100 && maxValueInt <= 150) {

                data = new float[]{40, 70, 100, 130, 160};

            } else if (maxValueInt > 150 && maxValueInt <= 200) {
                data = new float[]{40, 70, 100, 130, 160};

            } else if (maxValueInt > 200 && maxValueInt <= 250) {
                data = new float[]{40, 70, 100, 130, 160};

            } else {
                data = new float[]{40, 70, 100, 130, 160};

            }

        }

        Axis axisY = new Axis().setHasLines(true);

        List<AxisValue> values = new ArrayList<AxisValue>();
        for (int i = 0; i < data.length; i++) {
            values.add(new AxisValue(data[i]));
        }
        axisY.setValues(values);
        axisY.setTextColor(getResources().getColor(R.color.text_color_gray_more));
        return axisY;
    }


    /**
     * Turns each day from getDateOfYear into an axis value at that day's midnight timestamp,
     * labelled MM-dd.
     */
    private List<AxisValue> genXAxisValue(Long dataBeginTime) {
        List<AxisValue> axisXValueList = new ArrayList<>();

        List<MyTimeMode> timemodeList = getDateOfYear(dataBeginTime);
        if (ObjectUtils.isNotEmpty(timemodeList)) {
            for (MyTimeMode timeMode : timemodeList) {
                // The timestamp becomes a float here, so ticks share the 131072 ms float grid of
                // the viewport edges.
                AxisValue axisValue = new AxisValue(Float.valueOf(timeMode.getTime()));
                axisValue.setLabel(timeMode.getLabel());
                axisXValueList.add(axisValue);
            }
            LogUtlis.logInfo(TAG, "lastAxisValue=" + timemodeList.get(timemodeList.size() - 1).getLabel());
        }
        return axisXValueList;

    }

    /**
     * 获取近三年内、不早于起始时间前一天的日期数据
     *
     * @param dataBeginTime （为查询的数据列表的第一条数据的时间）
     * @return
     */
    private static List<MyTimeMode> getDateOfYear(Long dataBeginTime) {
        Date dataBegin = new Date(dataBeginTime);
        Calendar dataBeginCalendar = Calendar.getInstance();
        dataBeginCalendar.setTime(dataBegin);
        Log.i("getDateOfYear", "dataBeginTime:" + dataBeginTime + ";" + dataBeginCalendar.get(Calendar.YEAR) + "-" +
                (dataBeginCalendar.get(Calendar.MONTH) + 1) + "-" + dataBeginCalendar.get(Calendar.DAY_OF_MONTH));

        // Days are kept from one day before dataBeginTime onward, so the first tick sits just left
        // of the earliest point.
        Long beginTime = DateUtils.getDateSubDate(new Date(dataBeginTime), -1).getTime();
        Calendar calendar = Calendar.getInstance();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        List<MyTimeMode> myTimeModeList = new ArrayList<>();
        Logger.i("year: " + dataBeginCalendar.get(Calendar.YEAR) + "-" + currentYear);
        // Walks every day of the current year and the two before it, so the axis always runs to
        // December 31 of this year; days before the window's start are never produced.
        for (int k = currentYear - 2; k <= currentYear; k++) { // 提供最近三年的日期
            calendar.set(Calendar.YEAR, k);

            for (int i = 0; i < 12; i++) {
                calendar.set(Calendar.MONTH, i);
                // Each month's walk ends on the first of the next month, so setting MONTH on the
                // next pass never lands on a day the month does not have.
                int month = calendar.get(Calendar.MONTH) + 1;
                Logger.d(month + "月");
                String m = String.valueOf(month);
                // Prepends the digit zero to single-digit values, e.g. 3 becomes 03, giving labels
                // like 03-07.
                if (m.length() == 1) {
                    m = 0 + m;
                }
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // The loop steps one day at a time until the calendar's month changes, covering 28
                // to 31 days per month.
                while (calendar.get(Calendar.MONTH) == month - 1) {
                    String d = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                    if (d.length() == 1) {
                        d = 0 + d;
                    }
                    MyTimeMode timeMode = new MyTimeMode();

                    timeMode.setYear(String.valueOf(k));
                    timeMode.setMonth(m);
                    timeMode.setDay(d);
                    timeMode.setHourMinute("00:00");
                    String dateStr = m + "-" + d;
                    timeMode.setLabel(dateStr);
                    // The timestamp is parsed from a year-month-day 00:00 string by DateUtils, the
                    // same shape used for the January 1st fallbacks elsewhere.
                    Long timeStamp = DateUtils.dateToStamp(k + "-" + m + "-" + d + " " + "00:00");
                    timeMode.setTime(timeStamp);
                    // Days whose parse gave null are skipped along with days before the cutoff.
                    if (ObjectUtils.isNotNull(timeStamp) && timeStamp >= beginTime) {
                        myTimeModeList.add(timeMode);
                    }
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                }
            }

        }

        //测试代码
        Date begin = new Date(myTimeModeList.get(0).getTime());
        // This line and the one above index into the list, so at least one day must be kept, which
        // holds when dataBeginTime is no later than the end of the current year.
        Date end = new Date(myTimeModeList.get(myTimeModeList.size() - 1).getTime());
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Logger.e(dfs.format(end) + "-" + dfs.format(begin));
        //测试代码

        return myTimeModeList;
    }

    /**
     * 计算此时间加上指定天数后的时间戳
     */
    public static Long getDateSubDateTimestamp(Date date, Integer number) {
        // Adds number days with Calendar.add, which carries across months and years, e.g. the 28th
        // plus 7 in a 30-day month gives the 5th of the next; a null number returns the date's own
        // time.
        if (ObjectUtils.isNull(date) || ObjectUtils.isNull(number)) {
            return date.getTime();
        } else {
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            ca.add(Calendar.DATE, number);
            return ca.getTime().getTime();
        }
    }


    /**
     * Chooses the left scroll limit so at least a week is always shown: one record gives seven
     * days before it; records spanning under seven days give seven days before the last; otherwise
     * the first record's time.
     */
    private Long getAllDataBeginTime(List<JpShowBpList> bpList) {

        Long allBeginTime;
        String beginDate;
        String endDate;
        try {
            if (ObjectUtils.isNotEmpty(bpList)) {
                int begin = 0;
                int end = bpList.size() - 1;

                beginDate = bpList.get(begin).getRecordDate();
                endDate = bpList.get(end).getRecordDate();
                Logger.i("beginDate=" + beginDate + ",endDate=" + endDate);

                Long orgTime;
                // A single record uses DateUtils' string variant with -7, seven days before that
                // record.
                if (bpList.size() == 1) {
                    orgTime = DateUtils.getDateSubDateByStringDate(beginDate, -7);
                } else if (ObjectUtils.isNotEmpty(beginDate)) {
                    Long xBeginTime = DateUtils.dateToStamp(beginDate);
                    Long endTime = DateUtils.dateToStamp(endDate);

                    // e.g. first on day 1 and last on day 5: day 1 plus 7 is day 8, later than day
                    // 5, so the limit is day 5 minus 7; first on day 1 and last on day 20 keeps
                    // day 1. Exactly seven days apart also keeps the first.
                    Long getDateSubDateTimestamp = getDateSubDateTimestamp(new Date(xBeginTime), 7);
                    if (getDateSubDateTimestamp > endTime) {
                        orgTime = DateUtils.getDateSubDate(new Date(endTime), -7).getTime();
                    } else {
                        orgTime = xBeginTime;
                    }
                } else {
                    orgTime = DateUtils.dateToStamp(Calendar.getInstance().get(Calendar.YEAR) + "-01-01 00:00");
                }

                allBeginTime = orgTime;
            } else {
                allBeginTime = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception falls back to January 1st of the current year at 00:00; a null or
            // empty list returns null instead.
            allBeginTime = DateUtils.dateToStamp(Calendar.getInstance().get(Calendar.YEAR) + "-01-01 00:00");
        }

        Logger.log(Logger.DEBUG, TAG, "allbeginTime=" + allBeginTime, null);
        Logger.log(Logger.DEBUG, TAG, "allbeginTime-show=" + DateUtils.longTimestampToString(allBeginTime), null);

        return allBeginTime;
    }

    //获取添加数据的血压计信息
    private String selectDeviceName = null;

    // 上传血压数据
    private void newAddBpData(BpInfoMode bleBpInfo) {

        float diastolic = Float.valueOf(bleBpInfo.getDiastolic());
        float systolic = Float.valueOf(bleBpInfo.getSystolic());
        float heart_rate = Float.valueOf(bleBpInfo.getHeartRate());

        //以服务器存储结果为mmHg标准，根据设定保存不同的单位
        Float diastolicUnit = WorkUtil.unitValueTransform(getBaseActivity(), getString(R.string.unit_bp_mmhg), Float.valueOf
                (diastolic), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
        float systolicUnit = WorkUtil.unitValueTransform(getBaseActivity(), getString(R.string.unit_bp_mmhg), Float.valueOf
                (systolic), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));

        AddBPRequest addBPRequest = new AddBPRequest();
        addBPRequest.setUserId(LocalStorage.get("userId", ""));
        addBPRequest.setRecordDate(DateUtils.dateTimeStr(new Date()));

        addBPRequest.setDiastolicPressure(Float.valueOf(diastolicUnit));
        addBPRequest.setSystolicPressure(systolicUnit);
        addBPRequest.setHeartRate(heart_rate);
        Logger.json(new Gson().toJson(addBPRequest));

        OkGo.<String>post("https://api.bp-service.example/bp/add").tag(this).upJson(new Gson().toJson(addBPRequest)).execute(new StringCallback()
        {
            @Override
            public void onSuccess(Response<String> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                LogUtlis.logInfo(TAG, "newAddBpData msg=" + new Gson().fromJson(response.body(),
                        BloodPressureReponse.class).getMsg());


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Logger.d(response.getRawResponse());
            }

        });


    }

    /**
     * 解析血压计血压数据
     * @param value
     * @param name
     * @return
     */

    private BpInfoMode genBpInfoMode(String value, String name) {
        // BleFunctionBzi parses the raw value for the named device; with a result, the tiles show
        // the strings as received, without unit conversion, and are coloured by the thresholds of
        // latestHealthData.
        BpInfoMode bleBpInfo = BleFunctionBzi.genBpInfoMode(value, name);
        try {
            if (ObjectUtils.isNotNull(bleBpInfo)) {
                homeBpSystolicValue.setText(bleBpInfo.getSystolic());
                homeBpDiastolicValue.setText(bleBpInfo.getDiastolic());
                homeBpHeartRateValue.setText(bleBpInfo.getHeartRate());
                // A non-numeric field throws here after the texts are set, leaving the old
                // colours; the catch keeps the parsed object, which is still returned and leads to
                // the remark dialog.
                float diastolic = Float.valueOf(bleBpInfo.getDiastolic());
                float systolic = Float.valueOf(bleBpInfo.getSystolic());
                float heartRate = Float.valueOf(bleBpInfo.getHeartRate());
                if (90 <= diastolic) {
                    homeBpDiastolicValue.setTextColor(getResources().getColor(R.color.text_color_red));
                } else if (60 <= diastolic) {
                    homeBpDiastolicValue.setTextColor(getResources().getColor(R.color.text_color_green));
                } else {
                    homeBpDiastolicValue.setTextColor(getResources().getColor(R.color.text_color_blue));
                }

                if (140 <= systolic) {
                    homeBpSystolicValue.setTextColor(getResources().getColor(R.color.text_color_red));
                } else if (90 <= systolic) {
                    homeBpSystolicValue.setTextColor(getResources().getColor(R.color.text_color_green));
                } else {
                    homeBpSystolicValue.setTextColor(getResources().getColor(R.color.text_color_blue));
                }

                if (100 < heartRate) {
                    homeBpHeartRateValue.setTextColor(getResources().getColor(R.color.text_color_red));
                } else if (60 <= heartRate) {
                    homeBpHeartRateValue.setTextColor(getResources().getColor(R.color.text_color_green));
                } else {
                    homeBpHeartRateValue.setTextColor(getResources().getColor(R.color.text_color_blue));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bleBpInfo;
    }

    /**
     * Actions the BLE service broadcasts; the receiver acts on readname.ok, data available,
     * connected and disconnected, and takes no action for the other two registered here.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixnofen.bpbuddy.ble.readname.ok");
        intentFilter.addAction("com.ixnofen.bpbuddy.ble.readname.failed");
        intentFilter.addAction("com.ixnofen.bpbuddy.service.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.ixnofen.bpbuddy.service.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.ixnofen.bpbuddy.service.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.ixnofen.bpbuddy.EXTRA_DATA");
        return intentFilter;
    }

    // 接收蓝牙服务广播，按服务与特征值解析各品牌血压计数据
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // Each action is tested on its own, so the branches do not exclude each other; for data,
        // every service and characteristic pair below is checked in turn.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            System.out.println("action = " + action);
            // A name read for a device closes and clears this fragment's own GATT handle, if one
            // is held.
            if (action.equals("com.ixnofen.bpbuddy.ble.readname.ok")) {
                Log.i(TAG, "找到血压计");
                if (ObjectUtils.isNotNull(mBluetoothGatt)) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
                intent.getStringExtra("deviceAddress");
                intent.getStringExtra("deviceName");
            }
            if (action.equals("com.ixnofen.bpbuddy.service.ACTION_DATA_AVAILABLE")) {
                String serviceId = intent.getStringExtra("serviceId");
                String characteristicId = intent.getStringExtra("characteristicId");
                String value = intent.getStringExtra("com.ixnofen.bpbuddy.EXTRA_DATA");
                intent.getStringExtra("macAddress");
                String currentChooseDevice = LocalStorage.get("currentChooseDevice", "");
                // This service and characteristic pair is shared by three stored device names, so
                // each of its branches also matches currentChooseDevice; the other two pairs
                // identify their device by the pair alone.
                if (serviceId.equals("00001810-0000-1000-8000-00805f9b34fb")
                        && characteristicId.equals("00002a35-0000-1000-8000-00805f9b34fb")
                        && currentChooseDevice.equals("Yuwell BP-YE680A")) {
                    Log.i(TAG, "解析鱼跃数据");
                    Log.i(TAG, "mGattUpdateReceiver value=" + value);
                    BpInfoMode bleBpInfo = genBpInfoMode(value, "Yuwell BP-YE680A");
                    if (ObjectUtils.isNotNull(bleBpInfo)) {
                        addAssessmentRemark(getBaseActivity(), bleBpInfo);
                    }
                }
                if (serviceId.equals("000018f0-0000-1000-8000-00805f9b34fb")
                        && characteristicId.equals("00002af0-0000-1000-8000-00805f9b34fb")) {
                    try {
                        // Values on this pair are accepted only with exactly 17 space-separated
                        // parts; shorter or longer notifications are ignored, and a null value
                        // throws into the catch.
                        if (Arrays.asList(value.split(" ")).size() == 17) {
                            LogUtlis.logInfo(TAG, "解析力康数据");
                            BpInfoMode bleBpInfo = genBpInfoMode(value, "BPM-188");
                            if (ObjectUtils.isNotNull(bleBpInfo)) {
                                addAssessmentRemark(getBaseActivity(), bleBpInfo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each successful parse opens or re-shows the remark dialog for the reading, which
                // saves it only when confirmed.
                if (serviceId.equals("0000fff0-0000-1000-8000-00805f9b34fb")
                        && characteristicId.equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                    Log.i(TAG, "解析颐安堂数据");
                    Log.i(TAG, "mGattUpdateReceiver value=" + value);
                    BpInfoMode bleBpInfo = genBpInfoMode(value, "RBP");
                    if (ObjectUtils.isNotNull(bleBpInfo)) {
                        addAssessmentRemark(getBaseActivity(), bleBpInfo);
                    }
                }
                // Matched on the stored name; the parsed reading goes through the same display and
                // dialog path as the others.
                if (serviceId.equals("00001810-0000-1000-8000-00805f9b34fb")
                        && characteristicId.equals("00002a35-0000-1000-8000-00805f9b34fb")
                        && currentChooseDevice.equals("BLEsmart_00000335BE")) {
                    Log.i(TAG, "解析欧姆龙J751");
                    Log.i(TAG, "mGattUpdateReceiver value=" + value);
                    BpInfoMode bleBpInfo = genBpInfoMode(value, "BLEsmart_00000335BE");
                    if (ObjectUtils.isNotNull(bleBpInfo)) {
                        addAssessmentRemark(getBaseActivity(), bleBpInfo);
                    }
                }
                if (serviceId.equals("00001810-0000-1000-8000-00805f9b34fb")
                        && characteristicId.equals("00002a35-0000-1000-8000-00805f9b34fb")
                        && currentChooseDevice.equals("BLEsmart_0000033BE")) {
                    Log.i(TAG, "解析欧姆龙U32K");
                    Log.i(TAG, "mGattUpdateReceiver value=" + value);
                    // This branch passes the same parser name as the branch above, so both stored
                    // names are parsed with that device's format.
                    BpInfoMode bleBpInfo = genBpInfoMode(value, "BLEsmart_00000335BE");
                    if (ObjectUtils.isNotNull(bleBpInfo)) {
                        addAssessmentRemark(getBaseActivity(), bleBpInfo);
                    }
                }
            }
            // Connection changes only update the title text and connectState, not the drawn
            // readings.
            if (action.equals("com.ixnofen.bpbuddy.service.ACTION_GATT_CONNECTED")) {
                showSuccessConnectTitle();
            }
            if (action.equals("com.ixnofen.bpbuddy.service.ACTION_GATT_DISCONNECTED")) {
                showDissConnectTitle();
            }
        }
    };

    /**
     * bleService is non-null only between onServiceConnected and onServiceDisconnected; the title
     * methods check it before calling getConnectState.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bleService = ((BleService.BleServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleService = null;
        }
    };

    /**
     * Only RESULT_OK is handled, and data is read without a null check, so both screens must
     * return an Intent together with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_WEATHER_CITY:
                    // The title changes at once from the picker's name; the weather reply later
                    // overwrites it with the station name it returns.
                    String stationName = data.getStringExtra("stationName");
                    String stationCode = data.getStringExtra("stationCode");
                    homeWeatherCity.setText(LanguageUtil.isZh(getBaseActivity()) ? stationName : WordUtils
                            .capitalize(Pinyin.toPinyin(stationName, "").toLowerCase()));
                    // A station code, when present, drives the lookup by code; without one the
                    // name is looked up instead.
                    if (TextUtils.isEmpty(stationCode)) {
                        queryWeather(stationName, false);
                    } else {
                        queryWeather(stationCode, true);
                    }
                    break;

                case REQUEST_BLUETOOTH_MATCH:
                    // An empty device name with feedback_bluetooth true opens the feedback screen;
                    // any other result starts a fresh scan for the chosen device.
                    selectDeviceName = data.getStringExtra("selectDeviceName");
                    if (TextUtils.isEmpty(selectDeviceName) && data.getBooleanExtra("feedback_bluetooth", false)) {
                        startFragment(new AddFeedbackFragment(), true);
                    } else {
                        Log.i(TAG, "selectDeviceName=" + selectDeviceName);
                        bleDeviceInfoList.clear();
                        deviceMap.clear();

                        // Earlier results are cleared and any running search stopped first, so
                        // onSearchStopped only sees devices from this scan.
                        ClientManager.getClient().stopSearch();

                        // BLE-only scan whose builder receives 3000 and 3 as its duration and
                        // repeat arguments; results arrive in mSearchResponse.
                        SearchRequest request = new SearchRequest.Builder()
                                .searchBluetoothLeDevice(3000, 3).build();

                        ClientManager.getClient().search(request, mSearchResponse);
                    }
                    break;
            }
        }
    }

    private String deviceName;
    private String deviceMac;
    /**
     * Set by mServiceConnection; null until the binding from init completes and again after the
     * service disconnects.
     */
    private BleService bleService;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;

    /**
     * Devices found in the current scan; deviceMap is keyed by MAC address so each device is added
     * once per scan.
     */
    private List<BleDeviceInfo> bleDeviceInfoList = new ArrayList<>();
    private Map<String, String> deviceMap = new HashMap<>();
    private Boolean searchResult = false;
    /**
     * Boolean objects rather than primitives; connectState is sent to the match screen and changed
     * only by the connection broadcasts.
     */
    private Boolean connectState = false;



    /**
     * Scan callbacks: the title switches to connecting when the scan starts, named devices are
     * collected as found, and the match is decided when the scan stops.
     */
    private final SearchResponse mSearchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            bluetoothDeviceTitle.setText(getString(R.string.tip_bluetoth_match_connecting));
            bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.text_color_gray_more));
            setBluetoothDeviceTitleDrawableConnecting();
            Log.i(TAG, "onSearchStarted");
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            // Devices without a name, or named the literal strings null or NULL, are only logged.
            if (!ObjectUtils.isEmpty(device.getName()) && !device.getName().equals("null") && !device.getName().equals
                    ("NULL")) {
                // A MAC address already in deviceMap is skipped, so repeated advertisements do not
                // add duplicates.
                if (!deviceMap.containsKey(device.getAddress())) {
                    //需要添加的蓝牙设备
                    String deviceName = device.getName();
                    String deviceMac = device.getAddress();
                    int rssi = device.getRssi();
                    Log.i(TAG, "add device=" + device.getName() + " device address=" + device.getAddress() + " device" +
                            " " + "rssi=" + device.getRssi());
                    BleDeviceInfo bleDeviceInfo = new BleDeviceInfo();
                    bleDeviceInfo.setDeviceName(deviceName);
                    bleDeviceInfo.setDeviceMac(deviceMac);
                    bleDeviceInfo.setRssi(rssi);

                    bleDeviceInfoList.add(bleDeviceInfo);

                    deviceMap.put(device.getAddress(), device.getName());
                }
            } else {
                //空名称不处理
                Log.i(TAG, "onDeviceFounded=" + device.getName() + " device address=" + device.getAddress() + " " +
                        "device rssi=" + device.getRssi());
            }
        }

        // List.sort and Comparator.naturalOrder need API 24, hence the annotation; naturalOrder
        // relies on BleDeviceInfo being Comparable.
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onSearchStopped() {
            // Sorting first decides which device wins when more than one matches, since the loop
            // below stops at the first match.
            bleDeviceInfoList.sort(Comparator.naturalOrder());

            Boolean isSearchResult = false;
            if (ObjectUtils.isNotEmpty(bleDeviceInfoList)) {
                // Each choice from the match screen maps to an advertised name, exact for two
                // choices and a prefix for three; the first match is saved through
                // savaBleConnectInfo and ends the loop.
                for (BleDeviceInfo bleDeviceInfo : bleDeviceInfoList) {
                    LogUtlis.logInfo(TAG, "onSearchStopped bleDeviceInfoList=" + bleDeviceInfo.getDeviceName());
                    //寻找匹配的血压计
                    if (selectDeviceName.equals("鱼跃BP-YE680A") && bleDeviceInfo
                            .getDeviceName().equals("Yuwell BP-YE680A")) {
                        //记录有效mac地址
                        LogUtlis.logInfo(TAG, "save selectDeviceName=" + selectDeviceName);
                        BleFunctionBzi.savaBleConnectInfo(bleDeviceInfo);
                        isSearchResult = true;
                        break;
                    } else if (selectDeviceName.equals("力康B07T") && bleDeviceInfo
                            .getDeviceName().equals("BPM-188")) {
                        //记录有效mac地址
                        LogUtlis.logInfo(TAG, "save selectDeviceName=" + selectDeviceName);
                        BleFunctionBzi.savaBleConnectInfo(bleDeviceInfo);
                        isSearchResult = true;
                        break;
                    } else if (selectDeviceName.equals("颐安堂BP-88B180A") && bleDeviceInfo
                            .getDeviceName().startsWith("RBP")) {
                        //记录有效mac地址
                        LogUtlis.logInfo(TAG, "save selectDeviceName=" + selectDeviceName);
                        BleFunctionBzi.savaBleConnectInfo(bleDeviceInfo);
                        isSearchResult = true;
                        break;
                    } else if (selectDeviceName.equals("欧姆龙J751") && bleDeviceInfo
                            .getDeviceName().startsWith("BLEsmart_00000335BE")) {
                        //记录有效mac地址
                        LogUtlis.logInfo(TAG, "save selectDeviceName=" + selectDeviceName);
                        BleFunctionBzi.savaBleConnectInfo(bleDeviceInfo);
                        isSearchResult = true;
                        break;
                    }else if (selectDeviceName.equals("欧姆龙U32K") && bleDeviceInfo
                            .getDeviceName().startsWith("BLEsmart_0000033BE")) {
                        //记录有效mac地址
                        LogUtlis.logInfo(TAG, "save selectDeviceName=" + selectDeviceName);
                        BleFunctionBzi.savaBleConnectInfo(bleDeviceInfo);
                        isSearchResult = true;
                        break;
                    }
                }
            } else {
                //执行连接失败的动作处理
                LogUtlis.logInfo(TAG, "onSearchStopped bleDeviceInfoList is empty");
                isSearchResult = false;
            }


            // Nothing changes when selectDeviceName is empty; otherwise a failure text or, on
            // success, the same stored-name rule as setBluetoothDeviceTitle.
            if (ObjectUtils.isNotEmpty(selectDeviceName)) {
                if (!isSearchResult) {

                    LogUtlis.logInfo(TAG, "onSearchStopped 没有找到=" + selectDeviceName);

                    //连接失败
                    bluetoothDeviceTitle.setText(getString(R.string.tip_bluetoth_match_connect_failure));
                    bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.text_color_gray_more));
                    setBluetoothDeviceTitleDrawableUnConnect();
                } else {
                    LogUtlis.logInfo(TAG, "find selectDeviceName=" + selectDeviceName);
                    // The saved choice is read back from LocalStorage, so the title reflects what
                    // savaBleConnectInfo stored.
                    String currentChooseDevice = LocalStorage.get("currentChooseDevice", "");
                    if (ObjectUtils.isNotEmpty(currentChooseDevice)){
                        if (currentChooseDevice.equals("BLEsmart_0000033BE")){
                            bluetoothDeviceTitle.setText(BleFunctionBzi.getBleShowDeviceByCurrentChoose());
                            bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                            setBluetoothDeviceTitleDrawableConnect();
                        }else {
                            //其他的设备展示
                            showFindShow();
                        }
                    }else {
                        //其他的设备展示
                        showFindShow();
                    }
                }
            }
        }

        @Override
        public void onSearchCanceled() {
            Log.i(TAG, "onSearchCanceled");
        }
    };


    /**
     * Reuses the version-update dialog layout with its title hidden; confirm opens the system
     * Bluetooth settings screen.
     */
    private void displayBluetoothDialog(Context context) {
        AppCompatDialog mBluetoothOpenDialog = new AppCompatDialog(context, R.style.QMUI_Dialog);
        View root = View.inflate(context, R.layout.dialog_version_update, null);
        QMUIAlphaTextView dialogTitle = (QMUIAlphaTextView) root.findViewById(R.id.dialog_title);
        QMUIAlphaTextView dialogContent = (QMUIAlphaTextView) root.findViewById(R.id.dialog_content);
        QMUIAlphaTextView dialogCancel = (QMUIAlphaTextView) root.findViewById(R.id.dialog_cancel);
        QMUIAlphaTextView dialogDividerVertical = (QMUIAlphaTextView) root.findViewById(R.id.dialog_divider_vertical);
        QMUIAlphaTextView dialogConfirm = (QMUIAlphaTextView) root.findViewById(R.id.dialog_confirm);

        dialogConfirm.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        dialogCancel.setTextColor(context.getResources().getColor(R.color.text_color_gray_more));


        dialogConfirm.setText(context.getResources().getString(R.string.sure));
        dialogCancel.setText(context.getResources().getString(R.string.cancel));

        String title = context.getString(R.string.tip_title);
        dialogTitle.setText(title);
        String content = context.getString(R.string.tip_bluetoth_not_open);
        content = WorkUtil.toDbc(content);
        dialogContent.setText(content);
        dialogTitle.setVisibility(View.GONE);
        mBluetoothOpenDialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        mBluetoothOpenDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = mBluetoothOpenDialog.getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        int width = QMUIDisplayHelper.getScreenWidth(context);
        int heigth = QMUIDisplayHelper.getScreenHeight(context);
        // Width is the shorter screen side minus 90 dp, e.g. 1080 by 1920 px at 3x density gives
        // 1080 − 270 = 810 px.
        lp.width = (width < heigth ? width : heigth) - QMUIDisplayHelper.dp2px(context, 90);
        mBluetoothOpenDialog.getWindow().setAttributes(lp);
        // Outside taps and the cancel button both just close the dialog without other effects.
        mBluetoothOpenDialog.setCanceledOnTouchOutside(true);
        mBluetoothOpenDialog.show();

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBluetoothOpenDialog.dismiss();
            }
        });

        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                startActivity(intent);
                mBluetoothOpenDialog.dismiss();
            }
        });

    }

    /**
     * A single dialog instance; while it is showing, later readings only call show again, so its
     * confirm button keeps posting the reading it was built with.
     */
    private AppCompatDialog addAssessmentRemarkDialog;


    private void addAssessmentRemark(Context context, BpInfoMode bleBpInfo) {
        // Only a dialog that is showing is reused; a dismissed one is rebuilt from scratch with
        // the new reading.
        if (addAssessmentRemarkDialog != null && addAssessmentRemarkDialog.isShowing()) {
            addAssessmentRemarkDialog.show();
        } else {
            // measureConclusion returns a string and a colour resource; index 0 becomes the title
            // text and index 1 its colour.
            int[] measureConclusionResources = measureConclusion(bleBpInfo);
            addAssessmentRemarkDialog = new AppCompatDialog(context, R.style.QMUI_Dialog);
            View root = View.inflate(context, R.layout.dialog_analysis_data_remark, null);
            QMUIAlphaTextView dialogTitle = (QMUIAlphaTextView) root.findViewById(R.id.dialog_title);
            ConstraintLayout dialogContent = (ConstraintLayout) root.findViewById(R.id.dialog_content);
            QMUIAlphaTextView dialogCancel = (QMUIAlphaTextView) root.findViewById(R.id.dialog_cancel);
            QMUIAlphaTextView dialogDividerVertical = (QMUIAlphaTextView) root.findViewById(R.id
                    .dialog_divider_vertical);
            QMUIAlphaTextView dialogConfirm = (QMUIAlphaTextView) root.findViewById(R.id.dialog_confirm);
            QMUIAlphaTextView addDataFeelingTitle = (QMUIAlphaTextView) root.findViewById(R.id.add_data_feeling_title);
            RecyclerView addDataFeeling = (RecyclerView) root.findViewById(R.id.add_data_feeling);
            QMUIAlphaTextView addDataRemarkTitle = (QMUIAlphaTextView) root.findViewById(R.id.add_data_remark_title);
            AppCompatEditText addDataRemark = (AppCompatEditText) root.findViewById(R.id.add_data_remark);
            RecyclerView addDataRemarks = (RecyclerView) root.findViewById(R.id.add_data_remarks);

            dialogConfirm.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            dialogCancel.setTextColor(context.getResources().getColor(R.color.text_color_gray_more));


            dialogConfirm.setText(context.getResources().getString(R.string.sure));
            dialogCancel.setText(context.getResources().getString(R.string.cancel));


            dialogTitle.setText(context.getResources().getString(measureConclusionResources[0]));
            dialogTitle.setTextColor(context.getResources().getColor
                    (measureConclusionResources[1]));
            // The cancel button is hidden and outside taps do not close the dialog, so confirming
            // is the only button that leads out.
            dialogCancel.setVisibility(View.GONE);

            // Both grids use three columns; the adapters from AddDataFragment report clicks to
            // this fragment, where the grids' ids are ignored.
            addDataRemarks.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3, GridLayoutManager
                    .VERTICAL, false));

            addDataFeeling.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3, GridLayoutManager.VERTICAL,
                    false));
            AddDataFragment.AddDataRemarkAdapter addDataFeelingAdapter = new AddDataFragment
                    .AddDataRemarkAdapter(addDataFeeling.getId(), getBaseActivity(), this);
            AddDataFragment.AddDataRemarkAdapter addDataRemarkAdapter = new AddDataFragment.AddDataRemarkAdapter
                    (addDataRemarks.getId(), getBaseActivity(), this);
            addDataFeeling.setAdapter(addDataFeelingAdapter);
            addDataRemarks.setAdapter(addDataRemarkAdapter);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            addAssessmentRemarkDialog.setContentView(root, layoutParams);

            addAssessmentRemarkDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = addAssessmentRemarkDialog.getWindow().getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            int width = QMUIDisplayHelper.getScreenWidth(context);
            int heigth = QMUIDisplayHelper.getScreenHeight(context);
            // Same width rule as the Bluetooth dialog: shorter screen side minus 90 dp.
            lp.width = (width < heigth ? width : heigth) - QMUIDisplayHelper.dp2px(context, 90);

            addAssessmentRemarkDialog.getWindow().setAttributes(lp);

            addAssessmentRemarkDialog.setCanceledOnTouchOutside(false);
            addAssessmentRemarkDialog.show();

            //请求网络
            OkGo.<String>post("https://api.bp-service.example/bp/label/v1").tag(this).upJson("").execute(new StringCallback() {
                // The label request is sent after the dialog is shown, so both grids start empty
                // and fill when the reply arrives; a failed request leaves them empty.
                @Override
                public void onSuccess(Response<String> response) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    Logger.json(response.body());
                    BPRemarkListResponse bPRemarkListResponse = new Gson().fromJson(response.body(),
                            BPRemarkListResponse.class);
                    if (bPRemarkListResponse != null) {
                        BPRemarkListData bpRemarkListData = bPRemarkListResponse.getData();
                        if (bpRemarkListData != null) {
                            List<BPDataRemark> labelList = bpRemarkListData.getLabelList();
                            List<BPDataRemark> assessmentList = bpRemarkListData.getAssessmentList();
                            if (labelList != null) {
                                addDataRemarkAdapter.notifyData(labelList, true);
                            }
                            if (assessmentList != null) {
                                addDataFeelingAdapter.notifyData(assessmentList, true);
                            }
                        }
                    }
                }
            });

            dialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAssessmentRemarkDialog.dismiss();
                }
            });

            // On confirm, the checked items' codes are collected from both grids and the reading
            // is posted with them.
            dialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Codes are joined with commas further down, e.g. checked codes a and b give
                    // a,b; none checked gives an empty string.
                    List<BPDataRemark> bpDataAssessmentList = addDataFeelingAdapter.getCheckedItems();
                    List<String> addDataFeelingCodes = new ArrayList<>();
                    for (BPDataRemark bPDataRemark : bpDataAssessmentList) {
                        addDataFeelingCodes.add(bPDataRemark.getCode());
                    }
                    List<BPDataRemark> bpDataRemarkList = addDataRemarkAdapter.getCheckedItems();
                    List<String> addDataRemarks = new ArrayList<>();
                    for (BPDataRemark bPDataRemark : bpDataRemarkList) {
                        addDataRemarks.add(bPDataRemark.getCode());
                    }
                    //网络请求数据保存
                    AddBPRequest addBPRequest = new AddBPRequest();
                    // The note is trimmed first, and more than 25 characters blocks the submit
                    // with a toast while the dialog stays open.
                    String desc = addDataRemark.getText().toString().trim();
                    if (desc.length() > 25) {
                        RxToast.normal(getString(R.string.tip_enter_text_up_to_maximum_length));
                        return;
                    }
                    addBPRequest.setUserId(LocalStorage.get("userId", ""));
                    // The record date is the current local time to the second in 24-hour format,
                    // not the time the device measured.
                    addBPRequest.setRecordDate(DateTime.now().toString(DateTimeFormat.forPattern("yyyy-MM-dd " +
                            "HH:mm:ss")));
                    // Readings are parsed from the device strings and sent as they are, with no
                    // unit conversion.
                    addBPRequest.setDiastolicPressure(Float.parseFloat(bleBpInfo.getDiastolic()));
                    addBPRequest.setSystolicPressure(Float.parseFloat(bleBpInfo.getSystolic()));
                    addBPRequest.setHeartRate(Float.parseFloat(bleBpInfo.getHeartRate()));

                    addBPRequest.setNote(desc);
                    addBPRequest.setLabel(StringUtils.join(addDataRemarks, ","));
                    // The station code is whatever the last weather reply stored, which may be
                    // unset if no weather has loaded.
                    addBPRequest.setStationCode(getBaseApplication().getCityStationCode());
                    addBPRequest.setAssessment(StringUtils.join(addDataFeelingCodes, ","));

                    OkGo.<String>post("https://api.bp-service.example/bp/add").tag(this).upJson(new Gson().toJson(addBPRequest)).execute(new
                            StringCallback() {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            Logger.d(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson
                                    (request).replaceAll("\\\\", ""));
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            Logger.json(response.body());
                            if (!response.isSuccessful()) {
                                return;
                            }
                            BloodPressureReponse bloodPressureReponse = new Gson().fromJson(response.body(),
                                    BloodPressureReponse.class);
                            if (bloodPressureReponse != null) {
                                RxToast.normal(bloodPressureReponse.getMsg());
                                // Only code 200 opens AnalysisFragment and closes the dialog; any
                                // other code just toasts the server message and leaves the dialog
                                // open to try again.
                                if (200 == bloodPressureReponse.getCode()) {
                                    startFragment(new AnalysisFragment(), true);
                                    addAssessmentRemarkDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Logger.d(response.getRawResponse());
                            RxToast.normal(getResources().getString(R.string.tip_submit_failure));
                        }
                    });
                }
            });
        }
    }

    /**
     * 血压结论
     */
    private int[] measureConclusion(BpInfoMode bleBpInfo) {
        // Starts from level 2 and checks from the most severe level down; either value reaching a
        // threshold picks that level. E.g. 150/85 is level 4, 118/82 level 3 because 82 ≥ 80,
        // 85/55 level 1; unparseable values keep level 2.
        int[] measureConclusionResources = {R.string.bp_analysis_level_2, R.color.bp_level_2};
        if (bleBpInfo == null) {
            return measureConclusionResources;
        }
        float systolicValue;
        float diastolicValue;
        try {
            systolicValue = Float.parseFloat(bleBpInfo.getSystolic());
            diastolicValue = Float.parseFloat(bleBpInfo.getDiastolic());
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            return measureConclusionResources;
        }
        // Thresholds per level, systolic or diastolic: 180 or 110, 160 or 100, 140 or 90, 120 or
        // 80, 90 or 60, and anything below both lowest cut-offs.
        if (180 <= systolicValue || 110 <= diastolicValue) {
            measureConclusionResources[0] = R.string.bp_analysis_level_6;
            measureConclusionResources[1] = R.color.bp_level_6;
        } else if (160 <= systolicValue || 100 <= diastolicValue) {
            measureConclusionResources[0] = R.string.bp_analysis_level_5;
            measureConclusionResources[1] = R.color.bp_level_5;
        } else if (140 <= systolicValue || 90 <= diastolicValue) {
            measureConclusionResources[0] = R.string.bp_analysis_level_4;
            measureConclusionResources[1] = R.color.bp_level_4;
        } else if (120 <= systolicValue || 80 <= diastolicValue) {
            measureConclusionResources[0] = R.string.bp_analysis_level_3;
            measureConclusionResources[1] = R.color.bp_level_3;
        } else if (90 <= systolicValue || 60 <= diastolicValue) {
            measureConclusionResources[0] = R.string.bp_analysis_level_2;
            measureConclusionResources[1] = R.color.bp_level_2;
        } else if (90 > systolicValue || 60 > diastolicValue) {
            measureConclusionResources[0] = R.string.bp_analysis_level_1;
            measureConclusionResources[1] = R.color.bp_level_1;
        }
        return measureConclusionResources;
    }

    /**
     * 连接成功之后名称展示
     */
    private void showFindShow() {
        // Shows the user-facing choice name rather than the advertised one: connected gives the
        // name with the do-not-switch note, bound but not connected the reboot hint with the
        // connecting icon, unbound the same hint with the unconnected icon.
        LogUtlis.logInfo(TAG, "find selectDeviceName=" + selectDeviceName);

        if (ObjectUtils.isNotNull(bleService)) {
            if (bleService.getConnectState() == true) {

                String showDevice = selectDeviceName + " " + getString(R.string.testing_not_switch_page);

                bluetoothDeviceTitle.setText(showDevice);
                bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                LogUtlis.logInfo(TAG, "onSearchStopped 已经连接=" + selectDeviceName);
                setBluetoothDeviceTitleDrawableConnect();
            } else {
                bluetoothDeviceTitle.setText(getString(R.string.tip_bluetoth_match_not_connect_reboot));
                bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.text_color_gray_more));
                setBluetoothDeviceTitleDrawableConnecting();
            }
        } else {
            //没有连接上
            bluetoothDeviceTitle.setText(getString(R.string.tip_bluetoth_match_not_connect_reboot));
            bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.text_color_gray_more));
            LogUtlis.logInfo(TAG, "onSearchStopped bleService is null=" + selectDeviceName);

            setBluetoothDeviceTitleDrawableUnConnect();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // 5004 comes from locationCity and 5001 from initAppDir and checkVersion; both re-run
        // checkVersion and locationCity, which re-check permissions and, through configLocation,
        // stop any running client before starting a new one.
        switch (requestCode) {
            case 5004:
                locationCity();
                checkVersion();
                locationCity();
                break;

            case 5001:
                checkVersion();
                //场景：用户权限在系统设置界面设置完成后需要刷新界面
                locationCity();
                break;
        }
        // The superclass is told of the grant after the fragment's own follow-up calls have been
        // started.
        super.onPermissionsGranted(requestCode, perms);
    }

    /**
     * 连接成功之后名称展示
     */
    private void showSuccessConnectTitle() {
        //新增欧姆龙的作为连接展示
        String currentChooseDevice = LocalStorage.get("currentChooseDevice", "");
        // The one special stored name keeps the connected look without touching connectState; any
        // other name sets connectState to true and shows the display name with the do-not-switch
        // note, keeping whatever icon is already set.
        if (ObjectUtils.isNotEmpty(currentChooseDevice)){
            if (currentChooseDevice.equals("BLEsmart_0000033BE")){
                bluetoothDeviceTitle.setText(BleFunctionBzi.getBleShowDeviceByCurrentChoose());
                bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                setBluetoothDeviceTitleDrawableConnect();
            }else {
                //其他的设备状态校验
                connectState = true;
                String showDevice = BleFunctionBzi.getBleShowDeviceByCurrentChoose() + " " + getString(R.string
                        .testing_not_switch_page);
                bluetoothDeviceTitle.setText(showDevice);
                bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }else {
            //其他的设备状态校验
            connectState = true;
            String showDevice = BleFunctionBzi.getBleShowDeviceByCurrentChoose() + " " + getString(R.string
                    .testing_not_switch_page);
            bluetoothDeviceTitle.setText(showDevice);
            bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * 断开连接
     */
    private void showDissConnectTitle() {
        //新增欧姆龙的作为连接展示
        String currentChooseDevice = LocalStorage.get("currentChooseDevice", "");
        // Mirror of the connected case: the special name still looks connected, others set
        // connectState to false and show the reboot hint, again without changing the icon.
        if (ObjectUtils.isNotEmpty(currentChooseDevice)){
            if (currentChooseDevice.equals("BLEsmart_0000033BE")){
                bluetoothDeviceTitle.setText(BleFunctionBzi.getBleShowDeviceByCurrentChoose());
                bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                setBluetoothDeviceTitleDrawableConnect();
            }else {
                //其他的设备状态校验
                connectState = false;
                bluetoothDeviceTitle.setText(getString(R.string.tip_bluetoth_match_not_connect_reboot));
                bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.text_color_gray_more));
            }
        }else {
            connectState = false;
            bluetoothDeviceTitle.setText(getString(R.string.tip_bluetoth_match_not_connect_reboot));
            bluetoothDeviceTitle.setTextColor(getResources().getColor(R.color.text_color_gray_more));
        }
    }

    /**
     * Horizontal product-series list; taps are forwarded with the adapter's view id and the
     * holder's current position to the listener, which here is the fragment.
     */
    public static class HomeProductSeriesAdapter extends RecyclerView.Adapter<HomeProductSeriesAdapter.ViewHolder> {

        /**
         * View holder whose three views are bound by ButterKnife from the item layout.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_home_kiwi_series)
            ConstraintLayout itemHomeKiwiSeries;
            @BindView(R.id.item_home_kiwi_series_icon)
            AppCompatImageView itemHomeKiwiSeriesIcon;
            @BindView(R.id.item_home_kiwi_series_name)
            MarqueeTextView itemHomeKiwiSeriesName;


            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }

        private Context context;
        private OnItemClickListener onItemClickListener;

        /**
         * The RecyclerView id passed to onItemViewClick so the listener can tell which adapter the
         * tap came from.
         */
        private int adapterViewId;

        /**
         * Owned by the adapter; notifyData clears and refills this same list object.
         */
        private List<SeriesProduct> seriesProducts = new ArrayList<>();

        public HomeProductSeriesAdapter(int adapterViewId, Context context, OnItemClickListener onItemClickListener) {
            this.adapterViewId = adapterViewId;
            this.context = context;
            this.onItemClickListener = onItemClickListener;
        }

        public List<SeriesProduct> getSeriesProducts() {
            return seriesProducts;
        }

        /**
         * Replaces the list reference without notifying the RecyclerView, so callers must refresh
         * it themselves.
         */
        public void setSeriesProducts(List<SeriesProduct> seriesProducts) {
            this.seriesProducts = seriesProducts;
        }

        @NonNull
        @Override
        public HomeProductSeriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_kiwi_series,
                    viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final HomeProductSeriesAdapter.ViewHolder viewHolder, final int i) {
            // Binding is skipped entirely when context is null, leaving a recycled holder with its
            // old content and click listener.
            final SeriesProduct seriesProduct = seriesProducts.get(i);
            if (context != null) {
                if (viewHolder.itemHomeKiwiSeriesName != null) {
                    viewHolder.itemHomeKiwiSeriesName.setText(seriesProduct.getSeriesName());
                }
                if (viewHolder.itemHomeKiwiSeriesIcon != null) {
                    // The icon loads from the service's base path joined with the item's iconPath.
                    Glide.with(context).load("https://api.bp-service.example/" + seriesProduct.getIconPath()).into(viewHolder
                            .itemHomeKiwiSeriesIcon);
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // getAdapterPosition is read at tap time, not the bound index, so
                            // positions stay right after items move.
                            onItemClickListener.onItemViewClick(adapterViewId, viewHolder.itemView, viewHolder
                                    .getAdapterPosition());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list, possible through setSeriesProducts, counts as zero items.
            return (seriesProducts == null) ? 0 : seriesProducts.size();
        }

        public SeriesProduct getItem(int i) {
            return seriesProducts.get(i);
        }

        /**
         * clear true replaces the items and false appends; a null or empty list with clear true
         * empties the adapter, and notifyDataSetChanged then redraws every row.
         */
        public void notifyData(List<SeriesProduct> seriesProductList, boolean clear) {
            if (clear) {
                seriesProducts.clear();
            }
            if ((seriesProductList != null) && !seriesProductList.isEmpty()) {
                seriesProducts.addAll(seriesProductList);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            super.onViewRecycled(holder);
        }
    }

    /**
     * Fields bound by ButterKnife in onCreateView; they are valid only until onDestroyView unbinds
     * them, which is why the async callbacks check isVisible first.
     */
    @BindView(R.id.home_topbar)
    QMUITopBar homeTopbar;
    /**
     * Released in onDestroyView after the pending requests have been cancelled.
     */
    Unbinder unbinder;
    @BindView(R.id.home_bp_diastolic_title)
    QMUIAlphaTextView homeBpDiastolicTitle;
    @BindView(R.id.home_bp_diastolic_value)
    QMUIAlphaTextView homeBpDiastolicValue;
    @BindView(R.id.home_bp_diastolic_unit)
    QMUIAlphaTextView homeBpDiastolicUnit;
    @BindView(R.id.home_bp_group_diastolic)
    ConstraintLayout homeBpGroupDiastolic;
    @BindView(R.id.home_bp_systolic_value)
    QMUIAlphaTextView homeBpSystolicValue;
    @BindView(R.id.home_bp_systolic_title)
    QMUIAlphaTextView homeBpSystolicTitle;
    @BindView(R.id.home_bp_systolic_unit)
    QMUIAlphaTextView homeBpSystolicUnit;
    @BindView(R.id.home_bp_group_systolic)
    ConstraintLayout homeBpGroupSystolic;
    @BindView(R.id.home_bp_heart_rate_value)
    QMUIAlphaTextView homeBpHeartRateValue;
    @BindView(R.id.home_bp_heart_rate_title)
    QMUIAlphaTextView homeBpHeartRateTitle;
    @BindView(R.id.home_bp_heart_rate_unit)
    QMUIAlphaTextView homeBpHeartRateUnit;
    @BindView(R.id.home_bp_group_heart_rate)
    ConstraintLayout homeBpGroupHeartRate;
    @BindView(R.id.home_group_bp_latest)
    ConstraintLayout homeGroupBpLatest;
    @BindView(R.id.home_health_chart_title)
    QMUIAlphaTextView homeHealthChartTitle;
    @BindView(R.id.health_chart_title)
    QMUIAlphaTextView healthChartTitle;
    @BindView(R.id.chart_blood_pressure)
    LineChartView chartBloodPressure;
    @BindView(R.id.chart_remark_bp)
    TextView chartRemarkBp;
    @BindView(R.id.chart_remark_systolic)
    TextView chartRemarkSystolic;
    @BindView(R.id.chart_remark_diastolic)
    TextView chartRemarkDiastolic;
    @BindView(R.id.heart_rate_lcv)
    LineChartView heartRateLcv;
    @BindView(R.id.chart_remark_heart_rate)
    TextView chartRemarkHeartRate;
    @BindView(R.id.home_group_health_chart)
    ConstraintLayout homeGroupHealthChart;
    @BindView(R.id.chart_empty)
    LinearLayout chartEmpty;
    @BindView(R.id.chart_empty_add)
    QMUIRoundButton chartEmptyAdd;
    @BindView(R.id.chart_systolic_title)
    QMUIAlphaTextView chartSystolicTitle;
    @BindView(R.id.chart_diastolic_title)
    QMUIAlphaTextView chartDiastolicTitle;
    @BindView(R.id.chart_heart_rate_title)
    QMUIAlphaTextView chartHeartRateTitle;
    @BindView(R.id.data_report_period)
    QMUIAlphaTextView dataReportPeriod;
    @BindView(R.id.data_report_title)
    QMUIAlphaTextView dataReportTitle;
    @BindView(R.id.data_report_rating)
    AppCompatRatingBar dataReportRating;
    @BindView(R.id.chart_systolic)
    PieChart chartSystolic;
    @BindView(R.id.chart_diastolic)
    PieChart chartDiastolic;
    @BindView(R.id.chart_heart_rate)
    PieChart chartHeartRate;
    @BindView(R.id.data_report_remark_low)
    QMUIAlphaTextView dataReportRemarkLow;
    @BindView(R.id.data_report_remark_lowNormal)
    QMUIAlphaTextView dataReportRemarkLowNormal;
    @BindView(R.id.data_report_remark_normal)
    QMUIAlphaTextView dataReportRemarkNormal;
    @BindView(R.id.data_report_remark_highNormal)
    QMUIAlphaTextView dataReportRemarkHighNormal;
    @BindView(R.id.data_report_remark_high)
    QMUIAlphaTextView dataReportRemarkHigh;
    @BindView(R.id.data_report_remark_nodata)
    QMUIAlphaTextView dataReportRemarkNodata;
    @BindView(R.id.home_group_data_report)
    ConstraintLayout homeGroupDataReport;
    @BindView(R.id.home_product_series_title_divider_thick)
    TextView homeProductSeriesTitleDividerThick;
    @BindView(R.id.home_product_series_title)
    QMUIAlphaTextView homeProductSeriesTitle;
    @BindView(R.id.home_product_series_title_divider)
    TextView homeProductSeriesTitleDivider;
    @BindView(R.id.home_product_series_all)
    QMUIAlphaTextView homeProductSeriesAll;
    @BindView(R.id.home_product_series_list)
    NestedRecyclerView homeProductSeriesList;
    @BindView(R.id.home_group_product_series)
    ConstraintLayout homeGroupProductSeries;
    /**
     * Its text, colour and left icon are rewritten by the title methods to show pairing,
     * connecting, connected or not connected.
     */
    @BindView(R.id.bluetooth_device_title)
    QMUIAlphaTextView bluetoothDeviceTitle;
    /**
     * Created in setView and used as the badge target in queryUnReadMessageCount.
     */
    private QMUIAlphaImageButton rightButton;
    /**
     * Created in setView before healthSeries fills it, and read again in onItemViewClick to look
     * up tapped items.
     */
    private HomeProductSeriesAdapter homeProductSeriesAdapter;
    @BindView(R.id.web_browser)
    WebView webBrowser;
    @BindView(R.id.web_container)
    ConstraintLayout webContainer;
    @BindView(R.id.home_weather_greeting)
    QMUIAlphaTextView homeWeatherGreeting;
    @BindView(R.id.home_weather_city)
    QMUIAlphaTextView homeWeatherCity;
    @BindView(R.id.home_weather_info)
    QMUIAlphaTextView homeWeatherInfo;
    @BindView(R.id.home_weather_photo_night)
    AppCompatImageView homeWeatherPhotoNight;
    @BindView(R.id.home_weather_photo_day)
    AppCompatImageView homeWeatherPhotoDay;
    @BindView(R.id.home_weather_temperature)
    QMUIAlphaTextView homeWeatherTemperature;
    @BindView(R.id.home_group_weather)
    ConstraintLayout homeGroupWeather;
    /**
     * The page's scroll container; touchListener tells it whether it may take over a chart drag.
     */
    @BindView(R.id.scroll_content)
    NestedScrollView scrollContent;

    /**
     * Top-bar notification button: like the other entries it needs a network connection, and it
     * then opens the message list.
     */
    class RightButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!QMUIDisplayHelper.hasInternet(getBaseActivity())) {
                RxToast.normal(getString(R.string.tip_network_lost));
                return;
            }
            startFragment(new MessageFragment(), true);
        }
    }
}
