/*
 * Shows the user's collected essays in a pull-to-refresh list and opens an essay's detail screen
 * when one is tapped. initViews sets up the toolbar, the refresh layout and the list, and the
 * first load is posted 500 ms later with the spinner on. Each pull-to-refresh clears datas and
 * reloads page 1. getData fetches a page off the main thread and parses it on the main thread into
 * Essay objects appended to datas. Its success path ends in finishTask, which picks the list or
 * the empty-text view, notifies the adapter and releases touches, while the error handler resets
 * the flag and spinner itself.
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
import com.qualatro.moequest.adapter.EssayAdapter;
import com.qualatro.moequest.adapter.base.AbsRecyclerViewAdapter;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.model.Essay.Essay;
import com.qualatro.moequest.module.essay.EssayDetailActivity;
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

/**
 * Extends RxBaseActivity through its overridden hooks getLayoutId, initToolBar and initViews, and
 * handles clicks only for the back icon.
 */
public class MyCollectActivity extends RxBaseActivity implements View.OnClickListener
{

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.recycle)
    RecyclerView mRecyclerView;

    @Bind(R.id.tool_title_tv)
    TextView titleTv;

    @Bind(R.id.ivLeftIv)
    ImageView leftIv;

    @Bind(R.id.no_data_tv)
    TextView noDataTv;

    private View footView;

    private EssayAdapter mAdapter;

    private HeaderViewRecyclerAdapter mHeaderViewRecyclerAdapter;

    /**
     * Page sent with each request. Only onRefresh assigns it, and always back to 1.
     */
    private int page = 1;
    /**
     * Page size sent with each request. A response with fewer items than this hides the footer,
     * and finishTask uses it to find where a page starts.
     */
    private int pageNum = 20;

    /**
     * Rows behind the list: passed to EssayAdapter, appended to by getData, cleared on refresh and
     * indexed by position when an item is tapped.
     */
    private List<Essay> datas = new ArrayList < Essay >();

    /**
     * While true, the list's touch listener consumes every touch. It is set before each load and
     * cleared in finishTask or when the load fails.
     */
    private boolean mIsRefreshing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }


    @Override
    public int getLayoutId()
    {
        return R.layout.activity_mycollect_layout;
    }


    @Override
    public void initToolBar()
    {

    }


    @Override
    public void initViews(Bundle savedInstanceState)
    {
        // The back icon's clicks go to onClick, which finishes the activity.
        titleTv.setText(R.string.me_mycollect);
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        leftIv.setOnClickListener(this);

        // initRefreshLayout starts the first load only by posting it, so the load runs after
        // initRecycleView below has created mAdapter and footView, which the load callbacks use.
        initRefreshLayout();

        initRecycleView();
    }


    public void initRecycleView()
    {
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full layout pass on them.
        mRecyclerView.setHasFixedSize(true);
        //创建一个线性布局管理器
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new EssayAdapter(mRecyclerView, datas);

        // The list is given the wrapper so it can show the footer, while data notifications still
        // go to mAdapter.
        mHeaderViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
          /* 创建尾部 */
        createFootView();

        mRecyclerView.setAdapter(mHeaderViewRecyclerAdapter);

        setRecycleScrollBug();

    }


    private void createFootView()
    {
        // Inflates with the list as parent but without attaching it, so the footer gets the list's
        // layout params and enters the list only through the wrapper.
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
                // Going back to page 1 with an empty datas makes the response replace the list
                // instead of adding to it, and sends finishTask down its full-refresh branch.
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
        // Runs on the UI thread after 500 ms. It sets mIsRefreshing before getData, so touches
        // stay blocked until finishTask or a failed load.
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
                // while a load runs.
                return mIsRefreshing;
            }
        });
    }


    public void getData()
    {

        // page and pageNum are sent as strings. The request runs on an IO thread and both
        // callbacks run on the main thread, so they can touch views and datas.
        RetrofitHelper.getEssayApi()
                      .getCollectApi(RetrofitHelper.userid, "1319", page + "", pageNum + "")
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Action1<ResponseBody>() {
                          @Override
                          public void call(ResponseBody responseBody) {
                              // Collects this page's items apart from datas, so the page's own
                              // size can be compared with pageNum below.
                              List<Essay> list = new ArrayList<Essay>();
                              try {
                                  // Reading the body can throw IOException, which the outer catch
                                  // handles.
                                  String response = responseBody.string();

                                  try {
                                      JSONObject object = new JSONObject(response);
                                      // getJSONArray throws if favreportlist is absent, and the
                                      // inner catch then leaves datas unchanged.
                                      JSONArray jsonArray = object.getJSONArray("favreportlist");
                                      if (jsonArray.length() > 0) {
                                          for (int i = 0; i < jsonArray.length(); i++) {
                                              JSONObject essayObject = jsonArray.getJSONObject(i);

                                              // The summary is always empty and the time gets a
                                              // "/" prefix, so a createtime of x is stored as
                                              // "/x".
                                              Essay bean = new Essay();
                                              // A missing id, title or createtime throws out of
                                              // the loop before addAll, so a page is added to
                                              // datas whole or not at all.
                                              String id = essayObject.getString("id");
                                              String title = essayObject.getString("title");
                                              String summary = "";
                                              String time = essayObject.getString("createtime");

                                              bean.setEssayId(id);
                                              bean.setEssayTitle(title);
                                              bean.setEssayContent(summary);
                                              bean.setEssayTime("/" + time);

                                              list.add(bean);
                                          }
                                          datas.addAll(list);
                                      }
                                  } catch (Exception e) {

                                  }
                                  // Fewer than pageNum items, for example 7 of 20, or 0 when the
                                  // array is empty or missing, marks the last page and hides the
                                  // footer.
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
                              // Handles a failed request without finishTask, so the list and
                              // empty-text views keep their current visibility.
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
        // An empty datas shows the empty-text view in place of the whole refresh layout.
        if (datas.size() > 0) {
            noDataTv.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            noDataTv.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
        // Start of the newly loaded page minus one. Page 2 with pageNum 20 gives 2*20-20-1 = 19 > 0,
        // so the items from 20 on are notified as inserted. Page 1 gives -1 and falls back to a full
        // refresh.
        if ((page * pageNum - pageNum - 1) > 0) {
            // The count is datas.size() minus that start. For example, page 2 with 27 rows gives
            // 27 - 20 = 7 inserted.
            mAdapter.notifyItemRangeInserted(page * pageNum - pageNum, datas.size() - (page * pageNum - pageNum));
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);

        }
        mIsRefreshing = false;

        // Set again after every load. The tapped position indexes datas directly, and the detail
        // screen gets the essay's id and its content, which getData always sets to empty.
        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                Intent intent = new Intent(MyCollectActivity.this, EssayDetailActivity.class);
                intent.putExtra("id", datas.get(position).getEssayId());
                intent.putExtra("summary", datas.get(position).getEssayContent());
                startActivity(intent);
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

}
