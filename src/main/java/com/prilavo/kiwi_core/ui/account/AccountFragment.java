package com.prilavo.kiwi_core.ui.account;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

/** The account tab. */
public class AccountFragment extends PlainFragment {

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
}
