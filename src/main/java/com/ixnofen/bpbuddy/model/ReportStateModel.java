/*
 * Reads, sets and clears one long value, latestMakeReport, by forwarding each static call to
 * ShareDBAdapter with the caller's Context.
 */
package com.ixnofen.bpbuddy.model;

import android.content.Context;

import com.ixnofen.bpbuddy.db.adapter.ShareDBAdapter;

public class ReportStateModel {

  public static long getLatestMakeReport(Context context) {
    return ShareDBAdapter.getLatestMakeReport(context);
  }

  public static boolean setLatestMakeReport(Context context,
      long latestMakeReport) {
    return ShareDBAdapter.setLatestMakeReport(context, latestMakeReport);
  }
  
  public static boolean clear(Context context) {
    return ShareDBAdapter.clearReportState(context);
  }

}
