/*
 * Shows the user's profile and writes each change back one field at a time. After binding the
 * views, it hides the glucose group unless the app type is "bg", labels the seven level titles
 * from profile_levels and loads the profile. Every change, from a dialog or the seek bar, goes
 * through modify, which posts only the id and that field and then reloads the whole profile, so
 * the screen shows what user/get returns. onViewClicked sends taps on values to editors and taps
 * on group titles to toggle.
 */
package com.prilavo.kiwi_core.ui.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The user's profile (user/get): a tap on a value changes it (user/modify), the seek bar sets the
 * blood-pressure level, a group's title shows or hides its rows. With the argument isComplete the
 * user was asked to complete it. The blood-glucose group belongs to the glucose app and is hidden
 * in others. The views named here are those its layout binding (UserProfileFragment_ViewBinding) fills.
 */
public class UserProfileFragment extends PlainFragment {


	/**
	 * Filled by ButterKnife.bind in onViewCreated and released in onDestroyView; they are null
	 * before the bind.
	 */
	QMUITopBar topbar;
	QMUIAlphaTextView userProfileNameTitle;
	QMUIAlphaTextView userProfileName;
	QMUIAlphaTextView userProfileGenderTitle;
	QMUIAlphaTextView userProfileGender;
	QMUIAlphaTextView userProfileBirthdayTitle;
	QMUIAlphaTextView userProfileBirthday;
	QMUIAlphaTextView userProfileHeightTitle;
	QMUIAlphaTextView userProfileHeight;
	QMUIAlphaTextView userProfileWeightTitle;
	QMUIAlphaTextView userProfileWeight;
	QMUIAlphaTextView userProfileConfirmedTimeTitle;
	QMUIAlphaTextView userProfileConfirmedTime;
	QMUIAlphaTextView userProfileDiseaseTitle;
	QMUIAlphaTextView userProfileDisease;
	QMUIAlphaTextView diseaseLevel1;
	QMUIAlphaTextView diseaseLevel2;
	QMUIAlphaTextView diseaseLevel3;
	QMUIAlphaTextView diseaseLevel4;
	QMUIAlphaTextView diseaseLevel5;
	QMUIAlphaTextView diseaseLevel6;
	QMUIAlphaTextView diseaseLevel7;
	/**
	 * Set from profile_levels in order, so the array needs at least seven entries.
	 */
	QMUIAlphaTextView diseaseLevel1Title;
	QMUIAlphaTextView diseaseLevel2Title;
	QMUIAlphaTextView diseaseLevel3Title;
	QMUIAlphaTextView diseaseLevel4Title;
	QMUIAlphaTextView diseaseLevel5Title;
	QMUIAlphaTextView diseaseLevel6Title;
	QMUIAlphaTextView diseaseLevel7Title;
	/**
	 * Progress p stands for level p + 1, so progress 0 is level 1.
	 */
	AppCompatSeekBar diseaseSeek;
	ConstraintLayout layoutGroupDiseaseSeek;
	QMUIAlphaTextView layoutGroupUserProfileGluTitle;
	QMUIAlphaTextView userProfileComplicationTitleGlu;
	QMUIAlphaTextView userProfileComplicationGlu;
	ConstraintLayout layoutGroupUserProfileGluContent;
	ConstraintLayout layoutGroupUserProfileGlu;
	QMUIAlphaTextView layoutGroupUserProfileBpTitle;
	QMUIAlphaTextView userProfileComplicationTitleBp;
	QMUIAlphaTextView userProfileComplicationBp;
	ConstraintLayout layoutGroupUserProfileBpContent;
	ConstraintLayout layoutGroupUserProfileBp;
	QMUIWrapContentScrollView scrollContent;
	QMUIAlphaTextView userProfileConfirmedTimeTitleGlu;
	QMUIAlphaTextView userProfileConfirmedTimeGlu;
	QMUIAlphaTextView userProfileDiseaseTitleGlu;
	QMUIAlphaTextView userProfileDiseaseGlu;

	/**
	 * Kept so the binding can be undone when the view is destroyed.
	 */
	private Unbinder unbinder;

	@Override
	protected int titleRes() {
		// Chooses the heading from the isComplete argument; with no arguments, the plain profile
		// title is used.
		return getArguments() != null && getArguments().getBoolean("isComplete") ? R.string.title_complete_profile
				: R.string.title_user_profile;
	}

