/*
 * Shows a user's stored blood-pressure readings as a paged list or as a chart, and exports them to
 * a CSV file that is handed to a share intent. Creating or resuming the screen calls
 * setTabSelected with the remembered tab. That method checks the network, swaps the visible panel,
 * and then either starts queryBpInfoList or mounts the chart fragment. List pages arrive from a
 * JSON POST, are converted to kPa when that unit is stored, and are appended to the adapter;
 * pageNo decides whether the list is reset and which refresh indicator stops. Export runs from a
 * period dialog through doExportToCSV, writeFile and exportFunction, which share the export and
 * cachedExportTime fields.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import co.mobiwise.materialintro.animation.MaterialIntroListener;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.BusinessUtils;
import com.ixnofen.bpbuddy.businessutils.ToastUtil;
import com.ixnofen.bpbuddy.controller.adapter.MyAdapter;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.jsonParse.method.BpJsonPrase;
import com.ixnofen.bpbuddy.jsonParse.mode.JpShowBpList;
import com.ixnofen.bpbuddy.po.BpShowInfo;
import com.ixnofen.bpbuddy.ui.BaseActivity;
import com.ixnofen.bpbuddy.ui.main.DataChartActivity;
import com.ixnofen.bpbuddy.utils.ClientEnvironment;
import com.ixnofen.bpbuddy.utils.DateUtils;
import com.ixnofen.bpbuddy.utils.FileUtils;
import com.ixnofen.bpbuddy.utils.MyMathUtils;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.ixnofen.bpbuddy.utils.PhoneUtils;
import com.ixnofen.bpbuddy.utils.UnitUtils;
import com.ixnofen.bpbuddy.view.adapter.DataListViewAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareAPI;

import id.gits.baso.BasoProgressView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import ixnofen.com.kiwicommon.custom.RecyclerViewNoBugLinearLayoutManager;
import com.ixnofen.bpbuddy.utils.NetworkUtil;
import ixnofen.com.utils.SystemUtils;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity also registers as a MaterialIntroListener, but its callback does nothing, so intro
 * views have no effect on the screen's state.
 */
public class GraphsActivity extends BaseActivity implements MaterialIntroListener {

    private static final String TAG = "bpbuddy-GraphsActivity";
    /**
     * These are the two tab ids passed to setTabSelected. They are also stored in currentSeclet,
     * so onResume and the retry button can restore the last tab.
     */
    private static final int TAB_DATA_SELECTED = 1;
    private static final int TAB_GRAPHS_SELECTED = 2;

    /**
     * Dialog ids are handled by onCreateDialog. INTENT_MODIFY_DATA is the request code used when a
     * row is opened in AddActivity for editing.
     */
    private static final int DIALOG_DATA_LIST_ITEM_LONG_CLICK = 1;
    private static final int INTENT_MODIFY_DATA = 1;
    private static final int DIALOG_EXPORT_TIME_SELECT = 3;

    /**
     * Export choices are numbered 1 to 6, one more than the dialog item index. For example,
     * picking the third item (index 2) stores EXPORT_THREE_MONTH, which is 3.
     */
    private static final int EXPORT_ONE_WEEK = 1;
    private static final int EXPORT_ONE_MONTH = 2;
    private static final int EXPORT_THREE_MONTH = 3;
    private static final int EXPORT_SIX_MONTH = 4;
    private static final int EXPORT_ONE_YEAR = 5;
    private static final int EXPORT_ALL = 6;

    private ImageView backButton;
    private TextView dataButton;
    private TextView graphsButton;

    private LinearLayout llShowList;
    private RecyclerView mRecyclerView;
    private BasoProgressView mBasoProgressView;
    private WebView graphView;
    private ViewFlipper flipper;
    private Button btRetry;
    private LinearLayout llMainContent;
    private LinearLayout llRetry;
    /**
     * Read by exportFunction and doExportToCSVSuccess to pick the share subject. The export dialog
     * sets it together with export, always to the same value.
     */
    private int cachedExportTime;
    /**
     * Holds the period string sent to the server, such as "week" or "all". It is recomputed from
     * export before each use.
     */
    private String period;
    /**
     * The export period constant that doExportToCSV turns into the request's period string.
     */
    private int export;
    private String userId;
    private Integer pages;
    /**
     * The page of the list request is 1-based. Page one means the list is cleared first, and
     * finishLoading then stops the pull-to-refresh indicator instead of the load-more one.
     */
    private Integer pageNo = 1;
    /**
     * Each list request asks for up to 200 readings. Load-more fetches the next block of that
     * size.
     */
    private Integer pageSize = 200;
    private List<BpShowInfo> datas = new ArrayList<BpShowInfo>();
    private BpShowInfo bpShowInfo;
    private Context context;
    /**
     * This field is static, so the selected tab outlives a single activity instance in the same
     * process. A recreated screen reopens on the tab last chosen.
     */
    private static Integer currentSeclet = TAB_DATA_SELECTED;

