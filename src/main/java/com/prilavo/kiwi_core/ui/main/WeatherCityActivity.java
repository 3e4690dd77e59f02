package com.prilavo.kiwi_core.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prilavo.kiwi_common.base.BaseActivity;
import com.prilavo.kiwi_core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the city whose weather the home screen shows: the stations whose names match the text
 * typed (at first the city given as "stationName"); a tap returns its "stationName" and
 * "stationCode".
 */
public class WeatherCityActivity extends BaseActivity {

	private final List<JsonObject> stations = new ArrayList<>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_picker);
		findViewById(R.id.city_picker_back_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		ListView list = findViewById(R.id.city_picker_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JsonObject station = stations.get(position);
				setResult(RESULT_OK, new Intent().putExtra("stationName", station.get("stationName").getAsString())
						.putExtra("stationCode", station.get("stationCode").getAsString()));
				finish();
			}
		});
		EditText search = findViewById(R.id.city_picker_search_edit);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString().trim());
			}
		});
		String city = getIntent().getStringExtra("stationName");
		search.setText(city == null ? "" : city);
	}

	private void search(final String name) {
		stations.clear();
		adapter.clear();
		if (TextUtils.isEmpty(name)) {
			return;
		}
		JsonObject request = new JsonObject();
		request.addProperty("stationName", name);
		OkGo.<String>post("https://api.bp-service.example/weather/search").tag(this).upJson(request.toString())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						JsonObject body = new JsonParser().parse(response.body()).getAsJsonObject();
						JsonElement data = body.get("data");
						EditText search = findViewById(R.id.city_picker_search_edit);
						if (data == null || !data.isJsonObject() || !name.equals(search.getText().toString().trim())) {
							return;
						}
						JsonArray found = data.getAsJsonObject().getAsJsonArray("stationList");
						stations.clear();
						adapter.clear();
						for (JsonElement station : found) {
							stations.add(station.getAsJsonObject());
							adapter.add(station.getAsJsonObject().get("stationName").getAsString());
						}
					}
				});
	}
}
