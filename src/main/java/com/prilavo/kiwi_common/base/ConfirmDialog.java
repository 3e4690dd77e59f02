/*
 * Builds and shows a modal confirm and cancel dialog from one layout. It sets fixed button texts
 * and colours, sizes the window and wires each button to dismiss before it runs the caller's
 * optional action. The caller gets the dialog that is now shown.
 */
package com.prilavo.kiwi_common.base;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilavo.kiwi_common.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * The app's two-button dialog (layout dialog_version_update), as wide as the screen's shorter side
 * less 90dp. Each button closes it after running its action (null for none).
 */
final class ConfirmDialog {

	private ConfirmDialog() {
	}

	static AppCompatDialog show(Context context, String title, String content, final Runnable onConfirm,
			final Runnable onCancel) {
		final AppCompatDialog dialog = new AppCompatDialog(context, R.style.QMUI_Dialog);
		View root = View.inflate(context, R.layout.dialog_version_update, null);
		TextView titleView = root.findViewById(R.id.dialog_title);
		TextView contentView = root.findViewById(R.id.dialog_content);
		TextView cancel = root.findViewById(R.id.dialog_cancel);
		TextView confirm = root.findViewById(R.id.dialog_confirm);
		confirm.setTextColor(context.getResources().getColor(R.color.colorPrimary));
		cancel.setTextColor(context.getResources().getColor(R.color.text_color_gray_more));
		confirm.setText(context.getString(R.string.sure));
		cancel.setText(context.getString(R.string.cancel));
		// A null title hides the title row, while an empty string keeps the row visible but blank.
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		titleView.setText(title);
		contentView.setText(content);
		dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Clears the window decor's default padding so the content fills the width set below.
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		// Uses the shorter screen side less 90dp, so the width is the same in portrait and
		// landscape: on a 1080×1920 px screen at density 3 this is 1080 − 270 = 810 px.
		lp.width = Math.min(QMUIDisplayHelper.getScreenWidth(context), QMUIDisplayHelper.getScreenHeight(context))
				- QMUIDisplayHelper.dp2px(context, 90);
		dialog.getWindow().setAttributes(lp);
		// Touching outside does not close the dialog, but the back key still can, and then neither
		// action runs.
		dialog.setCanceledOnTouchOutside(false);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so the dialog is closed even if the action then throws.
				dialog.dismiss();
				if (onConfirm != null) {
					onConfirm.run();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onCancel != null) {
					onCancel.run();
				}
			}
		});
		dialog.show();
		return dialog;
	}
}
