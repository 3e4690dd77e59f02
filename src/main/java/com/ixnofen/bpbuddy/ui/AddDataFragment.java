/*
 * Screen for entering one blood-pressure reading (diastolic, systolic, heart rate) with a time, a
 * free-text note and selectable remark and feeling tags, either as a new record or as an edit of
 * an existing one. Values come from three text fields or from three ruler widgets, chosen by a
 * radio group whose choice is stored locally, and both paths color each value against fixed mmHg
 * thresholds. init runs once the activity exists, sets up units, rulers, watchers and adapters,
 * then loads either the existing record (when a "dataId" argument is present) or the blank tag
 * lists from the server. Saving validates and converts the values, posts an add or update request,
 * then moves on to an analysis screen, with a profile-completeness check after adds.
 */
package com.ixnofen.bpbuddy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixnofen.bpbuddy.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.prilavo.kiwi_common.base.BaseFragment;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_common.common.OnItemClickListener;
import com.prilavo.kiwi_common.common.WorkUtil;
import com.prilavo.kiwi_common.entity.BPDataRemark;
import com.prilavo.kiwi_common.entity.BPDetail;
import com.prilavo.kiwi_common.entity.BPRemarkListData;
import com.prilavo.kiwi_common.entity.RemarkTag;
import com.prilavo.kiwi_common.entity.UserInfo;
import com.prilavo.kiwi_common.entity.request.AddBPRequest;
import com.prilavo.kiwi_common.entity.request.BPDetailRequest;
import com.prilavo.kiwi_common.entity.request.UpdateBPRequest;
import com.prilavo.kiwi_common.entity.request.UserInfoRequest;
import com.prilavo.kiwi_common.entity.response.BPRemarkListResponse;
import com.prilavo.kiwi_common.entity.response.BloodPressureReponse;
import com.prilavo.kiwi_common.entity.response.UserInfoResponse;
import com.prilavo.kiwi_common.widget.MarqueeCheckedTextView;
import com.prilavo.kiwi_core.ui.account.UserProfileFragment;
import com.prilavo.kiwi_core.ui.main.AddDataTimeActivity;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;
import com.vondear.rxtool.view.RxToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import yanzhikai.ruler.BooheeRuler;
import yanzhikai.ruler.RulerCallback;
import yanzhikai.ruler.Utils.RulerStringUtil;

/**
 * ARouter registers this fragment under the route path, so it can be opened by that path instead
 * of by class.
 */
