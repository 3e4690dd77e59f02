/*
 * Describes one app entry as a mutable bean: display text, an icon id, install and update flags,
 * an update path, type and id strings, and several version values. All fields are filled through
 * setters after the default constructor, and nothing is derived between them.
 */
package com.ixnofen.bpbuddy.po;

public class AppListItem {

  private String appName;
  private String appDescription;
  /**
   * The accessors drop the is prefix and are named isInstalled() and setInstalled(). The field
   * defaults to false.
   */
  private boolean isInstalled;
  /**
   * An int icon id, which stays 0 until setIconId is called.
   */
  private int iconId;
  private String appUpdatePath;
  /**
   * Kept as an int, unlike the string versionName and webVersionName fields.
   */
  private int appVersionType;
  private String id;
  private String appType;
  /**
   * self and update are booleans exposed as isSelf and isUpdate, and both default to false.
   */
  private boolean self;
  private boolean update;
  private String versionName;
  private String webVersionName;
  /**
   * The field and its accessors keep the spelling Vserion, so callers must use getShowVserionInfo
   * and setShowVserionInfo.
   */
  private String showVserionInfo;
 
  public int getAppVersionType() {
    return appVersionType;
  }

  public void setAppVersionType(int appVersionType) {
    this.appVersionType = appVersionType;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getAppDescription() {
    return appDescription;
  }

  public void setAppDescription(String appDescription) {
    this.appDescription = appDescription;
  }
  
  public boolean isInstalled() {
    return isInstalled;
  }

  public void setInstalled(boolean isInstalled) {
    this.isInstalled = isInstalled;
  }
  
  public int getIconId() {
    return iconId;
  }

  public void setIconId(int iconId) {
    this.iconId = iconId;
  }

  public String getAppUpdatePath() {
    return appUpdatePath;
  }

  public void setAppUpdatePath(String appUpdatePath) {
    this.appUpdatePath = appUpdatePath;
  }


  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getAppType() {
    return appType;
  }

  public void setAppType(String appType) {
    this.appType = appType;
  }

  public boolean isSelf() {
    return self;
  }

  public void setSelf(boolean self) {
    this.self = self;
  }

  public boolean isUpdate() {
    return update;
  }

  public void setUpdate(boolean update) {
    this.update = update;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getWebVersionName() {
    return webVersionName;
  }

  public void setWebVersionName(String webVersionName) {
    this.webVersionName = webVersionName;
  }

  public String getShowVserionInfo() {
    return showVserionInfo;
  }

  public void setShowVserionInfo(String showVserionInfo) {
    this.showVserionInfo = showVserionInfo;
  }

}
