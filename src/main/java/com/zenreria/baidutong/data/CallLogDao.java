/*
 * Offers only one action: emptying the t_calllog table through the inherited row deletion.
 */
package com.zenreria.baidutong.data;

import android.content.Context;

public final class CallLogDao extends BaseDao {

	public CallLogDao(Context context) {
		super(context);
	}

	public final void clear() {
		this.deleteAllRows("t_calllog");
	}

}
