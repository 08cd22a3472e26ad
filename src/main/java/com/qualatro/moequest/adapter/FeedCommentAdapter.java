/*
 * Binds comments on a feed post to item_feed_comment rows, using the Feed type for each comment. A
 * tap on the avatar opens a profile the same way the feed list does. A tap on the reply area fills
 * the hosting FeedDetailActivity's comment box with a reply prefix and calls its commentView. Both
 * actions send users with no userid to LoginActivity.
 */
package com.qualatro.moequest.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotor.zqyl.R;
import com.qualatro.moequest.adapter.base.AbsRecyclerViewAdapter;
import com.qualatro.moequest.model.feed.Feed;
import com.qualatro.moequest.module.feed.FeedDetailActivity;
import com.qualatro.moequest.module.user.LoginActivity;
import com.qualatro.moequest.module.user.TaInfoActivity;
import com.qualatro.moequest.module.user.UserInfoActivity;
import com.qualatro.moequest.network.RetrofitHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedCommentAdapter extends AbsRecyclerViewAdapter {
    private List<Feed> feedList = new ArrayList<>();
    /**
     * Besides starting activities, this context is cast to FeedDetailActivity when a reply is
     * tapped, so the adapter must be hosted by that activity.
     */
    private Context mContext;

    public FeedCommentAdapter(RecyclerView recyclerView, List<Feed> feedList, Context mContext) {
        super(recyclerView);
        this.feedList = feedList;
        this.mContext = mContext;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_feed_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClickableViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            itemViewHolder.mUserName.setText(feedList.get(position).userName);
            // Drops the last three characters of the creation time, so a 19-character value shows
            // its first 16.
            itemViewHolder.mTime.setText(feedList.get(position).getCreateTime().substring(0, feedList.get(position).getCreateTime().length() - 3));
            itemViewHolder.mContent.setText(feedList.get(position).getContent());
            Glide.with(getContext())
                    .load("http://images.example/" + feedList.get(position).getHeadimage())
                    .into(itemViewHolder.mHeadimage);

            // Listeners are set anew on each bind and capture that bind's position.
            itemViewHolder.mHeadimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // No userid means no login. The commenter's own id opens UserInfoActivity, and
                    // anyone else's opens TaInfoActivity with their id.
                    if (!RetrofitHelper.userid.equals("")) {
                        if (!feedList.get(position).getUserId().equals(RetrofitHelper.userid)) {
                            intent = new Intent(mContext, TaInfoActivity.class);
                            intent.putExtra("id", feedList.get(position).getUserId());
                        } else {
                            intent = new Intent(mContext, UserInfoActivity.class);
                        }
                    } else {
                        intent = new Intent(mContext, LoginActivity.class);
                    }
                    mContext.startActivity(intent);
                }
            });
            itemViewHolder.layoutReplyComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!RetrofitHelper.userid.equals("")) {
                        FeedDetailActivity detailActivity = (FeedDetailActivity) mContext;
                        // Example: for userName "abc" the prefix is "回复abc:", which is six
                        // characters, so the cursor is set to index 6, right after the prefix.
                        String replyUserName = "回复" + feedList.get(position).userName + ":";
                        detailActivity.etCommentText.setText(replyUserName);
                        detailActivity.etCommentText.setSelection(replyUserName.length());
                        // The prefix is written before commentView is called, so the box already
                        // holds it when that method runs.
                        detailActivity.commentView();
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return feedList.size();
    }

    public class ItemViewHolder extends ClickableViewHolder {
        public TextView mUserName;
        public TextView mTime;
        public CircleImageView mHeadimage;
        public TextView mContent;
        public LinearLayout mCommentll;
        public LinearLayout layoutReplyComment;

        public View item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            mUserName = $(R.id.tvNickName);
            mTime = $(R.id.tvCreateTime);
            mHeadimage = $(R.id.ivHeadImg);
            mContent = $(R.id.tvComment);
            // mCommentll and layoutReplyComment are looked up by the same id, so both refer to the
            // one reply view that gets the click listener.
            mCommentll = $(R.id.layoutReplyComment);
            layoutReplyComment = $(R.id.layoutReplyComment);
        }
    }
}
