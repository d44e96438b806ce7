/*
 * Each run posts an empty message with what 1 to the owning NetworkErrorDialog's handler.
 */
package com.zenreria.baidutong.util;

final class PollMessageRunnable implements Runnable {

    private NetworkErrorDialog owner;

    PollMessageRunnable(NetworkErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.handler.sendEmptyMessage(1);
    }
}
