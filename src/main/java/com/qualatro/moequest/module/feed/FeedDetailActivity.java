/*
 * Shows one feed post with its comments. The post fills a header row above a comment list, and the
 * screen lets the viewer like it, comment on it, share it, or delete it when they are its author.
 * initViews builds the list, the comment dialog's view and the header, and after a short delay
 * getData fetches the detail. Its parser stores the post's fields in activity fields and replaces
 * datas, and finishTask then copies those fields into the header and refreshes the adapter.
 * Signed-in state is read from RetrofitHelper.userid, where an empty string means signed out, and
 * the header views must exist before any response arrives.
 */
package com.qualatro.moequest.module.feed;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.zennotor.zqyl.R;
import com.qualatro.moequest.adapter.FeedCommentAdapter;
import com.qualatro.moequest.adapter.base.AbsRecyclerViewAdapter;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.model.feed.Feed;
import com.qualatro.moequest.module.commonality.SingleMeiziDetailsActivity;
import com.qualatro.moequest.module.user.LoginActivity;
import com.qualatro.moequest.module.user.TaInfoActivity;
import com.qualatro.moequest.module.user.UserInfoActivity;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.sharesdk.SharePopupWindow;
import com.qualatro.moequest.utils.CircleProgress;
import com.qualatro.moequest.utils.CommentDialog;
import com.qualatro.moequest.utils.CommonDialog;
import com.qualatro.moequest.utils.LogUtil;
import com.qualatro.moequest.utils.SnackbarUtil;
import com.qualatro.moequest.utils.Utils;
import com.qualatro.moequest.widget.RatioImageView;
import com.qualatro.moequest.widget.loadmore.EndlessRecyclerOnScrollListener;
import com.qualatro.moequest.widget.loadmore.HeaderViewRecyclerAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Handles clicks on the close and delete controls through onClick. The other controls get their
 * own listeners in createHeadView.
 */
public class FeedDetailActivity extends RxBaseActivity implements View.OnClickListener
{

    @Bind(R.id.tool_title_tv)
    TextView titleTv;

    @Bind(R.id.ivLeftIv)
    ImageView leftIv;

