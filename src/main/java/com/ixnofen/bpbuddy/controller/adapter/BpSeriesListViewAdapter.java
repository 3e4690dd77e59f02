/*
 * Binds each app entry in the series list to a row whose progress button offers update, install,
 * open or nothing. The choice depends on whether the entry is this app itself, whether it is
 * installed and whether a newer version exists. Downloads are tracked in the application-wide
 * download map keyed by item id, and each MyDownloadInfo holds the button that progress, failure
 * and completion callbacks write into. getView rebinds that button whenever a row is recycled, the
 * click listener starts or cancels a download through the shared download manager, and the
 * download listener installs the finished package and drops the map entry.
 */
package com.ixnofen.bpbuddy.controller.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadListener;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.data.MyApplication;

import java.io.File;
import java.util.List;
import java.util.UUID;

import com.ixnofen.bpbuddy.po.AppListItem;
import ixnofen.com.kiwicommon.mode.MyDownloadInfo;
import ixnofen.com.kiwicommon.view.DownloadProgressButton;
import com.ixnofen.bpbuddy.utils.NetworkUtil;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.ixnofen.bpbuddy.utils.PhoneUtils;
import ixnofen.com.utils.SystemUtils;
import com.ixnofen.bpbuddy.businessutils.ToastUtil;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The ListViewAdapter which is associated with the ListView in the series list activity.
 * 
 */
public class BpSeriesListViewAdapter extends BaseAdapter {
	private static final String TAG = "bpbuddy-BpSeriesListViewAdapter";
	private List<AppListItem> items;
	private Context context;
	private String packageName;
	/**
	 * Colours are hex strings parsed when applied; update and install share one colour, and
	 * installed and open share another.
	 */
	private String colourUpdate = "#6ACCF1";
	private String colourInstall = "#6ACCF1";
	private String colourInstalled = "#353535";
	private String colourOpen = "#353535";

	private MyApplication myApplication;
	/**
	 * Taken from the download service with the adapter's context; it both starts downloads and
	 * removes them on cancel.
	 */
	private DownloadManager downloadManager; // 下载管理器

	public BpSeriesListViewAdapter(Context context, List<AppListItem> items,
			String packageName) {
		this.context = context;
		this.items = items;
		this.packageName = packageName;
		myApplication = MyApplication.getInstance();
		downloadManager = DownloadService.getDownloadManager(context);
	}

	/**
	 * add and clear change the caller's list directly, since the constructor keeps the list it was
	 * given rather than a copy.
	 */
	public void add(AppListItem item) {
		items.add(item);
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View convertView, ViewGroup viewGroup) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh holder is built on each call but kept only when a new row is inflated; a
		// recycled row swaps in the holder stored in its tag.
		ViewHolder viewHolder = new ViewHolder();

