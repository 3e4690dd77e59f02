/*
 * Stores account-related state through ShareDBAdapter: a long value for when data needs an update,
 * and the previous account id, user id and email address. Each getter and setter forwards directly
 * to the adapter with the caller's Context. clear removes this state through a single adapter
 * call.
 */
package com.ixnofen.bpbuddy.model;

import android.content.Context;

import com.ixnofen.bpbuddy.db.adapter.ShareDBAdapter;

public class AccountStateModel {

  public static long getDataNeedUpdateTime(Context context) {
    return ShareDBAdapter.getDataNeedUpdateTime(context);
  }

  public static boolean setDataNeedUpdateTime(Context context,
      long dataNeedUpdateTime) {
    return ShareDBAdapter.setDataNeedUpdateTime(context, dataNeedUpdateTime);
  }

  public static String getOldAccountId(Context context) {
    return ShareDBAdapter.getOldAccountId(context);
  }

  public static boolean setOldAccountId(Context context, String oldAccountId) {
    return ShareDBAdapter.setOldAccountId(context, oldAccountId);
  }

  public static String getOldUserId(Context context) {
    return ShareDBAdapter.getOldUserId(context);
  }

  public static boolean setOldUserId(Context context, String oldUserId) {
    return ShareDBAdapter.setOldUserId(context, oldUserId);
  }

  public static String getOldEmailAddress(Context context) {
    return ShareDBAdapter.getOldEmailAddress(context);
  }

  public static boolean setOldEmailAddress(Context context,
      String oldEmailAddress) {
    return ShareDBAdapter.setOldEmailAddress(context, oldEmailAddress);
  }

  /**
   * Uses clearAccountState, which is a separate adapter call from the clearAccount behind
   * AccountModel.clear.
   */
  public static boolean clear(Context context) {
    return ShareDBAdapter.clearAccountState(context);
  }

}
