/*
 * Serializable record of one show-number package, holding id, title, status, money (price) and
 * days (validity). ShowNumAmountLoader fills it from each server data item and saves the list to a
 * file.
 */
package com.zenreria.baidutong.ui.accountset;

import java.io.Serializable;

public class ShowNumPackage implements Serializable{

	private int id;				
	private String title;		//套餐名称
	private int status;
	private int money;			//套餐价格
	private int days;			//有效天数
	private String note;

	public ShowNumPackage() {
		super();
	}
	
	/**
	 * Builds the prompt entry that the loader puts first in the list, with id -1, status 7, zero
	 * money and days, and a null note.
	 */
	public ShowNumPackage(String initTitle) {
		super();
		this.id = -1;
		this.title = initTitle;
		this.status = 7;
		this.money = 0;
		this.days = 0;
		this.note = null;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
	
	
}
