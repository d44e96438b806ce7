/*
 * Checks how friends are picked and invited on InviteActivity, using contacts added with
 * PhoneData. The first test shows that a member's row cannot be picked, that two picks are sent as
 * SMS and recorded both by the stub server and by InviteUserDao, and that a sixth pick is refused
 * once five are held. The second test shows the server refusing a number already invited and the
 * user's own number, with nothing sent or stored locally.
 */
package com.zenreria.baidutong.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.InviteUserDao;
import com.zenreria.baidutong.data.MemberDao;
import com.zenreria.baidutong.stub.InviteActions;
import com.zenreria.baidutong.stub.PhoneData;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.call.InviteActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Arrays;
import java.util.HashSet;

public class InviteFriendsTest extends InviteTestBase {

    @Test
    public void twoFriendsInvitedSixthPickRefusedMemberNotPickable() {
        String[] names = {"张三", "李四", "王五", "赵六", "钱七", "孙八"};
        for (int i = 0; i < names.length; i++) {
            // The six numbers run from 13900000001 to 13900000006, because i + 1 goes from 1 to 6.
            PhoneData.addContact(app, names[i], "1390000000" + (i + 1));
        }
        long member = PhoneData.addContact(app, "周九", "13900000009");
        MemberDao members = new MemberDao(app);
        // 周九 is stored as a member under the contact id that addContact returned.
        members.insertMember(String.valueOf(member), "13900000009", 1);
        members.close();
        InviteActivity invite = openInvite();
        ListView list = invite.findViewById(R.id.contacts_lv);

        // The member's row shows no checkbox but does show an image, and tapping it adds nothing
        // to the picked buttons.
        View memberRow = list.getAdapter().getView(row(list, "周九"), null, list);
        assertEquals(View.GONE, memberRow.findViewById(R.id.cb_check).getVisibility());
        assertNotNull(((ImageView) memberRow.findViewById(R.id.iv_image)).getDrawable());
        tap(list, "周九");
        assertEquals(0, picked(invite));

        tap(list, "张三");
        tap(list, "李四");
        assertEquals(2, picked(invite));
        invite.findViewById(R.id.bt_invite_send).performClick();
        waitFor(() -> "已向2位好友发送邀请短信".equals(toast()));
        // Sets are compared because the order of the numbers is not asserted; the stub server's
        // record and the local InviteUserDao must both hold exactly the two numbers.
        assertEquals(new HashSet<>(Arrays.asList("13900000001", "13900000002")), new HashSet<>(InviteActions.invites(user)));
        assertEquals(new HashSet<>(Arrays.asList("13900000001", "13900000002")), new HashSet<>(new InviteUserDao(app).getInviteUsers()));
        // Only the last SMS is read: it went to one of the invited numbers, and its text is
        // exactly the invite text, which holds the user's own number.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertTrue(InviteActions.invites(user).contains(sms.getDestinationAddress()));
        assertEquals(inviteCode(), sms.getText());
        assertTrue(sms.getText().contains(ME));

        tap(list, "王五");
        tap(list, "赵六");
        tap(list, "钱七");
        assertEquals(5, picked(invite));
        // The sixth row view is built here so that, after the refused click, the same view's
        // checkbox can be checked as unticked; the limit is five picks.
        int sixth = row(list, "孙八");
        View sixthRow = list.getAdapter().getView(sixth, null, list);
        list.performItemClick(sixthRow, sixth, 0);
        assertEquals(5, picked(invite));
        assertFalse(((CheckBox) sixthRow.findViewById(R.id.cb_check)).isChecked());
        assertEquals("一次最多可邀请5个好友", toast());
    }

    @Test
    public void friendAlreadyInvitedAndOwnNumberAreRefused() {
        PhoneData.addContact(app, "张三", "13900000001");
        PhoneData.addContact(app, "我", ME);
        // The stub server already lists 张三 as invited by this user.
        InviteActions.invites(user).add("13900000001");
        InviteActivity invite = openInvite();
        ListView list = invite.findViewById(R.id.contacts_lv);
        tap(list, "张三");
        tap(list, "我");
        invite.findViewById(R.id.bt_invite_send).performClick();
        // The refusal toast names each refused number together with the server's reason.
        waitFor(() -> toast().startsWith("邀请未发送"));
        String message = toast();
        assertTrue(message, message.contains("13900000001:该用户已经被您邀请过"));
        assertTrue(message, message.contains(ME + ":您不能邀请本机号"));
        // After the refusal, no SMS has been sent, nothing is stored locally, the server still
        // holds only the seeded number, and the UserInvite request was logged.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertTrue(new InviteUserDao(app).getInviteUsers().isEmpty());
        assertEquals(1, InviteActions.invites(user).size());
        assertTrue(StubServer.logLines().toString().contains("Android/UserInvite"));
    }
}
