/*
 * Binds the views of a knowledge search screen to fields of a KnowledgeSearchFragment, routes
 * clicks on two of those views to the fragment's onViewClicked, and undoes all of it in unbind.
 * The constructor looks up each view by id inside the given source view and casts it to the
 * field's type. It also keeps the two clickable views in fields of its own so their listeners can
 * be detached later. unbind is meant to run once after construction, because it clears target and
 * a second call finds it null and throws.
 */
package com.prilavo.kiwi_core.ui.knowledge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilavo.kiwi_common.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class KnowledgeSearchFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value here also marks the bindings as
   * already cleared.
   */
  private KnowledgeSearchFragment target;

  /**
   * Kept only so unbind can remove the click listener from the back view without going through the
   * fragment's fields, which unbind nulls first.
   */
  private View backClickView;

  private View historyTitleClickView;

  @UiThread
  public KnowledgeSearchFragment_ViewBinding(final KnowledgeSearchFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView fails with an exception if the id is absent from source; the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", AppCompatImageView.class);
    backClickView = view;
    // Butter Knife's debouncing listener ignores a second click that arrives while the first is
    // still pending, so quick double taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back button and the history title both call the same method, so the fragment must
        // tell them apart by the id of the view it receives.
        target.onViewClicked(p0);
      }
    });
    // These views get no listener, so lookup and cast are done in one call and no extra reference
    // is kept.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.knowledge_search_history_title, "field 'knowledgeSearchHistoryTitle' and method 'onViewClicked'");
    target.knowledgeSearchHistoryTitle = Utils.castView(view, R.id.knowledge_search_history_title, "field 'knowledgeSearchHistoryTitle'", QMUIAlphaTextView.class);
    historyTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.knowledgeSearchHistoryList = Utils.findRequiredViewAsType(source, R.id.knowledge_search_history_list, "field 'knowledgeSearchHistoryList'", RecyclerView.class);
    target.layoutGroupKnowledgeSearchHistory = Utils.findRequiredViewAsType(source, R.id.layout_group_knowledge_search_history, "field 'layoutGroupKnowledgeSearchHistory'", ConstraintLayout.class);
    target.knowledgeSearchRecommendTitle = Utils.findRequiredViewAsType(source, R.id.knowledge_search_recommend_title, "field 'knowledgeSearchRecommendTitle'", QMUIAlphaTextView.class);
    target.knowledgeSearchRecommendList = Utils.findRequiredViewAsType(source, R.id.knowledge_search_recommend_list, "field 'knowledgeSearchRecommendList'", RecyclerView.class);
    target.layoutGroupKnowledgeSearchRecommend = Utils.findRequiredViewAsType(source, R.id.layout_group_knowledge_search_recommend, "field 'layoutGroupKnowledgeSearchRecommend'", ConstraintLayout.class);
    target.knowledgeSearchResultTip = Utils.findRequiredViewAsType(source, R.id.knowledge_search_result_tip, "field 'knowledgeSearchResultTip'", QMUIAlphaTextView.class);
    target.knowledgeSearchResultList = Utils.findRequiredViewAsType(source, R.id.knowledge_search_result_list, "field 'knowledgeSearchResultList'", RecyclerView.class);
    target.layoutGroupKnowledgeSearchResult = Utils.findRequiredViewAsType(source, R.id.layout_group_knowledge_search_result, "field 'layoutGroupKnowledgeSearchResult'", ConstraintLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.groupEmptyTip = Utils.findRequiredViewAsType(source, R.id.group_empty_tip, "field 'groupEmptyTip'", QMUIAlphaTextView.class);
    target.groupEmpty = Utils.findRequiredViewAsType(source, R.id.group_empty, "field 'groupEmpty'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeSearchFragment target = this.target;
    // Stops a second unbind from nulling fields on a fragment that may already be bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.search = null;
    target.topbar = null;
    target.knowledgeSearchHistoryTitle = null;
    target.knowledgeSearchHistoryList = null;
    target.layoutGroupKnowledgeSearchHistory = null;
    target.knowledgeSearchRecommendTitle = null;
    target.knowledgeSearchRecommendList = null;
    target.layoutGroupKnowledgeSearchRecommend = null;
    target.knowledgeSearchResultTip = null;
    target.knowledgeSearchResultList = null;
    target.layoutGroupKnowledgeSearchResult = null;
    target.refreshLayout = null;
    target.groupEmptyTip = null;
    target.groupEmpty = null;

    // The anonymous listeners capture the fragment, so the views would keep it reachable until the
    // listeners are removed here.
    backClickView.setOnClickListener(null);
    backClickView = null;
    historyTitleClickView.setOnClickListener(null);
    historyTitleClickView = null;
  }
}