@Route(path = "/main/add_data")
public class AddDataFragment extends BaseFragment implements OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	@BindView(R.id.scroll_content)
	QMUIWrapContentScrollView scrollContent;
	@BindView(R.id.add_data_topbar)
	ConstraintLayout addDataTopbar;
	@BindView(R.id.add_data_back)
	AppCompatImageView addDataBack;
	@BindView(R.id.add_data_time)
	QMUIAlphaTextView addDataTime;
	@BindView(R.id.add_data_more)
	QMUIAlphaTextView addDataMore;
	@BindView(R.id.add_data_diastolic)
	ConstraintLayout addDataDiastolic;
	@BindView(R.id.add_data_diastolic_title)
	QMUIAlphaTextView addDataDiastolicTitle;
	@BindView(R.id.add_data_diastolic_value)
	QMUIAlphaTextView addDataDiastolicValue;
	@BindView(R.id.add_data_diastolic_unit)
	QMUIAlphaTextView addDataDiastolicUnit;
	@BindView(R.id.add_data_systolic)
	ConstraintLayout addDataSystolic;
	@BindView(R.id.add_data_systolic_title)
	QMUIAlphaTextView addDataSystolicTitle;
	@BindView(R.id.add_data_systolic_value)
	QMUIAlphaTextView addDataSystolicValue;
	@BindView(R.id.add_data_systolic_unit)
	QMUIAlphaTextView addDataSystolicUnit;
	@BindView(R.id.add_data_heart_rate)
	ConstraintLayout addDataHeartRate;
	@BindView(R.id.add_data_heart_rate_title)
	QMUIAlphaTextView addDataHeartRateTitle;
	@BindView(R.id.add_data_heart_rate_value)
	QMUIAlphaTextView addDataHeartRateValue;
	@BindView(R.id.add_data_heart_rate_unit)
	QMUIAlphaTextView addDataHeartRateUnit;
	@BindView(R.id.add_data_save)
	QMUIAlphaTextView addDataSave;
	@BindView(R.id.add_data_divider)
	QMUIAlphaTextView addDataDivider;
	@BindView(R.id.add_data_remark_title)
	QMUIAlphaTextView addDataRemarkTitle;
	@BindView(R.id.add_data_remark)
	AppCompatEditText addDataRemark;
	@BindView(R.id.add_data_remarks)
	RecyclerView addDataRemarks;
	@BindView(R.id.add_data_feeling_title)
	QMUIAlphaTextView addDataFeelingTitle;
	@BindView(R.id.add_data_feeling)
	RecyclerView addDataFeeling;

	@BindView(R.id.layout_add_data_input_type_manual_bp)
	ConstraintLayout layoutAddDataInputTypeManualBp;
	@BindView(R.id.layout_add_data_input_type_ruler_bp)
	ConstraintLayout layoutAddDataInputTypeRulerBp;
	@BindView(R.id.add_data_input_type)
	RadioGroup addDataInputType;
	@BindView(R.id.add_data_input_type_manual)
	AppCompatRadioButton addDataInputTypeManual;
	@BindView(R.id.add_data_input_type_ruler)
	AppCompatRadioButton addDataInputTypeRuler;
	@BindView(R.id.add_data_manual_name_diastolic)
	QMUIAlphaTextView addDataManualNameDiastolic;
	@BindView(R.id.add_data_manual_value_diastolic)
	AppCompatEditText addDataManualValueDiastolic;
	@BindView(R.id.add_data_manual_unit_diastolic)
	QMUIAlphaTextView addDataManualUnitDiastolic;
	@BindView(R.id.add_data_ruler_diastolic)
	BooheeRuler addDataRulerDiastolic;
	@BindView(R.id.add_data_manual_name_systolic)
	QMUIAlphaTextView addDataManualNameSystolic;
	@BindView(R.id.add_data_manual_value_systolic)
	AppCompatEditText addDataManualValueSystolic;
	@BindView(R.id.add_data_manual_unit_systolic)
	QMUIAlphaTextView addDataManualUnitSystolic;
	@BindView(R.id.add_data_ruler_systolic)
	BooheeRuler addDataRulerSystolic;
	@BindView(R.id.add_data_manual_name_heart_rate)
	QMUIAlphaTextView addDataManualNameHeartRate;
	@BindView(R.id.add_data_manual_value_heart_rate)
	AppCompatEditText addDataManualValueHeartRate;
	@BindView(R.id.add_data_manual_unit_heart_rate)
	QMUIAlphaTextView addDataManualUnitHeartRate;
	@BindView(R.id.add_data_ruler_heart_rate)
	BooheeRuler addDataRulerHeartRate;

    /**
     * Built-in string array; init builds RemarkTag objects from the first half of it.
     */
    @BindArray(R.array.bluetooth_help_list)
    String[] remarksBuiltin;

	/**
	 * Request code for the time-picker activity; onActivityResult acts only on results carrying
	 * this code together with RESULT_OK.
	 */
	private final int REQUEST_ADD_DATA_TIME = 0x2001;
	/**
	 * Both adapters share one class; each is built with its RecyclerView's id, which comes back as
	 * adapterViewId in listener calls so clicks from the two grids can be told apart.
	 */
	private AddDataRemarkAdapter addDataFeelingAdapter;
	private AddDataRemarkAdapter addDataRemarkAdapter;
	/**
	 * Id of the record being edited; null or empty means a new record, and that alone decides
	 * between submitAddData and submitUpdateData on save.
	 */
	private String dataId;
	Unbinder unbinder;
	/**
	 * Full remark list from the server; queryRemark shows only its first half and moreRemark
	 * appends the rest. It starts as an empty list rather than null, so moreRemark works even
	 * before any response arrives.
	 */
	private List<BPDataRemark> bpDataRemarks = new ArrayList<>();
	/**
	 * Feeling list from the server; unlike remarks it is always shown in full.
	 */
	private List<BPDataRemark> bpDataFeelings = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_add_data, container, false);
		// Binding must happen before any view field is used; every later step, including init,
		// relies on these fields being set.
		unbinder = ButterKnife.bind(this, contentView);
		return contentView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs here, after the views were bound in onCreateView, and reads both the views and
		// the arguments.
		init();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound views; network callbacks that may still arrive check isVisible() before
		// they touch them.
		unbinder.unbind();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_ADD_DATA_TIME) {
			// The picker returns its choice as five separate int extras, which are rebuilt into
			// one DateTime.
			int selectYear = data.getIntExtra("selectYear", 0);
			int selectMonth = data.getIntExtra("selectMonth", 0);
			int selectDay = data.getIntExtra("selectDay", 0);
			int selectHour = data.getIntExtra("selectHour", 0);
			int selectMinute = data.getIntExtra("selectMinute", 0);
			DateTime selectDateTime = new DateTime(selectYear, selectMonth, selectDay, selectHour, selectMinute);
			// Uses the same "yyyy-MM-dd HH:mm" pattern as init, so the save path can still append
			// ":00" for the seconds.
			addDataTime.setText(selectDateTime.toString(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm")));
		}
	}

	@OnClick({R.id.add_data_back, R.id.add_data_save, R.id.add_data_time, R.id.add_data_more})
	public void onViewClicked(View view) {
		// Back pops the stack, time opens the picker for a result, more reveals the second half of
		// the remarks, and save checks connectivity, then adds or updates depending on dataId.
		switch (view.getId()) {
			case R.id.add_data_back:
				popBackStack();
				break;
			case R.id.add_data_time:
				startActivityForResult(new Intent(getBaseActivity(), AddDataTimeActivity.class), REQUEST_ADD_DATA_TIME);
				break;
			case R.id.add_data_more:
				moreRemark();
				break;
			case R.id.add_data_save:
				if (!QMUIDisplayHelper.hasInternet(getBaseActivity())) {
					RxToast.normal(getString(R.string.tip_network_lost));
					return;
				}
				if (TextUtils.isEmpty(dataId)) {
					submitAddData();
				} else {
					submitUpdateData();
				}
				break;
		}
	}

	@OnEditorAction(R.id.add_data_remark)
	public boolean addRemark(TextView view, int actionId, KeyEvent event) {
		// Handles both the IME Done action and a hardware Enter key; event is null for pure IME
		// actions, hence the null check.
		if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
			// Focus is dropped and the keyboard hidden only when the note has text; an empty note
			// leaves the keyboard up.
			if (!TextUtils.isEmpty(addDataRemark.getText().toString())) {
				addDataRemark.clearFocus();
				getBaseActivity().hideKeyboard(addDataRemark);
			}
		}
		// Always returns true, so the editor action is consumed whether or not the note is empty.
		return true;
	}

	private void init() {
		DateTime now = DateTime.now();
		addDataTime.setText(now.toString(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm")));
		// The drop-down arrow is sized to a 15dp square by hand because setCompoundDrawables,
		// unlike the WithIntrinsicBounds variant, draws with the bounds exactly as set.
		Drawable drawableRight = getResources().getDrawable(R.mipmap.icon_drop_down_white);
		drawableRight.setBounds(0, 0, QMUIDisplayHelper.dp2px(getBaseActivity(), 15), QMUIDisplayHelper.dp2px(getBaseActivity(), 15));
		addDataTime.setCompoundDrawables(null, null, drawableRight, null);

		// Sets the unit labels and the systolic and diastolic ruler ranges from the stored
		// "unitBp" unit, which defaults to the mmHg string.
		configUnit();

		// Registered before the radio buttons are checked further down, so that initial setChecked
		// call runs onCheckedChanged and shows the matching input layout.
		addDataInputType.setOnCheckedChangeListener(this);
		// Ruler callback: writes the scale as text, then parses that text back, converts it to
		// mmHg via WorkUtil and colors it: 90 and above is high (red, up arrow), 60 up to 90
		// normal (green, no icon), below 60 low (blue, down arrow). For example, scale 85 in mmHg
		// turns green.
		addDataRulerDiastolic.setCallback(new RulerCallback() {
			@Override
			public void onScaleChanging(float scale) {
				// resultValueOf formats the scale using the ruler's factor; the text shown then
				// becomes the only source for the threshold test below.
				addDataDiastolicValue.setText(RulerStringUtil.resultValueOf(scale, addDataRulerDiastolic.getFactor()));
				Float diastolicValueBpMmhg = WorkUtil.unitValueTransform(getBaseActivity(),
						getString(R.string.unit_bp_mmhg), Float.valueOf(addDataDiastolicValue.getText().toString().trim()),
						LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
				if (90.0F <= diastolicValueBpMmhg) {
					addDataDiastolicValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_high, 0);
					addDataDiastolicValue.setTextColor(getResources().getColor(R.color.text_color_red));
				} else if (60.0F <= diastolicValueBpMmhg) {
					addDataDiastolicValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					addDataDiastolicValue.setTextColor(getResources().getColor(R.color.text_color_green));
				} else {
					addDataDiastolicValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_low, 0);
					addDataDiastolicValue.setTextColor(getResources().getColor(R.color.text_color_blue));
				}
			}
		});
		// Same scheme with systolic thresholds: 140 and above red, 90 up to 140 green, below 90
		// blue; for example 139 is green and 140 is red.
		addDataRulerSystolic.setCallback(new RulerCallback() {
			@Override
			public void onScaleChanging(float scale) {
				addDataSystolicValue.setText(RulerStringUtil.resultValueOf(scale, addDataRulerSystolic.getFactor()));
				Float systolicValueBpMmhg = WorkUtil.unitValueTransform(getBaseActivity(),
						getString(R.string.unit_bp_mmhg), Float.valueOf(addDataSystolicValue.getText().toString().trim()),
						LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
				if (140.0F <= systolicValueBpMmhg) {
					addDataSystolicValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_high, 0);
					addDataSystolicValue.setTextColor(getResources().getColor(R.color.text_color_red));
				} else if (90.0F <= systolicValueBpMmhg) {
					addDataSystolicValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					addDataSystolicValue.setTextColor(getResources().getColor(R.color.text_color_green));
				} else {
					addDataSystolicValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_low, 0);
					addDataSystolicValue.setTextColor(getResources().getColor(R.color.text_color_blue));
				}
			}
		});
		// Heart rate is compared as is, without any unit conversion, and its upper bound is
		// strict: 100 stays green, anything above 100 turns red, below 60 turns blue.
		addDataRulerHeartRate.setCallback(new RulerCallback() {
			@Override
			public void onScaleChanging(float scale) {
				addDataHeartRateValue.setText(RulerStringUtil.resultValueOf(scale, addDataRulerHeartRate.getFactor()));
				Float heartRateValue = Float.valueOf(addDataHeartRateValue.getText().toString().trim());
				if (100.0F < heartRateValue) {
					addDataHeartRateValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_high, 0);
					addDataHeartRateValue.setTextColor(getResources().getColor(R.color.text_color_red));
				} else if (60.0F <= heartRateValue) {
					addDataHeartRateValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					addDataHeartRateValue.setTextColor(getResources().getColor(R.color.text_color_green));
				} else {
					addDataHeartRateValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_low, 0);
					addDataHeartRateValue.setTextColor(getResources().getColor(R.color.text_color_blue));
				}
			}
		});
		// Gives the manual fields the same live coloring as the rulers.
		addTextWatcher();

		// Both tag lists are laid out as three-column vertical grids.
		addDataRemarks.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3, GridLayoutManager.VERTICAL, false));
		addDataFeeling.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3, GridLayoutManager.VERTICAL, false));
        List<RemarkTag> remarks = new ArrayList<>();
        // One tag per entry in the first half of the array, with its index as id; a six-entry
        // array yields ids "0" to "2".
        for (int i = 0; i < remarksBuiltin.length / 2; i++) {
            remarks.add(new RemarkTag(String.valueOf(i), remarksBuiltin[i]));
        }
		// Each adapter gets this fragment as its click listener; the listener must be non-null, or
		// item clicks never toggle selection.
		addDataFeelingAdapter = new AddDataRemarkAdapter(addDataFeeling.getId(), getBaseActivity(), this);
		addDataRemarkAdapter = new AddDataRemarkAdapter(addDataRemarks.getId(), getBaseActivity(), this);
		addDataFeeling.setAdapter(addDataFeelingAdapter);
		addDataRemarks.setAdapter(addDataRemarkAdapter);

		// A non-empty "dataId" argument loads that record, which also brings its tag lists;
		// otherwise, or with no arguments at all, only the blank tag lists are fetched.
		Bundle arguments = getArguments();
		if (arguments != null) {
			dataId = arguments.getString("dataId", "");
			if (!TextUtils.isEmpty(dataId)) {
				queryData();
			} else {
				queryRemark();
			}
		} else {
			queryRemark();
		}

		// With mmHg as the stored unit both input modes are offered and the last-used one is
		// restored, manual by default; values are whole numbers of up to three digits.
		if (getString(R.string.unit_bp_mmhg).equals(LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)))) {
			if (LocalStorage.get("addDataInputManual", true)) {
				addDataInputTypeManual.setChecked(true);
			} else {
				addDataInputTypeRuler.setChecked(true);
			}
			addDataInputType.setVisibility(View.VISIBLE);
			addDataManualValueSystolic.setInputType(InputType.TYPE_CLASS_NUMBER);
			addDataManualValueDiastolic.setInputType(InputType.TYPE_CLASS_NUMBER);
			addDataManualValueSystolic.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});
			addDataManualValueDiastolic.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});
		} else {
			// Any other unit forces manual input, hides the mode switch and accepts decimal
			// values.
			addDataInputTypeManual.setChecked(true);
			addDataInputType.setVisibility(View.GONE);
			addDataManualValueSystolic.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			addDataManualValueDiastolic.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

			/* Allows at most one digit after the decimal point */
			InputFilter decimalInputFilter = new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					// Deletions pass through unchanged.
					int insertSourceLength = end - start;
					if (insertSourceLength == 0) {
						return source;
                    }
                    CharSequence strSource = source.toString();
                    CharSequence strSourceDot = ".";
                    // A dot typed at the start becomes "0.", so the field never begins with a bare
                    // dot.
                    if (strSource.equals(strSourceDot) && dstart == 0) {
                        return "0.";
                    }

                    CharSequence strDest = dest.toString();
                    CharSequence strDestDefault = "0";
                    // While the field holds just "0", only a dot may be inserted and any other
                    // input is rejected, which rules out entries such as "05".
                    if (!strSource.equals(strSourceDot) && strDest.equals(strDestDefault)) {
                        return "";
                    }
					int destLength = dest.length();
					/* A dot before the insertion point limits the digits that may follow it */
					for (int i = 0; i < dstart; i++) {
						if (dest.charAt(i) == '.') {
							// Counts the digits after the existing dot plus the inserted ones:
							// with dest "12." and "5" typed, 3 - 3 + 1 = 1, so it is accepted;
							// with dest "12.5" and "6" typed, 4 - 3 + 1 = 2, so it is rejected.
							return destLength - (i + 1) + insertSourceLength > 1 ? "" : new SpannableStringBuilder(source, start, end);
						}
					}
					/* An inserted dot must leave at most one digit after it */
					for (int i = start; i < end; i++) {
						if (source.charAt(i) == '.') {
							// Digits that would follow the new dot are the dest characters after
							// dend plus the source characters after the dot: a "." at position 1
							// of "125" gives 3 - 1 + 0 = 2 and is rejected, while at position 2 it
							// gives 1, producing "12.5".
							if (destLength - dend + (end - (i + 1)) > 1) {
								return "";
							}
							break;
						}
					}
					// Returning a copy of the source slice keeps the input as typed; returning ""
					// drops it.
					return new SpannableStringBuilder(source, start, end);
				}
			};

			// Listed after the decimal filter in the array, it caps the text at four characters,
			// such as "12.5".
			InputFilter lengthInputFilter = new InputFilter.LengthFilter(4);
			addDataManualValueSystolic.setFilters(new InputFilter[] {decimalInputFilter, lengthInputFilter});
			addDataManualValueDiastolic.setFilters(new InputFilter[] {decimalInputFilter, lengthInputFilter});
		}
	}

	/**
	 * All labels read the stored "unitBp" value. Range and preset are fixed mmHg figures (systolic
	 * 70 to 250 with preset 120, diastolic 40 to 150 with preset 80) converted into the stored
	 * unit, divided by the ruler factor and rounded up with Math.ceil, so a converted bound of
	 * 33.3 becomes scale 34. With mmHg and factor 1, the systolic ruler spans 70 to 250 and starts
	 * at 120.
	 */
	private void configUnit() {
		addDataManualUnitSystolic.setText(LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
		addDataManualUnitDiastolic.setText(LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
		addDataSystolicUnit.setText(LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
		addDataDiastolicUnit.setText(LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
		Float maxSystolic = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)),
				250f, getString(R.string.unit_bp_mmhg));
		Float minSystolic = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)),
				70f, getString(R.string.unit_bp_mmhg));
		Float presetSystolic = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)),
				120f, getString(R.string.unit_bp_mmhg));
		// The factor is set to 1 before it is used as the divisor below, so one scale unit equals
		// one displayed unit.
		addDataRulerSystolic.setFactor(1);
		Float systolicMax = maxSystolic / addDataRulerSystolic.getFactor();
		Float systolicMin = minSystolic / addDataRulerSystolic.getFactor();
		Float systolicPreset = presetSystolic / addDataRulerSystolic.getFactor();
		addDataRulerSystolic.setMaxScale(Double.valueOf(Math.ceil(systolicMax)).intValue());
		addDataRulerSystolic.setMinScale(Double.valueOf(Math.ceil(systolicMin)).intValue());
		// The new range is applied through refreshRuler before the preset scale is set.
		addDataRulerSystolic.refreshRuler();
		addDataRulerSystolic.setCurrentScale(systolicPreset);
		// Logs the converted bounds next to the values the ruler actually kept, which shows the
		// effect of the rounding.
		Logger.d("Systolic=ceilMaxScale:" + maxSystolic + ",ceilMinScale:" + minSystolic + "\n" +
				"maxScale:" + addDataRulerSystolic.getMaxScale() + ",minScale:" + addDataRulerSystolic.getMinScale() + "\n" +
				"factor:" + addDataRulerSystolic.getFactor() + ",currentScale:" + addDataRulerSystolic.getCurrentScale());
		Float maxDiastolic = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)),
				150f, getString(R.string.unit_bp_mmhg));
		Float minDiastolic = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)),
				40f, getString(R.string.unit_bp_mmhg));
		Float presetDiastolic = WorkUtil.unitValueTransform(getBaseActivity(), LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)),
				80f, getString(R.string.unit_bp_mmhg));
		// Same procedure as for systolic, with the diastolic figures.
		addDataRulerDiastolic.setFactor(1);
		Float diastolicMax = maxDiastolic / addDataRulerDiastolic.getFactor();
		Float diastolicMin = minDiastolic / addDataRulerDiastolic.getFactor();
		Float diastolicPreset = presetDiastolic / addDataRulerDiastolic.getFactor();
		addDataRulerDiastolic.setMaxScale(Double.valueOf(Math.ceil(diastolicMax)).intValue());
		addDataRulerDiastolic.setMinScale(Double.valueOf(Math.ceil(diastolicMin)).intValue());
		addDataRulerDiastolic.refreshRuler();
		addDataRulerDiastolic.setCurrentScale(diastolicPreset);
		Logger.d("Diastolic=ceilMaxScale:" + maxDiastolic + ",ceilMinScale:" + minDiastolic + "\n" +
				"maxScale:" + addDataRulerDiastolic.getMaxScale() + ",minScale:" + addDataRulerDiastolic.getMinScale() + "\n" +
				"factor:" + addDataRulerDiastolic.getFactor() + ",currentScale:" + addDataRulerDiastolic.getCurrentScale());
	}

	/**
	 * Appends the second half of the remark list without clearing the first half that queryRemark
	 * showed, then hides "more". With seven remarks, indices 0 to 2 show first and 3 to 6 are
	 * added here, since both halves split at size / 2. Against the initial empty list nothing is
	 * added, but the button still hides.
	 */
	private void moreRemark() {
		if (bpDataRemarks == null) {
			return;
		}
		List<BPDataRemark> bpDataRemarkList = new ArrayList<>();
		for (int i = bpDataRemarks.size() / 2; i < bpDataRemarks.size(); i++) {
			bpDataRemarkList.add(bpDataRemarks.get(i));
		}
		addDataRemarkAdapter.notifyData(bpDataRemarkList, false);
		addDataMore.setVisibility(View.GONE);
	}

	/**
	 * Called by both adapters before they toggle an item; the fragment adds nothing, but it must
	 * stay registered as listener for toggling to happen at all.
	 */
	@Override
	public void onItemViewClick(int adapterViewId, View view, int position) {

	}

	@Override
	public void onItemViewLongClick(int adapterViewId, View view, int position) {

	}

	/**
	 * Swaps visibility between the manual and ruler layouts, using INVISIBLE so the hidden one
	 * keeps its space, and stores the choice under "addDataInputManual" for the next visit.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		switch (id) {
			case R.id.add_data_input_type_manual:
				layoutAddDataInputTypeManualBp.setVisibility(View.VISIBLE);
				layoutAddDataInputTypeRulerBp.setVisibility(View.INVISIBLE);
				LocalStorage.put("addDataInputManual", true);
				// Switching to manual copies the ruler readouts into the text fields, so both
				// modes show the same reading.
				addDataManualValueDiastolic.setText(addDataDiastolicValue.getText().toString().trim());
				addDataManualValueSystolic.setText(addDataSystolicValue.getText().toString().trim());
				addDataManualValueHeartRate.setText(addDataHeartRateValue.getText().toString().trim());
				break;
			case R.id.add_data_input_type_ruler:
				layoutAddDataInputTypeManualBp.setVisibility(View.INVISIBLE);
				layoutAddDataInputTypeRulerBp.setVisibility(View.VISIBLE);
				LocalStorage.put("addDataInputManual", false);
				// Switching to ruler moves the rulers only when all three manual fields hold text;
				// otherwise the rulers keep their previous position.
				if (TextUtils.isEmpty(addDataManualValueDiastolic.getText().toString().trim()) ||
						TextUtils.isEmpty(addDataManualValueSystolic.getText().toString().trim()) ||
						TextUtils.isEmpty(addDataManualValueHeartRate.getText().toString().trim())) {
					return;
				}
				addDataRulerDiastolic.setCurrentScale(Float.valueOf(addDataManualValueDiastolic.getText().toString().trim()));
				addDataRulerSystolic.setCurrentScale(Float.valueOf(addDataManualValueSystolic.getText().toString().trim()));
				addDataRulerHeartRate.setCurrentScale(Float.valueOf(addDataManualValueHeartRate.getText().toString().trim()));
				break;
		}
	}

	/**
	 * Grid adapter for remark or feeling tags. It owns its dataSet list, filled through
	 * notifyData, and keeps each tag's checked state inside the BPDataRemark objects themselves,
	 * so getCheckedItems always reflects the latest clicks.
	 */
	public static class AddDataRemarkAdapter extends RecyclerView.Adapter<AddDataRemarkAdapter.ViewHolder> {
		private int adapterViewId;
		private Context context;
		private OnItemClickListener onItemClickListener;
		private List<BPDataRemark> dataSet = new ArrayList<>();

		public AddDataRemarkAdapter(int adapterViewId, Context context, OnItemClickListener onItemClickListener) {
			this.adapterViewId = adapterViewId;
			this.context = context;
			this.onItemClickListener = onItemClickListener;
		}

		public OnItemClickListener getOnItemClickListener() {
			return onItemClickListener;
		}

		public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
		}

		/**
		 * Returns, in list order, the tags whose checked flag is non-zero; the submit methods turn
		 * these into comma-joined code lists.
		 */
		public List<BPDataRemark> getCheckedItems() {
			List<BPDataRemark> checkedItems = new ArrayList<>();
			for (BPDataRemark bpDataRemark : dataSet) {
				if (bpDataRemark.getChecked() != 0) {
					checkedItems.add(bpDataRemark);
				}
			}
			Logger.d(checkedItems);
			return checkedItems;
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		@Override
		public void onViewRecycled(@NonNull ViewHolder holder) {
			super.onViewRecycled(holder);
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_add_data_remark, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			final BPDataRemark bpDataRemark = dataSet.get(position);
			holder.itemAddDataRemarkName.setText(bpDataRemark.getValue());
			// Feelings get a color selector by code "0", "1" or "2"; every other tag type shares
			// the remark selector.
			if (TextUtils.equals("feeling", bpDataRemark.getType())) {
				switch (bpDataRemark.getCode()) {
					case "0":
						holder.itemAddDataRemarkName.setTextColor(context.getResources().getColorStateList(R.color.selector_text_assessment_0));
						break;
					case "1":
						holder.itemAddDataRemarkName.setTextColor(context.getResources().getColorStateList(R.color.selector_text_assessment_1));
						break;
					case "2":
						holder.itemAddDataRemarkName.setTextColor(context.getResources().getColorStateList(R.color.selector_text_assessment_2));
						break;
				}
			} else {
				holder.itemAddDataRemarkName.setTextColor(context.getResources().getColorStateList(R.color.selector_text_remark));
			}
			// The selected state drives the selector colors; the image loads the checkedIcon path
			// when checked and the icon path otherwise, appended to a fixed server base.
			holder.itemAddDataRemarkName.setSelected(bpDataRemark.getChecked() != 0);
			Glide.with(context).load("https://www.bp-records.example/" + (bpDataRemark.getChecked() == 0 ? bpDataRemark.getIcon() : bpDataRemark.getCheckedIcon()))
					.into(holder.itemAddDataRemarkImg);
			// Runs only when a listener is set. It notifies the listener first, flips checked, and
			// when the tag becomes checked it clears every other tag of the same type with a
			// different code, so each type keeps at most one checked tag: checking feeling "1"
			// while "0" is checked leaves only "1". Unchecking clears nothing else.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getOnItemClickListener() != null) {
						getOnItemClickListener().onItemViewClick(adapterViewId, holder.itemAddDataRemarkName, holder.getLayoutPosition());
						bpDataRemark.setChecked(bpDataRemark.getChecked() == 0 ? 1 : 0);
						view.setSelected(bpDataRemark.getChecked() != 0);
						if (bpDataRemark.getChecked() != 0) {
							for (BPDataRemark remark : dataSet) {
								if (bpDataRemark.getType().equals(remark.getType()) && !bpDataRemark.getCode().equals(remark.getCode())) {
									remark.setChecked(0);
								}
							}
						}
						// Rebinds all rows so that the cleared tags lose their selected look too.
						notifyDataSetChanged();
						Logger.d(getCheckedItems());
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null dataSet counts as zero items.
			return dataSet == null ? 0 : dataSet.size();
		}

		/**
		 * Returns the drawable sized to the given dp box, or null when the resource id is not
		 * found, in which case the exception is only printed.
		 */
		public Drawable compoundDrawableBounds(Context context, @DrawableRes int drawableRes, int widthDip, int heightDip) {
			Drawable drawable = null;
			try {
				drawable = context.getResources().getDrawable(drawableRes);
				drawable.setBounds(0, 0, QMUIDisplayHelper.dp2px(context, widthDip), QMUIDisplayHelper.dp2px(context, heightDip));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			return drawable;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		/**
		 * With clearAll the list is replaced, otherwise the new items are appended; a null or
		 * empty list adds nothing but still triggers a full refresh. addAll stores references, so
		 * checked flags set later show up in the caller's list as well.
		 */
		public void notifyData(List<BPDataRemark> dataSet, boolean clearAll) {
			if (clearAll) {
				this.dataSet.clear();
			}
			if (dataSet != null && !dataSet.isEmpty()) {
				this.dataSet.addAll(dataSet);
			}
			notifyDataSetChanged();
		}

		/**
		 * ButterKnife fills both fields from the cell view when the holder is built.
		 */
		static class ViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.item_add_data_remark_img)
			AppCompatImageView itemAddDataRemarkImg;
			@BindView(R.id.item_add_data_remark_name)
			MarqueeCheckedTextView itemAddDataRemarkName;

			ViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}
		}
	}

	/**
	 * Colors each manual field as it changes, using the same thresholds as the ruler callbacks but
	 * with the arrow on the left of the unit label and a placeholder icon for the normal range. An
	 * empty field reverts to green with the placeholder.
	 */
	private void addTextWatcher() {
		addDataManualValueDiastolic.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (TextUtils.isEmpty(addDataManualValueDiastolic.getText().toString().trim())) {
					addDataManualUnitDiastolic.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_arrow_placeholder, 0, 0, 0);
					addDataManualValueDiastolic.setTextColor(getResources().getColor(R.color.text_color_green));
					return;
				}
				// The current field text is converted to mmHg before the 90/60 comparison, the
				// same way the ruler callback does.
				Float diastolicValueBpMmhg = WorkUtil.unitValueTransform(getBaseActivity(),
						getString(R.string.unit_bp_mmhg), Float.valueOf(addDataManualValueDiastolic.getText().toString().trim()),
						LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
				if (90.0F <= diastolicValueBpMmhg) {
					/* Above 90 is high */
					addDataManualUnitDiastolic.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_arrow_high, 0, 0, 0);
					addDataManualValueDiastolic.setTextColor(getResources().getColor(R.color.text_color_red));
				} else if (60.0F <= diastolicValueBpMmhg) {
					/* 60 to 90 is normal */
					addDataManualUnitDiastolic.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_arrow_placeholder, 0, 0, 0);
					addDataManualValueDiastolic.setTextColor(getResources().getColor(R.color.text_color_green));
				} else {
					/* Below 60 is low */
					addDataManualUnitDiastolic.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_arrow_low, 0, 0, 0);
					addDataManualValueDiastolic.setTextColor(getResources().getColor(R.color.text_color_blue));
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		addDataManualValueSystolic.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (TextUtils.isEmpty(addDataManualValueSystolic.getText().toString().trim())) {
					addDataManualUnitSystolic.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_arrow_placeholder, 0, 0, 0);
					addDataManualValueSystolic.setTextColor(getResources().getColor(R.color.text_color_green));
					return;
				}
				// Converted to mmHg before the 140/90 comparison.
				Float systolicValueBpMmhg = WorkUtil.unitValueTransform(getBaseActivity(),
						getString(R.string.unit_bp_mmhg), Float.valueOf(addDataManualValueSystolic.getText().toString().trim()),
						LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
				if (140.0F <= systolicValueBpMmhg) {
					/* Above 140 is high */
					addDataManualUnitSystolic.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_arrow_high, 0, 0, 0);
					addDataManualValueSystolic.setTextColor(getResources().getColor(R.color.text_color_red));
				} else if (90.0F <= systolicValueBpMmhg) {
					/* 90 to 140 is normal */
					addDataManualUnitSystolic.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_arrow_placeholder, 0, 0, 0);
					addDataManualValueSystolic.setTextColor(getResources().getColor(R.color.text_color_green));
				} else {
					/* Below 90 is low */
					addDataManualUnitSystolic.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_arrow_low, 0, 0, 0);
					addDataManualValueSystolic.setTextColor(getResources().getColor(R.color.text_color_blue));
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		addDataManualValueHeartRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (TextUtils.isEmpty(addDataManualValueHeartRate.getText().toString().trim())) {
					addDataManualUnitHeartRate.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_arrow_placeholder, 0, 0, 0);
					addDataManualValueHeartRate.setTextColor(getResources().getColor(R.color.text_color_green));
					return;
				}
				// No unit conversion for heart rate; the strict > 100 test keeps exactly 100 in
				// the normal band.
				Float heartRateValue = Float.valueOf(addDataManualValueHeartRate.getText().toString().trim());
				if (100.0F < heartRateValue) {
					addDataManualUnitHeartRate.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_arrow_high, 0, 0, 0);
					addDataManualValueHeartRate.setTextColor(getResources().getColor(R.color.text_color_red));
				} else if (60.0F <= heartRateValue) {
					addDataManualUnitHeartRate.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_arrow_placeholder, 0, 0, 0);
					addDataManualValueHeartRate.setTextColor(getResources().getColor(R.color.text_color_green));
				} else {
					addDataManualUnitHeartRate.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_arrow_low, 0, 0, 0);
					addDataManualValueHeartRate.setTextColor(getResources().getColor(R.color.text_color_blue));
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	/**
	 * Checks run in this order: all fields filled (manual mode), all values positive, diastolic
	 * not above systolic, note at most 25 characters, then ranges in mmHg. Each failure shows a
	 * toast and returns before any request is sent.
	 */
	private void submitAddData() {
		if (!QMUIDisplayHelper.hasInternet(getBaseActivity())) {
			RxToast.normal(getString(R.string.tip_network_lost));
			return;
		}

		Float diastolicValue = 0f, systolicValue = 0f, heartRateValue = 0f;
		// The values come from whichever mode is checked: the text fields in manual mode, the
		// ruler readouts otherwise.
		if (addDataInputTypeManual.isChecked()) {
			if (TextUtils.isEmpty(addDataManualValueDiastolic.getText().toString().trim()) ||
					TextUtils.isEmpty(addDataManualValueSystolic.getText().toString().trim()) ||
					TextUtils.isEmpty(addDataManualValueHeartRate.getText().toString().trim())) {
				RxToast.normal(getString(R.string.tip_null_value));
				return;
			}
			diastolicValue = Float.valueOf(addDataManualValueDiastolic.getText().toString().trim());
			systolicValue = Float.valueOf(addDataManualValueSystolic.getText().toString().trim());
			heartRateValue = Float.valueOf(addDataManualValueHeartRate.getText().toString().trim());
		} else {
			diastolicValue = Float.valueOf(addDataDiastolicValue.getText().toString().trim());
			systolicValue = Float.valueOf(addDataSystolicValue.getText().toString().trim());
			heartRateValue = Float.valueOf(addDataHeartRateValue.getText().toString().trim());
		}
		// Zero or negative values count as missing.
		if (0.0F >= diastolicValue ||
				0.0F >= systolicValue ||
				0.0F >= heartRateValue) {
			RxToast.normal(getString(R.string.tip_null_value));
			return;
		}
		// Compared in the user's unit, before any conversion.
		if (diastolicValue > systolicValue) {
			RxToast.normal(getString(R.string.tip_diastolic_more_systolic));
			return;
		}
		AddBPRequest addBPRequest = new AddBPRequest();
		String remark = addDataRemark.getText().toString().trim();
		if (remark.length() > 25) {
			RxToast.normal(getString(R.string.tip_enter_text_up_to_maximum_length));
			return;
		}
		// Both pressures are converted to mmHg, so the request always carries mmHg; heart rate is
		// sent as entered.
		Float diastolicValueBpMmhg = WorkUtil.unitValueTransform(getBaseActivity(),
				getString(R.string.unit_bp_mmhg), diastolicValue, LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
		Float systolicValueBpMmhg = WorkUtil.unitValueTransform(getBaseActivity(),
				getString(R.string.unit_bp_mmhg), systolicValue, LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
		// Accepted ranges in mmHg are systolic 70 to 250, diastolic 40 to 150 and heart rate 20 to
		// 250, so a systolic 260 is rejected. The pressure ranges match the ruler bounds set in
		// configUnit.
		if (systolicValueBpMmhg > 250.0F || systolicValueBpMmhg < 70.0F) {
			RxToast.normal(getString(R.string.tip_wrong_range_value));
			return;
		}
		if (diastolicValueBpMmhg > 150.0F || diastolicValueBpMmhg < 40.0F) {
			RxToast.normal(getString(R.string.tip_wrong_range_value));
			return;
		}
		if (heartRateValue > 250.0F || heartRateValue < 20.0F) {
			RxToast.normal(getString(R.string.tip_wrong_range_value));
			return;
		}
		// Only checked tags are sent, as their codes joined with commas: codes "2" and "5" become
		// "2,5", and no checked tag gives an empty string.
		List<BPDataRemark> feelingList = addDataFeelingAdapter.getCheckedItems();
		List<String> feelingCodeList = new ArrayList<>();
		for (BPDataRemark bpDataRemark : feelingList) {
			feelingCodeList.add(bpDataRemark.getCode());
		}
		List<BPDataRemark> remarkList = addDataRemarkAdapter.getCheckedItems();
		List<String> remarkCodeList = new ArrayList<>();
		for (BPDataRemark bpDataRemark : remarkList) {
			remarkCodeList.add(bpDataRemark.getCode());
		}
		addBPRequest.setUserId(LocalStorage.get("userId", ""));
		// The "yyyy-MM-dd HH:mm" time text gains ":00" for the seconds.
		addBPRequest.setRecordDate(addDataTime.getText().toString().trim() + ":00");
		addBPRequest.setDiastolicPressure(diastolicValueBpMmhg);
		addBPRequest.setSystolicPressure(systolicValueBpMmhg);
		addBPRequest.setHeartRate(heartRateValue);
		addBPRequest.setNote(remark);
		addBPRequest.setLabel(StringUtils.join(remarkCodeList, ","));
		addBPRequest.setStationCode(getBaseApplication().getCityStationCode());
		addBPRequest.setAssessment(StringUtils.join(feelingCodeList, ","));
		Logger.json(new Gson().toJson(addBPRequest));
		// Tagged with this fragment, so OkGo can match its requests by that tag.
		PostRequest<String> request = OkGo.<String>post("https://www.bp-records.example/bp/add").tag(this);
		request.upJson(new Gson().toJson(addBPRequest)).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				// On an HTTP success the server message is toasted and the returned record goes to
				// checkUserInfo, which picks the next screen.
				if (response.isSuccessful()) {
					Logger.json(response.body());
					BloodPressureReponse bloodPressureReponse = new Gson().fromJson(response.body(), BloodPressureReponse.class);
					RxToast.normal(bloodPressureReponse.getMsg());
					checkUserInfo(bloodPressureReponse.getData());
				}
			}

			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
				// Logs the outgoing request as pretty JSON with the escaping backslashes stripped.
				Logger.d(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(request).replaceAll("\\\\", ""));
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				Logger.d(response.getRawResponse());
			}
		});
	}

	/**
	 * Same validation, conversion and tag encoding as submitAddData, plus the record id; no
	 * station code is sent. After a successful update it opens the analysis detail directly,
	 * without the profile check.
	 */
	private void submitUpdateData() {
		if (!QMUIDisplayHelper.hasInternet(getBaseActivity())) {
			RxToast.normal(getString(R.string.tip_network_lost));
			return;
		}

		Float diastolicValue = 0f, systolicValue = 0f, heartRateValue = 0f;
		if (addDataInputTypeManual.isChecked()) {
			if (TextUtils.isEmpty(addDataManualValueDiastolic.getText().toString().trim()) ||
					TextUtils.isEmpty(addDataManualValueSystolic.getText().toString().trim()) ||
					TextUtils.isEmpty(addDataManualValueHeartRate.getText().toString().trim())) {
				RxToast.normal(getString(R.string.tip_null_value));
				return;
			}
			diastolicValue = Float.valueOf(addDataManualValueDiastolic.getText().toString().trim());
			systolicValue = Float.valueOf(addDataManualValueSystolic.getText().toString().trim());
			heartRateValue = Float.valueOf(addDataManualValueHeartRate.getText().toString().trim());
			// Positive-value check for manual mode; the emptiness checks repeat the ones above.
			if (TextUtils.isEmpty(addDataManualValueDiastolic.getText().toString().trim()) ||
					TextUtils.isEmpty(addDataManualValueSystolic.getText().toString().trim()) ||
					TextUtils.isEmpty(addDataManualValueHeartRate.getText().toString().trim()) ||
					0.0F >= diastolicValue ||
					0.0F >= systolicValue ||
					0.0F >= heartRateValue) {
				RxToast.normal(getString(R.string.tip_null_value));
				return;
			}
		} else {
			diastolicValue = Float.valueOf(addDataDiastolicValue.getText().toString().trim());
			systolicValue = Float.valueOf(addDataSystolicValue.getText().toString().trim());
			heartRateValue = Float.valueOf(addDataHeartRateValue.getText().toString().trim());
			// Ruler mode gets the same emptiness and positive-value checks on the readouts.
			if (TextUtils.isEmpty(addDataDiastolicValue.getText().toString().trim()) ||
					TextUtils.isEmpty(addDataSystolicValue.getText().toString().trim()) ||
					TextUtils.isEmpty(addDataHeartRateValue.getText().toString().trim()) ||
					0.0F >= diastolicValue ||
					0.0F >= systolicValue ||
					0.0F >= heartRateValue) {
				RxToast.normal(getString(R.string.tip_null_value));
				return;
			}
		}
		if (diastolicValue > systolicValue) {
			RxToast.normal(getString(R.string.tip_diastolic_more_systolic));
			return;
		}
		UpdateBPRequest updateBPRequest = new UpdateBPRequest();
		String remark = addDataRemark.getText().toString().trim();
		if (remark.length() > 25) {
			RxToast.normal(getString(R.string.tip_enter_text_up_to_maximum_length));
			return;
		}
		Float diastolicValueBpMmhg = WorkUtil.unitValueTransform(getBaseActivity(),
				getString(R.string.unit_bp_mmhg), diastolicValue, LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
		Float systolicValueBpMmhg = WorkUtil.unitValueTransform(getBaseActivity(),
				getString(R.string.unit_bp_mmhg), systolicValue, LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)));
		if (systolicValueBpMmhg > 250.0F || systolicValueBpMmhg < 70.0F) {
			RxToast.normal(getString(R.string.tip_wrong_range_value));
			return;
		}
		if (diastolicValueBpMmhg > 150.0F || diastolicValueBpMmhg < 40.0F) {
			RxToast.normal(getString(R.string.tip_wrong_range_value));
			return;
		}
		if (heartRateValue > 250.0F || heartRateValue < 20.0F) {
			RxToast.normal(getString(R.string.tip_wrong_range_value));
			return;
		}

		List<BPDataRemark> feelingList = addDataFeelingAdapter.getCheckedItems();
		List<String> feelingCodeList = new ArrayList<>();
		for (BPDataRemark bpDataRemark : feelingList) {
			feelingCodeList.add(bpDataRemark.getCode());
		}
		List<BPDataRemark> remarkList = addDataRemarkAdapter.getCheckedItems();
		List<String> remarkCodeList = new ArrayList<>();
		for (BPDataRemark bpDataRemark : remarkList) {
			remarkCodeList.add(bpDataRemark.getCode());
		}
		// The id from the "dataId" argument names the record to update.
		updateBPRequest.setId(dataId);
		updateBPRequest.setUserId(LocalStorage.get("userId", ""));
		updateBPRequest.setRecordDate(addDataTime.getText().toString().trim() + ":00");
		updateBPRequest.setDiastolicPressure(diastolicValueBpMmhg);
		updateBPRequest.setSystolicPressure(systolicValueBpMmhg);
		updateBPRequest.setHeartRate(heartRateValue);
		updateBPRequest.setNote(remark);
		updateBPRequest.setLabel(StringUtils.join(remarkCodeList, ","));
		updateBPRequest.setAssessment(StringUtils.join(feelingCodeList, ","));
		Logger.json(new Gson().toJson(updateBPRequest));
		PostRequest<String> request = OkGo.<String>post("https://www.bp-records.example/bp/update").tag(this);
		request.upJson(new Gson().toJson(updateBPRequest)).execute(new StringCallback() {
			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
				Logger.d(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(request).replaceAll("\\\\", ""));
			}

			@Override
			public void onSuccess(Response<String> response) {
				if (response.isSuccessful()) {
					Logger.json(response.body());
					BloodPressureReponse bloodPressureReponse = new Gson().fromJson(response.body(), BloodPressureReponse.class);
					// An empty body gives null from Gson, which ends the callback without a toast.
					if (bloodPressureReponse == null) {
						return;
					}
					RxToast.normal(bloodPressureReponse.getMsg());
					// Navigates only when a record came back and the fragment is still on screen.
					if (bloodPressureReponse.getData() == null || !isVisible()) {
						return;
					}
					AnalysisDetailFragment fragment = new AnalysisDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putString("dataId", bloodPressureReponse.getData().getId());
					// The detail screen receives the values as displayed, in the user's unit, not
					// the converted mmHg values.
					String diastolicValue = null, systolicValue = null;
					if (addDataInputTypeManual.isChecked()) {
						diastolicValue = addDataManualValueDiastolic.getText().toString().trim();
						systolicValue = addDataManualValueSystolic.getText().toString().trim();
					} else {
						diastolicValue = addDataDiastolicValue.getText().toString().trim();
						systolicValue = addDataSystolicValue.getText().toString().trim();
					}
					bundle.putString("dataValueDiastolic", diastolicValue);
					bundle.putString("dataValueSystolic", systolicValue);
					fragment.setArguments(bundle);
					startFragment(fragment, false);
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				Logger.d(response.getRawResponse());
			}
		});
	}

	/**
	 * Loads the record that dataId names and fills both input modes with it, so either mode shows
	 * the saved values.
	 */
	private void queryData() {
		if (TextUtils.isEmpty(dataId)) {
			return;
		}
		BPDetailRequest bpDetailRequest = new BPDetailRequest();
		bpDetailRequest.setUserId(LocalStorage.get("userId", ""));
		bpDetailRequest.setId(dataId);
		PostRequest<String> request = OkGo.<String>post("https://www.bp-records.example/bp/get").tag(this);
		request.upJson(new Gson().toJson(bpDetailRequest)).execute(new StringCallback() {
			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
				Logger.d(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(request).replaceAll("\\\\", ""));
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				Logger.d(response.getRawResponse() + "\n" + response.getException());
				// A failed request shows a server-error toast; the fields keep their defaults.
				RxToast.normal(getString(R.string.error_server));
			}

			@Override
			public void onSuccess(Response<String> response) {
				// Skips responses that arrive after the fragment left the screen or that failed at
				// HTTP level; a body code other than 200 is ignored too.
				if (!isVisible() || !response.isSuccessful()) {
					return;
				}
				Logger.json(response.body());
				BloodPressureReponse bloodPressureReponse = new Gson().fromJson(response.body(), BloodPressureReponse.class);
				if (bloodPressureReponse == null || 200 != bloodPressureReponse.getCode()) {
					return;
				}
				BPDetail bpDetail = bloodPressureReponse.getData();
				if (bpDetail != null) {
					// Stored pressures are in mmHg and are converted into the user's unit before
					// display.
					addDataManualValueDiastolic.setText(WorkUtil.formatDecimal(String.valueOf(WorkUtil.unitValueTransform(getBaseActivity(),
							LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), bpDetail.getDiastolicPressure(),
							getString(R.string.unit_bp_mmhg)))));
					addDataManualValueSystolic.setText(WorkUtil.formatDecimal(String.valueOf(WorkUtil.unitValueTransform(getBaseActivity(),
							LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), bpDetail.getSystolicPressure(),
							getString(R.string.unit_bp_mmhg)))));
					// Heart rate is cut to a whole number for the field, so 72.9 becomes "72",
					// while the ruler further down gets the unrounded value.
					addDataManualValueHeartRate.setText(WorkUtil.formatDecimal(String.valueOf(new Float(bpDetail.getHeartRate()).intValue())));
					// Ruler positions are divided by the factor, matching configUnit.
					addDataRulerDiastolic.setCurrentScale(WorkUtil.unitValueTransform(getBaseActivity(),
							LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), bpDetail.getDiastolicPressure(),
							getString(R.string.unit_bp_mmhg)) / addDataRulerDiastolic.getFactor());
					addDataRulerSystolic.setCurrentScale(WorkUtil.unitValueTransform(getBaseActivity(),
							LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)), bpDetail.getSystolicPressure(),
							getString(R.string.unit_bp_mmhg)) / addDataRulerSystolic.getFactor());
					addDataRulerHeartRate.setCurrentScale(bpDetail.getHeartRate());
					addDataTime.setText(bpDetail.getRecordDate());
					addDataRemark.setText(bpDetail.getNote());
					// The record's own tag lists replace both adapters' contents in full, and
					// "more" is hidden because no half-split applies here.
					bpDataRemarks = bpDetail.getLabelList();
					bpDataFeelings = bpDetail.getAssessmentList();
					addDataRemarkAdapter.notifyData(bpDataRemarks, true);
					addDataFeelingAdapter.notifyData(bpDataFeelings, true);
					addDataMore.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Fetches the remark and feeling lists for a new record, sending an empty body. The feelings
	 * replace the adapter's contents in full; the remarks show their first half until "more".
	 */
	private void queryRemark() {
		PostRequest<String> request = OkGo.<String>post("https://www.bp-records.example/bp/label/v1").tag(this);
		request.upJson("").execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				// Ignored once the fragment is off screen, since the adapters feed views that may
				// be gone.
				if (!isVisible() || !response.isSuccessful()) {
					return;
				}
				Logger.json(response.body());
				BPRemarkListResponse bpRemarkListResponse = new Gson().fromJson(response.body(), BPRemarkListResponse.class);
				if (bpRemarkListResponse == null) {
					return;
				}
				BPRemarkListData bpRemarkListData = bpRemarkListResponse.getData();
				if (bpRemarkListData == null) {
					return;
				}
				bpDataRemarks = bpRemarkListData.getLabelList();
				bpDataFeelings = bpRemarkListData.getAssessmentList();
				if (bpDataRemarks != null) {
					List<BPDataRemark> bpDataRemarkList = new ArrayList<>();
					// Ten labels, for example, show indices 0 to 4 here; moreRemark adds 5 to 9.
					for (int i = 0; i < bpDataRemarks.size() / 2; i++) {
						bpDataRemarkList.add(bpDataRemarks.get(i));
					}
					addDataRemarkAdapter.notifyData(bpDataRemarkList, true);
				}
				if (bpDataFeelings != null) {
					addDataFeelingAdapter.notifyData(bpDataFeelings, true);
				}
			}
		});
	}

	/**
	 * Replaces the ruler's cursor image through reflection on its private field "mCursorDrawable",
	 * then redraws; if the field is absent or cannot be set, only a warning is logged.
	 */
	private void setRulerCursorDrawable(BooheeRuler booheeRuler, @DrawableRes int drawableResId) {
		try {
			Field field = booheeRuler.getClass().getDeclaredField("mCursorDrawable");
			field.setAccessible(true);
			field.set(booheeRuler, getResources().getDrawable(drawableResId));
			booheeRuler.invalidate();
		} catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
			Logger.w(e.getMessage());
		}
	}

	/**
	 * Runs after a successful add. It fetches the user profile and, when name, gender or birthday
	 * is empty or height or weight is not positive, shows the completion prompt instead of the
	 * detail screen. A failed request goes straight to AnalysisFragment.
	 */
	private void checkUserInfo(BPDetail bpDetail) {
		UserInfoRequest userInfoRequest = new UserInfoRequest();
		userInfoRequest.setId(LocalStorage.get("userId", ""));
		userInfoRequest.setAppType("bp");
		Logger.d(new Gson().toJson(userInfoRequest));
		PostRequest<String> request = OkGo.<String>post("https://www.bp-records.example/user/get").tag(this);
		request.upJson(new Gson().toJson(userInfoRequest)).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!isVisible() || !response.isSuccessful()) {
					return;
				}
				Logger.json(response.body());
				UserInfoResponse userInfoResponse = new Gson().fromJson(response.body(), UserInfoResponse.class);
				UserInfo userInfo = userInfoResponse == null ? null : userInfoResponse.getData();
				if (userInfoResponse == null || userInfo == null) {
					return;
				}
				if (TextUtils.isEmpty(userInfo.getUserName()) || TextUtils.isEmpty(String.valueOf(userInfo.getGender())) ||
						TextUtils.isEmpty(userInfo.getBirthDay()) || 0 >= userInfo.getHeight() || 0.0F >= userInfo.getWeight()) {
					promptCompleteProfile();
                    return;
                }
                // With a complete profile and a returned record, opens the detail screen with the
                // record id and the pressures as displayed; without a record nothing follows.
                if (bpDetail != null) {
                    AnalysisDetailFragment fragment = new AnalysisDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("dataId", bpDetail.getId());
                    String diastolicValue = null, systolicValue = null;
                    if (addDataInputTypeManual.isChecked()) {
                        diastolicValue = addDataManualValueDiastolic.getText().toString().trim();
                        systolicValue = addDataManualValueSystolic.getText().toString().trim();
                    } else {
                        diastolicValue = addDataDiastolicValue.getText().toString().trim();
                        systolicValue = addDataSystolicValue.getText().toString().trim();
                    }
                    bundle.putString("dataValueDiastolic", diastolicValue);
                    bundle.putString("dataValueSystolic", systolicValue);
                    fragment.setArguments(bundle);
                    startFragment(fragment, false);
                }
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				Logger.d(response.getException());
				startFragment(new AnalysisFragment(), true);
			}
		});
	}

	/**
	 * Shows a two-button dialog built from the dialog_version_update layout, with its texts and
	 * colors replaced for the profile prompt.
	 */
	public void promptCompleteProfile() {
		AppCompatDialog initAppCompatDialog = new AppCompatDialog(getBaseActivity(), R.style.QMUI_Dialog);
		View dialogView = View.inflate(getBaseActivity(), R.layout.dialog_version_update, null);
		QMUIAlphaTextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
		QMUIAlphaTextView dialogContent = dialogView.findViewById(R.id.dialog_content);
		QMUIAlphaTextView dialogCancel = dialogView.findViewById(R.id.dialog_cancel);
		QMUIAlphaTextView dialogDivider = dialogView.findViewById(R.id.dialog_divider_vertical);
		QMUIAlphaTextView dialogConfirm = dialogView.findViewById(R.id.dialog_confirm);

		dialogConfirm.setTextColor(getResources().getColor(R.color.colorPrimary));
		dialogCancel.setTextColor(getResources().getColor(R.color.text_color_gray_more));

		dialogTitle.setText(getString(R.string.tip_title));
		dialogContent.setText(getString(R.string.tip_complete_profile));
		dialogConfirm.setText(getString(R.string.common_confirm));
		dialogCancel.setText(getString(R.string.common_cancel));

		initAppCompatDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
				.WRAP_CONTENT));
		// Removing the decor view padding lets the content fill the window width set below.
		initAppCompatDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams layoutParams = initAppCompatDialog.getWindow().getAttributes();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		int screenWidth = QMUIDisplayHelper.getScreenWidth(getBaseActivity());
		int screenHeight = QMUIDisplayHelper.getScreenHeight(getBaseActivity());
		// Width is the shorter screen side minus 90dp, so the dialog fits in both orientations: a
		// 1080x1920 px screen at density 3 gives 1080 - 270 = 810 px.
		layoutParams.width = (screenWidth >= screenHeight ? screenHeight : screenWidth) - QMUIDisplayHelper.dp2px(getBaseActivity(), 90);
		initAppCompatDialog.getWindow().setAttributes(layoutParams);
		initAppCompatDialog.setCanceledOnTouchOutside(true);
		initAppCompatDialog.show();
		// Cancel goes to AnalysisFragment, and confirm opens UserProfileFragment with "isComplete"
		// set to true; both dismiss the dialog after starting the fragment.
		dialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFragment(new AnalysisFragment(), true);
				initAppCompatDialog.dismiss();
			}
		});
		dialogConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserProfileFragment userProfileFragment = new UserProfileFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isComplete", true);
				userProfileFragment.setArguments(bundle);
				startFragment(userProfileFragment, true);
				initAppCompatDialog.dismiss();
			}
		});
	}

	@Override
	public int index() {
		return -1;
	}

	@Override
	public boolean isMain() {
		return false;
	}

	@Override
	public void onFragmentVisible() {

	}

	@Override
	public void onFragmentInVisible() {

	}
}
