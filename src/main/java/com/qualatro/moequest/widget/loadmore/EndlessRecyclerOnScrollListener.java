/*
 * Scroll listener that detects when a linear list shows its last row and asks the subclass for the
 * next page number.
 */
package com.qualatro.moequest.widget.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when a downward scroll brings the last item into view. It fires again only
 * after a scroll in which the last item is out of view, e.g. once the next page has been appended.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLinearLayoutManager;

    /**
     * Starts at 1 and is advanced before each call, so the first load asks for page 2; it is never
     * reset.
     */
    private int currentPage = 1;

    private boolean loading = false;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        boolean lastShown = mLinearLayoutManager.findLastVisibleItemPosition() == mLinearLayoutManager.getItemCount() - 1;
        if (!lastShown) {
            loading = false;
        } else if (dy > 0 && !loading) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
