/*
 * Shows a list of companion apps built from the server's latest-version data. Every onResume posts
 * an empty JSON body, parses the reply with commonQueryData and praseAppVersionList, and binds a
 * fresh SeriesListViewAdapter. Only entries of type "bg" become rows, and each row is marked
 * installed or not through checkApkExist. A separate download routine streams a file into the
 * local home folder on a background thread while updating a horizontal progress dialog, then hands
 * it to the package installer and closes the screen.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.jsonParse.method.CommonJsonPrase;
import com.ixnofen.bpbuddy.model.AppVersion;
import com.ixnofen.bpbuddy.po.AppListItem;
import com.ixnofen.bpbuddy.utils.ClientEnvironment;
import com.ixnofen.bpbuddy.utils.FileUtils;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;
import com.ixnofen.bpbuddy.view.adapter.SeriesListViewAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SeriesActivity extends Activity {

	public static final String TAG = "bpbuddy-SeriesActivity";
	/**
	 * These package names are passed to checkApkExist to decide whether a row is shown as
	 * installed.
	 */
	private static final String APP_BLOOD_GLUCOSE_BUDDY_PACKAGE_NAME = "com.kiwihealthcare.glubuddy";
	private static final String APP_CARDIAC_FUNCTION_DETECTOR_PACKAGE_NAME = "com.kiwihealthcare.cardiacfinger";

	private static final int ACTION_DOWNLOAD_APP_FAILED = 3;

	private ImageView backButton;
	private MyApplication application;
	private Integer inid;

	private ListView listView;
	private SeriesListViewAdapter listAdapter;

	private Notification.Builder notificationbuilder;
	private NotificationManager updateNotificationManager;
	private Context context;
	private File apkDownLoad ;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		// As in the other screens, large landscape layouts drop the title bar and go fullscreen,
		// which must happen before setContentView in setView.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		}

		super.onCreate(savedInstanceState);
		dataInit();
		setView();

	}

	// 数据初始化
	private void dataInit() {
		// The activity is kept as context so the network callback can raise toasts and build the
		// list adapter.
		context = this;
		updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// 为此Activity设置布局文件
	@SuppressLint("WrongConstant")
	private void setView() {
		setContentView(R.layout.series);

		backButton = (ImageView) findViewById(R.id.series_back_image);
		backButton.setOnClickListener(onBackButtonClickListener);

		listView = (ListView) findViewById(R.id.series_list);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The version query sends an empty JSON object as its body.
		JSONObject jo = new JSONObject();

		String url =  "https://app-server.example/ehealth/app/getLastVersion";
		Log.i(TAG, "queryBpListUrl: " + url);
		Log.i(TAG, "jo.toString() " + jo.toString());

		// Because this runs on every resume, returning to the screen re-queries and rebuilds the
		// list, picking up apps installed in the meantime.
		OkhttpUtil.okHttpPostJson(url, jo.toString(), new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(Call call, Exception e) {
				Toast.makeText(context, "新增失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {
				Log.d(TAG, response);
				List<AppListItem> list = new ArrayList<AppListItem>();
				// 进行通用json解析
				Map<String, String> parseMap = ReceiveRequestOp.commonQueryData(response, null, null);
				String result = parseMap.get("result");
				// The list is replaced only when the result is "success" and businessData is
				// present; otherwise the previous adapter, if any, stays in place.
				if (result.equals("success")) {
					if (parseMap.containsKey("businessData")) {

						List<AppVersion> infoList = CommonJsonPrase
								.praseAppVersionList(parseMap.get("businessData"));

						if (ObjectUtils.isNotEmpty(infoList)) {

							for (AppVersion uv : infoList) {
								String apkPath = uv.getAppPath();
								String apkType = uv.getAppType();

								// Entries of any other type are skipped. A reply with no "bg"
								// entry, or an empty infoList, binds an empty adapter.
								if (apkType.equals("bg")) {

									// The server base is joined directly to appPath, so appPath
									// supplies the rest of the path without any separator check.
									String updateApkUrl = "https://app-server.example/" + apkPath;

									AppListItem item = new AppListItem();
									item.setAppVersionType(2);
									item.setAppName(getResources().getString(R.string.app_blood_glucose_buddy_name));
									item.setAppDescription(getResources()
											.getString(R.string.app_blood_glucose_buddy_intro));

									item.setInstalled(
											checkApkExist(APP_BLOOD_GLUCOSE_BUDDY_PACKAGE_NAME));
									item.setIconId(R.drawable.kiwi_blood_glucose_buddy_icon);
									item.setAppUpdatePath(updateApkUrl);
									list.add(item);
								}

							}
						}
						// A new adapter is created on every successful reply instead of updating
						// the old one.
						listAdapter = new SeriesListViewAdapter(context, list);
						listView.setAdapter(listAdapter);

					}
				}
			}

			@SuppressLint("DefaultLocale")
			@Override
			public void onProgress(float progress, long total, long expecteTime) {
			}
		});
	}

	@SuppressLint("MissingPermission")
	@SuppressWarnings("deprecation")

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 返回上一个Activity
	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
		// Pressing back just finishes this activity and returns to the previous screen.
		public void onClick(View v) {
			doBack();
		}
	};

	private void doBack() {
		finish();
	}

	@SuppressLint("WrongConstant")
	private void confirmDownload(final String objectKey) {

		// The maximum of 100 is only a placeholder until the first chunk arrives; the loop then
		// sets the maximum to the reported content length, so progress reads as bytes out of
		// total.
		final ProgressDialog pDialog = new ProgressDialog(SeriesActivity.this);
		pDialog.setCancelable(false);
		pDialog.setMax(100);
		pDialog.setProgress(0);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setMessage(getResources().getString(R.string.downloading));
		pDialog.show();

		Thread downLoadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 获取网络上面下载的地址
					String apkUrl = "https://app-server.example/update/" + objectKey;
					URL url;
					url = new URL(apkUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					int total = conn.getContentLength(); // 获取文件大小
					InputStream is = conn.getInputStream(); // 获取输入流
					byte[] buffer = new byte[2048];
					int len = 0; // 当前已下载文件大小
					int curPer = 0;
					// The home folder is ensured before the output file is opened inside it.
					FileUtils.checkFileExists(ClientEnvironment.getHomeFolder());// 建立缓存文件夹
					String apkAddress = FileUtils.getUpdateApkAddress(objectKey);

					FileOutputStream fos = new FileOutputStream(apkAddress);
					// read returns -1 at end of stream, which ends the loop. For example, reads of
					// 2048, 2048 and 904 bytes against a total of 5000 move progress to 2048, 4096
					// and then 5000.
					while ((curPer = is.read(buffer)) >= 0) {
						fos.write(buffer, 0, curPer);
						len += curPer;
						pDialog.setMax(total);
						pDialog.setProgress(len);
					}
					is.close();
					fos.close();
					pDialog.dismiss(); // 结束掉进度条对话框

					// 自动安装apk
					Uri uri = Uri.fromFile(new File(apkAddress));
					// An ACTION_VIEW intent with the package-archive MIME type opens the
					// installer. NEW_TASK is set, the screen is finished, and the return skips the
					// failure dismissal below.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");

					startActivity(intent);
					finish();
					return;
				}

				catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();

				} catch (IOException e) {
					e.printStackTrace();

				}
				// Reached only after one of the exceptions above; the dialog is closed and no
				// message is shown.
				pDialog.dismiss(); // 下载失败结束掉进度条

			}
		});
		downLoadThread.start();
	}

	private void confirmFailed(String message) {
		// Shows an alert whose OK button only closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(SeriesActivity.this);
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create();
		builder.show();
	}

	public boolean checkApkExist(String packagename) {
		// A null or empty name returns false without querying the package manager.
		if (packagename == null || "".equals(packagename))
			return false;
		/* 参数2：设置包信息的标记 */
		try {
			// getApplicationInfo throws NameNotFoundException for an unknown package, which maps
			// to false. The GET_UNINSTALLED_PACKAGES flag also matches packages removed with their
			// data kept.
			getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		}

		catch (PackageManager.NameNotFoundException e) {

			return false;
		}
	}

}
