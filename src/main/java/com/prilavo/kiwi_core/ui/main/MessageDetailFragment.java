/*
 * Sends the `messageId` argument to msg/get and shows the reply's title as the heading, with its
 * create time and content as the text.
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

/** A message (argument messageId) from msg/get, which marks it read. */
public class MessageDetailFragment extends PlainFragment {

	@Override
	protected int titleRes() {
		return R.string.title_message_detail;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		JsonObject request = request();
		// Missing arguments or a missing key send an empty id rather than null.
		request.addProperty("id", getArguments() == null ? "" : getArguments().getString("messageId", ""));
		post("msg/get", request, new OnData() {
			@Override
			public void onData(JsonElement data) {
				JsonObject message = data.getAsJsonObject();
				// The two newlines leave a blank line between the time and the content.
				showText(text(message, "title"), text(message, "createTime") + "\n\n" + text(message, "content"));
			}
		});
	}
}
