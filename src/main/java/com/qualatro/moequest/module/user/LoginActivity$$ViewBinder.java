/*
 * Binds LoginActivity's phone and password inputs, login and register buttons and close icon from
 * a layout source into its fields. On unbind it nulls all five fields so the activity stops
 * referencing the views.
 */
package com.qualatro.moequest.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class LoginActivity$$ViewBinder<T extends com.qualatro.moequest.module.user.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description if
   * the id is missing from the layout, before castView casts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tel_num_et, "field 'telNumEt'");
    target.telNumEt = finder.castView(view, R.id.tel_num_et, "field 'telNumEt'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.btRegister, "field 'registerBtn'");
    target.registerBtn = finder.castView(view, R.id.btRegister, "field 'registerBtn'");
    view = finder.findRequiredView(source, R.id.close_iv, "field 'closeIv'");
    target.closeIv = finder.castView(view, R.id.close_iv, "field 'closeIv'");
  }

  @Override public void unbind(T target) {
    target.telNumEt = null;
    target.passwordEt = null;
    target.loginBtn = null;
    target.registerBtn = null;
    target.closeIv = null;
  }
}