		if (convertView == null) {
			// infalting the layout
			convertView = layoutInflater.inflate(R.layout.series_list_item,
					null);
			viewHolder.button = (DownloadProgressButton) convertView
					.findViewById(R.id.series_list_item_button);
			viewHolder.iconImageView = (ImageView) convertView
					.findViewById(R.id.series_list_item_icon_image);
			// show version information
			viewHolder.showVersion = (TextView) convertView
					.findViewById(R.id.tv_version_info);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.series_list_item_name_text);
			viewHolder.descriptionText = (TextView) convertView
					.findViewById(R.id.series_list_item_description_text);
			// Border, radius and initial state are applied once per inflated row; later bindings
			// change only state, text, colour and listener.
			viewHolder.button.setShowBorder(true);
			viewHolder.button
					.setState(DownloadProgressButton.STATE_NORMAL);
			viewHolder.button.setButtonRadius(20.0F);
			viewHolder.button.postInvalidate();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final AppListItem appListItem = items.get(i);
		final String appType = appListItem.getAppType();
		// Button by case: this app itself shows update or a disabled installed label; another
		// installed app shows update or open; an app not installed shows install.
		if (appListItem.isSelf()) {
			if (appListItem.isUpdate()) {
				// With a download for this item already in the map, the button shows its
				// percentage instead of a label, so a row scrolled back into view still reflects
				// progress.
				if (myApplication.getDownLoadMap()
						.containsKey(appListItem.getId())) {
					viewHolder.button
							.setState(DownloadProgressButton.STATE_NORMAL);
					MyDownloadInfo downloadInfo = (MyDownloadInfo) myApplication
							.getDownLoadMap().get(appListItem.getId());
					long progress = clacLongProgress(downloadInfo
							.getDownloadInfo());
					viewHolder.button.setProgressText("", progress);
					viewHolder.button.setEnabled(true);
					viewHolder.button
							.setOnClickListener(new OnListButtonClickListener(
									appListItem, viewHolder.button, appType,
									packageName, context.getResources().getString(R.string.update)));
				} else {
					final String showText1 = context.getResources().getString(
							R.string.update);
					viewHolder.button.setEnabled(true);
					viewHolder.button.setCurrentText(context.getResources()
							.getString(R.string.update));
					viewHolder.button
							.setOnClickListener(new OnListButtonClickListener(
									appListItem, viewHolder.button, appType,
									packageName, showText1));
				}
				viewHolder.button.setmBackgroundColor(context, colourUpdate);
			} else {
				viewHolder.button.setCurrentText(context.getResources()
						.getString(R.string.installed));
				// No listener is set in this branch, so a recycled button may keep an earlier one,
				// but it cannot fire while the button is disabled.
				viewHolder.button.setEnabled(false);
				viewHolder.button.setmBackgroundColor(context, colourInstalled);
			}
		} else {
			if (appListItem.isInstalled()) {
				if (appListItem.isUpdate()) {
					if (myApplication.getDownLoadMap().containsKey(
							appListItem.getId())) {//下载中
						viewHolder.button
								.setState(DownloadProgressButton.STATE_NORMAL);
						MyDownloadInfo downloadInfo = (MyDownloadInfo) myApplication
								.getDownLoadMap().get(appListItem.getId());
						long progress = clacLongProgress(downloadInfo
								.getDownloadInfo());
						viewHolder.button.setProgressText("", progress);
						viewHolder.button.setEnabled(true);
						viewHolder.button
								.setOnClickListener(new OnListButtonClickListener(
										appListItem, viewHolder.button, appType,
										packageName, context.getResources().getString(R.string.update)));
					} else {
						final String showText2 = context.getResources()
								.getString(R.string.update);
						viewHolder.button.setEnabled(true);
						viewHolder.button.setCurrentText(context.getResources()
								.getString(R.string.update));
						viewHolder.button
								.setOnClickListener(new OnListButtonClickListener(
										appListItem, viewHolder.button, appType,
										packageName, showText2));
					}
					viewHolder.button.setmBackgroundColor(context, colourUpdate);
				} else {
					viewHolder.button.setCurrentText(context.getResources()
							.getString(R.string.open));
					// Open launches the other app instead of downloading, so it gets the jump
					// listener rather than the download listener.
					viewHolder.button
							.setOnClickListener(new OnJumpClickListener(appType));
					viewHolder.button.setEnabled(true);
					viewHolder.button.setmBackgroundColor(context, colourOpen);
				}
			} else {
				// 启用
				viewHolder.button.setEnabled(true);
				final String showText3 = context.getResources().getString(
						R.string.install);
				viewHolder.button.setCurrentText(showText3);
				viewHolder.button
						.setOnClickListener(new OnListButtonClickListener(
								appListItem, viewHolder.button, appType,
								packageName, showText3));
				viewHolder.button.setmBackgroundColor(context, colourInstall);
			}
		}

		// Recycled rows reuse buttons, so any download still bound to this button is unbound
		// first; otherwise its callbacks would paint another item's progress onto this row. The
		// current item's download, if tracked, is then bound to the button below.
		for (Object value : myApplication.getDownLoadMap().values()) {
			if (value instanceof MyDownloadInfo
					&& ((MyDownloadInfo) value).getButton() == viewHolder.button) {
				((MyDownloadInfo) value).setButton(null);
			}
		}
		if (myApplication.getDownLoadMap().containsKey(appListItem.getId())) {
			// 更新DownloadInfo的Button
			MyDownloadInfo downloadInfo = (MyDownloadInfo) myApplication.getDownLoadMap().get(
					appListItem.getId());
			downloadInfo.setButton(viewHolder.button);
		}

		viewHolder.iconImageView.setImageResource(appListItem.getIconId());
		viewHolder.nameText.setText(appListItem.getAppName());
		viewHolder.descriptionText.setText(appListItem.getAppDescription());

		// Version text containing an arrow is coloured from character index 5 to the end; for
		// "1.0.0->1.1.0" that colours "->1.1.0".
		if (appListItem.getShowVserionInfo().contains("->")) {
			String versionInfo = appListItem.getShowVserionInfo();
			SpannableString styledText = new SpannableString(versionInfo);
			styledText.setSpan(
					new ForegroundColorSpan(Color.parseColor(colourUpdate)), 5,
					styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			viewHolder.showVersion.setText(styledText);
		} else {
			viewHolder.showVersion.setText(appListItem.getShowVserionInfo());
		}

		return convertView;
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		private ImageView iconImageView;
		private TextView nameText;
		private TextView descriptionText;
		private TextView showVersion;
		private DownloadProgressButton button;
	}

