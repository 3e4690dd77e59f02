/*
 * Draws a time chart of blood-pressure pairs and a second single-value series on a fixed
 * ten-column grid. Callers fill the two point lists, set the value, right-axis and time ranges and
 * the unit labels, then call reDraw. reDraw invalidates the view so that onDraw paints the grid,
 * axis labels and legend first and the points afterwards. The left axis uses the min and max value
 * range, the right axis uses the R range, and both series share the time range on x. Until the
 * value and time bounds move from their -1 starting values, only the grid and its labels appear.
 */
package com.ixnofen.bpbuddy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixnofen.bpbuddy.utils.DateUtils;
import com.ixnofen.bpbuddy.view.po.DoublePointItem;
import com.ixnofen.bpbuddy.view.po.SinglePointItem;

import java.util.ArrayList;
import java.util.List;

public class GraphsView extends View{
	private static final String TAG = "bpbuddy-GraphsView";
	/**
	 * Each entry is drawn as three points: high, low, and a third derived between them.
	 */
	private List<DoublePointItem> doublePointList;
	/**
	 * These entries are scaled against the right-axis range.
	 */
	private List<SinglePointItem> singlePointList;
	private Paint textPaint;
	private Paint mainLinePaint;
	private Paint backLinePaint;
	private Paint hConnectLinePaint;
	private Paint lConnectLinePaint;
	private Paint mConnectLinePaint;
	private Paint sConnectLinePaint;
	private Paint hPointPaint;
	private Paint lPointPaint;
	private Paint mPointPaint;
	private Paint sPointPaint;
	/**
	 * -1 marks an unset bound; drawContent plots nothing while any left-axis or time bound is
	 * still negative.
	 */
	private double maxValue;
	private double minValue;
	private double maxRValue;
	private double minRValue;
	private long maxTime;
	private long minTime;
	private String leftUnitText;
	private String rightUnitText;
	
	public GraphsView(Context context) {
		super(context);
		init();
	}

	public GraphsView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public GraphsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Adding points or setting bounds does not repaint the view by itself; this call schedules
	 * onDraw.
	 */
	public void reDraw() {
		this.invalidate();
	}
	
	public void addDoublePoint(DoublePointItem dpi) {
		doublePointList.add(dpi);
	}
	
	public void addSinglePoint(SinglePointItem spi) {
		singlePointList.add(spi);
	}
	
	public void clearDoublePoint() {
		doublePointList.clear();
	}
	
