/*
 * The app's start: Android (Robolectric) is the host. This class does the host's part and no more: it starts
 * the server stand-in, launches the launcher activity with the launcher intent, runs each service the app
 * starts, lets time pass with frames following the clock, moves each activity through its life as a phone does
 * (focus, pause, resume when uncovered, destroy when finished), and prints which screen shows, its visible
 * texts, its showing dialogs and the latest toast (a PNG of each screen goes to target/screens/). As the
 * phone's line, it lets each call-back the server places ring the phone, and hangs up a few seconds later; as
 * the renderer, it reports each page a WebView is given as loaded.
 * -Dstart.contacts="name:number,..." puts contacts in the phone's address book. -Dstart.steps act as the user;
 * the README lists their forms.
 */
package com.zenreria.baidutong;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.baidutong.stub.CallActions;
import com.zenreria.baidutong.stub.PhoneData;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Start {

    private ActivityController<?> top;
    private int screens;
    private int startId;
    private int requests;
    private int callBacks;
    private int callRounds;
    private Toast toastBeforeStep;
    private Canvas frameCanvas;
    private String shownWords = "";
    private String shownTexts = "";
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    private final Map<String, Service> services = new HashMap<String, Service>();
    private final Set<View> loaded = new HashSet<View>();

    @Test
    public void start() throws Exception {
        // A phone draws a frame as its clock moves; free-running frames would loop animations in one idle.
        ShadowChoreographer.setPaused(true);
        frameCanvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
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
            toastBeforeStep = ShadowToast.getLatestToast();
            act(step.trim());
            settle();
        }
    }

    private Activity current() {
        return top.get();
    }

    private void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        open(Robolectric.buildActivity(WelcomeActivity.class, launcher));
    }

    /** Shows a new activity on top: the one it covers pauses, and stops once the new one shows. */
    private void open(ActivityController<? extends Activity> controller) {
        ActivityController<?> covered = top;
        if (covered != null) {
            covered.pause();
        }
        opened.add(controller);
        top = focus(controller.setup());
        if (covered != null) {
            covered.stop();
        }
    }

    /** Gives the shown activity's window focus once its first frame is drawn (a finishing one has none). */
    private static ActivityController<?> focus(ActivityController<?> controller) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get().isFinishing() ? controller : controller.windowFocusChanged(true);
    }

    /** Destroys each finished activity; when the top one goes, the one it uncovers resumes first. */
    private void closeFinished() {
        List<ActivityController<?>> finished = new ArrayList<ActivityController<?>>();
        for (ActivityController<?> controller : new ArrayList<ActivityController<?>>(opened)) {
            if (controller.get().isFinishing()) {
                finished.add(controller);
                opened.remove(controller);
            }
        }
        if (finished.contains(top)) {
            top.pause();
            if (!opened.isEmpty()) {
                top = focus(opened.get(opened.size() - 1).restart().resume());
            }
        }
        for (ActivityController<?> controller : finished) {
            controller.stop().destroy();
        }
    }

    private void act(String step) throws Exception {
        List<Dialog> dialogs = showingDialogs();
        if (step.equals("restart")) {
            for (ActivityController<?> controller : opened) {
                controller.get().finish();
            }
            closeFinished();
            top = null;
            launch();
        } else if (step.equals("back")) {
            Window.Callback target = dialogs.isEmpty() ? current() : dialogs.get(0);
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("menu:")) {
            chooseMenuItem(step.substring(5));
        } else if (!step.equals("wait")) {
            boolean hold = step.startsWith("hold:");
            step = hold ? step.substring(5) : step;
            Matcher m = Pattern.compile("([\\w.]+)(?:@(\\d+)|=(.*))?", Pattern.DOTALL).matcher(step);
            if (!m.matches()) {
                throw new IllegalArgumentException("no step form: " + step);
            }
            View view = find(m.group(1), dialogs);
            if (m.group(2) != null) {
                pick((AdapterView<?>) view, Integer.parseInt(m.group(2)), hold);
            } else if (m.group(3) != null) {
                ((TextView) view).setText(m.group(3).replace("$sms", lastSmsNumber()));
            } else if (!view.isEnabled() || !(hold ? view.isLongClickable() : view.isClickable())) {
                System.out.println("  " + m.group(1) + " takes no tap now (disabled or not clickable)");
            } else if (hold) {
                view.performLongClick();
            } else {
                view.performClick();
            }
        }
    }

    /** The shown view with that id (the app's, else Android's) in the showing dialogs, newest first, then the screen. */
    private View find(String name, List<Dialog> dialogs) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        id = id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
        List<View> views = new ArrayList<View>();
        for (Dialog dialog : dialogs) {
            views.addAll(shown(dialog.getWindow().getDecorView()));
        }
        views.addAll(shown(activity.getWindow().getDecorView()));
        for (View view : views) {
            if (id != 0 && view.getId() == id) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + name + " shown on " + activity.getClass().getSimpleName());
    }

    /**
     * The views that show from root down, in drawing order: a hidden view, or one outside its window (a pager's other
     * page), hides all within it. A toast's view is in no window here, so all of it shows; a view with no frame of its
     * own (Robolectric lays a WebView out at 0×0) goes with its parent.
     */
    private static List<View> shown(View root) {
        List<View> views = new ArrayList<View>();
        boolean onScreen = !root.isAttachedToWindow() || root.getWidth() == 0 && root.getHeight() == 0
                || root.getGlobalVisibleRect(new Rect());
        if (root.getVisibility() == View.VISIBLE && onScreen) {
            views.add(root);
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(shown(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    /** Selects row N of a spinner, or taps (or long-presses) row N of a list. */
    private static void pick(AdapterView<?> list, int row, boolean hold) {
        if (row >= list.getCount()) {
            throw new IllegalArgumentException("no row " + row + " in a list of " + list.getCount());
        }
        if (list instanceof AbsSpinner) {
            list.setSelection(row);
            return;
        }
        View item = list.getAdapter().getView(row, null, list);
        long id = list.getItemIdAtPosition(row);
        if (!hold) {
            list.performItemClick(item, row, id);
        } else if (list.getOnItemLongClickListener() != null) {
            list.getOnItemLongClickListener().onItemLongClick(list, item, row, id);
        }
    }

    /** Opens the screen's options menu, as the menu key does, and chooses the item with that title. */
    private void chooseMenuItem(String title) {
        Activity activity = current();
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().contains(title)) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                return;
            }
        }
        throw new IllegalArgumentException("no menu item " + title + " on " + activity.getClass().getSimpleName());
    }

    /** The showing dialogs of the screen on top (or of a frame within it), newest first. */
    private List<Dialog> showingDialogs() {
        List<Dialog> dialogs = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            for (Activity activity = owner instanceof Activity ? (Activity) owner : null; activity != null;
                    activity = activity.getParent()) {
                if (dialog.isShowing() && activity == current()) {
                    dialogs.add(0, dialog);
                }
            }
        }
        return dialogs;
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

    /** Lets time pass: runs started services, follows started and finished activities, prints each change. */
    private void settle() throws Exception {
        shownWords = "";
        for (int round = 0; round < 10; round++) {
            Thread.sleep(400);
            // A second of frames, one each 20 ms, so that a view animation plays through as on a phone. Robolectric's
            // window has no surface to draw on, so each frame draws it here at the clock's time (its root would leave
            // the drawing time at 0): a pager's scroll moves on as it draws, and an animation plays to its end.
            for (int frame = 0; frame < 50; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                View window = current().getWindow().getDecorView();
                Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo");
                if (attachInfo != null) {
                    ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                }
                window.draw(frameCanvas);
            }
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
                String name = RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveService(intent, 0).serviceInfo.name;
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(
                            Class.forName(name).asSubclass(Service.class), intent).create().get());
                }
                services.get(name).onStartCommand(intent, 0, ++startId);
            }
            Intent next = shadowOf(current()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
            }
            closeFinished();
            ringCallBack();
            loadPages(current().getWindow().getDecorView());
            for (List<String> log = StubServer.logLines(); requests < log.size(); requests++) {
                String line = log.get(requests);
                System.out.println("  server: " + (line.length() > 120 ? line.substring(0, 120) + "..." : line));
            }
            print(round == 9);
        }
    }

    /** The phone's line: a call-back the server placed rings the phone two seconds on; it hangs up three later. */
    private void ringCallBack() {
        TelephonyManager line = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        if (callRounds == 0 && CallActions.calls().size() > callBacks) {
            callBacks++;
            callRounds = 1;
        } else if (callRounds > 0 && ++callRounds == 3) {
            shadowOf(line).setCallState(TelephonyManager.CALL_STATE_RINGING, "075500000000");
        } else if (callRounds == 6) {
            callRounds = 0;
            shadowOf(line).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        }
    }

    /** The renderer's part: each page a WebView on the screen was given has loaded (Robolectric's loads none). */
    private void loadPages(View root) {
        for (View view : shown(root)) {
            if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null && loaded.add(view)
                    && shadowOf((WebView) view).getWebChromeClient() != null) {
                shadowOf((WebView) view).getWebChromeClient().onProgressChanged((WebView) view, 100);
            }
        }
    }

    /** Prints the screen when it, its dialogs, the toast or its words changed (or a figure, at the end of a step). */
    private void print(boolean last) throws Exception {
        Activity activity = current();
        StringBuilder texts = new StringBuilder("screen: " + activity.getClass().getSimpleName() + " | ");
        collect(activity.getWindow().getDecorView(), texts);
        List<Dialog> dialogs = showingDialogs();
        String key = activity + " " + dialogs + " " + ShadowToast.getLatestToast();
        for (Dialog dialog : dialogs) {
            texts.append("| dialog: ");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != toastBeforeStep) {
            texts.append("| toast: ");
            if (toast.getView() != null) {
                collect(toast.getView(), texts);
            } else {
                texts.append('[').append(ShadowToast.getTextOfLatestToast()).append(']');
            }
        }
        String words = key + texts.toString().replaceAll("\\d", "");
        if (words.equals(shownWords) && !(last && !texts.toString().equals(shownTexts))) {
            return;
        }
        shownWords = words;
        shownTexts = texts.toString();
        System.out.println(texts);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View window = dialogs.get(i).getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(760, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            canvas.save();
            canvas.translate((480 - window.getWidth()) / 2f, (800 - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View root, StringBuilder texts) {
        for (View view : shown(root)) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.append('[').append(((TextView) view).getText()).append("] ");
            }
        }
    }
}
