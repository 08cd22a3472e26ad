package com.qualatro.moequest.widget.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once each time a downward scroll brings the last item into view. It fires again
 * only after the last item has left the view, e.g. when the next page has been appended.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLinearLayoutManager;

    private int currentPage = 1;

    private boolean atEnd = false;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        boolean lastShown = mLinearLayoutManager.findLastVisibleItemPosition() == mLinearLayoutManager.getItemCount() - 1;
        if (lastShown && dy > 0 && !atEnd) {
            currentPage++;
            onLoadMore(currentPage);
        }
        atEnd = lastShown;
    }

    public abstract void onLoadMore(int currentPage);
}
