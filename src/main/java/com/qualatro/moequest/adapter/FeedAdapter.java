/*
 * Binds feed posts to item_feed rows and wires each row's actions: opening a user profile, liking,
 * sharing a snapshot of the post, viewing its image full screen and opening its comments. The
 * profile, like and comment actions first check RetrofitHelper.userid and send the user to
 * LoginActivity when it is empty. A like updates the row and the Feed object at once, then reports
 * to the server through praise. Sharing writes the row snapshot to external storage with
 * saveBitmap before showing SharePopupWindow.
 */
package com.qualatro.moequest.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.zennotor.zqyl.R;
import com.qualatro.moequest.adapter.base.AbsRecyclerViewAdapter;
import com.qualatro.moequest.model.feed.Feed;
import com.qualatro.moequest.module.commonality.SingleMeiziDetailsActivity;
import com.qualatro.moequest.module.feed.FeedDetailActivity;
import com.qualatro.moequest.module.user.LoginActivity;
import com.qualatro.moequest.module.user.TaInfoActivity;
import com.qualatro.moequest.module.user.UserInfoActivity;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.sharesdk.SharePopupWindow;
import com.qualatro.moequest.utils.LogUtil;
import com.qualatro.moequest.widget.RatioImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedAdapter extends AbsRecyclerViewAdapter {
    private List<Feed> feedList = new ArrayList<>();
    /**
     * Used to start activities; the image viewer path casts it to Activity, so it must be an
     * Activity when an image is clicked.
     */
    private Context mContext;

    public FeedAdapter(RecyclerView recyclerView, List<Feed> feedList, Context mContext) {
        super(recyclerView);
        this.feedList = feedList;
        this.mContext = mContext;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClickableViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            itemViewHolder.mUserName.setText(feedList.get(position).userName);
            // Drops the last three characters of the creation time, so a 19-character value shows
            // its first 16; a string shorter than three throws.
            itemViewHolder.mTime.setText(feedList.get(position).getCreateTime().substring(0, feedList.get(position).getCreateTime().length() - 3));
            itemViewHolder.mContent.setText(feedList.get(position).getContent());
            itemViewHolder.mZanTv.setText(feedList.get(position).getPraiseNum());

            // Taps on the checkbox itself do nothing; its state changes only through binding and
            // the mZanll click handler.
            itemViewHolder.mCheckZan.setClickable(false);

            // Only the exact string "1" counts as liked; any other value unchecks the box, which
            // also resets recycled holders.
            if (feedList.get(position).getIsPraise().equals("1")) {
                itemViewHolder.mCheckZan.setChecked(true);
            } else {
                itemViewHolder.mCheckZan.setChecked(false);
            }

            // Both an empty name and the literal text "null" mean the post has no image, so the
            // image view is hidden.
            if (feedList.get(position).getImageContent().equals("") || feedList.get(position).getImageContent().equals("null")) {
                itemViewHolder.mImageContent.setVisibility(View.GONE);
            } else {

                itemViewHolder.mImageContent.setVisibility(View.VISIBLE);

                // Image names are relative and get the image host prefix; the same full URL is
                // built again for the tag and the full-screen viewer.
                Glide.with(getContext())
                    .load("http://images.example/" + feedList.get(position).getImageContent())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder_image)
                    .into(itemViewHolder.mImageContent)

                    .getSize(new SizeReadyCallback() {
                        // Once Glide knows the target size, the row is made visible if it or an
                        // ancestor is not currently shown.
                        @Override public void onSizeReady(int width, int height) {
                            if (!itemViewHolder.item.isShown()) {
                                itemViewHolder.item.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                // Stores the full image URL on the view under a resource-id key, as
                // View.setTag(int, Object) requires.
                itemViewHolder.mImageContent.setTag(R.string.app_name,
                    "http://images.example/" + feedList.get(position).getImageContent());
            }

            Glide.with(getContext()).load("http://images.example/" + feedList.get(position).getHeadimage())
                .into(itemViewHolder.mHeadimage);

            // Listeners are replaced on every bind and capture that bind's position, so they read
            // the Feed bound there.
            itemViewHolder.mHeadimage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent;
                    // An empty userid means no login. The poster's own id opens UserInfoActivity
                    // with no extras, and any other id opens TaInfoActivity with the poster's id.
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
            itemViewHolder.mZanll.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    // The like state and count change in the views and in the Feed item, so a
                    // rebind shows the new state as well. praise() is sent with the same arguments
                    // for both like and unlike.
                    if (!RetrofitHelper.userid.equals("")) {
                        // Example: with the box checked and the count showing 7, a click unchecks
                        // it, shows 6 and sets isPraise to "0". Unchecked with 7 gives checked, 8
                        // and "1". A count text that is not an integer makes parseInt throw.
                        if (itemViewHolder.mCheckZan.isChecked()) {
                            itemViewHolder.mCheckZan.setChecked(false);
                            itemViewHolder.mZanTv.setText(
                                "" + (Integer.parseInt(itemViewHolder.mZanTv.getText().toString()) - 1));
                            feedList.get(position).setIsPraise("0");
                        } else {
                            itemViewHolder.mCheckZan.setChecked(true);
                            itemViewHolder.mZanTv.setText(
                                "" + (Integer.parseInt(itemViewHolder.mZanTv.getText().toString()) + 1));
                            feedList.get(position).setIsPraise("1");
                        }
                        // The count is copied from the text view after the change, so the Feed
                        // holds the same string the row now shows.
                        feedList.get(position).setPraiseNum(itemViewHolder.mZanTv.getText().toString());
                        // The request is sent after the local update, and its outcome never
                        // changes the row.
                        praise(feedList.get(position).getFeedId());
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
            itemViewHolder.mSharell.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    // Enabling and building the drawing cache makes getDrawingCache return a
                    // bitmap of the title block as it is currently drawn.
                    itemViewHolder.mItemImageTitle.setDrawingCacheEnabled(true);
                    itemViewHolder.mItemImageTitle.buildDrawingCache(true);
                    Bitmap bitmap = itemViewHolder.mItemImageTitle.getDrawingCache();

                    // The bitmap is written first, as shareimg.jpg in the WanAn folder of external
                    // storage, and the popup is then given that same path.
                    saveBitmap(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath() + "/WanAn/",
                        "shareimg.jpg");
                    SharePopupWindow share = new SharePopupWindow(mContext, "titl", "con",
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/WanAn/shareimg.jpg", "", 2);
                    //显示窗口，设置layout在PopupWindow中显示的位置
                    share.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
            itemViewHolder.mImageContent.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Casting mContext to Activity needs an adapter created with an Activity
                    // context; the URL is passed together with the title "图片".
                    Intent intent = SingleMeiziDetailsActivity.launchActivity((Activity) mContext,
                        "http://images.example/" + feedList.get(position).getImageContent(), "图片");

                    // From Lollipop on, the image view is passed to the launched screen as a
                    // shared element named "transitionImg"; older versions just start the
                    // activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mContext.startActivity(intent,
                            ActivityOptions.makeSceneTransitionAnimation((Activity) mContext,
                                itemViewHolder.mImageContent, "transitionImg").toBundle());
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            });
            itemViewHolder.mCommentll.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Opening comments needs a login; the detail screen gets the post id and
                    // "FeedAdapter" as its from extra.
                    if (!RetrofitHelper.userid.equals("")) {
                        Intent intent = new Intent(mContext, FeedDetailActivity.class);
                        intent.putExtra("id", feedList.get(position).getFeedId());
                        intent.putExtra("from", "FeedAdapter");
                        mContext.startActivity(intent);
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

    /**
     * Holds the row's views, found once when the holder is created so that binding only sets their
     * content.
     */
    public class ItemViewHolder extends ClickableViewHolder {
        public TextView mUserName;
        public TextView mTime;
        public CircleImageView mHeadimage;
        public TextView mContent;
        public RatioImageView mImageContent;
        public LinearLayout mZanll;
        public LinearLayout mCommentll;
        public LinearLayout mSharell;
        public CheckBox mCheckZan;
        public TextView mZanTv;
        public LinearLayout mItemImageTitle;

        /**
         * The whole row view, used by the image size callback to make the row visible.
         */
        public View item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item = itemView;

            mUserName = $(R.id.tvNickName);
            mTime = $(R.id.tvCreateTime);

            mHeadimage = $(R.id.ivHeadImg);

            mContent = $(R.id.item_content);
            mImageContent = $(R.id.item_img);
            mZanll = $(R.id.layoutZan);
            mCommentll = $(R.id.layoutComment);
            mSharell = $(R.id.layoutShare);
            mCheckZan = $(R.id.checkZam);
            mZanTv = $(R.id.tvZamNum);
            mItemImageTitle = $(R.id.item_img_title_ll);
            // Every holder's image view gets the same 400 by 200 values, whatever size the image
            // that is later loaded has.
            mImageContent.setOriginalSize(400, 200);
        }
    }

    /**
     * Sends the like toggle for one post id with the logged-in userid. The request runs on the io
     * scheduler and the result is handled on the main thread.
     */
    private void praise(String fid) {
        RetrofitHelper.getEssayApi()
            .praiseFeedApi(fid, RetrofitHelper.userid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<ResponseBody>() {
                @Override public void call(ResponseBody responseBody) {
                    try {
                        // The body is only read and parsed as JSON, and the result is discarded; a
                        // parse failure is ignored and a read failure is printed.
                        String response = responseBody.string();
                        try {
                            new JSONObject(response);
                        } catch (Exception e) {
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    // Network errors are only logged; the row keeps the state set before the
                    // request.
                    LogUtil.all(throwable.getMessage());
                }
            });
    }

    /***************************************************************
     *功能说明： 图片保存
     ****************************************************************/

    /**
     * @param bmp 需要保存的图片
     * @param picPath 路径
     * @param picName 文件名称
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bmp, String picPath, String picName) {
        // Becomes true only after compress, flush and close all finish without an IOException; any
        // earlier failure leaves it false.
        boolean isSuccess = false;
        File file = new File(picPath, picName);
        // An existing file at the path is deleted first, so the new image replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            // If picPath's directory does not exist, this throws FileNotFoundException, which is
            // caught and makes the method return false.
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.flush();
            fos.close();
            isSuccess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