    @Bind(R.id.ivRightTv)
    TextView deleteTv;

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.recycle)
    RecyclerView mRecyclerView;

    /**
     * Starts at 1 and is raised to 2 by the first load-more trigger, and is never raised again.
     * finishTask and sendComment use it to pick which adapter rows to refresh.
     */
    private int page = 1;

    /**
     * Threshold for hiding the load-more footer: a load that yields fewer than 20 comments hides
     * it. It is also the row count in the page-based refresh range.
     */
    private int pageNum = 20;

    /**
     * True from the delayed start of a load until finishTask or getData's error handler clears it.
     * While true, the list's touch listener consumes touches.
     */
    private boolean mIsRefreshing = false;

    private FeedCommentAdapter mAdapter;

    private HeaderViewRecyclerAdapter mHeaderViewRecyclerAdapter;

    private View footView;

    private View headView;

    /**
     * Backing list shared with FeedCommentAdapter. getData replaces its content and sendComment
     * appends to it, and the adapter is notified after each change.
     */
    private List<Feed> datas = new ArrayList<>();

    TextView tvNickName;

    TextView tvCreateTime;

    TextView item_content;

    CircleImageView circleImageView;

    LinearLayout layoutZan;

    LinearLayout layoutComment;

    LinearLayout layoutShare;

    LinearLayout mItemImageTitle;

    private CheckBox checkZam;

    private TextView tvZamNum;

    RatioImageView ratioImageView;

    private String userid;

    /**
     * Feed id from the launching intent's id extra, used to fetch, like and delete this post.
     */
    private String id;
    private String commentNum;
    /**
     * Like count as text, set from the length of praiseList. It starts as 0 so the header shows
     * zero before the first load.
     */
    private String praiseNum = "0";
    private String isPraise;
    private String userName;
    private String headimage;
    private String content;
    private String time;
    /**
     * Picture name from the detail, appended to a fixed image host to build both the header
     * picture address and the full-screen picture address. An empty value means there is no
     * picture.
     */
    private String imageContent = "";
    /**
     * Origin tag from the intent. The value FeedAdapter opens the comment dialog as soon as the
     * screen starts.
     */
    private String from;
    /**
     * Author id of the post, compared with RetrofitHelper.userid to show the delete action and to
     * choose the profile screen. It stays null until a detail has parsed.
     */
    private String feedUserid;

    /**
     * Comment input view, inflated once in createHeadView and handed to CommentDialog when the
     * dialog is first needed.
     */
    private View mCommentView;
    /**
     * Created lazily by commentView and then reused. The cancel and send handlers dismiss it, and
     * they run only after the dialog has shown the view.
     */
    private Dialog mCommentDialog;
    public EditText etCommentText;
    private TextView tvCancel;
    private TextView tvSent;
    /**
     * Trimmed text captured when Send is pressed. sendComment posts it and reuses it for the
     * comment it adds locally.
     */
    private String commentContent;


    // Toggles the soft keyboard once the comment dialog is shown
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // toggleSoftInput shows the keyboard when it is hidden and hides it when it is
            // showing.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_feed_detail;
    }

    @Override
    public void initToolBar()
    {

    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        titleTv.setText(R.string.detail);
        leftIv.setBackgroundResource(R.mipmap.icon_close);
        leftIv.setOnClickListener(this);
        deleteTv.setText(R.string.delete);
        deleteTv.setOnClickListener(this);
        // Delete starts hidden. finishTask shows it once the loaded post turns out to belong to
        // the signed-in user.
        deleteTv.setVisibility(View.GONE);

        // The list and header must be built before showRefreshProgress, because the delayed load
        // ends in finishTask, which writes into the header views and the footer.
        initRefreshLayout();
        initRecycleView();
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        showRefreshProgress();
        from = "";
        try
        {
            // getStringExtra gives null when the extra is absent. The equals check below is called
            // on the constant, so a null value simply skips the dialog.
            from = intent.getStringExtra("from");
        }
        catch (Exception e)
        {
        }

        if ("FeedAdapter".equals(from))
        {
            // The dialog opens while the detail is still loading.
            commentView();
        }

    }

    /**
     * Builds, in this order, the linear layout, the comment adapter, the wrapping header adapter,
     * the header and footer rows, the load-more trigger and the touch guard.
     */
    public void initRecycleView()
    {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter reads datas directly, so changes to datas appear only after a notify call.
        mAdapter = new FeedCommentAdapter(mRecyclerView, datas, this);
        // Wraps the comment adapter so that a header row (the post) and a footer row (the
        // load-more indicator) sit around the comments. It must exist before createHeadView and
        // createFootView add rows to it.
        mHeaderViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        createHeadView();
        createFootView();
        mRecyclerView.setAdapter(mHeaderViewRecyclerAdapter);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLinearLayoutManager)
        {

            @Override
            public void onLoadMore(int currentPage)
            {
                // Acts only on the first trigger: page goes from 1 to 2, the footer shows and the
                // whole detail is fetched again. Later triggers find page at 2 and do nothing.
                if (FeedDetailActivity.this.page == 1)
                {
                    FeedDetailActivity.this.page++;
                    footView.setVisibility(View.VISIBLE);
                    getData();
                }


            }
        });
        setRecycleScrollBug();
    }

    /**
     * Builds the comment dialog's view and the post header, and attaches a listener to each header
     * control.
     */
    private void createHeadView()
    {

        // Inflated without a parent. commentView later passes this view to CommentDialog.
        mCommentView = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
        etCommentText = mCommentView.findViewById(R.id.etCommentText);
        tvCancel = mCommentView.findViewById(R.id.tvCancel);
        tvSent = mCommentView.findViewById(R.id.tvSent);
        tvSent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                commentContent = etCommentText.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows a toast instead of posting.
                if (commentContent.equals(""))
                {
                    Toast.makeText(FeedDetailActivity.this, "评论内容不能为空" , Toast.LENGTH_SHORT).show();
                }
                else
                {
                    sendComment();
                }

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mCommentDialog.dismiss();
            }
        });


        // Inflated against the RecyclerView without attaching to it, so its layout parameters come
        // from the list while the header adapter adds it as a row.
        headView = LayoutInflater.from(this).inflate(R.layout.item_feed, mRecyclerView, false);

        mHeaderViewRecyclerAdapter.addHeaderView(headView);

        tvNickName = headView.findViewById(R.id.tvNickName);
        tvCreateTime = headView.findViewById(R.id.tvCreateTime);
        item_content = headView.findViewById(R.id.item_content);

        circleImageView = headView.findViewById(R.id.ivHeadImg);
        circleImageView.setOnClickListener(this);

        layoutZan = headView.findViewById(R.id.layoutZan);

        checkZam = headView.findViewById(R.id.checkZam);
        // The checkbox ignores its own taps. Tapping the layoutZan row flips it, so the count
        // changes together with it.
        checkZam.setClickable(false);

        tvZamNum = headView.findViewById(R.id.tvZamNum);

        layoutComment = headView.findViewById(R.id.layoutComment);
        layoutShare = headView.findViewById(R.id.layoutShare);
        mItemImageTitle = headView.findViewById(R.id.item_img_title_ll);

        ratioImageView = headView.findViewById(R.id.item_img);
        // Hidden until finishTask finds a picture name.
        ratioImageView.setVisibility(View.GONE);
        ratioImageView.setOriginalSize(400, 200);
        ratioImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Builds the full picture address from the same host prefix that finishTask uses
                // for the header image.
                Intent intent = SingleMeiziDetailsActivity.launchActivity(FeedDetailActivity.this,"http://img.cdn.example/"+imageContent, "图片");

                // Scene transitions need API 21. On those versions the header picture is passed as
                // a shared element named transitionImg, and older versions start the screen
                // without that animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(FeedDetailActivity.this,
                            ratioImageView, "transitionImg").toBundle());

                }
                else
                {
                    startActivity(intent);
                }
            }
        });

        layoutZan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Signed-in users toggle the like at once. The box flips and the shown count,
                // parsed from the label, goes up or down by one before praise sends the request;
                // for example, 5 unchecked becomes 6 checked. finishTask writes praiseNum into the
                // label, and praiseNum is always a whole number.
                if (!RetrofitHelper.userid.equals(""))
                {
                    if (checkZam.isChecked())
                    {
                        checkZam.setChecked(false);
                        tvZamNum.setText("" + (Integer.parseInt(tvZamNum.getText().toString()) - 1));
                    }
                    else
                    {
                        checkZam.setChecked(true);
                        tvZamNum.setText("" + (Integer.parseInt(tvZamNum.getText().toString()) + 1));
                    }
                    // praise reads the reply but does not change the toggle. The header keeps the
                    // local state until the next finishTask rewrites it from the last loaded
                    // detail.
                    praise(id);
                }
                else
                {
                    Intent intent = new Intent(FeedDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        layoutShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The title-and-image block is captured from its drawing cache and written under
                // /WanAn/ in external storage, and that file path is given to the share popup. The
                // result of saveBitmap is not checked, so the popup opens whether or not the write
                // succeeded.
                mItemImageTitle.setDrawingCacheEnabled(true);
                mItemImageTitle.buildDrawingCache(true);
                Bitmap bitmap = mItemImageTitle.getDrawingCache();
                FeedDetailActivity.saveBitmap(bitmap,
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/WanAn/", "shareimg.jpg");
                SharePopupWindow shareWindow = new SharePopupWindow(FeedDetailActivity.this, "titl", "con",
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/WanAn/shareimg.jpg" , "", 2);
                shareWindow.showAtLocation(mRecyclerView,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });
        layoutComment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Commenting needs a signed-in user. Otherwise the login screen opens.
                if (!RetrofitHelper.userid.equals(""))
                {
                    commentView();
                }
                else
                {
                    Intent intent = new Intent(FeedDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        // This replaces the activity-wide listener set on the avatar above, because a view keeps
        // only one click listener. Signed-out users go to login. The feed's own author goes to
        // UserInfoActivity, and anyone else to TaInfoActivity with the author's id. Before the
        // detail has loaded, feedUserid is null and TaInfoActivity gets no id.
        circleImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent;
                if (!RetrofitHelper.userid.equals(""))
                {
                    if (!RetrofitHelper.userid.equals(feedUserid))
                    {
                        intent = new Intent(FeedDetailActivity.this, TaInfoActivity.class);
                        intent.putExtra("id", feedUserid);
                    }
                    else
                    {
                        intent = new Intent(FeedDetailActivity.this, UserInfoActivity.class);
                    }

                }
                else
                {
                    intent = new Intent(FeedDetailActivity.this, LoginActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    private void createFootView()
    {
        // The footer starts hidden and shows while a load-more fetch runs. getData hides it again
        // when fewer than pageNum comments arrive.
        footView = LayoutInflater.from(this).inflate(R.layout.load_more_foot_layout, mRecyclerView, false);
        mHeaderViewRecyclerAdapter.addFooterView(footView);
        footView.setVisibility(View.GONE);

    }

    private void initRefreshLayout()
    {
        mSwipeRefreshLayout.setRefreshing(false);
        // Pull-to-refresh is turned off, so the layout serves only as a loading spinner that the
        // code starts and stops.
        mSwipeRefreshLayout.setEnabled(false);
    }

    public void showRefreshProgress()
    {
        // Waits 400 ms, then shows the spinner, sets the refresh flag and starts getData, all on
        // the main thread.
        mSwipeRefreshLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mSwipeRefreshLayout.setRefreshing(true);
                mIsRefreshing = true;
                getData();
            }
        } , 400);
    }

    // Swallows touch events on the list while a refresh is running
    private void setRecycleScrollBug()
    {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The flag checked here is cleared in finishTask and in getData's error handler.
                if (mIsRefreshing)
                {
                    return true;
                }
                else
                {
                    return false;
                }

            }
        });
    }

    /**
     * Fetches the post with all its comments. On a parsed reply it stores them and calls
     * finishTask.
     */
    public void getData()
    {
        // Signed-out viewers still load the post, with a fixed fallback user id in place of their
        // own.
        if (RetrofitHelper.userid.equals(""))
        {
            userid = "118684";
        }
        else
        {
            userid = RetrofitHelper.userid;
        }
        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // can update views directly.
        RetrofitHelper.getEssayApi()
                .feedDetailApi(id, userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>()
                {
                    int resultCode = -1;

                    @Override
                    public void call(ResponseBody responseBody)
                    {
                        List<Feed> list = new ArrayList<Feed>();
                        try
                        {
                            // string() reads the whole body. An IOException here skips finishTask,
                            // so the header and the loading state stay as they were.
                            String response = responseBody.string();
                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws if the key is missing or is not a number. Any
                                // parse exception lands in the catch below, which shows an error
                                // and then still reaches finishTask.
                                resultCode = jsonObject.getInt("result");

                                // isPraise is read before result is checked, so a missing isPraise
                                // fails the whole parse even when the result is not a success.
                                isPraise = jsonObject.getInt("isPraise") + "";
                                // Only result 1 updates the post fields and the comment list. Any
                                // other value leaves them unchanged, and finishTask redraws the
                                // old state.
                                if (resultCode == 1)
                                {
                                    JSONObject feedInfo = jsonObject.getJSONObject("feedinfo");
                                    userName = feedInfo.getString("username");
                                    headimage = feedInfo.getString("headimage");
                                    content = feedInfo.getString("content");
                                    time = feedInfo.getString("timeline");
                                    // optString gives an empty string when picture is absent and
                                    // the text null when it is JSON null. finishTask treats both
                                    // as no picture.
                                    imageContent = feedInfo.optString("picture");
                                    feedUserid = feedInfo.getString("userid");

                                    JSONArray praiseArray = jsonObject.getJSONArray("praiseList");
                                    // The count shown is the number of entries in praiseList.
                                    praiseNum = "" + praiseArray.length();

                                    JSONArray posts = jsonObject.getJSONArray("postfeeds");
                                    if (posts.length() > 0)
                                    {
                                        for (int i = 0 ; i < posts.length(); i++)
                                        {
                                            JSONObject item = posts.getJSONObject(i);
                                            Feed commentBean = new Feed();
                                            commentBean.setUserId(item.getString("userid"));
                                            commentBean.setHeadimage(item.getString("headimage"));
                                            commentBean.setUserName(item.getString("username"));
                                            commentBean.setContent(item.getString("content"));
                                            commentBean.setCreateTime(item.getString("timeline"));
                                            list.add(commentBean);
                                        }
                                    }
                                    // The detail answers all its comments at once, so each
                                    // successful getData replaces the list.
                                    datas.clear();
                                    datas.addAll(list);
                                }
                            }
                            catch (Exception e)
                            {
                                SnackbarUtil.showMessage(mRecyclerView, getString(R.string.error_message));
                            }
                            // Hides the footer when this load yields fewer than pageNum comments,
                            // for example 7 < 20. After a failed parse, list holds only the
                            // entries read before the error.
                            if (list.size() < pageNum)
                            {
                                footView.setVisibility(View.GONE);
                            }

                            finishTask();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                } , new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        // On a network failure the header and comments keep their previous
                        // content. Only the footer, spinner and refresh flag are reset.
                        footView.setVisibility(View.GONE);
                        SnackbarUtil.showMessage(mRecyclerView, getString(R.string.error_message));
                        mIsRefreshing = false;
                        mSwipeRefreshLayout.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                });
    }

    /**
     * Fills the header from the last parsed detail. The delete action shows only when the feed
     * belongs to the signed-in user. Before a detail has parsed, feedUserid and isPraise are null,
     * so the delete action stays hidden and the feed shows unliked, with no likes and no picture.
     */
    private void finishTask()
    {
        if (RetrofitHelper.userid.equals(feedUserid))
        {
            deleteTv.setVisibility(View.VISIBLE);
        }
        else
        {
            deleteTv.setVisibility(View.GONE);
        }

        tvNickName.setText(userName);
        tvCreateTime.setText(time);
        item_content.setText(content);

        if ("1".equals(isPraise))
        {
            checkZam.setChecked(true);
        }
        else
        {
            checkZam.setChecked(false);
        }
        tvZamNum.setText(praiseNum);
        // The avatar and picture addresses join a fixed image host with the stored names.
        Glide.with(this).load("http://img.cdn.example/"+headimage).into(circleImageView);

        if (imageContent.equals("") || imageContent.equals("null"))
        {
            ratioImageView.setVisibility(View.GONE);
        }
        else
        {
            ratioImageView.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://img.cdn.example/"+imageContent).into(ratioImageView);
        }

        // The refresh range depends on page. On page 1 the start is 1*20-20-1 = -1, so the whole
        // list is refreshed. On page 2 it is 2*20-20-1 = 19, so rows 19 through 38 of the comment
        // adapter are marked changed.
        if ((page * pageNum - pageNum - 1) > 0)
        {
            mAdapter.notifyItemRangeChanged(page * pageNum - pageNum - 1, pageNum);
        }
        else
        {
            mAdapter.notifyDataSetChanged();
        }

        // Ends the loading state that showRefreshProgress started, so touches reach the list again.
        mSwipeRefreshLayout.setRefreshing(false);
        mIsRefreshing = false;

        // Items have no click action. This listener, which does nothing, is set again on each
        // call.
        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder)
            {
            }
        });
    }

    /**
     * Posts commentContent against this feed and its author. On result 1 the new comment is added
     * locally with the signed-in user's name, avatar and the current time, rather than reloading
     * the detail.
     */
    public void sendComment()
    {
        // The round progress dialog opened here is closed on every path below, including the error
        // handler.
        CircleProgress.showRoundProcessDialog(this);
        // Posts the signed-in id, the feed id, the trimmed comment and the author id. The other
        // arguments are fixed values.
        RetrofitHelper.getEssayApi()
                .feedComment(RetrofitHelper.userid,"1319", id, commentContent, feedUserid, "","0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>()
                {
                    int resultCode = -1;

                    @Override
                    public void call(ResponseBody responseBody)
                    {
                        List<Feed> list = new ArrayList<Feed>();
                        try
                        {
                            String response = responseBody.string();
                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);
                                resultCode = jsonObject.getInt("result");
                                if (resultCode == 1)
                                {
                                    // Clearing the input means the dialog starts empty when it is
                                    // opened again.
                                    etCommentText.setText("");
                                    Toast.makeText(FeedDetailActivity.this, R.string.comment_success, Toast.LENGTH_SHORT).show();
                                    Feed commentBean = new Feed();
                                    commentBean.setUserId(RetrofitHelper.userid);
                                    commentBean.setHeadimage(RetrofitHelper.headimage);
                                    commentBean.setUserName(RetrofitHelper.username);
                                    commentBean.setContent(commentContent);
                                    commentBean.setCreateTime(Utils.getNowTime());
                                    list.add(commentBean);
                                    // The new comment is appended to the end of datas, so it shows
                                    // as the last row without a new fetch.
                                    datas.addAll(list);

                                    // Uses the same range rule as finishTask. finishTask below
                                    // runs that notify again and redraws the header from the last
                                    // loaded detail.
                                    if ((page * pageNum - pageNum - 1) > 0)
                                    {
                                        mAdapter.notifyItemRangeChanged(page * pageNum - pageNum - 1, pageNum);
                                    }
                                    else
                                    {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(FeedDetailActivity.this, R.string.comment_fail, Toast.LENGTH_SHORT).show();
                                }

                                // The dialog closes on both success and failure results, and when
                                // parsing throws.
                                mCommentDialog.dismiss();
                            }
                            catch (Exception e)
                            {
                                Toast.makeText(FeedDetailActivity.this, R.string.comment_fail, Toast.LENGTH_SHORT).show();
                                mCommentDialog.dismiss();
                            }
                            // list holds at most the one new comment, so the footer is always
                            // hidden here.
                            if (list.size() < pageNum)
                            {
                                footView.setVisibility(View.GONE);
                            }

                            finishTask();
                            CircleProgress.cancelRoundProcessDialog(FeedDetailActivity.this);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            SnackbarUtil.showMessage(mRecyclerView, getString(R.string.error_message));
                            CircleProgress.cancelRoundProcessDialog(FeedDetailActivity.this);
                        }
                    }
                } , new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        footView.setVisibility(View.GONE);
                        SnackbarUtil.showMessage(mRecyclerView, getString(R.string.error_message));
                        mSwipeRefreshLayout.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mSwipeRefreshLayout.setRefreshing(false);
                                CircleProgress.cancelRoundProcessDialog(FeedDetailActivity.this);
                            }
                        });
                    }
                });
    }

    /**
     * Sends the like toggle for the given feed id. The reply is parsed only as JSON and its
     * content is not used, and errors are only logged.
     */
    private void praise(String fid)
    {
        RetrofitHelper.getEssayApi()
                .praiseFeedApi(fid, RetrofitHelper.userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>()
                {

                    @Override
                    public void call(ResponseBody responseBody)
                    {
                        try
                        {
                            String response = responseBody.string();
                            try
                            {
                                new JSONObject(response);
                            }
                            catch (Exception e)
                            {
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                } , new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        LogUtil.all(throwable.getMessage());
                    }
                });
    }

    /**
     * Asks the server to delete the feed. Only result 1 closes the screen and sends the broadcast.
     * Other results and parse errors show a failure toast, and network errors are only logged.
     */
    private void delete(String fid)
    {
        RetrofitHelper.getEssayApi()
                .deleteFeed(fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>()
                {
                    int resultCode = -1;

                    @Override
                    public void call(ResponseBody responseBody)
                    {
                        try
                        {
                            String response = responseBody.string();
                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);
                                resultCode = jsonObject.getInt("result");

                                if (resultCode == 1)
                                {
                                    Toast.makeText(FeedDetailActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                                    // After a successful delete the screen closes. The broadcast
                                    // with action com.zennotor.zqyl.feed announces the deletion to
                                    // receivers registered for it.
                                    FeedDetailActivity.this.finish();
                                    Intent intent = new Intent();
                                    intent.setAction("com.zennotor.zqyl.feed");
                                    FeedDetailActivity.this.sendBroadcast(intent);
                                }
                                else
                                {
                                    Toast.makeText(FeedDetailActivity.this, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                                }

                            }
                            catch (Exception e)
                            {
                                Toast.makeText(FeedDetailActivity.this, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                } , new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        LogUtil.all(throwable.getMessage());
                    }
                });
    }

    public void deleteDialog()
    {
        // The positive button is labelled cancel and only closes the dialog. The negative button,
        // labelled sure, closes it and calls delete with this feed's id.
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage(R.string.delete_feed_tip);
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                delete(id);
            }
        });

        builder.create().show();

    }

    @Override
    public void onClick(View view)
    {
        // Only the close icon and the delete text reach this switch. Other ids fall to default and
        // do nothing.
        switch (view.getId())
        {
            case R.id.ivLeftIv:
                finish();

                break;
            case R.id.ivRightTv:
                // Deleting needs a signed-in user in addition to the visibility rule in
                // finishTask.
                if (!RetrofitHelper.userid.equals(""))
                {
                    deleteDialog();
                }
                else
                {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Writes the bitmap as PNG data to picPath/picName, deleting any existing file there first. It
     * returns true once the stream is flushed and closed, and false if the file cannot be opened
     * or written. A missing directory makes it return false, because nothing here creates the
     * directory.
     */
    public static boolean saveBitmap(Bitmap bitmap, String picPath, String picName)
    {

        File f = new File(picPath, picName);
        if (f.exists())
        {
            f.delete();
        }
        try
        {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.flush();
            out.close();
            return true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Builds the dialog around mCommentView once and reuses it on later calls. 500 ms after the
     * dialog is shown, a message to handler toggles the soft keyboard.
     */
    public void commentView()
    {
        if (mCommentDialog == null)
        {
            mCommentDialog = CommentDialog.getMenuDialog(this, mCommentView);
        }
        mCommentDialog.show();

        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                handler.sendEmptyMessage(0);
            }

        } , 500);
    }

}
