/*
 * Shows one essay, fetched by the id from the launching Intent. initData requests it on an IO
 * thread, the main-thread callback parses the reply into essayBean, and finishTask fills the
 * title, time, collect icon and WebView from that bean. The collect button flips essayBean's
 * status and icon at once, then collect sends the request and sets the icon from the reply, or
 * flips both back on error; without a login it opens LoginActivity instead. The share button opens
 * a SharePopupWindow built from the loaded title and the summary extra.
 */
package com.qualatro.moequest.module.essay;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.zennotor.zqyl.R;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.model.Essay.Essay;
import com.qualatro.moequest.module.user.LoginActivity;
import com.qualatro.moequest.mywebview.MJavascriptInterface;
import com.qualatro.moequest.mywebview.MyWebViewClient;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.sharesdk.SharePopupWindow;
import com.qualatro.moequest.utils.CircleProgress;
import com.qualatro.moequest.utils.LogUtil;
import com.qualatro.moequest.utils.SnackbarUtil;
import com.qualatro.moequest.utils.StringUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EssayDetailActivity extends RxBaseActivity implements View.OnClickListener
{
	
	@Bind(R.id.essay_wv)
	WebView essayWv;

	@Bind(R.id.tvTitle)
	TextView essaytitleTv;

	@Bind(R.id.tool_title_tv)
	TextView titleTv;

	@Bind(R.id.essay_time_tv)
	TextView timeTv;
	
	private String[] imageUrls;
	
	/**
	 * Starts as an empty Essay, so the share and collect buttons find an object before the load
	 * ends. A collect status of 0 selects the plain collect icon, and any other value selects the
	 * 'on' icon.
	 */
	private Essay essayBean = new Essay();

	@Bind(R.id.ivLeftIv)
	ImageView leftIv;

	@Bind(R.id.ivRightIv)
	ImageView rightIv;
	
	@Bind(R.id.ivRightIv0)
	ImageView collectIv;
	
	private String rid;
	private String summary = "";

	private String collectionTips;
	private String userid;
	private int resultCode = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_essay_detail;
	}
	
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		rid = intent.getStringExtra("id");
		try
		{
			// If the extra is absent, getStringExtra returns null, which replaces the empty
			// default, and null is then what the share window receives.
			summary = intent.getStringExtra("summary");
		} catch (Exception e)
		{
		}
		
		titleTv.setText(R.string.beautiful_essay);
		leftIv.setBackgroundResource(R.mipmap.icon_back);
		leftIv.setOnClickListener(this);
		rightIv.setBackgroundResource(R.mipmap.icon_share_white);
		rightIv.setOnClickListener(this);
		collectIv.setBackgroundResource(R.mipmap.icon_collect_white);
		collectIv.setOnClickListener(this);
		// initData only starts the request. Its result is observed on the main thread, so the
		// callback runs after initViews returns, and the WebView settings below are in place
		// before finishTask loads content.
		initData();
		
		essayWv.setWebViewClient(new MyWebViewClient());
		essayWv.getSettings().setDefaultTextEncodingName("UTF-8");
		essayWv.setBackgroundColor(0); // 设置背景色
		essayWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		essayWv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}
	
	public void initData()
	{
		CircleProgress.showRoundProcessDialog(this);
		// An empty RetrofitHelper.userid means no one is logged in, and the fixed id below is sent
		// instead.
		if(RetrofitHelper.userid.equals(""))
		{
			userid = "118684"; //没有登陆的用户id
		}
		else
		{
			userid = RetrofitHelper.userid;
		}

		RetrofitHelper.getEssayApi()
				.getEssayDetailApi(rid,userid,"1319")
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
								// Any JSON error stops the setters where it happens and is
								// dropped, so finishTask still runs with whatever fields were set,
								// or with the Essay defaults. The reply is expected to carry
								// favstatus at the top level and title, text and createTime inside
								// report.
								JSONObject jsonObject = new JSONObject(response);
								essayBean.setCollectStatus(jsonObject.getInt("favstatus"));
								JSONObject reportObject = jsonObject.getJSONObject("report");
								essayBean.setEssayTitle(reportObject.getString("title"));
								essayBean.setEssayContent(reportObject.getString("text"));
								essayBean.setEssayTime(reportObject.getString("createTime"));
							}
							catch (Exception ex)
							{
							}
							
							// If reading the body throws an IOException, both calls below are
							// skipped, and the catch shows the error and closes the dialog.
							finishTask();
							CircleProgress.cancelRoundProcessDialog(EssayDetailActivity.this);
						} catch (IOException e)
						{
							e.printStackTrace();
							SnackbarUtil.showMessage(essayWv, getString(R.string.error_message));
							CircleProgress.cancelRoundProcessDialog(EssayDetailActivity.this);
						}
					}
				}, new Action1<Throwable>()
				{
					@Override
					public void call(Throwable throwable)
					{
						SnackbarUtil.showMessage(essayWv, getString(R.string.error_message));
						CircleProgress.cancelRoundProcessDialog(EssayDetailActivity.this);
					}
				});
		
		
	}
	
	@Override
	public void initToolBar()
	{
		
	}

	private void finishTask()
	{
		essaytitleTv.setText(essayBean.getEssayTitle());
		timeTv.setText(essayBean.getEssayTime());
		if (essayBean.getCollectStatus() == 0)
		{
			collectIv.setBackgroundResource(R.mipmap.icon_collect_white);
		}
		else
		{
			collectIv.setBackgroundResource(R.mipmap.icon_collect_white_on);
		}
		imageUrls = StringUtils.returnImageUrlsFromHtml(essayBean.getEssayContent());
		// The same content string is scanned for image URLs and then loaded below, so the list
		// matches the page's images. The interface is added before the load so that script in that
		// page can reach it under the name imagelistener.
		essayWv.addJavascriptInterface(new MJavascriptInterface(this, imageUrls), "imagelistener");

		// Wrapper that sets a device-width viewport with zoom from 0.5 to 2.0 and caps images and
		// body at the view width, so wide content is scaled down instead of scrolled sideways. The
		// essay goes inside one justified paragraph, which the load call closes.
		String sHead = "<html><head>" +
				"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
				"minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" +
				"<style>img{max-width:100% !important;height:auto !important;}" +
				"</style><style>body{max-width:100% !important;}</style></head><body>" +
				"<p style=\"text-align:justify;\"> ";

		// With a null base URL the page loads as about:blank, so only absolute image addresses in
		// the content resolve.
		essayWv.loadDataWithBaseURL(null, sHead + essayBean.getEssayContent() + " </p></body></html>", "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.ivLeftIv:
			finish();
			break;
		case R.id.ivRightIv0:
			// Only a logged-in user can toggle. Status and icon flip before the server answers,
			// for example 0 becomes 1 with the 'on' icon, and collect's error handler flips them
			// back.
			if (!RetrofitHelper.userid.equals("")) 
			{
				if (essayBean.getCollectStatus() == 0) {
					collectIv.setBackgroundResource(R.mipmap.icon_collect_white_on);
					essayBean.setCollectStatus(1);
				} else {
					collectIv.setBackgroundResource(R.mipmap.icon_collect_white);
					essayBean.setCollectStatus(0);
				}
				
				collect(rid);
			}
			else 
			{
				Intent intent = new Intent(EssayDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ivRightIv:

			// The title comes from essayBean, so sharing before the load ends uses the Essay
			// defaults. rid is appended as the last query value of the shared link.
			SharePopupWindow shareWindow = new SharePopupWindow(this,
																essayBean.getEssayTitle(),
																summary,
																RetrofitHelper.SHARE_IMAGE_LOGO,
																"http://share.example/api/mobile/common/findReporturlById?type=5&rid=" + rid ,
																3);
			shareWindow.showAtLocation(titleTv,
									   Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
									   0,
									   0);
			break;
		default:
			break;
		}
	}

	private void collect(String rid) 
	{
		RetrofitHelper.getMeiziTuApi()
				.getCollectApi(rid, RetrofitHelper.userid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<ResponseBody>() 
				{
					@Override
					public void call(ResponseBody responseBody) 
					{
						try
						{
							// resultDec is matched against two fixed texts: one sets the plain
							// icon and the other the 'on' icon. Any other text, or a reply that
							// fails to parse, leaves the icon as onClick set it. essayBean's
							// status is not changed here.
							String response = responseBody.string();
							try
							{
								JSONObject jsonObject = new JSONObject(response);
								resultCode = jsonObject.getInt("result");
								collectionTips = jsonObject.getString("resultDec");
								if(collectionTips == null)
								{
									return;
								}
								if ("取消收藏成功".equals(collectionTips)) 
								{
									collectIv.setBackgroundResource(R.mipmap.icon_collect_white);
								}else if ("收藏成功".equals(collectionTips)) {
									collectIv.setBackgroundResource(R.mipmap.icon_collect_white_on);
								}
							}
							catch (Exception ex)
							{
							}
						} catch (IOException e)
						{
							e.printStackTrace();
						}
						
					}
				}, new Action1<Throwable>() 
				{
					@Override
					public void call(Throwable throwable) 
					{
						// A failed request is logged, and the icon and status flipped in onClick
						// are turned back.
						LogUtil.all(throwable.getMessage());
						essayBean.setCollectStatus(1 - essayBean.getCollectStatus());
						collectIv.setBackgroundResource(essayBean.getCollectStatus() == 0 ? R.mipmap.icon_collect_white : R.mipmap.icon_collect_white_on);
					}
				});
	}

}
