/*
 * An empty interface; implementers need to provide no methods at all.
 */
package com.zenreria.baidutong.ui;

public interface MarkerListener {

}
