// Stand-in for MPAndroidChart's pie chart (v3.0.x): draws its data's slices in their colours, the hole, the values and labels, and the centre text.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Unlike the library, this pie draws no legend, no description and no gaps between slices; those
 * settings are kept, but onDraw never reads them.
 */
public class PieChart extends View {

	private final Description description = new Description();
	private final Legend legend = new Legend();
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float density;
	private PieData data;
	private boolean usePercentValues;
	private CharSequence centerText = "";
	private boolean drawCenterText = true;
	private boolean drawEntryLabels = true;
	private boolean drawHole = true;
	private int holeColor = Color.WHITE;
	private float holeRadius = 50f;
	private int transparentCircleColor = Color.WHITE;
	private int transparentCircleAlpha = 100;
	private float transparentCircleRadius = 55f;
	private float rotationAngle = 270f;
	private boolean rotationEnabled = true;
	private boolean highlightPerTapEnabled = true;
	private float dragDecelerationFrictionCoef = 0.9f;
	private final float[] extraOffsets = new float[4];
	private int animationMillis;
	private TimeInterpolator animationEasing;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public PieData getData() {
		return data;
	}

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	public Description getDescription() {
		return description;
	}

	public Legend getLegend() {
		return legend;
	}

	/** Writes each value as its share of the whole, in percent. */
	public void setUsePercentValues(boolean usePercentValues) {
		this.usePercentValues = usePercentValues;
		invalidate();
	}

	public void setCenterText(CharSequence text) {
		centerText = text == null ? "" : text;
		invalidate();
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
		invalidate();
	}

	public void setDrawEntryLabels(boolean enabled) {
		drawEntryLabels = enabled;
		invalidate();
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
		invalidate();
	}

	public void setHoleColor(int color) {
		holeColor = color;
		invalidate();
	}

	/** In percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
		invalidate();
	}

	public void setTransparentCircleColor(int color) {
		transparentCircleColor = color;
		invalidate();
	}

	public void setTransparentCircleAlpha(int alpha) {
		transparentCircleAlpha = alpha;
		invalidate();
	}

	/** In percent of the pie's radius; drawn around the hole when wider than it. */
	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
		invalidate();
	}

	/** Where the first slice starts, in degrees clockwise from three o'clock. */
	public void setRotationAngle(float angle) {
		rotationAngle = angle;
		invalidate();
	}

	/** Room left around the pie, in dp. */
	public void setExtraOffsets(float left, float top, float right, float bottom) {
		extraOffsets[0] = left;
		extraOffsets[1] = top;
		extraOffsets[2] = right;
		extraOffsets[3] = bottom;
		invalidate();
	}

	// Touch handling (turning the pie, marking a slice) is not part of this stand-in: these are kept as set.

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
		highlightPerTapEnabled = enabled;
	}

	public void setDragDecelerationFrictionCoef(float coef) {
		dragDecelerationFrictionCoef = coef;
	}

	/** Marks the slices given; this pie marks none, so it is only drawn again. */
	public void highlightValues(Highlight[] highlights) {
		invalidate();
	}

	/** The grow-in animation is kept as set: the pie is drawn whole at once. */
	public void animateY(int durationMillis, TimeInterpolator easing) {
		animationMillis = durationMillis;
		animationEasing = easing;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float sum = 0;
		List<PieEntry> entries = data == null ? null : data.getDataSet().getValues();
		if (entries != null) {
			for (PieEntry entry : entries) {
				sum += Math.max(0, entry.getValue());
			}
		}
		if (sum <= 0) {
			textPaint.setColor(0xFF555555);
			textPaint.setTextSize(12 * density);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
			return;
		}
		PieDataSet dataSet = data.getDataSet();
		boolean valuesOutside = dataSet.isDrawValuesEnabled() && dataSet.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
		float left = getPaddingLeft() + extraOffsets[0] * density;
		float top = getPaddingTop() + extraOffsets[1] * density;
		float right = getWidth() - getPaddingRight() - extraOffsets[2] * density;
		float bottom = getHeight() - getPaddingBottom() - extraOffsets[3] * density;
		// With values outside, the radius shrinks to three quarters so that text at 1.15 times the
		// radius fits; the library instead draws lines out to such values, which this pie leaves
		// out.
		float radius = Math.max(0, Math.min(right - left, bottom - top) / 2 * (valuesOutside ? 0.75f : 1f));
		float cx = (left + right) / 2;
		float cy = (top + bottom) / 2;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		List<Integer> colors = dataSet.getColors();
		float angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			float sweep = 360f * Math.max(0, entries.get(i).getValue()) / sum;
			fillPaint.setColor(colors == null || colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
			canvas.drawArc(oval, angle, sweep, true, fillPaint);
			angle += sweep;
		}
		if (drawHole) {
			if (transparentCircleRadius > holeRadius) {
				fillPaint.setColor(transparentCircleColor);
				fillPaint.setAlpha(transparentCircleAlpha);
				canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100, fillPaint);
			}
			fillPaint.setColor(holeColor);
			canvas.drawCircle(cx, cy, radius * holeRadius / 100, fillPaint);
		}
		float inner = drawHole ? radius * (1 + holeRadius / 100) / 2 : radius * 0.6f;
		angle = rotationAngle;
		for (PieEntry entry : entries) {
			float sweep = 360f * Math.max(0, entry.getValue()) / sum;
			double middle = Math.toRadians(angle + sweep / 2);
			angle += sweep;
			if (sweep <= 0) {
				continue;
			}
			if (dataSet.isDrawValuesEnabled()) {
				float value = usePercentValues ? entry.getValue() / sum * 100 : entry.getValue();
				String text = data.getValueFormatter() == null ? String.valueOf(value) : data.getValueFormatter().getFormattedValue(value);
				float at = valuesOutside ? radius * 1.15f : inner;
				textPaint.setColor(data.getValueTextColor());
				textPaint.setTextSize(data.getValueTextSize() * density);
				canvas.drawText(text, cx + at * (float) Math.cos(middle), cy + at * (float) Math.sin(middle), textPaint);
			}
			if (drawEntryLabels && entry.getLabel() != null) {
				textPaint.setColor(Color.WHITE);
				textPaint.setTextSize(10 * density);
				canvas.drawText(entry.getLabel(), cx + inner * (float) Math.cos(middle),
						cy + inner * (float) Math.sin(middle) - textPaint.ascent(), textPaint);
			}
		}
		if (drawCenterText && centerText.length() > 0) {
			textPaint.setColor(Color.BLACK);
			textPaint.setTextSize(12 * density);
			canvas.drawText(centerText.toString(), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}
}
