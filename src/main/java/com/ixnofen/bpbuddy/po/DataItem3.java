/*
 * Holds one reading's ids, systolic and diastolic pressure, heart rate, weight, note, time-of-day
 * tag, status type and date. Every field is set once by the constructor and only getters are
 * exposed, so an instance does not change after it is built.
 */
package com.ixnofen.bpbuddy.po;

public class DataItem3 {
    private int _id;
    private String sid;
    private int weatherId;
    private int locationId;
    private int userId;
    private double systolic;
    private double diastolic;
    private double heartRate;
    private double weight;
    private String note;
    private int timeTag;
    private int type;
    private long date;

    /**
     * Values meant for the type field; the constructor does not check them, so any int is kept as
     * given.
     */
    public static final int TYPE_REDAY = 1;
    public static final int TYPE_FAILED = 2;
    public static final int TYPE_SENT = 3;

    /**
     * Values meant for timeTag, numbered 1 to 4; nothing in this class checks them.
     */
    public static final int TIME_TAG_MORNING = 1;
    public static final int TIME_TAG_AFTERNOON = 2;
    public static final int TIME_TAG_EVENING = 3;
    public static final int TIME_TAG_NIGHT = 4;

    /**
     * Takes every field in declaration order; the three double values and the two ints beside them
     * share types, so swapped arguments of the same type still compile.
     */
    public DataItem3(int _id, String sid, int weatherId, int locationId,
                     int userId, double systolic, double diastolic, double heartRate,
                     double weight, String note, int timeTag, int type, long date) {
        this._id = _id;
        this.sid = sid;
        this.weatherId = weatherId;
        this.locationId = locationId;
        this.userId = userId;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.heartRate = heartRate;
        this.weight = weight;
        this.note = note;
        this.timeTag = timeTag;
        this.type = type;
        this.date = date;
    }

    public int get_id() {
        return _id;
    }

    public String getSid() {
        return sid;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public int getLocationId() {
        return locationId;
    }

    public int getUserId() {
        return userId;
    }

    public double getSystolic() {
        return systolic;
    }

    public double getDiastolic() {
        return diastolic;
    }

    public double getHeartRate() {
        return heartRate;
    }

    public double getWeight() {
        return weight;
    }

    public String getNote() {
        return note;
    }

    public int getTimeTag() {
        return timeTag;
    }

    public int getType() {
        return type;
    }

    public long getDate() {
        return date;
    }
}
