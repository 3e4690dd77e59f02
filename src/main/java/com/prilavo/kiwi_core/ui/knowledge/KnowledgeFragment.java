package com.prilavo.kiwi_core.ui.knowledge;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

/** The knowledge tab. */
public class KnowledgeFragment extends PlainFragment {

	@Override
	protected int titleRes() {
		return R.string.single_knowledge;
	}

	@Override
	public int index() {
		return 2;
	}

	@Override
	public boolean isMain() {
		return true;
	}
}
