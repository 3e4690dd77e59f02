/*
 * Sends the base request() plus an optional reportType filter to the app type's report/reportList
 * endpoint. Each report in the answer becomes a row with a title and a summary text, and its id is
 * stored at the same index in ids. A tap uses the row's position to find that id. It then opens
 * ReportDetailFragment with a view URL that carries the user's stored pressure and weight units.
 */
package com.prilavo.kiwi_core.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's reports (bp/report/reportList) of the type in the argument reportType ("w" weekly,
 * "m" monthly; every type without one), newest first; a tap opens the report's page.
 */
public class ReportListFragment extends PlainFragment {

	/**
	 * Runs parallel to the rows given to showRows: index i holds the id of row i, and onRowClicked
	 * depends on that match.
	 */
	private final List<String> ids = new ArrayList<>();

	@Override
	protected int titleRes() {
		return R.string.title_report_list;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		JsonObject request = request();
		// getArguments() is checked first because a fragment created without arguments returns
		// null there; when no reportType is given, the request carries no filter.
		if (getArguments() != null && getArguments().getString("reportType") != null) {
			request.addProperty("reportType", getArguments().getString("reportType"));
		}
		post(getBaseApplication().getAppType() + "/report/reportList", request, new OnData() {
			@Override
			public void onData(JsonElement data) {
				List<Map<String, String>> rows = new ArrayList<>();
				// Cleared before refilling so that a repeated answer replaces the ids instead of
				// appending to them, which keeps them aligned with the new rows.
				ids.clear();
				for (JsonElement item : data.getAsJsonArray()) {
					JsonObject report = item.getAsJsonObject();
					ids.add(text(report, "id"));
					Map<String, String> row = new HashMap<>();
					// Any reportType other than "w" gets the monthly label; for example, type "w"
					// with startDate S and endDate E gives the weekly label followed by "S ~ E".
					row.put("title", getString("w".equals(text(report, "reportType")) ? R.string.analysis_report_week
							: R.string.report_month) + text(report, "startDate") + " ~ " + text(report, "endDate"));
					row.put("text", text(report, "summary"));
					rows.add(row);
				}
				showRows(rows, getString(R.string.report_none));
			}
		});
	}

	/** Opens the report's page, in the units the user chose. */
	@Override
	protected void onRowClicked(int position) {
		// The position must index the same order in which onData added the rows, or the wrong
		// report opens.
		String id = ids.get(position);
		ReportDetailFragment fragment = new ReportDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("reportId", id);
		// The stored unit choices are read at tap time; the mmHg and kg strings serve as defaults
		// when the user never chose a unit.
		bundle.putString("param_url", SERVER + getBaseApplication().getAppType() + "/report/view?id=" + id + "&pressureUnit="
				+ LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)) + "&weightUnit="
				+ LocalStorage.get("unitWeight", getString(R.string.unit_weight_kg)));
		bundle.putLong("clickTime", System.currentTimeMillis());
		fragment.setArguments(bundle);
		startFragment(fragment, true);
	}
}