	/***
	 * List里面按键点击事件 是否取消下载listener
	 */
	class OnListButtonClickListener implements View.OnClickListener {
		private DownloadProgressButton button;
		private String appType;
		private String currentPackageName;
		private AppListItem item;
		/**
		 * Label put back on the button when a download is cancelled.
		 */
		private String showText;

		OnListButtonClickListener(AppListItem item,
				DownloadProgressButton button, String appType,
				String currentPackageName, String showText) {
			this.item = item;
			this.button = button;
			this.appType = appType;
			this.currentPackageName = currentPackageName;
			this.showText = showText;
		}

		@Override
		public void onClick(View view) {
			// The map, not the button, decides which dialog appears, so the choice stays correct
			// after the row is recycled or rebound.
			if (myApplication.getDownLoadMap().containsKey(item.getId())) {
				new AlertDialog.Builder(context)
						.setTitle(
								context.getResources().getString(
										R.string.is_cancel_download))
						.setItems(
								new String[] {
										context.getResources().getString(
												R.string.yes),
										context.getResources().getString(
												R.string.no) },
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// Index 0 is yes: the button is reset to zero progress and
										// its label before the download leaves the manager and the
										// map.
										if (which == 0) {
											// 取消下载
											button.setProgressText("", 0.0F);
											button.setState(DownloadProgressButton.STATE_DOWNLOADING);
											button.setCurrentText(showText);
											MyDownloadInfo mydownloadInfo = (MyDownloadInfo) myApplication
													.getDownLoadMap().get(
															item.getId());
											downloadManager.remove(mydownloadInfo
													.getDownloadInfo());
											// The entry is also removed here, so a later tap sees
											// no tracked download even if the removed callback has
											// not yet run.
											myApplication.getDownLoadMap()
													.remove(item.getId());
										}
									}
								}).create().show();

			} else {
				new AlertDialog.Builder(context)
						.setTitle(R.string.select)
						.setItems(
								new String[] {
										context.getResources().getString(
												R.string.download),
										context.getResources().getString(
												R.string.cancel) },
								new DialogInterface.OnClickListener() {
									@SuppressLint("LongLogTag")
									public void onClick(
											DialogInterface dialog, int which) {
										// Index 0 is download; without a network only a toast is
										// shown and nothing is tracked.
										if (which == 0) {
											if (NetworkUtil
													.isNetworkAvailable(context)) {
												button.setShowBorder(true);
												button.setState(DownloadProgressButton.STATE_NORMAL);
												button.setButtonRadius(20.0F);
												button.postInvalidate();
												String apkDownloadPath;
												String uuid = UUID.randomUUID()
														.toString();
												// The name joins a random UUID, the web version and
												// the app type, such as <uuid>_2.1_main_bp.apk, so
												// repeated downloads of one version never share a
												// file name.
												apkDownloadPath = uuid
														+ "_"
														+ item.getWebVersionName()
														+ "_main_"
														+ item.getAppType()
														+ ".apk";
												String apkdownLoadPath = PhoneUtils
														.getOperateFile(
																"kiwi/apkdownload")
														.getAbsolutePath()
														+ "/" + apkDownloadPath;
												Log.i(TAG,
														"appUpdatePath="
																+ item.getAppUpdatePath());
												Log.i(TAG,
														"apkdownLoadPath="
																+ apkdownLoadPath);
												MyDownloadInfo myDownloadInfo = downLoadByWoblog(
														item.getId(),
														item.getAppUpdatePath(),
														apkdownLoadPath, button,
														item.getAppType());
												// The entry is stored before the download starts, so
												// listener callbacks, which look it up by item id,
												// can find it.
												myApplication.getDownLoadMap()
														.put(item.getId(),
																myDownloadInfo);
												downloadManager
														.download(myDownloadInfo
																.getDownloadInfo());
											} else {
												ToastUtil
														.MakeTextAndShow(
																context,
																context.getResources()
																		.getString(
																				R.string.please_check_network),
																Toast.LENGTH_SHORT);
											}
										}
									}
								}).create().show();
			}
		}
	}

	// 点击跳转到bp、bg的listener
	class OnJumpClickListener implements View.OnClickListener {

		private String appType;

		OnJumpClickListener(String appType) {
			this.appType = appType;
		}

		@Override
		public void onClick(View view) {
			// Only "bp" and "bg" map to a package name; any other type leaves it empty. A failing
			// lookup or start is caught and printed, so a tap does not crash the list.
			try {
				PackageManager pm;
				pm = context.getPackageManager();
				Intent intent = new Intent();
				String packageName = "";
				if (appType.equals("bp")) {
					packageName = "com.ixnofen.bpbuddy";
				}
				if (appType.equals("bg")) {
					packageName = "com.ixnofen.glubuddy";
				}
				try {
					intent = pm.getLaunchIntentForPackage(packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Percent done from bytes: 512 of 2048 gives 51200 / 2048 = 25; a size of zero gives 0 instead
	 * of dividing by zero.
	 */
	private long clacLongProgress(DownloadInfo downloadInfo) {
		if (downloadInfo.getSize() == 0) {
			return 0;
		}
		return (downloadInfo.getProgress() * 100l) / downloadInfo.getSize();
	}

	/**
	 * Builds, but does not start, a download of apkUrl to apkdownLoadPath, wrapped in a
	 * MyDownloadInfo bound to button. Callbacks read the button back from the map rather than
	 * using the one passed in, so rebinding in getView redirects progress to whichever row now
	 * shows the item.
	 */
	private MyDownloadInfo downLoadByWoblog(final String itemId,
			String apkUrl, String apkdownLoadPath,
			DownloadProgressButton button, final String appType) {
		DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(apkUrl)
				.setPath(apkdownLoadPath).build();
		final MyDownloadInfo myDownloadInfo = new MyDownloadInfo();
		myDownloadInfo.setInid((int) System.currentTimeMillis());
		// 添加状态监听
		downloadInfo.setDownloadListener(new DownloadListener() {
			@Override
			public void onStart() {

			}

			@Override
			@SuppressLint("LongLogTag")
			public void onDownloading(long progress, long size) {
				// Progress reaches a button only while the item is tracked and bound; an entry
				// unbound by a recycled row is skipped.
				if (myApplication.getDownLoadMap().containsKey(itemId)) {
					// 更新进度条
					MyDownloadInfo downloadInfo = (MyDownloadInfo) myApplication
							.getDownLoadMap().get(itemId);
					if (ObjectUtils.isNotNull(downloadInfo)
							&& ObjectUtils.isNotNull(downloadInfo.getButton())) {
						downloadInfo.getButton().setProgressText("",
								size == 0 ? 0 : (progress * 100l) / size);
					}
				}
				Log.i(TAG, "onDownloading=" + progress);
				Log.i(TAG, "onDownloading=" + size);
			}

			/***
			 * 下载停止
			 */
			@Override
			public void onPaused() {

			}
			
			@Override
			public void onRemoved() {
				// 移除
				myApplication.getDownLoadMap().remove(itemId);
			}

			@Override
			public void onWaited() {

			}

			// Opens the package installer for the finished file. From Android N a file Uri cannot
			// leave the app, so a FileProvider content Uri with a read grant is used; earlier
			// versions get a plain file Uri. The entry leaves the map in finally, whether or not
			// the installer starts.
			@Override
			public void onDownloadSuccess() {
				// 下载完成
				try {
					MyDownloadInfo mDownloadInfo = (MyDownloadInfo) myApplication
							.getDownLoadMap().get(itemId);
					if (ObjectUtils.isNotNull(mDownloadInfo)) {
						DownloadInfo downloadInfo = mDownloadInfo
								.getDownloadInfo();
						if (ObjectUtils.isNotNull(downloadInfo)) {
							File f = new File(downloadInfo.getPath());
							Intent intent = new Intent(Intent.ACTION_VIEW);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								Uri apkUri = FileProvider.getUriForFile(
										context,
										"com.ixnofen.bpbuddy.fileprovider",
										f);
								// 添加这一句表示对目标应用临时授权该Uri所代表的文件
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								intent.setDataAndType(apkUri,
										"application/vnd.android.package-archive");
							} else {
								intent.setDataAndType(Uri.fromFile(f),
										"application/vnd.android.package-archive");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							context.startActivity(intent);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					myApplication.getDownLoadMap().remove(itemId);
				}
			}

			/**
			 * 下载失败
			 */
			@Override
			@SuppressLint("LongLogTag")
			public void onDownloadFailed(DownloadException e) {
				Log.i(TAG, "DownloadException e=" + SystemUtils.queryErrorStackIngfo(e));
				Log.i(TAG, "下载失败从全局变量中移除downloadInfo");
				// The text put on the button tells a missing network apart from other failures;
				// the entry is removed either way, so the next tap offers a fresh download.
				String showToast = "";
				if (NetworkUtil.isNetworkAvailable(context)) {
					showToast = context.getResources().getString(
							R.string.download_failed);
				} else {
					showToast = context.getResources().getString(
							R.string.no_network);
				}
				//显示失败字样
				if (myApplication.getDownLoadMap().containsKey(itemId)) {
					MyDownloadInfo downloadInfo = (MyDownloadInfo) myApplication
							.getDownLoadMap().get(itemId);
					if (ObjectUtils.isNotNull(downloadInfo)
							&& ObjectUtils.isNotNull(downloadInfo
									.getButton())) {
						downloadInfo.getButton().setCurrentText(showToast);
					}
				}
				myApplication.getDownLoadMap().remove(itemId);
			}
		});
		// The app type is stored in the package-name field, and the type is fixed to "series".
		myDownloadInfo.setPackageName(appType);
		myDownloadInfo.setType("series");
		myDownloadInfo.setButton(button);
		myDownloadInfo.setDownloadInfo(downloadInfo);
		return myDownloadInfo;

	}

	/**
	 * Sends content as the "name" extra of a broadcast with a fixed action; only receivers
	 * registered for that action get it.
	 */
	protected void sendContentBroadcast(Context context, String content) {
		Intent intent = new Intent();
		intent.setAction("com.example.servicecallback.content");
		intent.putExtra("name", content);
		context.sendBroadcast(intent);
	}

	private OkHttpClient okHttpClient;// 下载使用的client

	/**
	 * 点击下载
	 * 
	 * @param apkUrl
	 * @param appType
	 * @param button
	 */
	private void downLoad(String apkUrl, String appType,
			final String currentPackageName, final DownloadProgressButton button) {
		ToastUtil.MakeTextAndShow(context, context.getResources().getString(
				R.string.begin_down_load), Toast.LENGTH_SHORT);
		String path_kiwi_apkdownload = "kiwi/apkdownload"; // 下载目录
		File fileFolder = PhoneUtils.getOperateFile(path_kiwi_apkdownload);
		String downloadPath = fileFolder.getAbsolutePath(); // 下载路径
		button.setState(DownloadProgressButton.STATE_NORMAL);
		button.setTextColor(Color.parseColor("#D7D7D7"));
		String fileName = null;// 下载的文件名
		if (appType.equals("bp")) {
			fileName = "kiwi_bp_update" + ".apk";
		}
		if (appType.equals("bg")) {
			fileName = "kiwi_glu_update" + ".apk";
		}
		okHttpClient = OkhttpUtil.okHttpDownloadFile(apkUrl,
				new CallBackUtil.CallBackFile(downloadPath, fileName) {
					@Override
					public void onFailure(Call call, Exception e) {
						if (e.toString().contains("closed")) {
						}
					}

					@Override
					public void onProgress(float progress, long total, long id) {
						button.setProgressText("", progress);
					}

					@Override
					public void onResponse(File response) {
						button.setEnabled(true);
						if (ObjectUtils.isNotNull(response)) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							try {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									Uri apkUri = FileProvider
											.getUriForFile(
													context,
													currentPackageName + ".fileprovider",
													response);
									// 添加这一句表示对目标应用临时授权该Uri所代表的文件
									intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									intent.setDataAndType(apkUri,
											"application/vnd.android.package-archive");
								} else {
									intent.setDataAndType(Uri.fromFile(response),
											"application/vnd.android.package-archive");
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								}
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.user_cancel),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/***
	 * DownLoad listView中点击事件
	 */
	class OnItemLongClickListener implements View.OnLongClickListener {
		private DownloadProgressButton button;

		OnItemLongClickListener(DownloadProgressButton button) {
			this.button = button;
		}

		@Override
		public boolean onLongClick(View v) {
			new android.app.AlertDialog.Builder(context)
					.setTitle(
							context.getResources().getString(
									R.string.is_cancel_download))
					.setItems(
							new String[] {
									context.getResources().getString(
											R.string.yes),
									context.getResources().getString(
											R.string.close) },
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										if (ObjectUtils
												.isNotNull(okHttpClient)) {
											// 取消下载
											button.setText(context
													.getResources().getString(
															R.string.install));
											okHttpClient.dispatcher()
													.cancelAll();
										}
									}
								}
							}).create().show();
			return false;
		}

	}
}
