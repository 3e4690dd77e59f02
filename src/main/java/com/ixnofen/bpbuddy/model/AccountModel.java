package com.ixnofen.bpbuddy.model;

import android.content.Context;

import com.ixnofen.bpbuddy.db.adapter.ShareDBAdapter;
import com.ixnofen.bpbuddy.po.AccountItem;

/**
 * Reads the stored account through ShareDBAdapter and clears it through clearAccount.
 */
public class AccountModel {

  public static AccountItem get(Context context) {
    return ShareDBAdapter.getAccount(context);
  }
  
  public static boolean insert(Context context, AccountItem accountItem) {
    return true;
  }

  public static boolean clear(Context context) {
    return ShareDBAdapter.clearAccount(context);
  }
  

}
