/*
 * Turns JSON text into app objects with Gson. Array strings become lists of blood pressure
 * entries, reminders or stored reports. Object strings become a single blood pressure entry,
 * reminder or account. Each method parses the text into a tree with JsonParser, takes the root as
 * an array or object, then binds it or each element to the target class with a new Gson instance.
 * The list methods return an empty list for empty input, while the single-object methods parse
 * whatever they are given.
 */
package com.ixnofen.bpbuddy.jsonParse.method;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnofen.bpbuddy.jsonParse.mode.JpShowBpList;
import com.ixnofen.bpbuddy.jsonParse.mode.ReportListMode;
import com.ixnofen.bpbuddy.po.AccountItem;
import com.ixnofen.bpbuddy.po.ReminderItem;
import com.ixnofen.bpbuddy.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class BpJsonPrase {

  // 血压数据列表解析
  public static List<JpShowBpList> praseBpJsonList(String bpJsonList) {
    // Input that ObjectUtils.isEmpty reports as empty gives a new empty list instead of a parse
    // error. A non-empty string whose root is not a JSON array makes getAsJsonArray throw
    // IllegalStateException.
    if (ObjectUtils.isEmpty(bpJsonList)) {
      return new ArrayList<JpShowBpList>();
    }

    JsonParser parser = new JsonParser();
    JsonArray array = parser.parse(bpJsonList).getAsJsonArray();
    Gson gson = new Gson();
    List<JpShowBpList> list = new ArrayList<>();
    // Each array element is bound on its own, so the list keeps the array's order and length; a
    // three-element array gives three entries.
    for (JsonElement elem : array) {
      JpShowBpList item = gson.fromJson(elem, JpShowBpList.class);
      list.add(item);
    }
    return list;
  }

  // 血压数据解析
  public static JpShowBpList praseJpShowBp(String jsonDataString) {
    // Unlike the list parser, this has no empty check. The root must be a JSON object or
    // getAsJsonObject throws.
    JsonParser parser = new JsonParser();
    JsonObject jsonObject = parser.parse(jsonDataString).getAsJsonObject();
    Gson gson = new Gson();
    return gson.fromJson(jsonObject, JpShowBpList.class);

  }

  /**
   * parse a json array string into a list of {@link ReminderItem}
   */
  public static List<ReminderItem> praseReminderItemJsonList(String reminderJsonList) {
    // The list is created before the empty check, so the same instance serves as the empty result.
    List<ReminderItem> list = new ArrayList<>();

    if (ObjectUtils.isEmpty(reminderJsonList)) {

      return list;
    }

    JsonParser parser = new JsonParser();
    JsonArray array = parser.parse(reminderJsonList).getAsJsonArray();
    Gson gson = new Gson();
    for (JsonElement elem : array) {
      ReminderItem item = gson.fromJson(elem, ReminderItem.class);
      list.add(item);
    }
    return list;
  }

  public static ReminderItem praseReminderItem(String reminderJson) {
    JsonParser parser = new JsonParser();
    JsonObject jsonObject = parser.parse(reminderJson).getAsJsonObject();
    Gson gson = new Gson();
    return gson.fromJson(jsonObject, ReminderItem.class);
  }

  /**
   * Binds a JSON object to AccountItem. An array or primitive root makes getAsJsonObject throw
   * IllegalStateException.
   */
  public static AccountItem praseAccountItem(String jsonDataString) {
    JsonParser parser = new JsonParser();
    JsonObject jsonObject = parser.parse(jsonDataString).getAsJsonObject();
    Gson gson = new Gson();
    return gson.fromJson(jsonObject, AccountItem.class);
  }

  /**
   * 本地历史报告 解析
   */
  public static List<ReportListMode> praseReportListMode(String reportJson) {
    // Follows the same empty check and array-to-list flow as the blood pressure list, with each
    // element bound to ReportListMode.
    if (ObjectUtils.isEmpty(reportJson)) {
      return new ArrayList<>();
    }

    JsonParser parser = new JsonParser();
    JsonArray array = parser.parse(reportJson).getAsJsonArray();
    Gson gson = new Gson();
    List<ReportListMode> list = new ArrayList<>();
    for (JsonElement elem : array) {
      ReportListMode item = gson.fromJson(elem, ReportListMode.class);
      list.add(item);
    }
    return list;
  }

}
