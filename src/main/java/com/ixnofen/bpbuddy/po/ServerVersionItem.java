/*
 * Holds server version details as boxed, read-only values and turns them into org.json output.
 * toJSONObject builds an object only when versionId is set, and adds each other field only when it
 * is non-null. toJSONString reuses it, so both methods return null when versionId is missing.
 */
package com.ixnofen.bpbuddy.po;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerVersionItem {

  /**
   * Boxed types let each field be null, and toJSONObject treats null as absent.
   */
  private String versionId;
  private Integer versionCode;
  private String versionName;
  private String description;
  private Integer type;
  private Long size;
  private Long createTime;

  public ServerVersionItem(String versionId, Integer versionCode,
      String versionName, String description, Integer type, Long size,
      Long createTime) {
    this.versionId = versionId;
    this.versionCode = versionCode;
    this.versionName = versionName;
    this.description = description;
    this.type = type;
    this.size = size;
    this.createTime = createTime;
  }

  public String getVersionId() {
    return versionId;
  }

  public Integer getVersionCode() {
    return versionCode;
  }

  public String getVersionName() {
    return versionName;
  }

  public String getDescription() {
    return description;
  }

  public Integer getType() {
    return type;
  }

  public Long getSize() {
    return size;
  }

  public Long getCreateTime() {
    return createTime;
  }

  public JSONObject toJSONObject() {
    JSONObject serverVersionJSONObject = null;

    // Without a versionId no object is built and null is returned. For example, an item with only
    // versionCode 5 gives null, not an object holding versionCode 5.
    if (versionId != null) {
      serverVersionJSONObject = new JSONObject();
      try {
        serverVersionJSONObject.put("versionId", versionId);

        // Null fields are skipped rather than written as JSON null, so their keys are missing from
        // the output.
        if (versionCode != null) {
          serverVersionJSONObject.put("versionCode", versionCode);
        }
        if (versionName != null) {
          serverVersionJSONObject.put("versionName", versionName);
        }
        if (description != null) {
          serverVersionJSONObject.put("description", description);
        }
        if (type != null) {
          serverVersionJSONObject.put("type", type);
        }
        if (size != null) {
          serverVersionJSONObject.put("size", size);
        }
        if (createTime != null) {
          serverVersionJSONObject.put("createTime", createTime);
        }
      } catch (JSONException e) {
        // A JSONException is printed and the partly filled object is still returned.
        e.printStackTrace();
      }
    }

    return serverVersionJSONObject;
  }

  public String toJSONString() {
    String serverVersionJSONString = null;

    JSONObject serverVersionJSONObject = toJSONObject();
    // Guards against the null that toJSONObject returns when versionId is null.
    if (serverVersionJSONObject != null) {
      serverVersionJSONString = serverVersionJSONObject.toString();
    }

    return serverVersionJSONString;
  }

}
