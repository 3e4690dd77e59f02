// Stand-in for the Baidu location SDK: the options of a LocationClient, kept as set.
package com.baidu.location;

/**
 * Only coorType is read, by LocationClient's report. Every other option is kept and ignored, while
 * the SDK acts on them (scan span, GPS, address, POI list and so on).
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode locationMode;
	String coorType;
	int scanSpan;
	boolean isNeedAddress;
	boolean openGps;
	boolean locationNotify;
	boolean ignoreKillProcess;
	boolean ignoreCacheException;
	int wifiCacheTimeOut;
	boolean enableSimulateGps;
	boolean isNeedLocationDescribe;
	boolean isNeedAltitude;
	boolean isNeedLocationPoiList;

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
		this.ignoreKillProcess = ignoreKillProcess;
	}

	public void SetIgnoreCacheException(boolean ignoreCacheException) {
		this.ignoreCacheException = ignoreCacheException;
	}

	public void setWifiCacheTimeOut(int wifiCacheTimeOut) {
		this.wifiCacheTimeOut = wifiCacheTimeOut;
	}

	public void setEnableSimulateGps(boolean enableSimulateGps) {
		this.enableSimulateGps = enableSimulateGps;
	}

	public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
		this.isNeedLocationDescribe = isNeedLocationDescribe;
	}

	public void setIsNeedAltitude(boolean isNeedAltitude) {
		this.isNeedAltitude = isNeedAltitude;
	}

	public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
		this.isNeedLocationPoiList = isNeedLocationPoiList;
	}
}
