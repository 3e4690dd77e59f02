/*
 * Wires an AddDataFragment to its inflated layout. The constructor looks up each required view
 * under source by id, casts it to the field's widget type and stores it on the fragment. Clicks on
 * back, time, save and more all go to the fragment's single onViewClicked, and editor actions on
 * the remark box go to addRemark. Those five views are also kept in private fields so unbind can
 * detach their listeners after clearing the fragment's fields. Construct once on the UI thread,
 * then call unbind exactly once; a second call throws.
 */
package com.ixnofen.bpbuddy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnofen.bpbuddy.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;

import yanzhikai.ruler.BooheeRuler;

public class AddDataFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private AddDataFragment target;

  /**
   * Back view, kept only so unbind can remove its click listener; the four view fields below serve
   * the same purpose for the time, save, remark and more views.
   */
  private View view2131230990;

  private View view2131230996;

  private View view2131230993;

  /**
   * Remark view: unlike the others it carries an editor-action listener, so unbind must cast it to
   * TextView to remove it.
   */
  private View view2131230971;

  private View view2131230974;

  /**
   * If an id is missing from source, findRequiredView throws with the quoted description naming
   * the field and method. castView throws if the view is not of the expected class. Either way, a
   * layout that drops or retypes one of these views fails here instead of leaving a null field.
   */
  @UiThread
  public AddDataFragment_ViewBinding(final AddDataFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_data_back, "field 'addDataBack' and method 'onViewClicked'");
    target.addDataBack = Utils.castView(view, R.id.add_data_back, "field 'addDataBack'", AppCompatImageView.class);
    view2131230990 = view;
    // After one click, the debounced listener ignores further clicks on debounced views until a
    // re-enable posted to the main thread runs, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same onViewClicked serves all four clickable views, so it must tell them apart from
        // p0, for example by its id; a new clickable view wired this way reaches that method too.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_data_time, "field 'addDataTime' and method 'onViewClicked'");
    target.addDataTime = Utils.castView(view, R.id.add_data_time, "field 'addDataTime'", QMUIAlphaTextView.class);
    view2131230996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_data_save, "field 'addDataSave' and method 'onViewClicked'");
    target.addDataSave = Utils.castView(view, R.id.add_data_save, "field 'addDataSave'", QMUIAlphaTextView.class);
    view2131230993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here on get no listener, so findRequiredViewAsType looks up and casts in one
    // step and no private copy is kept.
    target.addDataTopbar = Utils.findRequiredViewAsType(source, R.id.add_data_topbar, "field 'addDataTopbar'", ConstraintLayout.class);
    target.addDataDiastolicTitle = Utils.findRequiredViewAsType(source, R.id.add_data_diastolic_title, "field 'addDataDiastolicTitle'", QMUIAlphaTextView.class);
    // Diastolic, systolic and heart rate each get the same five-field group: title, ruler, value
    // text, unit text and container.
    target.addDataRulerDiastolic = Utils.findRequiredViewAsType(source, R.id.add_data_ruler_diastolic, "field 'addDataRulerDiastolic'", BooheeRuler.class);
    target.addDataDiastolicValue = Utils.findRequiredViewAsType(source, R.id.add_data_diastolic_value, "field 'addDataDiastolicValue'", QMUIAlphaTextView.class);
    target.addDataDiastolicUnit = Utils.findRequiredViewAsType(source, R.id.add_data_diastolic_unit, "field 'addDataDiastolicUnit'", QMUIAlphaTextView.class);
    target.addDataDiastolic = Utils.findRequiredViewAsType(source, R.id.add_data_diastolic, "field 'addDataDiastolic'", ConstraintLayout.class);
    target.addDataSystolicTitle = Utils.findRequiredViewAsType(source, R.id.add_data_systolic_title, "field 'addDataSystolicTitle'", QMUIAlphaTextView.class);
    target.addDataRulerSystolic = Utils.findRequiredViewAsType(source, R.id.add_data_ruler_systolic, "field 'addDataRulerSystolic'", BooheeRuler.class);
    target.addDataSystolicValue = Utils.findRequiredViewAsType(source, R.id.add_data_systolic_value, "field 'addDataSystolicValue'", QMUIAlphaTextView.class);
    target.addDataSystolicUnit = Utils.findRequiredViewAsType(source, R.id.add_data_systolic_unit, "field 'addDataSystolicUnit'", QMUIAlphaTextView.class);
    target.addDataSystolic = Utils.findRequiredViewAsType(source, R.id.add_data_systolic, "field 'addDataSystolic'", ConstraintLayout.class);
    target.addDataHeartRateTitle = Utils.findRequiredViewAsType(source, R.id.add_data_heart_rate_title, "field 'addDataHeartRateTitle'", QMUIAlphaTextView.class);
    target.addDataRulerHeartRate = Utils.findRequiredViewAsType(source, R.id.add_data_ruler_heart_rate, "field 'addDataRulerHeartRate'", BooheeRuler.class);
    target.addDataHeartRateValue = Utils.findRequiredViewAsType(source, R.id.add_data_heart_rate_value, "field 'addDataHeartRateValue'", QMUIAlphaTextView.class);
    target.addDataHeartRateUnit = Utils.findRequiredViewAsType(source, R.id.add_data_heart_rate_unit, "field 'addDataHeartRateUnit'", QMUIAlphaTextView.class);
    target.addDataHeartRate = Utils.findRequiredViewAsType(source, R.id.add_data_heart_rate, "field 'addDataHeartRate'", ConstraintLayout.class);
    target.addDataRemarkTitle = Utils.findRequiredViewAsType(source, R.id.add_data_remark_title, "field 'addDataRemarkTitle'", QMUIAlphaTextView.class);
    view = Utils.findRequiredView(source, R.id.add_data_remark, "field 'addDataRemark' and method 'addRemark'");
    target.addDataRemark = Utils.castView(view, R.id.add_data_remark, "field 'addDataRemark'", AppCompatEditText.class);
    view2131230971 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The boolean passes straight through: true tells the editor the action was consumed, and
        // false lets the framework apply its default handling for that action.
        return target.addRemark(p0, p1, p2);
      }
    });
    target.addDataRemarks = Utils.findRequiredViewAsType(source, R.id.add_data_remarks, "field 'addDataRemarks'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_data_more, "field 'addDataMore' and method 'onViewClicked'");
    target.addDataMore = Utils.castView(view, R.id.add_data_more, "field 'addDataMore'", QMUIAlphaTextView.class);
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The radio buttons, their RadioGroup and the manual and ruler layouts are only looked up
    // here; no listener is attached to the group in this binding.
    target.addDataInputTypeManual = Utils.findRequiredViewAsType(source, R.id.add_data_input_type_manual, "field 'addDataInputTypeManual'", AppCompatRadioButton.class);
    target.addDataInputTypeRuler = Utils.findRequiredViewAsType(source, R.id.add_data_input_type_ruler, "field 'addDataInputTypeRuler'", AppCompatRadioButton.class);
    target.addDataInputType = Utils.findRequiredViewAsType(source, R.id.add_data_input_type, "field 'addDataInputType'", RadioGroup.class);
    target.addDataManualNameSystolic = Utils.findRequiredViewAsType(source, R.id.add_data_manual_name_systolic, "field 'addDataManualNameSystolic'", QMUIAlphaTextView.class);
    // The manual value boxes are plain edit texts with no listener here, unlike the remark box
    // above.
    target.addDataManualValueSystolic = Utils.findRequiredViewAsType(source, R.id.add_data_manual_value_systolic, "field 'addDataManualValueSystolic'", AppCompatEditText.class);
    target.addDataManualUnitSystolic = Utils.findRequiredViewAsType(source, R.id.add_data_manual_unit_systolic, "field 'addDataManualUnitSystolic'", QMUIAlphaTextView.class);
    target.addDataManualNameDiastolic = Utils.findRequiredViewAsType(source, R.id.add_data_manual_name_diastolic, "field 'addDataManualNameDiastolic'", QMUIAlphaTextView.class);
    target.addDataManualValueDiastolic = Utils.findRequiredViewAsType(source, R.id.add_data_manual_value_diastolic, "field 'addDataManualValueDiastolic'", AppCompatEditText.class);
    target.addDataManualUnitDiastolic = Utils.findRequiredViewAsType(source, R.id.add_data_manual_unit_diastolic, "field 'addDataManualUnitDiastolic'", QMUIAlphaTextView.class);
    target.addDataManualNameHeartRate = Utils.findRequiredViewAsType(source, R.id.add_data_manual_name_heart_rate, "field 'addDataManualNameHeartRate'", QMUIAlphaTextView.class);
    target.addDataManualValueHeartRate = Utils.findRequiredViewAsType(source, R.id.add_data_manual_value_heart_rate, "field 'addDataManualValueHeartRate'", AppCompatEditText.class);
    target.addDataManualUnitHeartRate = Utils.findRequiredViewAsType(source, R.id.add_data_manual_unit_heart_rate, "field 'addDataManualUnitHeartRate'", QMUIAlphaTextView.class);
    target.layoutAddDataInputTypeManualBp = Utils.findRequiredViewAsType(source, R.id.layout_add_data_input_type_manual_bp, "field 'layoutAddDataInputTypeManualBp'", ConstraintLayout.class);
    target.layoutAddDataInputTypeRulerBp = Utils.findRequiredViewAsType(source, R.id.layout_add_data_input_type_ruler_bp, "field 'layoutAddDataInputTypeRulerBp'", ConstraintLayout.class);
    target.addDataDivider = Utils.findRequiredViewAsType(source, R.id.add_data_divider, "field 'addDataDivider'", QMUIAlphaTextView.class);
    target.addDataFeelingTitle = Utils.findRequiredViewAsType(source, R.id.add_data_feeling_title, "field 'addDataFeelingTitle'", QMUIAlphaTextView.class);
    target.addDataFeeling = Utils.findRequiredViewAsType(source, R.id.add_data_feeling, "field 'addDataFeeling'", RecyclerView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", QMUIWrapContentScrollView.class);
    // Not a view: the built-in remark strings are read from resources through source's context at
    // bind time, and unbind does not clear this field.
    target.remarksBuiltin = source.getContext().getResources().getStringArray(R.array.add_data_remarks);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target before anything else means a second call sees
    // null and throws, instead of clearing again.
    AddDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field lets the views be collected while the fragment object lives on;
    // the fragment must not touch these fields after unbind.
    target.addDataBack = null;
    target.addDataTime = null;
    target.addDataSave = null;
    target.addDataTopbar = null;
    target.addDataDiastolicTitle = null;
    target.addDataRulerDiastolic = null;
    target.addDataDiastolicValue = null;
    target.addDataDiastolicUnit = null;
    target.addDataDiastolic = null;
    target.addDataSystolicTitle = null;
    target.addDataRulerSystolic = null;
    target.addDataSystolicValue = null;
    target.addDataSystolicUnit = null;
    target.addDataSystolic = null;
    target.addDataHeartRateTitle = null;
    target.addDataRulerHeartRate = null;
    target.addDataHeartRateValue = null;
    target.addDataHeartRateUnit = null;
    target.addDataHeartRate = null;
    target.addDataRemarkTitle = null;
    target.addDataRemark = null;
    target.addDataRemarks = null;
    target.addDataMore = null;
    target.addDataInputTypeManual = null;
    target.addDataInputTypeRuler = null;
    target.addDataInputType = null;
    target.addDataManualNameSystolic = null;
    target.addDataManualValueSystolic = null;
    target.addDataManualUnitSystolic = null;
    target.addDataManualNameDiastolic = null;
    target.addDataManualValueDiastolic = null;
    target.addDataManualUnitDiastolic = null;
    target.addDataManualNameHeartRate = null;
    target.addDataManualValueHeartRate = null;
    target.addDataManualUnitHeartRate = null;
    target.layoutAddDataInputTypeManualBp = null;
    target.layoutAddDataInputTypeRulerBp = null;
    target.addDataDivider = null;
    target.addDataFeelingTitle = null;
    target.addDataFeeling = null;
    target.scrollContent = null;

    // Each anonymous listener captures target, so detaching them keeps a view that outlives the
    // binding from still reaching the fragment. These calls rely on the constructor having
    // completed, since it sets every one of these fields.
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
    view2131230996.setOnClickListener(null);
    view2131230996 = null;
    view2131230993.setOnClickListener(null);
    view2131230993 = null;
    ((TextView) view2131230971).setOnEditorActionListener(null);
    view2131230971 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
  }
}
