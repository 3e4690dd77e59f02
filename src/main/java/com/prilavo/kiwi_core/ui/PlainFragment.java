package com.prilavo.kiwi_core.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavo.kiwi_common.base.BaseFragment;
import com.prilavo.kiwi_core.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * A screen with its title in a top bar, and a back button unless it is a main screen or sits
 * inside another screen.
 */
public abstract class PlainFragment extends BaseFragment {

	protected abstract int titleRes();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_plain, container, false);
		QMUITopBar topbar = view.findViewById(R.id.plain_topbar);
		topbar.setTitle(getString(titleRes()));
		if (!isMain() && getParentFragment() == null) {
			topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popBackStack();
				}
			});
		}
		return view;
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
