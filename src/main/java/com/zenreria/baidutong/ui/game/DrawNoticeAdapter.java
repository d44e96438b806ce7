/*
 * Feeds the draw-notice list. Each row shows one DrawNotice taken straight from the activity's
 * notices list at bind time, so the adapter keeps no copy. getView either reuses a recycled row
 * through its DrawNoticeViewHolder tag or inflates a new one. It then sets section visibility from
 * the notice's isBet flag, whether a ball value exists, and whether the period is non-empty. Last,
 * it rebuilds the nested bet rows from the notice's bet records. Ball text takes colors[0] or
 * colors[1] from the activity.
 */
package com.zenreria.baidutong.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.BetRecord;
import com.zenreria.baidutong.data.DrawNotice;

import java.util.List;

public final class DrawNoticeAdapter extends BaseAdapter {

	final DrawNoticeActivity activity;
	private LayoutInflater inflater;
	private Context context;
	
	public DrawNoticeAdapter(DrawNoticeActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		// Returns 0 for a null or empty notices list, so the list requests no rows in that case.
		return activity.notices == null || activity.notices.size() <= 0 ? 0 : activity.notices.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the notice; code that needs the DrawNotice must read
		// activity.notices.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DrawNoticeViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new DrawNoticeViewHolder(activity);
			view = inflater.inflate(R.layout.drawnotice_listitem, null);
			holder.periodButton = (Button) view.findViewById(R.id.drawnotice_listitem_qishu);
			holder.joinButton = (Button) view.findViewById(R.id.drawnotice_listitem_join);
			holder.redBallText = (TextView) view.findViewById(R.id.tv_redBall);
			holder.blueBallText = (TextView) view.findViewById(R.id.tv_blueBall);
			holder.noDrawText = (TextView) view.findViewById(R.id.tv_NoDraw);
			holder.deadlineText = (TextView) view.findViewById(R.id.tv_deadline);
			holder.headerLayout = (RelativeLayout) view.findViewById(R.id.drawnotice_listitem_rl1);
			holder.ballLayout = (LinearLayout) view.findViewById(R.id.drawnotice_listitem_ll1);
			holder.betListLayout = (LinearLayout) view.findViewById(R.id.drawnotice_listitem_rl2);
			holder.detailLayout = (LinearLayout) view.findViewById(R.id.drawnotice_listitem_ll2);
			// The holder is stored as the tag, so a recycled convertView skips every findViewById
			// lookup.
			view.setTag(holder);
		} else {
			holder = (DrawNoticeViewHolder) convertView.getTag();
			view = convertView;
		}
		if (activity.notices.size() > 0) {
			DrawNotice drawNotice = (DrawNotice) activity.notices.get(position);
			String period = drawNotice.getPeriod();
			int isBet = drawNotice.getIsBet();
			String cutoffTime = drawNotice.getCutoffTime();
			// This getSelectedBall value is used below both as the blue ball shown and as the test
			// for results: null or empty means there are none.
			String blueBall = drawNotice.getSelectedBall();
			String redBall = drawNotice.getRedBall();

			holder.periodButton.setText(period + "期");
			// isBet 0 hides the header and detail sections, and isBet 1 hides the balls and the
			// no-draw text; any other value changes no visibility, so a recycled row keeps its
			// earlier state.
			if (isBet == 0) {
                // Example: isBet 0, empty ball, period "123" hides the balls and shows the no-draw
                // text; with an empty period, both are hidden.
                if (blueBall == null || blueBall.equals("")) {
                    holder.ballLayout.setVisibility(View.GONE);
                    if (period != null && !period.equals("")) {
                        holder.noDrawText.setVisibility(View.VISIBLE);
                    } else {
                        holder.noDrawText.setVisibility(View.GONE);
                    }
                } else {
                    if (period != null && !period.equals("")) {
                        holder.ballLayout.setVisibility(View.VISIBLE);
                        holder.redBallText.setText(redBall);
                        holder.blueBallText.setText(blueBall);
                    } else {
                        holder.ballLayout.setVisibility(View.GONE);
                    }
                    holder.noDrawText.setVisibility(View.GONE);
                }
                holder.headerLayout.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.GONE);
			} else if (isBet == 1) {
				holder.noDrawText.setVisibility(View.GONE);
				holder.ballLayout.setVisibility(View.GONE);
				if (period != null && !period.equals("")) {
					holder.headerLayout.setVisibility(View.VISIBLE);
					holder.detailLayout.setVisibility(View.VISIBLE);
				} else {
					holder.headerLayout.setVisibility(View.GONE);
					holder.detailLayout.setVisibility(View.GONE);
				}
				// A new listener is set on every bind and replaces the one from the row's earlier
				// use.
				holder.joinButton.setOnClickListener(new JoinBetClickListener(this));
				holder.deadlineText.setText(cutoffTime);
			}

			// Cleared first because a recycled row still holds the previous notice's bet views.
			holder.betListLayout.removeAllViews();
			List<BetRecord> betRecords = drawNotice.getBets();
			if (betRecords == null) {
				return view;
			}
			for (int i = 0; i < betRecords.size(); i++) {
				BetRecord betRecord = betRecords.get(i);
				String item = betRecord.getBlueBall();
				String buyCoins = betRecord.getBuyCoin();
				String buyCoinstr = buyCoins;
				// The stake is cut at the last '.', so "20.00" gives "20"; a value without '.'
				// shows as it is.
				if (buyCoins.indexOf(".") != -1) {
					buyCoinstr = buyCoins.substring(0, buyCoins.lastIndexOf("."));
				}
				String getCoins = betRecord.getCoin();
				View betView = inflater.inflate(R.layout.bet_item, null);
				TextView getlebiText = (TextView) betView.findViewById(R.id.tv_getlebi);
				TextView losebetText = (TextView) betView.findViewById(R.id.tv_losebet);
				TextView blueBallText = (TextView) betView.findViewById(R.id.tv_blueBalls);
				TextView buylebiText = (TextView) betView.findViewById(R.id.tv_buylebi);
				blueBallText.setText(item);
				buylebiText.setText("投注" + buyCoinstr + "乐币");
				// With no ball value, a bet shows neither a win nor a loss and is drawn in
				// colors[0]; otherwise a null coin marks a loss.
				if (blueBall == null || blueBall.equals("")) {
					getlebiText.setVisibility(View.GONE);
					losebetText.setVisibility(View.GONE);
					blueBallText.setTextColor(activity.colors[0]);
				} else {
					// Both Java null and the literal text "null" count as no winnings.
					if ((getCoins == null) || (getCoins.equals("null"))) {
						getlebiText.setVisibility(View.GONE);
						losebetText.setVisibility(View.VISIBLE);
						blueBallText.setTextColor(activity.colors[0]);
					} else {
						// A won amount is cut at the last '.' like the stake: "15.00" shows as
						// "15", colored with colors[1].
						if (getCoins.indexOf(".") != -1) {
							getCoins = getCoins.substring(0, getCoins.lastIndexOf("."));
						}
						getlebiText.setVisibility(View.VISIBLE);
						losebetText.setVisibility(View.GONE);
						getlebiText.setText(getCoins);
						blueBallText.setTextColor(activity.colors[1]);
					}
				}
				// One bet_item view is added per record, in list order.
				holder.betListLayout.addView(betView);
			}
		} else {
			return view;
		}
		return view;
	}
}
