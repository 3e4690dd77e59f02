package com.prilavo.kiwi_core.ui.knowledge;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainWebFragment;

/** An article's page (arguments knowledgeId, param_url, clickTime). */
public class KnowledgeDetailFragment extends PlainWebFragment {

	@Override
	protected int titleRes() {
		return R.string.title_knowledge_detail;
	}
}
