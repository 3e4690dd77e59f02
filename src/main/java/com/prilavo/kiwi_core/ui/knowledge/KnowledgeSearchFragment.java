/*
 * Shows the saved search words from `LocalStorage` and asks for five keyword-less articles as
 * recommendations. Submitting a word moves it to the front of the saved history, which keeps at
 * most ten newline-joined words, and then asks for page 1 of matches. Pull-to-refresh repeats page
 * 1 with the same keyword, and load-more asks for `pageNum + 1`. Both lists go through `query`,
 * which tells them apart by comparing the target adapter with `results`. Each `TextAdapter` keeps
 * `texts` and `ids` in parallel, so a tapped position maps to an article id.
 */
package com.prilavo.kiwi_core.ui.knowledge;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_core.R;
import com.prilavo.kiwi_core.ui.PlainFragment;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A search of the articles: the words searched before (a tap searches again, the title clears
 * them) and some articles to read; a search shows the articles found, a page at a time, and a tap
 * opens one. The views named here are those its layout binding (KnowledgeSearchFragment_ViewBinding) fills.
 */
public class KnowledgeSearchFragment extends PlainFragment {

	/**
	 * `LocalStorage` key. The value holds the words joined by newlines, newest first; an empty
	 * string means no history.
	 */
	private static final String HISTORY = "knowledgeSearchHistory";
	/**
	 * Rows per result page. The recommendation list asks for 5 instead (see `query`).
	 */
	private static final int PAGE_SIZE = 10;

	/**
	 * Null until `ButterKnife.bind` in `onViewCreated`, and not to be used after `unbind` in
	 * `onDestroyView`.
	 */
	AppCompatImageView back;
	SearchView search;
	ConstraintLayout topbar;
	QMUIAlphaTextView knowledgeSearchHistoryTitle;
	RecyclerView knowledgeSearchHistoryList;
	ConstraintLayout layoutGroupKnowledgeSearchHistory;
	QMUIAlphaTextView knowledgeSearchRecommendTitle;
	RecyclerView knowledgeSearchRecommendList;
	ConstraintLayout layoutGroupKnowledgeSearchRecommend;
	QMUIAlphaTextView knowledgeSearchResultTip;
	RecyclerView knowledgeSearchResultList;
	ConstraintLayout layoutGroupKnowledgeSearchResult;
	SmartRefreshLayout refreshLayout;
	QMUIAlphaTextView groupEmptyTip;
	ConstraintLayout groupEmpty;

	private Unbinder unbinder;
	private final TextAdapter history = new TextAdapter();
	private final TextAdapter recommend = new TextAdapter();
	private final TextAdapter results = new TextAdapter();
	/**
	 * The last submitted word, trimmed. Refresh and load-more reuse it, so before any submit they
	 * send a null keyword.
	 */
	private String keyword;
	/**
	 * The last results page that arrived; it is set only in the reply. After page 2 lands,
	 * load-more asks for page 3.
	 */
	private int pageNum;

	@Override
	protected int titleRes() {
		return R.string.title_knowledge_search;
	}

