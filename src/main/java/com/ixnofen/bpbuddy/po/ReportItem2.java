/*
 * Holds one generated report: its kind, its text, a start and end date both as long values and as
 * strings, and a level. All fields are fixed at construction and read through getters.
 */
package com.ixnofen.bpbuddy.po;

public class ReportItem2 {
    private int _id;
    private int type;
    private String content;
    private long startDate;
    private long endDate;
    private String startDateTag;
    private String endDateTag;
    private int level;

    /**
     * Values meant for type; the constructor does not check them.
     */
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;

    /**
     * startDate and endDate are stored with no check that start comes before end.
     */
    public ReportItem2(int _id, int type, String content, long startDate,
                       long endDate, String startDateTag, String endDateTag,
                       int level) {
        this._id = _id;
        this.type = type;
        this.content = content;
        this.startDate = startDate;
        this.endDate = endDate;
        // The string tags are kept alongside the long dates and are not derived from them here.
        this.startDateTag = startDateTag;
        this.endDateTag = endDateTag;
        this.level = level;
    }

    public int get_id() {
        return _id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getStartDateTag() {
        return startDateTag;
    }

    public String getEndDateTag() {
        return endDateTag;
    }

    public int getLevel() {
        return level;
    }
}
