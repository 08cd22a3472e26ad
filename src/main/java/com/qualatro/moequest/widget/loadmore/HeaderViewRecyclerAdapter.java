/*
 * Lays positions out as headers, then the wrapped adapter's rows, then footers, and gives each
 * header and footer its own negative view type. onCreateViewHolder maps those types back to the
 * stored views. Every other type, and all binding of row positions, goes to the wrapped adapter.
 */
package com.qualatro.moequest.widget.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header views before its rows and footer views after them. The wrapped
 * adapter sees its own positions, without the headers, and its notify calls are passed on here.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Headers take -1000, -1001, ... by index and footers take -2000, -2001, .... The wrapped
     * adapter's types must stay outside these ranges, and 1000 or more headers would reach the
     * footer range.
     */
    private static final int TYPE_HEADER = -1000;

    private static final int TYPE_FOOTER = -2000;

    private final RecyclerView.Adapter mWrappedAdapter;

    private final List<View> mHeaderViews = new ArrayList<>();

    private final List<View> mFooterViews = new ArrayList<>();

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        mWrappedAdapter = adapter;
        mWrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Shifted by the current header count, so with one header a change at row 0
                // becomes position 1.
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }
        });
    }

    /**
     * No notify is sent, so views should be added before the adapter is attached.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mWrappedAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int items = mWrappedAdapter.getItemCount();
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER - position;
        } else if (position >= mHeaderViews.size() + items) {
            // Example: with 1 header, 5 rows and 1 footer, position 0 is -1000, positions 1 to 5
            // are rows 0 to 4, and position 6 is -2000.
            return TYPE_FOOTER - (position - mHeaderViews.size() - items);
        }
        return mWrappedAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types are checked first because they also lie at or below TYPE_HEADER.
        if (viewType <= TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(mFooterViews.get(TYPE_FOOTER - viewType)) {
            };
        } else if (viewType <= TYPE_HEADER) {
            return new RecyclerView.ViewHolder(mHeaderViews.get(TYPE_HEADER - viewType)) {
            };
        }
        return mWrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders aren't bound; their views show as they were added.
        int itemPosition = position - mHeaderViews.size();
        if (itemPosition >= 0 && itemPosition < mWrappedAdapter.getItemCount()) {
            mWrappedAdapter.onBindViewHolder(holder, itemPosition);
        }
    }
}
