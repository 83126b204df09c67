/*
 * Walks the app from its launcher entry, pressing only Next, and records every screen it reaches.
 * After the IR emitter and Play Store fakes are installed and the code server is started,
 * MainRemote is launched, and each activity the app starts next is opened in turn. An intro
 * activity is clicked through page by page and its result code is handed back to the current
 * activity; any other started activity becomes the current one. The run ends when no activity
 * starts within six seconds of app time.
 */
package com.obdemex;

import static com.obdemex.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import phone.IrEmitter;
import phone.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (see README): launches MainRemote as Android's launcher does and follows the
 * activities it starts; each screen is saved as target/screens/NN-Name.png and its texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Screens saved so far; show raises it before building the name, so files are numbered from
     * 01.
     */
    private int screen;

    @Test
    public void run() throws Exception {
        IrEmitter.install();
        PlayStore.install();
        startCodeServer();
        new File("target/screens").mkdirs();
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = Robolectric.buildActivity(MainRemote.class, launcher).setup().get();
        show(activity);
        Intent next;
        while ((next = nextStartedWithin(6000)) != null) {
            Activity started = launch(next);
            show(started);
            if (started instanceof MyIntroActivity) {
                // Next on the last page finishes the intro, so the loop stops there without saving
                // the finished page again.
                while (!started.isFinishing()) {
                    button(started.getWindow().getDecorView(), "Next").performClick();
                    if (!started.isFinishing()) show(started);
                }
                // The intro was launched here rather than by the framework, so its result is
                // delivered by hand, and the current activity stays the same.
                shadowOf(activity).receiveResult(next, shadowOf(started).getResultCode(), null);
                show(activity);
            } else {
                activity = started;
            }
        }
        System.out.println("App is idle on " + activity.getClass().getSimpleName() + ".");
    }

    /** Runs the app (its clock included) until it starts an activity, or the time is up. */
    private static Intent nextStartedWithin(int millis) throws InterruptedException {
        // Polls in 100 ms steps of app time, so 6000 ms allows at most 60 rounds before returning
        // null.
        for (int waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = nextStarted();
            if (next != null) return next;
            // A short real pause lets threads off the main looper, which idleFor does not drive,
            // make progress between steps.
            Thread.sleep(20);
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The third screen, if it is MainRemote, is saved as target/screens/03-MainRemote.png.
        String name = String.format("target/screens/%02d-%s.png", ++screen, activity.getClass().getSimpleName());
        screenshot(activity, name);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + name + ")");
        System.out.println("   " + String.join(" | ", texts(activity.getWindow().getDecorView())));
    }
}
