/*
 * Sends the user's feedback. On tapping send, the trimmed content is checked, then posted with the
 * contact on top of the base request fields. An accepted answer shows the feedback_sent message
 * and closes the screen.
 */
package com.prilavo.kiwi_core.ui.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;
import com.vondear.rxtool.view.RxToast;

/** Feedback to the company: the text and how to reach the user, sent with feedback/add. */
public class AddFeedbackFragment extends PlainFragment {

	@Override
	protected int titleRes() {
		return R.string.title_feedback;
	}

	@Override
	protected int layoutRes() {
		return R.layout.fragment_add_feedback;
	}

	@Override
	public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = ((EditText) view.findViewById(R.id.feedback_content)).getText().toString().trim();
				// Content that is blank or only whitespace is refused here, and nothing is posted.
				if (content.isEmpty()) {
					RxToast.normal(getString(R.string.feedback_empty));
					return;
				}
				// Starts from request(), so userId and appType are sent too.
				JsonObject request = request();
				request.addProperty("content", content);
				// The contact is sent even when it is empty.
				request.addProperty("contact", ((EditText) view.findViewById(R.id.feedback_contact)).getText().toString().trim());
				post("feedback/add", request, new OnData() {
					@Override
					public void onData(JsonElement data) {
						RxToast.normal(getString(R.string.feedback_sent));
						popBackStack();
					}
				});
			}
		});
	}
}
