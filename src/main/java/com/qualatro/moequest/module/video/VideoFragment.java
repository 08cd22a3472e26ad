/*
 * Runs the video tab's list. getData asks for one page of type-9 reports, parses the reportlist
 * JSON into Video objects and appends them to datas, which VideoAdapter shows through a
 * HeaderViewRecyclerAdapter with a loading footer. Pull-to-refresh resets page to 1 and clears
 * datas, and scrolling near the end raises page and shows the footer. mIsRefreshing blocks touches
 * on the list while a refresh is in flight, and every answer or error clears it and the spinner.
 * The top-right icon opens EditVideoActivity.
 */
package com.qualatro.moequest.module.video;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatro.moequest.adapter.VideoAdapter;
import com.qualatro.moequest.base.RxBaseFragment;
import com.qualatro.moequest.model.video.Video;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.SnackbarUtil;
import com.qualatro.moequest.widget.loadmore.EndlessRecyclerOnScrollListener;
import com.qualatro.moequest.widget.loadmore.HeaderViewRecyclerAdapter;
import com.zennotor.zqyl.R;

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
 * The video tab: paged video reports (type 9, as EditVideoActivity uploads them) with
 * pull-to-refresh and endless scrolling, and an icon to upload a video.
 */
public class VideoFragment extends RxBaseFragment implements View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;

    private View footView;

    private VideoAdapter mAdapter;

    private HeaderViewRecyclerAdapter mHeaderViewRecyclerAdapter;

    /**
     * 1-based page number sent with each request. onLoadMore raises it before fetching, and a
     * refresh resets it.
     */
    private int page = 1;

    /**
     * Page size; an answer shorter than this is taken as the last page.
     */
    private int pageNum = 20;

    private List<Video> datas = new ArrayList<>();

    /**
     * True from the start of a refresh until its answer or error; list touches are swallowed while
     * it is set.
     */
    private boolean mIsRefreshing = false;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public int getLayoutId() {
        // Uses the feed tab's layout, which has the swipe_refresh, recycle and title bar ids read
        // below.
        return R.layout.fragment_feed;
    }

    @Override
    public void initViews() {
        View view = getView();
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mRecyclerView = view.findViewById(R.id.recycle);
        ((TextView) view.findViewById(R.id.tool_title_tv)).setText(R.string.tab_video);
        ImageView rightIv = view.findViewById(R.id.ivRightIv);
        rightIv.setBackgroundResource(R.mipmap.icon_write);
        rightIv.setOnClickListener(this);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new VideoAdapter(mRecyclerView, datas, getActivity());
        // The wrapper puts the footer row after VideoAdapter's rows, while VideoAdapter still
        // holds datas.
        mHeaderViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_foot_layout, mRecyclerView, false);
        mHeaderViewRecyclerAdapter.addFooterView(footView);
        // Hidden until a load-more starts, so the first page shows no loading row.
        footView.setVisibility(View.GONE);
        mRecyclerView.setAdapter(mHeaderViewRecyclerAdapter);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Example: with page 1 shown, reaching the end asks for page 2 at 20 per page and
                // appends whatever comes back.
                page++;
                footView.setVisibility(View.VISIBLE);
                getData();
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the list cannot be scrolled or tapped
                // during a refresh.
                return mIsRefreshing;
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Cleared before the request, so the answer fills an empty list instead of adding
                // to the old rows.
                datas.clear();
                mIsRefreshing = true;
                getData();
            }
        });
        // The first load waits 500 ms after set-up, then shows the spinner and fetches page 1.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                mIsRefreshing = true;
                getData();
            }
        }, 500);
    }

    public void getData() {
        // Page and size are sent as strings, and "9" selects the video reports.
        RetrofitHelper.getEssayApi()
                .getEssayApi("1319", page + "", pageNum + "", "9")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        List<Video> list = new ArrayList<>();
                        try {
                            JSONArray array = new JSONObject(responseBody.string()).getJSONArray("reportlist");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                Video video = new Video();
                                video.setVideoId(item.getString("id"));
                                video.setVideoTitle(item.getString("title"));
                                video.setVideoTime(item.getString("createtime"));
                                video.setVideoUrl(item.getString("url"));
                                String image = item.getString("headimage");
                                video.setVideoImageUrl(image.contains("http://") ? image : "http://images.example/" + image);
                                video.setVideotype(item.getInt("videotype"));
                                list.add(video);
                            }
                        } catch (IOException | org.json.JSONException e) {
                            list.clear();
                        }
                        datas.addAll(list);
                        // Example: with pageNum 20, an answer of 7 videos means the last page, so
                        // the footer hides; a full 20 leaves it shown for the next load.
                        if (list.size() < pageNum) {
                            footView.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The spinner and the touch block are cleared on every answer, even an
                        // empty one.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mIsRefreshing = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a failed request the footer and spinner are hidden and a snackbar
                        // shows error_message, and datas keeps the rows it had.
                        footView.setVisibility(View.GONE);
                        SnackbarUtil.showMessage(mRecyclerView, getString(R.string.error_message));
                        mSwipeRefreshLayout.setRefreshing(false);
                        mIsRefreshing = false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), EditVideoActivity.class));
    }
}
