package com.zenreria.baidutong.account;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's spinner calls its OnItemSelectedListener on every setSelection; the platform calls it
 * only from layout, when the selection has changed. BuyShowNumActivity's listener selects the position
 * it is told of, which Robolectric's way turns into endless recursion.
 */
@Implements(AbsSpinner.class)
public class SpinnerShadow extends ShadowAbsSpinner {
    @RealObject
    AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(Platform.class, spinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface Platform {
        @Direct
        void setSelection(int position);
    }
}
