/*
 * Connects a MyFeedActivity's six view fields, including both toolbar icons, to the views with
 * matching ids in source, and clears them again. bind looks up each view as required, so a layout
 * without one of these ids fails at bind time, then casts the view to the field's declared type;
 * unbind sets the same six fields back to null.
 */
package com.qualatro.moequest.module.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class MyFeedActivity$$ViewBinder<T extends MyFeedActivity> implements
                                                                  ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // The quoted text names the field in the error raised when this id is absent, and the same
        // text is passed to each cast that follows a lookup.
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycle, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycle, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.ivRightIv, "field 'rightIv'");
        target.rightIv = finder.castView(view, R.id.ivRightIv, "field 'rightIv'");
        view = finder.findRequiredView(source, R.id.ivLeftIv, "field 'leftIv'");
        target.leftIv = finder.castView(view, R.id.ivLeftIv, "field 'leftIv'");
        view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
        target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
    }


    @Override
    public void unbind(T target)
    {
        // Drops every view reference that bind set, so the activity no longer holds these views
        // after unbinding.
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.titleTv = null;
        target.rightIv = null;
        target.leftIv = null;
        target.noDataTv = null;
    }

}
