/*
 * ApiError that also carries the exception behind a failure, which showError checks for
 * NetException.
 */
package com.zenreria.baidutong.net;

/**
 * 回复错误
 * 
 */
public final class ErrorResult  extends ApiError{
    public Exception cause;
    public ErrorResult(String message, Exception cause) {
		super(message);
		this.cause = cause;
	}
  
}
