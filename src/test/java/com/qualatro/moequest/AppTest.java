/*
 * Runs each test against the in-process backend and drives the app with Robolectric. startBackend
 * resets the backend and the static login fields before every test. The screen helpers start
 * MainActivity, turn each started intent into a new screen with next, and run the main looper
 * until the backend's answers are shown. serve uses reflection to swap RetrofitHelper's static
 * Retrofit for one aimed at a throwaway server or a dead port, and backToTheBackend undoes this
 * after each test. Most helpers expect a list with id R.id.recycle that has a footer after its
 * data rows.
 */
package com.qualatro.moequest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatro.moequest.module.commonality.MainActivity;
import com.qualatro.moequest.module.feed.FeedDetailActivity;
import com.qualatro.moequest.module.feed.FeedFragment;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.SPUtil;
import com.yancy.gallerypick.activity.GalleryPickActivity;
import com.zennotor.zqyl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement in-process, fresh from its seed for each test, and gives the
 * tests the app as it starts and moves between screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Set anew for every test by startBackend; tests change its lists directly to arrange data,
     * and read them to check what the app sent.
     */
    protected Backend backend;

    /** The launcher, and its lifecycle for returning to it from another screen. */
    protected MainActivity main;

    /**
     * Kept so that a test can drive the launcher's lifecycle, for example pausing, stopping and
     * destroying it to check that receivers are unregistered.
     */
    protected ActivityController<MainActivity> launcher;

    @Before
    public void startBackend() {
        backend = Backend.start(18089);
        // reset brings the data back to the seed, so changes one test makes to the backend's lists
        // do not reach the next test.
        backend.reset();
        // RetrofitHelper holds the current user in static fields, so they are emptied for every
        // test whatever an earlier test left; saveLogin only writes preferences.
        RetrofitHelper.userid = "";
        RetrofitHelper.username = "";
        RetrofitHelper.headimage = "";
        RetrofitHelper.persionalSign = "";
    }

    /**
     * The server started by serve; it is null when none runs, and backToTheBackend relies on that
     * null.
     */
    private HttpServer faulty;

    /**
     * Points the app's requests at another port, where every request is answered with body, or
     * where nothing listens when body is null, as with a faulty server or a lost network. Returns
     * the paths and queries asked for there.
     */
    protected List<String> serve(final String body) throws Exception {
        // Synchronized because the handler adds to the list on the server's own thread while the
        // test reads it on its own thread.
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        // Stops any server left by an earlier serve call first, so port 18090 can be bound again.
        backToTheBackend();
        if (body != null) {
            // A backlog of 0 leaves the length of the connection queue to the system default.
            faulty = HttpServer.create(new InetSocketAddress("localhost", 18090), 0);
            faulty.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    // Records the request target with its query string, which the caller gets back
                    // from serve.
                    asked.add(ex.getRequestURI().toString());
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    // Status 200 with the exact body length, so every request gets a complete,
                    // successful reply whatever the body holds; with a fixed length, exactly that
                    // many bytes must be written before close.
                    ex.sendResponseHeaders(200, bytes.length);
                    ex.getResponseBody().write(bytes);
                    ex.close();
                }
            });
            faulty.start();
        }
        // When body is null nothing is bound to this port, so every call fails to connect, as it
        // would on a lost network; the RxJava call adapter is the only factory registered.
        retrofit().set(null, new Retrofit.Builder().baseUrl("http://localhost:18090/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build());
        return asked;
    }

    @After
    public void backToTheBackend() throws Exception {
        // Runs after every test and also at the start of serve, so repeated serve calls never
        // leave two servers or a stale field.
        retrofit().set(null, null);
        if (faulty != null) {
            faulty.stop(0);
            faulty = null;
        }
    }

    /**
     * set(null, ...) works on this field without an instance because the field is static;
     * setAccessible opens it although it is private.
     */
    private static Field retrofit() throws Exception {
        Field field = RetrofitHelper.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        return field;
    }

    /** Saves a login as LoginActivity does, before the app starts. */
    protected void saveLogin(String id) {
        // Copies the seeded user's fields into the preference keys, with the user's position
        // stored as the personal sign; it must run before startApp for the new screens to see the
        // login.
        Backend.User user = backend.user(id);
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_user_id", user.id);
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_user_name", user.username);
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_head_image", user.headimage);
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_user_persional_sign", user.position);
    }

    protected MainActivity startApp() {
        // setup creates, starts and resumes the activity and makes it visible, so its fragments
        // and views exist when this returns.
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        main = launcher.get();
        return main;
    }

    /** Starts the app, opens the feed tab and waits for its first page. */
    protected RecyclerView feedTab(int rows) throws Exception {
        startApp();
        click(main, R.id.tab_feed);
        RecyclerView list = list(feedView());
        // Lets delayed tasks due within 600 ms run, so the first page load has started before the
        // wait below.
        idle(600);
        // rows counts data rows only, and waitForRows adds the footer, so feedTab(3) waits for an
        // item count of 4.
        waitForRows(list, rows);
        return list;
    }

    protected View feedView() {
        return fragment(main, FeedFragment.class).getView();
    }

    /** Taps a row of a feed list and shows the detail it opens, with its feed and comments loaded. */
    protected static FeedDetailActivity openDetail(Activity from, RecyclerView list, int position, int comments) throws Exception {
        // row scrolls the position into view first, so that a bound view holder exists to click.
        click(row(list, position));
        final FeedDetailActivity detail = next(from, FeedDetailActivity.class);
        idle(500);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView content = (TextView) detail.findViewById(R.id.item_content);
                return content != null && content.getText().length() > 0;
            }
        });
        // The detail list shows the feed itself as a header row before its comments, so there are
        // comments + 1 data rows plus the footer; openDetail with 2 comments waits for 4 items.
        waitForRows(list(detail.getWindow().getDecorView()), comments + 1);
        return detail;
    }

    /** Runs the main looper, letting delayed tasks due within ms run, e.g. a 500 ms first load. */
    protected static void idle(long ms) {
        // Under Robolectric's paused looper, tasks posted with a delay run only when the clock is
        // advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until condition holds, e.g. the backend's answer has been shown. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The ten-second wall-clock limit is needed because answers come from the backend on other
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives network threads time to finish; idle then runs what they posted to
            // the main thread before the condition is checked again.
            Thread.sleep(10);
            idle(10);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so if an earlier toast had the same text this
                // holds before the new one appears.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The screen from starts next, checked to be cls, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the oldest unread intent off the shadow's queue, so each
        // start can be read once only.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The screen is built from the exact intent the app sent, so its extras are the ones the
        // tapped view passed.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void assertNext(Activity from, Class<?> cls) {
        // Checks and uses up the next start without building that screen.
        assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // The first fragment of the requested type is returned, so the tests expect only one
        // fragment of each type.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        // Fails the test instead of returning null when no such fragment is attached.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here; idle(0) then runs the tasks the click posted for now.
        assertTrue(view.performClick());
        idle(0);
    }

    /** Clicks and checks the toast that the click shows at once. */
    protected static void clickShowsToast(Activity activity, int id, String toast) {
        click(activity, id);
        // The toast is read at once, without waiting, so only a toast shown during the click
        // itself passes.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the text only; nothing is clicked and the looper is not run.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recycle);
    }

    /** Waits until the list holds rows and its footer, laid out. */
    protected static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The item count includes the footer; the layout checks keep waiting until those
                // rows are laid out, so that row can find their view holders.
                return list.getAdapter().getItemCount() == rows + 1 && !list.isLayoutRequested() && !list.hasPendingAdapterUpdates();
            }
        });
    }

    /** Records, as "start+count", each range of rows that the list's adapter reports inserted. */
    protected static List<String> insertions(RecyclerView list) {
        final List<String> ranges = new ArrayList<>();
        // Only insertions made after this call are recorded; a second page of two rows appended
        // after 20 rows shows as "20+2".
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                ranges.add(positionStart + "+" + itemCount);
            }
        });
        return ranges;
    }

    /** Waits until the list takes touches again, as it does once no load is running. */
    protected static void waitForTouchable(final RecyclerView list) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A fresh ACTION_DOWN goes straight to the list's touch listener; a true result
                // means the event was swallowed, and the loop ends at the first false.
                return !shadowOf(list).getOnTouchListener().onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            }
        });
    }

    /** Pulls the list in root down with the network lost, and waits until it takes touches again. */
    protected void refreshWithoutNetwork(View root) throws Exception {
        // After serve(null) no server listens, so the refresh fails to connect.
        serve(null);
        pullToRefresh(root);
        waitForTouchable(list(root));
    }

    /** Pulls the list down, as a swipe on its SwipeRefreshLayout does. */
    protected static void pullToRefresh(View root) throws Exception {
        // Calls the private mListener that a swipe would call, so no gesture or animation is
        // needed; the layout's own refreshing flag is not set by this.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.swipe_refresh))).onRefresh();
    }

    /** The row at an adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Lets the scroll lay out the rows; otherwise findViewHolderForAdapterPosition can return
        // null for a row that is not yet bound.
        idle(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Puts a picture in the device's Pictures folder, taps the view that opens the gallery, with
     * the storage permission granted, and picks the picture there.
     */
    protected static void pickPicture(Activity from, int id) throws Exception {
        // Granted before the tap, so the app's permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false when the directory already exists, so isDirectory is checked first.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // Writes the embedded image bytes as cat.png, so the gallery has a file to list.
        Files.write(new File(dir, "cat.png").toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP438AARAwQCgAt7gX9iz9uhAAAAABJRU5ErkJggg=="));
        click(from, id);
        Activity gallery = next(from, GalleryPickActivity.class);
        // The gallery's list is taken to be the first child of its content view.
        ListView list = (ListView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        // The row view comes from the adapter rather than the screen, so item 0 can be clicked
        // even if the list was never laid out.
        assertTrue(list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
        idle(0);
    }

    protected static String text(View root, int id) {
        // root can be a single row or a whole window; id must name a TextView inside it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
