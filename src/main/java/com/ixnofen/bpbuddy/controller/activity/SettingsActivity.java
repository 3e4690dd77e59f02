/*
 * Settings screen for blood pressure and weight units, signing out, links to other screens, and an
 * in-app update flow. Unit choices go through managed dialogs into shared preferences under
 * "bpbuddy" and are shown in two text views. On creation, judgeUpdate asks the server for the
 * latest version and marks showVersion when the installed name differs. A click on the update row
 * then builds a download with downLoadByWoblog, confirms it in showUpdateDialog and records it in
 * the application's download map under "setting". The download listener moves one reused
 * notification builder through its start, progress and end states, checks the APK's signatures
 * against the installed app and opens the installer.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadListener;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.utils.AppUtils;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.ixnofen.bpbuddy.utils.PhoneUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import com.ixnofen.bpbuddy.jsonParse.method.CommonJsonPrase;
import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import com.ixnofen.bpbuddy.model.AppVersion;
import ixnofen.com.kiwicommon.mode.MyDownloadInfo;
import com.ixnofen.bpbuddy.utils.NetworkUtil;
import ixnofen.com.utils.SystemUtils;
import com.ixnofen.bpbuddy.businessutils.ToastUtil;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Holds the update state passed from judgeUpdate to the click handler; the update URL and server
 * version name are set only after a successful reply.
 */
public class SettingsActivity extends Activity {

	private static final String TAG = "bp-Settings";
	/**
	 * Read once in dataInit and only passed on to the suggestion screen.
	 */
	private String userId = null;
	private Context context = null;
	private MyApplication myApplication;

	/**
	 * Installed version name, filled from AppUtils inside judgeUpdate's reply handler; null until
	 * then.
	 */
	private String versionName;
	private String versionCode;
	/**
	 * Version name reported by the server; it also becomes part of the downloaded APK file name.
	 */
	private String webVersionName;
	/**
	 * Full download URL, resolved in judgeUpdate from either the main path or the server-relative
	 * path.
	 */
	private String appUpdatePath;
	private String appMainPath;

	/**
	 * Kept so the positive button's handler can dismiss the dialog it belongs to.
	 */
	private Dialog updateDialog;
	public DownloadManager downloadManager;

	/**
	 * Ids passed to showDialog and resolved by onCreateDialog.
	 */
	private static final int DIALOG_SET_BP = 1;
	private static final int DIALOG_SET_WEIGHT = 2;

	private ImageView backButton;

	private LinearLayout profileLayout;
	private LinearLayout bpLayout;
	private LinearLayout weightLayout;

	private LinearLayout suggestionLayout;
	private LinearLayout ratingLayout;
	private LinearLayout reminderLayout;

	private LinearLayout llExitCurrentAccountLayout;

	private TextView bpText;
	private TextView weightText;
	private TextView showVersion;

	/**
	 * One builder is shared by every download notification, so each notify method overwrites
	 * title, text, content intent and progress before building, and nothing from the previous
	 * stage carries over.
	 */
	private NotificationCompat.Builder notificationbuilder;
	private NotificationManager updateNotificationManager;

	private LinearLayout settingsDetectionUpdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Title and status bars are hidden only on large screens in landscape;
		// requestWindowFeature has to run before any content view is set, which is why this comes
		// before super.onCreate and setView.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		super.onCreate(savedInstanceState);

