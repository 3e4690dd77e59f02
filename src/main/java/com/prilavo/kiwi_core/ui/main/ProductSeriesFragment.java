/*
 * Asks series/list, using the shared `seriesRequest`, for the series and lists each by its name,
 * with its install state from `ProductSeriesDetailFragment.state`. Ids are kept in row order. A
 * tap opens the detail page with the id, and that page fetches the list again and picks the series
 * with that id.
 */
package com.prilavo.kiwi_core.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The company's apps (series/list); a tap opens one's page. */
public class ProductSeriesFragment extends PlainFragment {

	private final List<String> ids = new ArrayList<>();

	@Override
	protected int titleRes() {
		return R.string.title_product_series;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Uses the same request as the detail page, so both show names built the same way.
		post("series/list", ProductSeriesDetailFragment.seriesRequest(), new OnData() {
			@Override
			public void onData(JsonElement data) {
				List<Map<String, String>> rows = new ArrayList<>();
				ids.clear();
				for (JsonElement item : data.getAsJsonObject().getAsJsonArray("list")) {
					JsonObject series = item.getAsJsonObject();
					// Filled in row order so that `onRowClicked`'s position indexes it.
					ids.add(text(series, "id"));
					Map<String, String> row = new HashMap<>();
					row.put("title", text(series, "seriesName"));
					// The state is worked out when the reply arrives, so an app installed later
					// shows as installed only after a reload.
					row.put("text", ProductSeriesDetailFragment.state(getContext(), text(series, "packageName")));
					rows.add(row);
				}
				// Passes no empty text, unlike the message and knowledge lists.
				showRows(rows, null);
			}
		});
	}

	@Override
	protected void onRowClicked(int position) {
		ProductSeriesDetailFragment fragment = new ProductSeriesDetailFragment();
		Bundle bundle = new Bundle();
		// The key must match the one `ProductSeriesDetailFragment` reads.
		bundle.putString("seriesId", ids.get(position));
		fragment.setArguments(bundle);
		startFragment(fragment, true);
	}
}
