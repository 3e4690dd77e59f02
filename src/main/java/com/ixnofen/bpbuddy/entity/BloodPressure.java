/*
 * Holds one blood pressure reading as a mutable bean. It stores three float measures (systolic,
 * diastolic and heart rate), a float named map, string ids, a note and two date strings kept as
 * text. Values go in through the full constructor or the setters and come out through the getters
 * or toString. Nothing is checked or computed.
 */
package com.ixnofen.bpbuddy.entity;

public class BloodPressure {

  private String note;

  private float heartRate;

  private String recordDate;

  private float diastolicPressure;

  private String id;

  private String userId;

  private float systolicPressure;

  private String date;

  private float map;

  /**
   * Every float starts at 0 and every string starts as null until a setter is called.
   */
  public BloodPressure() {
    super();
  }

  /**
   * Copies all nine arguments as given. id and userId sit between the diastolic and systolic
   * values in the parameter list, so a positional call must follow this exact order or readings
   * land in the wrong fields.
   */
  public BloodPressure(String note, float heartRate, String recordDate,
      float diastolicPressure, String id, String userId, float systolicPressure,
      String date,float map) {
    this.note = note;
    this.heartRate = heartRate;
    this.recordDate = recordDate;
    this.diastolicPressure = diastolicPressure;
    this.id = id;
    this.userId = userId;
    this.systolicPressure = systolicPressure;
    this.date = date;
    this.map = map;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public float getHeartRate() {
    return heartRate;
  }

  public void setHeartRate(float heartRate) {
    this.heartRate = heartRate;
  }

  public String getRecordDate() {
    return recordDate;
  }

  public void setRecordDate(String recordDate) {
    this.recordDate = recordDate;
  }

  public float getDiastolicPressure() {
    return diastolicPressure;
  }

  public void setDiastolicPressure(float diastolicPressure) {
    this.diastolicPressure = diastolicPressure;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public float getSystolicPressure() {
    return systolicPressure;
  }

  public void setSystolicPressure(float systolicPressure) {
    this.systolicPressure = systolicPressure;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public float getMap() {
    return map;
  }

  public void setMap(float map) {
    this.map = map;
  }

  @Override
  public String toString() {
    // String fields are wrapped in single quotes and floats are not, so a null note prints as
    // note='null'.
    return "BloodPressure{" +
        "note='" + note + '\'' +
        ", heartRate=" + heartRate +
        ", recordDate='" + recordDate + '\'' +
        ", diastolicPressure=" + diastolicPressure +
        ", id='" + id + '\'' +
        ", userId='" + userId + '\'' +
        ", systolicPressure=" + systolicPressure +
        ", date='" + date + '\'' +
        ", map=" + map +
        '}';
  }

}
