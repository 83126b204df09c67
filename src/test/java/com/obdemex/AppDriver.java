package com.obdemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Drives the app under Robolectric as Android would: starts what the activities start. */
public class AppDriver {

    private static Process server;

    /** Starts the IR code database stand-in (stubs/ircodeserver) unless it already listens. */
    public static synchronized void startCodeServer() throws Exception {
        if (listening(80)) return;
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ircodeserver/IrCodeServer.java",
                "stubs/ircodeserver/codes.txt", "80", "443", "target/ircodes.p12", "changeit").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !listening(443); i++) Thread.sleep(50);
    }

    public static final int HUB_PORT = 18080;
    public static final java.io.File HUB_LOG = new java.io.File("target/irhub.log");

    /** Starts the Wi-Fi IR hub stand-in (stubs/irhub) unless it already listens; its log starts empty. */
    public static synchronized void startHub() throws Exception {
        HUB_LOG.delete();
        if (listening(HUB_PORT)) return;
        Process hub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/irhub/IrHub.java",
                String.valueOf(HUB_PORT), HUB_LOG.getPath()).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(hub::destroy));
        for (int i = 0; i < 300 && !listening(HUB_PORT); i++) Thread.sleep(50);
    }

    /** The codes the hub stand-in received so far. */
    public static List<String> hubCodes() throws IOException {
        return HUB_LOG.exists() ? java.nio.file.Files.readAllLines(HUB_LOG.toPath()) : new ArrayList<>();
    }

    private static boolean listening(int port) {
        try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper, background tasks included, until the condition holds (10 s at most). */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.holds()) return;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the steps with the servers out of reach: requests of the scheme ("http" or "https") go to a closed port. */
    public static void withoutServer(String scheme, Runnable steps) {
        System.setProperty(scheme + ".proxyHost", "127.0.0.1");
        System.setProperty(scheme + ".proxyPort", "9");
        try {
            steps.run();
        } finally {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** The next activity that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the system would, and returns it resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible button that shows the text. */
    public static Button button(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equals(text)) return (Button) view;
        }
        throw new AssertionError("no button " + text);
    }

    /** Waits for the app to start an activity of the given class, and starts it. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent intent = nextStarted();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return launch(next[0]);
    }

    /** The newest alert dialog (platform or AppCompat) on screen. */
    public static android.app.Dialog alert() {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog dialog = shown.get(i);
            if ((dialog instanceof androidx.appcompat.app.AlertDialog || dialog instanceof android.app.AlertDialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no alert dialog shown");
    }

    /** The dialog's button (DialogInterface.BUTTON_POSITIVE, ...). */
    public static Button button(android.app.Dialog dialog, int which) {
        return dialog instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
    }

    /** Every text shown in the view tree (list rows included), in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof AbsListView && ((AbsListView) view).getChildCount() == 0 && ((AbsListView) view).getAdapter() != null) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
