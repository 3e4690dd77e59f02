/*
 * Runs the home screen of a blood-pressure app. onCreate loads unit settings and the user id,
 * builds the tiles and ads, requests permissions, posts login and push-device data, creates
 * storage folders, asks the server for the latest build and starts location. The first located
 * city feeds a two-step weather lookup (station search, then the day's brief) that fills the
 * weather bar, and the city picker can replace the station. An update download is registered under
 * the key "main" in the application's download map, which blocks a second one; its listener drives
 * one shared notification builder, checks the APK signer and opens the installer. Back must be
 * pressed twice within two seconds to leave.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.woblog.android.downloader.callback.DownloadListener;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.ToastUtil;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.service.ANDMedicalBTService;
import com.ixnofen.bpbuddy.service.LocationService;
import com.ixnofen.bpbuddy.utils.AppUtils;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.ixnofen.bpbuddy.utils.PhoneUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ixnofen.com.kiwicommon.activity.CityPickerActivity;
import com.ixnofen.bpbuddy.businessutils.BusinessUtils;
import com.ixnofen.bpbuddy.jsonParse.method.CommonJsonPrase;
import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import ixnofen.com.kiwicommon.businessutils.UserGuideBziUtils;
import com.ixnofen.bpbuddy.model.AppVersion;
import ixnofen.com.kiwicommon.mode.AreaInfo;
import ixnofen.com.kiwicommon.mode.BriefInfo;
import ixnofen.com.kiwicommon.mode.MyDownloadInfo;
import ixnofen.com.kiwicommon.mode.StepListBean;
import ixnofen.com.kiwicommon.mode.UserGuideInfo;
import com.ixnofen.bpbuddy.utils.NetworkUtil;
import com.ixnofen.bpbuddy.utils.PackageUtils;
import ixnofen.com.utils.SystemUtils;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the intro-overlay listener so showIntro can pass itself; its click callback does
 * nothing.
 */
public class MainActivity extends Activity implements MaterialIntroListener {
	private static final String TAG = "bpbuddy-" + MainActivity.class.getSimpleName();

	/**
	 * Usage id given to every guide overlay shown by initCurrentToGuide, so the add, graphs and
	 * report intros all share one id.
	 */
	private static final String INTRO_FOCUS_ADD = "intro_focus_add";

	private MyApplication myApplication;
	private AdView adView;
	private AdView adView2;
	private Activity myActivity;

	private LinearLayout adsLayout;
	private LinearLayout adsLayout2;

	private LinearLayout addLayout;
	private LinearLayout graphsLayout;
	private LinearLayout analysisReportLayout;
	private LinearLayout settingsLayout;
	private LinearLayout knowledgeLayout;
	private LinearLayout seriesLayout;
	private ImageView aboutImage;
	private TextView versionText;

	private LinearLayout llChloose;
	private TextView tvGreeting;
	private TextView tvAreaname;
	private TextView tvTemperatureDesc;
	private TextView tvTemperatureRange;
	private ImageView ivWeatherIconDay;
	private ImageView ivWeatherIconNight;
	private RelativeLayout rlWeatherBar;

	/**
	 * Kept so the positive button can dismiss the dialog it belongs to; set only in
	 * showUpdateDialog.
	 */
	private Dialog updateDialog;

	/**
	 * Folder for downloaded APKs, first resolved in dataInit and then recreated by createAppFolder
	 * and cleanData, so judgeUpdate can build a file path inside it.
	 */
	private File apkDownLoad;
	private String versionName;
	private String versionCode;
	private String userId;
	/**
	 * Download address chosen by judgeUpdate: the main path when the server gives one, otherwise
	 * the relative app path joined to the server base.
	 */
	private String appUpdatePath;
	private String appMainPath;
	// 下载队列
	public DownloadManager downloadManager;
	private Context context;
	/**
	 * Boolean extra key that onNewIntent checks to close this screen.
	 */
	private static final String EXITACTION = "action.bpbuddy.exit";
	private String packageName;

	/**
	 * Guide state filled by queryUndoneScene from the first undone scene and its first step; the
	 * add and graphs tiles switch to guide mode only while stepId is set and sceneCode matches
	 * their scene.
	 */
	private String sceneCode;
	private StepListBean stepListBean;
	private String stepId;
	private LinearLayout llWeathInfo;

	/**
	 * One manager and one builder are shared by all three notify methods, so each call overwrites
	 * the title, text, intent and flags left by the previous call.
	 */
	private NotificationManager updateNotificationManager;
	private NotificationCompat.Builder notificationbuilder;

	/**
	 * City and station last shown in the weather bar; they are handed to the city picker so it
	 * opens on the current station, and are replaced by its result or by a new brief.
	 */
	private String cityName;
	private String stationCode;
	// 百度定位
	private LocationService locationService;

