package com.prilavo.kiwi_core.ui.main;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

/** The company's apps. */
public class ProductSeriesFragment extends PlainFragment {

	@Override
	protected int titleRes() {
		return R.string.title_product_series;
	}
}
