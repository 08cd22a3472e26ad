/*
 * Copies six views from the inflated layout into a TaInfoActivity's fields and clears them again
 * on unbind. The activity may use those fields only between the two calls.
 */
package com.qualatro.moequest.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class TaInfoActivity$$ViewBinder<T extends TaInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, if the id is missing from the
    // layout, so every binding here is mandatory. castView then casts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.ivLeftIv, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.ivLeftIv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mHeaderImg'");
    target.mHeaderImg = finder.castView(view, R.id.iv_head, "field 'mHeaderImg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.tv_name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.tv_personality, "field 'mPersionlityTv'");
    target.mPersionlityTv = finder.castView(view, R.id.tv_personality, "field 'mPersionlityTv'");
    view = finder.findRequiredView(source, R.id.send_btn, "field 'mSendBtn'");
    target.mSendBtn = finder.castView(view, R.id.send_btn, "field 'mSendBtn'");
  }

  @Override public void unbind(T target) {
    // Nulling each field drops the activity's references to the views, so any later use of a field
    // fails with a null reference.
    target.titleTv = null;
    target.leftIv = null;
    target.mHeaderImg = null;
    target.mNameTv = null;
    target.mPersionlityTv = null;
    target.mSendBtn = null;
  }
}
