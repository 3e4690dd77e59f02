package com.prilavo.kiwi_core.ui.account;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

/** Feedback to the company. */
public class AddFeedbackFragment extends PlainFragment {

	@Override
	protected int titleRes() {
		return R.string.title_feedback;
	}
}
