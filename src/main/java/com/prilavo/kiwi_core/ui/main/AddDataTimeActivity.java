/*
 * Lets the user choose a date on a calendar and a 24-hour time, marks the days the server reports
 * as having records, and returns the chosen values to the caller as intent extras. onCreate binds
 * the views and calls init. init seeds the five select fields from the calendar's current date and
 * the picker's time, then makes the first record query. After that, the calendar, the time picker
 * and the year buttons all write to those shared fields, and each date selection queries records
 * again for the selected year and month. Confirm checks the combined date and time before it
 * finishes with RESULT_OK.
 */
package com.prilavo.kiwi_core.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prilavo.kiwi_common.base.BaseActivity;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_common.entity.request.BPRecordDaysRequest;
import com.prilavo.kiwi_common.entity.response.BPRecordDaysResponse;
import com.prilavo.kiwi_core.R;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.vondear.rxtool.view.RxToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class AddDataTimeActivity
    extends BaseActivity
    implements
    TimePicker.OnTimeChangedListener,
    CalendarView.OnDateSelectedListener,
    CalendarView.OnYearChangeListener {

  @BindView(R.id.add_data_time_back)
  AppCompatImageView addDataTimeBack;
  @BindView(R.id.add_data_time_topbar)
  ConstraintLayout addDataTimeTopbar;
  @BindView(R.id.add_data_time_picker)
  TimePicker addDataTimePicker;
  @BindView(R.id.divider)
  QMUIAlphaTextView divider;
  @BindView(R.id.add_data_time_confirm)
  QMUIAlphaTextView addDataTimeConfirm;
  @BindView(R.id.add_data_time_title)
  QMUIAlphaTextView addDataTimeTitle;
  @BindView(R.id.add_data_time_calendar)
  ConstraintLayout addDataTimeCalendar;
  @BindView(R.id.add_data_time_calendar_year)
  QMUIAlphaTextView addDataTimeCalendarYear;
  @BindView(R.id.add_data_time_calendar_year_name)
  QMUIAlphaTextView addDataTimeCalendarYearName;
  @BindView(R.id.add_data_time_calendar_year_plus)
  AppCompatImageView addDataTimeCalendarYearPlus;
  @BindView(R.id.add_data_time_calendar_year_minus)
  AppCompatImageView addDataTimeCalendarYearMinus;
  @BindView(R.id.add_data_time_calendar_month)
  QMUIAlphaTextView addDataTimeCalendarMonth;
  @BindView(R.id.add_data_time_calendar_month_name)
  QMUIAlphaTextView addDataTimeCalendarMonthName;
  @BindView(R.id.add_data_time_calendar_month_plus)
  AppCompatImageView addDataTimeCalendarMonthPlus;
  @BindView(R.id.add_data_time_calendar_month_minus)
  AppCompatImageView addDataTimeCalendarMonthMinus;
  @BindView(R.id.add_data_time_calendar_control)
  ConstraintLayout addDataTimeCalendarControl;
  @BindView(R.id.add_data_time_calendar_content)
  CalendarView addDataTimeCalendarContent;
  @BindView(R.id.add_data_time_calendar_container)
  CalendarLayout addDataTimeCalendarContainer;

  /**
   * Year, month and day come from the calendar, and hour and minute come from the picker. Month is
   * used as 1 to 12 because it is passed straight to Joda's DateTime.
   */
  private int selectYear;
  private int selectMonth;
  private int selectDay;
  private int selectHour;
  private int selectMinute;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_data_time);
    ButterKnife.bind(this);
    init();
  }

  /**
   * Only stores the time; it sends no request and does not touch the title, which shows the date
   * alone.
   */
  @Override
  public void onTimeChanged(TimePicker view, int hour, int minute) {
    this.selectHour = hour;
    this.selectMinute = minute;
  }

  @Override
  public void onDateSelected(Calendar calendar, boolean isClick) {
    // The title shows a zero-padded date, so month 3 appears as "03" here but as "3" in the month
    // label below.
    this.addDataTimeTitle.setText(
        new DateTime(calendar.getYear(), calendar.getMonth(), calendar.getDay(), 0, 0)
            .toString(
                DateTimeFormat.forPattern("yyyy-MM-dd")
            ));

    this.selectYear = calendar.getYear();
    this.selectMonth = calendar.getMonth();
    this.selectDay = calendar.getDay();

    this.addDataTimeCalendarYear.setText(String.valueOf(this.selectYear));
    this.addDataTimeCalendarMonth.setText(String.valueOf(this.selectMonth));

    // Runs on every selection, even one inside the month already shown, so clicking around one
    // month sends one request per click.
    this.queryRecordCalendar();
  }

  @Override
  public void onYearChange(int year) {
    // Keeps the calendar's visible page in step with a year change made inside the calendar
    // itself.
    this.addDataTimeCalendarContent.scrollToYear(year);
  }

  private void init() {
    // time picker
    this.addDataTimePicker.setIs24HourView(true);
    this.addDataTimePicker.setOnTimeChangedListener(this);

    // TimePicker does not expose its hour and minute wheels, so they are found through the
    // platform's internal view ids "hour" and "minute".
    final Resources resources = Resources.getSystem();
    int hourId = resources.getIdentifier("hour", "id", "android");
    int minuteId = resources.getIdentifier("minute", "id", "android");
    NumberPicker timeHour = (NumberPicker) this.addDataTimePicker.findViewById(hourId);
    NumberPicker timeMinute = (NumberPicker) this.addDataTimePicker.findViewById(minuteId);
    // The last argument becomes the divider height, so both wheels get a one-pixel blue divider.
    setNumberPickerDivider(timeHour, R.color.text_color_blue, 1);
    setNumberPickerDivider(timeMinute, R.color.text_color_blue, 1);

    // calendar
    this.addDataTimeCalendarContent.setOnDateSelectedListener(this);
    this.addDataTimeCalendarContent.setOnYearChangeListener(this);

    this.addDataTimeTitle.setText(
        new DateTime(
            this.addDataTimeCalendarContent.getCurYear(),
            this.addDataTimeCalendarContent.getCurMonth(),
            this.addDataTimeCalendarContent.getCurDay(),
            0, 0)
            .toString(
                DateTimeFormat.forPattern("yyyy-MM-dd")
            ));

    // Starting from today means confirm works at once without any user input.
    this.selectYear = this.addDataTimeCalendarContent.getCurYear();
    this.selectMonth = this.addDataTimeCalendarContent.getCurMonth();
    this.selectDay = this.addDataTimeCalendarContent.getCurDay();
    this.selectHour = this.addDataTimePicker.getCurrentHour();
    this.selectMinute = this.addDataTimePicker.getCurrentMinute();

    this.addDataTimeCalendarYear.setText(String.valueOf(this.selectYear));
    this.addDataTimeCalendarMonth.setText(String.valueOf(this.selectMonth));

    // Only the year buttons are usable at first, and this class never shows the month buttons
    // again.
    this.addDataTimeCalendarMonthPlus.setVisibility(View.INVISIBLE);
    this.addDataTimeCalendarMonthMinus.setVisibility(View.INVISIBLE);

    // Marks the record days of the current month before the user does anything.
    this.queryRecordCalendar();
  }

  // Recolors the picker's selection divider through reflection on NumberPicker's private fields
  private void setNumberPickerDivider(NumberPicker shareNumberPicker,
                                            @ColorRes int color,
                                            int position) {
    // Each pass writes the same two fields on the picker itself, and the loop index is never used.
    int count = shareNumberPicker.getChildCount();
    for (int i = 0; i < count; i++) {
      try {
        // getDeclaredField looks only at the runtime class, so a picker subclass throws
        // NoSuchFieldException, which the catch below handles.
        Field dividerField = shareNumberPicker.getClass().getDeclaredField("mSelectionDivider");
        dividerField.setAccessible(true);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(color));
        dividerField.set(shareNumberPicker, colorDrawable);

        Field dividerHeightField = shareNumberPicker.getClass()
            .getDeclaredField("mSelectionDividerHeight");
        dividerHeightField.setAccessible(true);
        // The private height field holds raw pixels, so the value passed in is written as is.
        dividerHeightField.set(shareNumberPicker, position);

        // Forces a redraw so the new divider shows without waiting for another layout pass.
        shareNumberPicker.invalidate();
      } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
        // If the fields cannot be found or set, the picker keeps its default divider and the
        // screen still works.
        Log.w("setNumberPickerTxtClr", e);
      }
    }
  }

  @OnClick({
      R.id.add_data_time_back,
      R.id.add_data_time_confirm,
      R.id.add_data_time_calendar_year_plus,
      R.id.add_data_time_calendar_year_minus,
      R.id.add_data_time_calendar_month_plus,
      R.id.add_data_time_calendar_month_minus})
  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.add_data_time_back) {
      // Cancelling returns no extras, so the caller must not read the select keys from this
      // result.
      setResult(Activity.RESULT_CANCELED);
      finish();
    } else if (id == R.id.add_data_time_confirm) {
      // Joda builds this in the default time zone, the same one DateTime.now() uses in the checks
      // below.
      DateTime addDate = new DateTime(this.selectYear, this.selectMonth, this.selectDay, this.selectHour, this.selectMinute);
      Logger.d(DateTime.now() + "\n" + addDate);
      // A future time shows a toast and leaves the screen open so the user can fix it.
      if (addDate.isAfterNow()) {
        RxToast.normal(getString(R.string.tip_wrong_time));
      } else {
        DateTime now = DateTime.now();
        now.minusDays(730);
        // Compares calendar years only. If the current year is Y, any date in Y-1 passes, even one
        // more than twelve months old, while any date in Y-2 is refused.
        if (now.getYear() - this.selectYear >= 2) {
          RxToast.normal(getString(R.string.tip_time_long_ago));
        } else {
          // Reusing the launching intent means any extras the caller sent also come back with the
          // result.
          Intent intent = getIntent();
          // The caller has to read these five integer keys by exactly these names.
          intent.putExtra("selectYear", this.selectYear);
          intent.putExtra("selectMonth", this.selectMonth);
          intent.putExtra("selectDay", this.selectDay);
          intent.putExtra("selectHour", this.selectHour);
          intent.putExtra("selectMinute", this.selectMinute);
          setResult(Activity.RESULT_OK, intent);
          finish();
        }
      }
    } else if (id == R.id.add_data_time_calendar_year_plus) {
      // Month is kept and the day is limited to the month's length, so the calendar jumps to the
      // same date in the adjacent year where it exists.
      this.selectYear++;
      // The month stays the same and the day is capped at that month's length in the new year, so
      // day 29 of month 2 becomes 28 when the new year is not a leap year.
      this.selectDay = Math.min(this.selectDay, new DateTime(this.selectYear, this.selectMonth, 1, 0, 0).dayOfMonth().getMaximumValue());
      this.addDataTimeCalendarYear.setText(String.valueOf(this.selectYear));
      this.addDataTimeCalendarContent.scrollToCalendar(this.selectYear, this.selectMonth, this.selectDay);
    } else if (id == R.id.add_data_time_calendar_year_minus) {
      this.selectYear--;
      this.selectDay = Math.min(this.selectDay, new DateTime(this.selectYear, this.selectMonth, 1, 0, 0).dayOfMonth().getMaximumValue());
      this.addDataTimeCalendarYear.setText(String.valueOf(this.selectYear));
      this.addDataTimeCalendarContent.scrollToCalendar(this.selectYear, this.selectMonth, this.selectDay);
    } else if (id == R.id.add_data_time_calendar_month_plus) {
      // Only the label and the calendar page are updated; the day is not capped here, unlike the
      // year buttons.
      this.selectMonth++;
      this.addDataTimeCalendarMonth.setText(String.valueOf(this.selectMonth));
      this.addDataTimeCalendarContent.scrollToCalendar(this.selectYear, this.selectMonth, this.selectDay);
    } else if (id == R.id.add_data_time_calendar_month_minus) {
      this.selectMonth--;
      this.addDataTimeCalendarMonth.setText(String.valueOf(this.selectMonth));
      this.addDataTimeCalendarContent.scrollToCalendar(this.selectYear, this.selectMonth, this.selectDay);
    }
  }

  /**
   * Posts the user id and the selected month to the app type's record_calendar endpoint. The month
   * string is not zero-padded, so month 3 is sent as year-3.
   */
  private void queryRecordCalendar() {
    String url = "https://api.health-records.example/" + getBaseApplication().getAppType() + "/record_calendar";
    BPRecordDaysRequest body = new BPRecordDaysRequest();
    // An empty id is sent when nothing is stored under "userId".
    body.setUserId(LocalStorage.get("userId", ""));
    body.setMonth(this.selectYear + "-" + this.selectMonth);

    Logger.d(url);
    Logger.json(new Gson().toJson(body));
    OkGo.<String>post(url)
        .tag(this)
        .upJson(new Gson().toJson(body))
        .execute(new StringCallback() {
          // Only success is handled. Marks are drawn only when the response, its data and its day
          // list are all non-null, so an empty or partial body leaves the current marks as they
          // are.
          @Override
          public void onSuccess(Response<String> response) {
            Logger.d(response.body());
            BPRecordDaysResponse result = new Gson().fromJson(response.body(), BPRecordDaysResponse.class);
            if (result != null && result.getData() != null && result.getData().getRecordDays() != null)
              drawScheme(result.getData().getRecordDays());
          }
        });
  }

  /**
   * Turns each "year-month-day" string from the server into a blue calendar mark and gives the
   * whole list to the calendar in one call.
   */
  private void drawScheme(List<String> records) {
    List<Calendar> schemes = new ArrayList<>();
    String[] dateArr;
    for (String record :
        records) {
      // StringUtils.split drops empty parts, so each record needs at least three numeric parts.
      // Anything else throws from the index or from Integer.valueOf.
      dateArr = StringUtils.split(record, "-");
      schemes.add(getSchemeCalendar(
          Integer.valueOf(dateArr[0]),
          Integer.valueOf(dateArr[1]),
          Integer.valueOf(dateArr[2]),
          getResources().getColor(R.color.text_color_blue),
          ""));
    }
    this.addDataTimeCalendarContent.setSchemeDate(schemes);
  }

  /**
   * Builds a mark for one day; the empty text passed in means the mark shows only its color.
   */
  private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
    Calendar calendar = new Calendar();
    calendar.setYear(year);
    calendar.setMonth(month);
    calendar.setDay(day);
    calendar.setSchemeColor(color);
    calendar.setScheme(text);
    return calendar;
  }
}
