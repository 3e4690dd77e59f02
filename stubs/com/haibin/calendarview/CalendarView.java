// Stand-in for the calendar library's month view: a month grid where a tap picks a day and a sideways swipe turns the month; marked days get a dot in their colour.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The library's view pages between months on a pager that slides with the finger; this stub draws
 * one month and turns it only when a swipe ends.
 */
public class CalendarView extends View {

	public interface OnDateSelectedListener {

		void onDateSelected(Calendar calendar, boolean isClick);
	}

	public interface OnYearChangeListener {

		void onYearChange(int year);
	}

	private static final int SELECTED_COLOR = 0xFF1E88E5;
	private static final int TODAY_COLOR = 0xFFE53935;

	private final GregorianCalendar today = new GregorianCalendar();
	private final List<Calendar> schemes = new ArrayList<Calendar>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final float weekBarHeight;
	private final float rowHeight;
	private OnDateSelectedListener dateSelectedListener;
	private OnYearChangeListener yearChangeListener;
	private int shownYear;
	private int shownMonth;
	private int selectedDay;
	private float downX;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		weekBarHeight = 32 * density;
		rowHeight = 44 * density;
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
		shownYear = getCurYear();
		shownMonth = getCurMonth();
		selectedDay = getCurDay();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		dateSelectedListener = listener;
	}

	public void setOnYearChangeListener(OnYearChangeListener listener) {
		yearChangeListener = listener;
	}

	/** Today's year. */
	public int getCurYear() {
		return today.get(GregorianCalendar.YEAR);
	}

	/** Today's month, 1-12. */
	public int getCurMonth() {
		return today.get(GregorianCalendar.MONTH) + 1;
	}

	public int getCurDay() {
		return today.get(GregorianCalendar.DAY_OF_MONTH);
	}

	/** Shows the month shown now in the year given. */
	public void scrollToYear(int year) {
		if (year != shownYear) {
			turnTo(year, shownMonth);
		}
	}

	/** Shows that day's month with the day picked; a day that does not exist is ignored. */
	public void scrollToCalendar(int year, int month, int day) {
		if (month >= 1 && month <= 12 && day >= 1 && day <= daysIn(year, month)) {
			show(year, month, day, false);
		}
	}

	/** The days to mark, each with its scheme colour; replaces the marks given before. */
	public void setSchemeDate(List<Calendar> dates) {
		schemes.clear();
		if (dates != null) {
			schemes.addAll(dates);
		}
		invalidate();
	}

	/** Turning to a month picks today when it lies in that month, else the first. */
	private void turnTo(int year, int month) {
		boolean current = year == getCurYear() && month == getCurMonth();
		show(year, month, current ? getCurDay() : 1, false);
	}

	private void show(int year, int month, int day, boolean isClick) {
		boolean yearChanged = year != shownYear;
		shownYear = year;
		shownMonth = month;
		selectedDay = day;
		invalidate();
		if (yearChanged && yearChangeListener != null) {
			yearChangeListener.onYearChange(year);
		}
		if (dateSelectedListener != null) {
			Calendar picked = new Calendar();
			picked.setYear(year);
			picked.setMonth(month);
			picked.setDay(day);
			dateSelectedListener.onDateSelected(picked, isClick);
		}
	}

	private static int daysIn(int year, int month) {
		return new GregorianCalendar(year, month - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
	}

	/** Empty cells before the first of the shown month (weeks start on Sunday). */
	private int firstColumn() {
		return new GregorianCalendar(shownYear, shownMonth - 1, 1).get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? (int) (7 * 48 * density) : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize((int) (weekBarHeight + 6 * rowHeight), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 7f;
		String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
		textPaint.setFakeBoldText(false);
		textPaint.setColor(Color.GRAY);
		for (int column = 0; column < 7; column++) {
			canvas.drawText(weekdays[GregorianCalendar.SUNDAY + column], (column + 0.5f) * cellWidth,
					weekBarHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
		int first = firstColumn();
		int days = daysIn(shownYear, shownMonth);
		boolean currentMonth = shownYear == getCurYear() && shownMonth == getCurMonth();
		for (int day = 1; day <= days; day++) {
			int cell = first + day - 1;
			float x = (cell % 7 + 0.5f) * cellWidth;
			float y = weekBarHeight + (cell / 7 + 0.5f) * rowHeight;
			boolean selected = day == selectedDay;
			if (selected) {
				fillPaint.setColor(SELECTED_COLOR);
				canvas.drawCircle(x, y, Math.min(cellWidth, rowHeight) * 0.42f, fillPaint);
			}
			Integer mark = schemeColor(day);
			if (mark != null) {
				fillPaint.setColor(selected ? Color.WHITE : mark);
				canvas.drawCircle(x, y + 11 * density, 2.5f * density, fillPaint);
			}
			boolean isToday = currentMonth && day == getCurDay();
			textPaint.setFakeBoldText(isToday);
			textPaint.setColor(selected ? Color.WHITE : isToday ? TODAY_COLOR : 0xFF333333);
			canvas.drawText(String.valueOf(day), x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}

	private Integer schemeColor(int day) {
		for (Calendar scheme : schemes) {
			if (scheme.year == shownYear && scheme.month == shownMonth && scheme.day == day) {
				return scheme.schemeColor;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float swiped = event.getX() - downX;
			if (Math.abs(swiped) > 48 * density) {
				int month = shownMonth + (swiped < 0 ? 1 : -1);
				turnTo(shownYear + (month > 12 ? 1 : month < 1 ? -1 : 0), (month + 11) % 12 + 1);
			} else {
				int day = dayAt(event.getX(), event.getY());
				if (day > 0) {
					show(shownYear, shownMonth, day, true);
				}
			}
		}
		return true;
	}

	/** The day under a point of the grid, or 0. */
	private int dayAt(float x, float y) {
		if (y < weekBarHeight || x < 0 || x >= getWidth()) {
			return 0;
		}
		int cell = (int) ((y - weekBarHeight) / rowHeight) * 7 + (int) (x / (getWidth() / 7f));
		int day = cell - firstColumn() + 1;
		return day >= 1 && day <= daysIn(shownYear, shownMonth) ? day : 0;
	}
}
