/*
 * Drives the recharge page down paths that stop short of a normal paid order or test narrower
 * rules. These are a missing Alipay service, an unusable Alipay answer, a server refusal, the
 * promo bar after a revisit, the card-number box losing focus, and a card gift package that needs
 * a shipping address. Each test marks the guide as seen first, then works on whichever panel find
 * reports on screen.
 */
package com.zenreria.baidutong.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alipay.android.app.IAlixPay;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.stub.RechargeActions;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.recharge.ShippAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules and error paths the recharge jobs rest on. */
public class RechargeRulesTest extends RechargeTestBase {

    @Test
    public void alipayWithoutTheServiceInstalledAsksForItAndOrdersNothing() {
        guideSeen();
        rechargePage();
        tap(R.id.ll_alipay_recharge);
        pick(SUITE_30);
        tap(R.id.btn_recharge_aliplay);
        // Without alipayInstalled the package manager holds no Alipay package, so the tap ends at
        // this prompt before any order is created.
        assertEquals("您还没有安装支付宝安全支付服务，请先安装后再进行支付。", alert());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void alipayAnswerWithoutMemoShowsTheFailureTextNotItsMarker() {
        guideSeen();
        alipayInstalled();
        rechargePage();
        tap(R.id.ll_alipay_recharge);
        pick(SUITE_30);
        // The queued answer carries none of the resultStatus or memo fields, and the page must
        // show its own failure text instead.
        IAlixPay.Stub.setNextResult("android.os.RemoteException: service died");
        tap(R.id.btn_recharge_aliplay);
        waitFor(() -> "支付失败,请重试！".equals(alert()));
    }

    @Test
    public void unionpayOrderRefusedByTheServerShowsItsMessage() {
        guideSeen();
        rechargePage();
        // The users are cleared only after the page has loaded its packages, so the order request
        // is what gets refused. The UnionPay panel reuses the recharge button id of the Alipay
        // panel.
        StubServer.state().users.clear();
        tap(R.id.ll_unionpay_recharge);
        pick(SUITE_30);
        tap(R.id.btn_recharge_aliplay);
        waitFor(() -> "您还未注册百乐通，快去注册吧".equals(alert()));
        assertTrue(orders().isEmpty());
    }

    @Test
    public void promoTapAfterARevisitPicksOnTheCardPanelOnScreen() {
        guideSeen();
        rechargePage();
        tap(R.id.ll_alipay_recharge);
        // Leaving for frame 0 and returning to frame 9 repeats the visit, so the promo tap must
        // act on the card panel now shown rather than one from the first visit.
        FrameManager.getInstance(null).switchFrame(0);
        FrameManager.getInstance(null).switchFrame(9);
        View bar = find(R.id.mpa_msg);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        bar.performClick();
        idle();
        assertEquals(View.VISIBLE, find(R.id.btn_recharge_card).getVisibility());
        assertEquals(5, ((Spinner) find(R.id.spinner_amount)).getSelectedItemPosition());
    }

    @Test
    public void leavingTheCardNumberBoxShowsTheTypedNumber() {
        guideSeen();
        rechargePage();
        tap(R.id.btn_switchuser);
        EditText edit = (EditText) find(R.id.et_true_phone);
        edit.requestFocus();
        edit.setText("13900000004");
        // Losing focus alone, without a second tap on the switch button, must close the box and
        // copy the number to the account label.
        edit.clearFocus();
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(View.VISIBLE, find(R.id.tv_account).getVisibility());
        assertEquals("13900000004", text(find(R.id.tv_account)));
    }

    @Test
    public void cardGiftPackageTakesTheAddressOnceAndClearsItWhenPaid() {
        guideSeen();
        rechargePage();
        pick(SUITE_300);
        ((Spinner) find(R.id.spinner_type)).setSelection(1);
        LinearLayout cards = (LinearLayout) find(R.id.ll_card_container);
        // With package 300 and spinner type 1 the container holds three rows, and each row has the
        // number field at child 0 and the password field at child 1.
        assertEquals(3, cards.getChildCount());
        for (int i = 0; i < 3; i++) {
            LinearLayout row = (LinearLayout) cards.getChildAt(i);
            ((EditText) row.getChildAt(0)).setText("1000000000" + i);
            ((EditText) row.getChildAt(1)).setText("2000000000" + i);
        }
        // The first tap only opens the address form, because no shipping info is stored yet. The
        // second tap, after the form is confirmed, shows the confirm dialog whose positive button
        // sends the order.
        tap(R.id.btn_recharge_card);
        ShippAddressActivity form = follow(ShippAddressActivity.class);
        ((EditText) form.findViewById(R.id.et_address_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_address_phone)).setText("13900000003");
        ((EditText) form.findViewById(R.id.et_address_detailadress)).setText("广州市天河区2号");
        ((EditText) form.findViewById(R.id.et_address_postcode)).setText("510000");
        form.findViewById(R.id.btn_ok).performClick();
        tap(R.id.btn_recharge_card);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> orders().size() == 1);
        RechargeActions.Order order = orders().get(0);
        assertTrue(order.info.contains("\"name\":\"李四\""));
        RechargeActions.markPaid(order);
        waitFor(() -> "充值成功，您的资金已经注入。是否查询账户余额？".equals(alert()));
        // Once paid, the stored shipping info is cleared, so another gift order would ask for the
        // address again, and the balance rises by the full 300.
        assertNull(AppConfig.shippingInfo);
        assertEquals(300, user.balance, 0);
    }
}
