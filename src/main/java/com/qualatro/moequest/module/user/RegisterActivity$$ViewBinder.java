/*
 * Fills the five view fields of a RegisterActivity: bind finds each id through the finder, which
 * fails if a view is missing, casts it to the field's type and assigns it, and unbind nulls those
 * same fields. The input fields telNumEt and passwordEt come from the ids etUserName and
 * etPassword.
 */
package com.qualatro.moequest.module.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.ivLeftIv, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.ivLeftIv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.ivRightTv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.ivRightTv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.etUserName, "field 'telNumEt'");
    target.telNumEt = finder.castView(view, R.id.etUserName, "field 'telNumEt'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.etPassword, "field 'passwordEt'");
  }

  /**
   * Clears exactly the fields bind sets; the two lists must change together.
   */
  @Override public void unbind(T target)
  {
    target.titleTv = null;
    target.leftIv = null;
    target.rightTv = null;
    target.telNumEt = null;
    target.passwordEt = null;
  }
}
