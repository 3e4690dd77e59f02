/*
 * Shows two tabs. The graph tab loads a chart page into a WebView, with the user id, pressure unit
 * and locale as query parameters. The report tab's ListView is filled from a report list fetched
 * once in onCreate with a JSON POST. Every tab switch first checks network availability; when
 * offline, the main content is swapped for a retry panel whose button refetches the list and
 * reapplies the tab. The selected tab lives in the static currentSeclet, so onResume restores it
 * and it carries over to later instances in the same process, while a progress view runs during
 * WebView page loads.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.BusinessUtils;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.jsonParse.method.BpJsonPrase;
import com.ixnofen.bpbuddy.jsonParse.mode.ReportListMode;
import com.ixnofen.bpbuddy.utils.PhoneUtils;
import com.ixnofen.bpbuddy.view.adapter.ReportListViewAdapter;

import id.gits.baso.BasoProgressView;

import java.util.List;
import java.util.Map;

import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import com.ixnofen.bpbuddy.utils.NetworkUtil;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisReport extends Activity{
    private static final String TAG = "bp-AnalysisReport";

    private ImageView backButton;
    private TextView graphButton;
    private TextView reportButton;
    private ViewFlipper flipper;
    private LinearLayout reportLayout;
    private ListView reportList;
    private WebView detailedChartWebview;
    /**
     * Static, so the choice outlives this activity instance; setTabSelected writes it only when it
     * actually switches tabs, never while offline.
     */
    private static Integer currentSeclet = AnalysisReport.TAB_GRAPH_SELECTED; //图表1，报表2
    /**
     * Holds -1 until the first successful setTabSelected; after that it matches currentSeclet for
     * this instance.
     */
    private int cachedTabSelected;

    private static final int TAB_GRAPH_SELECTED = 1;
    private static final int TAB_REPORT_SELECTED = 2;

    /**
     * Reset to -1 in initCachedValue; of these, only cachedRTypeTabSelected is changed later, by
     * setRTypeTabSelected.
     */
    private int cachedTypeTabSelected;
    private int cachedTimeTabSelected;
    private int cachedRTypeTabSelected;
    private static final int RTYPE_TAB_WEEK_SELECTED = 1;
    private static final int RTYPE_TAB_MONTH_SELECTED = 2;

    private Context context;
    private MyApplication myApplication;
    private String userId;

    /**
     * llRetry and llMainContent are shown alternately: the retry panel replaces the main content
     * when the network is unavailable or the report request fails.
     */
    private LinearLayout llRetry;
    private LinearLayout llMainContent;
    private Button btRetry;
    private BasoProgressView mBasoProgressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 取消状态栏
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE &&
                getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
            // Large screens in landscape drop the title bar and status bar. requestWindowFeature
            // must run before the content view is set, which setView does below, or the platform
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        // context must be set before setView and the calls below, which pass it to adapters and
        // utility methods.
        context = this;
        initCachedValue();
        setView();

        myApplication = (MyApplication) getApplication();
        // userId is needed by queryReportList and by the graph URL built in setTabSelected. It is
        // read before either runs, since onResume, which builds that URL, follows onCreate.
        userId = myApplication.getUserId_2();

        /**
         * Report使用
         */
        queryReportList();
        //Webchat使用
        setDetailedChatWebview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the remembered tab on every resume, which rechecks the network and, for the
        // graph tab, reloads the page each time.
        setTabSelected(currentSeclet);
    }

    /**
     * 设置各个组件的属性
     */
    private void setView() {
        setContentView(R.layout.analysis_report);
        backButton = (ImageView) findViewById(R.id.analysis2_back_image);
        graphButton = (TextView) findViewById(R.id.analysis2_graphs_button);
        reportButton = (TextView) findViewById(R.id.analysis2_report_button);
        backButton.setOnClickListener(onBackButtonClickListener);
        graphButton.setOnClickListener(onGraphButtonClickListener);
        reportButton.setOnClickListener(onReportButtonClickListener);
        flipper = (ViewFlipper) findViewById(R.id.analysis2_flipper);
        reportLayout = (LinearLayout) findViewById(R.id.analysis2_report_layout);
        reportList = (ListView) findViewById(R.id.analysis2_report_list);
        detailedChartWebview = (WebView) findViewById(R.id.detailed_chart_webview);

        btRetry = (Button) findViewById(R.id.bt_retry);
        llMainContent = (LinearLayout) findViewById(R.id.ll_main_content);
        llRetry = (LinearLayout) findViewById(R.id.ll_retry);

        btRetry.setOnClickListener(new OnBtRetryClickListener());

        mBasoProgressView = (BasoProgressView) findViewById(R.id.baso_ProgressView);
        // The progress view starts hidden; the WebView client shows it only while a page loads.
        mBasoProgressView.stopAndGone();
    }

    /**
     * 设置历史图表文档的Webview
     */
    private void setDetailedChatWebview() {
        WebSettings webSettings = detailedChartWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        detailedChartWebview.setWebViewClient(new WebViewClient());

        // This client, set last, is the one the WebView uses: it starts the progress view when a
        // page begins loading and hides it when loading finishes.
        detailedChartWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //隐藏baso
                mBasoProgressView.stopAndGone();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //显示baso
                mBasoProgressView.startProgress();
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * 请求服务器获得 历史记录
     */
    private void queryReportList() {
        // A JSONException while filling the parameters is only printed, and the request is still
        // sent with whatever keys were added.
        JSONObject paras = new JSONObject();
        String localeString = PhoneUtils.getSysLanguageAndCountry(context);
        Log.i("bp-AnalysisReport","locale ="+localeString);
        try {
            paras.put("userId", userId);
            paras.put("reportType", "all");
            paras.put("locale", localeString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String queryBpReportListUrl = "https://www.health-service.example/ehealth/bp/report/reportList";
        Log.i(TAG, "queryBpReportListUrl=" + queryBpReportListUrl);
        Log.i(TAG, "paras: " + paras.toString());

        // Failure swaps in the retry panel. A response fills the report list only when parsing
        // yields result "success" together with a businessData entry; any other response leaves
        // the list as it was.
        OkhttpUtil.okHttpPostJson(queryBpReportListUrl, paras.toString(), new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                Log.e(TAG, "queryReportList failed", e);
                llMainContent.setVisibility(View.GONE);
                llRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response: " + response);
                Map<String,String> reportListMap = ReceiveRequestOp.commonQueryData(response, null, null);
                if (reportListMap.get("result").equals("success") && reportListMap.containsKey("businessData")) {
                    List<ReportListMode> reportList =  BpJsonPrase.praseReportListMode(reportListMap.get("businessData"));
                    ReportListViewAdapter adapter = new ReportListViewAdapter(context, reportList);
                    // AnalysisReport.this is needed because the local variable reportList shadows
                    // the field of the same name.
                    AnalysisReport.this.reportList.setAdapter(adapter);
                }

            }

            @Override
            public void onProgress(float progress, long total, long speed) {

            }
        });
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    private void initCachedValue() {
        cachedTypeTabSelected = -1;
        cachedTimeTabSelected = -1;
        cachedRTypeTabSelected = -1;
        cachedTabSelected = -1;
    }

    /**
     * Network availability is checked first; when offline the retry panel is shown and the method
     * returns without touching the buttons, the cached tab or currentSeclet.
     */
    private void setTabSelected(int tab) {
        if (NetworkUtil.isNetworkAvailable(context)){
            llMainContent.setVisibility(View.VISIBLE);
            llRetry.setVisibility(View.GONE);
        }else{
            llMainContent.setVisibility(View.GONE);
            llRetry.setVisibility(View.VISIBLE);
            return;
        }

        // Both buttons are enabled first and the chosen one is then disabled to mark it selected;
        // an unknown tab value leaves both enabled and changes nothing else.
        graphButton.setEnabled(true);
        reportButton.setEnabled(true);
    	
    	switch(tab) {
    	case TAB_GRAPH_SELECTED:
            cachedTabSelected = TAB_GRAPH_SELECTED;
    		detailedChartWebview.setVisibility(View.VISIBLE);
    		reportLayout.setVisibility(View.GONE);
    		graphButton.setEnabled(false);

            currentSeclet = TAB_GRAPH_SELECTED;

            // The pressure unit comes from the map returned by getBpAndWeightUnit under "bpUnit".
            // Together with the user id and system locale it forms the chart page's query string,
            // and the page is reloaded on every graph selection.
            String bpUnit = BusinessUtils.getBpAndWeightUnit(context).get("bpUnit");
            String bpHTMLUrl = "https://www.health-service.example/ehealth/html/bpItemRate.html"
                    + "?userId="  + userId
                    + "&pressureUnit=" + bpUnit + "&locale=" + PhoneUtils.getSysLanguageAndCountry(context);
            detailedChartWebview.loadUrl(bpHTMLUrl);

    		break;
    	case TAB_REPORT_SELECTED:

    		// The report tab only swaps visibility; its list content comes from queryReportList
    		// and is not refetched here.
    		detailedChartWebview.setVisibility(View.GONE);
    		reportLayout.setVisibility(View.VISIBLE);
            cachedTabSelected = TAB_REPORT_SELECTED;
            reportButton.setEnabled(false);
            currentSeclet = TAB_REPORT_SELECTED;

    		break;
    	default:
    		break;
    	}
    }

    private void doBack() {
    	this.finish();
    }

    private OnClickListener onBackButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	doBack();
        }
    };
    
    private OnClickListener onGraphButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	setTabSelected(TAB_GRAPH_SELECTED);
        }
    };

    private OnClickListener onReportButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	setTabSelected(TAB_REPORT_SELECTED);
        }
    };

    /**
     * Records the week or month choice in cachedRTypeTabSelected; any other value leaves it
     * unchanged.
     */
    private void setRTypeTabSelected(int rTypeTab) {
    	switch(rTypeTab) {
    	case RTYPE_TAB_WEEK_SELECTED:
            cachedRTypeTabSelected = RTYPE_TAB_WEEK_SELECTED;

    		break;
    	case RTYPE_TAB_MONTH_SELECTED:
            cachedRTypeTabSelected = RTYPE_TAB_MONTH_SELECTED;

    		break;
    	}
    }
	
	/**
	 * Horizontal swipes longer than 50 pixels in either direction are reported as handled without
	 * acting on them.
	 */
	private OnGestureListener onGestureListener = new OnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {

			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {

			
		}
		
		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {

			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent arg0) {

			
		}
		
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {

			// arg0 is the down event and arg1 the last one, so the difference is the leftward
			// distance. Example: 300 to 200 gives 100 and returns true; a move of exactly 50 or
			// less either way returns false.
			if (arg0.getX() - arg1.getX() > 50) {

				return true;
			} else if (arg0.getX() - arg1.getX() < -50) {
				
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean onDown(MotionEvent arg0) {

			// GestureDetector.onTouchEvent returns this value for the down event, so the down
			// event is reported as not consumed.
			return false;
		}

	};
	
	/**
	 * Declared after onGestureListener because field initialisers run in source order and the
	 * listener must already be assigned.
	 */
	private GestureDetector gestureDetector = new GestureDetector(onGestureListener);

    /**
     * Retry refetches the report list and reapplies the remembered tab; setTabSelected rechecks
     * the network, so the retry panel stays up while the device is still offline.
     */
    class OnBtRetryClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            queryReportList();
            setTabSelected(currentSeclet);
        }
    }
}
