/*
 * Copies the six views the edit-video screen uses from a view tree into fields of an
 * EditVideoActivity, and clears them again. bind looks each view up by id and casts it to the
 * field's type, and unbind is meant to follow it.
 */
package com.qualatro.moequest.module.video;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

/**
 * Generic over T so the same binder fills the package-private fields of EditVideoActivity or of
 * any subclass.
 */
public class EditVideoActivity$$ViewBinder<T extends EditVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent and names the field from the quoted description,
    // so a layout missing any of these ids fails at bind time rather than on first use.
    view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.ivRightTv, "field 'publishTv'");
    target.publishTv = finder.castView(view, R.id.ivRightTv, "field 'publishTv'");
    view = finder.findRequiredView(source, R.id.ivLeftIv, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.ivLeftIv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.ivContentImage, "field 'ivContentImage'");
    target.ivContentImage = finder.castView(view, R.id.ivContentImage, "field 'ivContentImage'");
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
  }

  /**
   * Nulling the fields drops the activity's references to the views, so after this call the
   * activity must not touch them.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.publishTv = null;
    target.leftIv = null;
    target.ivContentImage = null;
    target.etContent = null;
    target.etTitle = null;
  }
}
