/*
 * Generated ButterKnife binder for FeedFragment. bind finds the swipe-refresh layout, recycler
 * view, title text and right-hand image by id in the source and casts each into its field on the
 * target. unbind clears all four fields to null.
 */
package com.qualatro.moequest.module.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class FeedFragment$$ViewBinder<T extends com.qualatro.moequest.module.feed.FeedFragment> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycle, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycle, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.ivRightIv, "field 'rightIv'");
        target.rightIv = finder.castView(view, R.id.ivRightIv, "field 'rightIv'");
    }

    @Override
    public void unbind(T target)
    {
        // Clearing drops the fragment's references to the bound views, and the fields stay null
        // until the next bind.
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.titleTv = null;
        target.rightIv = null;
    }
}
