package com.prilavo.kiwi_core.ui.account;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;

/** The user's profile (argument isComplete). The views named here are those its layout binding (UserProfileFragment_ViewBinding) fills. */
public class UserProfileFragment extends PlainFragment {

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
	QMUIAlphaTextView diseaseLevel1Title;
	QMUIAlphaTextView diseaseLevel2Title;
	QMUIAlphaTextView diseaseLevel3Title;
	QMUIAlphaTextView diseaseLevel4Title;
	QMUIAlphaTextView diseaseLevel5Title;
	QMUIAlphaTextView diseaseLevel6Title;
	QMUIAlphaTextView diseaseLevel7Title;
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

	@Override
	protected int titleRes() {
		return R.string.title_user_profile;
	}

	public void onViewClicked(View view) {
	}
}
