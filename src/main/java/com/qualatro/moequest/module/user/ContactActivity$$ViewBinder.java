/*
 * Looks up the three views of ContactActivity in a layout source and stores them in the activity's
 * fields, then clears those fields on unbind so the activity no longer holds the views.
 */
package com.qualatro.moequest.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class ContactActivity$$ViewBinder<T extends com.qualatro.moequest.module.user.ContactActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through findRequiredView, which fails with the quoted field description if the
   * view is missing, and castView then casts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.ivLeftIv, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.ivLeftIv, "field 'leftIv'");
  }

  @Override public void unbind(T target) {
    target.contentTv = null;
    target.titleTv = null;
    target.leftIv = null;
  }
}
