/*
 * Wires the five views of the registration-details screen into the target activity's fields, and
 * releases them again. bind looks up each view by id in the source and casts it to the type of the
 * field it fills. unbind nulls the same five fields so the activity no longer holds its views once
 * it is torn down.
 */
package com.qualatro.moequest.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class RegisterInfoActivity$$ViewBinder<T extends com.qualatro.moequest.module.user
        .RegisterInfoActivity> implements ButterKnife.ViewBinder<T> {

    public RegisterInfoActivity$$ViewBinder() {

    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the layout has no view
        // with this id, so every id used here must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.ivLeftIv, "field 'leftIv'");
        target.leftIv = finder.castView(view, R.id.ivLeftIv, "field 'leftIv'");
        view = finder.findRequiredView(source, R.id.ivRightTv, "field 'rightTv'");
        target.rightTv = finder.castView(view, R.id.ivRightTv, "field 'rightTv'");
        view = finder.findRequiredView(source, R.id.etNickname, "field 'userNameEt'");
        target.userNameEt = finder.castView(view, R.id.etNickname, "field 'userNameEt'");
        view = finder.findRequiredView(source, R.id.ivHeadImg, "field 'ivHeadImg'");
        target.ivHeadImg = finder.castView(view, R.id.ivHeadImg, "field 'ivHeadImg'");
    }

    @Override
    public void unbind(T target) {
        target.titleTv = null;
        target.leftIv = null;
        target.rightTv = null;
        target.userNameEt = null;
        target.ivHeadImg = null;
    }
}
