package ixnofen.com.kiwicommon.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A LinearLayoutManager that survives RecyclerView's "inconsistency detected" error, which a list
 * changed while it lays out can raise.
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

	public RecyclerViewNoBugLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			Log.e("RecyclerView", "layout", e);
		}
	}
}
