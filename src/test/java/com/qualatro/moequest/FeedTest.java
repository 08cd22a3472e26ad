/*
 * Tests the feed tab, the feed detail with its comments, publishing, liking, sharing and the
 * user's own feed list against the seeded backend. Each test arranges data by changing backend's
 * lists before or during the run and opens screens through AppTest's helpers. It then waits both
 * on the lists' item counts, which include one footer row, and on the backend's state after
 * requests. Positions are adapter positions; in a detail list position 0 is the feed itself and
 * its comments follow from 1.
 */
package com.qualatro.moequest;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.qualatro.moequest.module.commonality.SingleMeiziDetailsActivity;
import com.qualatro.moequest.module.feed.FeedDetailActivity;
import com.qualatro.moequest.module.feed.FeedPublishActivity;
import com.qualatro.moequest.module.user.LoginActivity;
import com.qualatro.moequest.module.user.MyFeedActivity;
import com.qualatro.moequest.module.user.TaInfoActivity;
import com.qualatro.moequest.module.user.UserFragment;
import com.zennotor.zqyl.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends AppTest {
    private static String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    private static boolean liked(View row) {
        // A row's like state is the state of its checkZam checkbox.
        return ((CheckBox) row.findViewById(R.id.checkZam)).isChecked();
    }

    @Test
    public void feedTabListsTheSeededFeedsNewestFirst() throws Exception {
        // Three seeded feeds, shown newest first: feed 3 is row 0 and feed 1 is row 2.
        RecyclerView list = feedTab(3);
        assertEquals(backend.feed("3").content, rowText(list, 0, R.id.item_content));
        assertEquals(backend.feed("1").content, rowText(list, 2, R.id.item_content));
        assertEquals("2024-03-03 20:15", rowText(list, 0, R.id.tvCreateTime));
        // Row 1 is feed 2, which has two likes in the seed.
        assertEquals("2", rowText(list, 1, R.id.tvZamNum));
    }

    @Test
    public void nextPageLoadsAtTheEndAndAShortLastPageHidesTheFooter() throws Exception {
        for (int i = 0; i < 19; i++) {
            // These 19 feeds plus the three seeded ones make 22: a first page of 20 and a second
            // page of 2.
            backend.feeds.add(new Backend.Feed("" + (100 + i), "2", "第" + i + "条", "", "2024-04-01 10:00:00", "1"));
        }
        RecyclerView list = feedTab(20);
        // Registered after the first page, so only the second page's insertion is recorded.
        List<String> inserted = insertions(list);
        list.scrollBy(0, 100000);
        waitForRows(list, 22);
        // A single insertion of two rows at position 20, not a reload of the whole list.
        assertEquals("[20+2]", inserted.toString());
        // Feed 1, the oldest, ends the list.
        assertEquals(backend.feed("1").content, rowText(list, 21, R.id.item_content));
        // The footer at 22 is hidden because the second page was short.
        assertEquals(View.GONE, row(list, 22).getVisibility());
    }

    @Test
    public void pullToRefreshAndTheFeedBroadcastReloadTheList() throws Exception {
        RecyclerView list = feedTab(3);
        // Added after the first load, so only a reload can show it.
        backend.feeds.add(new Backend.Feed("50", "3", "刚发的", "", "2024-05-01 10:00:00", "1"));
        pullToRefresh(feedView());
        waitForRows(list, 4);
        assertEquals("刚发的", rowText(list, 0, R.id.item_content));

        backend.feeds.remove(backend.feed("50"));
        // The broadcast alone reloads the list, without a pull.
        main.sendBroadcast(new Intent("com.zennotor.zqyl.feed"));
        waitForRows(list, 3);
        assertEquals(backend.feed("3").content, rowText(list, 0, R.id.item_content));

        refreshWithoutNetwork(feedView());
        // Destroying the launcher must unregister the receiver, so none remains for this action.
        launcher.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.zennotor.zqyl.feed")));
    }

    @Test
    public void likeAndUnlikeFromARowAndFromTheDetail() throws Exception {
        saveLogin("1");
        RecyclerView list = feedTab(3);
        View row = row(list, 0);
        // In the seed, user 1 has liked feed 3.
        assertTrue(liked(row));
        click(row.findViewById(R.id.layoutZan));
        assertFalse(liked(row));
        // The count falls to 0 on the tap, before the backend answers.
        assertEquals("0", text(row, R.id.tvZamNum));
        // Rebinding the rows shows that the unlike was kept in the row's data and not only in the
        // checkbox.
        list.getAdapter().notifyDataSetChanged();
        row = row(list, 0);
        assertFalse(liked(row));
        assertEquals("0", text(row, R.id.tvZamNum));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Feed 3's like list on the backend becomes empty once the request arrives.
                return backend.feed("3").likes.isEmpty();
            }
        });

        // Row 1 is feed 2, which has two comments.
        FeedDetailActivity detail = openDetail(main, list, 1, 2);
        View header = row(list(detail.getWindow().getDecorView()), 0);
        assertTrue(liked(header));
        click(header.findViewById(R.id.layoutZan));
        // Unliking feed 2 from the header lowers its shown count from two to one.
        assertEquals("1", text(header, R.id.tvZamNum));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The backend keeps only the other user's like.
                return !backend.feed("2").likes.contains("1") && backend.feed("2").likes.size() == 1;
            }
        });
    }

    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        RecyclerView list = feedTab(3);
        // Like, comment and publish each open login when no one is saved; each assertNext uses up
        // one start.
        click(row(list, 0).findViewById(R.id.layoutZan));
        assertNext(main, LoginActivity.class);
        click(row(list, 0).findViewById(R.id.layoutComment));
        assertNext(main, LoginActivity.class);
        click(feedView().findViewById(R.id.ivRightIv));
        assertNext(main, LoginActivity.class);
        // Feed 3's single seeded like is unchanged.
        assertEquals(1, backend.feed("3").likes.size());
    }

    @Test
    public void publishATextWithAPictureShowsItInTheList() throws Exception {
        saveLogin("2");
        // User 2 publishes; with three seeded feeds, the new one becomes feed "4".
        RecyclerView list = feedTab(3);
        click(feedView().findViewById(R.id.ivRightIv));
        FeedPublishActivity publish = next(main, FeedPublishActivity.class);
        type(publish, R.id.publish_content_et, "春游的照片");
        pickPicture(publish, R.id.publish_image_iv);
        click(publish, R.id.ivRightTv);
        // Publishing ends when the backend replies, so the test waits for the toast.
        waitForToast("发布成功");
        assertTrue(publish.isFinishing());
        Backend.Feed feed = backend.feed("4");
        assertEquals("2", feed.userid);
        // The picked picture was uploaded, and the feed keeps its key.
        assertTrue(backend.images.containsKey(feed.picture));
        // The tab reloads without a pull after publishing and ends with four rows.
        waitForRows(list, 4);
        assertEquals("春游的照片", rowText(list, 0, R.id.item_content));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_img).getVisibility());
    }

    @Test
    public void emptyPostOrCommentIsRefused() throws Exception {
        saveLogin("2");
        RecyclerView list = feedTab(3);
        click(feedView().findViewById(R.id.ivRightIv));
        FeedPublishActivity publish = next(main, FeedPublishActivity.class);
        // Content made only of spaces counts as empty.
        type(publish, R.id.publish_content_et, "   ");
        clickShowsToast(publish, R.id.ivRightTv, "请输入动态内容");

        FeedDetailActivity detail = openDetail(main, list, 1, 2);
        // The header's comment link opens the comment dialog; sending with no text is refused.
        click(row(list(detail.getWindow().getDecorView()), 0).findViewById(R.id.layoutComment));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSent));
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // Nothing reached the backend: there are still three feeds and two comments on feed 2.
        assertEquals(3, backend.feeds.size());
        assertEquals(2, backend.feed("2").comments.size());
    }

    @Test
    public void detailShowsTheFeedAndItsComments() throws Exception {
        RecyclerView list = feedTab(3);
        FeedDetailActivity detail = openDetail(main, list, 1, 2);
        assertEquals("2", detail.getIntent().getStringExtra("id"));
        // The swipe indicator must be stopped once the detail has loaded.
        assertFalse(((SwipeRefreshLayout) detail.findViewById(R.id.swipe_refresh)).isRefreshing());
        RecyclerView comments = list(detail.getWindow().getDecorView());
        // Row 0 is the feed header with the poster's nickname, the content and two likes; rows 1
        // and 2 are the comments.
        assertEquals("小红", rowText(comments, 0, R.id.tvNickName));
        assertEquals(backend.feed("2").content, rowText(comments, 0, R.id.item_content));
        assertEquals("2", rowText(comments, 0, R.id.tvZamNum));
        assertEquals("小明", rowText(comments, 1, R.id.tvNickName));
        // Row 2 holds the second comment.
        assertEquals(backend.feed("2").comments.get(1).content, rowText(comments, 2, R.id.tvComment));
    }

    @Test
    public void detailOfAFeedNotYetLoadedOrGoneFromTheBackendTakesTaps() throws Exception {
        saveLogin("1");
        RecyclerView list = feedTab(3);
        // Removed after the list loaded, so the detail opens from the row's data while its own
        // load finds nothing.
        backend.feeds.remove(backend.feed("2"));
        click(row(list, 1));
        FeedDetailActivity detail = next(main, FeedDetailActivity.class);
        RecyclerView comments = list(detail.getWindow().getDecorView());
        View header = row(comments, 0);
        // The header still takes taps: the avatar opens the poster's info screen.
        click(header.findViewById(R.id.ivHeadImg));
        assertNext(detail, TaInfoActivity.class);
        click(header.findViewById(R.id.layoutZan));
        // The like tap works from the row's data and shows one like.
        assertEquals("1", text(header, R.id.tvZamNum));
        // Lets the load run out, then waits until the list takes touches again.
        idle(500);
        waitForTouchable(comments);
        click(header.findViewById(R.id.layoutZan));
        // A second tap after the load leaves the count at one.
        assertEquals("1", text(header, R.id.tvZamNum));
    }

    @Test
    public void scrollingALongDetailToTheEndKeepsEachCommentOnce() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten more comments on feed 2 bring it to 12.
            backend.feed("2").comments.add(new Backend.Comment("3", "第" + i + "楼", "2024-03-02 12:00:00", ""));
        }
        RecyclerView list = feedTab(3);
        RecyclerView comments = list(openDetail(main, list, 1, 12).getWindow().getDecorView());
        // Scrolls to the end; the 50 rounds of sleeping and looper runs give any load started at
        // the end time to finish before the count.
        comments.scrollBy(0, 100000);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            idle(10);
        }
        // The header, 12 comments and the footer make 14 items, so no comment was added twice.
        waitForRows(comments, 13);
        assertEquals("第9楼", rowText(comments, 12, R.id.tvComment));
    }

    @Test
    public void commentLinkOpensTheDialogAndACommentOrReplyIsSent() throws Exception {
        saveLogin("3");
        RecyclerView list = feedTab(3);
        // The comment link on a row opens the detail with the comment dialog already showing.
        click(row(list, 1).findViewById(R.id.layoutComment));
        FeedDetailActivity detail = next(main, FeedDetailActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(500);
        RecyclerView comments = list(detail.getWindow().getDecorView());
        waitForRows(comments, 3);
        // etCommentText is the detail's own field, which the dialog sends.
        detail.etCommentText.setText("我也想去");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSent));
        waitForToast("评论成功");
        waitForRows(comments, 4);
        assertEquals("我也想去", rowText(comments, 3, R.id.tvComment));
        // The new comment is the third on feed 2 and comes from user 3.
        assertEquals("我也想去", backend.feed("2").comments.get(2).content);
        assertEquals("3", backend.feed("2").comments.get(2).userid);

        click(row(comments, 1).findViewById(R.id.layoutReplyComment));
        // Replying on row 1 fills the text with a reply prefix that names that comment's author.
        assertEquals("回复小明:", detail.etCommentText.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myFeedsListOnlyMineAndTheOwnerDeletesOneThere() throws Exception {
        saveLogin("1");
        RecyclerView list = feedTab(3);
        // Row 0 is feed 3, which is not user 1's, so the delete button is hidden.
        FeedDetailActivity others = openDetail(main, list, 0, 0);
        assertEquals(View.GONE, others.findViewById(R.id.ivRightTv).getVisibility());

        click(main, R.id.tab_me);
        click(fragment(main, UserFragment.class).getView().findViewById(R.id.relative_feed));
        // Declared final because the callable below reads it.
        final MyFeedActivity myFeeds = next(main, MyFeedActivity.class);
        idle(600);
        RecyclerView mine = list(myFeeds.getWindow().getDecorView());
        waitForRows(mine, 1);
        // In the seed, only feed 1 belongs to user 1.
        assertEquals(backend.feed("1").content, rowText(mine, 0, R.id.item_content));
        FeedDetailActivity detail = openDetail(myFeeds, mine, 0, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivRightTv).getVisibility());
        click(detail, R.id.ivRightTv);
        // Tapping dialog_negative in the confirm dialog carries out the delete, as the toast
        // shows.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative));
        waitForToast("删除成功");
        assertTrue(detail.isFinishing());
        assertNull(backend.feed("1"));
        click(main, R.id.tab_feed);
        // The feed tab reloads to two rows, and the still-open my-feeds screen shows its empty
        // notice.
        waitForRows(list, 2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return myFeeds.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void myFeedsAppendTheNextPageAndTakeTouchesAfterAFailedRefresh() throws Exception {
        saveLogin("1");
        for (int i = 0; i < 20; i++) {
            // These 20 feeds of user 1 make 21 with the seeded one: a full first page and a second
            // page of one.
            backend.feeds.add(new Backend.Feed("" + (100 + i), "1", "第" + i + "条", "", "2024-04-01 10:00:00", "1"));
        }
        startApp();
        click(main, R.id.tab_me);
        click(fragment(main, UserFragment.class).getView().findViewById(R.id.relative_feed));
        MyFeedActivity myFeeds = next(main, MyFeedActivity.class);
        idle(600);
        RecyclerView mine = list(myFeeds.getWindow().getDecorView());
        waitForRows(mine, 20);
        List<String> inserted = insertions(mine);
        mine.scrollBy(0, 100000);
        waitForRows(mine, 21);
        // The second page is inserted at 20 as a single row.
        assertEquals("[20+1]", inserted.toString());
        assertEquals(backend.feed("1").content, rowText(mine, 20, R.id.item_content));

        // A refresh that cannot connect must still leave the list taking touches.
        refreshWithoutNetwork(myFeeds.getWindow().getDecorView());
    }

    @Test
    public void shareFromAFeedRowShowsThePlatformsResult() throws Exception {
        RecyclerView list = feedTab(3);
        click(row(list, 0).findViewById(R.id.layoutShare));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // Sharing to a platform reports success during the click and closes the popup.
        click(share.getContentView().findViewById(R.id.share_wechat));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
        // The share writes its image file under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "WanAn/shareimg.jpg").isFile());
    }

    @Test
    public void feedPictureOpensAtFullSize() throws Exception {
        RecyclerView list = feedTab(3);
        // Row 1 is feed 2, which has a picture.
        click(row(list, 1).findViewById(R.id.item_img));
        SingleMeiziDetailsActivity picture = next(main, SingleMeiziDetailsActivity.class);
        assertEquals("http://images.example/feed/2.jpg", picture.getIntent().getStringExtra("url"));
        // The full-size screen shows its own title.
        assertEquals("图片", text(picture, R.id.tool_title_tv));
    }
}
