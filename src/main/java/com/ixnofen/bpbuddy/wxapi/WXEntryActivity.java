/*
 * Exposes the social library's Weixin callback activity in this package unchanged.
 */
package com.ixnofen.bpbuddy.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
