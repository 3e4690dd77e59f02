package com.prilavo.kiwi_core.ui.main;

import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

/** One of the company's apps (argument seriesId). */
public class ProductSeriesDetailFragment extends PlainFragment {

	@Override
	protected int titleRes() {
		return R.string.title_product_series_detail;
	}
}
