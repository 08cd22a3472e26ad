package com.qualatro.moequest;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.qualatro.moequest.module.commonality.MainActivity;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.SPUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement in-process, fresh from its seed for each test, and gives the
 * tests the app as it starts and moves between screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start(18089);
        backend.reset();
        RetrofitHelper.userid = "";
        RetrofitHelper.username = "";
        RetrofitHelper.headimage = "";
        RetrofitHelper.persionalSign = "";
    }

    /** Saves a login as LoginActivity does, before the app starts. */
    protected void saveLogin(String id) {
        Backend.User user = backend.user(id);
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_user_id", user.id);
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_user_name", user.username);
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_head_image", user.headimage);
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_user_persional_sign", user.position);
    }

    protected MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper, letting delayed tasks due within ms run, e.g. a 500 ms first load. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until condition holds, e.g. the backend's answer has been shown. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The screen from starts next, checked to be cls, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
