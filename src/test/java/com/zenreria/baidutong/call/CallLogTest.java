/*
 * Tests the call-log tab in frame 2 and the screens it leads to. Calls and contacts are written
 * into the phone's providers with `PhoneData` before the tab opens. `callLogTab` stores the tab's
 * page and list in fields, so it must run before `row` or `longPress`. Rows are built afresh from
 * the adapter each time, so their texts follow the current data after deletes and searches.
 * Deletions are checked both in the adapter count and in what remains.
 */
package com.zenreria.baidutong.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.provider.CallLog;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.stub.PhoneData;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.KeyBoardActivity;
import com.zenreria.baidutong.ui.MainActivity;
import com.zenreria.baidutong.ui.call.CallLogDetailActivity;
import com.zenreria.baidutong.ui.call.CallWaitingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CallLogTest extends CallTestBase {
    static final String ZHANG = "13900000001";
    static final String OTHER = "13700000002";

    /**
     * The tab's list, set by `callLogTab` and read by the row helpers.
     */
    private ListView list;

    /**
     * Two calls to `ZHANG` (3 h and 1 h ago) and one from `OTHER` (2 h ago) group into two rows.
     * `ZHANG` comes first because his latest call is the newest.
     */
    private void twoNumbers() {
        long now = System.currentTimeMillis();
        PhoneData.addCall(app, ZHANG, "张三", CallLog.Calls.OUTGOING_TYPE, now - 3 * HOUR, 65);
        PhoneData.addCall(app, OTHER, null, CallLog.Calls.INCOMING_TYPE, now - 2 * HOUR, 30);
        PhoneData.addCall(app, ZHANG, "张三", CallLog.Calls.MISSED_TYPE, now - HOUR, 0);
    }

    private View page;

    /**
     * Waits until the adapter holds exactly `rows` entries, since the log loads asynchronously.
     */
    private MainActivity callLogTab(int rows) {
        MainActivity activity = frame(2);
        page = FrameManager.getInstance(null).getCallLogActivity();
        list = page.findViewById(R.id.lv_calllog_contact);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return activity;
    }

    /**
     * A new row view with no recycled view, so its texts reflect the adapter at this moment.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private void longPress(int position) {
        // The long-click listener is called directly, with the position also passed as the row id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(position), position, position);
    }

    @Test
    public void callsShowGroupedByNumberNewestFirst() {
        twoNumbers();
        MainActivity activity = callLogTab(2);
        View first = row(0);
        assertEquals("张三", text(first, R.id.tv_call_logs_name));
        // The grouped row shows its call count, and a number with a single call shows no count.
        assertEquals("(2)", text(first, R.id.tv_call_logs_callTotal));
        assertEquals(ZHANG, text(first, R.id.tv_call_logs_pn));
        // A number with no contact name shows the number in the name field.
        assertEquals(OTHER, text(row(1), R.id.tv_call_logs_name));
        assertEquals("", text(row(1), R.id.tv_call_logs_callTotal));
        assertEquals(View.GONE, page.findViewById(R.id.tv_call_logs_empty).getVisibility());

        first.findViewById(R.id.ll_calllog_detail).performClick();
        CallLogDetailActivity detail = follow(activity, CallLogDetailActivity.class);
        assertEquals("张三", text(detail, R.id.tv_dispname));
    }

    @Test
    public void noCallsShowTheEmptyNotice() {
        callLogTab(0);
        waitFor(() -> page.findViewById(R.id.tv_call_logs_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void callRecordSheetDeletesOneThenAll() {
        twoNumbers();
        callLogTab(2);
        longPress(0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("百乐通拨打:张三", text(sheet.getWindow().getDecorView(), R.id.btn_call_on));
        sheet.findViewById(R.id.btn_delete_one).performClick();
        // Deleting one row removes every call in that number's group, which leaves only `OTHER`.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes1).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(OTHER, text(row(0), R.id.tv_call_logs_name));

        longPress(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes1).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void dialPadSearchFindsACallAndAContactThenCalls() throws Exception {
        PhoneData.addCall(app, "13912345678", "李四", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis(), 10);
        PhoneData.addCall(app, OTHER, null, CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis(), 10);
        PhoneData.addContact(app, "王五", "13712345000");
        MainActivity activity = callLogTab(2);
        // The space is dropped from the search, giving "13712". Of the seeded numbers, only the
        // contact 13712345000 contains it, so one contact entry remains.
        type(page, R.id.et_keyboard_callnum, "137 12");
        idle();
        assertEquals("13712", KeyBoardActivity.searchKeyword);
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) instanceof ContactEntry);
        type(page, R.id.et_keyboard_callnum, "");
        // Keys 1 to 5 build "12345". That matches the call to 13912345678 and the contact
        // 13712345000 but not `OTHER`, and calls are listed before contacts.
        for (int key : new int[] {R.id.btn_keyboard_1, R.id.btn_keyboard_2, R.id.btn_keyboard_3,
                R.id.btn_keyboard_4, R.id.btn_keyboard_5}) {
            page.findViewById(key).performClick();
        }
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(1) instanceof ContactEntry);
        assertEquals("王五", text(row(1), R.id.tv_name));
        assertEquals("李四", text(row(0), R.id.tv_call_logs_name));
        assertEquals("13712345000", text(row(1), R.id.tv_contact_pn));

        // The dial button calls the digits typed, not a matched entry.
        page.findViewById(R.id.ba_activity).findViewById(R.id.btn_keyboard).performClick();
        CallWaitingActivity call = follow(activity, CallWaitingActivity.class);
        assertEquals("12345", text(call, R.id.tv_call_number));
    }

    @Test
    public void detailListsTheCallsAndDeleteAllRefreshesTheTab() {
        twoNumbers();
        PhoneData.addContact(app, "张三", ZHANG);
        MainActivity activity = callLogTab(2);
        row(0).findViewById(R.id.ll_calllog_detail).performClick();
        CallLogDetailActivity detail = follow(activity, CallLogDetailActivity.class);
        ListView calls = detail.findViewById(R.id.ListView01);
        // The test waits for both the two calls and the invite button, because the detail screen
        // fills asynchronously.
        waitFor(() -> calls.getAdapter().getCount() == 2
                && detail.findViewById(R.id.bt_invite).getVisibility() == View.VISIBLE);
        assertEquals("(2次)", text(detail, R.id.tv_totalcalls));
        View missed = calls.getAdapter().getView(0, null, calls);
        // The newest call, the missed one, is listed first and shows the missed-call label instead
        // of a duration.
        assertEquals("未接来电", text(missed, R.id.tv_duration));

        // Menu item `Menu.FIRST + 99` deletes all of this number's calls after confirmation.
        shadowOf(detail).clickMenuItem(Menu.FIRST + 99);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, calls.getAdapter().getCount());
        // The tab refreshes after the deletion and keeps only `OTHER`.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(OTHER, text(row(0), R.id.tv_call_logs_name));
    }
}
