package com.prilavo.kiwi_common.common;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/** Told where the phone is, by the location client that found it. */
public interface OnLocationListener {

	void onReceiveLocation(LocationClient locationClient, BDLocation location);
}
