/*
 * Gives static access to stored Bluetooth connection state: a first-connection flag, the last
 * connection port and the bonded device name. Each value has a get, a set and a delete call. Each
 * call forwards straight to ShareDBAdapter with the caller's Context, so storage lives in that
 * adapter. Set and delete return the adapter's boolean result.
 */
package com.ixnofen.bpbuddy.model;

import android.content.Context;

import com.ixnofen.bpbuddy.db.adapter.ShareDBAdapter;

/**
 * Has no fields, so nothing is cached between calls and each get goes to ShareDBAdapter again.
 */
public class ANDMedicalBTStateModel {

  public static boolean isFirstConnection(Context context) {
    return ShareDBAdapter.getANDMedicalBTStateIsFirstConnection(context);
  }

  public static boolean setIsFirstConnection(Context context,
      boolean isFirstConnection) {
    return ShareDBAdapter.setANDMedicalBTStateIsFirstConnection(context,
        isFirstConnection);
  }

  public static boolean deleteIsFirstConnection(Context context) {
    return ShareDBAdapter.deleteANDMedicalBTStateIsFirstConnection(context);
  }

  public static int getLastConnectionPort(Context context) {
    return ShareDBAdapter.getANDMedicalBTStateLastConnectionPort(context);
  }

  public static boolean setLastConnectionPort(Context context,
      int lastConnectionPort) {
    return ShareDBAdapter.setANDMedicalBTStateLastConnectionPort(context,
        lastConnectionPort);
  }

  public static boolean deleteLastConnectionPort(Context context) {
    return ShareDBAdapter.deleteANDMedicalBTStateLastConnectionPort(context);
  }

  public static String getBondedDeviceName(Context context) {
    return ShareDBAdapter.getANDMedicalBTStateBondedDeviceName(context);
  }

  public static boolean setBondedDeviceName(Context context,
      String bondedDeviceName) {
    return ShareDBAdapter.setANDMedicalBTStateBondedDeviceName(context,
        bondedDeviceName);
  }

  public static boolean deleteBondedDeviceName(Context context) {
    return ShareDBAdapter.deleteANDMedicalBTStateBondedDeviceName(context);
  }

}
