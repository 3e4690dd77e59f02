package com.prilavo.kiwi_core.ui.main;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

/** The user's messages. */
public class MessageFragment extends PlainFragment {

	@Override
	protected int titleRes() {
		return R.string.title_message;
	}
}
