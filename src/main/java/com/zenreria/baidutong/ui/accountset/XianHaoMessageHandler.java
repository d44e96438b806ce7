/*
 * Handler that receives rule strings for XianHaoActivity. A String[] payload is shown through
 * showRuleStatements and, when non-empty, joined with the activity's ruleDelimiter and saved under
 * showNumRulesKey; any other payload is ignored.
 */
package com.zenreria.baidutong.ui.accountset;

import android.os.Handler;
import android.os.Message;

import com.zenreria.baidutong.data.AppDataStore;

final class XianHaoMessageHandler extends Handler {
	
	private XianHaoActivity activity;
	
	XianHaoMessageHandler(XianHaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Object obj = msg.obj;
		if (obj instanceof String[]) {
			XianHaoActivity.showRuleStatements(activity, (String[]) obj);
			// 将最新规则写入到缓存中
			if (obj != null && ((String[]) obj).length > 0) {
				StringBuffer buffer = new StringBuffer();
				String[] rules = ((String[]) obj);
				// The delimiter goes only between items, so [a, b, c] becomes a, d, b, d, c with
				// no trailing d.
				for (int i = 0; i < rules.length; i++) {
					buffer.append(rules[i]);
					if (i != (rules.length - 1)) {
						buffer.append(this.activity.ruleDelimiter);
					}
				}
				AppDataStore.saveSetting(this.activity,
						this.activity.showNumRulesKey, buffer.toString());
			}
		}
	}
}
