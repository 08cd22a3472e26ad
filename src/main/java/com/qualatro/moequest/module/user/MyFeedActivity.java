/*
 * Runs a paged feed list with three ways to load: a reload from page 1 (first posted load,
 * pull-to-refresh, broadcast), and a load-more that raises page when the list is scrolled to its
 * end. Every path calls getData. getData fetches off the main thread, parses the response on the
 * main thread into Feed objects appended to datas, and on success ends in finishTask, which
 * notifies the adapter of only the new rows when page is above 1. mIsRefreshing, set by the reload
 * paths and read by the touch listener, blocks list touches during reloads but not during
 * load-more. The receiver lives from onCreate to onDestroy.
 */
package com.qualatro.moequest.module.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.zennotor.zqyl.R;
import com.qualatro.moequest.adapter.FeedAdapter;
import com.qualatro.moequest.adapter.base.AbsRecyclerViewAdapter;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.model.feed.Feed;
import com.qualatro.moequest.module.feed.FeedDetailActivity;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.SnackbarUtil;
import com.qualatro.moequest.widget.loadmore.EndlessRecyclerOnScrollListener;
import com.qualatro.moequest.widget.loadmore.HeaderViewRecyclerAdapter;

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
 * Paged list of the user's feeds. It loads the next page on scroll and reloads from page 1 on
 * pull-to-refresh or on the "com.zennotor.zqyl.feed" broadcast.
 */
