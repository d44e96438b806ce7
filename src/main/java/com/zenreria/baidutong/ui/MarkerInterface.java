/*
 * Empty interface with no methods; implementing it adds only a type.
 */
package com.zenreria.baidutong.ui;

public interface MarkerInterface {}
