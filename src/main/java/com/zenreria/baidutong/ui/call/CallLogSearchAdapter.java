/*
 * Lists search results from two lists held on CallLogActivity: matching call-log entries first,
 * then matching contacts. Positions below searchNumbers.size() index the call logs and later ones
 * are shifted down by that size into searchNames; with 3 call logs and 2 contacts, position 4 maps
 * to searchNames.get(1). Every row is inflated anew, and when KeyBoardActivity's shared keyword is
 * non-empty the number text is replaced with HTML from the activity's getHtmlStr.
 */
package com.zenreria.baidutong.ui.call;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.data.CallLogEntry;
import com.zenreria.baidutong.ui.KeyBoardActivity;
import com.zenreria.baidutong.util.CommonUtils;

/**
 * 通话记录与联系人搜索结果Adapter
 * 
 * 
 */
final class CallLogSearchAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	private CallLogActivity activity;

	public CallLogSearchAdapter(CallLogActivity call, Context context) {
		super();
		this.activity = call;
		this.context = context;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		// Both sizes are read from the activity on each call, so the total follows changes to
		// either list.
		return activity.searchNumbers.size() + activity.searchNames.size();
	}

	@Override
	public final Object getItem(int position) {
		// The result is a CallLogEntry or a ContactEntry depending on the position, so callers
		// must check its type.
		return position >= activity.searchNumbers.size() ? activity.searchNames
				.get(position - activity.searchNumbers.size())
				: activity.searchNumbers.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View targetView = convertView;

		// Positions past the total return convertView untouched.
		if (position < getCount()) {
			if (position < activity.searchNumbers.size()) {
				CallItemHolder holder = new CallItemHolder();
				// convertView is never reused here; each call builds a new row and holder.
				targetView = inflater.inflate(R.layout.calllog_item, null);
				holder.nameText = (TextView) targetView
						.findViewById(R.id.tv_call_logs_name);
				holder.numberText = (TextView) targetView
						.findViewById(R.id.tv_call_logs_pn);
				holder.timeText = (TextView) targetView
						.findViewById(R.id.tv_call_logs_time);
				holder.detailLayout = (LinearLayout) targetView
						.findViewById(R.id.ll_calllog_detail);
				holder.typeIcon = (ImageView) targetView
						.findViewById(R.id.tv_call_logs_type);
				holder.callTotalText = (TextView) targetView
						.findViewById(R.id.tv_call_logs_callTotal);
				CallLogEntry entry = (CallLogEntry) activity.searchNumbers.get(position);
				holder.typeIcon.setBackgroundResource(entry.getTypeIcon());
				holder.nameText.setText(entry.getName() == null? "未知": entry.getName());
				holder.numberText.setText(entry.getNumber());
				// The count is always shown, even "(1)" for a single call.
				holder.callTotalText.setText("("+entry.getCallCount() +")");
				holder.detailLayout.setTag(entry);
				holder.detailLayout
						.setOnClickListener(new CallLogItemClickListener(this));

				String keyWord = KeyBoardActivity.searchKeyword;
				if (!CommonUtils.isEmpty(keyWord)) {
					// The highlight input is the number just set from the entry.
					String htmlStr = activity.getHtmlStr(holder.numberText.getText().toString(), 
										keyWord);
					holder.numberText.setText(Html.fromHtml(htmlStr));
				}
				// getDate() must be decimal epoch milliseconds, or parseLong throws.
				String dateText = CommonUtils.formatRelativeTime(Long.parseLong(entry.getDate()));
				holder.timeText.setText(dateText);
			} else {
				int offset = position - activity.searchNumbers.size();
				CallItemHolder holder = new CallItemHolder();
				targetView = inflater.inflate(R.layout.contact_search_item, null);
				holder.nameText = (TextView) targetView
						.findViewById(R.id.tv_name);
				holder.numberText = (TextView) targetView
						.findViewById(R.id.tv_contact_pn);
				targetView.setTag(holder);
				ContactEntry entry = (ContactEntry) activity.searchNames.get(offset);
				// A contact row shows firstName, or the unknown label when it is null, with
				// entry.text as its number line.
				holder.nameText.setText(entry.firstName == null ? "未知" : entry.firstName);
				holder.numberText.setText(entry.text);

				String keyWord = KeyBoardActivity.searchKeyword;
				if (!CommonUtils.isEmpty(keyWord)) {
					String htmlStr = activity.getHtmlStr(holder.numberText.getText().toString(),
										keyWord);
					holder.numberText.setText(Html.fromHtml(htmlStr));
				}
			}
		}
		return targetView;
	}
}
