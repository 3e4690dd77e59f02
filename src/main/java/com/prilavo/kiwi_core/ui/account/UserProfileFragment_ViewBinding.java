/*
 * Binds the views of the user-profile layout to fields of a UserProfileFragment and routes clicks
 * from a subset of them to that fragment's onViewClicked method, using ButterKnife's lookup
 * helpers. The constructor runs once with the fragment and the root view of its inflated layout:
 * it fills 46 fields on the fragment and attaches a debouncing click listener to 12 of those
 * views, keeping each of the 12 in a field of its own. unbind reverses both steps, clearing the
 * fragment's fields and detaching the listeners, and may be called only once per binding.
 */
package com.prilavo.kiwi_core.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilavo.kiwi_common.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;

/**
 * Implements ButterKnife's Unbinder, so whoever creates this binding keeps it and later calls
 * unbind to release the views; the binding has no other public behaviour.
 */
public class UserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind, so a null value marks a binding
   * that has already been released and makes a second unbind call fail.
   */
  private UserProfileFragment target;

  /**
   * Each view-typed field of this kind keeps a view that was given a click listener in the
   * constructor, so that unbind can detach it; views bound without a listener are not kept here.
   */
  private View view7f0b00f8;

  private View view7f0b00fc;

  private View view7f0b00f7;

  private View view7f0b00fb;

  private View view7f0b00fe;

  private View view7f0b00fa;

  private View view7f0b0100;

  private View view7f0b00f9;

  private View view7f0b00ff;

  private View view7f0b00fd;

  private View view7f0b0101;

  private View view7f0b00f6;

  /**
   * Must run on the UI thread, and source must already contain every id looked up below. A missing
   * id or a view of the wrong class makes ButterKnife's required-view helpers throw, which aborts
   * binding part-way, leaving earlier fields set and later ones null.
   */
  @UiThread
  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the raw view is found first so that the same instance can be
    // cast into the fragment field, saved for unbind and given a listener.
    View view;
    // The quoted description is used only in the exception message if the lookup or the cast
    // fails, for example when the layout has no view with this id.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.userProfileNameTitle = Utils.findRequiredViewAsType(source, R.id.user_profile_name_title, "field 'userProfileNameTitle'", QMUIAlphaTextView.class);
    // The description names both the field and the click method because this one lookup serves
    // both bindings; the cast on the next line then checks that the view is a QMUIAlphaTextView.
    view = Utils.findRequiredView(source, R.id.user_profile_name, "field 'userProfileName' and method 'onViewClicked'");
    target.userProfileName = Utils.castView(view, R.id.user_profile_name, "field 'userProfileName'", QMUIAlphaTextView.class);
    // Keeping this reference lets unbind remove the listener even though the fragment's own field
    // is nulled first.
    view7f0b00f8 = view;
    // The debouncing listener passes the clicked view to doClick but swallows a repeat click that
    // arrives before it resets on the main thread, so a double tap produces one onViewClicked call
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All 12 listeners call the same fragment method with the clicked view, so that method
        // must tell them apart by the view itself; for instance, a tap on the gender view passes a
        // view whose id is R.id.user_profile_gender.
        target.onViewClicked(p0);
      }
    });
    // The title views are bound as plain fields with no listener, so tapping a label does nothing
    // here; only the value view beside it is clickable.
    target.userProfileGenderTitle = Utils.findRequiredViewAsType(source, R.id.user_profile_gender_title, "field 'userProfileGenderTitle'", QMUIAlphaTextView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_gender, "field 'userProfileGender' and method 'onViewClicked'");
    target.userProfileGender = Utils.castView(view, R.id.user_profile_gender, "field 'userProfileGender'", QMUIAlphaTextView.class);
    view7f0b00fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userProfileBirthdayTitle = Utils.findRequiredViewAsType(source, R.id.user_profile_birthday_title, "field 'userProfileBirthdayTitle'", QMUIAlphaTextView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_birthday, "field 'userProfileBirthday' and method 'onViewClicked'");
    target.userProfileBirthday = Utils.castView(view, R.id.user_profile_birthday, "field 'userProfileBirthday'", QMUIAlphaTextView.class);
    view7f0b00f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userProfileHeightTitle = Utils.findRequiredViewAsType(source, R.id.user_profile_height_title, "field 'userProfileHeightTitle'", QMUIAlphaTextView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_height, "field 'userProfileHeight' and method 'onViewClicked'");
    target.userProfileHeight = Utils.castView(view, R.id.user_profile_height, "field 'userProfileHeight'", QMUIAlphaTextView.class);
    view7f0b00fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userProfileWeightTitle = Utils.findRequiredViewAsType(source, R.id.user_profile_weight_title, "field 'userProfileWeightTitle'", QMUIAlphaTextView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_weight, "field 'userProfileWeight' and method 'onViewClicked'");
    target.userProfileWeight = Utils.castView(view, R.id.user_profile_weight, "field 'userProfileWeight'", QMUIAlphaTextView.class);
    view7f0b00fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userProfileConfirmedTimeTitle = Utils.findRequiredViewAsType(source, R.id.user_profile_confirmed_time_title, "field 'userProfileConfirmedTimeTitle'", QMUIAlphaTextView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_confirmed_time, "field 'userProfileConfirmedTime' and method 'onViewClicked'");
    target.userProfileConfirmedTime = Utils.castView(view, R.id.user_profile_confirmed_time, "field 'userProfileConfirmedTime'", QMUIAlphaTextView.class);
    view7f0b00fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The disease value is bound without a listener, unlike the glucose disease value further
    // down, so tapping it never reaches onViewClicked.
    target.userProfileDiseaseTitle = Utils.findRequiredViewAsType(source, R.id.user_profile_disease_title, "field 'userProfileDiseaseTitle'", QMUIAlphaTextView.class);
    target.userProfileDisease = Utils.findRequiredViewAsType(source, R.id.user_profile_disease, "field 'userProfileDisease'", QMUIAlphaTextView.class);
    // Seven level views, numbered 1 to 7, are bound one by one, followed by their seven matching
    // titles; a layout lacking any one of these 14 ids fails binding at that point.
    target.diseaseLevel1 = Utils.findRequiredViewAsType(source, R.id.disease_level_1, "field 'diseaseLevel1'", QMUIAlphaTextView.class);
    target.diseaseLevel2 = Utils.findRequiredViewAsType(source, R.id.disease_level_2, "field 'diseaseLevel2'", QMUIAlphaTextView.class);
    target.diseaseLevel3 = Utils.findRequiredViewAsType(source, R.id.disease_level_3, "field 'diseaseLevel3'", QMUIAlphaTextView.class);
    target.diseaseLevel4 = Utils.findRequiredViewAsType(source, R.id.disease_level_4, "field 'diseaseLevel4'", QMUIAlphaTextView.class);
    target.diseaseLevel5 = Utils.findRequiredViewAsType(source, R.id.disease_level_5, "field 'diseaseLevel5'", QMUIAlphaTextView.class);
    target.diseaseLevel6 = Utils.findRequiredViewAsType(source, R.id.disease_level_6, "field 'diseaseLevel6'", QMUIAlphaTextView.class);
    target.diseaseLevel7 = Utils.findRequiredViewAsType(source, R.id.disease_level_7, "field 'diseaseLevel7'", QMUIAlphaTextView.class);
    target.diseaseLevel1Title = Utils.findRequiredViewAsType(source, R.id.disease_level_1_title, "field 'diseaseLevel1Title'", QMUIAlphaTextView.class);
    target.diseaseLevel2Title = Utils.findRequiredViewAsType(source, R.id.disease_level_2_title, "field 'diseaseLevel2Title'", QMUIAlphaTextView.class);
    target.diseaseLevel3Title = Utils.findRequiredViewAsType(source, R.id.disease_level_3_title, "field 'diseaseLevel3Title'", QMUIAlphaTextView.class);
    target.diseaseLevel4Title = Utils.findRequiredViewAsType(source, R.id.disease_level_4_title, "field 'diseaseLevel4Title'", QMUIAlphaTextView.class);
    target.diseaseLevel5Title = Utils.findRequiredViewAsType(source, R.id.disease_level_5_title, "field 'diseaseLevel5Title'", QMUIAlphaTextView.class);
    target.diseaseLevel6Title = Utils.findRequiredViewAsType(source, R.id.disease_level_6_title, "field 'diseaseLevel6Title'", QMUIAlphaTextView.class);
    target.diseaseLevel7Title = Utils.findRequiredViewAsType(source, R.id.disease_level_7_title, "field 'diseaseLevel7Title'", QMUIAlphaTextView.class);
    // The seek bar and its enclosing group are bound only as fields; no change listener is
    // attached in this class.
    target.diseaseSeek = Utils.findRequiredViewAsType(source, R.id.disease_seek, "field 'diseaseSeek'", AppCompatSeekBar.class);
    target.layoutGroupDiseaseSeek = Utils.findRequiredViewAsType(source, R.id.layout_group_disease_seek, "field 'layoutGroupDiseaseSeek'", ConstraintLayout.class);
    // Unlike the other clickable views, this one is a group title, so its clicks reach
    // onViewClicked with the title view as the argument rather than a value view.
    view = Utils.findRequiredView(source, R.id.layout_group_user_profile_glu_title, "field 'layoutGroupUserProfileGluTitle' and method 'onViewClicked'");
    target.layoutGroupUserProfileGluTitle = Utils.castView(view, R.id.layout_group_user_profile_glu_title, "field 'layoutGroupUserProfileGluTitle'", QMUIAlphaTextView.class);
    view7f0b0100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The glucose complication title is bound without a listener, while the value view bound next
    // does get one.
    target.userProfileComplicationTitleGlu = Utils.findRequiredViewAsType(source, R.id.user_profile_complication_title_glu, "field 'userProfileComplicationTitleGlu'", QMUIAlphaTextView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_complication_glu, "field 'userProfileComplicationGlu' and method 'onViewClicked'");
    target.userProfileComplicationGlu = Utils.castView(view, R.id.user_profile_complication_glu, "field 'userProfileComplicationGlu'", QMUIAlphaTextView.class);
    view7f0b00f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The glucose content and outer group layouts are bound as ConstraintLayout fields only; any
    // showing or hiding of them is left to the fragment.
    target.layoutGroupUserProfileGluContent = Utils.findRequiredViewAsType(source, R.id.layout_group_user_profile_glu_content, "field 'layoutGroupUserProfileGluContent'", ConstraintLayout.class);
    target.layoutGroupUserProfileGlu = Utils.findRequiredViewAsType(source, R.id.layout_group_user_profile_glu, "field 'layoutGroupUserProfileGlu'", ConstraintLayout.class);
    // Follows the same title, complication value and content layout pattern as the glucose group
    // above, this time for the blood-pressure group.
    view = Utils.findRequiredView(source, R.id.layout_group_user_profile_bp_title, "field 'layoutGroupUserProfileBpTitle' and method 'onViewClicked'");
    target.layoutGroupUserProfileBpTitle = Utils.castView(view, R.id.layout_group_user_profile_bp_title, "field 'layoutGroupUserProfileBpTitle'", QMUIAlphaTextView.class);
    view7f0b00ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userProfileComplicationTitleBp = Utils.findRequiredViewAsType(source, R.id.user_profile_complication_title_bp, "field 'userProfileComplicationTitleBp'", QMUIAlphaTextView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_complication_bp, "field 'userProfileComplicationBp' and method 'onViewClicked'");
    target.userProfileComplicationBp = Utils.castView(view, R.id.user_profile_complication_bp, "field 'userProfileComplicationBp'", QMUIAlphaTextView.class);
    view7f0b00fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutGroupUserProfileBpContent = Utils.findRequiredViewAsType(source, R.id.layout_group_user_profile_bp_content, "field 'layoutGroupUserProfileBpContent'", ConstraintLayout.class);
    target.layoutGroupUserProfileBp = Utils.findRequiredViewAsType(source, R.id.layout_group_user_profile_bp, "field 'layoutGroupUserProfileBp'", ConstraintLayout.class);
    // The scroll container is looked up by id from source like every other view here, so it must
    // also be present in the layout.
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", QMUIWrapContentScrollView.class);
    // The glucose confirmed-time and disease pairs follow the title-plus-clickable-value pattern;
    // the two listeners below are the last of the 12 attached in this constructor.
    target.userProfileConfirmedTimeTitleGlu = Utils.findRequiredViewAsType(source, R.id.user_profile_confirmed_time_title_glu, "field 'userProfileConfirmedTimeTitleGlu'", QMUIAlphaTextView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_confirmed_time_glu, "field 'userProfileConfirmedTimeGlu' and method 'onViewClicked'");
    target.userProfileConfirmedTimeGlu = Utils.castView(view, R.id.user_profile_confirmed_time_glu, "field 'userProfileConfirmedTimeGlu'", QMUIAlphaTextView.class);
    view7f0b0101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userProfileDiseaseTitleGlu = Utils.findRequiredViewAsType(source, R.id.user_profile_disease_title_glu, "field 'userProfileDiseaseTitleGlu'", QMUIAlphaTextView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_disease_glu, "field 'userProfileDiseaseGlu' and method 'onViewClicked'");
    target.userProfileDiseaseGlu = Utils.castView(view, R.id.user_profile_disease_glu, "field 'userProfileDiseaseGlu'", QMUIAlphaTextView.class);
    view7f0b00f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, or the fragment's
   * fields and the 12 listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied into a local first because the field is cleared before the fragment's
    // view fields are nulled through it.
    UserProfileFragment target = this.target;
    // A second call finds the field already null and throws IllegalStateException instead of
    // silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the rest of the work means that if a later step throws, a retry
    // still fails with the bindings-cleared error rather than repeating work.
    this.target = null;

    // Nulls all 46 fields the constructor set, so the fragment stops referring to views from this
    // layout; any code in the fragment that reads one of these fields after unbind gets null.
    target.topbar = null;
    target.userProfileNameTitle = null;
    target.userProfileName = null;
    target.userProfileGenderTitle = null;
    target.userProfileGender = null;
    target.userProfileBirthdayTitle = null;
    target.userProfileBirthday = null;
    target.userProfileHeightTitle = null;
    target.userProfileHeight = null;
    target.userProfileWeightTitle = null;
    target.userProfileWeight = null;
    target.userProfileConfirmedTimeTitle = null;
    target.userProfileConfirmedTime = null;
    target.userProfileDiseaseTitle = null;
    target.userProfileDisease = null;
    target.diseaseLevel1 = null;
    target.diseaseLevel2 = null;
    target.diseaseLevel3 = null;
    target.diseaseLevel4 = null;
    target.diseaseLevel5 = null;
    target.diseaseLevel6 = null;
    target.diseaseLevel7 = null;
    target.diseaseLevel1Title = null;
    target.diseaseLevel2Title = null;
    target.diseaseLevel3Title = null;
    target.diseaseLevel4Title = null;
    target.diseaseLevel5Title = null;
    target.diseaseLevel6Title = null;
    target.diseaseLevel7Title = null;
    target.diseaseSeek = null;
    target.layoutGroupDiseaseSeek = null;
    target.layoutGroupUserProfileGluTitle = null;
    target.userProfileComplicationTitleGlu = null;
    target.userProfileComplicationGlu = null;
    target.layoutGroupUserProfileGluContent = null;
    target.layoutGroupUserProfileGlu = null;
    target.layoutGroupUserProfileBpTitle = null;
    target.userProfileComplicationTitleBp = null;
    target.userProfileComplicationBp = null;
    target.layoutGroupUserProfileBpContent = null;
    target.layoutGroupUserProfileBp = null;
    target.scrollContent = null;
    target.userProfileConfirmedTimeTitleGlu = null;
    target.userProfileConfirmedTimeGlu = null;
    target.userProfileDiseaseTitleGlu = null;
    target.userProfileDiseaseGlu = null;

    // Each anonymous listener still holds the fragment it captured, so detaching the listener
    // drops the view's reference to the fragment; the saved field is then cleared as well.
    view7f0b00f8.setOnClickListener(null);
    view7f0b00f8 = null;
    view7f0b00fc.setOnClickListener(null);
    view7f0b00fc = null;
    view7f0b00f7.setOnClickListener(null);
    view7f0b00f7 = null;
    view7f0b00fb.setOnClickListener(null);
    view7f0b00fb = null;
    view7f0b00fe.setOnClickListener(null);
    view7f0b00fe = null;
    view7f0b00fa.setOnClickListener(null);
    view7f0b00fa = null;
    view7f0b0100.setOnClickListener(null);
    view7f0b0100 = null;
    view7f0b00f9.setOnClickListener(null);
    view7f0b00f9 = null;
    view7f0b00ff.setOnClickListener(null);
    view7f0b00ff = null;
    view7f0b00fd.setOnClickListener(null);
    view7f0b00fd = null;
    view7f0b0101.setOnClickListener(null);
    view7f0b0101 = null;
    // The last of the 12 listener views; all are detached in the same order in which the
    // constructor attached them.
    view7f0b00f6.setOnClickListener(null);
    view7f0b00f6 = null;
  }
}
