package com.zenreria.baidutong.invite;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenreria.baidutong.AppTestBase;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.stub.PhoneData;
import com.zenreria.baidutong.ui.call.InviteActivity;
import com.zenreria.baidutong.ui.game.EarnLebiActivity;

import java.lang.reflect.Field;

import org.junit.Before;

/** The logged-in user, the phone's address book and MainActivity's frames. */
public abstract class InviteTestBase extends AppTestBase {

    @Before
    public void setUpPhone() {
        PhoneData.install();
    }

    /** Opens the invite screen from the earn-coins page and waits for its list and the invite text. */
    InviteActivity openInvite() {
        EarnLebiActivity earn = open(frame(0), R.id.home_ll_mlebi, EarnLebiActivity.class);
        InviteActivity invite = open(earn, R.id.ll_earnlebi_friend, InviteActivity.class);
        ListView list = invite.findViewById(R.id.contacts_lv);
        waitFor(() -> list.getAdapter() != null && inviteCode() != null);
        return invite;
    }

    static String inviteCode() {
        try {
            Field field = InviteActivity.class.getDeclaredField("inviteCode");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list position of the contact with that name, or -1. */
    static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ContactEntry) list.getAdapter().getItem(i)).firstName)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a contact's row in the invite list, as the user does. */
    static void tap(ListView list, String name) {
        int i = row(list, name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
    }

    static int picked(Activity invite) {
        return ((LinearLayout) invite.findViewById(R.id.ll_invite_btns)).getChildCount();
    }
}
