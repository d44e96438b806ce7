package com.zenreria.baidutong.invite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.data.DbManager;
import com.zenreria.baidutong.data.ContactEntry;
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

/** The logged-in user (registered with the stand-in), the phone's address book and MainActivity's frames. */
@RunWith(RobolectricTestRunner.class)
public abstract class InviteTestBase {
    static final String ME = "13800000000";

    Application app;
    StubServer.User user;
    ActivityController<MainActivity> main;

    @Before
    public void setUpPhone() {
        StubServer.start();
        StubServer.reset();
        user = new StubServer.User(ME, "123456");
        StubServer.state().users.put(ME, user);
        PhoneData.install();
        app = RuntimeEnvironment.getApplication();
        SessionState.flagEnabled = false;
        freshDatabase();
        AppDataStore.saveUser(app, ME, "460001234567890", "123456");
    }

    /** The database handles are statics that outlive a test: drop them so that each test has its own database. */
    static void freshDatabase() {
        try {
            java.lang.reflect.Field instance = DbManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (DbManager.writableDatabase != null) {
            DbManager.writableDatabase.close();
        }
        DbManager.readableDatabase = null;
        DbManager.writableDatabase = null;
    }

    @After
    public void tearDownMain() {
        if (main != null) {
            main.destroy();
        }
    }

    MainActivity frame(int code) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
        }
        FrameManager.getInstance(null).switchFrame(code);
        idle();
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // the first-run tips, which the user closes
        }
        return main.get();
    }

    <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + next, next != null && type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    /** The list position of the contact with that name, or -1. */
    static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ContactEntry) list.getAdapter().getItem(i)).firstName)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a contact's row in the invite list, as the user does. */
    static void tap(ListView list, String name) {
        int i = row(list, name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
    }

    static int picked(Activity invite) {
        return ((android.widget.LinearLayout) invite.findViewById(R.id.ll_invite_btns)).getChildCount();
    }
}
