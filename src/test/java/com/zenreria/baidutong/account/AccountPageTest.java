/*
 * Drives the account page of the main screen against the stub server and checks each screen it
 * leads to. Each test first seeds the shared `user` or the server state, then opens frame 5 with
 * `accountPage()`. It taps views, then follows the activity or service that Robolectric records as
 * started. The account page reads the server only when it loads, so data has to be in place before
 * it opens. The one exception is the package list, which the detail screen's refresh button
 * reloads. The `FrameManager` singleton, `AppDataStore` and `SessionState` carry state between
 * screens, and the tests assert on them directly.
 */
package com.zenreria.baidutong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.stub.AccountActions;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.GuideActivity;
import com.zenreria.baidutong.ui.MainActivity;
import com.zenreria.baidutong.ui.accountset.AboutUsActivity;
import com.zenreria.baidutong.ui.accountset.HelpActivity;
import com.zenreria.baidutong.ui.accountset.SuggestionSActivity;
import com.zenreria.baidutong.ui.accountset.SuitDetailActivity;
import com.zenreria.baidutong.ui.accountset.WebActivity;
import com.zenreria.baidutong.ui.accountset.XianHaoActivity;
import com.zenreria.baidutong.ui.game.ExchangeActivity;
import com.zenreria.baidutong.util.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class AccountPageTest extends AccountTestBase {

    @Test
    public void accountPageShowsTheServersBalance() {
        // The balance and coins are set before `accountPage()` because the page fetches them once
        // on opening. A balance of 12.5 must be shown with two decimals, as "￥12.50".
        user.balance = 12.5;
        user.coins = 30;
        MainActivity activity = accountPage();
        assertEquals(ME, text(activity, R.id.phonenum_account));
        assertEquals("￥12.50", text(activity, R.id.account_balancemoney));
        assertEquals("30", text(activity, R.id.tv_account_lebi));
        // The new-feature dot is visible until the caller-id screen has been opened once.
        View point = activity.findViewById(R.id.xianhao_newpoint);
        assertEquals(View.VISIBLE, point.getVisibility());

        open(R.id.ll_setting_xianhao, XianHaoActivity.class);
        // The test expects the dot to be hidden after it returns to frame 5, once the caller-id
        // screen has been visited.
        FrameManager.getInstance(null).switchFrame(5);
        assertEquals(View.GONE, point.getVisibility());
        activity.findViewById(R.id.ll_account_lebi).performClick();
        assertEquals(ExchangeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountInfoErrorShowsTheServersMessage() {
        // With `ME` removed from the server, the account request fails. The main screen is built
        // directly because `accountPage()` would wait for a balance that never becomes visible.
        StubServer.state().users.remove(ME);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        FrameManager.getInstance(null).switchFrame(5);
        waitForToast("您还未注册百乐通，快去注册吧");
        // The balance view is made INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.account_balancemoney).getVisibility());
    }

    @Test
    public void moreMenuSwitchesTheNotificationShowsTheTourAndChecksTheVersion() {
        MainActivity activity = accountPage();
        // The settings icon opens the "more" dialog, whose rows are tapped below.
        activity.findViewById(R.id.account_img_set).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification row toggles. The first tap sets the "isnshortCut" guide flag and posts
        // one notification, and the second tap clears both.
        more.findViewById(R.id.ll_setting_state).performClick();
        assertTrue(AppDataStore.isGuideShown(app, "isnshortCut"));
        assertEquals(1, shadowOf(notifications).size());
        more.findViewById(R.id.ll_setting_state).performClick();
        assertFalse(AppDataStore.isGuideShown(app, "isnshortCut"));
        assertEquals(0, shadowOf(notifications).size());

        more.findViewById(R.id.ll_setting_newfun).performClick();
        GuideActivity tour = follow(activity, GuideActivity.class);
        // A tour opened from the menu hides the free-login button. After logout the same button is
        // visible.
        assertEquals(View.GONE, tour.findViewById(R.id.guide_free_login).getVisibility());

        // Started services are cleared so that the next started service is the one the version row
        // starts.
        shadowOf(app).clearStartedServices();
        more.findViewById(R.id.ll_setting_newversion).performClick();
        Intent check = shadowOf(app).getNextStartedService();
        // The test pins the exact extras that the version check service receives.
        assertEquals(107, check.getIntExtra("key", 0));
        assertEquals(1, check.getIntExtra("doType", 0));
        assertEquals("系统已启动版本检查，发现新版本时将提醒您更新！", toast());
    }

    @Test
    public void logOutClearsTheAccountAndShowsTheGuide() {
        MainActivity activity = accountPage();
        activity.findViewById(R.id.account_img_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_setting_logout).performClick();
        assertEquals("切换账户后，不会删除任何历史数据，下次登录依然可以使用本账号", dialogText(R.id.tvMessage));
        // Earlier started activities are cleared so that the next one read is the activity started
        // by the Yes button.
        shadowOf(activity).clearNextStartedActivities();
        tapDialog(R.id.btnYes);

        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // Logging out finishes the main screen, removes the stored credential and empties the
        // session phone number.
        assertTrue(activity.isFinishing());
        assertNull(AppDataStore.loadCredential(app));
        assertTrue(CommonUtils.isEmpty(SessionState.phoneNumber));
        // The guide is built from the intent that logout started, so its buttons appear as they
        // would after a real logout.
        GuideActivity shown = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.guide_free_login).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.guide_free_ex).getVisibility());
    }

    @Test
    public void balanceDetailsListThePackagesNewestFirstAndLeadToRecharge() throws Exception {
        // The two packages are added oldest first, so the newest-first order on screen must come
        // from the app.
        user.balance = 30;
        AccountActions.suites(user).add(new JSONObject().put("stime", "2013-05-01").put("title", "去电显号1个月 10元")
                .put("vtime", "2013-06-01").put("status", "过期"));
        AccountActions.suites(user).add(new JSONObject().put("stime", "2013-06-02").put("title", "去电显号3个月 25元")
                .put("vtime", "2013-09-02").put("status", "有效"));
        MainActivity activity = accountPage();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.ll_account_balancemoney).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The package screen is built from the intent that the balance row started.
        ActivityController<SuitDetailActivity> controller = Robolectric.buildActivity(SuitDetailActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        SuitDetailActivity detail = controller.get();
        assertEquals("￥30.00", text(detail, R.id.suit_balancemoney));
        assertEquals(ME, text(detail, R.id.suit_tv_phonenum));
        ListView list = (ListView) detail.findViewById(R.id.lvSuitDetail);
        // The list fills asynchronously, so the test waits for both rows to arrive.
        waitFor(() -> list.getAdapter().getCount() == 2);
        Map newest = (Map) list.getAdapter().getItem(0);
        // Each row's start date gets a position prefix, so the newest package, dated 2013-06-02,
        // becomes "1、2013-06-02".
        assertEquals("1、2013-06-02", newest.get("stime"));
        assertEquals("去电显号3个月 25元", newest.get("title"));

        // The third package is added after the screen has loaded. It can only appear if the
        // refresh button fetches the list again.
        AccountActions.suites(user).add(new JSONObject().put("stime", "2013-07-01").put("title", "去电显号12个月 90元")
                .put("vtime", "2014-07-01").put("status", "有效"));
        detail.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The list grows from 2 to 3 rows, and the newest package, dated 2013-07-01, takes
        // position 1.
        assertEquals("1、2013-07-01", ((Map) list.getAdapter().getItem(0)).get("stime"));

        // The recharge button closes the detail screen and switches the main screen to frame 9.
        detail.findViewById(R.id.suit_btn_recharge).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(9, FrameManager.getInstance(null).getCurrentItem());
    }

    @Test
    public void helpAboutAndWebsite() {
        MainActivity activity = accountPage();
        HelpActivity help = open(R.id.ll_setting_help, HelpActivity.class);
        // Help sections open one at a time: opening section 7 collapses section 1.
        help.findViewById(R.id.rlTitle_1).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.llContext_1).getVisibility());
        help.findViewById(R.id.rlTitle_7).performClick();
        assertEquals(View.GONE, help.findViewById(R.id.llContext_1).getVisibility());
        assertEquals(View.VISIBLE, help.findViewById(R.id.llContext_7).getVisibility());
        // A link inside section 7 opens the feedback screen and finishes the help screen.
        help.findViewById(R.id.tvContext73).performClick();
        assertNotNull(follow(help, SuggestionSActivity.class));
        assertTrue(help.isFinishing());

        activity.findViewById(R.id.account_img_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_setting_aboutus).performClick();
        AboutUsActivity about = follow(activity, AboutUsActivity.class);
        // The version label ends with the version name reported by `CommonUtils`.
        assertTrue(text(about, R.id.tv_version).endsWith(CommonUtils.getVersionName(about)));

        activity.findViewById(R.id.account_img_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_setting_web).performClick();
        WebActivity web = follow(activity, WebActivity.class);
        // The website screen loads "home.html" from the stub server's base URL.
        assertEquals(StubServer.start().baseUrl() + "home.html", shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
        web.findViewById(R.id.web_btn_back).performClick();
        assertTrue(web.isFinishing());
    }
}