    private MyAdapter mAdapter;
    private DataListViewAdapter dataListViewAdapter;
    private MaterialRefreshLayout mRefreshLayout;
    /**
     * Passed once to the refresh layout to enable the load-more gesture. Nothing in this class
     * changes it afterwards.
     */
    private boolean isLoadMore = true;
    private FrameLayout data_graph_chart_container;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The mask extracts only the screen-size class. Only a large screen that is currently in
        // landscape loses its title bar and goes fullscreen. This runs before setView adds
        // content, because window features must be requested before content is set.
        int i = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (i == Configuration.SCREENLAYOUT_SIZE_LARGE) {//平板
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//当前横屏
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        super.onCreate(savedInstanceState);
        // Read once here for delete and export requests. queryBpInfoList reads the id again on
        // each call instead of using this field.
        userId = ((MyApplication) getApplication()).getUserId_2();
        context = this;
        setView();
    }

    /**
     * Reapplying the remembered tab on every resume reloads the data tab from page one. That is
     * how edits made in AddActivity show up after returning, since onActivityResult does not
     * reload anything itself.
     */
    protected void onResume() {
        setTabSelected(currentSeclet);
        super.onResume();
    }

    private void setView() {
        setContentView(R.layout.graphs);
        backButton = (ImageView) findViewById(R.id.graphs2_back_image);
        dataButton = (TextView) findViewById(R.id.graphs2_data_button);
        graphsButton = (TextView) findViewById(R.id.graphs2_graphs_button);
        backButton.setOnClickListener(onBackButtonClickListener);
        dataButton.setOnClickListener(onDataButtonClickListener);
        graphsButton.setOnClickListener(onGraphsButtonClickListener);
        llShowList = (LinearLayout) findViewById(R.id.llShowList);
        flipper = (ViewFlipper) findViewById(R.id.graphs2_flipper);
        btRetry = (Button) findViewById(R.id.bt_retry);
        llMainContent = (LinearLayout) findViewById(R.id.ll_main_content);
        llRetry = (LinearLayout) findViewById(R.id.ll_retry);
        btRetry.setOnClickListener(new OnBtRetryClickListener());
        mBasoProgressView = (BasoProgressView) findViewById(R.id.baso_ProgressView);
        // The progress view starts hidden. The WebView client below shows it only while a page is
        // loading.
        mBasoProgressView.stopAndGone();
        data_graph_chart_container = (FrameLayout) findViewById(R.id.data_graph_chart_container);

        setHeaderView();

        // The WebView is looked up only while the field is still null.
        if (ObjectUtils.isNull(graphView)) {
            graphView = (WebView) findViewById(R.id.webview_graphs_pic);
        }
        WebSettings settings = graphView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Page-load callbacks drive the progress view: it starts when a page begins and hides
        // again when the page finishes.
        graphView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mBasoProgressView.stopAndGone();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mBasoProgressView.startProgress();
                super.onPageStarted(view, url, favicon);
            }
        });
        initRefresh();
    }

    private void initRefresh() {

        mRefreshLayout = ((MaterialRefreshLayout) findViewById(R.id.refresh));
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        // The adapter is built over the datas list. queryBpInfoList clears both the adapter's list
        // and datas when it loads page one.
        mAdapter = new MyAdapter(datas);
        // A long press stores the row in bpShowInfo, because the dialog's click handler runs later
        // and reads it from there. Option 0 opens AddActivity with the row id for editing, and
        // option 1 sends a delete request for that id.
        mAdapter.setOnItemLongClickListener(new MyAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position, BpShowInfo item) {
                bpShowInfo = item;
                AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.select).setItems(
                        new String[]{context.getResources().getString(R.string.modify),
                                context.getResources().getString(R.string.delete)},
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {
                                    case 0:
                                        if (ObjectUtils.isNotNull(bpShowInfo)) {
                                            Intent intent = new Intent(context, AddActivity.class);
                                            intent.putExtra("id", bpShowInfo.getId());
                                            startActivityForResult(intent, INTENT_MODIFY_DATA);
                                            break;
                                        }
                                    case 1:
                                        deleteBpInfo(bpShowInfo.getId());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .create();
                alertDialog.show();

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are laid out vertically by the project's linear layout manager, with a divider
        // between items.
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mRefreshLayout.setLoadMore(isLoadMore);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh restarts at page one, so the existing rows are cleared before
                // reloading.
                pageNo = 1;
                queryBpInfoList();

            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Load-more moves to the next page. For example, after two load-more gestures the
                // request asks for pageNum 3 with pageSize 200, and the rows are added after those
                // already shown.
                pageNo += 1;
                queryBpInfoList();

            }

        });

    }


    /**
     * Fills the fixed column header in blue. The blood-pressure label shows mmHg only when the
     * stored "bpUnit" preference is exactly "mmHg"; any other stored value shows the kPa label.
     */
    private void setHeaderView() {
        String bpUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "bpUnit");
        TextView dataDate = (TextView) findViewById(R.id.data_title_list_item_date_text);
        TextView dataBP = (TextView) findViewById(R.id.data_title_list_item_bp_text);
        TextView dataHeart = (TextView) findViewById(R.id.data_title_list_item_heart_text);
        TextView dataNote = (TextView) findViewById(R.id.data_title_list_item_note_text);
        dataDate.setTextColor(context.getResources().getColor(R.color.blue));
        dataBP.setTextColor(context.getResources().getColor(R.color.blue));
        dataHeart.setTextColor(context.getResources().getColor(R.color.blue));
        dataNote.setTextColor(context.getResources().getColor(R.color.blue));
        dataDate.setText(context.getResources().getString(R.string.date) +
                "\n" + context.getResources().getString(R.string.time));
        if (bpUnit.equals("mmHg")) {
            dataBP.setText(context.getResources().getString(R.string.systolic_blood_pressure) +
                    "/" + context.getResources().getString(R.string.diastolic_blood_pressure) +
                    "\n(" + context.getResources().getString(R.string.blood_pressure_unit_mmhg) + ")");
        } else {
            dataBP.setText(context.getResources().getString(R.string.systolic_blood_pressure) +
                    "/" + context.getResources().getString(R.string.diastolic_blood_pressure) +
                    "\n(" + context.getResources().getString(R.string.blood_pressure_unit_kpa) + ")");
        }
        dataHeart.setText(context.getResources().getString(R.string.heart_rate) +
                "\n(" + context.getResources().getString(R.string.heart_rate_unit) + ")");
        dataNote.setText(context.getResources().getString(R.string.note));

    }

    /**
     * Sends the reading id and user id as a JSON body. A JSONException while building it is only
     * printed, and the request is still sent with whatever fields were added.
     */
    private void deleteBpInfo(String bpId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", bpId);
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String deleteBpInfoUrl = "https://bp-api.example/ehealth/bp/delete";
        Log.i(TAG, "deleteBpInfoUrl: " + deleteBpInfoUrl);
        // The callbacks run after the request completes, so the list refresh and toast happen
        // asynchronously to the dialog click.
        OkhttpUtil.okHttpPostJson(deleteBpInfoUrl, jo.toString(), new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    // The helper is given both the success text and the failure text. The
                    // "resultMessage" it returns is shown as a toast whether or not the delete
                    // succeeded.
                    Map<String, String> map = ReceiveRequestOp.commonSubmitReturnMap(response, getResources().getString(R.string.delete_success), getResources().getString(R.string.delete_failed));
                    // After a successful delete, the list is reloaded from page one so the removed
                    // row disappears and paging starts over.
                    if (map.get("result").equals("success")) {
                        pageNo = 1;
                        queryBpInfoList();
                    }
                    String message = map.get("resultMessage");
                    ToastUtil.MakeTextAndShow(context, message, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, SystemUtils.queryErrorStackIngfo(e));
                }
            }

            @Override
            public void onProgress(float progress, long total, long id) {

            }

        });

    }


    /**
     * Switches the visible panel and button states for the given tab id. An id other than the two
     * tab constants changes nothing except re-enabling both buttons and showing the main content.
     */
    private void setTabSelected(int id) {
        // When the network is unavailable, the whole main content is replaced by the retry panel.
        // currentSeclet is left unchanged, so retrying reattempts the tab that was requested last.
        if (NetworkUtil.isNetworkAvailable(context)) {
            llMainContent.setVisibility(View.VISIBLE);
            llRetry.setVisibility(View.GONE);
            // Both buttons are re-enabled first, and then the chosen tab's button is disabled, so
            // only the other tab can be tapped.
            dataButton.setEnabled(true);
            graphsButton.setEnabled(true);
            switch (id) {
                case TAB_DATA_SELECTED:
                    llShowList.setVisibility(View.VISIBLE);
                    graphView.setVisibility(View.GONE);
                    data_graph_chart_container.setVisibility(View.GONE);
                    dataButton.setEnabled(false);
                    currentSeclet = TAB_DATA_SELECTED;
                    // The data tab always reloads from page one when it is selected, including on
                    // every onResume.
                    pageNo = 1;
                    queryBpInfoList();
                    break;
                case TAB_GRAPHS_SELECTED:
                    currentSeclet = TAB_GRAPHS_SELECTED;
                    llShowList.setVisibility(View.GONE);
                    // The graphs tab hides both the list and the WebView, and shows only the
                    // fragment container that showChart fills.
                    graphView.setVisibility(View.GONE);
                    data_graph_chart_container.setVisibility(View.VISIBLE);
                    graphsButton.setEnabled(false);
                    showChart();
                    break;
                default:
                    break;
            }
        } else {
            llMainContent.setVisibility(View.GONE);
            llRetry.setVisibility(View.VISIBLE);
        }
    }

    private void showChart() {
        // Using replace means repeated selections swap in a new chart fragment instead of stacking
        // them. The transaction is not added to the back stack, so Back closes the activity rather
        // than removing the chart.
        getSupportFragmentManager().beginTransaction().replace(R.id.data_graph_chart_container, new DataChartActivity.PlaceholderFragment()).commit();
    }

    /**
     * Builds the graph page URL from the pressure unit in BusinessUtils' unit map, then appends
     * the user id and the locale from PhoneUtils. For example, with kPa stored, the query carries
     * pressureUnit=kPa, then userId=<id>, then locale=<language and country>.
     */
    private void setGraphsWebview() {
        Map<String, ?> map = BusinessUtils.getBpAndWeightUnit(context);
        String bpUnit = (String) map.get("bpUnit");
        String url;
        if (bpUnit.equals("mmHg")) {
            url = "https://bp-api.example/ehealth/html/bpItemDetail.html?&pressureUnit=mmHg&userId="
                    + userId;
        } else {
            url = "https://bp-api.example/ehealth/html/bpItemDetail.html?&pressureUnit=kPa&userId="
                    + userId;
        }
        url = url + "&locale=" + PhoneUtils.getSysLanguageAndCountry(context);
        Log.i(TAG, "url=" + url);
        graphView.loadUrl(url);
    }

    /**
     * Requests one page of readings for the current user with the period fixed to "all". Page one
     * clears both the adapter's list and datas before the request is sent, so stale rows are gone
     * even if the request fails.
     */
    private void queryBpInfoList() {
        if (pageNo == 1) {
            mAdapter.cleanList();
            datas.clear();
        }
        String userId = ((MyApplication) getApplication()).getUserId_2();
        JSONObject jo = new JSONObject();
        try {
            jo.put("userId", userId);
            jo.put("period", "all");
            jo.put("pageNum", pageNo);
            jo.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryBpListUrl = "https://bp-api.example/ehealth/bp/list";
        Log.i(TAG, "queryBpListUrl: " + queryBpListUrl);
        Log.i(TAG, "jo.toString() " + jo.toString());
        OkhttpUtil.okHttpPostJson(queryBpListUrl, jo.toString(), new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure stops whichever indicator matches pageNo and shows a prompt to
                // check the connection. Rows already loaded stay on screen.
                finishLoading();
                ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                Logger.json(response);
                String bpUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "bpUnit");
                String weightUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "weightUnit");
                Log.e(TAG, "bpUnit=" + bpUnit);
                Log.e(TAG, "weightUnit=" + weightUnit);
                List<BpShowInfo> shosList = new ArrayList<BpShowInfo>();
                // commonQueryData turns the response into a map with a "result" entry. On success
                // the map may also hold a "businessData" JSON string that contains the "list"
                // array.
                Map<String, String> map = ReceiveRequestOp.commonQueryData(response, null, null);
                if (map.get("result").equals("success")) {
                    if (map.containsKey("businessData")) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(map.get("businessData"));
                            String list = jsonObject.getString("list");
                            List<JpShowBpList> bpList = BpJsonPrase.praseBpJsonList(list);
                            for (JpShowBpList bpInfo : bpList) {
                                String bp_info_id = bpInfo.getId();
                                String systolic = bpInfo.getSystolicPressure();
                                String diastolic = bpInfo.getDiastolicPressure();
                                String heart = bpInfo.getHeartRate();
                                String date = bpInfo.getRecordDate();
                                String notes = bpInfo.getNote();
                                // Conversion applies only when the stored unit is exactly "kPa".
                                // Each pressure string is parsed with StringToDouble, converted,
                                // and turned back into a string. Heart rate, date and note pass
                                // through unchanged, and the fifth constructor argument is left
                                // null.
                                if (bpUnit.equals("kPa")) {
                                    systolic = String.valueOf(UnitUtils.getUnitkPaFrommmHg(MyMathUtils.StringToDouble(systolic)));
                                    diastolic = String.valueOf(UnitUtils.getUnitkPaFrommmHg(MyMathUtils.StringToDouble(diastolic)));
                                }
                                BpShowInfo showInfo = new BpShowInfo(bp_info_id, systolic, diastolic, heart, null, notes, date);
                                shosList.add(showInfo);
                            }
                            // The new rows are inserted at the adapter's current size, so each
                            // page lands after existing rows. On page one the list was just
                            // cleared, so insertion starts at position 0.
                            mAdapter.addLists(mAdapter.getLists().size(), shosList);


                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block stops the indicator even when parsing the business
                            // data throws.
                            finishLoading();
                        }
                    }
                } else {
                    // A non-success result still stops the indicator, but no rows are added and no
                    // message is shown.
                    finishLoading();
                }

            }

            @Override
            public void onProgress(float progress, long total, long id) {

            }

        });

    }

    /**
     * Chooses which indicator to stop from pageNo: page one stops pull-to-refresh, and any later
     * page stops load-more. For example, a load-more request for page 2 calls
     * finishRefreshLoadMore.
     */
    private void finishLoading() {
        if (pageNo == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
        }
    }

    /**
     * Reruns setTabSelected for the remembered tab, which checks the network again before showing
     * any content.
     */
    class OnBtRetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            setTabSelected(currentSeclet);
        }
    }

    /**
     * Opens the export period dialog through the activity's managed-dialog mechanism.
     * onCreateDialog builds the dialog for this id.
     */
    class OnExportButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showDialog(DIALOG_EXPORT_TIME_SELECT);
        }

    }

    /**
     * The six items appear in this order: one week, one month, three months, six months, one year,
     * all data. Each choice sets export and cachedExportTime to the same constant, because the
     * period string and the share subject are read from different fields later.
     */
    private Dialog getExportTimeSelectDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.export_data_to_csv_and_email).setItems(
                new String[]{getResources().getString(R.string.data_in_one_week),
                        getResources().getString(R.string.data_in_one_month),
                        getResources().getString(R.string.data_in_three_month),
                        getResources().getString(R.string.data_in_six_month),
                        getResources().getString(R.string.data_in_one_year),
                        getResources().getString(R.string.all_data)},
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Each branch shows the spreadsheet hint toast before the request starts.
                        // The file is written and shared only after the asynchronous response
                        // arrives.
                        switch (which) {
                            //Data in one week
                            case 0:
                                Toast.makeText(context,
                                        getResources().getString(R.string.export_open_with_excel),
                                        Toast.LENGTH_SHORT).show();
                                cachedExportTime = EXPORT_ONE_WEEK;
                                export = EXPORT_ONE_WEEK;
                                doExportToCSV();
                                break;
                            //Data in one month
                            case 1:
                                Toast.makeText(context,
                                        getResources().getString(R.string.export_open_with_excel),
                                        Toast.LENGTH_SHORT).show();
                                cachedExportTime = EXPORT_ONE_MONTH;
                                export = EXPORT_ONE_MONTH;
                                doExportToCSV();
                                break;
                            //Data in three month
                            case 2:
                                Toast.makeText(context,
                                        getResources().getString(R.string.export_open_with_excel),
                                        Toast.LENGTH_SHORT).show();
                                cachedExportTime = EXPORT_THREE_MONTH;
                                export = EXPORT_THREE_MONTH;
                                doExportToCSV();
                                break;
                            //Data in six month
                            case 3:
                                Toast.makeText(context,
                                        getResources().getString(R.string.export_open_with_excel),
                                        Toast.LENGTH_SHORT).show();
                                cachedExportTime = EXPORT_SIX_MONTH;
                                export = EXPORT_SIX_MONTH;
                                doExportToCSV();
                                break;
                            //Data in one year
                            case 4:
                                Toast.makeText(context,
                                        getResources().getString(R.string.export_open_with_excel),
                                        Toast.LENGTH_SHORT).show();
                                cachedExportTime = EXPORT_ONE_YEAR;
                                export = EXPORT_ONE_YEAR;
                                doExportToCSV();
                                break;
                            //All data
                            case 5:
                                Toast.makeText(context,
                                        getResources().getString(R.string.export_open_with_excel),
                                        Toast.LENGTH_SHORT).show();
                                cachedExportTime = EXPORT_ALL;
                                export = EXPORT_ALL;
                                doExportToCSV();
                                break;
                            default:
                                break;
                        }
                    }
                }).create();

        return dialog;
    }

    /**
     * Maps export to the server's period names: week, month, quarter, halfYear, annual. Anything
     * else, including EXPORT_ALL, becomes "all". Unlike the list query, no page number or page
     * size is sent, so one response supplies the whole export.
     */
    private void doExportToCSV() {
        if (export == EXPORT_ONE_WEEK) {
            period = "week";
        } else if (export == EXPORT_ONE_MONTH) {
            period = "month";
        } else if (export == EXPORT_THREE_MONTH) {
            period = "quarter";
        } else if (export == EXPORT_SIX_MONTH) {
            period = "halfYear";
        } else if (export == EXPORT_ONE_YEAR) {
            period = "annual";
        } else {
            period = "all";
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("userId", userId);
            jo.put("period", period);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The period is sent both inside the JSON body and as a request header with the same
        // value.
        Map<String, String> headParams = new HashMap<>();
        headParams.put("period", period);
        String queryBpListUrl = "https://bp-api.example/ehealth/bp/list";
        Log.i(TAG, "queryBpListUrl: " + queryBpListUrl);
        OkhttpUtil.okHttpPostJson(queryBpListUrl, jo.toString(), headParams, new CallBackUtil.CallBackString() {

            // No toast or other feedback is shown when the export request fails at the network
            // level.
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                String bpUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "bpUnit");
                String weightUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "weightUnit");
                Log.e(TAG, "bpUnit=" + bpUnit);
                Log.e(TAG, "weightUnit=" + weightUnit);
                List<BpShowInfo> shosList = new ArrayList<BpShowInfo>();
                Map<String, String> map = ReceiveRequestOp.commonQueryData(response, null, null);
                // A file is written only when the result is success and business data is present.
                // A JSON error while reading "list" returns before any file is created.
                if (map.get("result").equals("success")) {
                    if (map.containsKey("businessData")) {
                        String list;
                        try {
                            list = new JSONObject(map.get("businessData")).getString("list");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Rows are built exactly as on the list screen, including the kPa
                        // conversion when that unit is stored. The CSV therefore holds the same
                        // values the user sees.
                        List<JpShowBpList> bpList = BpJsonPrase.praseBpJsonList(list);
                        for (JpShowBpList bpInfo : bpList) {
                            String id = bpInfo.getId();
                            String systolic = bpInfo.getSystolicPressure();
                            String diastolic = bpInfo.getDiastolicPressure();
                            String heart = bpInfo.getHeartRate();
                            String date = bpInfo.getRecordDate();
                            String notes = bpInfo.getNote();
                            if (bpUnit.equals("kPa")) {
                                systolic = String.valueOf(UnitUtils.getUnitkPaFrommmHg(MyMathUtils.StringToDouble(systolic)));
                                diastolic = String.valueOf(UnitUtils.getUnitkPaFrommmHg(MyMathUtils.StringToDouble(diastolic)));

                            }
                            BpShowInfo showInfo = new BpShowInfo(id, systolic, diastolic, heart, null, notes, date);
                            shosList.add(showInfo);
                        }
                        try {
                            // The data folder is created if needed, and the CSV path is derived
                            // from the current time, so each export gets a path based on when it
                            // was written.
                            FileUtils.createFolder(ClientEnvironment.getDataFolder());
                            String csvAddress = FileUtils.getDataCSVAddress(DateUtils.getLongNow());
                            File f = new File(csvAddress);
                            // writeFile catches its own exceptions, so the catch below sees only
                            // errors from folder creation, path building or exportFunction.
                            // exportFunction runs even if writing failed partway.
                            writeFile(f, shosList);
                            exportFunction(new File(csvAddress));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.toast_export_failed), Toast.LENGTH_SHORT);
                        }
                    }
                }

            }

            @Override
            public void onProgress(float progress, long total, long id) {

            }

        });

    }

    /**
     * Writes a header line from resources and then one CSV row per reading, each ending in CRLF,
     * using GBK encoding. Any exception is printed and the method returns normally. The file
     * stream is closed by try-with-resources.
     */
    public void writeFile(File file, List<BpShowInfo> exportData) {

        try (FileOutputStream fos = new FileOutputStream(file)) {
            OutputStreamWriter fout = new OutputStreamWriter(fos, "GBK");
            BufferedWriter bw = new BufferedWriter(fout);

            // The header is flushed on its own before the rows are written.
            String title = getResources().getString(R.string.export_title) + "\r\n";
            bw.write(title);
            bw.flush();

            for (BpShowInfo bpInfo : exportData) {
                // Every date field is written with a leading tab character in front of the date
                // text.
                String date = "\t" + bpInfo.getDate();
                // Notes are always quoted, and a null note becomes an empty quoted field. Embedded
                // double quotes are doubled, so a note of a "b" is written as "a ""b""".
                String notes = "\"\"";
                if (bpInfo.getNote() != null) {
                    notes = "\"" + bpInfo.getNote().replaceAll("\\\"", "\"\"") + "\"";
                }
                // Column order is date, systolic, diastolic, heart rate, note, and only the note
                // is quoted. For example, a row reads <tab><date>,120,80,70,"ok" followed by CRLF.
                String rowData = date + "," + bpInfo.getSystolic() + ","
                        + bpInfo.getDiastolic() + "," + bpInfo.getHeart()
                        + "," + notes + "\r\n";
                bw.write(rowData);
            }
            bw.flush();

            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the share subject from cachedExportTime. EXPORT_ALL has no case, so its subject is
     * null. The file is then sent through a chooser to a fixed component of another app's package,
     * set by explicit ComponentName.
     */
    public void exportFunction(File file) {
        if (export == EXPORT_ONE_WEEK) {
            period = "week";
        } else if (export == EXPORT_ONE_MONTH) {
            period = "month";
        } else if (export == EXPORT_THREE_MONTH) {
            period = "quarter";
        } else if (export == EXPORT_SIX_MONTH) {
            period = "halfYear";
        } else if (export == EXPORT_ONE_YEAR) {
            period = "annual";
        } else {
            period = "all";
        }
        String title = null;
        switch (cachedExportTime) {
            case EXPORT_ONE_WEEK:
                title = getResources().getString(R.string.data_in_one_week);
                break;

            case EXPORT_ONE_MONTH:
                title = getResources().getString(R.string.data_in_one_month);
                break;

            case EXPORT_THREE_MONTH:
                title = getResources().getString(R.string.data_in_three_month);
                break;

            case EXPORT_SIX_MONTH:
                title = getResources().getString(R.string.data_in_six_month);
                break;

            case EXPORT_ONE_YEAR:
                title = getResources().getString(R.string.data_in_one_year);
                break;

            default:
                break;
        }
        // The action is given both in the constructor and again by setAction, and the result is
        // the same ACTION_SEND intent.
        Intent intent = new Intent(Intent.ACTION_SEND);

        ComponentName cn = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(cn);

        intent.setAction(Intent.ACTION_SEND);
        // The new-task flag is set on the intent before it is wrapped in the chooser below.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            Uri apkUri = FileProvider.getUriForFile(context, "com.ixnofen.bpbuddy.fileprovider", file);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_STREAM, apkUri);

        } else {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        // The chooser title comes from the share string, and the explicit component stays set on
        // the wrapped intent.
        startActivity(Intent.createChooser(intent, getResources().getString((R.string.share))));

    }

    /**
     * Builds the same kind of share intent from a path, with the subject chosen from
     * cachedExportTime. It uses its own FileProvider authority string and starts the intent
     * directly, with no chooser and no explicit component.
     */
    private void doExportToCSVSuccess(String csvAddress) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String title = null;
        switch (cachedExportTime) {
            case EXPORT_ONE_WEEK:
                title = getResources().getString(R.string.data_in_one_week);
                break;

            case EXPORT_ONE_MONTH:
                title = getResources().getString(R.string.data_in_one_month);
                break;

            case EXPORT_THREE_MONTH:
                title = getResources()
                        .getString(R.string.data_in_three_month);
                break;

            case EXPORT_SIX_MONTH:
                title = getResources().getString(R.string.data_in_six_month);
                break;

            case EXPORT_ONE_YEAR:
                title = getResources().getString(R.string.data_in_one_year);
                break;

            default:
                break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            Uri apkUri = FileProvider.getUriForFile(context, "com.kiwihealthcare.bpbuddy.fileprovider", new File(csvAddress));
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_STREAM, apkUri);

        } else {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(csvAddress)));
        }
        startActivity(intent);
    }


    /**
     * Closing the screen simply finishes the activity. No pending request is cancelled, so its
     * callbacks may still arrive afterwards.
     */
    private void doBack() {
        finish();
    }

    /**
     * The three header listeners only forward to doBack or setTabSelected, keeping the tab logic
     * in one place.
     */
    private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doBack();
        }
    };

    private View.OnClickListener onDataButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setTabSelected(TAB_DATA_SELECTED);
        }
    };

    private View.OnClickListener onGraphsButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setTabSelected(TAB_GRAPHS_SELECTED);
        }
    };

    /**
     * Results are passed to the UMShareAPI share SDK before the superclass handles them. The
     * result from the AddActivity edit is not inspected here; the list refresh comes from onResume
     * instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This variant is for AdapterView-based lists and offers the same modify/delete dialog as the
     * RecyclerView handler. It returns false, so the long press is reported as not consumed.
     */
    class OnShowOpDialogOnClickListener implements AdapterView.OnItemLongClickListener {


        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            bpShowInfo = (BpShowInfo) parent.getAdapter().getItem(position);
            AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.select).setItems(
                    new String[]{context.getResources().getString(R.string.modify),
                            context.getResources().getString(R.string.delete)},
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            switch (which) {
                                case 0:
                                    if (ObjectUtils.isNotNull(bpShowInfo)) {
                                        Intent intent = new Intent(context, AddActivity.class);
                                        intent.putExtra("id", bpShowInfo.getId());
                                        startActivityForResult(intent, INTENT_MODIFY_DATA);
                                        break;
                                    }
                                case 1:
                                    deleteBpInfo(bpShowInfo.getId());
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .create();
            alertDialog.show();
            return false;
        }

    }

    /**
     * Both ids produce the export period dialog. Managed dialogs are built once per id and reused
     * by later showDialog calls. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_EXPORT_TIME_SELECT:
            case DIALOG_DATA_LIST_ITEM_LONG_CLICK:
                return getExportTimeSelectDialog();
        }
        return null;
    }


    /**
     * The landscape and portrait branches contain no statements, so only the superclass handling
     * runs when the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
//            横屏
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
//            竖屏
        }
    }

    /**
     * Clicks on intro views are ignored, and no state is changed.
     */
    @Override
    public void onUserClicked(String materialIntroViewId) {

    }
}
