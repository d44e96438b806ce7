package com.zenreria.baidutong.recharge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.IAlixPay;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.data.DbManager;
import com.zenreria.baidutong.stub.RechargeActions;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A registered, logged-in user on MainActivity, who opens the recharge page (frame 9). */
@RunWith(RobolectricTestRunner.class)
public abstract class RechargeTestBase {
    static final String ME = "13800000009";
    /** Rows of the package spinners: 0 and 1 are headers, then the stand-in's packages 30, 100, 300, 50. */
    static final int SUITE_30 = 2, SUITE_300 = 4;

    Application app;
    StubServer.User user;
    ActivityController<MainActivity> main;

    @Before
    public void setUpUser() throws Exception {
        // Spinners tell their listener of a changed selection after layout, as on a phone.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        StubServer.start();
        StubServer.reset();
        user = new StubServer.User(ME, "123456");
        StubServer.state().users.put(ME, user);
        app = RuntimeEnvironment.getApplication();
        Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DbManager.readableDatabase = null;
        DbManager.writableDatabase = null;
        SessionState.imsi = null;
        com.zenreria.baidutong.config.AppConfig.lastError = null;
        AppDataStore.saveUser(app, ME, "460001234567890", "123456");
    }

    @After
    public void tearDownMain() {
        IAlixPay.Stub.setNextResult(null);
        if (main != null) {
            main.destroy();
        }
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The guide was already seen on an earlier visit. */
    void guideSeen() {
        new ConfigDao(app).setConfig("recharge_guide_key", "1");
    }

    /** The Alipay secure-pay service is installed on the phone. */
    void alipayInstalled() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.alipay.android.app";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Starts MainActivity and opens the recharge page, as the home tile does; waits for the package list. */
    View rechargePage() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        FrameManager.getInstance(null).switchFrame(9);
        waitFor(30, () -> ((Spinner) find(R.id.spinner_amount)).getCount() == 6);
        return main.get().getWindow().getDecorView();
    }

    /** Taps a tab (R.id.ll_card_recharge, ll_alipay_recharge, ll_unionpay_recharge). */
    void tab(int id) {
        find(id).performClick();
        idle();
    }

    /** The view with that id in the panel on screen. */
    View find(int id) {
        View container = main.get().findViewById(R.id.ll_recharge_container);
        View view = container == null ? null : container.findViewById(id);
        return view != null ? view : main.get().findViewById(id);
    }

    void pick(int row) {
        ((Spinner) find(R.id.spinner_amount)).setSelection(row);
        idle();
    }

    void tap(int id) {
        find(id).performClick();
        idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    List<RechargeActions.Order> orders() {
        return RechargeActions.orders();
    }

    /** The next start of that screen (others, such as the home page's tips, are passed over), or null. */
    Intent started(Class<?> type) {
        for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null;) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Starts the screen the last tap asked for, with its extras. */
    <T extends Activity> T follow(Class<T> type) {
        Intent next = started(type);
        assertTrue("started " + type, next != null);
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The text of the latest toast: a plain one or the app's own my_toast layout. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView own = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.tvMessage);
        return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        waitFor(10, condition);
    }

    /** Lets background work (tasks, the server) run until the condition holds, for up to that many seconds. */
    static void waitFor(int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        boolean holds;
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(holds);
    }
}
