package com.zenreria.baidutong.call;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.stub.PhoneData;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The logged-in user, the phone's call log and address book, and MainActivity with its frames. */
@RunWith(RobolectricTestRunner.class)
public abstract class CallTestBase {
    static final String ME = "13800000000";
    static final long HOUR = 3600000L;

    Application app;
    StubServer.User user;
    ActivityController<MainActivity> main;

    @Before
    public void setUpPhone() {
        // Spinners (the recharge page) tell their listener of a changed selection after layout, as on a phone.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        StubServer.start();
        StubServer.reset();
        user = new StubServer.User(ME, "123456");
        user.balance = 10;
        StubServer.state().users.put(ME, user);
        PhoneData.install();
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

    /** Starts MainActivity and opens the frame with that code, as the home tiles do. */
    MainActivity frame(int code) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
        }
        FrameManager.getInstance(null).switchFrame(code);
        idle();
        return main.get();
    }

    /** Starts the activity that the last click asked for, with its extras. */
    <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + next, next != null && type.getName().equals(next.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, next).setup().get();
        // Robolectric leaves the window's visibility GONE, where a phone shows it (a Chronometer ticks only then).
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (query threads, tasks, the server) finish until the condition holds. */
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
}
