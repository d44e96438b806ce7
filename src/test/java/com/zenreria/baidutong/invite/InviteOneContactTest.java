/*
 * Uses the invite button on the contacts page (frame 3). A contact with one number opens
 * InviteActivity right away with that number in the "key" extra and that contact already picked,
 * while a contact with several numbers first shows a chooser with one item per number. After each
 * invite, idle() and a null next start confirm that the click started the invite screen only once.
 */
package com.zenreria.baidutong.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.stub.PhoneData;
import com.zenreria.baidutong.ui.MainActivity;
import com.zenreria.baidutong.ui.call.InviteActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InviteOneContactTest extends InviteTestBase {

    /**
     * The picked contact's name is read from the label of the first button in ll_invite_btns.
     */
    private String pickedName(InviteActivity invite) {
        LinearLayout buttons = invite.findViewById(R.id.ll_invite_btns);
        return ((Button) buttons.getChildAt(0).findViewById(R.id.btn_invited)).getText().toString();
    }

    @Test
    public void contactWithOneOrSeveralNumbersOpensTheInviteScreenOnce() {
        PhoneData.addContact(app, "张三", "13900000001");
        PhoneData.addContact(app, "李四", "13900000002", "13900000003");
        MainActivity activity = frame(3);
        shadowOf(activity).clearNextStartedActivities();
        ListView list = activity.findViewById(R.id.contacts_lv);
        // The contact list loads later, so the test waits until the adapter exists and holds 张三.
        waitFor(() -> list.getAdapter() != null && row(list, "张三") >= 0);

        list.getAdapter().getView(row(list, "张三"), null, list).findViewById(R.id.bt_invite).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        InviteActivity invite = follow(activity, InviteActivity.class);
        assertEquals("13900000001", invite.getIntent().getStringExtra("key"));
        assertEquals(1, picked(invite));
        assertEquals("张三", pickedName(invite));
        // After idle() runs, no second start may be queued, so one click opens one invite screen.
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.getAdapter().getView(row(list, "李四"), null, list).findViewById(R.id.bt_invite).performClick();
        // 李四 has two numbers, so a chooser with two items appears, and choosing item 1 passes the
        // second number, 13900000003.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        invite = follow(activity, InviteActivity.class);
        assertEquals("13900000003", invite.getIntent().getStringExtra("key"));
        assertEquals("李四", pickedName(invite));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
