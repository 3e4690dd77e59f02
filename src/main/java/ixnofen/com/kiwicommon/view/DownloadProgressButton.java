package ixnofen.com.kiwicommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button on a rounded background of its own colour. In the normal state it shows its text on the
 * filled background; while downloading it shows the progress in percent and fills only that share of
 * the background, left to right, inside the optional border.
 */
public class DownloadProgressButton extends Button {

	public static final int STATE_NORMAL = 1;
	public static final int STATE_DOWNLOADING = 4;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF shape = new RectF();
	private int state = STATE_NORMAL;
	private float progress;
	private float buttonRadius;
	private boolean showBorder;
	private int backgroundColor = Color.LTGRAY;

	public DownloadProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// onDraw paints the background itself.
		setBackground(null);
	}

	public void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
		invalidate();
	}

	public void setState(int state) {
		this.state = state;
		invalidate();
	}

	public void setButtonRadius(float buttonRadius) {
		this.buttonRadius = buttonRadius;
		invalidate();
	}

	/** Shows text followed by the progress (0 to 100) in percent, and switches to the downloading state. */
	public void setProgressText(String text, float progress) {
		this.progress = Math.max(0, Math.min(progress, 100));
		state = STATE_DOWNLOADING;
		setText(text + (int) this.progress + "%");
	}

	/** Shows text as a plain label and returns to the normal state. */
	public void setCurrentText(String text) {
		state = STATE_NORMAL;
		setText(text);
	}

	/** Also gives the text a colour that reads on it (a download keeps the text colour it was given). */
	public void setmBackgroundColor(Context context, String color) {
		backgroundColor = Color.parseColor(color);
		if (state != STATE_DOWNLOADING) {
			setTextColor(Color.red(backgroundColor) + Color.green(backgroundColor) + Color.blue(backgroundColor) < 384
					? Color.WHITE : 0xFF212121);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		shape.set(1, 1, getWidth() - 1, getHeight() - 1);
		paint.setColor(backgroundColor);
		if (showBorder) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			canvas.drawRoundRect(shape, buttonRadius, buttonRadius, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.save();
		if (state == STATE_DOWNLOADING) {
			canvas.clipRect(0, 0, getWidth() * progress / 100, getHeight());
		}
		canvas.drawRoundRect(shape, buttonRadius, buttonRadius, paint);
		canvas.restore();
		super.onDraw(canvas);
	}
}