		// dataInit must run first, because setView's handlers and judgeUpdate use the context,
		// application and notification objects it prepares.
		dataInit();
		setView();
	}

	private void dataInit() {
		context = this;
		myApplication = (MyApplication) getApplication();

		downloadManager = DownloadService.getDownloadManager(context);
		userId = myApplication.getUserId_2();

		updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// From Android O a notification needs a channel; this one is low importance so download
		// updates make no sound, and the builder is bound to the same channel id. Older versions
		// use the builder without a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String CHANNEL_ID = "kiwi-download";
			String CHANNEL_NAME = "kiwi-download";
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
					NotificationManager.IMPORTANCE_LOW);//使用不发出声音的通知
			notificationChannel.setDescription(CHANNEL_ID);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.enableVibration(false);
			notificationChannel.setVibrationPattern(new long[]{0});
			notificationbuilder = new NotificationCompat.Builder(context,"kiwi-download");
			updateNotificationManager.createNotificationChannel(notificationChannel);
		} else {
			notificationbuilder = new NotificationCompat.Builder(context);
		}
		notificationbuilder.setDefaults(8);
		notificationbuilder.setSmallIcon(R.drawable.ic_launcher);
		notificationbuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

		Log.i(TAG, "bp-SettingsuserId: " + userId);
	}

	private void setView() {
		setContentView(R.layout.settings);

		backButton = (ImageView) findViewById(R.id.settings_back_image);
		backButton.setOnClickListener(new OnBackButtonClickListener());
		profileLayout = (LinearLayout) findViewById(R.id.settings_profile_layout);
		profileLayout.setOnClickListener(new OnProfileLayoutClickListener());
		bpLayout = (LinearLayout) findViewById(R.id.settings_bp_layout);
		bpLayout.setOnClickListener(new OnBPLayoutClickListener());
		weightLayout = (LinearLayout) findViewById(R.id.settings_weight_layout);
		weightLayout.setOnClickListener(new OnWeightLayoutClickListener());
		bpText = (TextView) findViewById(R.id.settings_bp_text);
		weightText = (TextView) findViewById(R.id.settings_weight_text);
		suggestionLayout = (LinearLayout) findViewById(R.id.settings_suggestion_layout);
		suggestionLayout.setOnClickListener(new OnSuggestionLayoutClickListener());
		ratingLayout = (LinearLayout) findViewById(R.id.settings_rating_layout);
		ratingLayout.setOnClickListener(new OnRatingLayoutClickListener());

		reminderLayout = (LinearLayout) findViewById(R.id.settings_reminder_layout);
		reminderLayout.setOnClickListener(new OnReminderLayoutClickListener());

		llExitCurrentAccountLayout = (LinearLayout) findViewById(R.id.ll_exit_current_account_layout);
		llExitCurrentAccountLayout.setOnClickListener(new OnExitCurrentAccountClickListener(context));
		//版本更新
		showVersion = (TextView) findViewById(R.id.showVersion);
		settingsDetectionUpdate = (LinearLayout) findViewById(R.id.settings_detection_update);
		settingsDetectionUpdate.setOnClickListener(new UpdateClickListener());

		// initSetting fills the unit labels from preferences before judgeUpdate starts the network
		// check that may rewrite showVersion.
		initSetting();
		judgeUpdate();

	}


	/**
	 * 判断是否需要升级
	 */
	private void judgeUpdate() {


		Logger.i("judgeUpdate");
		String Url = "https://www.vendor-server.example/ehealth/bp/app/getLastVersion";
		// The request body is an empty JSON object, so only the URL selects what the server
		// returns.
		JSONObject object = new JSONObject();

		Log.i(TAG, "Url=" + Url);
		Log.i(TAG, "paras: " + object.toString());


		if (NetworkUtil.isNetworkAvailable(context)) {
			OkhttpUtil.okHttpPostJson(Url, object.toString(), new CallBackUtil.CallBackString() {
				// A network failure leaves showVersion as it was and sets no update URL.
				@Override
				public void onFailure(Call call, Exception e) {


				}

				@RequiresApi(api = Build.VERSION_CODES.M)
				@Override
				public void onResponse(String response) {
					Log.d(TAG, response);

					// commonQueryData turns the reply into a map; the branch below needs result
					// "success" and a businessData entry, and otherwise nothing changes.
					Map<String, String> resultMap = ReceiveRequestOp.commonQueryData(response, null, null);

					String resultBool = resultMap.get("result");
					if (resultBool.equals("success") && resultMap.containsKey("businessData")) {

						String businessDataJsonString = resultMap.get("businessData");

						AppVersion newAppVersion = CommonJsonPrase.praseAppVersion(
								businessDataJsonString);
						if (ObjectUtils.isNotNull(newAppVersion)) {

							appUpdatePath = newAppVersion.getAppPath();

							appMainPath = newAppVersion.getAppMainPath();
							webVersionName = newAppVersion.getVersionName();

							// A non-empty main path is used as the complete URL; otherwise the
							// relative app path is appended to the server base, so "x/app.apk"
							// becomes the base followed by "x/app.apk".
							if( ObjectUtils.isNotEmpty(appMainPath)){

								appUpdatePath = appMainPath;

							}else{

								appUpdatePath = "https://www.vendor-server.example/"+appUpdatePath;
							}

							Log.i(TAG, "web webVersionName="+ webVersionName);
							Log.i(TAG, "app versionCode=: " + versionCode);
							Log.i(TAG, "app versionName=: " + versionName);
							Log.i(TAG, "appMainPath="+ appMainPath);
							// The installed version name is read only here and stored in the field
							// for later use.
							versionName = AppUtils.getVersionName(context);



							// Any difference between the exact strings counts as a new version,
							// not only a higher one: installed "2" against server "1" also shows
							// the blue new-version label, and UpdateClickListener compares against
							// that label.
							if (versionName.equals(webVersionName)) {
								showVersion.setText(versionName);

							}else {
								showVersion.setText(getResources().getString(
										R.string.discovery_of_new_versions));
								showVersion.setTextColor(getResources().getColor(R.color.blue));
							}

						}

					}



				}

				@Override
				public void onProgress(float progress, long total, long id) {

				}
			});
		}else {
			// With no network the label is cleared, so a later click on the update row falls
			// through to the already-newest toast.
			showVersion.setText("");
		}


	}


	/**
	 * Offers to cancel a running update. Item 0 removes the download from the manager, and
	 * clearing the "setting" entry is left to the listener's onRemoved.
	 */
	private void showCancelDialog(final MyDownloadInfo myDownloadInfo) {
		new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.is_cancel_download))
				.setItems(new String[]{context.getResources().getString(R.string.yes), context.getResources().getString(R.string.no)},
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										downloadManager.remove(myDownloadInfo.getDownloadInfo());
										break;
									case 1:

										break;
									default:

										break;
								}
							}
						}).create().show();


	}


	/**
	 * 展示下载对话框
	 *
	 * @param myDownloadInfo 下载信息
	 */
	private void showUpdateDialog(final MyDownloadInfo myDownloadInfo) {
		// Only the positive button starts anything; cancelling leaves no "setting" entry in the
		// map, so the next click builds a fresh download.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.upgrade));
		builder.setMessage(getResources().getString(R.string.find_new_version_is_upgrade));
		// Failures while building or showing the dialog are only printed, and then no download
		// starts.
		try {
			updateDialog = builder.setPositiveButton(
					getResources().getString(R.string.upgrade),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.i(TAG, TAG + getResources().getString(R.string.version_change_upgrade));
							Toast.makeText(context,
									getResources().getString(R.string.is_upgrade_watting), Toast.LENGTH_LONG)
									.show();


							// A new notification id is set on the same object the listener
							// captured, so every notification for this download uses it. Storing
							// the object under "setting" marks an update as running and lets
							// onDownloadSuccess find the file path.
							if (ObjectUtils.isNotNull(myDownloadInfo)) {
								myDownloadInfo.setInid((int) System
										.currentTimeMillis());
								myApplication.getDownLoadMap()
										.put("setting", myDownloadInfo);
								downloadManager.download(myDownloadInfo
										.getDownloadInfo());
							}
							updateDialog.dismiss();
						}
					})
					.setNegativeButton(
							context.getResources().getString(R.string.cancel),
							null).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 使用woblog下载
	 */
	private MyDownloadInfo downLoadByWoblog(final String itemId, final String url, final String path) {


		// Builds the download without starting it; the caller starts it only after confirmation.
		// itemId is the key under which the application's download map holds this download, and
		// the listener callbacks read or clear that key.
		final DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(url)
				.setPath(path).build();

		final MyDownloadInfo myDownloadInfo = new MyDownloadInfo();

		// Temporary id from the clock, truncated to int; showUpdateDialog replaces it before the
		// download begins.
		myDownloadInfo.setInid((int) System
				.currentTimeMillis());

		downloadInfo.setDownloadListener(new DownloadListener() {
			@Override
			public void onStart() {
				String contentTitle = getResources().getString(
						R.string.update_app);
				String contentText = getResources().getString(
						R.string.begin_down_load);

				beginDownLoadNotify(contentTitle, contentText,
						myDownloadInfo.getInid());
			}

			@Override
			public void onWaited() {


			}

			@Override
			public void onPaused() {


			}

			// Progress is shown only while the map still holds itemId, so a removed or finished
			// download stops updating the notification. The text is a whole-number percentage: 512
			// of 2048 bytes gives 512*100/2048 = 25, shown as "25%".
			@Override
			public void onDownloading(long progress, long max) {

				String contentTitle = getResources().getString(
						R.string.updating);
				if (myApplication.getDownLoadMap()
						.containsKey(itemId)) {

					downLoadingNotify(progress, max, contentTitle, String.valueOf(((progress * 100) / max)) + "%",
							myDownloadInfo.getInid());
				}
				Log.i(TAG, "onDownloading=" + progress);
				Log.i(TAG, "onDownloading=" + max);
			}

			// Reports the cancel through the start-style notification, replacing the progress one
			// under the same id, then frees the key so a new update can be requested.
			@Override
			public void onRemoved() {
				String contentTitle = getResources().getString(
						R.string.update_app);
				String contentText = getResources().getString(
						R.string.user_cancel);

				beginDownLoadNotify(contentTitle, contentText,
						myDownloadInfo.getInid());
				myApplication.getDownLoadMap()
						.remove(itemId);
			}


			@Override
			public void onDownloadSuccess() {
				try {


					// Reads the stored object from the map rather than the captured one; if the
					// entry is gone, no install is attempted.
					MyDownloadInfo myDownloadInfo = (MyDownloadInfo) myApplication.getDownLoadMap().get(itemId);
					if (ObjectUtils.isNotNull(myDownloadInfo)) {

						DownloadInfo downloadInfo = myDownloadInfo.getDownloadInfo();
						if (ObjectUtils.isNotNull(downloadInfo)) {

							File preApkFile = new File(downloadInfo.getPath());

							// An APK whose package name or signature set differs from the
							// installed app is deleted and reported as failed instead of being
							// offered for install.
							if (!isSignedLikeInstalledApp(preApkFile)) {
								preApkFile.delete();
								beginDownLoadNotify(getResources().getString(R.string.update_app),
										getResources().getString(R.string.download_failed),
										myDownloadInfo.getInid());
								return;
							}

							Intent intent = new Intent(Intent.ACTION_VIEW);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								//参数二 清单文件中的authorities
								Uri apkUri = FileProvider.getUriForFile(context, "com.ixnofen.bpbuddy.fileprovider", preApkFile);
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
							} else {
								intent.setDataAndType(Uri.fromFile(preApkFile),
										"application/vnd.android.package-archive");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}

							String contentTitle = getResources().getString(
									R.string.download_app);
							String contentText = getResources().getString(
									R.string.download_success);

							// The finished notification carries the install intent, so tapping it
							// opens the installer again; the installer is also opened right away
							// below.
							endDownLoadNotify(intent, contentTitle, contentText,
									myDownloadInfo.getInid());


							context.startActivity(intent);
						}
					}


				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Frees the "setting" key on every path, including the early return for a bad
					// signature and any exception.
					myApplication.getDownLoadMap()
							.remove(itemId);
				}

			}

			@Override
			public void onDownloadFailed(DownloadException e) {

				Log.i(TAG, "DownloadException e="
						+ SystemUtils.queryErrorStackIngfo(e));

				Log.i(TAG, "下载失败从全局变量中移除downloadInfo");
				// The key is freed first so the user can retry; the message depends on whether the
				// network is up when the failure arrives.
				myApplication.getDownLoadMap()
						.remove(itemId);
				String contentTitle = getResources().getString(
						R.string.update_app);
				String contentText = "";
				if (NetworkUtil.isNetworkAvailable(context)) {
					contentText = getResources().getString(
							R.string.download_failed);

				} else {

					contentText = getResources().getString(
							R.string.please_check_network);
				}

				beginDownLoadNotify(contentTitle, contentText,
						myDownloadInfo.getInid());

			}

		});

		// Type and DownloadInfo are attached last; the listener reaches the file path through the
		// DownloadInfo stored here.
		myDownloadInfo.setType("setting");
		myDownloadInfo.setDownloadInfo(downloadInfo);
		return myDownloadInfo;
	}


	/**
	 * Returns true only when the archive parses, has at least one signature, declares this app's
	 * package name, and its signatures form the same set as the installed package's. Sets ignore
	 * order and duplicates, so signatures [A, B] match [B, A]. Any missing information gives
	 * false.
	 */
	private boolean isSignedLikeInstalledApp(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0
					|| !getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}


	/**
	 * Posts a plain status notification under inId, replacing any earlier one with that id;
	 * tapping it opens MainActivity and dismisses the notification.
	 */
	private void beginDownLoadNotify(String contentTitle, String contentText,
									 Integer inId) {
		notificationbuilder.setContentTitle(contentTitle);

		notificationbuilder.setContentText(contentText);

		Intent intent = new Intent(SettingsActivity.this,
				MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notificationbuilder.setAutoCancel(true);

		notificationbuilder.setContentIntent(pendingIntent);
		// Clears the progress bar that downLoadingNotify may have left on the shared builder.
		notificationbuilder.setProgress(0, 0, false);
		updateNotificationManager.notify(inId, notificationbuilder.build());

	}


	/**
	 * Posts a determinate progress bar; max and progress are cast to int and passed in the units
	 * the download library reports.
	 */
	private void downLoadingNotify(long progress, long max, String contentTitle, String progressContent, Integer inId) {
		notificationbuilder.setContentTitle(contentTitle);

		notificationbuilder.setContentText(progressContent);
		Intent notificationInent = new Intent(context,
				MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, 0, notificationInent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationbuilder.setContentIntent(pendingIntent);
		notificationbuilder.setProgress((int) max, (int) progress,
				false);
		notificationbuilder.setAutoCancel(true);
		Log.i(TAG, "inid=" + inId);
		// 发送状态通知
		updateNotificationManager.notify(inId, notificationbuilder.build());

	}


	/**
	 * Works like beginDownLoadNotify, but a tap runs the given intent, here the installer, through
	 * a PendingIntent with request code 0.
	 */
	private void endDownLoadNotify(Intent intent, String contentTitle, String contentText, Integer inId) {


		notificationbuilder.setContentTitle(contentTitle);
		notificationbuilder.setContentText(contentText);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notificationbuilder.setAutoCancel(true);

		notificationbuilder.setContentIntent(contentIntent);
		notificationbuilder.setProgress(0, 0, false);
		updateNotificationManager.notify(inId, notificationbuilder.build());

	}


	/**
	 * Normalises stored units: only the exact strings "kPa" and "POUND" keep those units, and
	 * missing, empty or any other values fall back to mmHg and KG. The resolved value is written
	 * back, and because the map is reused, the second save carries both bpUnit and weightUnit.
	 */
	private void initSetting() {
		Map<String, String> data = new HashMap<String, String>();
		String bpUnit = MySharedPreferences.getDataByKey(context,
				"bpbuddy", "bpUnit");
		String weightUnit = MySharedPreferences.getDataByKey(context,
				"bpbuddy", "weightUnit");
		if (ObjectUtils.isNotEmpty(bpUnit) && bpUnit.equals("kPa")) {
			bpText.setText(getResources().getString(
					R.string.blood_pressure_unit_kpa));
			data.put("bpUnit", "kPa");
			MySharedPreferences.saveData(context, "bpbuddy", data);
		} else {
			bpText.setText(getResources().getString(
					R.string.blood_pressure_unit_mmhg));
			data.put("bpUnit", "mmHg");
			MySharedPreferences.saveData(context, "bpbuddy", data);
		}
		if (ObjectUtils.isNotEmpty(weightUnit) && weightUnit.equals("POUND")) {
			weightText.setText(getResources().getString(
					R.string.weight_unit_pound));
			data.put("weightUnit", "POUND");
			MySharedPreferences.saveData(context, "bpbuddy", data);
		} else {
			weightText.setText(getResources().getString(R.string.weight_unit_kg));
			data.put("weightUnit", "KG");
			MySharedPreferences.saveData(context, "bpbuddy", data);
		}
	}

	/**
	 * Any value other than "mmHg" is stored as kPa; callers pass only the two dialog constants.
	 */
	private void setBPUnit(String unit) {
		Map<String, String> data = new HashMap<String, String>();
		if (unit.equals("mmHg")) {
			bpText.setText(getResources().getString(
					R.string.blood_pressure_unit_mmhg));
			data.put("bpUnit", "mmHg");
			MySharedPreferences.saveData(context, "bpbuddy", data);
		} else {
			bpText.setText(getResources().getString(
					R.string.blood_pressure_unit_kpa));
			data.put("bpUnit", "kPa");
			MySharedPreferences.saveData(context, "bpbuddy", data);
		}
	}

	/**
	 * Any value other than "KG" is stored as POUND; callers pass only the two dialog constants.
	 */
	private void setWeightUnit(String unit) {
		Map<String, String> data = new HashMap<String, String>();
		if (unit.equals("KG")) {
			weightText.setText(getResources().getString(R.string.weight_unit_kg));
			data.put("weightUnit", "KG");
			MySharedPreferences.saveData(context, "bpbuddy", data);
		} else {
			weightText.setText(getResources().getString(
					R.string.weight_unit_pound));
			data.put("weightUnit", "POUND");
			MySharedPreferences.saveData(context, "bpbuddy", data);
		}
	}

	/**
	 * Called by the managed-dialog mechanism behind showDialog; the Activity keeps the created
	 * dialog and reuses it on later showDialog calls with the same id. Unknown ids give null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DIALOG_SET_BP:
				return showSetBPDialog();
			case DIALOG_SET_WEIGHT:
				return showSetWeightDialog();
			default:
				return null;
		}
	}

	/**
	 * Item order matters: index 0 is mmHg and index 1 is kPa, matching the switch below.
	 */
	private Dialog showSetBPDialog() {
		return new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.select))
				.setItems(
						new String[]{
								getResources().getString(
										R.string.blood_pressure_unit_mmhg),
								getResources().getString(
										R.string.blood_pressure_unit_kpa)},
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										setBPUnit("mmHg");
										break;
									case 1:
										setBPUnit("kPa");
										break;
									default:
										break;
								}
							}
						}).create();
	}

	/**
	 * Item order matters: index 0 is KG and index 1 is POUND, matching the switch below.
	 */
	private Dialog showSetWeightDialog() {
		return new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.select))
				.setItems(
						new String[]{
								getResources().getString(R.string.weight_unit_kg),
								getResources().getString(R.string.weight_unit_pound)},
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										setWeightUnit("KG");
										break;
									case 1:
										setWeightUnit("POUND");
										break;
									default:
										break;
								}
							}
						}).create();
	}

	class OnReminderLayoutClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ReminderActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Opens the store listing through a market: URI, which needs an installed app that handles
	 * that scheme.
	 */
	class OnRatingLayoutClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Uri uri = Uri.parse("market://details?id=com.ixnofen.bpbuddy");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}

	}

	/**
	 * Passes the userId read in dataInit, which may be null if the application had none.
	 */
	class OnSuggestionLayoutClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(context,
					SendSuggestionActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
		}
	}

	class OnBackButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			finish();

		}
	}

	class OnProfileLayoutClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ProfileActivity.class);

			startActivity(intent);
		}
	}

	/**
	 * showDialog goes through onCreateDialog with the matching id.
	 */
	class OnBPLayoutClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showDialog(DIALOG_SET_BP);
		}
	}

	class OnWeightLayoutClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showDialog(DIALOG_SET_WEIGHT);
		}
	}

	/**
	 * The label text is the only sign that an update is available, so this works only after
	 * judgeUpdate has set it. The "setting" key acts as a one-at-a-time lock: while it is present,
	 * the running download is offered for cancelling instead of a second one starting.
	 */
	class UpdateClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (showVersion.getText().equals(
					getResources().getString(R.string.discovery_of_new_versions))) {
				if (!MyApplication.getInstance().getDownLoadMap().containsKey("setting")) {

					final File apkFileDir = PhoneUtils
							.getOperateFile("kiwi/apkdownload");

					UUID uuid = UUID.randomUUID();

					// A random UUID prefix gives each attempt its own file, such as
					// "<uuid>_<server version>_setting_bp.apk" inside kiwi/apkdownload.
					String apkName = uuid + "_" + webVersionName
							+"_setting_bp.apk";
					final String apkdownLoadPath = apkFileDir.getAbsolutePath()
							+ "/" + apkName;


					Log.i(TAG, "appUpdatePath="+ appUpdatePath);
					Log.i(TAG, "apkdownLoadPath="+ apkdownLoadPath);

					final MyDownloadInfo myDownloadInfo = downLoadByWoblog(
							"setting", appUpdatePath, apkdownLoadPath);

					showUpdateDialog(myDownloadInfo);

				} else {
					Log.i(TAG, "设置有程序正在升级");

					// Reuses the stored object so that cancelling acts on the download that is
					// actually running.
					MyDownloadInfo myDownloadInfo = (MyDownloadInfo) MyApplication
							.getInstance().getDownLoadMap().get("setting");
					showCancelDialog(myDownloadInfo);

				}
			} else {
				ToastUtil
						.MakeTextAndShow(
								context,
								getResources().getString(
										R.string.is_newest_version),
								Toast.LENGTH_SHORT);
			}

		}
	}

	/**
	 * Keeps its own context, passed in from setView, which hides the activity's field of the same
	 * name.
	 */
	class OnExitCurrentAccountClickListener implements View.OnClickListener {
		private Context context;

		public OnExitCurrentAccountClickListener(Context c) {
			context = c;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(SettingsActivity.this.getResources().getString(
					R.string.exit_current_account));
			builder.setPositiveButton(SettingsActivity.this.getResources()
							.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Storing an empty userId signs the user out; CLEAR_TASK with NEW_TASK
							// then discards the current task so Back cannot return here.
							MySharedPreferences.saveUserId(context, "");
							Intent intent = new Intent(context, ToLoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							SettingsActivity.this.startActivity(intent);
						}
					});
			// Cancel does nothing beyond closing the dialog.
			builder.setNegativeButton(SettingsActivity.this.getResources()
					.getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.show();
		}
	}
}
