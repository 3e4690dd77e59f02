// Stand-in for AChartEngine: chart views that draw, with a Canvas, the series and settings they are given.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ChartFactory {

	private static final int LINE = 0;
	private static final int BAR = 1;
	private static final int SCATTER = 2;

	/**
	 * Each factory here returns a plain View that draws itself in onDraw, not AChartEngine's
	 * GraphicalView, so that class's methods such as repaint are not there.
	 */
	public static View getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
		return new PieView(context, series, renderer);
	}

	public static View getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		// A null format throws in SimpleDateFormat here, while AChartEngine's time chart picks a
		// date format from the shown range when none is given.
		return new XYView(context, dataset, renderer, LINE, new SimpleDateFormat(format, Locale.getDefault()));
	}

	public static View getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		// The bar type is ignored and the bars of several series overlap, while AChartEngine's
		// DEFAULT type sets them side by side.
		return new XYView(context, dataset, renderer, BAR, null);
	}

	public static View getScatterChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new XYView(context, dataset, renderer, SCATTER, null);
	}

	/** Draws the chart title centred at the top and returns the height it takes. */
	private static float drawTitle(Canvas canvas, Paint paint, DefaultRenderer renderer, int width) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(renderer.getChartTitleTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.getChartTitle(), width / 2f, renderer.getChartTitleTextSize(), paint);
		return renderer.getChartTitleTextSize() * 1.5f;
	}

	private static class PieView extends View {

		private final CategorySeries series;
		private final DefaultRenderer renderer;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		PieView(Context context, CategorySeries series, DefaultRenderer renderer) {
			super(context);
			this.series = series;
			this.renderer = renderer;
		}

		/**
		 * No legend is drawn, though AChartEngine's renderer shows one by default.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			float top = drawTitle(canvas, paint, renderer, getWidth());
			double total = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				total += series.getValue(i);
			}
			if (total <= 0) {
				return;
			}
			// A quarter of the width is left on each side for the slice labels.
			float radius = Math.min(getWidth() / 4f, (getHeight() - top) / 2f - renderer.getLabelsTextSize());
			float cx = getWidth() / 2f;
			float cy = top + (getHeight() - top) / 2f;
			RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
			paint.setTextSize(renderer.getLabelsTextSize());
			float start = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float sweep = (float) (series.getValue(i) / total * 360);
				paint.setColor(renderer.getSeriesRendererAt(i).getColor());
				canvas.drawArc(oval, start, sweep, true, paint);
				double middle = Math.toRadians(start + sweep / 2);
				float x = cx + (float) Math.cos(middle) * (radius + 8);
				float y = cy + (float) Math.sin(middle) * (radius + 8) + renderer.getLabelsTextSize() / 2;
				paint.setColor(renderer.getLabelsColor());
				paint.setTextAlign(x < cx ? Paint.Align.RIGHT : Paint.Align.LEFT);
				canvas.drawText(series.getCategory(i), x, y, paint);
				start += sweep;
			}
		}
	}

	/** A time (line), bar or scatter chart. */
	private static class XYView extends View {

		private final XYMultipleSeriesDataset dataset;
		private final XYMultipleSeriesRenderer renderer;
		private final int kind;
		private final SimpleDateFormat timeFormat;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float left, top, right, bottom;
		private double minX, maxX, minY, maxY;

		XYView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, int kind,
				SimpleDateFormat timeFormat) {
			super(context);
			this.dataset = dataset;
			this.renderer = renderer;
			this.kind = kind;
			this.timeFormat = timeFormat;
		}

		/**
		 * As with the pie, no legend is drawn here.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			int[] margins = renderer.getMargins();
			top = drawTitle(canvas, paint, renderer, getWidth()) + margins[0];
			left = margins[1];
			bottom = getHeight() - margins[2];
			right = getWidth() - margins[3];
			findRange();
			drawAxes(canvas);
			canvas.save();
			canvas.clipRect(left, top, right, bottom);
			for (int s = 0; s < dataset.getSeriesCount(); s++) {
				drawSeries(canvas, dataset.getSeriesAt(s), renderer.getSeriesRendererAt(s));
			}
			canvas.restore();
		}

		/** The renderer's axis range where it is set, else the data's. */
		private void findRange() {
			double[] data = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
			for (int s = 0; s < dataset.getSeriesCount(); s++) {
				XYSeries series = dataset.getSeriesAt(s);
				for (int i = 0; i < series.getItemCount(); i++) {
					data[0] = Math.min(data[0], series.getX(i));
					data[1] = Math.max(data[1], series.getX(i));
					data[2] = Math.min(data[2], series.getY(i));
					data[3] = Math.max(data[3], series.getY(i));
				}
			}
			if (data[0] > data[1]) {
				data = new double[] {0, 1, 0, 1};
			}
			minX = Double.isNaN(renderer.getXAxisMin()) ? data[0] : renderer.getXAxisMin();
			maxX = Double.isNaN(renderer.getXAxisMax()) ? data[1] : renderer.getXAxisMax();
			minY = Double.isNaN(renderer.getYAxisMin()) ? data[2] : renderer.getYAxisMin();
			maxY = Double.isNaN(renderer.getYAxisMax()) ? data[3] : renderer.getYAxisMax();
			if (maxX == minX) {
				maxX = minX + 1;
			}
			if (maxY == minY) {
				maxY = minY + 1;
			}
		}

		private float px(double x) {
			return left + (float) ((x - minX) / (maxX - minX)) * (right - left);
		}

		private float py(double y) {
			return bottom - (float) ((y - minY) / (maxY - minY)) * (bottom - top);
		}

		private String label(double value, boolean isX) {
			if (isX && timeFormat != null) {
				return timeFormat.format(new Date((long) value));
			}
			return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
		}

		private void drawAxes(Canvas canvas) {
			float textSize = renderer.getLabelsTextSize();
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1);
			paint.setTextSize(textSize);
			for (int i = 0; renderer.getXLabels() > 0 && i <= renderer.getXLabels(); i++) {
				double x = minX + i * (maxX - minX) / renderer.getXLabels();
				drawXLabel(canvas, x, label(x, true));
			}
			for (Map.Entry<Double, String> entry : renderer.getXTextLabels().entrySet()) {
				drawXLabel(canvas, entry.getKey(), entry.getValue());
			}
			for (int i = 0; renderer.getYLabels() > 0 && i <= renderer.getYLabels(); i++) {
				double y = minY + i * (maxY - minY) / renderer.getYLabels();
				drawYLabel(canvas, y, label(y, false));
			}
			for (Map.Entry<Double, String> entry : renderer.getYTextLabels().entrySet()) {
				drawYLabel(canvas, entry.getKey(), entry.getValue());
			}
			paint.setColor(renderer.getAxesColor());
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
			paint.setColor(renderer.getLabelsColor());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(renderer.getXTitle(), (left + right) / 2, getHeight() - 2, paint);
			canvas.save();
			canvas.rotate(-90, textSize, (top + bottom) / 2);
			canvas.drawText(renderer.getYTitle(), textSize, (top + bottom) / 2, paint);
			canvas.restore();
		}

		private void drawXLabel(Canvas canvas, double x, String text) {
			if (x < Math.min(minX, maxX) || x > Math.max(minX, maxX)) {
				return;
			}
			paint.setColor(renderer.getLabelsColor());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, px(x), bottom + paint.getTextSize() + 2, paint);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getAxesColor());
				paint.setAlpha(60);
				canvas.drawLine(px(x), top, px(x), bottom, paint);
			}
		}

		private void drawYLabel(Canvas canvas, double y, String text) {
			if (y < Math.min(minY, maxY) || y > Math.max(minY, maxY)) {
				return;
			}
			paint.setColor(renderer.getLabelsColor());
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(text, left - 2, py(y) + paint.getTextSize() / 3, paint);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getAxesColor());
				paint.setAlpha(60);
				canvas.drawLine(left, py(y), right, py(y), paint);
			}
		}

		private void drawSeries(Canvas canvas, XYSeries series, SimpleSeriesRenderer seriesRenderer) {
			paint.setStrokeWidth(2);
			if (kind == BAR) {
				// Bars stand on 0 (or on the axis when 0 is below it); those of several series overlap.
				float half = (right - left) / (float) Math.abs(maxX - minX) / (float) (1 + renderer.getBarSpacing()) / 2;
				float base = py(Math.max(minY, 0));
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(seriesRenderer.getColor());
				for (int i = 0; i < series.getItemCount(); i++) {
					float x = px(series.getX(i));
					float y = py(series.getY(i));
					canvas.drawRect(x - half, Math.min(y, base), x + half, Math.max(y, base), paint);
				}
				return;
			}
			XYSeriesRenderer xyRenderer = seriesRenderer instanceof XYSeriesRenderer
					? (XYSeriesRenderer) seriesRenderer : new XYSeriesRenderer();
			if (kind == LINE && series.getItemCount() > 0) {
				Path line = new Path();
				line.moveTo(px(series.getX(0)), py(series.getY(0)));
				for (int i = 1; i < series.getItemCount(); i++) {
					line.lineTo(px(series.getX(i)), py(series.getY(i)));
				}
				if (xyRenderer.isFillBelowLine()) {
					Path area = new Path(line);
					area.lineTo(px(series.getX(series.getItemCount() - 1)), bottom);
					area.lineTo(px(series.getX(0)), bottom);
					area.close();
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(xyRenderer.getFillBelowLineColor());
					canvas.drawPath(area, paint);
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(seriesRenderer.getColor());
				canvas.drawPath(line, paint);
			}
			// Points are drawn for every line and scatter series, as circles unless the style is
			// TRIANGLE, while AChartEngine's line chart draws none for the default POINT style and
			// has more shapes.
			paint.setStyle(xyRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(seriesRenderer.getColor());
			float size = renderer.getPointSize();
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = px(series.getX(i));
				float y = py(series.getY(i));
				if (xyRenderer.getPointStyle() == PointStyle.TRIANGLE) {
					Path triangle = new Path();
					triangle.moveTo(x, y - size);
					triangle.lineTo(x + size, y + size);
					triangle.lineTo(x - size, y + size);
					triangle.close();
					canvas.drawPath(triangle, paint);
				} else {
					canvas.drawCircle(x, y, size, paint);
				}
			}
		}
	}
}
