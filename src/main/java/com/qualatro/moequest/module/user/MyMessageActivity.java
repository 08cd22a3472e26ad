/*
 * Shows a paged list of messages with pull-to-refresh and an empty-state text. initViews sets up
 * the toolbar, refresh layout and list, and 500 ms later a first load starts. getData fetches one
 * page for RetrofitHelper.userid on an io thread, then on the main thread parses the
 * "reportcomment" entries into User objects appended to datas, the list the adapter draws from.
 * finishTask then shows either list or empty text, notifies the adapter, stops the spinner and
 * clears mIsRefreshing, which makes the list ignore touches while a load runs.
 */
package com.qualatro.moequest.module.user;

import android.content.Intent;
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
import com.qualatro.moequest.adapter.MyMessageAdapter;
import com.qualatro.moequest.adapter.base.AbsRecyclerViewAdapter;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.model.user.User;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.SnackbarUtil;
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

public class MyMessageActivity extends RxBaseActivity implements View.OnClickListener
{

    @Bind(R.id.ivLeftIv)
    ImageView leftIv;

    @Bind(R.id.no_data_tv)
    TextView noDataTv;

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.recycle)
    RecyclerView mRecyclerView;

    /**
     * Draws the rows from datas; it is wrapped by mHeaderViewRecyclerAdapter rather than set on
     * the list directly.
     */
    private MyMessageAdapter mAdapter;

    /**
     * The adapter actually set on the RecyclerView; it adds the load-more footer to mAdapter's
     * rows.
     */
    private HeaderViewRecyclerAdapter mHeaderViewRecyclerAdapter;

    /**
     * Load-more footer, created hidden and hidden again when a page comes back short or a load
     * fails.
     */
    private View footView;

    /**
     * Page number sent with each request and used by finishTask to pick the adapter notification;
     * a pull-to-refresh sets it back to 1.
     */
    private int page = 1;

    private int pageNum = 20;

    /**
     * Shared with mAdapter: responses are appended here, a pull-to-refresh clears it, and item
     * clicks index into it.
     */
    private List<User> datas = new ArrayList<>();

    /**
     * Set at the start of each load and cleared by finishTask or the error callback; the list's
     * touch listener returns it.
     */
    private boolean mIsRefreshing = false;

    @Bind(R.id.tool_title_tv)
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_mymessage_layout;
    }

    @Override
    public void initToolBar()
    {

    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        titleTv.setText(R.string.me_mymessage);
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        leftIv.setOnClickListener(this);

        // initRefreshLayout only schedules the first load 500 ms ahead, so initRecycleView has
        // created mAdapter and footView before getData's callbacks use them.
        initRefreshLayout();

        initRecycleView();
    }


    public void initRecycleView()
    {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter gets datas itself, so changes to that list show once the adapter is
        // notified.
        mAdapter = new MyMessageAdapter(mRecyclerView, datas);
        mHeaderViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        createFootView();
        mRecyclerView.setAdapter(mHeaderViewRecyclerAdapter);
        setRecycleScrollBug();
    }

    private void createFootView()
    {
        // Inflated with the list as parent for its layout params but not attached, since the
        // wrapper adapter places it.
        footView = LayoutInflater.from(this).inflate(R.layout.load_more_foot_layout, mRecyclerView, false);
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
                // Starting again from page 1 with datas emptied makes the response replace the
                // list instead of extending it; the pull gesture has already turned the spinner
                // on.
                page = 1;
                datas.clear();
                mIsRefreshing = true;
                getData();
            }
        });
        showRefreshProgress();
    }


    public void showRefreshProgress()
    {
        // Starts the first load automatically after 500 ms with the spinner on. mIsRefreshing
        // blocks touches on the list until finishTask runs or the load fails.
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


    // Swallows touches on the list while a refresh is in progress
    private void setRecycleScrollBug()
    {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true consumes the event, so scrolls and taps do nothing while a load
                // runs.
                return mIsRefreshing;
            }
        });
    }


    /**
     * Sends the user id as both of the first two arguments and the page values as strings; both
     * callbacks run on the main thread, where they touch views and datas.
     */
    public void getData()
    {
        RetrofitHelper.getEssayApi()
                .getMyMessageApi(RetrofitHelper.userid, RetrofitHelper.userid, "" + page, "" + pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>()
                {
                    @Override
                    public void call(ResponseBody responseBody)
                    {
                        String response;
                        List<User> list = new ArrayList<>();
                        try
                        {
                            // Reads the whole body and can throw IOException, which the outer
                            // catch reports with a snackbar before calling finishTask.
                            response = responseBody.string();
                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing or non-array "reportcomment", or an entry lacking any
                                // of the five keys, throws into the empty catch below;
                                // datas.addAll is then skipped, so nothing from this page is
                                // shown, but finishTask still runs.
                                JSONArray jsonArray = jsonObject.getJSONArray("reportcomment");
                                if (jsonArray.length() > 0)
                                {
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject commentObject = jsonArray.getJSONObject(i);
                                        User bean = new User();
                                        String userid=commentObject.getString("userid");
                                        String username=commentObject.getString("username");
                                        String headimage=commentObject.getString("headimage");
                                        String message=commentObject.getString("content");
                                        String time=commentObject.getString("createtime");
                                        bean.setUserid(userid);
                                        bean.setUsername(username);
                                        // The headimage value is appended to a fixed base address
                                        // to form the image address.
                                        bean.setHeadimage("http://pic.example/"+headimage);
                                        bean.setMessage(message);
                                        bean.setTime(time);
                                        list.add(bean);
                                    }
                                    datas.addAll(list);
                                }
                            } catch (Exception e)
                            {
                            }

                            // list.size() counts only this response; for example 7 entries with
                            // pageNum 20 hides the footer, while 20 leaves it as it was.
                            if (list.size() < pageNum)
                                footView.setVisibility(View.GONE);
                            finishTask();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            SnackbarUtil.showMessage(mRecyclerView, getString(R.string.error_message));
                            finishTask();
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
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


    private void finishTask()
    {
        // datas holds every page loaded since the last refresh, so this reflects the whole list,
        // not only the latest response.
        if (datas.size() > 0)
        {
            noDataTv.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        } else
        {
            noDataTv.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }

        // For page 1 and pageNum 20 this is 20 - 20 - 1 = -1, so the whole list is redrawn. For
        // page 2 it is 19, and the items from position 20 on are notified as inserted.
        if (page * pageNum - pageNum - 1 > 0)
        {
            // Start is the first row of the current page and count is everything after it; with
            // page 2 and 35 items in datas, start is 20 and count 15.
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

        // Set again after each load, replacing the previous listener; position is used directly as
        // an index into datas.
        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder)
            {
                Intent intent=new Intent(MyMessageActivity.this,TaInfoActivity.class);
                intent.putExtra("id",datas.get(position).getUserid());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivLeftIv:
                finish();
                break;
        }
    }
}
