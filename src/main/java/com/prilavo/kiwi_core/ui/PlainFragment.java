package com.prilavo.kiwi_core.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prilavo.kiwi_common.base.BaseFragment;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_core.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.vondear.rxtool.view.RxToast;

import java.util.List;
import java.util.Map;

/**
 * A screen with its title in a top bar, and a back button unless it is a main screen or sits
 * inside another screen (there the top bar is hidden). Its layout (fragment_plain unless
 * layoutRes says otherwise) may show a heading and a text, or a list of rows; post asks the
 * server.
 */
public abstract class PlainFragment extends BaseFragment {

	/** The server of the kiwi screens. */
	public static final String SERVER = "https://www.service.example/";

	/** What a screen does with the data of a server's answer. */
	protected interface OnData {
		void onData(JsonElement data);
	}

	protected abstract int titleRes();

	protected int layoutRes() {
		return R.layout.fragment_plain;
	}

	/** A tap on the row at the position of the list shown. */
	protected void onRowClicked(int position) {
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(layoutRes(), container, false);
		View bar = view.findViewById(R.id.plain_topbar) != null ? view.findViewById(R.id.plain_topbar) : view.findViewById(R.id.topbar);
		if (bar instanceof QMUITopBar) {
			topbar(this, (QMUITopBar) bar, getString(titleRes()));
		}
		return view;
	}

	/** Sets a screen's top bar up: its title, and back unless it is a main screen; inside another screen it is hidden. */
	public static void topbar(final BaseFragment fragment, QMUITopBar topbar, String title) {
		topbar.setTitle(title);
		if (fragment.getParentFragment() != null) {
			topbar.setVisibility(View.GONE);
		} else if (!fragment.isMain()) {
			topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.popBackStack();
				}
			});
		}
	}

	/** Shows rows of a "title" and a "text" in the list, and the text given for none unless it is null. */
	protected void showRows(List<? extends Map<String, ?>> rows, String empty) {
		ListView list = getView().findViewById(R.id.plain_list);
		list.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
				new String[] {"title", "text"}, new int[] {android.R.id.text1, android.R.id.text2}));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRowClicked(position);
			}
		});
		if (empty != null) {
			showText(null, rows.isEmpty() ? empty : null);
		}
	}

	/** Shows the heading and the text above the list (each hidden when null). */
	protected void showText(String heading, String text) {
		TextView headingView = getView().findViewById(R.id.plain_heading);
		TextView textView = getView().findViewById(R.id.plain_text);
		headingView.setVisibility(heading == null ? View.GONE : View.VISIBLE);
		headingView.setText(heading);
		textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
		textView.setText(text);
	}

	/** A request to the server of the user signed in: {"userId", "appType"}. */
	protected JsonObject request() {
		JsonObject request = new JsonObject();
		request.addProperty("userId", LocalStorage.get("userId", ""));
		request.addProperty("appType", getBaseApplication().getAppType());
		return request;
	}

	/** Posts the request to the server; the data of an accepted answer goes to onData, a refusal's message is shown. */
	protected void post(String path, JsonObject request, final OnData onData) {
		OkGo.<String>post(SERVER + path).tag(this).upJson(request.toString()).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (!isAdded() || getView() == null) {
					return;
				}
				JsonObject body = new JsonParser().parse(response.body()).getAsJsonObject();
				if ("200".equals(body.get("code").getAsString())) {
					onData.onData(body.get("data"));
				} else {
					RxToast.normal(body.get("msg").getAsString());
				}
			}

			@Override
			public void onError(Response<String> response) {
				if (isAdded()) {
					RxToast.normal(getString(R.string.error_server));
				}
			}
		});
	}

	/** The string value of a field of a server's object, "" when missing. */
	protected static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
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
