package com.ixmelio.iwant;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * The start command (README, "Start"): plays Android for one half of the app.
 * mvn -B -q test -Dtest=AppStart -Dstart=iwant|hbx [-Dsteps="type id text; click id-or-text; ..."]
 * Tests drive the app through the same host: launch(), step(), top().
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostClock.class)
public class AppStart {

    static final String[] LAUNCHERS = {"iwant", "com.ixmelio.iwant.activity.LoadingActivity",
            "hbx", "com.melrerex.hbx.activity.LaunchActivity"};

    static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** What the app asked of Android that no screen of its own answers (installer, browser, SMS). */
    public static final List<Intent> asked = new ArrayList<>();
    static String launcher;
    static int toasts;

    @Test
    public void start() {
        launch(System.getProperty("start", "iwant"));
        String steps = System.getProperty("steps", "");
        for (String s : steps.split(";")) {
            if (!s.trim().isEmpty()) {
                System.out.println("> " + s.trim());
                step(s.trim());
            }
        }
    }

    /** Starts the stand-in servers, grants the permissions and launches the half's launcher. */
    public static void launch(String half) {
        StandIn.start();
        HostPhone.install();
        if (System.getProperty("sdcard") != null) {
            ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(System.getProperty("sdcard")).toAbsolutePath());
        }
        // bindService creates the service and hands its binder over, as Android does
        System.setProperty("robolectric.bindRealServices", "true");
        // the device's storage card is in
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] perms = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (perms != null) {
                shadowOf(app).grantPermissions(perms);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < LAUNCHERS.length; i += 2) {
            if (LAUNCHERS[i].equals(half)) {
                launcher = LAUNCHERS[i + 1];
            }
        }
        stack.clear();
        asked.clear();
        toasts = ShadowToast.shownToastCount();
        relaunch();
    }

    static void relaunch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), launcher)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(intent);
        settle(5000);
        print();
    }

    /** Launches the iwant half and logs in with that number by SMS code, as a new user: ends on the home screen. */
    public static void logIn(String phone) {
        launch("iwant");
        for (String s : new String[] {"type phone_num " + phone, "click btn_send", "sms sms_check_code " + phone, "click btn_login"}) {
            step(s);
        }
    }

    /** Runs one step of the script and the host's part after it. */
    public static void step(String step) {
        String[] w = step.trim().split("\\s+", 3);
        String arg = step.trim().substring(w[0].length()).trim();
        switch (w[0]) {
            case "type":
                ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "seek": // seek <id> <progress>: the user drags the bar there
                ((android.widget.SeekBar) find(w[1])).setProgress(Integer.parseInt(w[2]), true);
                break;
            case "sms":
                ((TextView) find(w[1])).setText(StandIn.lastSmsCode(w[2]));
                break;
            case "click":
                if (!WebHost.clickLink(top(), arg)) {
                    click(find(arg), false);
                }
                break;
            case "longclick":
                click(find(arg), true);
                break;
            case "back":
                // the key itself, as the phone sends it: screens that watch the key see it
                Dialog d = dialog();
                if (popup() != null) {
                    popup().dismiss();
                    break;
                }
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (d != null) {
                        d.dispatchKeyEvent(key);
                    } else {
                        top().dispatchKeyEvent(key);
                    }
                }
                break;
            case "wait":
                settle(Long.parseLong(arg));
                break;
            case "install": // install <package> <label> [<version>] [boot] [system]
                List<String> t = java.util.Arrays.asList(arg.split("\\s+"));
                HostApps.install(t.get(0), t.get(1), t.size() > 2 && t.get(2).matches("[\\d.]+") ? t.get(2) : null,
                        t.contains("boot"), t.contains("system"));
                break;
            case "contact": // contact <name> <number>
                HostPhone.contact(w[1], w[2]);
                break;
            case "delcontact": // delcontact <name>
                HostPhone.deleteContact(arg);
                break;
            case "message": // message <number> <text>: an SMS comes in
                HostPhone.message(w[1], w.length > 2 ? w[2] : "");
                break;
            case "call": // call <number> [in|out|missed]
                HostPhone.call(w[1], java.util.Arrays.asList("in", "out", "missed").indexOf(w.length > 2 ? w[2] : "in") + 1);
                break;
            case "run": // run <package> <kB>
                HostApps.run(w[1], Integer.parseInt(w[2]));
                break;
            case "open": // open <activity class> [<extra>=<text> ...]
                String[] o = arg.split("\\s+");
                Intent in = new Intent().setClassName(RuntimeEnvironment.getApplication(), o[0]);
                for (int i = 1; i < o.length; i++) {
                    in.putExtra(o[i].substring(0, o[i].indexOf('=')), o[i].substring(o[i].indexOf('=') + 1));
                }
                open(in);
                break;
            case "swipe": // a finger drawn across the view, corner to corner
                View area = find(arg);
                long t0 = android.os.SystemClock.uptimeMillis();
                int moves = 80;
                for (int i = 0; i <= moves + 1; i++) {
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    float f = Math.min(i, moves) / (float) moves;
                    area.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 10 * i, action,
                            area.getWidth() * (0.1f + 0.8f * f), area.getHeight() * (0.1f + 0.8f * f), 0));
                }
                break;
            case "restart":
                while (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                ShadowDialog.reset();
                relaunch();
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        // a user looks at the screen for 3 s after a step, and presses Back twice within 0.5 s
        settle("back".equals(w[0]) ? 500 : 3000);
        print();
    }

    /** The text that a view of the top popup, dialog or screen shows (find's names). */
    public static String text(String name) {
        return ((TextView) find(name)).getText().toString();
    }

    /** The text that a QR code image shows. */
    public static String decodeQr(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    /** The activity on top, or null when the app has closed. */
    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog showing on top, or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Plays the host for ms of the main looper's time: delays, background replies, started activities. */
    public static void settle(long ms) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 50) {
            main.idleFor(Duration.ofMillis(50));
            host();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // replies still on their way (a stand-in answering, an OkHttp call, a sign-in): the app's
        // clock waits for them, as a phone's user would
        long quiet = System.currentTimeMillis();
        for (long now = quiet, end = now + 30000; now < end; now = System.currentTimeMillis()) {
            main.idle();
            host();
            if (busy()) {
                quiet = now;
            } else if (now - quiet >= 100) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        main.idle();
        host();
    }

    private static boolean busy() {
        if (StandIn.busy()) {
            return true;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http") || t.getName().equals("sso") || t.getName().equals("contact sync")) {
                return true;
            }
        }
        return false;
    }

    private static void host() {
        HostPhone.host();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            open(next);
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(service);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                boolean wasTop = i == stack.size();
                if (wasTop) {
                    c.pause();
                }
                c.stop().destroy();
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart().start();
                    try { // the result, when the finished screen was started for one
                        shadowOf(below.get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(),
                                shadowOf(c.get()).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without startActivityForResult
                    }
                    below.resume();
                }
            }
        }
        if (!stack.isEmpty()) {
            WebHost.load(top());
        }
    }

    /** Starts an activity as Android does when the app or the user asks for it. */
    public static void open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
        }
        Class<? extends Activity> cls = null;
        try {
            if (cn != null) {
                cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            }
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        if (cls == null && Intent.ACTION_DELETE.equals(intent.getAction()) && "package".equals(intent.getScheme())) {
            uninstall(intent.getData());
            return;
        }
        if (cls == null && "application/vnd.android.package-archive".equals(intent.getType()) && install(intent.getData())) {
            return;
        }
        if (cls == null && HostPhone.dial(intent)) {
            // the in-call screen covers the app until the call ends
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop().restart().start().resume();
            }
            return;
        }
        if (cls == null) {
            asked.add(intent);
            System.out.println("(asked Android for " + intent + ")");
            return;
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        System.out.println("opened: " + cls.getSimpleName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
        surfaces(c.get().getWindow().getDecorView());
        if (stack.size() > 1) {
            stack.get(stack.size() - 2).stop();
        }
    }

    /** Creates and starts a service that the app started. */
    private static void startService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            System.out.println("started service: " + cls.getSimpleName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("(asked Android for " + intent + ")");
        }
    }

    /** The system's uninstaller, the user confirming: removes the package and says so. */
    private static void uninstall(Uri uri) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removePackage(uri.getSchemeSpecificPart());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, uri));
        System.out.println("(uninstalled " + uri.getSchemeSpecificPart() + ")");
    }

    /** The system's package installer, the user confirming: a stand-in APK's first line, "apk of
     *  <package> <version> <label>", names the app that it installs; false for another file. */
    private static boolean install(Uri uri) {
        String[] line;
        try (java.io.BufferedReader in = java.nio.file.Files.newBufferedReader(java.nio.file.Paths.get(uri.getPath()))) {
            line = String.valueOf(in.readLine()).split(" ", 5);
        } catch (java.io.IOException | RuntimeException e) {
            return false;
        }
        if (line.length < 5 || !"apk of".equals(line[0] + " " + line[1])) {
            return false;
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause(); // the installer's screen covers the app's
        HostApps.install(line[2], line[4], line[3], false, false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", line[2], null)));
        System.out.println("(installed " + line[2] + ")");
        top.resume();
        return true;
    }

    /** The window makes the surfaces of a new screen's SurfaceViews, as Android does when it shows. */
    private static void surfaces(View v) {
        if (v instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) v).getHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                cb.surfaceCreated(holder);
                cb.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                surfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The popup window showing, or null. */
    public static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** A view of the top popup, dialog or screen, by id name or by its visible text; id@text: the
     *  view with that id (or that text) in the same row (list item or group) as that text; id#n: row n of the list
     *  or grid with that id (-1: the last), scrolled to. */
    public static View find(String name) {
        if (name.contains("#")) {
            AdapterView<?> list = (AdapterView<?>) find(name.substring(0, name.indexOf('#')));
            int pos = Integer.parseInt(name.substring(name.indexOf('#') + 1));
            pos = pos < 0 ? list.getCount() + pos : pos;
            list.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idle();
            return list.getChildAt(pos - list.getFirstVisiblePosition());
        }
        if (name.contains("@")) {
            String[] idText = name.split("@", 2);
            int id = top().getResources().getIdentifier(idText[0], "id", top().getPackageName());
            for (View row = find(idText[1]); row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                View v = id != 0 ? row.findViewById(id) : byText(row, idText[0]);
                if (v != null) {
                    return v;
                }
            }
            throw new IllegalArgumentException("no view " + name + " on this screen");
        }
        Activity a = top();
        Dialog d = dialog();
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        View v = null;
        if (popup() != null) {
            View p = popup().getContentView();
            v = id != 0 ? p.findViewById(id) : byText(p, name);
        }
        if (v == null && d != null) {
            v = id != 0 ? d.findViewById(id) : byText(d.getWindow().getDecorView(), name);
        }
        if (v == null && id != 0) {
            v = a.findViewById(id);
            if (v != null && !v.isShown() && shown(a.getWindow().getDecorView(), id) != null) {
                v = shown(a.getWindow().getDecorView(), id); // of the views with that id, the one that shows
            }
        }
        if (v == null && d == null && popup() == null) {
            v = byText(a.getWindow().getDecorView(), name);
        }
        if (v == null && d == null && popup() == null) {
            v = scrollTo(a.getWindow().getDecorView(), name);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + name + " on this screen");
        }
        return v;
    }

    /** Scrolls the lists and grids on the screen, as a user would, until a row shows the text. */
    private static View scrollTo(View v, String text) {
        if (v instanceof AdapterView && v.isShown()) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int pos = 0; pos < list.getCount(); pos++) {
                list.setSelection(pos);
                shadowOf(Looper.getMainLooper()).idle();
                View f = byText(list, text);
                if (f != null) {
                    return f;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = scrollTo(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps a view as a finger would: an item of a list or grid, else the first view that takes clicks. */
    private static void click(View v, boolean longPress) {
        for (View c = v; c != null; ) {
            ViewParent p = c.getParent();
            if (!longPress && p instanceof AdapterView && c.hasOnClickListeners()) {
                // a row with its own listener takes the tap, not the list
                c.performClick();
                return;
            }
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(c);
                if (longPress) {
                    list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                } else {
                    list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                }
                return;
            }
            if (longPress ? c.isLongClickable() : c.isClickable()) {
                if (longPress) {
                    c.performLongClick();
                } else {
                    c.performClick();
                }
                return;
            }
            c = p instanceof View ? (View) p : null;
        }
        for (View c = v; c != null && !longPress; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (shadowOf(c).getOnTouchListener() != null) { // no click: a view that watches the finger itself
                long t0 = android.os.SystemClock.uptimeMillis();
                c.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                c.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 100, MotionEvent.ACTION_UP, 1, 1, 0));
                return;
            }
        }
        throw new IllegalArgumentException(v + " takes no tap");
    }

    /** Prints the screen on top: its name, then each visible text and control (ids in brackets). */
    public static void print() {
        System.out.print(screen());
    }

    /** What print shows: the screen on top, its dialog or popup, the toasts since the last. */
    public static String screen() {
        Activity a = top();
        if (a == null) {
            return "== (the app has closed)\n";
        }
        StringBuilder out = new StringBuilder("== " + a.getClass().getSimpleName() + "\n");
        lines(a.getWindow().getDecorView(), out);
        Dialog d = dialog();
        if (d != null) {
            out.append("-- dialog\n");
            lines(d.getWindow().getDecorView(), out);
        }
        if (popup() != null) {
            out.append("-- popup\n");
            lines(popup().getContentView(), out);
        }
        WebHost.text(a, out);
        List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            out.append("-- toast: ").append((Object) ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text")).append('\n');
        }
        return out.toString();
    }

    private static void lines(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        String id = "";
        if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f) {
            id = "[" + v.getResources().getResourceEntryName(v.getId()) + "] ";
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        if (!(v instanceof TextView) && v.getContentDescription() != null) { // what an icon means
            text = v.getContentDescription().toString().trim();
        }
        if (v instanceof EditText && text.isEmpty()) {
            CharSequence hint = ((EditText) v).getHint();
            text = "____ " + (hint == null ? "" : hint);
        }
        if (text.isEmpty() && !id.isEmpty() && v.isClickable() && v.getBackground() != null
                && shadowOf(v.getBackground()).getCreatedFromResId() > 0) { // a picture button: its art's name
            text = "{" + v.getResources().getResourceEntryName(shadowOf(v.getBackground()).getCreatedFromResId()) + "}";
        }
        if (!text.isEmpty() || (!id.isEmpty() && (v.isClickable() || v instanceof TextView))) {
            out.append("  ").append(id).append(text.replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                lines(g.getChildAt(i), out);
            }
        }
    }
}
