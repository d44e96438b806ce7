/*
 * Tests the caller-id screen and its purchase screen against the stub server. The user's package
 * is seeded through `user.data` ("showEnd", "showOpen"), and the packages on offer through the
 * server's "showSuites". Switch requests are found in the server log by their "Android/showPhone"
 * prefix. Intro dialogs are counted from every dialog shown during the test. Connection failures
 * are forced by pointing both API URLs at an unreachable local port, and the URLs are restored in
 * a finally block so that later tests reach the stub again.
 */
package com.zenreria.baidutong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.accountset.BuyShowNumActivity;
import com.zenreria.baidutong.ui.accountset.XianHaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CallerIdTest extends AccountTestBase {

    /**
     * Thirty days in milliseconds is 2,592,000,000. That exceeds the int range, so the first
     * factor is a long literal to keep the product from overflowing.
     */
    static final long MONTH = 30L * 24 * 3600 * 1000;

    /**
     * Counts every dialog shown so far whose message is the intro text, so the tests can check
     * that the intro appears only once across repeated openings.
     */
    private int introDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
            if (message != null && "欢迎使用百乐通去电显号功能。".equals(message.getText().toString())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void callerIdStatusAndSwitch() {
        // The package ends a month from now, and the screen shows that end date as yyyy-MM-dd.
        long end = System.currentTimeMillis() + MONTH;
        user.data.put("showEnd", end);
        user.data.put("showOpen", false);
        accountPage();
        XianHaoActivity xianhao = open(R.id.ll_setting_xianhao, XianHaoActivity.class);
        assertEquals(1, introDialogs());
        String etime = new SimpleDateFormat("yyyy-MM-dd").format(end);
        waitFor(() -> etime.equals(text(xianhao, R.id.tv_endtime)));
        assertEquals(View.VISIBLE, xianhao.findViewById(R.id.ll_xianhao_yes).getVisibility());
        assertEquals(View.GONE, xianhao.findViewById(R.id.ll_xianhao_no).getVisibility());
        // Opening the screen only reads the status and sends no switch request.
        assertTrue(switchRequests().isEmpty());

        // Each tap flips "showOpen" on the server and shows a dialog reporting the new state.
        xianhao.findViewById(R.id.img_xianhao_state).performClick();
        waitFor(() -> Boolean.TRUE.equals(user.data.get("showOpen")));
        waitFor(() -> "开启去电显号成功，拨打显示真实号码。".equals(dialogText(R.id.tvMessage)));
        xianhao.findViewById(R.id.img_xianhao_state).performClick();
        waitFor(() -> Boolean.FALSE.equals(user.data.get("showOpen")));
        waitFor(() -> "关闭去电显号成功，拨打显示随机号码。".equals(dialogText(R.id.tvMessage)));

        String api2 = ApiConstants.api2Url, api3 = ApiConstants.api3Url;
        ApiConstants.api2Url = ApiConstants.api3Url = "http://127.0.0.1:1/";
        try {
            xianhao.findViewById(R.id.img_xianhao_state).performClick();
            waitForToast("无法连接，请确认网络正常（错误代码：0004）");
            // The toast is reset so that the second wait needs a new failure from reopening the
            // screen.
            ShadowToast.reset();
            open(R.id.ll_setting_xianhao, XianHaoActivity.class);
            waitForToast("无法连接，请确认网络正常（错误代码：0004）");
        } finally {
            ApiConstants.api2Url = api2;
            ApiConstants.api3Url = api3;
        }
        // After the screen is reopened the count is still 1, so the intro is not shown again.
        assertEquals(1, introDialogs());
    }

    /** The switch requests the server received. */
    private static List<String> switchRequests() {
        // Keeps only the requests whose log line starts with "Android/showPhone".
        List<String> sent = new ArrayList<String>();
        for (String line : StubServer.logLines()) {
            if (line.startsWith("Android/showPhone")) {
                sent.add(line);
            }
        }
        return sent;
    }

    @Test
    public void withoutAPackageTheBuyButtonsAndTheRulesShow() {
        accountPage();
        XianHaoActivity xianhao = open(R.id.ll_setting_xianhao, XianHaoActivity.class);
        // Without a package, the rules box fills with two rows, and the purchase section is shown
        // instead of the status section.
        waitFor(() -> ((LinearLayout) xianhao.findViewById(R.id.ll_rules)).getChildCount() == 2);
        assertEquals(View.VISIBLE, xianhao.findViewById(R.id.ll_xianhao_no).getVisibility());
        assertEquals(View.GONE, xianhao.findViewById(R.id.ll_xianhao_yes).getVisibility());
        assertEquals("1、开通去电显号后，对方来电显示您的真实号码。",
                ((TextView) ((LinearLayout) xianhao.findViewById(R.id.ll_rules)).getChildAt(0)).getText().toString());
        assertTrue(switchRequests().isEmpty());

        // With no packages on offer, the spinner still appears, and submitting gives the
        // no-package prompt.
        StubServer.state().data.put("showSuites", new Object[][] {});
        xianhao.findViewById(R.id.btn_shownum_yes).performClick();
        BuyShowNumActivity buy = follow(xianhao, BuyShowNumActivity.class);
        waitFor(() -> buy.findViewById(R.id.spinner_shownum).getVisibility() == View.VISIBLE);
        buy.findViewById(R.id.btn_show_call_submit).performClick();
        assertEquals("您还没有选择套餐，请选择！", dialogText(R.id.tvMessage));
        // One package on offer gives an adapter count of 2. Position 0 is an entry that is not a
        // package, which is why submitting at the default selection prompts for a choice.
        StubServer.state().data.put("showSuites", new Object[][] {{null, "去电显号1个月 10元", 10, 1}});
        xianhao.findViewById(R.id.btn_shownum_yes).performClick();
        Spinner packages = (Spinner) follow(xianhao, BuyShowNumActivity.class).findViewById(R.id.spinner_shownum);
        waitFor(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 2);
    }

    @Test
    public void buyingWithNoBalanceOffersRechargeAndWithBalanceBuys() {
        accountPage();
        XianHaoActivity xianhao = open(R.id.ll_setting_xianhao, XianHaoActivity.class);
        waitFor(() -> xianhao.findViewById(R.id.ll_xianhao_no).getVisibility() == View.VISIBLE);
        xianhao.findViewById(R.id.btn_shownum_yes).performClick();
        BuyShowNumActivity buy = follow(xianhao, BuyShowNumActivity.class);
        Spinner spinner = (Spinner) buy.findViewById(R.id.spinner_shownum);
        waitFor(() -> spinner.getVisibility() == View.VISIBLE && spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4);
        // The stub user starts with no balance, which shows as "0.00".
        waitFor(() -> "0.00".equals(text(buy, R.id.tv_balance)));
        assertEquals(ME, text(buy, R.id.tv_number));
        assertEquals("确认付费", text(buy, R.id.btn_show_call_submit));

        buy.findViewById(R.id.btn_show_call_submit).performClick();
        assertEquals("您还没有选择套餐，请选择！", dialogText(R.id.tvMessage));
        // Position 1 selects the first real package. The main looper is idled so the selection is
        // delivered before the tap.
        spinner.setSelection(1);
        idle();
        buy.findViewById(R.id.btn_show_call_submit).performClick();
        assertEquals("您选择开通1个月去电显号，将从您的账户余额中扣除10元，请确认是否开通？", dialogText(R.id.tvMessage));
        tapDialog(R.id.btnYes);
        // The server refuses the purchase for lack of balance. Confirming that dialog closes both
        // screens and switches the main screen to frame 9.
        waitFor(() -> "您的余额不足，请先充值！".equals(dialogText(R.id.tvMessage)));
        tapDialog(R.id.btnYes);
        assertTrue(buy.isFinishing());
        assertTrue(xianhao.isFinishing());
        assertEquals(9, FrameManager.getInstance(null).getCurrentItem());

        // With a balance of 25, buying the 10-yuan package should leave 15.
        user.balance = 25;
        FrameManager.getInstance(null).switchFrame(5);
        XianHaoActivity again = open(R.id.ll_setting_xianhao, XianHaoActivity.class);
        again.findViewById(R.id.btn_shownum_no).performClick();
        BuyShowNumActivity second = follow(again, BuyShowNumActivity.class);
        Spinner packages = (Spinner) second.findViewById(R.id.spinner_shownum);
        waitFor(() -> packages.getVisibility() == View.VISIBLE);
        assertEquals("确认开通", text(second, R.id.btn_show_call_submit));
        packages.setSelection(1);
        idle();
        second.findViewById(R.id.btn_show_call_submit).performClick();
        tapDialog(R.id.btnYes);
        waitFor(() -> user.balance == 15);
        waitFor(second::isFinishing);
        assertTrue(again.isFinishing());
        // On success, the purchase screen starts the caller-id screen with extra "c" set to 1. The
        // screen built from that intent shows the one-month success dialog.
        Intent result = shadowOf(second).getNextStartedActivity();
        assertEquals(1, result.getIntExtra("c", 0));
        XianHaoActivity shown = Robolectric.buildActivity(XianHaoActivity.class, result).setup().get();
        assertEquals("恭喜！您已成功开通1个月的去电显号！", dialogText(R.id.tvMessage));
        waitFor(() -> shown.findViewById(R.id.ll_xianhao_yes).getVisibility() == View.VISIBLE);
        // A new package is switched on, so the first tap closes it and the second opens it again.
        shown.findViewById(R.id.img_xianhao_state).performClick();
        waitFor(() -> "关闭去电显号成功，拨打显示随机号码。".equals(dialogText(R.id.tvMessage)));
        shown.findViewById(R.id.img_xianhao_state).performClick();
        waitFor(() -> Boolean.TRUE.equals(user.data.get("showOpen")));
    }
}
