// Stand-in for QMUI's top bar: a title in the middle, image buttons at the left and right ends, a divider line along the bottom.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class QMUITopBar extends RelativeLayout {

	private final LinearLayout leftButtons;
	private final LinearLayout rightButtons;
	private final Paint dividerPaint = new Paint();
	private final int buttonSize;
	private TextView title;
	private boolean dividerEnabled = true;

	public QMUITopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		buttonSize = (int) (48 * density);
		setMinimumHeight((int) (56 * density));
		setWillNotDraw(false);
		dividerPaint.setColor(0xFFDEE0E2);
		leftButtons = new LinearLayout(context);
		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftParams.addRule(ALIGN_PARENT_START);
		leftParams.addRule(CENTER_VERTICAL);
		addView(leftButtons, leftParams);
		rightButtons = new LinearLayout(context);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightParams.addRule(ALIGN_PARENT_END);
		rightParams.addRule(CENTER_VERTICAL);
		addView(rightButtons, rightParams);
	}

	public void setBackgroundDividerEnabled(boolean enabled) {
		dividerEnabled = enabled;
		invalidate();
	}

	/** Shows the title in the middle of the bar and returns its text view. */
	public TextView setTitle(String text) {
		if (title == null) {
			title = new TextView(getContext());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			title.setTextColor(0xFF333333);
			title.setSingleLine(true);
			title.setEllipsize(TextUtils.TruncateAt.END);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_IN_PARENT);
			addView(title, params);
		}
		title.setText(text);
		return title;
	}

	/** Adds a back arrow at the left end; the caller says what a tap on it does. */
	public QMUIAlphaImageButton addLeftBackImageButton() {
		QMUIAlphaImageButton button = imageButton(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
		leftButtons.addView(button, new LinearLayout.LayoutParams(buttonSize, buttonSize));
		return button;
	}

	/** Adds a button with the picture and id given; the first one added sits at the right end, later ones to its left. */
	public QMUIAlphaImageButton addRightImageButton(int drawableRes, int id) {
		QMUIAlphaImageButton button = imageButton(drawableRes);
		button.setId(id);
		rightButtons.addView(button, 0, new LinearLayout.LayoutParams(buttonSize, buttonSize));
		return button;
	}

	private QMUIAlphaImageButton imageButton(int drawableRes) {
		QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext());
		button.setImageDrawable(AppCompatResources.getDrawable(getContext(), drawableRes));
		button.setScaleType(ImageView.ScaleType.CENTER);
		button.setBackgroundColor(Color.TRANSPARENT);
		return button;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dividerEnabled) {
			canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), dividerPaint);
		}
	}
}
