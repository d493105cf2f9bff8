package com.alnora.mobile.hksc.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.alnora.mobile.hksc.firebase.MyFirebaseMessagingService;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.google.firebase.messaging.RemoteMessage;
import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.acpi.XMediaADAPIManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app inside Robolectric as Android would: launches the manifest's launcher activity, starts
 * each activity the app starts, finishes what the app finishes, and does what a user does (tap, type,
 * back, pull) by name of view id or by visible text. Each screen reached is printed (class, title,
 * visible texts) and saved as a PNG under target/screens.
 */
public class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File shots = new File("target/screens");
    private int shotCount = 0;
    private int toastCount = 0;
    private int castCount = 0;
    private Activity lastPrinted;
    private List<String> lastTexts;
    /** Tests run quiet: nothing printed, no screenshots. */
    public boolean quiet;
    public final List<String> externalUrls = new ArrayList<>();
    /** The app has closed its last screen or ended its process. */
    public boolean closed;
    /** How the user answers the platform's permission dialog. */
    public boolean denyPermissions;

    /** Points the app's API and ad API at the given addresses through its own settings, as a user's setting would. */
    public AppDriver(String apiAddress, String adAddress) {
        XMLocalSetting.newInstance().setAPIAddr(apiAddress);
        XMediaACPIManager.newInstance().setAPIAddress(apiAddress);
        XMediaADAPIManager.newInstance().setAPIAddress(adAddress);
        // The host's part: the platform media player needs to know each clip it is given.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(120_000, 200));
        shadowOf((SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shots.mkdirs();
    }

    /** Starts the app from the manifest's launcher entry. */
    public AppDriver launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(intent);
    }

    public AppDriver launch(Intent intent) {
        start(intent);
        settle(300);
        return this;
    }

    /** The splash shows its countdown once the start animation has arrived. */
    public void waitForSplash() {
        waitFor(5000, () -> !(current() instanceof com.alnora.mobile.hksc.activity.MainActivity)
                || view("main_jump_layout").getVisibility() == View.VISIBLE);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    // ---- time ----

    /** Lets the given time pass on the app's clock, and at least as much wall-clock time for its threads to work. */
    public AppDriver settle(long millis) {
        for (long passed = 0; passed < millis; passed += 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            follow();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        follow();
        Activity top = current();
        if (!quiet && top != null && top != lastPrinted && !top.isFinishing()) {
            lastPrinted = top;
            shot();
        }
        return this;
    }

    /** Waits (up to the given time) until the condition holds. */
    public boolean waitFor(long millis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle(50);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    // ---- activities ----

    private void follow() {
        // The app ended its own process: its screens go, and the system starts it again only for a screen it was asked for.
        if (org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid())) {
            org.robolectric.shadows.ShadowProcess.clearKilledProcesses();
            say("the app ended its process");
            finishAll();
            if (shadowOf(app).peekNextStartedActivity() == null) {
                closed = true;
                say("the app closed");
            }
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                c.pause().stop().destroy();
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
                } else if (stack.isEmpty()) {
                    closed = true;
                    say("the app closed");
                }
            }
        }
        Integer toasts = ShadowToast.shownToastCount();
        if (toasts > toastCount) {
            toastCount = toasts;
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // What the Cast stand-in's receiver was sent.
        List<org.robolectric.shadows.ShadowLog.LogItem> casts = org.robolectric.shadows.ShadowLog.getLogsForTag("RemoteMediaClient");
        for (; castCount < casts.size(); castCount++) {
            say("cast receiver: " + casts.get(castCount).msg);
        }
    }

    private void start(Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            answerPermissions();
            return;
        }
        ComponentName component = intent.getComponent();
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            String where = intent.getDataString() != null ? intent.getDataString() : intent.toString();
            externalUrls.add(where);
            say("opens outside the app: " + intent.getAction() + " " + where);
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            int launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
            int flags = intent.getFlags();
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
            } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() == type) {
                        while (stack.size() > i + 1) {
                            stack.remove(stack.size() - 1).pause().stop().destroy();
                        }
                        ActivityController<? extends Activity> found = stack.get(i);
                        if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                            found.pause().newIntent(intent).resume().windowFocusChanged(true);
                            return;
                        }
                        stack.remove(i);
                        found.pause().stop().destroy();
                        break;
                    }
                }
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            // The window shows and takes focus before the first reply from the network can arrive.
            controller.create().start().postCreate(null).visible().windowFocusChanged(true).resume();
            if (stack.size() > 1) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 2);
                if (!below.get().isFinishing()) {
                    below.stop();
                }
            }
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("can't start " + component, e);
        }
    }

    /** Permission requests already answered. */
    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** The platform's permission dialog: the user allows (or, with denyPermissions, refuses) what the asking screen asked. */
    private void answerPermissions() {
        Activity activity = null;
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = null;
        for (int i = stack.size() - 1; i >= 0 && activity == null; i--) {
            request = shadowOf(stack.get(i).get()).getLastRequestedPermission();
            activity = request != null && answered.add(request) ? stack.get(i).get() : null;
        }
        if (activity == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        if (denyPermissions) {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        } else {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        say("permissions " + (denyPermissions ? "refused: " : "allowed: ") + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    // ---- what a user does ----

    /**
     * Runs one step: tap ID, taptext TEXT, tapnth N TEXT (the Nth view with that text), tapitem ID N,
     * tapin ID N CHILD_ID, touch ID, type ID TEXT, typecode ID ACCOUNT (the code the stand-in last sent to ACCOUNT,
     * as its console shows it), enter ID, back, pull ID down|up, scroll ID end|top, seek ID N, wait S, shot, rotate,
     * network on|off, push KEY=VALUE ... [body=TEXT], notification, launch KEY=VALUE ... (a tap on a notification that
     * the system showed while the app was in the background: the launcher screen starts with that data).
     */
    public AppDriver step(String line) {
        String[] w = line.trim().split("\\s+", 3);
        if (w[0].isEmpty()) {
            return this;
        }
        say("> " + line.trim());
        switch (w[0]) {
            case "tap":
                click(view(w[1]));
                break;
            case "touch":
                touch(view(w[1]));
                break;
            case "taptext":
                click(viewWithText(line.trim().substring(8).trim()));
                break;
            case "tapnth":
                click(viewsWithText(w[2]).get(Integer.parseInt(w[1]) - 1));
                break;
            case "tapitem":
                tapItem(view(w[1]), Integer.parseInt(w[2]));
                break;
            case "tapin": {
                // tapin LIST N ID: the view ID inside row N of the list (a row's checkbox or icon).
                String[] rest = w[2].split("\\s+");
                View list = view(w[1]);
                int n = Integer.parseInt(rest[0]);
                View row = list instanceof RecyclerView ? ((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView
                        : ((ViewGroup) list).getChildAt(n - (list instanceof AdapterView ? ((AdapterView<?>) list).getFirstVisiblePosition() : 0));
                click(row.findViewById(app.getResources().getIdentifier(rest[1], "id", app.getPackageName())));
                break;
            }
            case "type":
                ((EditText) view(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "typecode":
                ((EditText) view(w[1])).setText(codeSentTo(w[2]));
                break;
            case "enter":
                key(view(w[1]), KeyEvent.KEYCODE_ENTER);
                break;
            case "back":
                back();
                break;
            case "pull":
                pull(view(w[1]), "down".equals(w[2]));
                break;
            case "scroll":
                // The user scrolls the list to its end (or back to its top); without touch mode the
                // list's selection goes along, or its next layout would scroll back to it.
                android.widget.AbsListView list = (android.widget.AbsListView) view(w[1]);
                int direction = "end".equals(w[2]) ? 1 : -1;
                list.setSelection(direction > 0 ? list.getCount() - 1 : 0);
                settle(100);
                for (int i = 0; i < 100 && list.canScrollVertically(direction); i++) {
                    list.scrollListBy(direction * list.getHeight());
                }
                break;
            case "seek":
                seek((SeekBar) view(w[1]), Integer.parseInt(w[2]));
                break;
            case "wait":
                settle((long) (Double.parseDouble(w[1]) * 1000));
                break;
            case "shot":
                lastPrinted = null;
                settle(100);
                return this;
            case "rotate":
                rotate();
                break;
            case "network":
                network("on".equals(w[1]));
                break;
            case "push":
                push(line.trim().substring(4).trim());
                break;
            case "notification":
                notificationTap();
                break;
            case "launch": {
                Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                for (java.util.Map.Entry<String, String> pair : data(line.trim().substring(6)).entrySet()) {
                    intent.putExtra(pair.getKey(), pair.getValue());
                }
                launch(intent);
                waitForSplash();
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        settle(600);
        // What changed on the screen is shown too.
        if (!quiet && current() != null && !texts().equals(lastTexts)) {
            shot();
        }
        return this;
    }

    public void click(View v) {
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target != null && target.isClickable() ? target : v).performClick();
    }

    public void tapItem(View list, int position) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View child = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
            adapterView.performItemClick(child, position, adapterView.getItemIdAtPosition(position));
        } else if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            holder.itemView.performClick();
        } else {
            ((ViewGroup) list).getChildAt(position).performClick();
        }
    }

    public void back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && owner(dialogs.get(i)) == current()) {
                dialogs.get(i).onBackPressed();
                return;
            }
        }
        Activity activity = current();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void key(View v, int code) {
        v.requestFocus();
        // The host's part: Robolectric's activity keeps its own idea of the focused view.
        shadowOf(current()).setCurrentFocus(v);
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** A finger touches the middle of the view and lifts: for views that follow touches, not clicks (the player). */
    public void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /** A finger drags over the view: from its top downwards, or from its bottom upwards. */
    public void pull(View v, boolean down) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float from = down ? 10 : v.getHeight() - 10;
        float distance = down ? 600 : -600;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, from + distance * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, from + distance, 0));
    }

    /** The user drags the seek bar's thumb to the given progress. */
    public void seek(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = ((ShadowSeekBar) shadowOf(bar)).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    private android.net.NetworkInfo connected;

    /** The device's network goes away or comes back. */
    public void network(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (connected == null) {
            connected = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
    }

    /**
     * The push server and the platform: a message with the given data and, after body=, a notification text goes to the
     * app's messaging service; the services it starts are run, and what it posts is shown.
     */
    private void push(String args) {
        int body = args.indexOf("body=");
        RemoteMessage.Builder message = new RemoteMessage.Builder("push-server");
        if (body >= 0) {
            message.setNotificationBody(args.substring(body + 5));
            args = args.substring(0, body);
        }
        for (java.util.Map.Entry<String, String> pair : data(args).entrySet()) {
            message.addData(pair.getKey(), pair.getValue());
        }
        // The platform replaces an updated PendingIntent's extras (FLAG_UPDATE_CURRENT), where the host adds the new ones to
        // the old: the host forgets its PendingIntents, so this message's notification gets one with only its own data.
        org.robolectric.shadows.ShadowPendingIntent.reset();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            say("service runs: " + started.getComponent().getShortClassName() + " " + started.getAction());
            try {
                Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Service.class), started)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            say("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** KEY=VALUE pairs as a message's data. */
    private static java.util.Map<String, String> data(String args) {
        java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
        for (String pair : args.trim().split("\\s+")) {
            if (pair.contains("=")) {
                data.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        return data;
    }

    /** The user taps the latest notification the app posted. */
    private void notificationTap() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        try {
            all.get(all.size() - 1).contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }

    private void rotate() {
        Activity activity = current();
        android.content.res.Configuration config = new android.content.res.Configuration(activity.getResources().getConfiguration());
        boolean land = config.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
        // Only the orientation and the size turn; the activity keeps the rest of its configuration (its language).
        android.content.res.Configuration turned = app.getResources().getConfiguration();
        config.orientation = turned.orientation;
        config.screenWidthDp = turned.screenWidthDp;
        config.screenHeightDp = turned.screenHeightDp;
        stack.get(stack.size() - 1).configurationChange(config);
        // The accelerometer turns with the device: gravity along its long side upright, along its short side on its side.
        SensorManager sensors = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setTimestamp(SystemClock.elapsedRealtimeNanos())
                .setValues(land ? new float[] {0, 9.81f, 0} : new float[] {9.81f, 0, 0}).build());
    }

    /** The verification code the stand-in last "sent" to the account: it prints it on its console. */
    public static String codeSentTo(String account) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("verification code (\\d+) sent to " + java.util.regex.Pattern.quote(account) + " ")
                .matcher(CONSOLE.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        if (code == null) {
            throw new IllegalStateException("no code was sent to " + account);
        }
        return code;
    }

    /** What is printed on this process's console, kept as well as printed. */
    private static final java.io.ByteArrayOutputStream CONSOLE = new java.io.ByteArrayOutputStream();

    static {
        final java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (CONSOLE) {
                    CONSOLE.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (CONSOLE) {
                    CONSOLE.write(b, off, len);
                }
            }
        }, true));
    }

    /** Closes every screen, as leaving the app would. */
    public void finishAll() {
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
    }

    // ---- finding views ----

    /** The views the user sees now: the top activity's showing dialogs, newest first, then the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && owner(dialog) == current()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    private static Activity owner(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        for (View root : roots()) {
            View found = root.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalStateException("no view " + idName + " on " + current());
    }

    public View viewWithText(String text) {
        for (View root : roots()) {
            View found = findText(root, text);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalStateException("no view with text \"" + text + "\" on " + current());
    }

    /** The shown views with this text, in screen order (tapnth N TEXT taps the Nth). */
    public List<View> viewsWithText(String text) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            findTexts(root, text, found);
        }
        return found;
    }

    private void findTexts(View v, String text, List<View> found) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            found.add(v);
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            findTexts(((ViewGroup) v).getChildAt(i), text, found);
        }
    }

    private View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the user sees now, in screen order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    private void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof android.webkit.WebView) {
            out.add("<page " + shadowOf((android.webkit.WebView) v).getLastLoadedUrl() + ">");
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence text = tv.getText();
            if (text.length() > 0) {
                out.add(v instanceof EditText ? "[" + text + "]" : text.toString());
            } else if (v instanceof EditText && tv.getHint() != null) {
                out.add("[" + tv.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    // ---- what the user sees ----

    /** Prints the screen and saves it as a PNG. */
    public void shot() {
        Activity activity = current();
        if (activity == null) {
            return;
        }
        shotCount++;
        String name = String.format("%02d-%s", shotCount, activity.getClass().getSimpleName());
        lastTexts = texts();
        say("== screen " + name + " (title: " + activity.getTitle() + ")");
        say("   " + String.join(" | ", lastTexts));
        List<View> roots = roots();
        View decor = roots.get(roots.size() - 1);
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            for (int i = roots.size() - 2; i >= 0; i--) {
                View dialog = roots.get(i);
                canvas.save();
                canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
                canvas.restore();
            }
            File file = new File(shots, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                say("   (screenshot failed: " + e + ")");
            }
            say("   saved " + file.getPath());
        }
    }

    private void say(String line) {
        if (!quiet) {
            System.out.println(line);
        }
    }
}
