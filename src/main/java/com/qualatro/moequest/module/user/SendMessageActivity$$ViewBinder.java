/*
 * Wires the four views of the message-sending screen into the target activity's fields, and clears
 * them again. bind finds each view by id and casts it to the field's type. unbind nulls the same
 * four fields.
 */
package com.qualatro.moequest.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class SendMessageActivity$$ViewBinder<T extends com.qualatro.moequest.module.user.SendMessageActivity> implements ButterKnife.ViewBinder<T> {

    public SendMessageActivity$$ViewBinder() {

    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.ivLeftIv, "field 'leftIv'");
        target.leftIv = finder.castView(view, R.id.ivLeftIv, "field 'leftIv'");
        // The layout id feedback_et fills the field messageEt. The id, not the field name, has to
        // match the layout.
        view = finder.findRequiredView(source, R.id.feedback_et, "field 'messageEt'");
        target.messageEt = finder.castView(view, R.id.feedback_et, "field 'messageEt'");
        // A missing id or an incompatible view type makes bind fail with an error naming the
        // quoted field.
        view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    }

    @Override
    public void unbind(T target) {
        target.titleTv = null;
        target.leftIv = null;
        target.messageEt = null;
        target.submitBtn = null;
    }
}
