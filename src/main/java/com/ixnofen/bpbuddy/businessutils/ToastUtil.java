package com.ixnofen.bpbuddy.businessutils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static Toast toast;

	/** Shows the text, replacing the toast that is still on screen. */
	public static void MakeTextAndShow(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
		toast.show();
	}
}
