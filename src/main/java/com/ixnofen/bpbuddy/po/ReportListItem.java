/*
 * Holds one report list entry: a type, an id and an analysis report id, content text, start and
 * end dates as long values, a level and a display state. The class defines 1 and 2 as week and
 * month for type, and as not-shown and shown for state. Only type and state can change after
 * construction.
 */
package com.ixnofen.bpbuddy.po;

public class ReportListItem {

  public static final int TYPE_WEEK_REPORT = 1;
  public static final int TYPE_MONTH_REPORT = 2;

  public static final int STATE_NOT_SHOW_CONTENT = 1;
  public static final int STATE_SHOW_CONTENT = 2;

  private int _id;
  private int type;
  private String analysisReportId;
  private String content;
  private long startDate;
  private long endDate;
  private int level;
  private int state;

  /**
   * Stores every argument as given. No check ties type or state to the constants, so any int is
   * kept.
   */
  public ReportListItem(int _id, int type, String analysisReportId,
      String content, long startDate, long endDate, int level,int state) {
    super();
    this._id = _id;
    this.type = type;
    this.analysisReportId = analysisReportId;
    this.content = content;
    this.startDate = startDate;
    this.endDate = endDate;
    this.level = level;
    this.state = state;
  }

  public int get_id() {
    return _id;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getAnalysisReportId() {
    return analysisReportId;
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

  public int getLevel() {
    return level;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }
  
}
