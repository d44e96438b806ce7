/*
 * A checked exception with an optional message and nothing else added.
 */
package com.zenreria.baidutong.net;

public final class NetException extends Exception {
    public NetException() {
        super();
    }

    public NetException(final String msg) {
        super(msg);
    }
}
