/*
 * Edits or creates a reminder through a form with a title, a 24-hour time picker, one check box
 * per day name and an on switch. The day boxes are added in alarm_days order, and both loading and
 * saving map box i to day number i + 1, so the array's order must match the day numbering. Saving
 * posts the form and leaves the screen once the server accepts it.
 */
package com.prilavo.kiwi_core.ui.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TimePicker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A measurement reminder: its title, time, the days of the week it repeats on ("1" Sunday to "7"
 * Saturday; none for once) and whether it is on. With the argument alarmId it edits that one
 * (notice/get, notice/modify), else it adds one (notice/add).
 */
public class AddAlarmFragment extends PlainFragment {

	private EditText title;
	private TimePicker time;
	private GridLayout days;
	private CompoundButton enable;

	@Override
	protected int titleRes() {
		return R.string.title_add_alarm;
	}

	@Override
	protected int layoutRes() {
		return R.layout.fragment_add_alarm;
	}

	private String alarmId() {
		// Null when there are no arguments or no alarmId, which puts the screen in add mode.
		return getArguments() == null ? null : getArguments().getString("alarmId");
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		title = view.findViewById(R.id.alarm_title);
		time = view.findViewById(R.id.alarm_time);
		days = view.findViewById(R.id.alarm_days);
		enable = view.findViewById(R.id.alarm_enable);
		// Matches the hour and minute form that is saved and read back as remindTime.
		time.setIs24HourView(true);
		for (String day : getResources().getStringArray(R.array.alarm_days)) {
			CheckBox box = new CheckBox(getContext());
			box.setText(day);
			days.addView(box);
		}
		view.findViewById(R.id.alarm_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// A new reminder starts with the default title and needs no load.
		if (alarmId() == null) {
			title.setText(getString(R.string.alarm_title_default));
			return;
		}
		JsonObject request = request();
		request.addProperty("id", alarmId());
		post("notice/get", request, new OnData() {
			@Override
			public void onData(JsonElement data) {
				JsonObject alarm = data.getAsJsonObject();
				title.setText(text(alarm, "title"));
				// remindTime is read as hour:minute, so "07:30" sets hour 7 and minute 30.
				String[] hourMinute = text(alarm, "remindTime").split(":");
				time.setHour(Integer.parseInt(hourMinute[0].trim()));
				time.setMinute(Integer.parseInt(hourMinute[1].trim()));
				// A box is checked when its day number is in the list, so "1,7" checks the first
				// and the last boxes.
				List<String> repeat = Arrays.asList(text(alarm, "repeatRemind").split(","));
				for (int i = 0; i < days.getChildCount(); i++) {
					((CheckBox) days.getChildAt(i)).setChecked(repeat.contains(String.valueOf(i + 1)));
				}
				enable.setChecked("1".equals(text(alarm, "enable")));
			}
		});
	}

	private void save() {
		JsonObject request = request();
		request.addProperty("type", getBaseApplication().getAppType());
		request.addProperty("title", title.getText().toString().trim());
		// Locale.US keeps the digits ASCII; 7:05 is sent as "07:05".
		request.addProperty("remindTime", String.format(Locale.US, "%02d:%02d", time.getHour(), time.getMinute()));
		List<String> repeat = new ArrayList<>();
		for (int i = 0; i < days.getChildCount(); i++) {
			if (((CheckBox) days.getChildAt(i)).isChecked()) {
				repeat.add(String.valueOf(i + 1));
			}
		}
		// With no day checked, the value is an empty string, which the account list shows as once.
		request.addProperty("repeatRemind", TextUtils.join(",", repeat));
		request.addProperty("enable", enable.isChecked() ? "1" : "0");
		// The id turns the request into an edit of that reminder.
		if (alarmId() != null) {
			request.addProperty("id", alarmId());
		}
		post(alarmId() == null ? "notice/add" : "notice/modify", request, new OnData() {
			@Override
			public void onData(JsonElement data) {
				popBackStack();
			}
		});
	}
}
