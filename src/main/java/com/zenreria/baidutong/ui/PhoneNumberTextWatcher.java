/*
 * Watches the dial number field of the keyboard activity. It strips spaces, scales the text size
 * by length, and sends each non-empty, space-free number to the activity's handler. When the field
 * becomes empty, it clears and reshows the call log list instead.
 */
package com.zenreria.baidutong.ui;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.zenreria.baidutong.util.Logger;

final class PhoneNumberTextWatcher implements TextWatcher {
	private KeyBoardActivity activity;

	PhoneNumberTextWatcher(KeyBoardActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		Logger.info("PhoneNumberTextWatcher / s.length():" + s.length());
		// An empty field resets the text size to 25, and only does so when a call log activity is
		// attached.
		if (s.length() == 0) {
			if (activity.callLogActivity != null) {
				activity.callNumEdit.setTextSize(25);
				activity.callLogActivity.clearCallLogs();
				activity.callNumEdit.requestFocus();
				activity.callLogActivity.showCallLogs();
			}
		} else {
			if (s.length() > 0 && s.toString().indexOf(" ") != -1) {
				String number = s.toString().replaceAll(" ", "");
				// setText re-enters this watcher. The new text has no spaces, so the second pass
				// takes the else branch and sends it; this pass sends nothing.
				activity.callNumEdit.setText(number);
				activity.callNumEdit.setSelection(number.length());
				return;
			} else {
				activity.callNumEdit.setSelection(s.length());
				activity.callNumEdit.requestFocus();
			}
			Logger.info("afterTextChanged---------------");
			// The message keeps the default what of 0, so the handler can tell it apart only by
			// its obj.
			Message msg = new Message();
			// Carries the current text, which has no spaces.
			msg.obj = s.toString();
			activity.handler.sendMessage(msg);

		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		activity.callNumEdit.requestFocus(start);
		// count is the number of characters about to be replaced. When it is 0 (a plain insert),
		// the old full length is used instead. Example: typing an 11th digit into 10 digits gives
		// count 0 and length 10, so the size is 30; the size 27 applies from the next keystroke.
		// Deleting one character gives count 1, so the size is 30.
		int length = count == 0 ? s.length() : count;
		if (length >= 11)
			activity.callNumEdit.setTextSize(27);
		else if (length > 0)
			activity.callNumEdit.setTextSize(30);
		else {
			activity.callNumEdit.setTextSize(25);
		}
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		activity.callNumEdit.requestFocus();
	}
}
