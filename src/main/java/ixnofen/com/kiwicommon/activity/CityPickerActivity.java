/*
 * Lists weather stations whose names match the search box. Each edit posts the trimmed text to
 * SEARCH_URL, and an empty name is posted once on opening. Each usable answer's
 * businessData.stationList refills both the adapter and the parallel stations list. A tap returns
 * that station's name and code under pickedResultCode() and finishes. query remembers the latest
 * text, so answers to older searches that arrive late are dropped.
 */
package ixnofen.com.kiwicommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import com.ixnofen.bpbuddy.jsonParse.method.CommonJsonPrase;
import com.ixnofen.bpbuddy.utils.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ixnofen.com.kiwicommon.mode.AreaInfo;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;
import okhttp3.Call;

/**
 * Picks a weather station by name. Returns result code 1 with the extras stationName and stationCode.
 */
public class CityPickerActivity extends Activity {

	private static final String SEARCH_URL = "https://www.app-server.example/ehealth/weather/search";

	/**
	 * Filled in the same order as the adapter, so a list position indexes both.
	 */
	private final List<AreaInfo> stations = new ArrayList<AreaInfo>();
	private ArrayAdapter<String> adapter;
	/**
	 * The text of the newest search; onResponse ignores an answer for any other text.
	 */
	private String query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_picker);
		findViewById(R.id.city_picker_back_image).setOnClickListener(v -> finish());

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.city_picker_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> {
			AreaInfo station = stations.get(position);
			Intent data = new Intent();
			data.putExtra("stationName", station.getStationName());
			data.putExtra("stationCode", station.getStationCode());
			// Subclasses override pickedResultCode() to choose the code the caller receives.
			setResult(pickedResultCode(), data);
			finish();
		});

		EditText searchEdit = (EditText) findViewById(R.id.city_picker_search_edit);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every change sends a new request; trimming means that typing "  ab " searches
				// "ab".
				search(s.toString().trim());
			}
		});
		// The empty search fills the list as soon as the screen opens.
		search("");
	}

	/** The result code of a pick: 1, as MainActivity reads it. */
	protected int pickedResultCode() {
		return 1;
	}

	private void search(final String name) {
		query = name;
		JSONObject body = new JSONObject();
		try {
			body.put("stationName", name);
		} catch (JSONException e) {
			return;
		}
		OkhttpUtil.okHttpPostJson(SEARCH_URL, body.toString(), new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(Call call, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				Map<String, String> result = ReceiveRequestOp.commonQueryData(response, null, null);
				// For example, typing "a" then "ab" sends two requests; if the answer for "a"
				// arrives last, its name differs from query "ab" and it is dropped. An answer
				// without businessData also leaves the list as it was.
				if (!name.equals(query) || !result.containsKey("businessData")) {
					return;
				}
				try {
					List<AreaInfo> found = CommonJsonPrase.praseAreaInfoList(
							new JSONObject(result.get("businessData")).optString("stationList"));
					// The lists are cleared only after parsing succeeds, so a JSONException keeps
					// the previous list; an empty or null result leaves the list empty.
					stations.clear();
					adapter.clear();
					if (ObjectUtils.isNotEmpty(found)) {
						stations.addAll(found);
						for (AreaInfo station : found) {
							adapter.add(station.getStationName());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
