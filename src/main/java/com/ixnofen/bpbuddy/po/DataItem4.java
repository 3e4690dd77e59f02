/*
 * Holds one reading's values plus three change-tracking fields: updateTime, modifyTime and
 * modifyType. Every field, including those three, is set only by the constructor and read through
 * getters, so a change to any value means building a new instance.
 */
package com.ixnofen.bpbuddy.po;

public class DataItem4 {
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
     * updateTime and modifyTime are long values kept as given, in the same type as date; this
     * class does no conversion or ordering check between them.
     */
    private long updateTime;
    private long modifyTime;
    private int modifyType;


    /**
     * The only type constant this class defines; other type values passed to the constructor are
     * stored unchanged.
     */
    public static final int TYPE_NONE = 0;

    public static final int TIME_TAG_MORNING = 1;
    public static final int TIME_TAG_AFTERNOON = 2;
    public static final int TIME_TAG_EVENING = 3;
    public static final int TIME_TAG_NIGHT = 4;

    /**
     * Values meant for modifyType, one per kind of change; nothing here checks that the
     * constructor receives one of them.
     */
    public static final int MODIFY_TYPE_ADD = 1;
    public static final int MODIFY_TYPE_MODIFY = 2;
    public static final int MODIFY_TYPE_DELETE = 3;

    /**
     * The first thirteen parameters match DataItem3's constructor in order, and the last three
     * fill the change-tracking fields.
     */
    public DataItem4(int _id, String sid, int weatherId, int locationId,
                     int userId, double systolic, double diastolic, double heartRate,
                     double weight, String note, int timeTag, int type, long date,
                     long updateTime, long modifyTime, int modifyType) {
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

        // Assigned after the reading fields; order does not matter, since the constructor only
        // copies each argument into its field.
        this.updateTime = updateTime;
        this.modifyTime = modifyTime;
        this.modifyType = modifyType;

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

    public long getUpdateTime() {
        return updateTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getModifyType() {
        return modifyType;
    }
}
