/*
 * Binds the eight views of the user page into a UserFragment's fields: an avatar, a name label and
 * six clickable rows. unbind nulls them again, so the fragment may use those fields only between
 * the two calls.
 */
package com.qualatro.moequest.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. A layout missing one of these ids makes bind throw with the field
    // named in the message, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mHeaderImg'");
    target.mHeaderImg = finder.castView(view, R.id.iv_head, "field 'mHeaderImg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.tv_name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.relative_feed, "field 'feedRl'");
    target.feedRl = finder.castView(view, R.id.relative_feed, "field 'feedRl'");
    view = finder.findRequiredView(source, R.id.relative_collect, "field 'collectRl'");
    target.collectRl = finder.castView(view, R.id.relative_collect, "field 'collectRl'");
    view = finder.findRequiredView(source, R.id.relative_message, "field 'messageRl'");
    target.messageRl = finder.castView(view, R.id.relative_message, "field 'messageRl'");
    view = finder.findRequiredView(source, R.id.relative_feedback, "field 'feedbackRl'");
    target.feedbackRl = finder.castView(view, R.id.relative_feedback, "field 'feedbackRl'");
    view = finder.findRequiredView(source, R.id.relative_contact, "field 'contactRl'");
    target.contactRl = finder.castView(view, R.id.relative_contact, "field 'contactRl'");
    view = finder.findRequiredView(source, R.id.relative_setting, "field 'settingRl'");
    target.settingRl = finder.castView(view, R.id.relative_setting, "field 'settingRl'");
  }

  @Override public void unbind(T target) {
    // unbind clears exactly the fields that bind set, so touching a view after unbind fails with a
    // null reference instead of reaching a detached view.
    target.mHeaderImg = null;
    target.mNameTv = null;
    target.feedRl = null;
    target.collectRl = null;
    target.messageRl = null;
    target.feedbackRl = null;
    target.contactRl = null;
    target.settingRl = null;
  }
}
