// Stand-in for the BadgeView library: a red circle with a number drawn over the top right corner of the view it is bound to.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class QBadgeView extends View {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int number;

	public QBadgeView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		circlePaint.setColor(0xFFE84E40);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(10 * density);
	}

	/** Puts the target in a frame of its own size, with this badge lying over it. */
	public QBadgeView bindTarget(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		if (!(parent instanceof Frame)) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			Frame frame = new Frame(getContext());
			if (parent instanceof RelativeLayout) {
				// Siblings may be placed relative to the target's id.
				frame.setId(target.getId());
			}
			frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
			parent.addView(frame, index, params);
			parent = frame;
		}
		parent.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return this;
	}

	/** Shows the number (over 99 as "99+"); 0 hides the badge, a negative number shows a plain dot. */
	public QBadgeView setBadgeNumber(int number) {
		this.number = number;
		invalidate();
		return this;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (number == 0) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float radius = number < 0 ? 4 * density : 8 * density;
		float x = getWidth() - radius - density;
		float y = radius + density;
		canvas.drawCircle(x, y, radius, circlePaint);
		if (number > 0) {
			String text = number > 99 ? "99+" : String.valueOf(number);
			canvas.drawText(text, x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}

	private static class Frame extends FrameLayout {

		Frame(Context context) {
			super(context);
		}
	}
}
