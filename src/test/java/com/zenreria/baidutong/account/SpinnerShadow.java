package com.zenreria.baidutong.account;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * Robolectric's spinner calls its OnItemSelectedListener on every setSelection, even with the position
 * already selected; the platform calls it only when the selection changes. BuyShowNumItemSelectListener
 * selects the position it is told of, which that difference turns into endless recursion.
 */
@Implements(AbsSpinner.class)
public class SpinnerShadow extends ShadowAbsSpinner {
    @RealObject
    AbsSpinner spinner;

    private boolean selecting;

    @Implementation
    @Override
    protected void setSelection(int position) {
        if (!selecting && position != spinner.getSelectedItemPosition()) {
            selecting = true;
            try {
                super.setSelection(position);
            } finally {
                selecting = false;
            }
        }
    }
}
