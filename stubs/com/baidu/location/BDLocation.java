// Stand-in for the Baidu location SDK: one location report; what the stand-in does not know stays empty.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Latitude, longitude, radius, speed and altitude are always 0 here, and district, street and both
 * codes are null; the SDK fills these from the actual fix.
 */
public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	int locType;
	String locTypeDescription;
	String time;
	String coorType;
	String country;
	String city;
	String addrStr;
	final List<Poi> poiList = new ArrayList<Poi>();

	public int getLocType() {
		return locType;
	}

	public String getLocTypeDescription() {
		return locTypeDescription;
	}

	public String getTime() {
		return time;
	}

	/** The coordinate system the location is given in, as the client's options asked. */
	public String getCoorType() {
		return coorType;
	}

	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}

	public float getRadius() {
		return 0;
	}

	public String getCountryCode() {
		return null;
	}

	public String getCountry() {
		return country;
	}

	public String getCityCode() {
		return null;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public int getUserIndoorState() {
		return -1;
	}

	public float getDirection() {
		return -1;
	}

	public String getLocationDescribe() {
		return null;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}

	public float getSpeed() {
		return 0;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public double getAltitude() {
		return 0;
	}

	public int getGpsAccuracyStatus() {
		return 0;
	}

	public boolean hasAltitude() {
		return false;
	}

	public int getOperators() {
		return 0;
	}
}
