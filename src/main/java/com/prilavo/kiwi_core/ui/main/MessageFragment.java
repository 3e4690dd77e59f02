/*
 * Asks msg/list for the user's messages and builds one row per message, with its title and create
 * time. Ids are kept in the same order as the rows, so a tap hands the matching id to
 * `MessageDetailFragment` in the `messageId` argument.
 */
package com.prilavo.kiwi_core.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The user's messages (msg/list), newest first, unread ones marked; a tap opens one. */
public class MessageFragment extends PlainFragment {

	/**
	 * Message ids in row order; refilled in step with the rows on each reply.
	 */
	private final List<String> ids = new ArrayList<>();

	@Override
	protected int titleRes() {
		return R.string.title_message;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		post("msg/list", request(), new OnData() {
			@Override
			public void onData(JsonElement data) {
				JsonArray list = data.getAsJsonObject().getAsJsonArray("list");
				List<Map<String, String>> rows = new ArrayList<>();
				ids.clear();
				for (JsonElement item : list) {
					JsonObject message = item.getAsJsonObject();
					ids.add(text(message, "id"));
					Map<String, String> row = new HashMap<>();
					// A `readFlag` of "1" counts as read. Any other value gets the unread mark put
					// in front of the title.
					row.put("title", ("1".equals(text(message, "readFlag")) ? "" : getString(R.string.message_unread_mark))
							+ text(message, "title"));
					row.put("text", text(message, "createTime"));
					rows.add(row);
				}
				showRows(rows, getString(R.string.message_none));
			}
		});
	}

	@Override
	protected void onRowClicked(int position) {
		MessageDetailFragment fragment = new MessageDetailFragment();
		Bundle bundle = new Bundle();
		// The key must match the one `MessageDetailFragment` reads.
		bundle.putString("messageId", ids.get(position));
		fragment.setArguments(bundle);
		startFragment(fragment, true);
	}
}
