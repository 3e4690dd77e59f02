/*
 * Forwards account reads, writes and clearing to ShareDBAdapter and keeps no account in memory.
 */
package com.ixnofen.bpbuddy.model;

import android.content.Context;

import com.ixnofen.bpbuddy.db.adapter.ShareDBAdapter;
import com.ixnofen.bpbuddy.po.AccountItem;

/**
 * Reads, stores and clears the stored account through ShareDBAdapter.
 */
public class AccountModel {

  public static AccountItem get(Context context) {
    return ShareDBAdapter.getAccount(context);
  }
  
  /**
   * Returns the adapter's boolean result for storing the item.
   */
  public static boolean insert(Context context, AccountItem accountItem) {
    return ShareDBAdapter.setAccount(context, accountItem);
  }

  public static boolean clear(Context context) {
    return ShareDBAdapter.clearAccount(context);
  }
  

}
