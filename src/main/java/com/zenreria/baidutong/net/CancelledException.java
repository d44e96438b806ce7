/*
 * Checked exception for a cancelled send; HttpUtils logs it and returns null.
 */
package com.zenreria.baidutong.net;

/**
 * 取消异常
 *
 */
public final class CancelledException extends Exception {
    
    public CancelledException() {
    }
    
    public CancelledException(Throwable cause) {
        super(cause);
    }

}
