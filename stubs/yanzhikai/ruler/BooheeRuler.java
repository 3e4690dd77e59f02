// Stand-in for BooheeRuler: a horizontal ruler the user drags under a fixed middle cursor; it reports the whole scale under the cursor.
package yanzhikai.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import yanzhikai.ruler.Utils.RulerStringUtil;

public class BooheeRuler extends View {

	/** Small scale steps per big one (a big one is numbered). */
	private static final int COUNT = 10;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float interval;
	private int minScale = 464;
	private int maxScale = 2000;
	private float currentScale = (464 + 2000) / 2f;
	private float factor = 0.1f;
	private RulerCallback callback;
	private float lastX;

	public BooheeRuler(Context context, AttributeSet attrs) {
		super(context, attrs);
		interval = 8 * getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		setBackgroundColor(0xFFF6F9F6);
		// the layout's settings (app:minScale, maxScale, currentScale, factor), as the library reads them
		minScale = (int) setting(context, attrs, "minScale", minScale);
		maxScale = (int) setting(context, attrs, "maxScale", maxScale);
		currentScale = setting(context, attrs, "currentScale", (minScale + maxScale) / 2f);
		factor = setting(context, attrs, "factor", factor);
	}

	private static float setting(Context context, AttributeSet attrs, String name, float otherwise) {
		int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
		if (id == 0) {
			return otherwise;
		}
		android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[] {id});
		float value = a.getFloat(0, otherwise);
		a.recycle();
		return value;
	}

	public void setCallback(RulerCallback callback) {
		this.callback = callback;
	}

	/** What one scale step is worth: the value shown is scale x factor. */
	public float getFactor() {
		return factor;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public int getMaxScale() {
		return maxScale;
	}

	public void setMaxScale(int maxScale) {
		this.maxScale = maxScale;
	}

	public int getMinScale() {
		return minScale;
	}

	public void setMinScale(int minScale) {
		this.minScale = minScale;
	}

	public float getCurrentScale() {
		return currentScale;
	}

	/** Moves the ruler so that the nearest whole scale within the range lies under the cursor, and reports it. */
	public void setCurrentScale(float scale) {
		currentScale = Math.round(Math.max(minScale, Math.min(maxScale, scale)));
		invalidate();
		report();
	}

	/** Takes in a new range and factor: the cursor stays on its scale, kept within the range. */
	public void refreshRuler() {
		setCurrentScale(currentScale);
	}

	private void report() {
		if (callback != null) {
			callback.onScaleChanging(Math.round(currentScale));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Laid out: the ruler now shows its scale under the cursor.
		report();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (80 * getResources().getDisplayMetrics().density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getWidth() / 2f;
		float height = getHeight();
		int first = (int) Math.max(minScale, Math.floor(currentScale - middle / interval));
		int last = (int) Math.min(maxScale, Math.ceil(currentScale + middle / interval));
		paint.setColor(0xFFC4C8C4);
		for (int scale = first; scale <= last; scale++) {
			float x = middle + (scale - currentScale) * interval;
			boolean big = scale % COUNT == 0;
			paint.setStrokeWidth(big ? 3 : 2);
			canvas.drawLine(x, 0, x, height * (big ? 0.4f : 0.2f), paint);
			if (big) {
				paint.setColor(0xFF2B2E2B);
				canvas.drawText(RulerStringUtil.resultValueOf(scale, factor), x, height * 0.7f, paint);
				paint.setColor(0xFFC4C8C4);
			}
		}
		paint.setColor(0xFF4BBB74);
		paint.setStrokeWidth(6);
		canvas.drawLine(middle, 0, middle, height * 0.5f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				// A sideways drag belongs to the ruler, not to a scrolling parent.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float moved = (lastX - event.getX()) / interval;
				lastX = event.getX();
				currentScale = Math.max(minScale, Math.min(maxScale, currentScale + moved));
				invalidate();
				report();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lets go on the nearest whole scale.
				setCurrentScale(currentScale);
				break;
		}
		return true;
	}
}
