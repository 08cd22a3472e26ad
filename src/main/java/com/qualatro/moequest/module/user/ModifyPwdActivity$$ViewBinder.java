/*
 * Binds ModifyPwdActivity's title, back icon, submit button and the three password inputs from a
 * layout source into its fields. On unbind it nulls all six fields so the activity stops holding
 * the views.
 */
package com.qualatro.moequest.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class ModifyPwdActivity$$ViewBinder<T extends com.qualatro.moequest.module.user.ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups go through findRequiredView, which fails with the quoted field description if an
   * id is missing from the layout. castView then casts each view to its field's type, so renaming
   * or removing any of these ids in the layout breaks binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.ivLeftIv, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.ivLeftIv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.old_pwd_et, "field 'oldPwdEt'");
    target.oldPwdEt = finder.castView(view, R.id.old_pwd_et, "field 'oldPwdEt'");
    view = finder.findRequiredView(source, R.id.new_pwd_et, "field 'newPwdEt'");
    target.newPwdEt = finder.castView(view, R.id.new_pwd_et, "field 'newPwdEt'");
    view = finder.findRequiredView(source, R.id.confirm_pwd_et, "field 'confirmPwdEt'");
    target.confirmPwdEt = finder.castView(view, R.id.confirm_pwd_et, "field 'confirmPwdEt'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.leftIv = null;
    target.submitBtn = null;
    target.oldPwdEt = null;
    target.newPwdEt = null;
    target.confirmPwdEt = null;
  }
}
