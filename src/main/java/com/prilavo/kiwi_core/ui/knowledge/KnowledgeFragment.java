/*
 * Loads the first page of knowledge articles and lists each with its title and summary. A tap
 * opens the article's web page, and the top bar's search button opens the search fragment. The
 * reply fills the row list and `ids` in one loop, so a row's position is also its index in `ids`.
 * `openArticle` is static so that the search fragment opens articles the same way.
 */
package com.prilavo.kiwi_core.ui.knowledge;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilavo.kiwi_common.base.BaseFragment;
import com.prilavo.kiwi_common.base.BaseFragmentActivity;
import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The knowledge tab: the articles ({appType}/knowledge/list); a tap opens one, the top bar's button the search. */
public class KnowledgeFragment extends PlainFragment {

	/**
	 * Article ids in row order. `onRowClicked` looks up the tapped position here, so this must be
	 * refilled in step with the rows passed to `showRows`.
	 */
	private final List<String> ids = new ArrayList<>();

	@Override
	protected int titleRes() {
		return R.string.single_knowledge;
	}

	@Override
	public int index() {
		return 2;
	}

	@Override
	public boolean isMain() {
		return true;
	}

	/** Opens the article's page. */
	static void openArticle(BaseFragment from, String id) {
		KnowledgeDetailFragment fragment = new KnowledgeDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("knowledgeId", id);
		// The page address comes from the host activity, so `from` must be attached to a
		// `BaseFragmentActivity` when this runs. A detached fragment or another activity type
		// makes this cast or call fail.
		bundle.putString("param_url", ((BaseFragmentActivity) from.getActivity()).knowledgeDetailUrl(id));
		// Records when the tap happened, in milliseconds since the epoch, for the detail page to
		// read from its arguments.
		bundle.putLong("clickTime", System.currentTimeMillis());
		fragment.setArguments(bundle);
		from.startFragment(fragment, true);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((QMUITopBar) view.findViewById(R.id.plain_topbar)).addRightImageButton(R.drawable.abc_ic_search_api_material, R.id.search)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startFragment(new KnowledgeSearchFragment(), true);
					}
				});
		JsonObject request = request();
		// Only page 1, with up to 20 articles, is asked for; this tab has no load-more.
		request.addProperty("pageNum", 1);
		request.addProperty("pageSize", 20);
		post(getBaseApplication().getAppType() + "/knowledge/list", request, new OnData() {
			@Override
			public void onData(JsonElement data) {
				List<Map<String, String>> rows = new ArrayList<>();
				// Cleared before refilling so that a second reply does not leave old ids in front
				// of the new rows, which would shift every position.
				ids.clear();
				for (JsonElement item : data.getAsJsonObject().getAsJsonArray("list")) {
					JsonObject article = item.getAsJsonObject();
					ids.add(text(article, "id"));
					Map<String, String> row = new HashMap<>();
					row.put("title", text(article, "title"));
					row.put("text", text(article, "summary"));
					rows.add(row);
				}
				showRows(rows, getString(R.string.knowledge_search_none));
			}
		});
	}

	@Override
	protected void onRowClicked(int position) {
		// The position indexes `ids` as it was filled by the last reply.
		openArticle(this, ids.get(position));
	}
}
