/*
 * Serializable record of one draw period as DrawNoticeDao stores it: period, cutoff time, red
 * ball, selected ball, user id and a bet flag. It also carries the BetRecord list for that period,
 * which DrawNoticeDao attaches when loading.
 */
package com.zenreria.baidutong.data;

import java.io.Serializable;
import java.util.List;

public final class DrawNotice implements Serializable{

	/**
	 * Boxed, so a flag that was never set stays null until DrawNoticeDao fills it from the cursor.
	 */
	private Integer isBet;
	private String period;	//第几期
	private String cutoffTime;	//截止时间
	private String redBall;	//红球
	private String selectedBall;	//所选号
	private String uId;	//用户id
	/**
	 * Raw list that DrawNoticeDao fills with BetRecord objects on load. DrawNoticeDao.saveAll does
	 * not write it.
	 */
	private List bets;	//下注信息

	public final List getBets() {
		return bets;
	}

	public final void setIsBet(Integer isBet) {
		this.isBet = isBet;
	}

	public final void setPeriod(String period) {
		this.period = period;
	}

	public final void setBets(List bets) {
		this.bets = bets;
	}

	public final String getPeriod() {
		return period;
	}

	public final void setUId(String userId) {
		this.uId = userId;
	}

	public final String getUId() {
		return uId;
	}

	public final void setCutoffTime(String cutOffTime) {
		this.cutoffTime = cutOffTime;
	}

	public final String getCutoffTime() {
		return cutoffTime;
	}

	public final void setRedBall(String redBall) {
		this.redBall = redBall;
	}

	public final Integer getIsBet() {
		return isBet;
	}

	public final void setSelectedBall(String selectedBall) {
		this.selectedBall = selectedBall;
	}

	public final String getRedBall() {
		return redBall;
	}

	public final String getSelectedBall() {
		return selectedBall;
	}

}
