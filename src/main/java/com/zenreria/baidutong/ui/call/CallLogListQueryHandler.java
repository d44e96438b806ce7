/*
 * Runs on the main thread when an asynchronous call-log query finishes. It rebuilds the static
 * CallLogActivity.allCallLogs from the cursor, merging runs of consecutive rows with the same
 * number into one CallLogEntry with a call count, sorts the result and copies it into the
 * activity's callLogList and adapter. An empty cursor instead shows the activity's empty state and
 * clears callLogList. The cursor is closed on both of these paths.
 */
package com.zenreria.baidutong.ui.call;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.data.CallLogEntry;
import com.zenreria.baidutong.util.Logger;

import java.util.Collections;

/**
 * Turns a call-log cursor into grouped CallLogEntry entries on the main thread and fills the
 * activity's list.
 */
public final class CallLogListQueryHandler extends AsyncQueryHandler {
    private CallLogActivity activity;

    public CallLogListQueryHandler(CallLogActivity callLogActivity, ContentResolver contentResolver) {
        super(contentResolver);
        this.activity = callLogActivity;
    }

    @Override // android.content.AsyncQueryHandler
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        String nextGroupNumber;
        // A null cursor leaves both the displayed list and allCallLogs untouched.
        if (cursor != null) {
            int count = cursor.getCount();
            // allCallLogs is static and shared, and it is rebuilt from scratch for each query
            // result.
            CallLogActivity.allCallLogs.clear();
            // Empty result: the empty state is shown, the tv_call_logs_empty and
            // view_call_logs_silver views are looked up into the activity's fields, callLogList is
            // cleared and the adapter refreshed, and the method returns before the grouping loop.
            if (count == 0) {
                this.activity.setEmptyPopout(View.VISIBLE);
                this.activity.emptyTextView = (TextView) this.activity.findViewById(R.id.tv_call_logs_empty);
                this.activity.silverView = this.activity.findViewById(R.id.view_call_logs_silver);
                this.activity.callLogList.clear();
                this.activity.adapter.notifyDataSetChanged();
                cursor.close();
                return;
            }
            // reminder is the entry being built, groupNumber the number of the current run and
            // groupCount its length; a run is added to allCallLogs only when a different number
            // starts or the cursor ends.
            CallLogEntry reminder = null;
            String groupNumber = null;
            int groupCount = 0;
            // Consecutive rows with the same number are grouped into one entry with a count
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                // Rows whose number is "-2" are skipped without ending the current run, so runs on
                // either side of one merge: numbers A, -2, A give one entry with count 2.
                if (number == null || !number.equals("-2")) {
                    if (groupNumber == null) {
                        groupCount++;
                        nextGroupNumber = number;
                    } else if (groupNumber.equals(number)) {
                        // A repeat of the current number only raises the count, so the entry keeps
                        // the name, type, date and id of the first row of its run.
                        groupCount++;
                        continue;
                    } else {
                        // A new number closes the run: for A, A, B this stores A with count 2,
                        // then starts B with count 1.
                        reminder.setCallCount(groupCount);
                        CallLogActivity.allCallLogs.add(reminder);
                        nextGroupNumber = number;
                        groupCount = 1;
                        reminder = null;
                    }
                    if (reminder == null) {
                        reminder = new CallLogEntry();
                    }
                    reminder.setNumber(number);
                    reminder.setName(cursor.getString(1));
                    reminder.setTypeIcon(cursor.getInt(2));
                    // The int from column 2 is replaced by a drawable id. A value of 2, or one
                    // equal to AppConfig.outgoingCallType, gets the outgoing icon, 1 gets
                    // incoming, and anything else gets missed.
                    if (reminder.getTypeIcon() == AppConfig.outgoingCallType) {
                        reminder.setTypeIcon(R.drawable.outgoing_type);
                    } else if (reminder.getTypeIcon() == CallLog.Calls.INCOMING_TYPE) {
                        reminder.setTypeIcon(R.drawable.incoming_type);
                    } else if (reminder.getTypeIcon() == CallLog.Calls.OUTGOING_TYPE) {
                        reminder.setTypeIcon(R.drawable.outgoing_type);
                    } else {
                        reminder.setTypeIcon(R.drawable.missed_type);
                    }
                    // Column 3 is stored as the date string and column 6 as the id; columns 4 and
                    // 5 are not read.
                    reminder.setDate(cursor.getString(3));
                    reminder.setId(cursor.getInt(6));
                    // Set only after the entry is filled, so the next row is compared against this
                    // row's number.
                    groupNumber = nextGroupNumber;
                }
            }
            // The loop never adds the final run, so it is added here. reminder is null only if
            // every row was "-2"; allCallLogs then stays empty, while the empty state is still
            // hidden.
            if (reminder != null) {
                reminder.setCallCount(groupCount);
                CallLogActivity.allCallLogs.add(reminder);
            }
            // Sorting comes after grouping, so which rows merge depends only on the cursor's
            // order.
            Collections.sort(CallLogActivity.allCallLogs, new ByKeyDescComparator());
            this.activity.setEmptyPopout(View.GONE);
            Logger.debug("CallLogActivity.allcallLogList.size():" + CallLogActivity.allCallLogs.size());
            // Entries are appended to callLogList, which this path does not clear first; the
            // adapter is then set again and refreshed.
            this.activity.callLogList.addAll(CallLogActivity.allCallLogs);
            this.activity.contactList.setVisibility(View.VISIBLE);
            this.activity.contactList.setAdapter(this.activity.adapter);
            this.activity.adapter.notifyDataSetChanged();
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
