/*
 * Generated ButterKnife binder for EssayDetailActivity. bind looks up seven views by id in the
 * source, casts each to the declared type of its field, and stores it in the matching field of the
 * target. unbind sets the same seven fields back to null. The quoted field names serve only as the
 * description in the error raised when a view is missing or has the wrong type.
 */
package com.qualatro.moequest.module.essay;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotor.zqyl.R;

public class EssayDetailActivity$$ViewBinder<T extends com.qualatro.moequest.module.essay.EssayDetailActivity> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // Every lookup is required, so a layout without one of these ids makes binding fail at
        // once instead of leaving a field null.
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'essaytitleTv'");
        target.essaytitleTv = finder.castView(view, R.id.tvTitle, "field 'essaytitleTv'");
        view = finder.findRequiredView(source, R.id.tool_title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.tool_title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.essay_time_tv, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.essay_time_tv, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.essay_wv, "field 'essayWv'");
        target.essayWv = finder.castView(view, R.id.essay_wv, "field 'essayWv'");
        view = finder.findRequiredView(source, R.id.ivLeftIv, "field 'leftIv'");
        target.leftIv = finder.castView(view, R.id.ivLeftIv, "field 'leftIv'");
        view = finder.findRequiredView(source, R.id.ivRightIv, "field 'rightIv'");
        target.rightIv = finder.castView(view, R.id.ivRightIv, "field 'rightIv'");
        view = finder.findRequiredView(source, R.id.ivRightIv0, "field 'collectIv'");
        target.collectIv = finder.castView(view, R.id.ivRightIv0, "field 'collectIv'");
    }

    @Override
    public void unbind(T target)
    {
        target.essaytitleTv = null;
        target.titleTv = null;
        target.timeTv = null;
        target.essayWv = null;
        target.leftIv = null;
        target.rightIv = null;
        target.collectIv = null;
    }
}
