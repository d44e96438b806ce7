/*
 * Serializable value object for one bet row: period, bought coin, coin, buy time and blue ball.
 * All are strings in the same shape as the t_bet_info columns that BetInfoDao writes and reads.
 */
package com.zenreria.baidutong.data;

import java.io.Serializable;

public final class BetRecord implements Serializable {

	/**
	 * The period is what BetInfoDao groups and looks up bets by, and the table declares it NOT
	 * NULL.
	 */
	private String period;
	private String buyCoin;
	private String coin;
	private String buyTime;
	private String blueBall;

	public final String getPeriod() {
		return period;
	}

	public final void setPeriod(String period) {
		this.period = period;
	}

	public final String getBuyCoin() {
		return buyCoin;
	}

	public final void setBuyCoin(String buyCoin) {
		this.buyCoin = buyCoin;
	}

	public final String getCoin() {
		return coin;
	}

	public final void setCoin(String coin) {
		this.coin = coin;
	}

	public final String getBuyTime() {
		return buyTime;
	}

	public final void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public final String getBlueBall() {
		return blueBall;
	}

	public final void setBlueBall(String blueBall) {
		this.blueBall = blueBall;
	}

}
