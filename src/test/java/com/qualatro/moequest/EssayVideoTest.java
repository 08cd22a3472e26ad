/*
 * Tests the essay detail screen, the user's collections, the video tab and video upload, each
 * against a freshly seeded backend. Helpers open screens as a user would: startApp, then tab and
 * row clicks whose started intents next turns into screens, then a wait until the backend's answer
 * is shown. Each test checks both the screen and the backend's lists afterwards, so it fails on a
 * change in what the app sends as well as on a change in what it shows.
 */
package com.qualatro.moequest;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.qualatro.moequest.module.commonality.SingleMeiziDetailsActivity;
import com.qualatro.moequest.module.commonality.WebViewActivity;
import com.qualatro.moequest.module.essay.EssayDetailActivity;
import com.qualatro.moequest.module.user.LoginActivity;
import com.qualatro.moequest.module.user.MyCollectActivity;
import com.qualatro.moequest.module.user.UserFragment;
import com.qualatro.moequest.module.video.EditVideoActivity;
import com.qualatro.moequest.module.video.VideoFragment;
import com.qualatro.moequest.mywebview.MJavascriptInterface;
import com.zennotor.zqyl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EssayVideoTest extends AppTest {
    /** Starts the app on its first tab, the videos, and waits for the first page. */
    private RecyclerView videoTab(int rows) throws Exception {
        // The video fragment is on the first tab, so no tab click is needed; the 600 ms idle lets
        // the delayed first load start.
        startApp();
        RecyclerView list = list(fragment(main, VideoFragment.class).getView());
        idle(600);
        waitForRows(list, rows);
        return list;
    }

    /** Opens my collections from the me tab. */
    private MyCollectActivity myCollections() {
        // Calls startApp every time, so main and launcher are replaced with new ones; screens
        // opened earlier stay usable.
        startApp();
        click(main, R.id.tab_me);
        click(fragment(main, UserFragment.class).getView().findViewById(R.id.relative_collect));
        MyCollectActivity collect = next(main, MyCollectActivity.class);
        idle(600);
        return collect;
    }

    private static int collectIcon(EssayDetailActivity essay) {
        // Reads which drawable resource the button's background was created from; the collected
        // and uncollected states differ only in that.
        return shadowOf(essay.findViewById(R.id.ivRightIv0).getBackground()).getCreatedFromResId();
    }

    /** Logs in as user 1, opens my collections and the essay collected there, loaded. */
    private EssayDetailActivity openCollectedEssay() throws Exception {
        // The seed gives user 1 one collected essay, hence the wait for a single row.
        saveLogin("1");
        MyCollectActivity collect = myCollections();
        RecyclerView list = list(collect.getWindow().getDecorView());
        waitForRows(list, 1);
        click(row(list, 0));
        return loaded(next(collect, EssayDetailActivity.class));
    }

    private static EssayDetailActivity loaded(final EssayDetailActivity essay) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title stays empty until the essay's details arrive, so a filled title means
                // the screen has loaded.
                return text(essay, R.id.tvTitle).length() > 0;
            }
        });
        return essay;
    }

    @Test
    public void myCollectionsOpenTheEssay() throws Exception {
        saveLogin("1");
        MyCollectActivity collect = myCollections();
        RecyclerView list = list(collect.getWindow().getDecorView());
        waitForRows(list, 1);
        assertEquals("春天的第一场雨", text(row(list, 0), R.id.item_essay_title));
        click(row(list, 0));
        EssayDetailActivity essay = next(collect, EssayDetailActivity.class);
        // The row passes the essay id as the extra "id".
        assertEquals("1", essay.getIntent().getStringExtra("id"));

        // Last, a refresh with the network lost must leave the list taking touches again.
        refreshWithoutNetwork(collect.getWindow().getDecorView());
    }

    @Test
    public void essayShowsItsHtmlAndItsImagesOpenAtFullSize() throws Exception {
        EssayDetailActivity essay = openCollectedEssay();
        assertEquals("2024-02-01 08:00:00", text(essay, R.id.essay_time_tv));
        WebView page = (WebView) essay.findViewById(R.id.essay_wv);
        // The essay body reaches the WebView through loadDataWithBaseURL; it only needs to contain
        // the seeded text.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(backend.report("1").text));
        ((MJavascriptInterface) shadowOf(page).getJavascriptInterface("imagelistener")).openImage("http://images.example/essay1.jpg");
        SingleMeiziDetailsActivity picture = next(essay, SingleMeiziDetailsActivity.class);
        assertEquals("http://images.example/essay1.jpg", picture.getIntent().getStringExtra("url"));
    }

    @Test
    public void collectToggleFollowsTheBackendAndTheCollectionsList() throws Exception {
        EssayDetailActivity essay = openCollectedEssay();
        // The seed has essay 1 collected by user 1, so the icon starts in its on state.
        assertEquals(R.mipmap.icon_collect_white_on, collectIcon(essay));
        click(essay, R.id.ivRightIv0);
        // The icon changes on the tap itself, before any answer; the wait below checks that the
        // removal reached the backend.
        assertEquals(R.mipmap.icon_collect_white, collectIcon(essay));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.favourites.isEmpty();
            }
        });
        // A new collections screen loads its list from the backend, so its empty notice shows the
        // removal was stored.
        MyCollectActivity again = myCollections();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE;
            }
        });

        // The earlier essay screen is tapped again, although a new launcher has been started
        // since.
        click(essay, R.id.ivRightIv0);
        assertEquals(R.mipmap.icon_collect_white_on, collectIcon(essay));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The favourite "1:1" must come back after the second tap.
                return backend.favourites.contains("1:1");
            }
        });
    }

    @Test
    public void collectWhileLoggedOutOpensLogin() throws Exception {
        // Built directly with id 2 and no saved login, as if the screen had been opened from
        // elsewhere.
        EssayDetailActivity essay = loaded(Robolectric.buildActivity(EssayDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EssayDetailActivity.class).putExtra("id", "2")).setup().get());
        assertEquals(R.mipmap.icon_collect_white, collectIcon(essay));
        click(essay, R.id.ivRightIv0);
        assertNext(essay, LoginActivity.class);
        // Going to login leaves the icon unchanged.
        assertEquals(R.mipmap.icon_collect_white, collectIcon(essay));
        // Only the seeded favourite remains, so the tap stored nothing.
        assertEquals(1, backend.favourites.size());
    }

    @Test
    public void essayAndVideoShareShowThePlatformsResult() throws Exception {
        EssayDetailActivity essay = loaded(Robolectric.buildActivity(EssayDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EssayDetailActivity.class).putExtra("id", "2")).setup().get());
        click(essay, R.id.ivRightIv);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(share.getContentView().findViewById(R.id.share_qq));
        // Read at once, because the share result toast appears during the click.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        RecyclerView list = videoTab(2);
        click(row(list, 0).findViewById(R.id.share_iv));
        PopupWindow videoShare = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // It must be a new popup that is showing, not the essay's popup.
        assertTrue(videoShare != share && videoShare.isShowing());
        // Clears the toast record; the second share shows the same text, so without this the check
        // below would pass on the first toast.
        ShadowToast.reset();
        click(videoShare.getContentView().findViewById(R.id.share_weibo));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoTabPlaysFilesInlineAndOpensWebVideos() throws Exception {
        RecyclerView list = videoTab(2);
        View web = row(list, 0);
        assertEquals("写作技巧分享", text(web, R.id.item_title));
        // A web video has no inline player; its row opens a web page instead.
        assertEquals(View.GONE, web.findViewById(R.id.videoplayer).getVisibility());
        View file = row(list, 1);
        assertEquals(View.VISIBLE, file.findViewById(R.id.videoplayer).getVisibility());
        // The file video's player is given the file's URL.
        assertEquals("http://videos.example/v1.mp4", ((JCVideoPlayerStandard) file.findViewById(R.id.videoplayer)).url);

        click(row(list, 0).findViewById(R.id.video_web_rl));
        WebViewActivity player = next(main, WebViewActivity.class);
        // The web screen loads the video's link.
        assertEquals("http://videos.example/watch?v=2", shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void videoTabLoadsTheNextPageAtTheEnd() throws Exception {
        for (int i = 0; i < 19; i++) {
            // These 19 videos of type "9" join the two seeded ones for 21 in all, so the first
            // page is full at 20 and the second page holds one.
            backend.reports.add(new Backend.Report("" + (100 + i), "9", "短片" + i, "", "2024-03-01 10:00:00", "http://videos.example/" + i, "", 1));
        }
        RecyclerView list = videoTab(20);
        // Scrolling far past the end makes the list ask for the next page.
        list.scrollBy(0, 100000);
        waitForRows(list, 21);
        assertEquals("校园风光", text(row(list, 20), R.id.item_title));
        // Row 21 is the footer, hidden because the last page was short.
        assertEquals(View.GONE, row(list, 21).getVisibility());
    }

    @Test
    public void uploadedVideoShowsInTheVideoTab() throws Exception {
        RecyclerView list = videoTab(2);
        click(fragment(main, VideoFragment.class).getView().findViewById(R.id.ivRightIv));
        EditVideoActivity upload = next(main, EditVideoActivity.class);
        type(upload, R.id.et_title, "新的视频");
        type(upload, R.id.etContent, "http://videos.example/new");
        pickPicture(upload, R.id.ivContentImage);
        click(upload, R.id.ivRightTv);
        // Waits on the toast, because the upload ends when the backend replies and not during the
        // click.
        waitForToast("上传成功");
        assertTrue(upload.isFinishing());
        // The seed holds four reports, so the upload becomes report "5".
        Backend.Report video = backend.report("5");
        assertEquals("9", video.type);
        assertEquals("http://videos.example/new", video.url);
        // The cover was uploaded, and the report keeps its key as headimage.
        assertTrue(backend.images.containsKey(video.headimage));

        // The tab does not reload by itself; a pull brings the new video to the top.
        pullToRefresh(fragment(main, VideoFragment.class).getView());
        waitForRows(list, 3);
        assertEquals("新的视频", text(row(list, 0), R.id.item_title));
    }

    @Test
    public void uploadNeedsTitleLinkAndCover() throws Exception {
        videoTab(2);
        click(fragment(main, VideoFragment.class).getView().findViewById(R.id.ivRightIv));
        EditVideoActivity upload = next(main, EditVideoActivity.class);
        // The checks run in the order title, link, cover, and each refusal shows its toast during
        // the click.
        clickShowsToast(upload, R.id.ivRightTv, "视频标题不能为空");
        type(upload, R.id.et_title, "新的视频");
        clickShowsToast(upload, R.id.ivRightTv, "视频链接不能为空");
        type(upload, R.id.etContent, "http://videos.example/new");
        clickShowsToast(upload, R.id.ivRightTv, "视频封面不能为空");
        // Nothing was sent, so the four seeded reports remain.
        assertEquals(4, backend.reports.size());

        pickPicture(upload, R.id.ivContentImage);
        // From here on every request gets this body, which the app must treat as a failed upload.
        serve("<html>");
        click(upload, R.id.ivRightTv);
        waitForToast("发布失败");
        // The progress dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
