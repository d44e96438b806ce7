/*
 * Walks each recharge job end to end against the stub server. The jobs are listing packages on
 * both tabs, the promo bar, checking the number to recharge, card recharge refused and sent, the
 * first-visit guide, Alipay, UnionPay through its plugin, a gift package with a shipping address,
 * the package hint and a paid recharge leading to the account page. Orders are read back through
 * RechargeActions, and an order only becomes paid through RechargeActions.markPaid. Because of
 * that, the unpaid paths also check that the balance stayed at 0.
 */
package com.zenreria.baidutong.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alipay.android.app.IAlixPay;
import com.tcl.hyt.unionpay.plugin.activity.LoadingActivity;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.AppConfig;
import com.zenreria.baidutong.data.SuperFreeDao;
import com.zenreria.baidutong.stub.RechargeActions;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.recharge.RechargeGuideActivity;
import com.zenreria.baidutong.ui.recharge.ShippAddressActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test per recharge job, each reached from MainActivity and frame 9. */
public class RechargeTest extends RechargeTestBase {

    @Test
    public void pageListsTheServersPackagesOnEachTab() {
        guideSeen();
        rechargePage();
        Spinner amounts = (Spinner) find(R.id.spinner_amount);
        // Row 1 is a header row with no item, while row 3 holds the 100 package. The loaded list
        // is also written to czhd_amount.lh in the files directory.
        assertNull(amounts.getItemAtPosition(1));
        assertEquals("充100元送120分钟", ((AppConfig) amounts.getItemAtPosition(3)).getKey());
        assertTrue(new File(app.getFilesDir(), "czhd_amount.lh").exists());
        tap(R.id.ll_unionpay_recharge);
        // The UnionPay tab shows the same six rows and its own logo.
        assertEquals(6, ((Spinner) find(R.id.spinner_amount)).getCount());
        assertEquals(View.VISIBLE, find(R.id.iv_recharge_unionpay).getVisibility());
    }

    @Test
    public void promoBarShowsTheNewestOfferAndATapPicksIt() {
        guideSeen();
        rechargePage();
        View bar = find(R.id.mpa_msg);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("最新优惠：充50元送60分钟", text(bar.findViewById(R.id.tv_msg_title)));
        bar.performClick();
        idle();
        // Rows 2 to 5 hold the packages 30, 100, 300 and 50, so row 5 is the 50 package named in
        // the promo title.
        assertEquals(5, ((Spinner) find(R.id.spinner_amount)).getSelectedItemPosition());
        assertEquals("您已选择优惠套餐，请点击充值", toast());
    }

    @Test
    public void theNumberToRechargeMustHaveElevenDigits() {
        guideSeen();
        rechargePage();
        tap(R.id.ll_alipay_recharge);
        tap(R.id.btn_switchuser);
        EditText edit = (EditText) find(R.id.et_true_phone);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // Seven digits give a toast and leave the box open. Eleven digits close it and copy the
        // number to tv_account.
        edit.setText("1390000");
        tap(R.id.btn_switchuser);
        assertEquals("请输入11位手机号码", toast());
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.setText("13900000001");
        tap(R.id.btn_switchuser);
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals("13900000001", text(find(R.id.tv_account)));
    }

