/*
 * Holds one weather record: a location id, temperature, an int code, a note, a status type and a
 * date. sid is the only field a setter can change after construction.
 */
package com.ixnofen.bpbuddy.po;

public class WeatherItem2 {
    private int _id;
    private String sid;
    private int locationId;
    private double temperature;
    /**
     * Stored as an int, while YahooWeatherCode looks codes up as strings, so callers must convert
     * between the two.
     */
    private int code;
    private String note;
    private int type;
    private long date;

    /**
     * Values meant for type, from 0 up to 3; nothing here checks them.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_READY = 1;
    public static final int TYPE_FAILED = 2;
    public static final int TYPE_SENT = 3;

    public WeatherItem2(int _id, String sid, int locationId,
                        double temperature, int code, String note, int type, long date) {
        this._id = _id;
        this.sid = sid;
        this.locationId = locationId;
        this.temperature = temperature;
        this.code = code;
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
     * The only setter, so sid can be filled in after the rest of the record is built.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getLocationId() {
        return locationId;
    }

    public double getTemperature() {
        return temperature;
    }

    public int getCode() {
        return code;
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
