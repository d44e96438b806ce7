package com.zenreria.baidutong.ui.call;

import android.os.AsyncTask;

import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.util.ContactUtils;
import com.zenreria.baidutong.util.Logger;

/**
 * On a background thread, loads a photo for each contact in ContactsActivity's adapter by the
 * entry's lastName and stores it in the entry's data field. Back on the main thread, it refreshes
 * the adapter only if at least one photo was found.
 */
final class ContactImageLoadTask extends AsyncTask {
    private ContactsActivity activity;

    ContactImageLoadTask(ContactsActivity contactsActivity) {
        this.activity = contactsActivity;
    }

    private Integer loadContactImages() {
        int i = 0;
        Logger.debug("UpdateImageTask-----------------------doInBackground");
        if (this.activity.adapter != null) {
            // The count is read once, so items added while the task runs are not visited.
            int count = this.activity.adapter.getCount();
            int photoCount = 0;
            while (i < count) {
                try {
                    ContactEntry item = this.activity.adapter.getItem(i);
                    if (item != null) {
                        byte[] queryContactPhoto = ContactUtils.queryContactPhoto(item.lastName, this.activity.context.getContentResolver());
                        if (queryContactPhoto != null) {
                            item.data = queryContactPhoto;
                            photoCount++;
                        }
                    }
                    i++;
                } catch (Exception e) {
                    Logger.error(getClass(), e);
                    break;
                }
            }
            return Integer.valueOf(photoCount);
        }
        // Without an adapter the result is 0, so onPostExecute skips the refresh.
        return 0;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] objArr) {
        return loadContactImages();
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        Integer num = (Integer) obj;
        super.onPostExecute(num);
        Logger.debug("UpdateImageTask-----------------------onPostExecute");
        // For a count of 0 nothing changed, so no redraw is requested.
        if (num.intValue() > 0) {
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
