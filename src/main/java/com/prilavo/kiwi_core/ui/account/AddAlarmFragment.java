package com.prilavo.kiwi_core.ui.account;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

/** A measurement reminder (argument alarmId). */
public class AddAlarmFragment extends PlainFragment {

	@Override
	protected int titleRes() {
		return R.string.title_add_alarm;
	}
}
