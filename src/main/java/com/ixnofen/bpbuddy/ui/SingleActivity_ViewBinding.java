/*
 * Looks up the activity's views from a source view, stores them in the activity's fields, and
 * hooks six of them to the activity's single onViewClicked handler. The one-argument constructor
 * passes the window's decor view to the two-argument one, so the activity's content must already
 * be set when either runs. unbind reverses the work: it clears the activity's ten view fields and
 * detaches the six listeners, and it may be called only once per binding.
 */
package com.ixnofen.bpbuddy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.ContentFrameLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnofen.bpbuddy.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class SingleActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as already cleared.
   */
  private SingleActivity target;

  /**
   * Each of these six click-view fields keeps the view whose listener must be removed in unbind,
   * because the matching activity field is nulled before that happens.
   */
  private View singleHomeClickView;

  private View singleAnalysisClickView;

  private View singlePlaceholderClickView;

  private View singleKnowledgeClickView;

  private View singleAccountClickView;

  private View singleAddDataClickView;

  @UiThread
  public SingleActivity_ViewBinding(SingleActivity target) {
    // The decor view contains the whole window hierarchy, so every id below can be found from it
    // once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleActivity_ViewBinding(final SingleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change fails at bind time rather than leaving a null field to fail later.
    target.singleContent = Utils.findRequiredViewAsType(source, R.id.single_content, "field 'singleContent'", ContentFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.single_home, "field 'singleHome' and method 'onViewClicked'");
    target.singleHome = Utils.castView(view, R.id.single_home, "field 'singleHome'", QMUIAlphaTextView.class);
    singleHomeClickView = view;
    // All six listeners call the same activity method with the clicked view, so the activity tells
    // the tabs apart by that view; the debouncing base class drops a repeat click that arrives
    // before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_analysis, "field 'singleAnalysis' and method 'onViewClicked'");
    target.singleAnalysis = Utils.castView(view, R.id.single_analysis, "field 'singleAnalysis'", QMUIAlphaTextView.class);
    singleAnalysisClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_placeholder, "field 'singlePlaceholder' and method 'onViewClicked'");
    target.singlePlaceholder = Utils.castView(view, R.id.single_placeholder, "field 'singlePlaceholder'", ConstraintLayout.class);
    singlePlaceholderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_knowledge, "field 'singleKnowledge' and method 'onViewClicked'");
    target.singleKnowledge = Utils.castView(view, R.id.single_knowledge, "field 'singleKnowledge'", QMUIAlphaTextView.class);
    singleKnowledgeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_account, "field 'singleAccount' and method 'onViewClicked'");
    target.singleAccount = Utils.castView(view, R.id.single_account, "field 'singleAccount'", QMUIAlphaTextView.class);
    singleAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view and the last two below are bound as fields only and get no listener.
    target.singleBottomHorizontal = Utils.findRequiredViewAsType(source, R.id.single_bottom_horizontal, "field 'singleBottomHorizontal'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.single_add_data, "field 'singleAddData' and method 'onViewClicked'");
    target.singleAddData = Utils.castView(view, R.id.single_add_data, "field 'singleAddData'", QMUIRadiusImageView.class);
    singleAddDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.singleBottomTab = Utils.findRequiredViewAsType(source, R.id.single_bottom_tab, "field 'singleBottomTab'", ConstraintLayout.class);
    target.contentLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.content_loading_progress_bar, "field 'contentLoadingProgressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleActivity target = this.target;
    // A second unbind call ends here and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleContent = null;
    target.singleHome = null;
    target.singleAnalysis = null;
    target.singlePlaceholder = null;
    target.singleKnowledge = null;
    target.singleAccount = null;
    target.singleBottomHorizontal = null;
    target.singleAddData = null;
    target.singleBottomTab = null;
    target.contentLoadingProgressBar = null;

    // Each anonymous listener captures the activity, so removing them stops these views from
    // keeping a reference to it after unbind.
    singleHomeClickView.setOnClickListener(null);
    singleHomeClickView = null;
    singleAnalysisClickView.setOnClickListener(null);
    singleAnalysisClickView = null;
    singlePlaceholderClickView.setOnClickListener(null);
    singlePlaceholderClickView = null;
    singleKnowledgeClickView.setOnClickListener(null);
    singleKnowledgeClickView = null;
    singleAccountClickView.setOnClickListener(null);
    singleAccountClickView = null;
    singleAddDataClickView.setOnClickListener(null);
    singleAddDataClickView = null;
  }
}
