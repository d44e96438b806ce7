package com.zenreria.baidutong.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.baidutong.MyApplication;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.data.DbManager;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.MainActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A registered, logged-in user and MainActivity, from which the game page (frame 4) is opened. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    static final String ME = "13800000009";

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
        // The bet screen's shake picture animates without end: frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // Spinners (the recharge page) tell their listener of a changed selection after layout, as on a phone.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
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
    public void tearDownMain() {
        if (main != null) {
            main.destroy();
        }
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Starts MainActivity and opens the game page, as the home tile does; waits for the server's coins. */
    MainActivity gamePage() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        shadowOf(main.get()).clearNextStartedActivities();
        FrameManager.getInstance(null).switchFrame(4);
        idle();
        waitFor(() -> text(main.get(), R.id.tv_game_lebi).equals(user.coins + "乐币"));
        return main.get();
    }

    /** Taps a view and starts the screen it asks for. */
    static <T extends Activity> T open(Activity from, int view, Class<T> type) {
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(view).performClick();
        return follow(from, type);
    }

    /** Starts the activity that the last tap asked for, with its extras. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + next, next != null && type.getName().equals(next.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due, with the frames of the next 50 ms (a pending layout holds other messages back). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets background work (tasks, the server) finish until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Waits for the app's toast (its my_toast layout) with that text. */
    static void waitForToast(String expected) {
        waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && expected.equals(text(toast.getView(), R.id.tvMessage));
        });
    }

    /** The text of a view in the latest my_dialog shown, or null. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** Sends an action to the server stand-in as another phone of the same service would. */
    static JSONObject server(String action, String... params) throws Exception {
        StringBuilder url = new StringBuilder(StubServer.start().baseUrl()).append("?r=").append(action);
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }
}
