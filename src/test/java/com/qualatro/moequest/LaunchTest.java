/*
 * Launches the app under Robolectric twice: first with no saved login, checking the application
 * class, the feed tab's title, the me tab's logged-out label and the user id; then, after a login
 * is saved, checking that the id is restored.
 */
package com.qualatro.moequest;

import com.qualatro.moequest.module.feed.FeedFragment;
import com.qualatro.moequest.module.user.UserFragment;
import com.qualatro.moequest.network.RetrofitHelper;
import com.zennotor.zqyl.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTest {
    @Test
    public void startShowsTheTabsAndRestoresTheSavedLogin() {
        startApp();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MoeQuestApp);
        click(main, R.id.tab_feed);
        assertEquals(main.getString(R.string.menu_3), text(fragment(main, FeedFragment.class).getView(), R.id.tool_title_tv));
        click(main, R.id.tab_me);
        assertEquals("请登录", text(fragment(main, UserFragment.class).getView(), R.id.tv_name));
        // With no saved login, the expected id is an empty string, not null.
        assertEquals("", RetrofitHelper.userid);

        saveLogin("2");
        startApp();
        assertEquals("2", RetrofitHelper.userid);
    }
}
