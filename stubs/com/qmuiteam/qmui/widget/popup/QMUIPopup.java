// Stand-in for QMUI's popup: a PopupWindow with a white rounded box shown under (or over) its anchor.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class QMUIPopup extends PopupWindow {

    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;

    private final Context context;
    private int preferredDirection;

    public QMUIPopup(Context context, int direction) {
        super(context);
        this.context = context;
        this.preferredDirection = direction;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @Override
    public void setContentView(View view) {
        // The content sits in a plain white rounded box with a grey border and no arrow, while
        // QMUI's popup draws an arrow pointing at the anchor.
        FrameLayout box = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setStroke(1, 0xFFCCCCCC);
        background.setCornerRadius(12);
        box.setBackground(background);
        box.addView(view);
        super.setContentView(box);
    }

    public void setAnimStyle(int animStyle) {
        setAnimationStyle(animStyle == 0 ? -1 : android.R.style.Animation_Dialog);
    }

    public void setPreferredDirection(int direction) {
        preferredDirection = direction;
    }

    /** Shows the popup next to the anchor: above it for DIRECTION_TOP, below it otherwise. */
    public void show(View root, View anchor) {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = getContentView().getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int y = preferredDirection == DIRECTION_TOP ? location[1] - height : location[1] + anchor.getHeight();
        showAtLocation(root, android.view.Gravity.TOP | android.view.Gravity.START, location[0], Math.max(0, y));
    }
}
