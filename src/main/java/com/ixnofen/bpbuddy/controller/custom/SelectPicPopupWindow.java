/*
 * Both menu items report to the same click listener, so the caller tells them apart by view id.
 */
package com.ixnofen.bpbuddy.controller.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixnofen.bpbuddy.R;

/**
 * The bottom menu of the report's export: save to the album or share.
 */
public class SelectPicPopupWindow extends PopupWindow {

	/**
	 * The final true makes the popup focusable, so back and outside touches dismiss it.
	 */
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context.getLayoutInflater().inflate(R.layout.select_pic_popup_window, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		getContentView().findViewById(R.id.rl_download).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.rl_wechatshare).setOnClickListener(itemsOnClick);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}
}
