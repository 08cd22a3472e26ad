/*
 * Wires the six views of the settings screen into the target activity's fields, and clears them
 * again. bind finds each view by id in the source and casts it to the declared type of its field.
 * unbind nulls all six fields, so the activity no longer holds views once it is destroyed.
 */
package com.qualatro.moequest.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class SettingActivity$$ViewBinder<T extends com.qualatro.moequest.module.user
        .SettingActivity> implements ButterKnife.ViewBinder<T> {

    public SettingActivity$$ViewBinder() {

    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.ivLeftIv, "field 'leftIv'");
        target.leftIv = finder.castView(view, R.id.ivLeftIv, "field 'leftIv'");
        // The three clickable rows are cast to LinearLayout fields. castView reports an error
        // naming the quoted field if the view with that id cannot be cast to the field's type, so
        // the layout must declare a compatible view for each id.
        view = finder.findRequiredView(source, R.id.modify_pwd_ll, "field 'modifyPwdLL'");
        target.modifyPwdLL = finder.castView(view, R.id.modify_pwd_ll, "field 'modifyPwdLL'");
        view = finder.findRequiredView(source, R.id.update_ll, "field 'updateLL'");
        target.updateLL = finder.castView(view, R.id.update_ll, "field 'updateLL'");
        view = finder.findRequiredView(source, R.id.about_ll, "field 'aboutLL'");
        target.aboutLL = finder.castView(view, R.id.about_ll, "field 'aboutLL'");
        // submit_btn is a required view here too, even though the activity may hide it. A hidden
        // view is still found, so binding works whether or not a user is signed in.
        view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    }

    @Override
    public void unbind(T target) {
        target.titleTv = null;
        target.leftIv = null;
        target.modifyPwdLL = null;
        target.updateLL = null;
        target.aboutLL = null;
        target.submitBtn = null;
    }
}
