package com.prilavo.kiwi_core.ui.knowledge;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** A search of the articles. The views named here are those its layout binding (KnowledgeSearchFragment_ViewBinding) fills. */
public class KnowledgeSearchFragment extends PlainFragment {

	AppCompatImageView back;
	SearchView search;
	ConstraintLayout topbar;
	QMUIAlphaTextView knowledgeSearchHistoryTitle;
	RecyclerView knowledgeSearchHistoryList;
	ConstraintLayout layoutGroupKnowledgeSearchHistory;
	QMUIAlphaTextView knowledgeSearchRecommendTitle;
	RecyclerView knowledgeSearchRecommendList;
	ConstraintLayout layoutGroupKnowledgeSearchRecommend;
	QMUIAlphaTextView knowledgeSearchResultTip;
	RecyclerView knowledgeSearchResultList;
	ConstraintLayout layoutGroupKnowledgeSearchResult;
	SmartRefreshLayout refreshLayout;
	QMUIAlphaTextView groupEmptyTip;
	ConstraintLayout groupEmpty;

	@Override
	protected int titleRes() {
		return R.string.title_knowledge_search;
	}

	public void onViewClicked(View view) {
	}
}