    @Test
    public void cardRechargeRefusesAShortCardNumber() {
        guideSeen();
        rechargePage();
        // A four-digit card number is refused locally, so no confirm dialog appears and no order
        // is created.
        fillCard("1234");
        tap(R.id.btn_recharge_card);
        assertEquals("请输入正确的充值卡卡号", toast());
        assertNull(alert());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void cardRechargeIsSentAndEndsUnconfirmed() {
        guideSeen();
        rechargePage();
        fillCard("12345678901234");
        tap(R.id.btn_recharge_card);
        // The confirm dialog ends with the account being recharged, and only its positive button
        // sends the order.
        assertTrue(alert().endsWith("充值账号为" + ME + "。"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> orders().size() == 1);
        assertEquals("card", orders().get(0).channel);
        // Nothing marks the card order paid, so after it reaches the server the page ends on the
        // timeout message, with the order unpaid and the balance unchanged.
        waitFor(() -> alert() != null && alert().startsWith("很抱歉，服务器连接超时"));
        assertFalse(orders().get(0).paid);
        assertEquals(0, user.balance, 0);
    }

    @Test
    public void guideOpensOnceOnTheFirstVisit() {
        rechargePage();
        // Without guideSeen, the first visit starts the guide exactly once and preselects the 300
        // package.
        Intent guide = started(RechargeGuideActivity.class);
        assertTrue(guide != null);
        assertNull(started(RechargeGuideActivity.class));
        assertEquals(SUITE_300, ((Spinner) find(R.id.spinner_amount)).getSelectedItemPosition());
        // The guide's recharge button finishes it. After main is destroyed and the page is opened
        // again, the guide is not started a second time.
        ActivityController<RechargeGuideActivity> seen = Robolectric.buildActivity(RechargeGuideActivity.class, guide).setup();
        seen.get().findViewById(R.id.btn_recharge).performClick();
        assertTrue(seen.get().isFinishing());
        seen.pause().stop().destroy();
        main.destroy();
        rechargePage();
        assertNull(started(RechargeGuideActivity.class));
    }

    @Test
    public void alipayRechargeCreatesAnOrderAndEndsNotPaid() {
        guideSeen();
        alipayInstalled();
        rechargePage();
        tap(R.id.ll_alipay_recharge);
        pick(SUITE_30);
        tap(R.id.btn_recharge_aliplay);
        // No answer is queued on IAlixPay.Stub, and the page ends on the order-failed alert while
        // the created order stays unpaid.
        waitFor(() -> "订单支付失败".equals(alert()));
        assertEquals("alipay", orders().get(0).channel);
        assertFalse(orders().get(0).paid);
        assertEquals(0, user.balance, 0);
    }

    @Test
    public void unionpayRechargeHandsTheOrderToThePluginWhichEndsUnpaid() {
        guideSeen();
        rechargePage();
        tap(R.id.ll_unionpay_recharge);
        pick(SUITE_30);
        tap(R.id.btn_recharge_aliplay);
        waitFor(() -> orders().size() == 1);
        Intent[] plugin = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. The plugin's xml extra
        // must carry the server's order id.
        waitFor(() -> (plugin[0] = started(LoadingActivity.class)) != null);
        assertTrue(plugin[0].getStringExtra("xml").contains("<merchantOrderId>" + orders().get(0).oid + "</merchantOrderId>"));
        // The plugin activity is finishing right after setup, so no payment completes.
        assertTrue(Robolectric.buildActivity(LoadingActivity.class, plugin[0]).setup().get().isFinishing());
        assertFalse(orders().get(0).paid);
        assertEquals(0, user.balance, 0);
    }

    @Test
    public void giftPackageAsksForTheAddressFirstAndSendsIt() throws Exception {
        guideSeen();
        alipayInstalled();
        rechargePage();
        tap(R.id.ll_alipay_recharge);
        pick(SUITE_300);
        tap(R.id.btn_recharge_aliplay);
        // Package 300 is a gift package, so the Alipay button first opens the address form and
        // creates no order.
        ShippAddressActivity form = follow(ShippAddressActivity.class);
        // An empty form is refused with the consignee-name prompt and stays open.
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入收货人姓名", toast());
        ((EditText) form.findViewById(R.id.et_address_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_address_phone)).setText("13900000002");
        ((EditText) form.findViewById(R.id.et_address_detailadress)).setText("深圳市南山区\"海岸城\"1号");
        ((EditText) form.findViewById(R.id.et_address_postcode)).setText("518000");
        form.findViewById(R.id.btn_ok).performClick();
        assertTrue(form.isFinishing());
        assertTrue(orders().isEmpty());
        tap(R.id.btn_recharge_aliplay);
        waitFor(() -> "订单支付失败".equals(alert()));
        assertTrue(orders().get(0).info.contains("\"name\":\"张三\""));
        // The address contains double quotes, and parsing info as JSON shows they were escaped so
        // the order info stays valid JSON.
        assertEquals("深圳市南山区\"海岸城\"1号", new JSONObject(orders().get(0).info).getString("address"));
    }

    @Test
    public void packageDetailHintComesFromTheSuperFreeTable() {
        guideSeen();
        rechargePage();
        tap(R.id.ll_unionpay_recharge);
        // The hint is empty before the row is inserted, and it is expected only after a tab switch
        // that follows the insert.
        assertEquals("", text(find(R.id.tv_suit_promt)));
        new SuperFreeDao(app).executeWithArgs("INSERT INTO t_supper_free VALUES(?,?,?,?,?)",
                new Object[] {1, 1, "超级免费", "2026-12-16", "充值即送免费通话"});
        tap(R.id.ll_alipay_recharge);
        waitFor(() -> "套餐详情 ......".equals(text(find(R.id.tv_suit_promt))));
    }

    @Test
    public void aPaidRechargeSucceedsAndCheckingTheBalanceOpensTheAccountPage() {
        guideSeen();
        alipayInstalled();
        rechargePage();
        tap(R.id.ll_alipay_recharge);
        pick(SUITE_30);
        // The queued answer has resultStatus 9000. The order still counts as paid only once
        // markPaid runs, which brings the success alert.
        IAlixPay.Stub.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
        tap(R.id.btn_recharge_aliplay);
        waitFor(() -> orders().size() == 1);
        RechargeActions.markPaid(orders().get(0));
        waitFor(() -> "充值成功，您的资金已经注入。是否查询账户余额？".equals(alert()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The alert's positive button moves to frame 5, where the paid 30 package shows as a
        // ￥30.00 balance.
        assertEquals(5, FrameManager.getInstance(null).getCurrentItem());
        waitFor(() -> "￥30.00".equals(text(main.get().findViewById(R.id.account_balancemoney))));
    }

    /**
     * Selects package 30, selects row 2 of spinner_type, and fills in the given card number with a
     * twelve-digit password.
     */
    private void fillCard(String number) {
        pick(SUITE_30);
        ((Spinner) find(R.id.spinner_type)).setSelection(2);
        ((EditText) find(R.id.et_card_num)).setText(number);
        ((EditText) find(R.id.et_card_pwd)).setText("123456789012");
    }
}
