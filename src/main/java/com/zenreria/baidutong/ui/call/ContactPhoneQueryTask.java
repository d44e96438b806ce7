/*
 * On a background thread, looks up the phone entries for the string passed as the first execute
 * argument. Then, on the main thread, it shows the invite chooser for contactName with those
 * entries. Nothing is shown when the lookup returns null or an empty list.
 */
package com.zenreria.baidutong.ui.call;

import android.os.AsyncTask;

import java.util.List;

import com.zenreria.baidutong.util.ContactUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

final class ContactPhoneQueryTask extends AsyncTask {
    private ContactsActivity activity;
    private ContactsActivity host;
    private String contactName;

    public ContactPhoneQueryTask(ContactsActivity host, ContactsActivity activity, String contactName) {
        this.host = host;
        this.activity = activity;
        this.contactName = contactName;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] objArr) {
        // execute must be given a String array, since objArr is cast to String[] and only its
        // first element is read.
        Logger.debug("---ContactPhoneQueryTask----doInBackground---------->" + ((String[]) objArr)[0]);
        return ContactUtils.queryPhoneEntries(((String[]) objArr)[0], this.host.getContext());
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        List list = (List) obj;
        Logger.debug("---ContactPhoneQueryTask----onPostExecute---------->" + list);
        if (list != null && list.size() > 0) {
            UiHelper.showInviteChooser(this.host.context, list, this.contactName);
        }
    }
}
