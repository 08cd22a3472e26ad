/*
 * Shows a paged feed list. FeedAdapter renders the datas list through a HeaderViewRecyclerAdapter
 * that adds a load-more footer. getData requests page number page of pageNum items on an IO thread
 * and appends the parsed Feed beans to datas on the main thread; finishTask then notifies the
 * adapter and ends the refresh state. Pull-to-refresh and the feed broadcast reset page to 1 and
 * clear datas, scrolling to the end increments page, and the first load starts on its own half a
 * second after the views are set up. While mIsRefreshing is true, the list swallows every touch.
 */
package com.qualatro.moequest.module.feed;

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
import com.qualatro.moequest.base.RxBaseFragment;
import com.qualatro.moequest.model.feed.Feed;
import com.qualatro.moequest.module.user.LoginActivity;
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

public class FeedFragment extends RxBaseFragment implements View.OnClickListener
{
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.recycle)
    RecyclerView mRecyclerView;

    @Bind(R.id.tool_title_tv)
    TextView titleTv;

    @Bind(R.id.ivRightIv)
    ImageView rightIv;

    /**
     * Wraps mAdapter and holds the footer; this wrapper is the adapter actually set on the
     * RecyclerView.
     */
    private HeaderViewRecyclerAdapter mHeaderViewRecyclerAdapter;

    private FeedAdapter mAdapter;

    /**
     * Load-more footer: hidden at the start, shown when a further page is requested, and hidden
     * again when a page comes back short or the request fails.
     */
    private View footView;

    private String userid;

    /**
     * 1-based page number sent with each request. It is reset to 1 on refresh and incremented by
     * the scroll listener.
     */
    private int page = 1;

    /**
     * Page size sent with each request; a reply with fewer items is taken as the last page.
     */
    private int pageNum = 20;

    /**
     * List given to FeedAdapter. The fragment appends to it or clears it and notifies the adapter
     * afterwards.
     */
    private List<Feed> datas = new ArrayList<>();

    /**
     * Set true by the first load, pull-to-refresh and the broadcast, and set false by finishTask
     * or the error handler. The touch listener returns it to block the list in the meantime.
     */
    private boolean mIsRefreshing = false;

    private MyBroadCastReceiver myBroadCastReceiver;

    public FeedFragment()
    {
    }

    public static FeedFragment newInstance()
    {
        return new FeedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Each broadcast with action "com.zennotor.zqyl.feed" reloads from page 1, until
        // onDestroy unregisters the receiver.
        myBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zennotor.zqyl.feed");
        getContext().registerReceiver(myBroadCastReceiver, intentFilter);
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration in onCreate; without it, the receiver would stay registered
        // with the context after the fragment is gone.
        getContext().unregisterReceiver(myBroadCastReceiver);
        super.onDestroy();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_feed;
    }

    @Override
    public void initViews()
    {
        titleTv.setText(R.string.menu_3);
        rightIv.setBackgroundResource(R.mipmap.icon_write);
        rightIv.setOnClickListener(this);
        initRefreshLayout();
        initRecycleView();
    }

    public void getData()
    {
        // Without a login, the fixed id below is sent in place of a user id.
        if(RetrofitHelper.userid.equals(""))
        {
            userid = "118684"; //没有登陆的用户id
        }
        else
        {
            userid = RetrofitHelper.userid;
        }

        RetrofitHelper.getEssayApi()
                .getFeedApi(userid, "1319", "0","1", page + "", pageNum + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>()
                {
                    @Override
                    public void call(ResponseBody responseBody)
                    {
                        // beans collects only this page, so its size, not datas.size(), decides
                        // whether more pages are expected.
                        List<Feed> beans = new ArrayList<Feed>();
                        try
                        {
                            String feedBody = responseBody.string();
                            try
                            {
                                JSONObject jsonObject = new JSONObject(feedBody);
                                // A missing feedInfoList gives null, and the length call throws
                                // into the empty catch, leaving beans empty. An error part way
                                // through a page also drops the whole page, because datas.addAll
                                // runs only after the loop.
                                JSONArray jsonArray = jsonObject.optJSONArray("feedInfoList");
                                if (jsonArray.length() > 0)
                                {
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject feedObject = jsonArray.getJSONObject(i);
                                        final Feed bean = new Feed();
                                        String id = feedObject.getString("id");
                                        String userid = feedObject.getString("userid");
                                        String username = feedObject.getString("username");
                                        String headimage = feedObject.getString("headimage");
                                        String content = feedObject.getString("content");
                                        String imagecontent = "";
                                        // optString gives an empty string for a missing key and
                                        // the text "null" for a JSON null, so both cases end as an
                                        // empty image string.
                                        if (feedObject.optString("picurl") != null && !"null".equals(feedObject.optString("picurl")))
                                        {
                                            imagecontent = feedObject.optString("picurl");
                                        }
                                        String time = feedObject.getString("timeline");
                                        String praiseNum = "0";
                                        // pmax is read as a string, and when it is missing the
                                        // count stays "0".
                                        try
                                        {
                                            praiseNum = feedObject.getString("pmax");
                                        } catch (Exception ex)
                                        {
                                            praiseNum = "0";
                                        }
                                        try
                                        {
                                            // Only an isPraise of exactly 1 marks the feed as
                                            // praised. 0, any other number, or a missing or
                                            // non-numeric value gives "0".
                                            int isPraise = feedObject.getInt("isPraise");
                                            if (isPraise == 1)
                                            {
                                                bean.setIsPraise("1");
                                            } else
                                            {
                                                bean.setIsPraise("0");
                                            }
                                        } catch (Exception ex)
                                        {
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
                                        beans.add(bean);
                                    }
                                    datas.addAll(beans);
                                }
                            } catch (Exception ex)
                            {
                            }

                            // Example with pageNum 20: a reply of 12 items hides the footer, while
                            // a full 20 leaves it as it was.
                            if (beans.size() < pageNum)
                                footView.setVisibility(View.GONE);

                            finishTask();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            SnackbarUtil.showMessage(mRecyclerView, getString(R.string.error_message));
                            // A failed body read still goes through finishTask, so the refresh
                            // state ends and the list takes touches again.
                            finishTask();
                        }


                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        // finishTask is not called here, so the lines below end the refresh state
                        // themselves.
                        footView.setVisibility(View.GONE);
                        SnackbarUtil.showMessage(mRecyclerView, getString(R.string.error_message));
                        // A cleared list is shown empty, and the list takes touches again.
                        mAdapter.notifyDataSetChanged();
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
     * With pageNum 20: page 1 gives -1, a full refresh. Page 3 gives 3*20-20-1 = 39 > 0, so the
     * items from 40 on are notified as inserted.
     */
    private void finishTask()
    {

        // The inserted count is everything after the earlier pages: with 55 items on page 3, that
        // is 55 - 40 = 15.
        if (page * pageNum - pageNum - 1 > 0)
        {
            mAdapter.notifyItemRangeInserted(page * pageNum - pageNum, datas.size() - (page * pageNum - pageNum));
        } else
        {
            mAdapter.notifyDataSetChanged();
        }

        if (mSwipeRefreshLayout.isRefreshing())
        {

            mSwipeRefreshLayout.setRefreshing(false);
        }
        mIsRefreshing = false;

        // The listener is set again after every load. It reads datas at click time and uses
        // position as an index into it, so the detail screen gets that item's feed id.
        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder)
            {
                Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                intent.putExtra("id", datas.get(position).getFeedId());
                intent.putExtra("from", "FeedFragment");
                startActivity(intent);


            }
        });
    }


    public void initRecycleView()
    {
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());


        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new FeedAdapter(mRecyclerView, datas, getActivity());
        mHeaderViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);

        // The order matters: the wrapper must exist before createFootView adds the footer to it,
        // and both must exist before the wrapper is set on the list.
        createFootView();
        mRecyclerView.setAdapter(mHeaderViewRecyclerAdapter);

        // The listener's currentPage argument is not used. The fragment's own page counter is
        // advanced, the footer is shown, and the next page is requested.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLinearLayoutManager)
        {
            @Override
            public void onLoadMore(int currentPage)
            {
                page++;
                footView.setVisibility(View.VISIBLE);
                getData();
            }

        });
        setRecycleScrollBug();
    }

    private void createFootView()
    {
        // The view is inflated with the RecyclerView as parent for its layout params but not
        // attached; the wrapper adapter places it after the items.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_foot_layout, mRecyclerView, false);
        mHeaderViewRecyclerAdapter.addFooterView(footView);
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
                // datas is emptied here, but the adapter is only notified when the load ends.
                // mIsRefreshing blocks touches in the meantime.
                page = 1;
                datas.clear();
                mIsRefreshing = true;
                getData();
            }
        });
        // Called from initViews, so each time the views are set up a load follows.
        showRefreshProgress();
    }

    public void showRefreshProgress()
    {
        // After 500 ms the spinner is turned on and getData runs with the current page, which is 1
        // unless a load-more has already run.
        mSwipeRefreshLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mSwipeRefreshLayout.setRefreshing(true);
                mIsRefreshing = true;
                getData();
            }
        }, 500);
    }

    private void setRecycleScrollBug()
    {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true consumes the event, so scrolls and taps are ignored while a
                // refresh runs; false passes touches on as usual.
                return mIsRefreshing;
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivRightIv:
                if (!RetrofitHelper.userid.equals(""))
                {
                    Intent intent = new Intent(getActivity(), FeedPublishActivity.class);
                    startActivity(intent);
                } else
                {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 创建广播接收器
     */
    public class MyBroadCastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Same reset as pull-to-refresh: back to page 1, list emptied and shown empty at
            // once, touches blocked until the load ends.
            page = 1;
            datas.clear();
            mAdapter.notifyDataSetChanged();
            mIsRefreshing = true;
            getData();
        }
    }
}
