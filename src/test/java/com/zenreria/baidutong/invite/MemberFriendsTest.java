/*
 * Checks that an address-book contact whose number is registered on the stub server starts as a
 * pickable row in the invite list. Once the background service runs the request the invite screen
 * started, that number is stored as the only pending member and its row loses its check box. A
 * contact with an unregistered number keeps its check box.
 */
package com.zenreria.baidutong.invite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.MemberDao;
import com.zenreria.baidutong.net.background.LehuInitService;
import com.zenreria.baidutong.stub.PhoneData;
import com.zenreria.baidutong.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class MemberFriendsTest extends InviteTestBase {

    @Test
    public void registeredFriendInTheAddressBookBecomesAMemberThatCannotBePicked() {
        PhoneData.addContact(app, "张三", "13900000001");
        PhoneData.addContact(app, "李四", "13900000002");
        StubServer.state().users.put("13900000002", new StubServer.User("13900000002", "654321"));
        ListView list = openInvite().findViewById(R.id.contacts_lv);
        waitFor(() -> row(list, "李四") >= 0);
        assertEquals(View.VISIBLE, checkBox(list, "李四"));

        Intent login = shadowOf(app).getNextStartedService();
        assertEquals(109, login.getIntExtra("key", 0));
        // The shadow only records started services and does not run them, so the captured intent
        // is run here by hand.
        Robolectric.buildService(LehuInitService.class, login).create().startCommand(0, 1);
        waitFor(() -> new MemberDao(app).getPendingPhoneNumbers().size() == 1 && checkBox(list, "李四") == View.GONE);
        assertEquals(Arrays.asList("13900000002"), new MemberDao(app).getPendingPhoneNumbers());
        assertEquals(View.VISIBLE, checkBox(list, "张三"));
    }

    /**
     * Passing null as the convertView makes the adapter build a fresh row, so the visibility
     * reflects the adapter's current data rather than a recycled view.
     */
    private static int checkBox(ListView list, String name) {
        return list.getAdapter().getView(row(list, name), null, list).findViewById(R.id.cb_check).getVisibility();
    }
}
