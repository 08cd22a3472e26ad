/*
 * Shows a list of videos where each row is either an embedded player or a thumbnail that opens a
 * web page, chosen per item by its video type. Binding sets the title and time, shows the matching
 * view and attaches two click handlers. The web area starts WebViewActivity with the item's URL,
 * and the share icon opens a SharePopupWindow at the bottom of the RecyclerView. The context
 * passed to the constructor is used for Glide, the activity start and the popup, while the base
 * class context is bound only for inflation.
 */
package com.qualatro.moequest.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennotor.zqyl.R;
import com.qualatro.moequest.adapter.base.AbsRecyclerViewAdapter;
import com.qualatro.moequest.model.video.Video;
import com.qualatro.moequest.module.commonality.WebViewActivity;
import com.qualatro.moequest.sharesdk.SharePopupWindow;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 视频列表适配器
 * <p/>
 **/

public class VideoAdapter extends AbsRecyclerViewAdapter
{
    private List<Video> videoList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private RecyclerView mRecyclerView;

    public VideoAdapter(RecyclerView recyclerView, List<Video> videoList, Context context)
    {
        super(recyclerView);
        this.videoList = videoList;
        this.mContext = context;
        // Kept as the anchor view for the share popup.
        mRecyclerView = recyclerView;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        bindContext(parent.getContext());

        // Every row uses the item_vedio layout; the row kind is picked at bind time.
        return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_vedio, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, final int position)
    {
        if (holder instanceof ItemViewHolder)
        {
            ((ItemViewHolder) holder).videoTitle.setText(videoList.get(position).getVideoTitle());
            ((ItemViewHolder) holder).timeTv.setText(videoList.get(position).getVideoTime());
            // Type 0 shows the player and hides the web area. Any other value, for example 1,
            // hides the player and shows the web thumbnail instead.
            if (videoList.get(position).getVideotype() == 0)
            {
                //系统视频
                ((ItemViewHolder) holder).videoplayer.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).videoWebRl.setVisibility(View.GONE);
                // The boolean result of setUp decides whether the thumbnail is loaded. If setUp
                // returns false, the player keeps whatever thumbnail it already had.
                boolean setUp = ((ItemViewHolder) holder).videoplayer.setUp(videoList.get(position).getVideoUrl(), 0, "");
                if (setUp)
                {
                    // All cache variants are stored on disk, the image is center-cropped, the
                    // placeholder shows while loading, and the image cross-fades in.
                    Glide.with(mContext).load(videoList.get(position).getVideoImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                            .placeholder(R.drawable.placeholder_image).crossFade()
                            .into(((ItemViewHolder) holder).videoplayer.thumbImageView);
                }
            }
            else
            {
                //网页
                ((ItemViewHolder) holder).videoplayer.setVisibility(View.GONE);
                ((ItemViewHolder) holder).videoWebRl.setVisibility(View.VISIBLE);
                // Web rows show the same video image URL in their own ImageView, with the same
                // caching and placeholder.
                Glide.with(mContext).load(videoList.get(position).getVideoImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.placeholder_image)
                        .crossFade().into(((ItemViewHolder) holder).videoWebIv);
            }

            ((ItemViewHolder) holder).videoWebRl.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Uses the position captured when the row was bound to pick the item, and
                    // passes its URL under the key videoUrl.
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("videoUrl", videoList.get(position).getVideoUrl());
                    mContext.startActivity(intent);
                }
            });

            ((ItemViewHolder) holder).share_iv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The share link is built by appending the item's video id to a fixed address.
                    // The title and image URL fill the popup, and the description is empty.
                    SharePopupWindow shareWindow = new SharePopupWindow(mContext, videoList.get(position).getVideoTitle(), "",
                            videoList.get(position).getVideoImageUrl(), "http://share.example/api/mobile/common/findReporturlById?type=6&rid=" + videoList.get(position).getVideoId(), 3); //urlPath 需要分享跳转的网页
                    // The popup is anchored to the RecyclerView, so it opens at the bottom center
                    // of the window with no offset.
                    shareWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
                }
            });
        }
        // Base class binding runs after the row is configured.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount()
    {
        return videoList.size();
    }

    public class ItemViewHolder extends ClickableViewHolder
    {
        public View item;
        public JCVideoPlayerStandard videoplayer;
        public TextView videoTitle;
        public RelativeLayout videoWebRl;
        public ImageView videoWebIv;
        public TextView timeTv;
        public ImageView share_iv;

        /**
         * Looks up the player, title, web area, web image, time and share icon once per holder.
         */
        public ItemViewHolder(View itemView)
        {
            super(itemView);
            item = itemView;
            videoplayer = $(R.id.videoplayer);
            videoTitle = $(R.id.item_title);
            videoWebRl = $(R.id.video_web_rl);
            videoWebIv = $(R.id.video_web_iv);
            timeTv = $(R.id.tvTime);
            share_iv = $(R.id.share_iv);
        }
    }
}