public class MyFeedActivity extends RxBaseActivity implements View.OnClickListener
{

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.recycle)
    RecyclerView mRecyclerView;

    @Bind(R.id.tool_title_tv)
    TextView titleTv;

    @Bind(R.id.ivLeftIv)
    ImageView leftIv;

    @Bind(R.id.ivRightIv)
    ImageView rightIv;

    @Bind(R.id.no_data_tv)
    TextView noDataTv;

    private View footView;

    private FeedAdapter mAdapter;

    private HeaderViewRecyclerAdapter mHeaderViewRecyclerAdapter;

    /**
     * Page sent with the next request. Pull-to-refresh and the broadcast reset it to 1, and each
     * load-more raises it by one.
     */
    private int page = 1;
    /**
     * Page size. A response with fewer items hides the footer, and finishTask derives from it
     * where a page starts.
     */
    private int pageNum = 20;

    /**
     * Passed to FeedAdapter, appended to by getData, cleared on each reload and indexed by
     * position when an item is tapped.
     */
    private List<Feed> datas = new ArrayList < Feed >();

    /**
     * While true, list touches are consumed. It is set before each reload and cleared in
     * finishTask or when the reload fails.
     */
    private boolean mIsRefreshing = false;

    /**
     * Kept so onDestroy can unregister it, and null once unregistered.
     */
    private MyBroadCastReceiver myBroadCastReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        myBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zennotor.zqyl.feed");
        // registerReceiver without a handler delivers onReceive on the main thread, the same
        // thread the load callbacks use for datas.
        registerReceiver(myBroadCastReceiver, intentFilter);
    }


    @Override
    protected void onDestroy()
    {
        // Cleared after unregistering so the receiver is unregistered at most once. Unregistering
        // a receiver that is not registered throws IllegalArgumentException.
        if (myBroadCastReceiver != null) {
            unregisterReceiver(myBroadCastReceiver);
            myBroadCastReceiver = null;
        }
        super.onDestroy();
    }


    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_feed;
    }


    @Override
    public void initToolBar()
    {

    }


    @Override
    public void initViews(Bundle savedInstanceState)
    {
        // The back icon's clicks go to onClick, which finishes the activity.
        titleTv.setText(R.string.menu_3);
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        leftIv.setOnClickListener(this);

        // initRefreshLayout starts the first load only by posting it, so the load runs after
        // initRecycleView below has created mAdapter and footView.
        initRefreshLayout();

        initRecycleView();
    }


    public void getData()
    {

        // Besides userid, the call sends the fixed arguments "1319", "0" and "1", then page and
        // pageNum as strings. It runs on an IO thread and calls back on the main thread.
        RetrofitHelper.getEssayApi()
                      .getMyFeedApi(RetrofitHelper.userid,
                              "1319",
                              "0",
                              "1",
                              page + "",
                              pageNum + "")
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Action1<ResponseBody>() {
                          @Override
                          public void call(ResponseBody responseBody) {
                              // Holds this page's items only, so its size can be compared with
                              // pageNum below.
                              List<Feed> list = new ArrayList<Feed>();
                              try {
                                  String response = responseBody.string();
                                  try {
                                      JSONObject object = new JSONObject(response);

                                      // optJSONArray gives null when feedInfoList is missing. The
                                      // length call then throws and the inner catch leaves datas
                                      // unchanged.
                                      JSONArray jsonArray = object.optJSONArray("feedInfoList");
                                      if (jsonArray.length() > 0) {
                                          for (int i = 0; i < jsonArray.length(); i++) {
                                              JSONObject feedObject = jsonArray.getJSONObject(i);
                                              Feed bean = new Feed();
                                              // getString throws if id, userid, username,
                                              // headimage, content or timeline is missing, which
                                              // leaves the loop before addAll, so the page is
                                              // added whole or not at all.
                                              String id = feedObject.getString("id");
                                              String userid = feedObject.getString("userid");
                                              String username = feedObject.getString("username");
                                              String headimage = feedObject.getString("headimage");
                                              String content = feedObject.getString("content");
                                              String imagecontent = "";
                                              // A missing picurl gives "" and a JSON null gives
                                              // the text "null". In both cases imagecontent stays
                                              // empty.
                                              if (feedObject.optString("picurl") != null && !"null".equals(
                                                      feedObject.optString("picurl")))
                                                  imagecontent = feedObject.optString("picurl");

                                              String time = feedObject.getString("timeline");
                                              String praiseNum = "0";
                                              try {
                                                  // A missing pmax keeps the praise count at "0".
                                                  praiseNum = feedObject.getString("pmax");
                                              } catch (Exception e) {
                                              }
                                              try {
                                                  // An isPraise of 1 maps to "1". Any other number, or
                                                  // a missing or unreadable value, maps to "0"; for
                                                  // example, 2 gives "0".
                                                  int isPraiseInt = feedObject.getInt("isPraise");
                                                  if (isPraiseInt == 1)
                                                      bean.setIsPraise("1");
                                                  else
                                                      bean.setIsPraise("0");
                                              } catch (Exception e) {
                                                  bean.setIsPraise("0");
                                              }

                                              bean.setFeedId(id);
                                              bean.setUserId(userid);
                                              bean.setUserName(username);
                                              bean.setHeadimage(headimage);
                                              bean.setContent(content);
                                              bean.setImageContent(imagecontent);
                                              bean.setCreateTime(time);
                                              bean.setPraiseNum(praiseNum);
                                              list.add(bean);
                                          }

                                          datas.addAll(list);
                                      }
                                  } catch (Exception e) {
                                  }
                                  // Fewer than pageNum items, for example 5 of 20, or 0 when the
                                  // array is empty or missing, marks the end and hides the footer
                                  // that load-more showed.
                                  if (list.size() < pageNum) {
                                      footView.setVisibility(View.GONE);
                                  }
                                  // Runs even when parsing failed, so the spinner stops and
                                  // touches are released.
                                  finishTask();
                              } catch (IOException e) {
                                  e.printStackTrace();
                                  SnackbarUtil.showMessage(mRecyclerView, getString(R.string.error_message));
                                  finishTask();
                              }
                          }
                      }, new Action1<Throwable>() {
                          @Override
                          public void call(Throwable throwable) {
                              // Handles a failed request without finishTask, so the empty-text and
                              // list views keep their current visibility.
                              footView.setVisibility(View.GONE);
                              SnackbarUtil.showMessage(mRecyclerView, getString(R.string.error_message));
                              // A cleared list is shown empty, and the list takes touches again.
                              mAdapter.notifyDataSetChanged();
                              mIsRefreshing = false;

                              mSwipeRefreshLayout.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      mSwipeRefreshLayout.setRefreshing(false);
                                  }
                              });
                          }
                      });

    }


    private void finishTask()
    {
        // With no rows, the empty-text view replaces the whole refresh layout, so the list and its
        // pull gesture are hidden as well.
        if (datas.size() > 0) {
            noDataTv.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            noDataTv.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
        // Page 3 with pageNum 20 gives 3*20-20-1 = 39 > 0, so the items from 40 on are notified
        // as inserted. Page 1 gives -1 and falls back to notifyDataSetChanged.
        if ((page * pageNum - pageNum - 1) > 0) {
            // The count is datas.size() minus that start. For example, 52 rows on page 3 gives 52
            // - 40 = 12 inserted.
            mAdapter.notifyItemRangeInserted(page * pageNum - pageNum, datas.size() - (page * pageNum - pageNum));
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);

        }
        mIsRefreshing = false;

        // Set again after every load. The tapped position indexes datas directly, and the detail
        // screen gets the feed id plus a fixed "from" value.
        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                Intent intent = new Intent(MyFeedActivity.this, FeedDetailActivity.class);
                intent.putExtra("id", datas.get(position).getFeedId());
                intent.putExtra("from", "FeedFragment");
                startActivity(intent);
            }
        });
    }


    public void initRecycleView()
    {
        mRecyclerView.setHasFixedSize(true);
        //创建一个线性布局管理器
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new FeedAdapter(mRecyclerView, datas,this);

        // The list is given the wrapper so it can show the footer, while data notifications still
        // go to mAdapter.
        mHeaderViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
          /* 创建尾部 */
        createFootView();

        mRecyclerView.setAdapter(mHeaderViewRecyclerAdapter);

          /* 滚动到底部时加载下一页 */
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLinearLayoutManager)
        {
            @Override
            public void onLoadMore(int currentPage)
            {
                // Moves to the next page and shows the footer before fetching. mIsRefreshing is
                // not set here, so the list stays touchable while getData appends the rows.
                page++;
                footView.setVisibility(View.VISIBLE);
                getData();
            }
        });

        setRecycleScrollBug();

    }


    private void createFootView()
    {
        // Inflated with the list as parent but not attached, so the footer gets the list's layout
        // params and enters the list only through the wrapper.
        footView = LayoutInflater.from(this).inflate(R.layout.load_more_foot_layout, mRecyclerView, false);

        mHeaderViewRecyclerAdapter.addFooterView(footView);
        // 隐藏它
        footView.setVisibility(View.GONE);
    }


    private void initRefreshLayout()
    {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Going back to page 1 with an empty datas makes the response replace the list and
                // sends finishTask down its full-refresh branch.
                page = 1;
                // 清空数据
                datas.clear();
                mIsRefreshing = true;
                getData();
            }
        });

        showRefreshProgress();
    }


    /**
     * 进来就有刷新的效果
     */
    public void showRefreshProgress()
    {
        mSwipeRefreshLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // setRefreshing(true) does not call onRefresh, so this runnable starts the first
                // load itself.
                mSwipeRefreshLayout.setRefreshing(true);
                mIsRefreshing = true;
                getData();
            }
        }, 500);
    }


    private void setRecycleScrollBug()
    {
        // 刷新期间拦截列表的触摸事件
        mRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true consumes the event, so the list neither scrolls nor takes taps
                // during a reload.
                return mIsRefreshing;
            }
        });
    }


    @Override
    public void onClick(View v)
    {
        // Only the back icon is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.ivLeftIv:
                finish();
                break;
        }

    }

    /**
     * An inner, non-static class, so onReceive can reach the enclosing activity's page, datas and
     * mAdapter. It receives only the action added in onCreate.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Same reset as pull-to-refresh, but the spinner is not shown, and the list is
            // emptied at once.
            page = 1;
            // 清空数据
            datas.clear();
            mAdapter.notifyDataSetChanged();
            mIsRefreshing = true;
            getData();

        }

    }
}
