/*
 * Base activity with helpers shared by many screens; permission results flow from the framework
 * into EasyPermissions, which then calls this class's own grant and deny hooks.
 */
package com.prilavo.kiwi_common.base;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The base of the kiwi screens: the application, the keyboard, coloured tips and the answers to
 * permission requests (handed to onPermissionsGranted / onPermissionsDenied).
 */
public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

	public BaseApplication getBaseApplication() {
		// Throws ClassCastException when the app's Application class does not extend
		// BaseApplication.
		return (BaseApplication) getApplication();
	}

	public void hideKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService can return null, and then nothing is hidden.
		if (manager != null) {
			// The view's window token picks the window whose keyboard is hidden, and flag 0 sets
			// no extra conditions.
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Shows the text with the first occurrence of the coloured part in the colour. */
	public void setColorSpanSupportTip(TextView textView, String text, String coloredPart, @ColorRes int color) {
		SpannableString spannable = new SpannableString(text);
		// A null or empty part, or a part not found, gives -1 and no colour: "Avg 120 mmHg" with
		// "120" gives start 4, so characters 4 to 7 are coloured.
		int start = TextUtils.isEmpty(coloredPart) ? -1 : text.indexOf(coloredPart);
		if (start >= 0) {
			// With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the span is not
			// coloured.
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(color)), start, start + coloredPart.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannable);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Calling super first keeps the framework's own dispatch of the result.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions sorts the results and calls onPermissionsGranted or onPermissionsDenied
		// on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Empty by default, so a subclass overrides only the answers it handles.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
	}
}