	@Override
	protected int layoutRes() {
		return R.layout.fragment_user_profile;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		unbinder = ButterKnife.bind(this, view);
		layoutGroupUserProfileGlu.setVisibility("bg".equals(getBaseApplication().getAppType()) ? View.VISIBLE : View.GONE);
		String[] levels = getResources().getStringArray(R.array.profile_levels);
		QMUIAlphaTextView[] titles = {diseaseLevel1Title, diseaseLevel2Title, diseaseLevel3Title, diseaseLevel4Title,
				diseaseLevel5Title, diseaseLevel6Title, diseaseLevel7Title};
		for (int i = 0; i < titles.length; i++) {
			titles[i].setText(levels[i]);
		}
		diseaseSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags are sent; setProgress in load can also fire this listener with
				// fromUser false, and that would post the loaded level straight back.
				if (fromUser) {
					modify("diseaseLevel", String.valueOf(progress + 1));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		load();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bound views once the view hierarchy is gone.
		unbinder.unbind();
	}

	private void load() {
		JsonObject request = new JsonObject();
		// The user is named by "id" here, while request() in the base class uses "userId".
		request.addProperty("id", LocalStorage.get("userId", ""));
		request.addProperty("appType", getBaseApplication().getAppType());
		post("user/get", request, new OnData() {
			@Override
			public void onData(JsonElement data) {
				JsonObject user = data.getAsJsonObject();
				show(userProfileName, text(user, "userName"));
				// A gender of "1" shows the second entry of profile_genders; any other value, even
				// a missing one, shows the first.
				userProfileGender.setText(getResources().getStringArray(R.array.profile_genders)["1".equals(text(user, "gender")) ? 1 : 0]);
				show(userProfileBirthday, text(user, "birthDay"));
				show(userProfileHeight, positive(text(user, "height")));
				show(userProfileWeight, positive(text(user, "weight")));
				show(userProfileConfirmedTime, text(user, "confirmedTime"));
				show(userProfileComplicationBp, text(user, "complication"));
				// A missing diseaseLevel counts as 0, so the seek bar stays at 0 and the value
				// shows as not set; level 3 shows profile_levels[2] at progress 2.
				int level = user.has("diseaseLevel") ? user.get("diseaseLevel").getAsInt() : 0;
				diseaseSeek.setProgress(Math.max(0, level - 1));
				show(userProfileDisease, level < 1 ? "" : getResources().getStringArray(R.array.profile_levels)[level - 1]);
			}
		});
	}

	/** The number when it is above 0, else "". */
	private static String positive(String number) {
		// For example, "170.0" shows as "170", while "0" or "-1" shows as unset; only a trailing
		// ".0" is dropped, so "60.50" stays as it is.
		return TextUtils.isEmpty(number) || Double.parseDouble(number) <= 0 ? "" : number.replaceAll("\\.0$", "");
	}

	private void show(TextView view, String value) {
		// An empty value shows the profile_not_set text instead of a blank.
		view.setText(TextUtils.isEmpty(value) ? getString(R.string.profile_not_set) : value);
	}

	/** Stores one field of the profile, then shows the profile again. */
	private void modify(String key, String value) {
		JsonObject request = new JsonObject();
		// Sends only the id and the one changed field.
		request.addProperty("id", LocalStorage.get("userId", ""));
		request.addProperty(key, value);
		post("user/modify", request, new OnData() {
			@Override
			public void onData(JsonElement data) {
				// Reloading refreshes every shown value from user/get rather than patching the one
				// view.
				load();
			}
		});
	}

	/** Asks for a new value of the field, typed as the input type says. */
	private void edit(final String key, TextView title, int inputType) {
		// Starts empty; the dialog's title is the field's label, taken from its title view.
		final EditText input = new EditText(getContext());
		input.setInputType(inputType);
		new AlertDialog.Builder(getContext()).setTitle(title.getText()).setView(input)
				.setPositiveButton(R.string.sure, (dialog, which) -> {
					// Blank input is dropped without a message, and nothing is sent.
					if (input.getText().toString().trim().length() > 0) {
						modify(key, input.getText().toString().trim());
					}
				})
				.setNegativeButton(R.string.cancel, null).show();
	}

	public void onViewClicked(View view) {
		// Birthday and confirmed time take whole numbers; height and weight add the decimal flag.
		int number = InputType.TYPE_CLASS_NUMBER;
		int id = view.getId();
		if (id == R.id.user_profile_name) {
			edit("userName", userProfileNameTitle, InputType.TYPE_CLASS_TEXT);
		} else if (id == R.id.user_profile_gender) {
			// The gender sent is the chosen entry's index, matching how load picks entries: 1 for
			// the second, 0 for the first.
			new AlertDialog.Builder(getContext()).setTitle(userProfileGenderTitle.getText())
					.setItems(R.array.profile_genders, (dialog, which) -> modify("gender", String.valueOf(which))).show();
		} else if (id == R.id.user_profile_birthday) {
			edit("birthDay", userProfileBirthdayTitle, number);
		} else if (id == R.id.user_profile_height) {
			edit("height", userProfileHeightTitle, number | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if (id == R.id.user_profile_weight) {
			edit("weight", userProfileWeightTitle, number | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if (id == R.id.user_profile_confirmed_time) {
			edit("confirmedTime", userProfileConfirmedTimeTitle, number);
		} else if (id == R.id.user_profile_complication_bp) {
			edit("complication", userProfileComplicationTitleBp, InputType.TYPE_CLASS_TEXT);
		} else if (id == R.id.layout_group_user_profile_bp_title) {
			toggle(layoutGroupUserProfileBpContent);
		} else if (id == R.id.layout_group_user_profile_glu_title) {
			toggle(layoutGroupUserProfileGluContent);
		}
	}

	private static void toggle(View content) {
		// Anything not visible, including invisible, becomes visible.
		content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
