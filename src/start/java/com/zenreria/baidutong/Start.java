/*
 * The app's start: Android (Robolectric) is the host. This class does the host's part and no more: it starts
 * the server stand-in, launches the launcher activity with the launcher intent, lets the splash run on,
 * follows each started activity, and prints which screen shows and its visible texts (a PNG of each screen
 * goes to target/screens/). -Dstart.contacts="name:number,..." puts contacts in the phone's address book.
 * Optional steps (-Dstart.steps) act as the user: "id" taps the view with that id,
 * "id=text" types text into it, "back" presses back, "wait" lets time pass,
 * "restart" launches the app again; "$sms" in a text stands for the
 * last number the server sent by SMS.
 */
package com.zenreria.baidutong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreria.baidutong.stub.PhoneData;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private Activity current;
    private int screens;
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Test
    public void start() throws Exception {
        StubServer.start();
        PhoneData.install();
        for (String contact : System.getProperty("start.contacts", "").split(",")) {
            if (contact.contains(":")) {
                PhoneData.addContact(RuntimeEnvironment.getApplication(), contact.split(":")[0], contact.split(":")[1]);
            }
        }
        launch();
        settle();
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            System.out.println("> " + step);
            act(step.trim());
            settle();
        }
    }

    private void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        current = open(Robolectric.buildActivity(WelcomeActivity.class, launcher));
    }

    private Activity open(ActivityController<? extends Activity> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    private void act(String step) throws Exception {
        if (step.equals("restart")) {
            for (ActivityController<?> controller : opened) {
                controller.pause().stop().destroy();
            }
            opened.clear();
            launch();
            return;
        }
        if (step.equals("back")) {
            current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        if (step.equals("wait")) {
            return;
        }
        int eq = step.indexOf('=');
        String name = eq < 0 ? step : step.substring(0, eq);
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        view = view != null ? view : current.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on " + current.getClass().getSimpleName());
        }
        if (eq < 0) {
            view.performClick();
        } else {
            ((TextView) view).setText(step.substring(eq + 1).replace("$sms", lastSmsNumber()));
        }
    }

    private static String lastSmsNumber() {
        List<String> log = StubServer.logLines();
        for (int i = log.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("SMS.*?(\\d{4,})\\D*$").matcher(log.get(i));
            if (m.find()) {
                return m.group(1);
            }
        }
        return "";
    }

    /** Lets time pass and background work finish, following each activity that gets started. */
    private void settle() throws Exception {
        Activity printed = null;
        for (int round = 0; round < 10; round++) {
            Thread.sleep(400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            if (current != printed) {
                print();
                printed = current;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = open(Robolectric.buildActivity(type, next));
            }
            for (int i = opened.size() - 1; i >= 0 && current.isFinishing(); i--) {
                current = opened.get(i).get();
            }
        }
    }

    private void print() throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(current.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append("| dialog: ");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("screen: " + current.getClass().getSimpleName() + " | " + texts);
        View root = current.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, (++screens) + "-" + current.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
