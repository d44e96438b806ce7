/*
 * Exercises the start-up path under Robolectric against the stub server. It covers the splash
 * routing a new user to the guide and a stored user to main, the home slides the splash syncs, the
 * guide's buttons, registration by SMS, login with its messages and lockout, the main screen's
 * frames and back presses, and the version check with its update dialog. loggedIn is overridden to
 * false, and tests that need a stored user call AppDataStore.saveUser themselves. Services started
 * by activities are only recorded by the shadow, so tests read their intents and run
 * LehuInitService by hand where its work is needed.
 */
package com.zenreria.baidutong.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zenreria.baidutong.AppTestBase;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AdImageDao;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.data.AdImage;
import com.zenreria.baidutong.net.ErrorResult;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.net.background.LehuInitService;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.AdControler;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.GuideActivity;
import com.zenreria.baidutong.ui.LoginActivity;
import com.zenreria.baidutong.ui.MainActivity;
import com.zenreria.baidutong.ui.RegisterActivity;
import com.zenreria.baidutong.ui.WelcomeActivity;
import com.zenreria.baidutong.util.NetworkErrorDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Issue 3: splash, guide, register, login, main screen, the background service and the update. */
public class StartTest extends AppTestBase {

    static final String PHONE = "13912345678";
    /**
     * One colour per slide, written as RGB without alpha so it compares directly with shownColour,
     * which masks alpha off.
     */
    static final int[] SLIDE_COLOURS = {0xff0000, 0x0000ff};
    /**
     * The launcher intent the splash is started with in most tests here.
     */
    static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Override
    protected boolean loggedIn() {
        return false;
    }