	/**
	 * Static, so the double-press state is not tied to one instance; true only during the two
	 * seconds after the first back press.
	 */
	private static boolean isExit = false;
	// 动态权限申请
	private AlertDialog dialog;
	private String permissionInfo;
	/**
	 * Request code for the batch asked in getPersimmions; onRequestPermissionsResult treats every
	 * request code the same way.
	 */
	private final int SDK_PERMISSION_REQUEST = 127;
	/**
	 * Set by the download start callback only; the notifications themselves use the id held in
	 * MyDownloadInfo.
	 */
	private Integer inid = null;
	/**
	 * Storage pair checked by verifyStoragePermissions: index 0 is write access, index 1 is read
	 * access.
	 */
	private String[]permissions ={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
	/**
	 * Receives the delayed message posted by exit and clears isExit, which closes the window for a
	 * second back press.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * Listens for location fixes; the first fix that carries a city name stops the service and
	 * starts the weather lookup, and the rest of the callback only builds a log line.
	 */
	private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Fixes that failed on the server side are ignored; every other result type reaches
			// the city check and the log.
			if (location != null && location.getLocType() != BDLocation.TypeServerError) {

				// Unregistering and stopping before the query means later fixes cannot start more
				// weather requests for the same city.
				if (ObjectUtils.isNotEmpty(location.getCity())){
					locationService.unregisterListener(mListener); //注销掉监听
					locationService.stop(); //停止定位服务
					cityName = location.getCity();
					queryWeatherInfo(cityName);
				}

				// Diagnostic text only; nothing from here to the end of the callback changes
				// state.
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
				// The extra fields depend on how the fix was made: GPS adds speed, satellite count
				// and altitude, while network adds the operator and altitude only when present.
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
				String str = sb.toString();
				Log.i(TAG, "获取到定位信息" + str);
			}
		}

	};

	@Override
	public void onCreate(Bundle paramBundle) {

		// On large screens in landscape the title bar is dropped and the window made fullscreen;
		// this has to happen before setView calls setContentView, because window features cannot
		// be requested once content is added.
		if(((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_LARGE) &&
				(this.getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_LANDSCAPE)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		super.onCreate(paramBundle);
		// Both fields must be set before dataInit, which builds the notification builder from
		// context.
		context = this;
		myActivity = this;
		// 数据初始化
		dataInit();

		// 设置主界面
		setView();

		// 动态权限申请
		getPersimmions();

		// 数据及自动登陆用户信息上传到服务器
		uploadInfoToServer();

		// 创建本地文件
		createAppFolder();

		// 升级判断
	    judgeUpdate();

		//动态权限 & 定位


		locationService.registerListener(mListener); //注册监听函数
		// Location starts here and again in onRequestPermissionsResult, so a fix can still arrive
		// once access is granted; onStop stops it.
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		locationService.start();
	}

	/**
	 * Both uploads read userId, which dataInit has already filled through initUser.
	 */
	private void uploadInfoToServer() {
		// 上传登录日志
		upLoadLoginLog();
		// 上传最后使用机器
		refreshDeviceId();

	}

	/**
	 * Prefers the id held by the application; when that is empty it reads the stored id and copies
	 * it back to the application. Runs from dataInit and again on every onResume.
	 */
	private void initUser() {
		userId = myApplication.getUserId_2();
		Log.i(TAG, "onResume " + "userId=" + userId);
		if (ObjectUtils.isEmpty(userId)) {
			userId = MySharedPreferences.getUserId(context);
			myApplication.setUserId(userId);
			Log.i(TAG, "全局变量里面没有用户id从sharePreferences获取");
			Log.i(TAG, "userId=" + userId);

		}
	}

	/**
	 * Loads the state every later onCreate step reads: application, notification builder, version,
	 * download folder, units, user id, package name, download manager and location service.
	 */
	private void dataInit() {
		myApplication = (MyApplication) this.getApplication();

		updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android 8.0 a notification must name a channel, so a low-importance channel without
		// vibration is created and the builder bound to its id; older versions build without a
		// channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = "kiwi-download";
			String channelName = "kiwi-download";
			int importance = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
			mChannel.setDescription(channelName);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mChannel.enableVibration(false);
			mChannel.setVibrationPattern(new long[]{0});
			notificationbuilder = new NotificationCompat.Builder(context,channelId);
			updateNotificationManager.createNotificationChannel(mChannel);
		}else {
			notificationbuilder = new NotificationCompat.Builder(context);
		}
		// Repeated progress updates on the same notification id then sound or vibrate only the
		// first time.
		notificationbuilder.setOnlyAlertOnce(true);
		notificationbuilder.setSmallIcon(R.drawable.ic_launcher);
		notificationbuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher));
		// versionName read here is compared with the server version in judgeUpdate and passed to
		// cleanData.
		Map<String, Object> packInfoMap = PackageUtils.getPacketInfo(context);
		versionCode = (String) packInfoMap.get("versionCode");
		versionName = (String) packInfoMap.get("versionName");
		apkDownLoad = PhoneUtils.getOperateFile("kiwi/apkdownload");

		// Normalizes the stored units: anything other than kPa becomes mmHg and anything other
		// than POUND becomes KG, so a stored bpUnit of "abc" is rewritten as mmHg. The same map is
		// saved twice, so the second save carries both keys.
		Map<String, String> updateMap = new HashMap<String, String>();
		String bpUnitSystemCache = MySharedPreferences.getDataByKey(context, "bpbuddy", "bpUnit");
		String weightSystemCache = MySharedPreferences.getDataByKey(context, "bpbuddy", "weightUnit");

		if (ObjectUtils.isNotEmpty(bpUnitSystemCache) && bpUnitSystemCache.equals("kPa")) {
			updateMap.put("bpUnit", "kPa");
			MySharedPreferences.saveData(context, "bpbuddy", updateMap);
		} else {
			updateMap.put("bpUnit", "mmHg");
			MySharedPreferences.saveData(context, "bpbuddy", updateMap);
		}
		if (ObjectUtils.isNotEmpty(weightSystemCache) && weightSystemCache.equals("POUND")) {
			updateMap.put("weightUnit", "POUND");
			MySharedPreferences.saveData(context, "bpbuddy", updateMap);
		} else {
			updateMap.put("weightUnit", "KG");
			MySharedPreferences.saveData(context, "bpbuddy", updateMap);
		}

		// The channel and phone number are only logged.
		String channel = AnalyticsConfig.getChannel(context);
		String mobilePhone = MySharedPreferences.getMobilePhone(context);
		Log.i(TAG, "mobilePhone=" + mobilePhone);
		Log.i(TAG, "channel=" + channel);
		initUser();

		packageName = SystemUtils.getPackageNme(context);

		// 下载队列
		downloadManager = myApplication.getDownloadManager();

		// Shared location service owned by the application; onCreate registers the listener on it
		// once the other setup steps are done.
		locationService = ((MyApplication) getApplication()).locationService;

	}

	// 创建app文件夹
	private void createAppFolder() {

		// Creates the app, report and export folders; apkDownLoad takes the returned download
		// folder, so judgeUpdate writes into a folder that exists.
		PhoneUtils.makeFloder("kiwi_bpbuddy");
		apkDownLoad = PhoneUtils.makeFloder("kiwi/apkdownload");
		PhoneUtils.makeFloder("kiwi_bpbuddy/pdfreport");
		PhoneUtils.makeFloder("kiwi_bpbuddy/csv");

		BusinessUtils.createCommonDirs();

	}

	/**
	 * Deletes stale update APKs. Names follow the form written by judgeUpdate,
	 * uuid_version_main_bp.apk, which splits on underscores into four parts with the version at
	 * index 1 and "bp.apk" at index 3.
	 */
	private void cleanData(String appVersion, String webVersion) {
		try {
			apkDownLoad = PhoneUtils.makeFloder("kiwi/apkdownload");
			// If the folder cannot be listed, the loop throws and the outer catch ends the
			// clean-up without deleting anything.
			File[] files = apkDownLoad.listFiles();
			// 只删除自有的应用对应的文件
			String newFileName = null;
			for (File file : files) {
				try {
					// Files are checked only when running under this package name; under any other
					// name nothing is deleted.
					if (packageName.equals("com.ixnofen.bpbuddy")) {// 自有产品只删除自有的用户文件

						newFileName = file.getName();
						String[] fileInfoArry = newFileName.split("_");
						if (ObjectUtils.isNotEmpty(fileInfoArry)
								&& fileInfoArry[3].equals("bp.apk")) {

							// Deletes a file older than the installed version or older than the
							// server version. With installed 1.2 and server 1.3, a file at 1.1
							// gives compareVersion(1.2, 1.1) = 1 and is deleted, while a file at
							// 1.3 gives 0 for both tests and is kept.
							if (compareVersion(appVersion, fileInfoArry[1]) > 0
									|| compareVersion(fileInfoArry[1], webVersion) < 0) {
								Log.i(TAG, "delete file" + newFileName);
								file.delete();
							}
						}

					}
				} catch (Exception e) {
					// 文件名无法解析时直接删除
					Log.i(TAG, "delete file" + newFileName);
					// Reached for example when a name has fewer than four parts, so reading index
					// 3 throws; such a file is deleted.
					file.delete();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares dot-separated numeric parts left to right, treating missing parts as 0, and returns
	 * -1, 0 or 1: 1.2 against 1.10 gives -1, and 1.2 against 1.2.0 gives 0. If any part is not an
	 * integer it falls back to String.compareTo, whose result can be any int.
	 */
	private int compareVersion(String a, String b) {
		try {
			String[] pa = a.split("\\.");
			String[] pb = b.split("\\.");
			for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
				int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
				int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
				if (va != vb) {
					return va < vb ? -1 : 1;
				}
			}
			return 0;
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	/**
	 * Inflates the main layout, wires each tile to its listener and sets up the ads and the
	 * weather bar; each view looked up here must exist in the layout, or the call right after it
	 * throws.
	 */
	private void setView() {

		setContentView(R.layout.main);

		addLayout = (LinearLayout) findViewById(R.id.main2_add_layout);
		addLayout.setOnClickListener(new OnAddLayoutClickListener());

		graphsLayout = (LinearLayout) findViewById(R.id.main2_graphs_layout);
		graphsLayout.setOnClickListener(new OnGraphsLayoutClickListener());

		analysisReportLayout = (LinearLayout) findViewById(R.id.analysis_report_layout);
		analysisReportLayout.setOnClickListener(new OnAnalysisReportLayoutClickListener());

		knowledgeLayout = (LinearLayout) findViewById(R.id.main2_knowledge_layout);
		knowledgeLayout.setOnClickListener(new OnKnowledgeLayoutClickListener());

		settingsLayout = (LinearLayout) findViewById(R.id.main2_settings_layout);
		settingsLayout.setOnClickListener(new OnSettingsLayoutClickListener());

		seriesLayout = (LinearLayout) findViewById(R.id.main2_series_layout);
		seriesLayout.setOnClickListener(new OnSeriesLayoutClickListener());

		aboutImage = (ImageView) findViewById(R.id.main_about_image);
		aboutImage.setOnClickListener(new OnAboutImageClickListener());

		versionText = (TextView) findViewById(R.id.main2_version_text);
		// Without a version name the label is hidden rather than showing the bare prefix.
		String versionNameView = AppUtils.getVersionName(this);
		if (versionNameView != null) {
			versionText.setText(getResources().getString(
					R.string.app_version_note)
					+ versionNameView);
		} else {
			versionText.setVisibility(View.GONE);
		}
		// Same large-landscape test as onCreate: that layout gets a rectangle ad and maybe a
		// second one, every other layout a single banner.
		if(((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_LARGE) &&
				(this.getResources().getConfiguration().orientation ==
						Configuration.ORIENTATION_LANDSCAPE)) {
			adsLayout = (LinearLayout) findViewById(R.id.main_ads_layout);
			adView = new AdView(this, AdSize.IAB_MRECT,
					"YOUR_ADMOB_PUBLISHER_ID");
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
			adsLayout.addView(adView);

			adsLayout2 = (LinearLayout) findViewById(R.id.main_ads_layout2);
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Converts the screen height to scaled units, subtracts 116 and adds the second ad
			// only if more than 600 remain. For example 1600 pixels at a scaled density of 2.0
			// gives 800, minus 116 is 684, so the second ad is added; otherwise its holder is
			// hidden.
			float heightPixel = metrics.heightPixels /metrics.scaledDensity;
			float heightPixel2 = heightPixel - 116.0F;
			if(heightPixel2 > 600.0F){
				adView2 = new AdView(this, AdSize.IAB_MRECT, "YOUR_ADMOB_PUBLISHER_ID");
				AdRequest adRequest2= new AdRequest();
				adView2.loadAd(adRequest2);
				adsLayout2.addView(adView2);
			}else{
				adsLayout2.setVisibility(View.GONE);
			}
		}else{
			adsLayout = (LinearLayout) findViewById(R.id.main_ads_layout);
			adView = new AdView(this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
			adsLayout.addView(adView);
		}

		// The about image is hidden, so its listener is wired but cannot be reached by a tap.
		aboutImage.setVisibility(View.GONE);

		// 天气预报面板
		rlWeatherBar = (RelativeLayout) findViewById(R.id.rl_weather_bar);
		// Stays hidden until fillControl receives a non-null brief.
		rlWeatherBar.setVisibility(View.GONE);

		tvGreeting = (TextView) findViewById(R.id.tv_greeting);
		tvAreaname = (TextView) findViewById(R.id.tv_areaname);
		tvTemperatureRange = (TextView) findViewById(R.id.tv_temperature_range);
		tvTemperatureDesc = (TextView) findViewById(R.id.tv_temperature_desc);
		ivWeatherIconDay = (ImageView) findViewById(R.id.iv_weather_icon_day);
		ivWeatherIconNight = (ImageView) findViewById(R.id.iv_weather_icon_night);

		llChloose = (LinearLayout) findViewById(R.id.ll_choose);
		llWeathInfo = (LinearLayout) findViewById(R.id.weath_info);
		// Taps on the weather info area open the city picker.
		llWeathInfo.setOnClickListener(new LlChooseOnClickListener());
	}

	/**
	 * 判断是否需要更新
	 */

	private void judgeUpdate() {
		// The request body is an empty JSON object.
		JSONObject sJSONObject = new JSONObject();
		String Url = "https://www.app-server.example/ehealth/bp/app/getLastVersion";
		Log.i(TAG, "Url=" + Url);

		Log.i(TAG, "paras: " + sJSONObject.toString());

		// Without a network connection no check is made and no clean-up runs.
		if (NetworkUtil.isNetworkAvailable(context)) {
			OkhttpUtil.okHttpPostJson(Url, sJSONObject.toString(),
					new CallBackUtil.CallBackString() {
						@Override
						public void onFailure(Call call, Exception e) {
						}

						@Override
						public void onResponse(String response) {
							Log.d(TAG, response);

							Map<String, String > sMap = ReceiveRequestOp.commonQueryData(response, null, null);
							// A result other than success, or a reply without businessData, leaves
							// the update state and the download folder untouched.
							if (sMap.get("result").equals("success")) {
								if(sMap.containsKey("businessData")){
									AppVersion appVersion = CommonJsonPrase.praseAppVersion(sMap.get("businessData"));
									if(ObjectUtils.isNotNull(appVersion)){
										String newVersion = appVersion.getVersionName();
										appUpdatePath = appVersion.getAppPath();
										appMainPath = appVersion
												.getAppMainPath();
										// The main path is used as given; otherwise the relative
										// path is joined to the server base.
										if (ObjectUtils.isNotEmpty(appMainPath)) {
											appUpdatePath = appMainPath;
										} else {
											appUpdatePath = "https://www.app-server.example/" + appUpdatePath;
										}
										Log.i(TAG, "web webVersionName="+newVersion);
										Log.i(TAG, "app versionCode=: "+versionCode);
										Log.i(TAG, "app versionName=: "+versionName);
										Log.i(TAG, "appMainPath="+appMainPath);

										// Any difference in the name string counts as an update,
										// not only a higher version.
										if (!versionName.equals(newVersion)) {
											// The "main" key stays present while an update
											// download is registered, so a repeat check does not
											// prepare a second one.
											if (!MyApplication.getInstance()
													.getDownLoadMap()
													.containsKey("main")) {
												// The random prefix keeps file names unique; the
												// layout uuid_version_main_bp.apk is what cleanData
												// parses.
												String randomKey = UUID
														.randomUUID() + "";
												String apkName = randomKey
														+ "_" + newVersion
														+ "_"
														+ "main_bp.apk"; // 保存文件名
												String apkdownLoadPath = apkDownLoad
														.getAbsolutePath()
														+ "/" + apkName;
												// Only prepares the download; it starts when the
												// user confirms in the dialog.
												MyDownloadInfo myDownloadInfo = downLoadByWoblog(
														"main", appUpdatePath,
														apkdownLoadPath);
												showUpdateDialog(myDownloadInfo);
												Log.i(TAG, "apkdownLoadPath="
														+ apkdownLoadPath);
												Log.i(TAG, "appUpdatePath="
														+ appUpdatePath);
											} else {
												Log.i(TAG, "首页有程序正在升级");
											}

										}else{
											// When the versions match, the name is stored on first
											// run, and a toast is shown once when it differs from
											// the stored name, meaning the app changed version
											// since the name was last saved.
											String storedVersionName = MySharedPreferences.getVersionName(context);
											if(ObjectUtils.isEmpty(storedVersionName)){
												MySharedPreferences.saveVersionName(context,versionName);
											}else{
												if(!versionName.equals(storedVersionName)){

													Toast.makeText(context, getResources().getString(R.string.version_upgrade) +	versionName, Toast.LENGTH_SHORT).show();
													MySharedPreferences.saveVersionName(context,versionName);
												}
											}

										}
										// Runs after either branch, so stale APKs are removed once
										// the server version is known.
										cleanData(versionName, newVersion);
									}
								}
							}
						}

						@Override
						public void onProgress(float progress, long total, long id) {
						}

					});
		}
	}

	/**
	 * 更新推送设备id
	 */

	private void refreshDeviceId() {

		// Sends the push service's device id together with the current user; the reply is parsed
		// but its result is not used.
		String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
		Log.i(TAG, "deviceId="+deviceId);

		JSONObject sJSONObject = new JSONObject();
		try {
			// With org.json, putting a null value removes the key, so a null user id is simply
			// left out of the body.
			sJSONObject.put("userId",userId);
			sJSONObject.put("deviceId",deviceId);
			sJSONObject.put("deviceIdType","bp");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String Url = "https://www.app-server.example/ehealth/user/refreshDeviceId";
		Log.i(TAG, "Url=" + Url);
		Log.i(TAG, "paras: " + sJSONObject.toString());
		if (NetworkUtil.isNetworkAvailable(context)) {
		OkhttpUtil.okHttpPostJson(Url, sJSONObject.toString(),
				new CallBackUtil.CallBackString() {
					@Override
					public void onFailure(Call call, Exception e) {
					}

					@Override
					public void onResponse(String response) {
						Log.d(TAG, response);

						ReceiveRequestOp.commonQueryData(response, null, null);

					}

					@Override
					public void onProgress(float progress, long total, long id) {
					}
				});
		}
	}

	/**
	 * In the addBp guide scene the step is marked as viewed and the add screen opens for result
	 * with code 2; with no network the tap does nothing. Outside that scene the screen opens
	 * normally.
	 */
	class OnAddLayoutClickListener implements OnClickListener {
		@Override
		public void onClick(View paramView) {
			Intent localIntent = new Intent(context, AddActivity.class);
			if(ObjectUtils.isNotEmpty(stepId) && ObjectUtils.isNotEmpty(sceneCode) && sceneCode.equals("addBp")){
				// 引导模式下仅在有网络时跳转
				if(NetworkUtil.isNetworkAvailable(context)){
					UserGuideBziUtils.stepDone(userId, sceneCode, "view");
					localIntent.putExtra("sceneCode",sceneCode);
					startActivityForResult(localIntent, 2);
				}
			}else{
				startActivity(localIntent);
			}

		}
	}

	/**
	 * Same pattern as the add tile, for the bpItem scene and request code 3.
	 */
	class OnGraphsLayoutClickListener implements OnClickListener {
		@Override
		public void onClick(View paramView) {
			Intent localIntent = new Intent(context, GraphsActivity.class);
			if(ObjectUtils.isNotEmpty(stepId) && ObjectUtils.isNotEmpty(sceneCode) && sceneCode.equals("bpItem")){
				// 引导模式下仅在有网络时跳转
				if(NetworkUtil.isNetworkAvailable(context)){
					UserGuideBziUtils.stepDone(userId, sceneCode, "view");
					localIntent.putExtra("sceneCode",sceneCode);
					startActivityForResult(localIntent, 3);
				}
			}else{
				startActivity(localIntent);
			}

		}
	}

	class OnAnalysisReportLayoutClickListener implements OnClickListener {
		@Override
		public void onClick(View paramView) {
			Intent localIntent = new Intent(context, AnalysisReport.class);
			startActivity(localIntent);

		}
	}

	class OnKnowledgeLayoutClickListener implements OnClickListener {
		@Override
		public void onClick(View paramView) {
			Intent localIntent = new Intent(context, WebKnowledgeActivity.class);
			startActivity(localIntent);

		}
	}

	class OnSettingsLayoutClickListener implements OnClickListener {
		@Override
		public void onClick(View paramView) {
			Intent localIntent = new Intent(context, SettingsActivity.class);
			startActivity(localIntent);
		}
	}

	class OnSeriesLayoutClickListener implements OnClickListener {
		@Override
		public void onClick(View paramView) {
			Intent localIntent = new Intent(context, BpSeriesActivity.class);
			// Reads the package name again rather than using the field set in dataInit.
			String packageName = SystemUtils.getPackageNme(context);
			localIntent.putExtra("packageNmae", packageName);
			startActivity(localIntent);
		}
	}

	class OnAboutImageClickListener implements OnClickListener {
		@Override
		public void onClick(View paramView) {
			Intent localIntent = new Intent(context, AboutActivity.class);
			startActivity(localIntent);
		}
	}

	/**
	 * Destroys the ad view and cancels the Bluetooth device service when it reports STATE_RUNNING.
	 */
	@Override
	public void onDestroy() {
		adView.destroy();
		if (ANDMedicalBTService.getInstance().getState() == ANDMedicalBTService.STATE_RUNNING){ // 已连接
			ANDMedicalBTService.getInstance().cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Back is consumed and routed to exit, so the default back handling never runs.
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	/**
	 * The first press shows a toast and arms a two-second window through mHandler; a second press
	 * inside it finishes and ends the process with System.exit. A press after the handler has
	 * cleared isExit starts over.
	 */
	private void exit(){
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit_app_press_again),
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Another launch carrying the exit extra set to true closes this screen.
	 */
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		if (paramIntent != null) {
			boolean bool = paramIntent.getBooleanExtra(EXITACTION,
					false);
			if (bool)
				finish();
		}
	}

	/**
	 * Asks whether to download the prepared update. Confirming gives it a fresh notification id,
	 * registers it under "main" in the download map (which blocks further checks and lets progress
	 * notifications appear) and hands it to the download manager; cancelling drops it, so the next
	 * check can prepare a new one.
	 */
	private void showUpdateDialog(final MyDownloadInfo myDownloadInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.upgrade));
		builder.setMessage(getResources().getString(R.string.find_new_version_is_upgrade));
		try {
			updateDialog = builder
					.setPositiveButton(getResources().getString(R.string.upgrade),
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialoginterface, int i) {
									Log.i(TAG, TAG
											+ getResources()
													.getString(R.string.version_change_upgrade));
									Toast.makeText(
											context,
											getResources().getString(R.string.is_upgrade_watting),
											Toast.LENGTH_LONG).show();
									if (ObjectUtils.isNotNull(myDownloadInfo)) {
										// The new id replaces the one set in downLoadByWoblog, and
										// every notification for this download reads it from
										// myDownloadInfo.
										myDownloadInfo.setInid((int) System
												.currentTimeMillis());
										myApplication.getDownLoadMap().put(
												"main", myDownloadInfo);
										downloadManager.download(myDownloadInfo.getDownloadInfo());
									}

									updateDialog.dismiss();

								}
							})
					.setNegativeButton(context.getResources().getString(R.string.cancel), null)
					.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * woblog下载
	 */

	private MyDownloadInfo downLoadByWoblog(final String type, String downLoadUrl,
			String path) {

		// Key into the download map; the callbacks use it to find, and finally remove, this
		// download's entry.
		final String itemId = type;
		final MyDownloadInfo myDownloadInfo = new MyDownloadInfo();
		// Initial notification id from the current time truncated to int; showUpdateDialog
		// replaces it when the user confirms.
		myDownloadInfo.setInid((int) System.currentTimeMillis());

		DownloadInfo downloadInfo = new DownloadInfo.Builder()
				.setUrl(downLoadUrl).setPath(path).build();
		// 设置下载监听
		downloadInfo.setDownloadListener(new DownloadListener() {

			@Override
			public void onStart() {
				// Sets only the shared inid field; the notification below uses the id stored in
				// myDownloadInfo.
				inid= (int) System.currentTimeMillis();
				String shortTitle = getResources().getString(R.string.update_app);
				String shortText = getResources().getString(R.string.begin_down_load);
				beginDownLoadNotify(shortTitle,shortText,myDownloadInfo.getInid());

			}

			@Override
			public void onWaited() {

			}

			@Override
			public void onPaused() {

			}

			@Override
			public void onDownloading(long progress, long size) {
				String text = getResources().getString(R.string.updating);
				// Progress is shown only while the map still holds this download. The percent uses
				// integer division, so 512000 of 2048000 bytes gives 25%.
				if (myApplication.getDownLoadMap().containsKey(itemId)) {
					String percent = String.valueOf(progress * 100 / size) + "%";
					downLoadingNotify(progress, size, text, percent, myDownloadInfo.getInid());
				}
				Log.i(TAG, "onDownloading=" + progress);
				Log.i(TAG, "onDownloading=" + size);

			}

			@Override
			public void onDownloadSuccess() {
				try {
					// Reads the entry back from the map rather than the captured object; if it has
					// been removed, no installer opens.
					MyDownloadInfo myDownloadInfo = (MyDownloadInfo) myApplication
							.getDownLoadMap().get(itemId);

					if (ObjectUtils
							.isNotNull(myDownloadInfo)) {
						DownloadInfo downloadInfo = myDownloadInfo
								.getDownloadInfo();
						if (ObjectUtils
								.isNotNull(downloadInfo)) {
							// 创建文件对象并获取apk文件路径

							File file = new File(downloadInfo.getPath());

							// An APK whose signatures do not match the installed app is deleted
							// and reported as failed instead of being offered for install.
							if (!hasSameSigner(file)) {
								Log.i(TAG, "apk signature mismatch, delete file " + file.getName());
								file.delete();
								String shortTitle = getResources().getString(R.string.update_app);
								String text = getResources().getString(R.string.download_failed);
								beginDownLoadNotify(shortTitle, text, myDownloadInfo.getInid());
								return;
							}

							// 跳转到安装界面
							Intent intent = new Intent(Intent.ACTION_VIEW);

							// From Android 7.0 file URIs cannot be shared with other apps, so the
							// APK is exposed as a FileProvider content URI with read access
							// granted; the authority must match the provider declared for this
							// app. Older versions pass the file URI directly.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 如果 SDK 版本 >= 7.0
								Uri uri = FileProvider
										.getUriForFile(
												context,
												"com.ixnofen.bpbuddy.fileprovider",
												file);
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								intent.setDataAndType(uri,
										"application/vnd.android.package-archive");
							} else {
								intent.setDataAndType(Uri.fromFile(file),
										"application/vnd.android.package-archive");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							String shortTitle = getResources().getString(R.string.download_app);
							String text = getResources().getString(R.string.download_success);

							// The final notification carries the same install intent, so a tap
							// reopens the installer, which is also started at once.
							endDownLoadNotify(intent,shortTitle,text,myDownloadInfo.getInid());
							context.startActivity(intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The entry is removed whatever happened above, freeing the "main" key for the
					// next update check.
					myApplication.getDownLoadMap().remove(itemId);
				}

			}

			@Override
			public void onDownloadFailed(DownloadException e) {
				String error = SystemUtils.queryErrorStackIngfo(e);
				Log.i(TAG, "DownloadException e=" + error);
				Log.i(TAG, "下载失败从全局变量中移除downloadInfo");
				// Removing the entry lets a later check offer the update again; the message
				// depends on whether the network is reachable.
				myApplication.getDownLoadMap().remove(itemId);
				String shortTitle = getResources().getString(R.string.update_app);
				String text ;
				if (NetworkUtil.isNetworkAvailable(context)) {
					text = getResources().getString(R.string.download_failed);
				}else { // 断开网络
					text= getResources().getString(R.string.please_check_network);
				}
				beginDownLoadNotify(shortTitle,text,myDownloadInfo.getInid());

			}

			@Override
			public void onRemoved() {
				// Also frees the key when the download is removed from the manager.
				myApplication.getDownLoadMap().remove(itemId);
			}

		});
		myDownloadInfo.setDownloadInfo(downloadInfo);

		// The type is always main; the type argument only sets the map key.
		myDownloadInfo.setType("main");
		return myDownloadInfo;

	}

	/**
	 * Compares the signatures of the downloaded archive with those of the installed package,
	 * returning false when the archive cannot be read, has no signatures, or the installed package
	 * reports none. Arrays.equals compares element by element, so count and order must both match.
	 */
	private boolean hasSameSigner(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0 || installedInfo.signatures == null) {
				return false;
			}
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Posts a plain message on the given id; tapping it opens this screen. The builder is shared,
	 * so fields not set here keep values from the previous notify call.
	 */
	private void beginDownLoadNotify(String shortTitle, String text,Integer inid) {
		notificationbuilder.setContentTitle(shortTitle);
		notificationbuilder.setContentText(text);
		// Request code 1 keeps this pending intent apart from the code 0 ones used by the progress
		// and completion notifications.
		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pending = PendingIntent.getActivity(context, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationbuilder.setAutoCancel(true);
		notificationbuilder.setContentIntent(pending);
		updateNotificationManager.notify(inid, notificationbuilder.build());
	}

	/**
	 * Progress and size are both cast to int, so a size beyond Integer.MAX_VALUE bytes, about 2
	 * GB, wraps.
	 */
	private void downLoadingNotify(long progress, long size, String text,
									String percent,Integer inid) {

		notificationbuilder.setContentTitle(text);
		notificationbuilder.setContentText(percent);
		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationbuilder.setContentIntent(pending);
		notificationbuilder.setProgress((int) size, (int) progress, false);
		notificationbuilder.setAutoCancel(true);
		Log.i(TAG, "inid="+inid);
		updateNotificationManager.notify(inid, notificationbuilder.build());
	}

	/**
	 * Here text is the title and percent the body; setProgress(0, 0, false) removes the bar, and
	 * the pending intent wraps the install intent so a tap opens the installer.
	 */
	private void endDownLoadNotify(Intent intent,String text,
									String percent,Integer inid) {


		notificationbuilder.setContentTitle(text);
		notificationbuilder.setContentText(percent);
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationbuilder.setAutoCancel(true);
		notificationbuilder.setContentIntent(pending);
		notificationbuilder.setProgress(0, 0, false);
		updateNotificationManager.notify(inid, notificationbuilder.build());
	}

    /**
     * On Android 6.0 and later, requests both storage permissions with code 321 if either is
     * missing, otherwise runs the update check; on older versions it does nothing.
     */
    public void verifyStoragePermissions(Activity activity) {

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            int from = ContextCompat.checkSelfPermission(context,
                    permissions[0]);

            int to = ContextCompat.checkSelfPermission(context,
                    permissions[1]);

            if(from != PackageManager.PERMISSION_GRANTED || to != PackageManager.PERMISSION_GRANTED){
                startRequestPermission();
            }else{
                judgeUpdate();
            }
        }
    }
	private void startRequestPermission() {
		ActivityCompat.requestPermissions(this,permissions, 321);
	}

	/**
	 * Collects the missing permissions into one request with code 127: each location permission
	 * that is not granted, plus storage, phone state and install packages as chosen by
	 * addPermission.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void getPersimmions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ArrayList<String> permissions = new ArrayList<String>();
			// 定位精确位置
			if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
				permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}

			/*
			 * 读写权限和电话状态权限非必要权限(建议授予)只会申请一次，用户同意或者禁止，只会弹一次
			 */
			// 读写权限
			if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
			}
			// 读取电话状态权限
			if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
				permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
			}

			if (addPermission(permissions, Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
				permissionInfo += "Manifest.permission.REQUEST_INSTALL_PACKAGES Deny \n";
			}

			// No request is made when nothing was collected.
			if (permissions.size() > 0) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean addPermission(ArrayList<String> permissionsList, String permission) {
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
			if (shouldShowRequestPermissionRationale(permission)){
				return true;
			}else{
				permissionsList.add(permission);
				return false;
			}

		}else{
			return true;
		}
	}
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Runs for every request code and whatever was granted: restarts location and recreates
		// the folders, which may not have been created before storage access was given.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		locationService.registerListener(mListener); //注册监听函数
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		locationService.start();

		createAppFolder();
		}


	/**
	 * 提示用户去应用设置界面手动开启权限
	 */
	private void showDialogTipUserGoToAppSettting() {
		// Not cancellable, so the user must either open settings or leave, because the cancel
		// button finishes the activity.
		dialog =new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.permission_dialog_title))
				.setMessage(getResources().getString(R.string.permission_dialog_message))
				.setPositiveButton(getResources().getString(R.string.open_immediately), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int witch) {
						// 跳转到应用设置界面
						goToAppSetting();
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).show();
	}


	/**
	 * 跳转到当前应用的设置界面
	 */
	private void goToAppSetting() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// A package URI for this app makes the settings screen open on its own details page;
		// request code 123 is not handled in onActivityResult.
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 123);
	}


	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * 停止定位
	 */
	@Override
	protected void onStop() {
		// 停止定位服务
		locationService.unregisterListener(mListener); //注销掉监听
		locationService.stop(); //停止定位服务
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// getIntent returns the intent that started the activity, so a pushContent extra is shown
		// again on each resume while that intent stays current.
		Bundle extras = getIntent().getExtras();
		if(ObjectUtils.isNotNull(extras)){
			String prompt = extras.getString("pushContent");
			if(ObjectUtils.isNotEmpty(prompt)){
				ToastUtil.MakeTextAndShow(context, prompt, Toast.LENGTH_SHORT);
			}
		}

		// Re-reads the user id on every resume so the id kept by the application is picked up
		// again.
		initUser();
		MobclickAgent.onResume(this);
	}

	/**
	 * 天气查询
	 */
	private void queryWeatherInfo(String city) {
		{
			// First step of the weather lookup: searches stations by city name and passes the
			// first match's code to the brief query.
			if (NetworkUtil.isNetworkAvailable(context)) {
				JSONObject sJSONObject = new JSONObject();
				try {
					sJSONObject.put("stationName", city);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String Url = "https://www.app-server.example/ehealth/weather/search";
				Log.i(TAG, "queryWeatherInfo: " + Url);
				Log.i(TAG, "paras: " + sJSONObject.toString());

				OkhttpUtil.okHttpPostJson(Url, sJSONObject.toString(),
						new CallBackUtil.CallBackString() {
							@Override
							public void onFailure(Call call, Exception e) {
							}

							@Override
							public void onResponse(String response) {
								Log.d(TAG, response);
								Map<String, String> resultMap = ReceiveRequestOp
										.commonQueryData(response, null, null);
								if (resultMap.get("result").equals("success")) {
									if(resultMap.containsKey("businessData")){
										try {
											JSONObject sJSONObject = new JSONObject(resultMap.get("businessData"));
											List<AreaInfo> areaInfoList = CommonJsonPrase.praseAreaInfoList(sJSONObject.getString("stationList"));
											if(ObjectUtils.isNotEmpty(areaInfoList)){
												// Only the first station is used; an empty list
												// leaves the weather bar as it is.
												AreaInfo areaInfo = areaInfoList.get(0);
												queryWeatherInfoByCityCode(areaInfo.getStationCode());
												stationCode = areaInfo.getStationCode();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							}

							@Override
							public void onProgress(float progress, long total, long id) {
							}

						});
			}

		}
	}

	/**
	 * 天气查询
	 */
	private void queryWeatherInfoByCityCode(String stationCode) {
		{
			// Second step: fetches the day's brief for a station code and hands it to fillControl;
			// it is also called directly with the city picker's result.
			if (NetworkUtil.isNetworkAvailable(context)) {
				JSONObject sJSONObject = new JSONObject();
				try {
					sJSONObject.put("stationCode", stationCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String Url = "https://www.app-server.example/ehealth/weather/getBrief";
				Log.i(TAG, "weatherGetBrief: " + Url);
				Log.i(TAG, "paras: " + sJSONObject.toString());

				OkhttpUtil.okHttpPostJson(Url, sJSONObject.toString(),
						new CallBackUtil.CallBackString() {
							@Override
							public void onFailure(Call call, Exception e) {
							}

							@Override
							public void onResponse(String response) {
								Log.d(TAG, response);
								Map<String, String> resultMap = ReceiveRequestOp
										.commonQueryData(response, null, null);
								if (resultMap.get("result").equals("success")) {
									try {
										// The brief comes from the weatherDayInfo field inside
										// businessData.
										JSONObject sJSONObject = new JSONObject(resultMap.get("businessData"));
										BriefInfo briefInfo = CommonJsonPrase.praseBriefInfo(sJSONObject.getString("weatherDayInfo"));
										fillControl(briefInfo);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onProgress(float progress, long total, long id) {
							}

						});
			}

		}
	}

	/**
	 * Shows the bar only for a non-null brief, takes cityName and stationCode from it so the
	 * picker opens on the shown station, and loads both icons from paths relative to the server
	 * base. The greeting is set only on Android 7.0 and later; a minimum of 12 and a maximum of 20
	 * show as "12℃~20℃".
	 */
	private void fillControl(BriefInfo briefInfo) {
		// 天气信息不为空,才显示天气框
		if (ObjectUtils.isNull(briefInfo)) {
			rlWeatherBar.setVisibility(View.GONE);
		} else {
			rlWeatherBar.setVisibility(View.VISIBLE);
			cityName = briefInfo.getStationName();
			stationCode = briefInfo.getStationCode();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				tvGreeting.setText(BusinessUtils.getCalendarDesc(context));
			}
			tvAreaname.setText(cityName);
			tvTemperatureRange.setText(briefInfo.getMinTemp() + "℃~" + briefInfo.getMaxTemp() + "℃");
			tvTemperatureDesc.setText(briefInfo.getWeatherSummary());
			String dayIconUrl = "https://www.app-server.example/ehealth/" + briefInfo.getWeatherIconDay();
			String nightIconUrl = "https://www.app-server.example/ehealth/" + briefInfo.getWeatherIconNight();
			setivWeatherIconDay(dayIconUrl);
			setivWeatherIconNight(nightIconUrl);
		}
	}

	/**
	 * Change weather icon image through Glide from url
	 *
	 * @param url of the image
	 */
	public void setivWeatherIconDay(String url) {
		// Loads into a target rather than directly into the view, so only a drawable that finished
		// loading replaces the icon; a failed load leaves the previous image.
		Glide.with(context)
				.load(url)
				.into(new SimpleTarget<GlideDrawable>() {
					@Override
					public void onResourceReady(GlideDrawable drawable,
												GlideAnimation<? super GlideDrawable> animation) {
						ivWeatherIconDay.setImageDrawable(drawable);
					}
				});
	}

	/**
	 * Same as the day icon, for the night image view.
	 */
	public void setivWeatherIconNight(String url) {
		Glide.with(context)
				.load(url)
				.into(new SimpleTarget<GlideDrawable>() {
					@Override
					public void onResourceReady(GlideDrawable drawable,
												GlideAnimation<? super GlideDrawable> animation) {
						ivWeatherIconNight.setImageDrawable(drawable);
					}
				});
	}


	/**
	 * Intro clicks need no handling here; the guide step is marked done by the tile listeners.
	 */
	@Override
	public void onUserClicked(String materialIntroViewID) {

	}

	/**
	 * Shows an overlay on the view after 200 ms; performClick(true) makes a tap on the overlay
	 * also click the target, which then runs the tile's guide branch.
	 */
	public void showIntro(View view, String usageId, String info, Focus focus) {
		new MaterialIntroView.Builder(myActivity)
				.enableDotAnimation(false)
				.setFocusGravity(FocusGravity.CENTER)
				.setFocusType(focus)
				.setDelayMillis(200)
				.enableFadeAnimation(true)
				.setListener(this)
				.performClick(true)
				.setInfoText(info)
				.setTarget(view)
				.setUsageId(usageId)
				.show();
	}

	/**
	 * Fetches the user's unfinished guide scenes for this app type, keeps the first scene and its
	 * first step for the tile listeners and shows the matching intro. Any error while parsing the
	 * reply is caught and printed.
	 */
	private void queryUndoneScene(final String type) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			JSONObject sJSONObject = new JSONObject();
			try {
				sJSONObject.put("userId", userId);
				sJSONObject.put("sceneType","bp");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String Url = "https://www.app-server.example/ehealth/guide/undoneScene";
			Log.i(TAG, "weatherGetBrief: " + Url);
			Log.i(TAG, "paras: " + sJSONObject.toString());

			OkhttpUtil.okHttpPostJson(Url, sJSONObject.toString(),
					new CallBackUtil.CallBackString() {
						@Override
						public void onFailure(Call call, Exception e) {
						}

						@Override
						public void onResponse(String response) {
							Log.d(TAG, response);
							Map<String, String> resultMap = ReceiveRequestOp
									.commonQueryData(response, null, null);
							if (resultMap.get("result").equals("success")) {
								try {
									JSONObject sJSONObject = new JSONObject(resultMap.get("businessData"));
									List<UserGuideInfo> userGuideInfo = CommonJsonPrase.praseUndoneScene(sJSONObject.getString("sceneList"));
									if(ObjectUtils.isNotEmpty(userGuideInfo)){
										sceneCode = userGuideInfo.get(0).getSceneCode();
										stepListBean = userGuideInfo.get(0).getStepList().get(0);
										stepId = stepListBean.getId();
										initCurrentToGuide(sceneCode,stepListBean,type);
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

	}

	private void upLoadLoginLog() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			JSONObject sJSONObject = new JSONObject();
			try {
				// Re-reads the version from package info before sending it with the user id and
				// app type.
				Map<String, Object> packInfoMap = PackageUtils.getPacketInfo(context);
				versionCode = (String) packInfoMap.get("versionCode");
				versionName = (String) packInfoMap.get("versionName");

				sJSONObject.put("userId", userId);
				sJSONObject.put("appType","bp");
				sJSONObject.put("appVersionCode",versionCode);
				sJSONObject.put("appVersionName",versionName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String Url = "https://www.app-server.example/ehealth/user/login_log";
			Log.i(TAG, "loginLog: " + Url);
			Log.i(TAG, "paras: " + sJSONObject.toString());

			OkhttpUtil.okHttpPostJson(Url, sJSONObject.toString(),
					new CallBackUtil.CallBackString() {
						@Override
						public void onFailure(Call call, Exception e) {
						}

						@Override
						public void onResponse(String response) {
							Log.d(TAG, response);
							// 请求数据处理
							Map<?, ?> returnMap = ReceiveRequestOp.commonSubmitReturnMap(
									response, null, null);
							if (((String) returnMap.get("result")).equals("success")) {
							}
						}

						@Override
						public void onProgress(float progress, long total, long id) {
						}
					});
		}
	}

	/**
	 * For each known scene, resets it on the server when the current step code is not the one for
	 * this screen, then highlights its tile; a scene code that matches none of the three shows
	 * nothing.
	 */
	private void initCurrentToGuide(String sceneCode, StepListBean stepListBean, String type) {
		if (sceneCode.equals("addBp")){
			if (!stepListBean.getStepCode().equals("addBp")) { // 控制步骤不指该界面
				UserGuideBziUtils.resetScene(context, userId,"bp",sceneCode);
			}
			showIntro(addLayout, INTRO_FOCUS_ADD, "点击新增",Focus.NORMAL);
		}

		if (sceneCode.equals("bpItem")){
			if (!stepListBean.getStepCode().equals("itemList")) { // 控制步骤不指该界面
				UserGuideBziUtils.resetScene(context, userId,"bp",sceneCode);
			}
            showIntro(graphsLayout, INTRO_FOCUS_ADD, "查看曲线图",Focus.NORMAL);
		}

		if (sceneCode.equals("bpReport")){
			if (!stepListBean.getStepCode().equals("itemList")) { // 控制步骤不指该界面
				UserGuideBziUtils.resetScene(context, userId,"bp",sceneCode);
			}
			showIntro(analysisReportLayout, INTRO_FOCUS_ADD, "查看分析报告",Focus.NORMAL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the city picker (request 1) with result code 1 is handled; the returned station
		// code drives a new brief lookup.
		if (requestCode == 1) {
			if (resultCode == 1) {
				Bundle bundle = data.getExtras();
				stationCode = bundle.getString("stationCode");
				if(ObjectUtils.isNotNull(stationCode)) {
					queryWeatherInfoByCityCode(stationCode);
				}
			}
		}
	}


	/**
	 * Passes the current city and station so the picker can start from them; its answer returns
	 * through onActivityResult under request code 1.
	 */
	class LlChooseOnClickListener implements OnClickListener {
		@Override
		public void onClick(View paramView) {
			Intent localIntent = new Intent(context, CityPickerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("stationName", cityName);
			bundle.putString("stationCode", stationCode);
			localIntent.putExtras(bundle);
			startActivityForResult(localIntent, 1);
		}
	}
}