	@Override
	protected int layoutRes() {
		return R.layout.fragment_knowledge_search;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must come before the loop and the adapter calls below, which use the bound lists.
		unbinder = ButterKnife.bind(this, view);
		for (RecyclerView list : new RecyclerView[] {knowledgeSearchHistoryList, knowledgeSearchRecommendList, knowledgeSearchResultList}) {
			list.setLayoutManager(new LinearLayoutManager(getContext()));
		}
		knowledgeSearchHistoryList.setAdapter(history);
		knowledgeSearchRecommendList.setAdapter(recommend);
		knowledgeSearchResultList.setAdapter(results);
		history.onClick = new OnRowClick() {
			@Override
			public void onRowClick(int position) {
				// Passing true runs `onQueryTextSubmit`, so a history tap goes through the full
				// submit path, including moving the word to the front.
				search.setQuery(history.texts.get(position), true);
			}
		};
		recommend.onClick = new OnRowClick() {
			@Override
			public void onRowClick(int position) {
				KnowledgeFragment.openArticle(KnowledgeSearchFragment.this, recommend.ids.get(position));
			}
		};
		results.onClick = new OnRowClick() {
			@Override
			public void onRowClick(int position) {
				KnowledgeFragment.openArticle(KnowledgeSearchFragment.this, results.ids.get(position));
			}
		};
		showHistory();
		// A null keyword on page 1 into `recommend` asks for 5 articles, and the reply only shows
		// or hides the recommendation group.
		query(null, 1, recommend);
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Trimmed so that " tea " and "tea" become one history entry. A blank query does
				// nothing but still counts as handled.
				keyword = query.trim();
				if (!keyword.isEmpty()) {
					// `words()` can return a fixed-size `Arrays.asList` list, so it is copied into
					// an `ArrayList` before `remove` and `add`.
					List<String> words = new ArrayList<>(words());
					// Drops an earlier copy, then puts the word first. For example, history [a, b,
					// c] with b submitted becomes [b, a, c].
					words.remove(keyword);
					words.add(0, keyword);
					// Keeps only the first ten words, so an eleventh distinct word drops the
					// oldest.
					LocalStorage.put(HISTORY, TextUtils.join("\n", words.subList(0, Math.min(10, words.size()))));
					showHistory();
					query(keyword, 1, results);
				}
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning false leaves typing to the `SearchView`'s default handling; searches
				// start only on submit.
				return false;
			}
		});
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout layout) {
				query(keyword, 1, results);
			}

			@Override
			public void onLoadMore(@NonNull RefreshLayout layout) {
				// The next page after the last one delivered. With page 1 shown, this asks for
				// page 2, which the reply appends.
				query(keyword, pageNum + 1, results);
			}
		});
	}

	/**
	 * Clearing stores an empty string, which `words()` reads as no words, so `showHistory` then
	 * hides the history group.
	 */
	public void onViewClicked(View view) {
		if (view.getId() == R.id.back) {
			popBackStack();
		} else if (view.getId() == R.id.knowledge_search_history_title) {
			LocalStorage.put(HISTORY, "");
			showHistory();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the view bindings made in `onViewCreated`.
		unbinder.unbind();
	}

	private static List<String> words() {
		String words = LocalStorage.get(HISTORY, "");
		// An empty value must map to an empty list, because "".split("\n") gives [""], which would
		// show one blank row.
		return words.isEmpty() ? new ArrayList<String>() : Arrays.asList(words.split("\n"));
	}

	private void showHistory() {
		history.texts.clear();
		history.texts.addAll(words());
		history.notifyDataSetChanged();
		// The whole history group, title included, is hidden when there are no words.
		layoutGroupKnowledgeSearchHistory.setVisibility(history.texts.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** Asks for a page of the articles holding the keyword (some to read without one) and shows them in the list. */
	private void query(final String word, final int page, final TextAdapter into) {
		JsonObject request = request();
		// With `word` null, Gson stores a JSON null under `keyword`.
		request.addProperty("keyword", word);
		request.addProperty("pageNum", page);
		request.addProperty("pageSize", into == results ? PAGE_SIZE : 5);
		post(getBaseApplication().getAppType() + "/knowledge/list", request, new OnData() {
			@Override
			public void onData(JsonElement data) {
				// Page 1 replaces the list and later pages append to it. This is how refresh
				// resets the results while load-more extends them.
				if (page == 1) {
					into.texts.clear();
					into.ids.clear();
				}
				for (JsonElement item : data.getAsJsonObject().getAsJsonArray("list")) {
					into.texts.add(text(item.getAsJsonObject(), "title"));
					into.ids.add(text(item.getAsJsonObject(), "id"));
				}
				into.notifyDataSetChanged();
				// Recommendation replies only toggle their group and leave `pageNum`, the tip and
				// the refresh layout untouched.
				if (into != results) {
					layoutGroupKnowledgeSearchRecommend.setVisibility(into.texts.isEmpty() ? View.GONE : View.VISIBLE);
					return;
				}
				pageNum = page;
				int total = data.getAsJsonObject().get("total").getAsInt();
				// Once results arrive, history and recommendations are hidden, and they are not
				// shown again by this code.
				layoutGroupKnowledgeSearchHistory.setVisibility(View.GONE);
				layoutGroupKnowledgeSearchRecommend.setVisibility(View.GONE);
				// A total of 0 hides the results group and shows the empty view instead.
				layoutGroupKnowledgeSearchResult.setVisibility(total == 0 ? View.GONE : View.VISIBLE);
				groupEmpty.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
				knowledgeSearchResultTip.setText(getString(R.string.knowledge_search_found, total));
				refreshLayout.finishRefresh();
				// Ends load-more once the rows held reach the total. For example, with a total of
				// 23 and a page size of 10, after page 3 the list holds 23 rows and there is no
				// more data.
				if (into.texts.size() >= total) {
					refreshLayout.finishLoadMoreWithNoMoreData();
				} else {
					refreshLayout.finishLoadMore(true);
				}
			}
		});
	}

	interface OnRowClick {
		void onRowClick(int position);
	}

	/** Rows of one line of text each; a tap goes to onClick with the row's position. */
	static final class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * Parallel lists: rows show `texts`, and taps read `ids` at the same index. The history
		 * adapter fills only `texts`.
		 */
		final List<String> texts = new ArrayList<>();
		final List<String> ids = new ArrayList<>();
		/**
		 * Set in `onViewCreated` before any row exists; a tap with this still null would throw.
		 */
		OnRowClick onClick;

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// `RecyclerView.ViewHolder` is abstract, hence the empty anonymous subclass. The
			// inflated layout's root is the `TextView` itself.
			return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(android.R.layout.simple_list_item_1, parent, false)) {
			};
		}

		@Override
		public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
			((TextView) holder.itemView).setText(texts.get(position));
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the holder's position at tap time rather than the position it was
					// bound with, so taps still map to the right row after the data changes.
					onClick.onRowClick(holder.getAdapterPosition());
				}
			});
		}

		@Override
		public int getItemCount() {
			// The row count follows `texts`, not `ids`.
			return texts.size();
		}
	}
}
