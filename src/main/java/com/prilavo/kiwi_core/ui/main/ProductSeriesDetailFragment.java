package com.prilavo.kiwi_core.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilavo.kiwi_common.util.ApkUtil;
import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One of the company's apps (argument seriesId), as series/list tells it: its name and whether it
 * is on the phone, with a row that opens it when it is, or its page in the app store when it is
 * published and not installed.
 */
public class ProductSeriesDetailFragment extends PlainFragment {

	private String packageName;

	@Override
	protected int titleRes() {
		return R.string.title_product_series_detail;
	}

	/** The request of the series' list, with the names without the series' prefix. */
	static JsonObject seriesRequest() {
		JsonObject request = new JsonObject();
		request.addProperty("removePrefix", 1);
		return request;
	}

	/** Whether the app of the package is this one, installed, published, or not yet. */
	static String state(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return context.getString(R.string.series_product_not_exist);
		}
		if (packageName.equals(context.getPackageName())) {
			return context.getString(R.string.series_this_app, ApkUtil.versionName(context, packageName));
		}
		return context.getString(ApkUtil.isInstalled(context, packageName) ? R.string.series_installed : R.string.series_not_installed);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final String id = getArguments() == null ? null : getArguments().getString("seriesId");
		post("series/list", seriesRequest(), new OnData() {
			@Override
			public void onData(JsonElement data) {
				for (JsonElement item : data.getAsJsonObject().getAsJsonArray("list")) {
					JsonObject series = item.getAsJsonObject();
					if (text(series, "id").equals(id)) {
						packageName = text(series, "packageName");
						showSeries(text(series, "seriesName"));
					}
				}
			}
		});
	}

	private void showSeries(String name) {
		List<Map<String, String>> rows = new ArrayList<>();
		if (!TextUtils.isEmpty(packageName) && !packageName.equals(getContext().getPackageName())) {
			rows.add(Collections.singletonMap("title", getString(ApkUtil.isInstalled(getContext(), packageName)
					? R.string.series_open : R.string.series_get)));
		}
		showRows(rows, null);
		showText(name, state(getContext(), packageName));
	}

	@Override
	protected void onRowClicked(int position) {
		if (ApkUtil.isInstalled(getContext(), packageName)) {
			ApkUtil.open(getContext(), packageName);
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		}
	}
}
