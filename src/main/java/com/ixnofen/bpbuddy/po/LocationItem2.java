/*
 * Holds one latitude/longitude pair with an optional note, a status type and a date. Only sid can
 * be replaced after construction, through setSid; every other field stays as the constructor set
 * it.
 */
package com.ixnofen.bpbuddy.po;

public class LocationItem2 {
    private int _id;
    private String sid;
    private double latitude;
    private double longitude;
    private String note;
    private int type;
    private long date;

    /**
     * Values meant for the type field, from 0 up to 3; the constructor stores whatever int it
     * gets.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_READY = 1;
    public static final int TYPE_FAILED = 2;
    public static final int TYPE_SENT = 3;

    public LocationItem2(int _id, String sid, double latitude,
                         double longitude, String note, int type, long date) {
        this._id = _id;
        this.sid = sid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.note = note;
        this.type = type;
        this.date = date;
    }

    public int get_id() {
        return _id;
    }

    public String getSid() {
        return sid;
    }

    /**
     * The only setter, so sid is the one field that can be filled in after the object exists.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNote() {
        return note;
    }

    public int getType() {
        return type;
    }

    public long getDate() {
        return date;
    }
}
