package com.zenreria.baidutong.recharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Spinner;

import com.zenreria.baidutong.AppTestBase;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.stub.RechargeActions;

import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;

/** The logged-in user on MainActivity, who opens the recharge page (frame 9). */
public abstract class RechargeTestBase extends AppTestBase {
    /** Rows of the package spinners: 0 and 1 are headers, then the stand-in's packages 30, 100, 300, 50. */
    static final int SUITE_30 = 2, SUITE_300 = 4;

    /** The guide was already seen on an earlier visit. */
    void guideSeen() {
        new ConfigDao(app).setConfig("recharge_guide_key", "1");
    }

    /** The Alipay secure-pay service is installed on the phone. */
    void alipayInstalled() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.alipay.android.app";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the recharge page, as the home tile does, and waits for the package list. */
    void rechargePage() {
        frame(9);
        waitFor(() -> ((Spinner) find(R.id.spinner_amount)).getCount() == 6);
    }

    /** The view with that id in the panel on screen. */
    View find(int id) {
        View container = main.get().findViewById(R.id.ll_recharge_container);
        View view = container == null ? null : container.findViewById(id);
        return view != null ? view : main.get().findViewById(id);
    }

    void pick(int row) {
        ((Spinner) find(R.id.spinner_amount)).setSelection(row);
        idle();
    }

    void tap(int id) {
        find(id).performClick();
        idle();
    }

    List<RechargeActions.Order> orders() {
        return RechargeActions.orders();
    }

    Intent started(Class<?> type) {
        return started(main.get(), type);
    }

    <T extends Activity> T follow(Class<T> type) {
        return follow(main.get(), type);
    }

    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }
}
