/*
 * Connects the five view fields of FeedDetailActivity to their layout views by id when bind runs,
 * and clears them again in unbind.
 */
package com.qualatro.moequest.module.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class FeedDetailActivity$$ViewBinder<T extends FeedDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required and then cast to its field's type. The description string
   * names the field in the error raised when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.ivLeftIv, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.ivLeftIv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.ivRightTv, "field 'deleteTv'");
    target.deleteTv = finder.castView(view, R.id.ivRightTv, "field 'deleteTv'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycle, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycle, "field 'mRecyclerView'");
  }

  /**
   * Sets the same five fields back to null, so the activity no longer holds the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.leftIv = null;
    target.deleteTv = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
