/*
 * When a message carries a String, clears the call log list and searches with that string, but
 * only while the number field exists and holds text.
 */
package com.zenreria.baidutong.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

final class KeyBoardSearchHandler extends Handler { 
	
	private KeyBoardActivity activity;
	
	KeyBoardSearchHandler(KeyBoardActivity activity){
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) { 
		Logger.debug("handleMessage------------>");
		
        if (msg.obj instanceof String) {  
        	if (activity.callNumEdit != null){
        		if (!CommonUtils.isEmpty(activity.callNumEdit.getText().toString())){
        			// The query comes from msg.obj, not from the field's text; the field text only
        			// decides whether a search runs at all.
        			activity.callLogActivity = activity.frameManager.getCallLogActivity();
        			activity.callLogActivity.clearCallLogs();
	                activity.searchCallLogs(msg.obj.toString()); 
        		}
        	}
        } 
    } 
	
}