    @Test
    public void splashShowsTheGuideToANewUser() {
        AppDataStore.saveSetting(app, "isnshortCut", "true");
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, LAUNCHER).setup().get();
        // Right after setup only the request with key 107 has been started and no activity yet.
        // The rest follows once the splash finishes.
        assertEquals(Arrays.asList(107), serviceKeys());
        assertNull(shadowOf(splash).getNextStartedActivity());
        waitFor(splash::isFinishing);
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("guide", guide.getStringExtra("key"));
        // serviceKeys drained the earlier starts, so this sees only the two started after the
        // first check, in that order.
        assertEquals(Arrays.asList(120, 112), serviceKeys());
        assertEquals(1, shortcutBroadcasts());
        waitFor(() -> new AdImageDao(app).queryAdImages().size() == 1);
        assertTrue(new File(((AdImage) new AdImageDao(app).queryAdImages().get(0)).getPic()).isFile());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The splash also leaves a notification under id 9988.
        assertNotNull(shadowOf(notifications).getNotification(9988));
    }

    @Test
    public void splashGoesStraightToMainForAStoredUserAndAddsTheShortcutOnce() {
        AppDataStore.saveUser(app, PHONE, "460001234567890", "pw");
        // Emptying the session number shows that the splash loads it from the stored user.
        SessionState.phoneNumber = "";
        // Both launches go straight to main. The second runs with isShowed saved, and the single
        // shortcut broadcast counted at the end shows that only the first launch added the
        // shortcut.
        for (int run = 0; run < 2; run++) {
            // A call-button intent, not the launcher one, still routes a stored user to main.
            WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class,
                    new Intent("android.intent.action.CALL_BUTTON")).setup().get();
            assertEquals(MainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(splash).getNextStartedActivity());
            AppDataStore.saveSetting(app, "isShowed", "1");
        }
        assertEquals(PHONE, SessionState.phoneNumber);
        assertEquals(1, shortcutBroadcasts());
    }

    /** Issue 16: the home page shows the slides the splash synced, the next 5 s after it has focus, back on a fling. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeRotatesTheSlidesTheSplashSynced() throws Exception {
        // Slide 0 gets id 2 and slide 1 gets id 1, and the home page must still show slide 0
        // first. Both pictures are served by the stub at its base url.
        StubServer server = StubServer.start();
        JSONArray slides = new JSONArray();
        for (int i = 0; i < 2; i++) {
            server.putFile("images/slide" + i + ".png", picture(SLIDE_COLOURS[i]));
            slides.put(new JSONObject().put("id", String.valueOf(2 - i)).put("title", "slide " + i)
                    .put("pic", server.baseUrl() + "images/slide" + i + ".png").put("act_id", "1").put("state", "1"));
        }
        StubServer.state().data.put("slides", slides);
        AppDataStore.saveUser(app, PHONE, "460001234567890", "pw");
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, LAUNCHER).setup().get();
        // The splash downloads both pictures into the ad table before main is followed.
        waitFor(() -> new AdImageDao(app).queryAdImages().size() == 2);
        MainActivity main = follow(splash, MainActivity.class);
        AdControler ad = (AdControler) main.findViewById(R.id.home_ad);
        assertEquals(SLIDE_COLOURS[0], shownColour(ad));
        main.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        // Sleeping 4.9 s of real time and then idling the main looper for 5 s lets both the
        // wall-clock check and the posted delay pass.
        Thread.sleep(4900); // AdTimeoutHandler reads the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(SLIDE_COLOURS[1], shownColour(ad));
        long t = SystemClock.uptimeMillis();
        // The three events form a 200-pixel drag to the left over 20 ms. The test expects slide 0
        // again, brought in with a TranslateAnimation.
        ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 50, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 50, 0));
        assertEquals(SLIDE_COLOURS[0], shownColour(ad));
        assertTrue(ad.getInAnimation() instanceof TranslateAnimation);
    }

    @Test
    public void guideButtonsOpenRegisterAndLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent().putExtra("key", "guide")).setup().get();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_free_ex).getVisibility());
        guide.findViewById(R.id.guide_free_ex).performClick();
        assertEquals(RegisterActivity.class.getName(), next(guide).getComponent().getClassName());
        guide.findViewById(R.id.guide_free_login).performClick();
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
    }

    @Test
    public void registerSendsThePasswordBySmsAndLeadsToLogin() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phonenum, PHONE);
        register.findViewById(R.id.btn_getpassword).performClick();
        // The dialog sought is the one with a btnYes view. The stub logs the SMS, and the password
        // in it must be six digits.
        waitFor(() -> dialogShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btnYes) != null);
        assertTrue(StubServer.logLines().toString().matches(".*SMS to " + PHONE + ": \\d{6}.*"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(register.getString(R.string.register_succeeded), text(dialog.findViewById(R.id.tvMessage)));
        dialog.findViewById(R.id.btnYes).performClick();
        Intent login = next(register);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login receives the registered number in registerPhonenum, and the register screen
        // finishes.
        assertEquals(PHONE, login.getStringExtra("registerPhonenum"));
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerChecksThePhoneAndTheAgreementAndShowsServerErrors() {
        // The number is already registered, so once the local checks pass, the request is refused
        // with entry 15 of ApiConstants.errorMessages.
        StubServer.state().users.put(PHONE, new StubServer.User(PHONE, "111111"));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ten digits, and eleven digits not starting with 1, both get the same toast.
        for (String wrong : new String[] {"1391234567", "23912345678"}) {
            type(register, R.id.et_phonenum, wrong);
            register.findViewById(R.id.btn_getpassword).performClick();
            assertEquals("请输入11位的手机号码", toast());
        }
        type(register, R.id.et_phonenum, PHONE);
        ((CheckBox) register.findViewById(R.id.cb_yes_or_on)).setChecked(false);
        register.findViewById(R.id.btn_getpassword).performClick();
        assertEquals("请您同意《用户协议》", toast());
        // The stub has logged nothing, since the unchecked agreement stops the request locally.
        assertTrue(StubServer.logLines().isEmpty());
        ((CheckBox) register.findViewById(R.id.cb_yes_or_on)).setChecked(true);
        register.findViewById(R.id.btn_getpassword).performClick();
        waitFor(() -> ApiConstants.errorMessages[15].equals(toast()));
        // After the server error the button is enabled again for another try.
        assertTrue(register.findViewById(R.id.btn_getpassword).isEnabled());
    }

    @Test
    public void loginWithTheIssuedPasswordSavesTheAccountAndOpensMain() {
        StubServer.state().users.put(PHONE, new StubServer.User(PHONE, "654321"));
        // login() passes the number as registerPhonenum, which must prefill the phone box.
        LoginActivity login = login();
        assertEquals(PHONE, text(login.findViewById(R.id.et_phonenum)));
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        // A successful login stores the credential, the session number and a session token.
        assertEquals(PHONE, AppDataStore.loadCredential(app).getPhoneNumber());
        assertEquals(PHONE, SessionState.phoneNumber);
        assertNotNull(SessionState.token);
    }

    @Test
    public void loginShowsTheCodesMessagesForBadInput() {
        StubServer.state().users.put(PHONE, new StubServer.User(PHONE, "654321"));
        LoginActivity login = login();
        // Both local checks fire before any request. The first is an empty number, then a
        // four-character password outside the 6 to 16 range.
        type(login, R.id.et_phonenum, "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入11位的手机号码", toast());
        type(login, R.id.et_phonenum, PHONE);
        type(login, R.id.et_password, "12ab");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入6-16位密码", toast());
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password and then an unknown number each count as a failed try, so the remaining
        // count drops from 3 to 2 and the screen stays open.
        waitFor(() -> "您输入的密码不正确，请重新输入。您还有3次机会尝试登录".equals(toast()));
        type(login, R.id.et_phonenum, "13800000099");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "您还未注册百乐通，快去注册吧。您还有2次机会尝试登录".equals(toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void fourFailedLoginsLockLoginFor30Minutes() {
        StubServer.state().users.put(PHONE, new StubServer.User(PHONE, "654321"));
        LoginActivity login = login();
        // Each try waits for the login button to be enabled again, and the fourth also waits for
        // the lock dialog.
        for (int i = 1; i <= 4; i++) {
            type(login, R.id.et_password, "123456");
            login.findViewById(R.id.btn_login).performClick();
            int attempt = i;
            waitFor(() -> login.findViewById(R.id.btn_login).isEnabled() && (attempt < 4 || dialogShowing()));
        }
        Dialog lock = ShadowDialog.getLatestDialog();
        assertEquals("欢迎30分钟后再回来尝试。", text(lock.findViewById(R.id.tvMessage)));
        lock.findViewById(R.id.btnYes).performClick();
        // Confirming the lock dialog finishes the screen. A new login screen then refuses even the
        // right password, showing either 29 minutes and some seconds or a full 30 minutes left,
        // and finishes.
        assertTrue(login.isFinishing());
        LoginActivity again = login();
        type(again, R.id.et_password, "654321");
        again.findViewById(R.id.btn_login).performClick();
        assertTrue(toast().matches("欢迎(29分钟 \\d+秒|30分钟 )后再回来尝试。"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void mainShowsHomeSwitchesFramesAndLeavesOnTwoQuickBacks() {
        AppDataStore.saveUser(app, PHONE, "460001234567890", "pw");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The shared FrameManager starts on frame 0 and must be gone once main is destroyed.
        FrameManager frames = FrameManager.peekInstance();
        assertEquals(0, frames.getCurrentItem());
        frames.switchFrame(5);
        idle();
        assertEquals(5, frames.getCurrentItem());
        // The first back press returns from frame 5 to home. The second only shows the exit toast,
        // and the third, pressed right after it, finishes main.
        back(main);
        assertEquals(0, frames.getCurrentItem());
        back(main);
        assertEquals("再点一次返回退出百乐通", toast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        controller.destroy();
        assertNull(FrameManager.peekInstance());
    }

    @Test
    public void mainWithoutAUserSendsToTheGuide() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent guide = next(controller.get());
        // Main may start other activities before the guide, so the loop skips them.
        while (!GuideActivity.class.getName().equals(guide.getComponent().getClassName())) {
            guide = next(controller.get());
        }
        assertEquals("guide", guide.getStringExtra("key"));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void versionCheckBroadcastsOnlyANewerVersion() {
        // With the stub's default version nothing is broadcast. After softVersion is raised to 2,
        // the broadcast carries the package url and updateOfferPending becomes 1.
        runVersionCheck();
        assertTrue(updateBroadcasts().isEmpty());
        StubServer.state().data.put("softVersion", 2);
        runVersionCheck();
        waitFor(() -> !updateBroadcasts().isEmpty());
        assertEquals(StubServer.start().baseUrl() + "baidutong.apk", updateBroadcasts().get(0).getStringExtra("url"));
        assertEquals(1, LehuInitService.updateOfferPending);
    }

    @Test
    public void updateDialogDownloadsThePackageAndOpensTheInstaller() throws Exception {
        MainActivity main = mainWithUpdateOffer();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        List<Intent> started = new ArrayList<Intent>();
        // Each check drains the newly started activities into the list. The wait ends when the
        // latest one is the ACTION_VIEW installer intent.
        waitFor(() -> {
            for (Intent intent; (intent = next(main)) != null;) {
                started.add(intent);
            }
            return !started.isEmpty() && Intent.ACTION_VIEW.equals(started.get(started.size() - 1).getAction());
        });
        Intent install = started.get(started.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file named by the installer intent must hold the package body served by the stub.
        assertEquals("baidutong update package, version 2", new String(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void anOptionalUpdateCanBePutOff() {
        MainActivity main = mainWithUpdateOffer();
        Dialog offer = ShadowDialog.getLatestDialog();
        // Declining closes the dialog, resets updateOfferPending to 0 and leaves main running.
        offer.findViewById(R.id.btnNo).performClick();
        assertFalse(offer.isShowing());
        assertEquals(0, LehuInitService.updateOfferPending);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aMissingNetworkShowsTheNetworkDialog() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A NetException result brings up the network dialog and a toast whose text differs from
        // the ErrorResult message.
        HttpUtils.showError(register, new ErrorResult("连网失败，请检查网络", new NetException()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NetworkErrorDialog);
        assertTrue(dialogShowing());
        assertEquals("无网络连接", toast());
    }

    /**
     * Stores a user, raises softVersion to 2 and runs the version check before main starts, so
     * main opens with the update dialog.
     */
    private MainActivity mainWithUpdateOffer() {
        AppDataStore.saveUser(app, PHONE, "460001234567890", "pw");
        StubServer.state().data.put("softVersion", 2);
        runVersionCheck();
        waitFor(() -> !updateBroadcasts().isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialogShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btnYes) != null);
        assertEquals("发现新版本，是否立即更新？", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)));
        return main;
    }

    /** Runs the service as the splash starts it for the version check. */
    private void runVersionCheck() {
        // Clears earlier recorded starts so the next one read is the splash's first request.
        shadowOf(app).clearStartedServices();
        // Only create is run, so the splash starts the check service without moving on. The splash
        // is destroyed once the service has run.
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, LAUNCHER).create();
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(107, check.getIntExtra("key", 0));
        // Runs the service on the captured intent, because the shadow records starts without
        // running them.
        Robolectric.buildService(LehuInitService.class, check).create().startCommand(0, 1);
        splash.destroy();
    }

    /**
     * Keeps only the broadcasts with the update action from every broadcast the app has sent so
     * far.
     */
    private List<Intent> updateBroadcasts() {
        List<Intent> found = new ArrayList<Intent>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BDT_APP_UPDATE".equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    private LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("registerPhonenum", PHONE)).setup().get();
    }

    /**
     * Drains the recorded service starts in order, checks that each is addressed to this package,
     * and returns their key extras, with 0 where a key is absent.
     */
    private List<Integer> serviceKeys() {
        List<Integer> keys = new ArrayList<Integer>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            assertEquals(app.getPackageName(), intent.getPackage());
            keys.add(intent.getIntExtra("key", 0));
        }
        return keys;
    }

    /**
     * The broadcast list is not drained, so the count covers every launch made earlier in the same
     * test.
     */
    private int shortcutBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Encodes a 1x1 PNG of the given colour with the JDK's ImageIO, for the stub to serve as a
     * slide picture.
     */
    private static byte[] picture(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Reads the top-left pixel of the slide on screen and masks off alpha. Real pixel values need
     * the native graphics mode set on the slide test.
     */
    private static int shownColour(AdControler ad) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) ad.getCurrentView()).getDrawable()).getBitmap();
        return bitmap.getPixel(0, 0) & 0xffffff;
    }

    /**
     * Pops the next recorded activity start, or null when none remain.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A back press is sent as a key down followed by a key up, the full pair an activity receives.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
