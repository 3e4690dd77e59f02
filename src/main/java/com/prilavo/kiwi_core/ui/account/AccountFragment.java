/*
 * Builds the account tab's list from two server answers. The user's name and phone fill the
 * heading and text, and the reminders fill rows after three fixed rows. onRowClicked maps row
 * positions back to screens, and alarmIds keeps reminder ids in row order, so a tap past the fixed
 * rows finds its reminder's id.
 */
package com.prilavo.kiwi_core.ui.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilavo.kiwi_common.base.BaseFragment;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account tab: the user (user/get) and rows that open the profile, the feedback and a new
 * measurement reminder, then the user's reminders (notice/list), each of which opens for editing.
 */
public class AccountFragment extends PlainFragment {

	/** How many rows come before the reminders. */
	private static final int FIXED_ROWS = 3;

	/**
	 * Filled by showAlarms; entry i belongs to the reminder shown at row FIXED_ROWS + i.
	 */
	private final List<String> alarmIds = new ArrayList<>();

	@Override
	protected int titleRes() {
		return R.string.single_account;
	}

	@Override
	public int index() {
		return 3;
	}

	@Override
	public boolean isMain() {
		return true;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Shows the fixed rows at once, so they can be tapped before notice/list answers.
		showAlarms(new JsonArray());
		JsonObject user = new JsonObject();
		user.addProperty("id", LocalStorage.get("userId", ""));
		user.addProperty("appType", getBaseApplication().getAppType());
		post("user/get", user, new OnData() {
			@Override
			public void onData(JsonElement data) {
				String name = text(data.getAsJsonObject(), "userName");
				String phone = text(data.getAsJsonObject(), "mobilePhone");
				// With no name, the phone becomes the heading and the text is hidden; otherwise
				// the name is the heading and the phone the text.
				showText(TextUtils.isEmpty(name) ? phone : name, TextUtils.isEmpty(name) ? null : phone);
			}
		});
		JsonObject alarms = new JsonObject();
		alarms.addProperty("userId", LocalStorage.get("userId", ""));
		alarms.addProperty("type", getBaseApplication().getAppType());
		post("notice/list", alarms, new OnData() {
			@Override
			public void onData(JsonElement data) {
				showAlarms(data.getAsJsonArray());
			}
		});
	}

	private void showAlarms(JsonArray alarms) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (int title : new int[] {R.string.title_user_profile, R.string.title_feedback, R.string.account_add_alarm}) {
			Map<String, String> row = new HashMap<>();
			row.put("title", getString(title));
			rows.add(row);
		}
		// Cleared whenever the rows are rebuilt, so ids and rows stay aligned when a later answer
		// replaces the list.
		alarmIds.clear();
		String[] days = getResources().getStringArray(R.array.alarm_days);
		for (JsonElement item : alarms) {
			JsonObject alarm = item.getAsJsonObject();
			alarmIds.add(text(alarm, "id"));
			List<String> repeat = new ArrayList<>();
			// repeatRemind holds day numbers counted from 1: "2,4" shows the second and fourth
			// names of alarm_days, and an empty value gives no days, so the row reads as once.
			for (String day : text(alarm, "repeatRemind").split(",")) {
				if (!day.trim().isEmpty()) {
					repeat.add(days[Integer.parseInt(day.trim()) - 1]);
				}
			}
			Map<String, String> row = new HashMap<>();
			row.put("title", text(alarm, "remindTime") + "  " + text(alarm, "title"));
			// A reminder whose enable is not "1" gets the alarm_off text appended.
			row.put("text", (repeat.isEmpty() ? getString(R.string.alarm_once) : TextUtils.join(" ", repeat))
					+ ("1".equals(text(alarm, "enable")) ? "" : getString(R.string.alarm_off)));
			rows.add(row);
		}
		showRows(rows, null);
	}

	@Override
	protected void onRowClicked(int position) {
		BaseFragment fragment;
		Bundle bundle = new Bundle();
		if (position == 0) {
			fragment = new UserProfileFragment();
			bundle.putBoolean("isComplete", false);
		} else if (position == 1) {
			fragment = new AddFeedbackFragment();
		} else {
			fragment = new AddAlarmFragment();
			// Position 2 adds a new reminder; from FIXED_ROWS on, the tapped reminder's id is
			// passed, so row 4 gets alarmIds[1].
			if (position >= FIXED_ROWS) {
				bundle.putString("alarmId", alarmIds.get(position - FIXED_ROWS));
			}
		}
		fragment.setArguments(bundle);
		startFragment(fragment, true);
	}
}
