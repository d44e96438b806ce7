/*
 * The phone's ViewAnimator: Android's own code runs, as on a phone. Robolectric's shadow keeps the shown child in
 * an index of its own that ViewSwitcher.getNextView never reads, so an ImageSwitcher would load each picture into
 * the same child. robolectric.properties puts this in its place, for the tests and the start.
 */
package com.zenreria.baidutong.stub;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ViewAnimator.class)
public class PhoneViewAnimator extends ShadowViewGroup {
}
