/*
 * Shows a user's blood-pressure records in two tabs: a list loaded from the server and a chart
 * page loaded in a WebView. Long-pressing a list row offers modify, which opens AddActivity and
 * reloads the list when it returns, or delete, which posts to the server and reloads the list on
 * success. The export button opens a dialog to pick a time range; that choice is stored in export
 * and cachedExportTime, the same records are fetched for that range, written to a GBK CSV file and
 * handed to an ACTION_SEND intent. A Handler turns the progress and completion callbacks into
 * dialog updates and a second send intent on the thread that built the activity.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.BusinessUtils;
import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.jsonParse.method.BpJsonPrase;
import com.ixnofen.bpbuddy.jsonParse.mode.JpShowBpList;
import com.ixnofen.bpbuddy.po.BpShowInfo;
import com.ixnofen.bpbuddy.utils.ClientEnvironment;
import com.ixnofen.bpbuddy.utils.DateUtils;
import com.ixnofen.bpbuddy.utils.FileUtils;
import com.ixnofen.bpbuddy.utils.MyMathUtils;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.ixnofen.bpbuddy.utils.UnitUtils;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;
import com.ixnofen.bpbuddy.view.DataListView;
import com.ixnofen.bpbuddy.view.adapter.DataListViewAdapter;
import com.umeng.socialize.UMShareAPI;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphsActivity2 extends Activity {
	private static final String TAG = "bpbuddy-GraphsActivity";

	/**
	 * Action codes that sendActionMessage stores under the "action" key of a message bundle and
	 * that actionHandler switches on; code 3 has no case in the handler, so a message with it is
	 * ignored.
	 */
	private static final int ACTION_SHOW_PROGRESS_DIALOG = 1;
	private static final int ACTION_HIDE_PROGRESS_DIALOG = 2;
	private static final int ACTION_REFRESH_GRAPHS_COMPLETE = 3;
	private static final int ACTION_REFRESH_LIST_COMPLETE = 4;
	private static final int ACTION_EXPORT_CSV_SUCCESS = 5;

	private static final int DIALOG_DATA_LIST_ITEM_LONG_CLICK = 1;
	private static final int DIALOG_EXPORT_TIME_SELECT = 3;
	private static final int INTENT_MODIFY_DATA = 1;

	private static final int TAB_DATA_SELECTED = 1;
	private static final int TAB_GRAPHS_SELECTED = 2;

	/**
	 * Export ranges, numbered 1 to 6 in the same order as the rows of the export dialog, so dialog
	 * row index i maps to constant i + 1.
	 */
	private final static int EXPORT_ONE_WEEK = 1;
	private final static int EXPORT_ONE_MONTH = 2;
	private final static int EXPORT_THREE_MONTH = 3;
	private final static int EXPORT_SIX_MONTH = 4;
	private final static int EXPORT_ONE_YEAR = 5;
	private final static int EXPORT_ALL = 6;
	/**
	 * Static, so the last selected tab outlives this activity instance and is restored by later
	 * instances in the same process.
	 */
	private static Integer currentSeclet = TAB_DATA_SELECTED;

	private String userId;
	/**
	 * export and cachedExportTime are always set together from the dialog; export selects the
	 * request period and cachedExportTime selects the share subject.
	 */
	private int export;
	private String period;

	private ImageView backButton;
	private ImageView exportButton;
	private TextView dataButton;
	private TextView graphsButton;

	private ProgressDialog progressDialog;
	private Context context;
	private LinearLayout llShowList;
	private LinearLayout graphLayout;

	private ViewFlipper flipper;
	private DataListView dataListView;
	private WebView graphView;

	/**
	 * Row threshold for hiding the list's "more" area after a query; it starts at 100 and grows by
	 * 50 on each more click.
	 */
	private int cachedListLimit;
	private int cachedExportTime;

	private DataListViewAdapter dataListViewAdapter;

	private int cachedLongClickDataListItemId;

	private BpShowInfo bpShowInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Masks out the size bits only; a large screen in landscape gets a fullscreen window
		// without a title, and requestWindowFeature must run before any content view is set.
		int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		// userId must be read before setView and queryBpInfoList, since the chart URL and every
		// request body embed it.
		userId = ((MyApplication) getApplication()).getUserId_2();
		context = this;
		Log.i(TAG, "currentSeclet=" + currentSeclet);
		dataInit();
		setView();
		// Runs after setView because its response handler writes into dataListView.
		queryBpInfoList();
	}

	@Override
	protected void onResume() {
		// Re-applies the stored tab on each resume, which also reloads the chart page when the
		// graphs tab is active.
		setTabSelected(currentSeclet);
		super.onResume();
	}

	private void dataInit() {
		cachedListLimit = 100;
	}

	private void setView() {
		setContentView(R.layout.graphs2);
		backButton = (ImageView) findViewById(R.id.graphs2_back_image);
		exportButton = (ImageView) findViewById(R.id.graphs2_export_image);
		dataButton = (TextView) findViewById(R.id.graphs2_data_button);
		graphsButton = (TextView) findViewById(R.id.graphs2_graphs_button);
		backButton.setOnClickListener(onBackButtonClickListener);
		exportButton.setOnClickListener(new OnExportButtonClickListener());
		dataButton.setOnClickListener(onDataButtonClickListener);
		graphsButton.setOnClickListener(onGraphsButtonClickListener);

		llShowList = (LinearLayout) findViewById(R.id.llShowList);
		flipper = (ViewFlipper) findViewById(R.id.graphs2_flipper);
		dataListView = (DataListView) findViewById(R.id.graphs2_data_list);
		// The long-click listener reads the tapped BpShowInfo from the list's adapter, so it only
		// works once queryBpInfoList has set one.
		dataListView.setOnItemLongClickListener(new OnShowOpDialogOnClickListener());
		dataListView.init();
		dataListView.hideMoreLayout();
		setHeaderView();

		graphLayout = (LinearLayout) findViewById(R.id.graphs2_graph_layout);
		setTabSelected(currentSeclet);
	}
	/**
	 * @Description:设置列表标签头
	 */
	private void setHeaderView() {
		// 获取血压单位
		String bpUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "bpUnit");
		TextView date = (TextView) findViewById(R.id.data_title_list_item_date_text);
		TextView bp = (TextView) findViewById(R.id.data_title_list_item_bp_text);
		TextView heart = (TextView) findViewById(R.id.data_title_list_item_heart_text);
		TextView note = (TextView) findViewById(R.id.data_title_list_item_note_text);

		int stringColor = context.getResources().getColor(R.color.blue);
		date.setTextColor(stringColor);
		bp.setTextColor(stringColor);
		heart.setTextColor(stringColor);
		note.setTextColor(stringColor);

		date.setText(context.getResources().getString(R.string.date) + "\n"
				+ context.getResources().getString(R.string.time));
		if (bpUnit.equals("mmHg")) {
			bp.setText(context.getResources().getString(R.string.systolic_blood_pressure)
					+ "/"
					+ context.getResources().getString(R.string.diastolic_blood_pressure)
					+ "\n("
					+ context.getResources().getString(R.string.blood_pressure_unit_mmhg) + ")");
		} else {
			bp.setText(context.getResources().getString(R.string.systolic_blood_pressure)
					+ "/"
					+ context.getResources().getString(R.string.diastolic_blood_pressure)
					+ "\n("
					+ context.getResources().getString(R.string.blood_pressure_unit_kpa) + ")");
		}

		heart.setText(context.getResources().getString(R.string.heart_rate) + "\n("
				+ context.getResources().getString(R.string.heart_rate_unit) + ")");
		note.setText(context.getResources().getString(R.string.note));
	}
	/**
	 * @Description:删除血压数据
	 * @param id
	 */
	private void deleteBpInfo(String id) {
		// The request body is {"id": ..., "userId": ...}; the JSONException catch only prints, so
		// a failed put still sends whatever was added.
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", id);
			jo.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String deleteBpInfoUrl = "https://server.example/ehealth/bp/delete";
		
		Log.i(TAG, "deleteBpInfoUrl: " + deleteBpInfoUrl);
		OkhttpUtil.okHttpPostJson(deleteBpInfoUrl, jo.toString(), new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(Call call, Exception e) {
				Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResponse(String response) {
				Log.d(TAG, response);
				// The two texts are passed to ReceiveRequestOp as the success and failure
				// messages; the map's "resultMessage" is shown whether or not the delete worked,
				// and only a "success" result reloads the list.
				Map<String, String> resultMap = ReceiveRequestOp.commonSubmitReturnMap(response,"删除成功", "删除失败");
				if (resultMap.get("result").equals("success")) {
					queryBpInfoList();
				}
				String msg = resultMap.get("resultMessage");
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
			@Override
			public void onProgress(float progress, long total, long id) {

			}
		});
		
	}
	private void setTabSelected(int seclet) {
		// Both buttons are re-enabled and the flipper is emptied first, so exactly one page is
		// shown and only the active tab's button is disabled; an unknown value leaves the flipper
		// empty and currentSeclet unchanged.
		dataButton.setEnabled(true);
		graphsButton.setEnabled(true);
		flipper.removeAllViews();
		switch (seclet) {
			case TAB_DATA_SELECTED:
				flipper.addView(llShowList);
				dataButton.setEnabled(false);
				currentSeclet = TAB_DATA_SELECTED;
				break;
			case TAB_GRAPHS_SELECTED:
				flipper.addView(graphLayout);
				graphsButton.setEnabled(false);
				setGraphsWebview();
				currentSeclet = TAB_GRAPHS_SELECTED;
				break;
		}
	}
	/**
	 * @Description:设置折线图
	 */
	private void setGraphsWebview() {
		// The WebView is looked up once and then reused, but its settings are reapplied and the
		// page reloaded on every call.
		if (ObjectUtils.isNull(graphView)) {
			graphView = (WebView) findViewById(R.id.webview_graphs_pic);
		}
		WebSettings webSettings = graphView.getSettings();
		// The chart page needs JavaScript; setting a plain WebViewClient keeps navigation inside
		// this WebView.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		graphView.setWebViewClient(new WebViewClient());
		// The unit comes from BusinessUtils here, not from the shared preferences read elsewhere
		// in this class; any value other than "mmHg" loads the page with pressureUnit=kPa.
		String bpUnit = BusinessUtils.getBpAndWeightUnit(context).get("bpUnit");
		if (bpUnit.equals("mmHg")) {
			String tempUrl = "https://server.example/ehealth/html/bpItemDetail.html?&pressureUnit=mmHg&userId=" + userId;
			graphView.loadUrl(tempUrl);
		} else {
			String tempUrl = "https://server.example/ehealth/html/bpItemDetail.html?&pressureUnit=kPa&userId=" + userId;
			graphView.loadUrl(tempUrl);
		}
	}
	/**
	 * @Description:查询血压列表
	 */
	private void queryBpInfoList() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", userId);
			// The list view always asks for period "all"; the export path sends a narrower period
			// instead.
			jo.put("period", "all");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String queryBpListUrl = "https://server.example/ehealth/bp/list";
		Log.i(TAG, "queryBpListUrl: " + queryBpListUrl);
		Log.i(TAG, "jo.toString() " + jo.toString());
		OkhttpUtil.okHttpPostJson(queryBpListUrl, jo.toString(), new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(Call call, Exception e) {
				Toast.makeText(context, "新增失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {
				Log.e(TAG, response);
				String bpUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "bpUnit");//获取血压测量单位[mmHg,kPa]

                String weightUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "weightUnit");//获取体重测量单位
                Log.e(TAG, "bpUnit=" + bpUnit);
                Log.e(TAG, "weightUnit=" + weightUnit);
				List<BpShowInfo> listData = new ArrayList<BpShowInfo>();
				Map<String,String> maps = ReceiveRequestOp.commonQueryData(response, null, null);
				// The list is only replaced when the result is "success" and business data is
				// present; otherwise the current list stays as it is.
				if (maps.get("result").equals("success") && maps.containsKey("businessData")) {
					List<JpShowBpList> bpList = BpJsonPrase.praseBpJsonList(maps.get("businessData"));
					for (int i = 0; i < bpList.size(); i++) {
						JpShowBpList bplist = bpList.get(i);
						String id = bplist.getId();
						String sbp = bplist.getSystolicPressure();
						String dbp = bplist.getDiastolicPressure();
						String pr = bplist.getHeartRate();
						String date = bplist.getRecordDate();

						// Values from the server are treated as mmHg strings and converted only
						// for a kPa user; String.valueOf keeps the double's full text, so "120" is
						// parsed to 120.0, converted and stored as that double's string.
						if (bpUnit.equals("kPa")) {
							double sbpKpa = UnitUtils.getUnitkPaFrommmHg(MyMathUtils.StringToDouble(sbp));
							double dbpKpa = UnitUtils.getUnitkPaFrommmHg(MyMathUtils.StringToDouble(dbp));
							sbp = String.valueOf(sbpKpa);
							dbp = String.valueOf(dbpKpa);
						}
						// The fifth constructor argument is always null here; the note and record
						// date come straight from the parsed item.
						BpShowInfo showInfo = new BpShowInfo(id, sbp, dbp, pr, null,bplist.getNote(), date);
						listData.add(showInfo);
					}
					// With the default limit of 100, a reply of 80 records hides the "more" area,
					// while 100 or more leaves it as it is.
					if (cachedListLimit > bpList.size()) {
						dataListView.hideMoreLayout();
					}
					// A new adapter is built on each successful reply, so the list always shows
					// just the latest result.
					dataListViewAdapter = new DataListViewAdapter(context, listData);
					dataListView.setAdapter(dataListViewAdapter);
				}
			}

			@Override
			public void onProgress(float progress, long total, long id) {

			}
		});

	}
	/**
	 * @Description:导出数据
	 * @return
	 */
	private Dialog getExportTimeSelectDialog() {
		return new AlertDialog.Builder(this)
				.setTitle(R.string.export_data_to_csv_and_email)
				.setItems(
						new String[] {//0一周 1一个月 2三个月 3半年 4一年 5全部
								getResources().getString(R.string.data_in_one_week),
								getResources().getString(R.string.data_in_one_month),
								getResources().getString(R.string.data_in_three_month),
								getResources().getString(R.string.data_in_six_month),
								getResources().getString(R.string.data_in_one_year),
								getResources().getString(R.string.all_data), 
								},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int index) {
								switch (index) {
								case 0:
									Toast.makeText(context, "导出的文件用excel打开", Toast.LENGTH_SHORT).show();
									cachedExportTime = EXPORT_ONE_WEEK;
									export = EXPORT_ONE_WEEK;
									doExportToCSV();
									break;
								case 1:
									Toast.makeText(context, "导出的文件用excel打开", Toast.LENGTH_SHORT).show();
									cachedExportTime = EXPORT_ONE_MONTH;
									export = EXPORT_ONE_MONTH;
									doExportToCSV();
									break;
								case 2:
									Toast.makeText(context, "导出的文件用excel打开", Toast.LENGTH_SHORT).show();
									cachedExportTime = EXPORT_THREE_MONTH;
									export = EXPORT_THREE_MONTH;
									doExportToCSV();
									break;
								case 3:
									Toast.makeText(context, "导出的文件用excel打开", Toast.LENGTH_SHORT).show();
									cachedExportTime = EXPORT_SIX_MONTH;
									export = EXPORT_SIX_MONTH;
									doExportToCSV();
									break;
								case 4:
									Toast.makeText(context, "导出的文件用excel打开", Toast.LENGTH_SHORT).show();
									cachedExportTime = EXPORT_ONE_YEAR;
									export = EXPORT_ONE_YEAR;
									doExportToCSV();
									break;
								case 5:
									Toast.makeText(context, "导出的文件用excel打开", Toast.LENGTH_SHORT).show();
									cachedExportTime = EXPORT_ALL;
									export = EXPORT_ALL;
									doExportToCSV();
									break;
								}
								
							}
						}).create();

	}
	/**
	 * @Description:导出为CSV
	 */
	private void doExportToCSV() {
		// Maps export to the server's period name: 1 week, 2 month, 3 quarter, 4 halfYear, 5
		// annual, and any other value, including the field's starting 0, to all.
		if (export == EXPORT_ONE_WEEK) {
			period = "week";
		}else if (export == EXPORT_ONE_MONTH){
			period = "month";
		}else if (export == EXPORT_THREE_MONTH) {
			period = "quarter";
		}else if (export == EXPORT_SIX_MONTH) {
			period = "halfYear";
		}else if (export == EXPORT_ONE_YEAR) {
			period = "annual";
		}else {
			period = "all";
		}
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", userId);
			jo.put("period", period);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> tempMap = new HashMap<String, String>();
		tempMap.put("period", period);
		String queryBpListUrl = "https://server.example/ehealth/bp/list";
		Log.i(TAG, "queryBpListUrl: " + queryBpListUrl);
		// This overload also takes a map carrying the same period as the JSON body.
		OkhttpUtil.okHttpPostJson(queryBpListUrl, jo.toString(),tempMap, new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(Call call, Exception e) {
				Toast.makeText(context, "导出失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {
				Log.e(TAG, response);
				String bpUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "bpUnit");//获取血压测量单位[mmHg,kPa]

                String weightUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "weightUnit");//获取体重测量单位
                Log.e(TAG, "bpUnit=" + bpUnit);
                Log.e(TAG, "weightUnit=" + weightUnit);
				List<BpShowInfo> listData = new ArrayList<BpShowInfo>();
				Map<String,String> maps = ReceiveRequestOp.commonQueryData(response, null, null);
				// A non-success reply ends the export with no file and no message to the user.
				if (maps.get("result").equals("success") && maps.containsKey("businessData")) {
					List<JpShowBpList> bpList = BpJsonPrase.praseBpJsonList(maps.get("businessData"));
					for (int i = 0; i < bpList.size(); i++) {
						JpShowBpList bplist = bpList.get(i);
						String id = bplist.getId();
						String sbp = bplist.getSystolicPressure();
						String dbp = bplist.getDiastolicPressure();
						String pr = bplist.getHeartRate();
						String date = bplist.getRecordDate();

						if (bpUnit.equals("kPa")) {
							double sbpKpa = UnitUtils.getUnitkPaFrommmHg(MyMathUtils.StringToDouble(sbp));
							double dbpKpa = UnitUtils.getUnitkPaFrommmHg(MyMathUtils.StringToDouble(dbp));
							sbp = String.valueOf(sbpKpa);
							dbp = String.valueOf(dbpKpa);
						}
						BpShowInfo showInfo = new BpShowInfo(id, sbp, dbp, pr, null,bplist.getNote(), date);
						listData.add(showInfo);
					}
					try {
						//创建文件夹
						FileUtils.createFolder(ClientEnvironment.getDataFolder());
						//文件地址
						String datapath = FileUtils.getDataCSVAddress(DateUtils.getLongNow());
						//文件地址转File
		        		File file = new File(datapath);  
		        		//写文件
		        		writeFile(file,listData);
						// writeFile deletes the file when writing fails, so this check is what
						// detects a failed write.
						if (file.exists()) {
							exportFunction(new File(datapath));
						} else {
							Toast.makeText(context, "导出失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onProgress(float progress, long total, long id) {

			}
		});
        
	}
	/**
	 * 写文件
	 */
	public void writeFile(File file,List<BpShowInfo> BpList){
		// GBK encoding with CRLF line ends; try-with-resources closes both writers even when a
		// write throws.
		try (OutputStreamWriter oswriter = new OutputStreamWriter(new FileOutputStream(file), "GBK");
				BufferedWriter bwriter = new BufferedWriter(oswriter)) {

			// Header row with five comma-joined columns: date, systolic, diastolic, heart rate,
			// note.
			String[] nowTime = new String[5];
			nowTime[0] = "日期";
			nowTime[1] = "收缩压";
			nowTime[2] = "舒张压";
			nowTime[3] = "心率";
			nowTime[4] = "备注";
			
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < nowTime.length; i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append(nowTime[i]);
			}
			sb.append("\r\n");

            bwriter.write(sb.toString());
            bwriter.flush();

            String sign = "";

            for (BpShowInfo bps : BpList) {

				// Each data row starts with a tab inside the date cell, followed by the
				// comma-joined values.
				sign = "\t" + bps.getDate();

				// Notes are always quoted and inner quotes doubled, so He said "hi" is written as
				// "He said ""hi""", and a null note becomes an empty quoted cell.
				String note = "\"\"";
				if (bps.getNote() != null) {
					note = "\"" + bps.getNote().replaceAll("\\\"", "\"\"") + "\"";
				}

                sign = sign + "," + bps.getSystolic() + "," + bps.getDiastolic() + "," + bps.getHeart() + "," + note + "\r\n";

                bwriter.write(sign);

            }
			bwriter.flush();
            bwriter.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure after the file was opened removes the partial file.
            file.delete();
        }
	}
	/**
	 * 导出文件调起分享方法
	 * @param outputMail
	 */
	public void exportFunction(File outputMail){

		// Repeats the period mapping from doExportToCSV; the result is stored in the period field
		// only.
		if (export == EXPORT_ONE_WEEK) {
			period = "week";
		}else if (export == EXPORT_ONE_MONTH){
			period = "month";
		}else if (export == EXPORT_THREE_MONTH) {
			period = "quarter";
		}else if (export == EXPORT_SIX_MONTH) {
			period = "halfYear";
		}else if (export == EXPORT_ONE_YEAR) {
			period = "annual";
		}else {
			period = "all";
		}
		
		String emailSubjectStr = null;
		
		// EXPORT_ALL falls to the default case, so exporting all data sends a null subject.
		switch (cachedExportTime) {
		case EXPORT_ONE_WEEK:
			emailSubjectStr = getResources().getString(R.string.data_in_one_week);
			break;
		case EXPORT_ONE_MONTH:
			emailSubjectStr = getResources().getString(R.string.data_in_one_month);
			break;
		case EXPORT_THREE_MONTH:
			emailSubjectStr = getResources().getString(R.string.data_in_three_month);
			break;
		case EXPORT_SIX_MONTH:
			emailSubjectStr = getResources().getString(R.string.data_in_six_month);
			break;
		case EXPORT_ONE_YEAR:
			emailSubjectStr = getResources().getString(R.string.data_in_one_year);
			break;
		default:
			break;
		}
	        Intent intent = new Intent(Intent.ACTION_SEND);  
	        // The intent is aimed at one fixed component in another app's package, and
	        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
	        intent.setComponent(new ComponentName("com.tencent.mm",     
	                "com.tencent.mm.ui.tools.ShareImgUI"));  
	        intent.setAction(Intent.ACTION_SEND);  
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.setType("text/plain"); 
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
	            Uri  contentUri=FileProvider.getUriForFile(context, "com.kiwihealthcare.bpbuddy.fileprovider", outputMail);
				intent.putExtra(Intent.EXTRA_SUBJECT, emailSubjectStr);
	    		// This overrides the "text/plain" type set above, so the intent is sent with type
	    		// "plain/text".
	    		intent.setType("plain/text");
	    		intent.putExtra(Intent.EXTRA_STREAM, contentUri);
	        } else {
	        	intent.putExtra(Intent.EXTRA_SUBJECT, emailSubjectStr);
	    		intent.setType("plain/text");
	    		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputMail));
	        }
	       
	        startActivity(Intent.createChooser(intent, "分享"));
	    }
	/**
	 * 更新进度条
	 * 当前状态
	 * 进度信息
	 */
	public void onProgress(int status, Object message) {
			// message must be a String or null because of the cast; the text is shown in the
			// progress dialog through the handler.
			Bundle data = new Bundle();
			data.putString("content", (String) message);
			sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, data);
	}
	/**
	 * 错误处理
	 * 错误信息
	 * 状态码
	 */
	public void onError(int status, Object message) {
		
	}
	/**
	 *  更新完成（产生的文件地址）
	 * 状态码
	 * 消息
	 */
	public void onComplete(int status, Object message) {

		// Posted before the success message, so the spinner is dismissed before the share intent
		// is started.
		sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());

		Bundle data = new Bundle();
		data.putString("file_path", (String) message);
		sendActionMessage(ACTION_EXPORT_CSV_SUCCESS, data);
	}

	/**
	 * Builds a send intent for the given path with the same subject rules as exportFunction, but
	 * without a fixed target component or a chooser.
	 */
	private void doExportToCSVSuccess(String filepath) {
		Intent it = new Intent(Intent.ACTION_SEND);
		String emailSubjectStr = null;

		switch (cachedExportTime) {
			case EXPORT_ONE_WEEK:
				emailSubjectStr = getResources().getString(R.string.data_in_one_week);
				break;
			case EXPORT_ONE_MONTH:
				emailSubjectStr = getResources().getString(R.string.data_in_one_month);
				break;
			case EXPORT_THREE_MONTH:
				emailSubjectStr = getResources().getString(R.string.data_in_three_month);
				break;
			case EXPORT_SIX_MONTH:
				emailSubjectStr = getResources().getString(R.string.data_in_six_month);
				break;
			case EXPORT_ONE_YEAR:
				emailSubjectStr = getResources().getString(R.string.data_in_one_year);
				break;
			default:
				break;
		}
		File fileIn = new File(filepath);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			Uri  contentUri=FileProvider.getUriForFile(context, "com.kiwihealthcare.bpbuddy.fileprovider", fileIn);
			it.putExtra(Intent.EXTRA_SUBJECT, emailSubjectStr);
			it.setType("plain/text");
			it.putExtra(Intent.EXTRA_STREAM, contentUri);
		} else {
			it.putExtra(Intent.EXTRA_SUBJECT, emailSubjectStr);
			it.setType("plain/text");
			File fileIn2 = new File(filepath);
			it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileIn2));
		}
		startActivity(it);

	}

	/**
	 * showDialog keeps the dialog made by onCreateDialog for this id and reuses it on later
	 * clicks.
	 */
	class OnExportButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showDialog(DIALOG_EXPORT_TIME_SELECT);
		}
	}

	class OnShowOpDialogOnClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped record is kept in a field because the dialog's click callback runs later
			// and uses it for both modify and delete.
			bpShowInfo = (BpShowInfo) parent.getAdapter().getItem(position);
			new AlertDialog.Builder(context).setTitle(R.string.select).setItems(
					new String[] { context.getResources().getString(R.string.modify),
							context.getResources().getString(R.string.delete) }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								if (ObjectUtils.isNotNull(bpShowInfo)) {
									Intent intent = new Intent(context, AddActivity.class);
									intent.putExtra("id", bpShowInfo.getId());
									// onActivityResult reloads the list for this request code
									// whatever result code comes back.
									startActivityForResult(intent, INTENT_MODIFY_DATA);
								}
								break;
							case 1:
								deleteBpInfo(bpShowInfo.getId());
								break;
							}
						}
					}).create().show();
			// Returning false reports the long click as not consumed.
			return false;
		}

	}

	private DataListView.OnItemClickListener onItemClickListener = new DataListView.OnItemClickListener() {

		@Override
		public void onItemLongClick(String idx) {
			showDialog(DIALOG_DATA_LIST_ITEM_LONG_CLICK);
		}

		@Override
		public void onMoreClick() {
			// Raises the threshold used by the next queryBpInfoList, for example from 100 to 150;
			// no new request is made here.
			cachedListLimit += 50;
		}
	};

	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			doBack();
		}
	};

	private View.OnClickListener onDataButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			setTabSelected(TAB_DATA_SELECTED);
		}
	};

	private View.OnClickListener onGraphsButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			setTabSelected(TAB_GRAPHS_SELECTED);
		}
	};
	/**
	 * 返回事件
	 */
	private void doBack() {
		finish();
	}
	/**
	 * 显示进度条
	 * 进度信息
	 */
	private void showProgressDialog(String content) {
		// The dialog is built once and reused; it cannot be cancelled by the user and is only
		// closed through hideProgressDialog.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setMessage(content);
		progressDialog.show();
	}
	/**
	 * 隐藏进度条
	 */
	private void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	/**
	 * 发送消息进入消息队列
	 * @param action
	 * @param data
	 */
	private void sendActionMessage(int action, Bundle data) {
		Message message = actionHandler.obtainMessage();
		// The action code goes into the caller's bundle itself, so the bundle passed in is changed
		// and is sent as the message data.
		data.putInt("action", action);
		message.setData(data);
		actionHandler.sendMessage(message);
	}
	/**
	 * 消息处理类
	 */
	private final Handler actionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.getData().getInt("action")) {
				case ACTION_SHOW_PROGRESS_DIALOG:
					showProgressDialog(msg.getData().getString("content"));
					break;
				case ACTION_HIDE_PROGRESS_DIALOG:
					hideProgressDialog();
					break;
				case ACTION_REFRESH_LIST_COMPLETE:
					dataListView.notifyDataSetChanged();
					break;
				case ACTION_EXPORT_CSV_SUCCESS:
					doExportToCSVSuccess(msg.getData().getString("file_path"));
					break;
			}
		}
	};
	/**
	 * 结果回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// UMShareAPI gets the result first, then the normal handling runs for this activity's own
		// request codes.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case INTENT_MODIFY_DATA:
			queryBpInfoList();
			break;
		}
	}
	/**
	 * 菜单调用
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Both dialog ids produce the export time dialog.
		case DIALOG_DATA_LIST_ITEM_LONG_CLICK:
		case DIALOG_EXPORT_TIME_SELECT:
			return getExportTimeSelectDialog();
		}
		return null;
	}
	/**
	 * 屏幕翻转跟踪调用
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the superclass handling has any effect; both orientation cases leave everything
		// unchanged.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			break;
		}
	}
}
