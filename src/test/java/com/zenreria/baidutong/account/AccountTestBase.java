package com.zenreria.baidutong.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.baidutong.MyApplication;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.DbManager;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A registered, logged-in user and MainActivity, from which the account page (frame 5) is opened. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
    static {
        // Robolectric otherwise calls a spinner's listener on every setSelection; the platform
        // calls it only when the selection has changed (the caller-ID and recharge spinners).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    static final String ME = "13800000005";

    Application app;
    StubServer.User user;
    ActivityController<MainActivity> main;

    @Before
    public void setUpUser() throws Exception {
        Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DbManager.readableDatabase = null;
        DbManager.writableDatabase = null;
        SessionState.imsi = "";
        MyApplication.activities.clear();
        StubServer.start();
        StubServer.reset();
        user = new StubServer.User(ME, "123456");
        StubServer.state().users.put(ME, user);
        app = RuntimeEnvironment.getApplication();
        AppDataStore.saveUser(app, ME, "460001234567890", "123456");
    }

    @After
    public void tearDownMain() throws Exception {
        for (int seen = -1, quiet = 0; quiet < 3; quiet = seen == StubServer.logLines().size() ? quiet + 1 : 0) {
            seen = StubServer.logLines().size();
            Thread.sleep(200);
            idle();
        }
        if (main != null) {
            main.destroy();
        }
    }

    /** Starts MainActivity and opens the account page, as the home tile does. */
    MainActivity accountPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        FrameManager.getInstance(null).switchFrame(5);
        waitFor(() -> main.get().findViewById(R.id.account_balancemoney).getVisibility() == View.VISIBLE);
        return main.get();
    }

    /** Taps a row of the account page and starts the screen it asks for. */
    <T extends Activity> T open(int row, Class<T> type) {
        shadowOf(main.get()).clearNextStartedActivities();
        main.get().findViewById(row).performClick();
        return follow(main.get(), type);
    }

    /** Starts the activity that the last tap asked for, with its extras. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + next, next != null && type.getName().equals(next.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (tasks, the server) finish until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("server saw " + StubServer.logLines(), condition.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void type(Activity activity, int id, String value) {
        type(activity.getWindow().getDecorView(), id, value);
    }

    static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** The frame page of that class inside the main screen. */
    static View page(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = page(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the app's last toast (its own my_toast layout). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.tvMessage);
    }

    /** Waits for a toast with that text. */
    static void waitForToast(String expected) {
        waitFor(() -> expected.equals(toast()));
    }

    /** The message of the latest my_dialog shown. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tvMessage);
        return message == null ? null : message.getText().toString();
    }

    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }
}
