/*
 * Holds an error code, an optional JSON payload and a message. toString returns only the message,
 * and the message-only constructor leaves code at 0 and data null.
 */
package com.zenreria.baidutong.net;

import org.json.JSONObject;

public class ApiError {

	public int code;
	public JSONObject data;
	private String message;

	public ApiError(int code, String erro) {
		this.code = code;
		this.message=erro;

	}
	public ApiError(int code, String erro,JSONObject data) {
		this.code = code;
		this.message=erro;
		this.data=data;

	}
	
	public ApiError(String erro) {
		this.message=erro;

	}

	@Override
	public String toString() {
		return message;
	}

}
