/*
 * Tests the main screen's contacts list from start to finish. Two address-book contacts are added
 * and one is registered as a member. The test then checks the letter header and member icons,
 * filters the list by pinyin initials, and taps the only remaining row. It confirms the dialog
 * that opens and checks that the call-waiting screen shows that contact's number and name.
 */
package com.zenreria.baidutong.call;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.data.MemberDao;
import com.zenreria.baidutong.stub.PhoneData;
import com.zenreria.baidutong.ui.MainActivity;
import com.zenreria.baidutong.ui.call.CallWaitingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ContactsTest extends CallTestBase {

    @Test
    public void contactFoundByItsInitialsIsCalled() {
        PhoneData.addContact(app, "张三", "13900000001");
        long li = PhoneData.addContact(app, "李四", "13900000002");
        MemberDao members = new MemberDao(app);
        // Registering 李四's contact id as a member is what gives row 1 a visible member icon; 张三
        // stays a non-member.
        members.insertMember(String.valueOf(li), "13900000002", 1);
        members.close();
        MainActivity activity = frame(3);
        ListView list = activity.findViewById(R.id.contacts_lv);
        // Six rows for two added contacts means the list holds more than their rows, such as the
        // "L" letter header at position 0.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        assertEquals("L", text(list.getAdapter().getView(0, null, list), R.id.tv_letters));
        View member = list.getAdapter().getView(1, null, list);
        assertEquals("李四", text(member, R.id.tv_name));
        assertEquals(View.VISIBLE, member.findViewById(R.id.iv_member).getVisibility());
        // Row 5 is not a member, so its icon is INVISIBLE; passing that view back as convertView
        // for row 1 checks that a reused view gets the member icon made visible again.
        View other = list.getAdapter().getView(5, null, list);
        assertEquals(View.INVISIBLE, other.findViewById(R.id.iv_member).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, other, list).findViewById(R.id.iv_member).getVisibility());

        ((EditText) activity.findViewById(R.id.ev_search)).setText("zs");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("张三", ((ContactEntry) list.getAdapter().getItem(0)).firstName);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The tap opens a dialog, held here as sim, and pressing its btnYes2 is what starts the
        // call screen checked next.
        Dialog sim = ShadowDialog.getLatestDialog();
        sim.findViewById(R.id.btnYes2).performClick();
        CallWaitingActivity call = follow(activity, CallWaitingActivity.class);
        assertEquals("13900000001", text(call, R.id.tv_call_number));
        assertEquals("张三", text(call, R.id.tv_call_name));
    }
}
