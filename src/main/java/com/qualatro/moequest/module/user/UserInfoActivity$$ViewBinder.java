/*
 * Copies each view that the activity's layout declares, found by id, into the matching field of a
 * UserInfoActivity, and later clears those fields again. bind and unbind work as a pair over the
 * same eight fields, so a field added to one must also be added to the other.
 */
package com.qualatro.moequest.module.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks up a required view by id and then casts it to the type declared for
   * that field. The quoted text names the field in the error ButterKnife raises if the view is
   * missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.ivLeftIv, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.ivLeftIv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.ivRightTv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.ivRightTv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.nickname_et, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.nickname_et, "field 'mNickName'");
    view = finder.findRequiredView(source, R.id.personality_et, "field 'mPersonality'");
    target.mPersonality = finder.castView(view, R.id.personality_et, "field 'mPersonality'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.headimg_ll, "field 'mHeadimgLL'");
    target.mHeadimgLL = finder.castView(view, R.id.headimg_ll, "field 'mHeadimgLL'");
    view = finder.findRequiredView(source, R.id.headimg_iv, "field 'mHeaderImg'");
    target.mHeaderImg = finder.castView(view, R.id.headimg_iv, "field 'mHeaderImg'");
  }

  /**
   * Sets to null every field that bind assigned, so the activity stops holding references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.leftIv = null;
    target.rightTv = null;
    target.mNickName = null;
    target.mPersonality = null;
    target.submitBtn = null;
    target.mHeadimgLL = null;
    target.mHeaderImg = null;
  }
}