	public void clearSinglePoint() {
		singlePointList.clear();
	}
	
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}
	
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}
	
	public void setMaxRValue(double maxRValue) {
		this.maxRValue = maxRValue;
	}
	
	public void setMinRValue(double minRValue) {
		this.minRValue = minRValue;
	}
	
	public void setMaxTime(long maxTime) {
		this.maxTime = maxTime;
	}
	
	public void setMinTime(long minTime) {
		this.minTime = minTime;
	}
	
	public void setLeftUnitText(String text) {
		leftUnitText = text;
	}
	
	public void setRightUnitText(String text) {
		rightUnitText = text;
	}

	private void init() {
		initValue();
		initPaint();
	}
	
	private void initValue() {
		maxValue = -1;
		minValue = -1;
		maxRValue = -1;
		minRValue = -1;
		maxTime = -1;
		minTime = -1;
		doublePointList = new ArrayList<DoublePointItem>();
		singlePointList = new ArrayList<SinglePointItem>();
		leftUnitText =  null;
		rightUnitText = null;
	}
	
	private void initPaint() {
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		// Centred alignment makes the x passed to drawText the middle of each label.
		textPaint.setTextSize(16);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		mainLinePaint = new Paint();
		mainLinePaint.setColor(Color.BLACK);
		mainLinePaint.setStyle(Paint.Style.FILL);
		mainLinePaint.setStrokeWidth(2);
		
		backLinePaint = new Paint();
		backLinePaint.setColor(Color.DKGRAY);
		backLinePaint.setStyle(Paint.Style.FILL);
		
		hConnectLinePaint = new Paint();
		hConnectLinePaint.setColor(Color.RED);
		hConnectLinePaint.setStyle(Paint.Style.FILL);
		hConnectLinePaint.setStrokeWidth(2);
		
		lConnectLinePaint = new Paint();
		lConnectLinePaint.setColor(Color.GREEN);
		lConnectLinePaint.setStyle(Paint.Style.FILL);
		lConnectLinePaint.setStrokeWidth(2);
		
		sConnectLinePaint = new Paint();
		sConnectLinePaint.setColor(Color.CYAN);
		sConnectLinePaint.setStyle(Paint.Style.FILL);
		sConnectLinePaint.setStrokeWidth(2);
		
		mConnectLinePaint = new Paint();
		mConnectLinePaint.setColor(Color.BLUE);
		mConnectLinePaint.setStyle(Paint.Style.FILL);
		mConnectLinePaint.setStrokeWidth(2);
		
		hPointPaint = new Paint();
		hPointPaint.setColor(Color.RED);
		hPointPaint.setStyle(Paint.Style.FILL);
		
		lPointPaint = new Paint();
		lPointPaint.setColor(Color.GREEN);
		lPointPaint.setStyle(Paint.Style.FILL);
		
		sPointPaint = new Paint();
		sPointPaint.setColor(Color.CYAN);
		sPointPaint.setStyle(Paint.Style.FILL);
		
		mPointPaint = new Paint();
		mPointPaint.setColor(Color.BLUE);
		mPointPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
		drawContent(canvas);
	}
	
	/**
	 * The width is split into ten columns, with the left axis at column 1 and the right axis at
	 * column 9. The plot takes five sixths of the height, leaving the bottom sixth for dates and
	 * legend. For a 1000x600 view the axes sit at x 100 and 900 and the bottom axis at y 500.
	 */
	private void drawBackground(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		float columnItemLength = width / 10.0f;
		float canvasHeight = height - height / 6.0f;
		float rightX = width - columnItemLength;
		float canvasY = 0;
		
		// left axis, bottom axis and right axis
		float startX = columnItemLength;
		float startY = canvasY;
		float stopX = columnItemLength;
		float stopY = canvasHeight;
		canvas.drawLine(startX, startY, stopX, stopY, mainLinePaint);
		startX = columnItemLength;
		startY = canvasHeight;
		stopX = rightX;
		stopY = canvasHeight;
		canvas.drawLine(startX, startY, stopX, stopY, mainLinePaint);
		startX = rightX;
		startY = canvasY;
		stopX = rightX;
		stopY = canvasHeight;
		canvas.drawLine(startX, startY, stopX, stopY, mainLinePaint);
		
		// Seven vertical grid lines at columns 2 through 8, between the two axes.
		for (int i=0;i<7;i++) {
			float locationX = columnItemLength * (i+2);
			canvas.drawLine(locationX, canvasY, locationX, canvasHeight, backLinePaint);
		}
		// Nine horizontal lines at tenths of the plot height; for a plot height of 500 they fall
		// at y 450, 400, down to 50.
		for (int i=1;i<=9;i++) {
			float locationY = canvasHeight - canvasHeight / 10.0f * i;
			canvas.drawLine(columnItemLength, locationY, rightX, locationY, backLinePaint);
		}
		drawBackgroundText(canvas);
	}
	
	private void drawBackgroundText(Canvas canvas) {
		// Four dates at the odd eighths of the time span, 1/8, 3/8, 5/8 and 7/8, which land on the
		// vertical grid lines at columns 2, 4, 6 and 8; for width 1000 that is x 200, 400, 600 and
		// 800.
		long timeDiff = (maxTime - minTime) / 8;
		int columnItemLength = this.getWidth()/10;
		// Rows are a twelfth of the height, so ten rows end at five sixths of it, the same y as
		// the bottom axis in drawBackground; for height 600 the row is 50 and the origin is 500,
		// which keeps the labels on the grid lines.
		int rowItemLegnth = this.getHeight()/12;
		int originY = rowItemLegnth * 10;
		for (int i=0;i<4;i++) {
			String dateText = DateUtils.getStringWithStyle("MM-dd", minTime + timeDiff * (i*2+1));
			int x = columnItemLength + columnItemLength * (i*2+1);
			canvas.drawText(dateText, x, originY + rowItemLegnth/2, textPaint);
		}
		double valueDiff = (maxValue - minValue) / 10;
		double rValueDiff = (maxRValue - minRValue) / 10;
		// Ten labels per side, rising from the minimum in tenths of the range. For values 40 to
		// 240 the left side reads 40, 60, up to 220 at y 500 down to 50, so the top bound itself
		// is never printed.
		for (int i=0;i<10;i++) {
			int x = columnItemLength/2;
			int y = originY - rowItemLegnth * i;
			String valueText = String.format("%.0f", minValue + valueDiff * i);
			canvas.drawText(valueText, x, y, textPaint);
			valueText = String.format("%.0f", minRValue + rValueDiff * i);
			canvas.drawText(valueText, getWidth() - x, y, textPaint);
		}
		// Each unit text sits in the top quarter row above its side's value labels and is skipped
		// while unset.
		if (leftUnitText != null) {
			canvas.drawText(leftUnitText, columnItemLength/2, rowItemLegnth/4, textPaint);
		}
		if (rightUnitText != null) {
			canvas.drawText(rightUnitText, columnItemLength*9 + columnItemLength/2, rowItemLegnth/4, textPaint);
		}
		
		// Legend: four 8-pixel squares at one, two, three and four fifths of the width, one row
		// above the bottom, each in the colour of a plotted series, with its label 20 pixels
		// lower.
		int offset = getWidth() / 5;
		int rectWidth = 4;
		int rectHeight = 4;
		Rect rect = new Rect(offset-rectWidth, getHeight()-rowItemLegnth-rectHeight,
				offset + rectWidth, getHeight()-rowItemLegnth+rectHeight);
		canvas.drawRect(rect, hPointPaint);
		canvas.drawText("SBP", offset, getHeight()-rowItemLegnth+20, textPaint);
		
		offset = getWidth() / 5 * 2;
		rect = new Rect(offset-rectWidth, getHeight()-rowItemLegnth-rectHeight,
				offset + rectWidth, getHeight()-rowItemLegnth +rectHeight);
		canvas.drawRect(rect, lPointPaint);
		canvas.drawText("DBP", offset, getHeight()-rowItemLegnth+20, textPaint);
		
		offset = getWidth() / 5 * 3;
		rect = new Rect(offset-rectWidth, getHeight()-rowItemLegnth-rectHeight,
				offset + rectWidth, getHeight()-rowItemLegnth +rectHeight);
		canvas.drawRect(rect, mPointPaint);
		canvas.drawText("MAP", offset, getHeight()-rowItemLegnth+20, textPaint);
		
		offset = getWidth() / 5 * 4;
		rect = new Rect(offset-rectWidth, getHeight()-rowItemLegnth-rectHeight,
				offset + rectWidth, getHeight()-rowItemLegnth +rectHeight);
		canvas.drawRect(rect, sPointPaint);
		canvas.drawText("PUL", offset, getHeight()-rowItemLegnth+20, textPaint);
	}
	
	
	private void drawContent(Canvas canvas) {
		if (maxValue < 0 || minValue < 0 || maxTime < 0 || minTime < 0) return;
		int width = this.getWidth();
		int height = this.getHeight();
		// height/6 and width/5 make the plot span the same area as drawBackground: x covers eight
		// columns and y covers five sixths of the height.
		int rowWidth = height/6;
		int colWidth = width/5;
		int canvasHeight = height - rowWidth;
		int canvasWidth = width - colWidth;
		double valueDiff = maxValue - minValue;
		long timeDiff = maxTime - minTime;
		int lastHX = -1, lastHY = -1, lastLX = -1, lastLY = -1, lastMX = -1, lastMY = -1;

		for (DoublePointItem dpi : doublePointList) {
			// maxTime maps to the right axis at nine tenths of the width and minTime to one tenth.
			// With width 1000 and a point halfway through the range, 900 - 0.5 * 800 gives x 500.
			int locationX = width - width/10 - new Double((maxTime - dpi.getTime())*1.0/timeDiff * canvasWidth).intValue();
			// maxValue maps to y 0 and minValue to the bottom axis. With values 40 to 240 and a
			// plot height of 500, a reading of 140 gives (240 - 140) / 200 * 500 = y 250.
			int locationHY = new Double((maxValue - dpi.getHValue())/valueDiff * canvasHeight).intValue();
			int locationLY = new Double((maxValue - dpi.getLValue())/valueDiff * canvasHeight).intValue();
			// mean arterial pressure: diastolic plus a third of the pulse pressure
			int locationMY = locationLY + (locationHY-locationLY)/3;
			// Because of the -1 starting coordinates, the first entry gets only its dots. Each
			// later entry is joined to the one before it in list order, not in time order.
			if (lastHX >= 0 || lastHY >= 0 || lastLX >= 0 || lastLY >= 0) {
				int startHX = lastHX;
				int startHY = lastHY;
				int stopHX = locationX;
				int stopHY = locationHY ;
				canvas.drawLine(startHX , startHY, stopHX, stopHY, hConnectLinePaint);
				
				int startLX = lastLX;
				int startLY = lastLY;
				int stopLX = locationX;
				int stopLY = locationLY ;
				canvas.drawLine(startLX , startLY, stopLX, stopLY, lConnectLinePaint);
				
				int startMX = lastMX;
				int startMY = lastMY;
				int stopMX = locationX;
				int stopMY = locationMY ;
				canvas.drawLine(startMX , startMY, stopMX, stopMY, mConnectLinePaint);
			}
			// Dots are drawn after the connecting lines so that they sit on top of them.
			drawRound(canvas, locationX, locationHY, 4, hPointPaint);
			drawRound(canvas, locationX, locationLY, 4, lPointPaint);
			drawRound(canvas, locationX, locationMY, 4, mPointPaint);
			lastHX = locationX;
			lastHY = locationHY;
			lastLX = locationX;
			lastLY = locationLY;
			lastMX = locationX;
			lastMY = locationMY;
		}

		double rValueDiff = maxRValue - minRValue;
		int lastSX = -1, lastSY = -1;
		for (SinglePointItem spi : singlePointList) {
			int locationX = width - width/10 - new Double((maxTime - spi.getTime())*1.0/timeDiff * canvasWidth).intValue();
			// Same mapping as the left-axis values but against the right-axis range, so these
			// points follow the labels on the right.
			int locationY = new Double((maxRValue - spi.getValue())/rValueDiff * canvasHeight).intValue();
			if (lastSX >= 0 || lastSY >= 0) {
				int startSX = lastSX;
				int startSY = lastSY;
				int stopSX = locationX;
				int stopSY = locationY ;
				canvas.drawLine(startSX , startSY, stopSX, stopSY, sConnectLinePaint);
			}
			drawRound(canvas, locationX, locationY, 4, sPointPaint);
			lastSX = locationX;
			lastSY = locationY;
		}
	}
	
	/**
	 * Fills a circle of the given radius as the oval inscribed in the square around x and y.
	 */
	private void drawRound(Canvas canvas, int x, int y, int radius, Paint p) {
		Rect rect = new Rect(x-radius, y-radius, x+radius, y+radius);
		RectF rectF = new RectF(rect);
		canvas.drawOval(rectF, p);
	}
}
