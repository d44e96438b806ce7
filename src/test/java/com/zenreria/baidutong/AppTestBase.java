package com.zenreria.baidutong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.IAlixPay;
import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.data.DbManager;
import com.zenreria.baidutong.net.background.LehuInitService;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.KeyBoardActivity;
import com.zenreria.baidutong.ui.LoginActivity;
import com.zenreria.baidutong.ui.MainActivity;
import com.zenreria.baidutong.ui.call.InviteActivity;
import com.zenreria.baidutong.util.UiHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import weibo.WeiboClient;

/**
 * Each test starts from a fresh app (its statics and database) and a server stand-in that knows the user ME;
 * tests that run logged in also have ME stored on the phone. At the end, the work the test started is let finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String ME = "13800000000";
    protected static final String IMSI = "460001234567890";
    /** How far idle() moves the clock (a paused Choreographer draws frames only as it moves). */
    protected static Duration step;

    protected Application app;
    protected StubServer.User user;
    protected ActivityController<MainActivity> main;
    private Set<Thread> before;

    /** Whether the test starts with ME stored as the phone's account. */
    protected boolean loggedIn() {
        return true;
    }

    @Before
    public void setUpApp() throws Exception {
        before = Thread.getAllStackTraces().keySet();
        step = Duration.ZERO;
        set(DbManager.class, "instance", null);
        if (DbManager.writableDatabase != null) {
            DbManager.writableDatabase.close();
        }
        DbManager.readableDatabase = null;
        DbManager.writableDatabase = null;
        set(FrameManager.class, "instance", null);
        set(UiHelper.class, "frameManager", null);
        set(MainActivity.class, "exitPending", false);
        set(LoginActivity.class, "loginAttempts", 0);
        set(LoginActivity.class, "lockTimeMillis", 0L);
        set(InviteActivity.class, "inviteCode", null);
        KeyBoardActivity.searchRequested = false;
        LehuInitService.updateOfferPending = 0;
        MyApplication.activities.clear();
        SessionState.phoneNumber = "";
        SessionState.imsi = "";
        SessionState.token = null;
        SessionState.userId = null;
        SessionState.accountName = "";
        SessionState.flagEnabled = false;
        AppConfig.shippingInfo = null;
        IAlixPay.Stub.setNextResult(null);
        WeiboClient.posts.clear();
        StubServer.start();
        StubServer.reset();
        user = new StubServer.User(ME, "123456");
        StubServer.state().users.put(ME, user);
        app = RuntimeEnvironment.getApplication();
        if (loggedIn()) {
            AppDataStore.saveUser(app, ME, IMSI, "123456");
        }
    }

    @After
    public void tearDownApp() throws Exception {
        settle();
        if (main != null) {
            main.destroy();
        }
        settle();
    }

    /** Waits until the tasks and threads started since the test began have ended, running what they post. */
    protected void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                busy |= !before.contains(thread) && thread.getName().startsWith("Thread-");
            }
            if (!busy) {
                return;
            }
        }
    }

    protected static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts MainActivity, or keeps the one started, and opens the frame with that code as the home tiles do. */
    protected MainActivity frame(int code) {
        if (main == null || main.get().isDestroyed()) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            idle();
        }
        FrameManager.getInstance(null).switchFrame(code);
        idle();
        return main.get();
    }

    /** Taps a view and starts the screen it asks for. */
    protected static <T extends Activity> T open(Activity from, int view, Class<T> type) {
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(view).performClick();
        return follow(from, type);
    }

    /** The next start of that screen (others, such as the first-run tips, are passed over), or null. */
    protected static Intent started(Activity from, Class<?> type) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null;) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Starts the screen that the last tap asked for, with its extras, shown as on a phone. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = started(from, type);
        assertTrue("started " + type, next != null);
        T activity = Robolectric.buildActivity(type, next).setup().get();
        // Robolectric leaves the window GONE, where a phone shows it (a Chronometer ticks only then).
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(step);
    }

    /** Lets background work (tasks, threads, the server) run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The first request in a JVM loads the HTTP classes, which takes long on a busy machine.
        for (long end = System.currentTimeMillis() + 120000; !condition.getAsBoolean();) {
            assertTrue("server saw " + StubServer.logLines(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    protected static void type(Activity activity, int id, String value) {
        type(activity.getWindow().getDecorView(), id, value);
    }

    /** The text of the latest toast (the app's my_toast layout or a plain one), or "". */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View own = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tvMessage);
        return own != null ? text(own) : toast == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String expected) {
        waitFor(() -> expected.equals(toast()));
    }

    /** The text of a view in the latest dialog (the app's my_dialog), or null. */
    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : text(view);
    }

    protected static boolean dialogShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    protected static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }
}
