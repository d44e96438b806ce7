/*
 * Tests call-back calls placed from the call log and from the account page. `callFromLog` seeds
 * one outgoing call, taps it in frame 2, accepts the no-SIM warning and follows the waiting
 * screen. The stub server records each call-back as caller "->" callee, and the tests wait on that
 * record. Server answers for low balance or an unknown user arrive as alert dialogs. Their
 * positive button either switches to recharge, frame 9, or just closes the waiting screen.
 */
package com.zenreria.baidutong.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.stub.CallActions;
import com.zenreria.baidutong.stub.PhoneData;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.RegisterActivity;
import com.zenreria.baidutong.ui.call.CallWaitingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class CallBackTest extends CallTestBase {
    static final String ZHANG = "13900000001";

    /** Taps the call in the log and goes on past the no-SIM warning, as the user does. */
    private CallWaitingActivity callFromLog() {
        // One outgoing call from an hour ago, lasting 60 seconds, gives the log exactly one row to
        // tap.
        PhoneData.addCall(app, ZHANG, "张三", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - HOUR, 60);
        frame(2);
        ListView list = FrameManager.getInstance(null).getCallLogActivity().findViewById(R.id.lv_calllog_contact);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog sim = ShadowDialog.getLatestDialog();
        assertEquals("没有插入SIM卡 要继续拨打吗?", text(sim.getWindow().getDecorView(), R.id.tvMessage6));
        // The test environment has no SIM, so the warning always appears, and this button goes on
        // with the call.
        sim.findViewById(R.id.btnYes2).performClick();
        return follow(main.get(), CallWaitingActivity.class);
    }

    @Test
    public void callBackReachesTheServerAndCountsDown() {
        CallWaitingActivity call = callFromLog();
        TextView time = call.findViewById(R.id.tv_waiting_time);
        assertEquals("张三", text(call, R.id.tv_call_name));
        assertTrue(time.getText().toString().startsWith("正在"));
        waitFor(() -> CallActions.calls().contains(ME + "->" + ZHANG));
        // The countdown starts at 60 once the server has accepted the call-back.
        waitFor(() -> time.getText().toString().equals("正在回拨，请注意接听(60)"));
        // About three seconds of main-looper time pass. The accepted range of 55–58, rather than
        // exactly 57, allows for tick timing around the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(time.getText().toString().matches("正在回拨，请注意接听\\(5[5-8]\\)"));
    }

    @Test
    public void answeredCallBackIsSavedInThePhoneLog() {
        CallWaitingActivity call = callFromLog();
        waitFor(() -> CallActions.calls().size() == 1);
        TelephonyManager phone = call.getSystemService(TelephonyManager.class);
        // The phone ringing and then going idle is treated as the call-back being answered and
        // ended, which finishes the waiting screen.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "075500000000");
        idle();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        idle();
        assertTrue(call.isFinishing());
        Cursor saved = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number=?",
                new String[] {ZHANG}, null);
        // Two rows for `ZHANG`: the seeded call plus the one saved after the call-back.
        assertEquals(2, saved.getCount());
        saved.close();
    }

    @Test
    public void lowBalanceLeadsToRecharge() {
        // With a zero balance, the server refuses the call-back and an alert about the balance
        // appears.
        user.balance = 0;
        CallWaitingActivity call = callFromLog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("余额"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens recharge (frame 9) and closes the waiting screen.
        assertEquals(9, FrameManager.getInstance(null).getCurrentItem());
        assertTrue(call.isFinishing());
    }

    @Test
    public void newlyRegisteredPhoneIsRungBackOnItsTrialBalance() {
        StubServer.state().users.clear();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phonenum, ME);
        register.findViewById(R.id.btn_getpassword).performClick();
        // Requesting a password creates `ME` on the server. The call-back then proceeds on the new
        // account without any balance being seeded.
        waitFor(() -> StubServer.state().users.containsKey(ME));
        TextView time = callFromLog().findViewById(R.id.tv_waiting_time);
        waitFor(() -> time.getText().toString().startsWith("正在回拨，请注意接听"));
    }

    @Test
    public void unknownUserGetsTheAccountMessage() {
        // With no users on the server, the call-back is refused with a message about the number
        // not being registered.
        StubServer.state().users.clear();
        CallWaitingActivity call = callFromLog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("未注册"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(call.isFinishing());
    }

    @Test
    public void customerServiceCallFromTheAccountPage() {
        View page = frame(5).findViewById(R.id.ll_setting_kefu);
        page.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        CallWaitingActivity call = follow(main.get(), CallWaitingActivity.class);
        assertEquals("示例客服", text(call, R.id.tv_call_name));
        // The customer service row calls a fixed number, and the waiting screen shows the
        // service's name.
        waitFor(() -> CallActions.calls().contains(ME + "->075500000000"));
    }
}
