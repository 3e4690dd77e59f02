package com.prilavo.kiwi_core.ui.main;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

/** A message (argument messageId). */
public class MessageDetailFragment extends PlainFragment {

	@Override
	protected int titleRes() {
		return R.string.title_message_detail;
	}
}
