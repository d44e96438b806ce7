/*
 * Stand-in for the UnionPay payment plugin's entry screen
 * (com.tcl.hyt.unionpay.plugin.activity.LoadingActivity, a closed jar that can't be had). It takes the
 * order XML from the "xml" extra and finishes without paying.
 */
package com.tcl.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.os.Bundle;

public class LoadingActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
