package com.zenreria.baidutong.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenreria.baidutong.AppTestBase;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.ui.MainActivity;

/** The logged-in user on MainActivity, from which the account page (frame 5) is opened. */
public abstract class AccountTestBase extends AppTestBase {

    /** Opens the account page, as the home tile does, and waits for the server's balance. */
    MainActivity accountPage() {
        MainActivity activity = frame(5);
        waitFor(() -> activity.findViewById(R.id.account_balancemoney).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Taps a row of the account page and starts the screen it asks for. */
    <T extends Activity> T open(int row, Class<T> type) {
        return open(main.get(), row, type);
    }

    /** The frame page of that class inside the main screen. */
    static View page(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = page(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
