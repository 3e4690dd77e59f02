package com.ixnofen.bpbuddy.data;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;
import com.ixnofen.bpbuddy.service.LocationService;
import com.prilavo.kiwi_common.base.BaseApplication;
import com.prilavo.kiwi_common.common.LocalStorage;

import java.util.HashMap;
import java.util.Map;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;

/**
 * The application: holds the signed-in user's id, the running APK downloads and the location client,
 * and starts the router that opens screens by path.
 * (The user id has no getUserId(): that name is Context's own, returning the Android user's number.)
 */
public class MyApplication extends BaseApplication {

	private static MyApplication instance;

	public LocationService locationService;

	private String userId;
	private final Map<String, Object> downLoadMap = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		LocalStorage.init(this);
		locationService = new LocationService(getApplicationContext());
		ARouter.init(this);
		// the routes the build generated from the @Route annotations (no dex to scan for them here)
		ARouter.getInstance().addRouteGroup(new ARouter$$Group$$main());
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/** This is the blood-pressure app. */
	@Override
	public String getAppType() {
		return "bp";
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId_2() {
		return userId != null ? userId : MySharedPreferences.getUserId(this);
	}

	public Map<String, Object> getDownLoadMap() {
		return downLoadMap;
	}

	public DownloadManager getDownloadManager() {
		return DownloadService.getDownloadManager(this);
	}
}
