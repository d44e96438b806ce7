package com.zenreria.baidutong.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds one request's parameters and its result. getJson returns null until setJson is called.
 */
public final class RequestData {

	private ArrayList params;

	private int statusCode;
	private String body;
	private String errorMessage;
	private JSONObject json;
	private String requestUrl;
	/**
	 * completed and aborted are flags: 0 until marked, then 1. Nothing shown resets them.
	 */
	private int completed;

	private int aborted;

	public JSONObject getJson() {
		return json;
	}

	public void setStatusCode(final int statusCode) {
		this.statusCode = statusCode;
	}

	public void setBody(final String body) {
		this.body = body;
	}

	public void setParams(final List params) {
		this.params = (ArrayList) params;
	}

	public void setJson(final JSONObject jo) {
		this.json = jo;
	}

	public ArrayList getParams() {
		return params;
	}

	public void setErrorMessage(final String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void markAborted() {
		this.aborted = 0x01;
	}

	public int getCompleted() {
		return completed;
	}

	public void markCompleted() {
		this.completed = 0x01;
	}

	public String getBody() {
		return body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

}
