/*
 * Robolectric tests that drive the account screens end to end against the in-process Backend:
 * login, registration, profile editing, messages, feedback, settings and avatar taps. Each test
 * clicks and types into real views through AppTest helpers. It then checks toasts, the next
 * started activity, records in backend, RetrofitHelper.userid and values read back through SPUtil.
 * saveLogin is always called before meTab or feedTab starts the app, so that user is logged in
 * from launch. Several tests end by calling serve with an HTML body, then check for the failure
 * toast and that the last dialog is no longer showing.
 */
package com.qualatro.moequest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.qualatro.moequest.module.commonality.MainActivity;
import com.qualatro.moequest.module.feed.FeedDetailActivity;
import com.qualatro.moequest.module.user.ContactActivity;
import com.qualatro.moequest.module.user.FeedbackActivity;
import com.qualatro.moequest.module.user.LoginActivity;
import com.qualatro.moequest.module.user.ModifyPwdActivity;
import com.qualatro.moequest.module.user.MyCollectActivity;
import com.qualatro.moequest.module.user.MyFeedActivity;
import com.qualatro.moequest.module.user.MyMessageActivity;
import com.qualatro.moequest.module.user.RegisterActivity;
import com.qualatro.moequest.module.user.RegisterInfoActivity;
import com.qualatro.moequest.module.user.SendMessageActivity;
import com.qualatro.moequest.module.user.SettingActivity;
import com.qualatro.moequest.module.user.TaInfoActivity;
import com.qualatro.moequest.module.user.UserFragment;
import com.qualatro.moequest.module.user.UserInfoActivity;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.SPUtil;
import com.zennotor.zqyl.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    /** Starts the app on the me tab. */
    private View meTab() {
        startApp();
        click(main, R.id.tab_me);
        // Returns the UserFragment's root, so name lookups read the tab rather than the whole
        // activity.
        return fragment(main, UserFragment.class).getView();
    }

    private static String saved(String key) {
        // The empty default means a missing key and a value saved as empty both read as "".
        return SPUtil.get(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Picks a picture for an avatar and waits until the screen shows it. */
    private static void pickAvatar(Activity activity, int clickId, int imageId) throws Exception {
        final ImageView image = (ImageView) activity.findViewById(imageId);
        // Captured before picking, so the wait ends only once a new bitmap replaces what was
        // there.
        final Drawable before = image.getDrawable();
        pickPicture(activity, clickId);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() instanceof BitmapDrawable && image.getDrawable() != before;
            }
        });
    }

    /**
     * Logged in as user 1, the feed's row 0 is by user 3 and opens TaInfoActivity with that id.
     * Row 2 is the user's own and opens UserInfoActivity. Comments in a feed detail follow the
     * same rule.
     */
    @Test
    public void avatarsOpenMyProfileOrTheAuthorsProfile() throws Exception {
        saveLogin("1");
        RecyclerView list = feedTab(3);
        click(row(list, 0).findViewById(R.id.ivHeadImg));
        Intent other = shadowOf(main).getNextStartedActivity();
        assertEquals(TaInfoActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("3", other.getStringExtra("id"));
        click(row(list, 2).findViewById(R.id.ivHeadImg));
        assertNext(main, UserInfoActivity.class);

        FeedDetailActivity detail = openDetail(main, list, 1, 2);
        RecyclerView comments = list(detail.getWindow().getDecorView());
        click(row(comments, 0).findViewById(R.id.ivHeadImg));
        assertEquals("2", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
        click(row(comments, 1).findViewById(R.id.ivHeadImg));
        assertNext(detail, UserInfoActivity.class);
    }

    /**
     * Clicking the name while logged out opens login. The number 13800000001 with 123456 logs in
     * user 1, whose name and signature the backend already holds.
     */
    @Test
    public void loginSavesTheProfileAndTheMeTabShowsIt() throws Exception {
        View me = meTab();
        click(me.findViewById(R.id.tv_name));
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.tel_num_et, "13800000001");
        type(login, R.id.password_et, "123456");
        click(login, R.id.login_btn);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        assertEquals("1", RetrofitHelper.userid);
        assertEquals("1", saved("sp_user_id"));
        assertEquals("热爱写作的萌新", saved("sp_user_persional_sign"));
        // The name is checked only after a pause and resume of the main screen, which is when the
        // me tab shows the saved profile.
        launcher.pause().resume();
        assertEquals("小明", text(me, R.id.tv_name));
    }

    /**
     * Checks run in order: empty number, a 10-digit number, empty password, then a wrong password
     * rejected by the backend, which leaves RetrofitHelper.userid empty.
     */
    @Test
    public void loginChecksTheNumberAndThePassword() throws Exception {
        meTab();
        click(main, R.id.iv_head);
        LoginActivity login = next(main, LoginActivity.class);
        clickShowsToast(login, R.id.login_btn, "请输入手机号");
        type(login, R.id.tel_num_et, "1380000000");
        clickShowsToast(login, R.id.login_btn, "请输入正确的手机号");
        type(login, R.id.tel_num_et, "13800000001");
        clickShowsToast(login, R.id.login_btn, "请输入密码");
        type(login, R.id.password_et, "654321");
        click(login, R.id.login_btn);
        waitForToast("用户名或密码错误");
        assertEquals("", RetrofitHelper.userid);

        // With serve given an HTML body, the same login must end in the network-failure toast with
        // no progress dialog left showing.
        serve("<html>");
        click(login, R.id.login_btn);
        waitForToast("登录失败，请检查网络");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Registration spans two screens: number and password first, then nickname and avatar. Only
     * the second submit reaches the backend.
     */
    @Test
    public void registerWithAnAvatarEndsLoggedInOnTheMainScreen() throws Exception {
        meTab();
        click(main, R.id.tv_name);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.btRegister);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.etUserName, "13900000009");
        type(register, R.id.etPassword, "pass99");
        click(register, R.id.ivRightTv);
        RegisterInfoActivity info = next(register, RegisterInfoActivity.class);
        type(info, R.id.etNickname, "新来的");
        pickAvatar(info, R.id.ivHeadImg, R.id.ivHeadImg);
        click(info, R.id.ivRightTv);
        waitForToast("注册成功");
        Backend.User user = backend.userByMobile("13900000009");
        assertEquals("新来的", user.username);
        // The backend must hold the MD5 of the password, and the user's headimage must be a key
        // among its uploaded images.
        assertEquals(Backend.md5("pass99"), user.md5pwd);
        assertTrue(backend.images.containsKey(user.headimage));

        MainActivity again = next(info, MainActivity.class);
        // The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP, and the new main screen's me tab must
        // show the nickname.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getIntent().getFlags());
        assertEquals(user.id, RetrofitHelper.userid);
        click(again, R.id.tab_me);
        assertEquals("新来的", text(fragment(again, UserFragment.class).getView(), R.id.tv_name));
    }

    /**
     * The number is checked before the password. A 12-digit number and a 10-digit number with a
     * trailing space are both rejected, and the taken number 13800000001 passes the first screen.
     */
    @Test
    public void registrationChecksItsFieldsAndATakenNumber() throws Exception {
        meTab();
        click(main, R.id.tv_name);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.btRegister);
        RegisterActivity register = next(login, RegisterActivity.class);
        clickShowsToast(register, R.id.ivRightTv, "请输入手机号");
        type(register, R.id.etUserName, "138000000011");
        clickShowsToast(register, R.id.ivRightTv, "请输入正确的手机号");
        type(register, R.id.etUserName, "1391234567 ");
        clickShowsToast(register, R.id.ivRightTv, "请输入正确的手机号");
        type(register, R.id.etUserName, "13800000001");
        clickShowsToast(register, R.id.ivRightTv, "请输入密码");
        // A one-character password is accepted; the second screen asks for a nickname before an
        // avatar.
        type(register, R.id.etPassword, "x");
        click(register, R.id.ivRightTv);
        RegisterInfoActivity info = next(register, RegisterInfoActivity.class);
        clickShowsToast(info, R.id.ivRightTv, "请输入昵称");
        type(info, R.id.etNickname, "重名");
        clickShowsToast(info, R.id.ivRightTv, "请上传头像");
        pickAvatar(info, R.id.ivHeadImg, R.id.ivHeadImg);
        click(info, R.id.ivRightTv);
        // The duplicate number is reported only after the second screen, and the backend still has
        // its 3 users.
        waitForToast("手机号已存在,请更换手机号");
        assertEquals(3, backend.users.size());

        serve("<html>");
        click(info, R.id.ivRightTv);
        waitForToast("注册失败,请检查网络");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Logged out, the feed, collect and message rows open login, while feedback, settings and
     * contact open directly. After saveLogin("2"), each row opens its own screen and the head
     * opens the profile.
     */
    @Test
    public void meTabRowsOpenTheirScreensAndCheckTheLogin() throws Exception {
        View me = meTab();
        for (int id : new int[]{R.id.relative_feed, R.id.relative_collect, R.id.relative_message}) {
            click(me.findViewById(id));
            assertNext(main, LoginActivity.class);
        }
        click(me.findViewById(R.id.relative_feedback));
        assertNext(main, FeedbackActivity.class);
        click(me.findViewById(R.id.relative_setting));
        assertNext(main, SettingActivity.class);
        click(me.findViewById(R.id.relative_contact));
        ContactActivity contact = next(main, ContactActivity.class);
        // ContactActivity shows the contact title here and the about title when opened from
        // settings.
        assertEquals("联系我们", text(contact, R.id.tool_title_tv));

        saveLogin("2");
        me = meTab();
        assertEquals("小红", text(me, R.id.tv_name));
        click(me.findViewById(R.id.relative_feed));
        assertNext(main, MyFeedActivity.class);
        click(me.findViewById(R.id.relative_collect));
        assertNext(main, MyCollectActivity.class);
        click(me.findViewById(R.id.relative_message));
        assertNext(main, MyMessageActivity.class);
        click(me.findViewById(R.id.iv_head));
        assertNext(main, UserInfoActivity.class);
    }

    /**
     * Picking an avatar uploads it at once: the saved head path must start with upload/ and match
     * user 1's record before anything is submitted.
     */
    @Test
    public void editProfileSavesNameAndSignatureAndUploadsThePickedAvatar() throws Exception {
        saveLogin("1");
        meTab();
        click(main, R.id.iv_head);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertEquals("小明", text(info, R.id.nickname_et));
        pickAvatar(info, R.id.headimg_ll, R.id.headimg_iv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved("sp_head_image").startsWith("upload/");
            }
        });
        assertEquals(saved("sp_head_image"), backend.user("1").headimage);

        // A single space counts as an empty nickname.
        type(info, R.id.nickname_et, " ");
        clickShowsToast(info, R.id.submit_btn, "昵称不能为空");
        type(info, R.id.nickname_et, "大明");
        type(info, R.id.personality_et, "今天也要加油");
        click(info, R.id.submit_btn);
        waitForToast("提交成功");
        assertTrue(info.isFinishing());
        assertEquals("大明", backend.user("1").username);
        // The signature lands in the backend's position field, and the new name is also saved
        // locally.
        assertEquals("今天也要加油", backend.user("1").position);
        assertEquals("大明", saved("sp_user_name"));
    }

    /**
     * User 1's list shows the backend's message from user 2. Tapping it opens the sender's
     * profile, whose signature view must turn visible, and replying adds a second message from 1
     * to 2.
     */
    @Test
    public void myMessagesOpenTheSendersProfileAndAMessageIsSentBack() throws Exception {
        saveLogin("1");
        View me = meTab();
        click(me.findViewById(R.id.relative_message));
        MyMessageActivity messages = next(main, MyMessageActivity.class);
        idle(600);
        RecyclerView list = list(messages.getWindow().getDecorView());
        waitForRows(list, 1);
        assertEquals("小红", text(row(list, 0), R.id.name_tv));
        assertEquals(backend.messages.get(0).content, text(row(list, 0), R.id.message_tv));
        click(row(list, 0));
        TaInfoActivity other = next(messages, TaInfoActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return other.findViewById(R.id.tv_personality).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("小红", text(other, R.id.tv_name));

        click(other, R.id.send_btn);
        SendMessageActivity send = next(other, SendMessageActivity.class);
        clickShowsToast(send, R.id.submit_btn, "留言不能为空哦");
        type(send, R.id.feedback_et, "谢谢你的喜欢");
        click(send, R.id.submit_btn);
        waitForToast("留言成功");
        // Index 1 because the existing message is at index 0.
        Backend.Message sent = backend.messages.get(1);
        assertEquals("1", sent.fromUserid);
        assertEquals("2", sent.toUserid);
        assertEquals("谢谢你的喜欢", sent.content);

        // With an HTML body served, reopening the profile must show the network error with the
        // dialog dismissed; then refreshWithoutNetwork runs on the message screen.
        serve("<html>");
        click(row(list, 0));
        next(messages, TaInfoActivity.class);
        waitForToast("网络异常，请稍后重试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        refreshWithoutNetwork(messages.getWindow().getDecorView());
    }

    /**
     * Runs logged out, so sending feedback needs no login; an empty text is refused with a toast.
     */
    @Test
    public void feedbackIsSentUnlessEmpty() throws Exception {
        View me = meTab();
        click(me.findViewById(R.id.relative_feedback));
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        clickShowsToast(feedback, R.id.submit_btn, "请输入您的意见");
        type(feedback, R.id.feedback_et, "希望多一些视频");
        click(feedback, R.id.submit_btn);
        waitForToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        assertEquals("希望多一些视频", backend.feedback.get(0).content);
    }

    /**
     * Logged in as user 1 with password 123456, this covers settings: it reports no update, opens
     * the about page and changes the password, and its submit button logs out.
     */
    @Test
    public void settingsChangeThePasswordAndLogOut() throws Exception {
        saveLogin("1");
        View me = meTab();
        click(me.findViewById(R.id.relative_setting));
        SettingActivity setting = next(main, SettingActivity.class);
        clickShowsToast(setting, R.id.update_ll, "已是最新版本");
        click(setting, R.id.about_ll);
        assertEquals("关于我们", text(next(setting, ContactActivity.class), R.id.tool_title_tv));

        click(setting, R.id.modify_pwd_ll);
        ModifyPwdActivity modify = next(setting, ModifyPwdActivity.class);
        type(modify, R.id.old_pwd_et, "123456");
        type(modify, R.id.new_pwd_et, "a1b2c3");
        type(modify, R.id.confirm_pwd_et, "a1b2c3");
        click(modify, R.id.submit_btn);
        waitForToast("修改成功");
        assertTrue(modify.isFinishing());
        assertEquals(Backend.md5("a1b2c3"), backend.user("1").md5pwd);

        // Logout clears both RetrofitHelper.userid and the saved id, and the me tab shows the
        // login prompt after a pause and resume.
        click(setting, R.id.submit_btn);
        assertTrue(setting.isFinishing());
        assertEquals("", RetrofitHelper.userid);
        assertEquals("", saved("sp_user_id"));
        launcher.pause().resume();
        assertEquals("请登录", text(me, R.id.tv_name));
    }

    /**
     * Logged out, the logout button is hidden and the password row opens login. Logged in, fields
     * are checked in the order old, new, confirm, then equality, before the backend compares the
     * old password.
     */
    @Test
    public void passwordChangeChecksItsFieldsAndLoggedOutSettingsSendToLogin() throws Exception {
        View me = meTab();
        click(me.findViewById(R.id.relative_setting));
        SettingActivity loggedOut = next(main, SettingActivity.class);
        assertEquals(View.GONE, loggedOut.findViewById(R.id.submit_btn).getVisibility());
        click(loggedOut, R.id.modify_pwd_ll);
        assertNext(loggedOut, LoginActivity.class);

        saveLogin("1");
        me = meTab();
        click(me.findViewById(R.id.relative_setting));
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.modify_pwd_ll);
        ModifyPwdActivity modify = next(setting, ModifyPwdActivity.class);
        clickShowsToast(modify, R.id.submit_btn, "原密码不能为空");
        type(modify, R.id.old_pwd_et, "000000");
        clickShowsToast(modify, R.id.submit_btn, "修改密码不能为空");
        type(modify, R.id.new_pwd_et, "a1b2c3");
        clickShowsToast(modify, R.id.submit_btn, "确认密码不能为空");
        type(modify, R.id.confirm_pwd_et, "a1b2c4");
        clickShowsToast(modify, R.id.submit_btn, "修改密码与确认密码不一致");
        type(modify, R.id.confirm_pwd_et, "a1b2c3");
        click(modify, R.id.submit_btn);
        waitForToast("原密码错误");
        // A wrong old password leaves the stored hash at the MD5 of 123456.
        assertEquals(Backend.md5("123456"), backend.user("1").md5pwd);

        // With serve answering {"result":1}, the same wrong old password succeeds, and the list
        // serve returns must hold just the one updatePassword path.
        List<String> asked = serve("{\"result\":1}");
        click(modify, R.id.submit_btn);
        waitForToast("修改成功");
        assertEquals("[/updatePassword]", asked.toString());
    }

    /**
     * Without a login, even another author's avatar opens login rather than their profile.
     */
    @Test
    public void loggedOutAvatarTapsOpenLogin() throws Exception {
        RecyclerView list = feedTab(3);
        click(row(list, 0).findViewById(R.id.ivHeadImg));
        assertNext(main, LoginActivity.class);
    }
}
