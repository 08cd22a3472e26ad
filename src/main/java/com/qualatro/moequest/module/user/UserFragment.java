/*
 * Builds the user tab: an avatar and name header plus six rows that each open another screen.
 * Login state is read from the static RetrofitHelper.userid, where an empty string means no one is
 * logged in. onResume uses it to show either the stored name and avatar or a login prompt. onClick
 * uses it to send the header and three of the rows to LoginActivity instead of their target. Name
 * and avatar come from SPUtil under "sp_user_name" and "sp_head_image", not from a request.
 */
package com.qualatro.moequest.module.user;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.zennotor.zqyl.R;
import com.qualatro.moequest.base.RxBaseFragment;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.SPUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFragment extends RxBaseFragment implements View.OnClickListener {
    @Bind(R.id.iv_head)
    CircleImageView mHeaderImg;
    @Bind(R.id.tv_name)
    TextView mNameTv;
    @Bind(R.id.relative_feed)
    RelativeLayout feedRl;
    @Bind(R.id.relative_collect)
    RelativeLayout collectRl;
    @Bind(R.id.relative_message)
    RelativeLayout messageRl;
    @Bind(R.id.relative_feedback)
    RelativeLayout feedbackRl;
    @Bind(R.id.relative_contact)
    RelativeLayout contactRl;
    @Bind(R.id.relative_setting)
    RelativeLayout settingRl;

    /**
     * Takes no arguments and returns a plain new instance. The bound view fields stay null until
     * the binder fills them.
     */
    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * All eight bound views get this fragment as their listener. onClick's switch has no default,
     * so a view without a matching case would ignore taps.
     */
    @Override
    public void initViews() {
        // 用户信息
        mHeaderImg.setOnClickListener(this);
        mNameTv.setOnClickListener(this);
        // 我的发布
        feedRl.setOnClickListener(this);
        // 我的收藏
        collectRl.setOnClickListener(this);
        //我的消息
        messageRl.setOnClickListener(this);
        //意见反馈
        feedbackRl.setOnClickListener(this);
        //联系我们
        contactRl.setOnClickListener(this);
        // 《app设置》
        settingRl.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so coming back from LoginActivity or
        // UserInfoActivity redraws the header from the current state.
        if (!RetrofitHelper.userid.equals("")) {

            // The result of SPUtil.get is cast to String, which throws if a non-string is stored
            // under the key. The empty default leaves the name blank.
            mNameTv.setText((String) SPUtil.get(getActivity(), "sp_user_name", ""));
            String imgurl = (String) SPUtil.get(getActivity(), "sp_head_image", "");

            if (!imgurl.equals("")) {

                if (!imgurl.contains("http://")) {
                    imgurl = "http://images.example/" + imgurl;
                }

                Glide.with(getActivity())
                        .load(imgurl)
                        .into(mHeaderImg);
            } else {
                // An empty stored image falls back to the placeholder, which also replaces any
                // avatar drawn on an earlier resume.
                mHeaderImg.setImageResource(R.mipmap.icon_no_head);
            }


        } else {
            // 用户名称
            mNameTv.setText("请登录");
            mHeaderImg.setImageResource(R.mipmap.icon_no_head);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                Intent intent;
                // Avatar taps open UserInfoActivity only when logged in. Otherwise they go to
                // LoginActivity, like the feed, collect and message rows.
                if (!RetrofitHelper.userid.equals("")) {
                    intent = new Intent(getActivity(), UserInfoActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }

                startActivity(intent);
                break;
            // The name label behaves exactly like the avatar case.
            case R.id.tv_name:
                Intent nameintent;
                if (!RetrofitHelper.userid.equals("")) {
                    nameintent = new Intent(getActivity(), UserInfoActivity.class);
                } else {
                    nameintent = new Intent(getActivity(), LoginActivity.class);
                }

                startActivity(nameintent);
                break;
            case R.id.relative_feed:
                Intent feedintent;
                if (!RetrofitHelper.userid.equals("")) {
                    feedintent = new Intent(getActivity(), MyFeedActivity.class);
                } else {
                    feedintent = new Intent(getActivity(), LoginActivity.class);
                }

                startActivity(feedintent);
                break;
            case R.id.relative_collect:
                Intent collectintent;
                if (!RetrofitHelper.userid.equals("")) {
                    collectintent = new Intent(getActivity(), MyCollectActivity.class);
                } else {
                    collectintent = new Intent(getActivity(), LoginActivity.class);
                }

                startActivity(collectintent);
                break;
            case R.id.relative_message:
                Intent messageintent;
                if (!RetrofitHelper.userid.equals("")) {
                    messageintent = new Intent(getActivity(), MyMessageActivity.class);
                } else {
                    messageintent = new Intent(getActivity(), LoginActivity.class);
                }

                startActivity(messageintent);
                break;
            // Feedback, contact and settings open without any login check; the contact screen also
            // receives "type" set to "contact".
            case R.id.relative_feedback:
                Intent feedbackintent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(feedbackintent);
                break;
            case R.id.relative_contact:
                Intent contactintent = new Intent(getActivity(), ContactActivity.class);
                contactintent.putExtra("type", "contact");
                startActivity(contactintent);
                break;
            case R.id.relative_setting:
                Intent settingintent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingintent);
                break;

        }
    }
}
