/*
 * Robolectric tests for the two home-screen widgets, run against a Den_TV table that setUp fills
 * and selects. Each test creates its widget, taps a button, and has the launcher shadow rebuild
 * the view. The test then checks that the labels and colours survive the rebuild and that a later
 * click sends the expected IR code.
 */
package com.obdemex;

import static com.obdemex.AppDriver.*;
import static com.obdemex.RemoteTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import Classes.RemoteDB;

import phone.IrEmitter;
import phone.LauncherWidgetManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherWidgetManager.class)
public class WidgetTest {

    /**
     * Shadow of the app's AppWidgetManager; the tests create widgets through it and read each
     * widget's current view.
     */
    ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        IrEmitter.install();
        // Labels B0 to B68 for the table, enough to cover both widgets' ranges, 0–20 and 21–44.
        String[] names = new String[69];
        for (int i = 0; i < 69; i++) names[i] = "B" + i;
        makeTable("Den_TV", names);
        RemoteDB db = new RemoteDB(app());
        // Row id "2" shows up as button1 and "23" as widget2's button22, so the ids run one above
        // the widget's button numbers.
        db.UpdateButtonColor("Den_TV", "#00ff00", "2");
        db.UpdateButtonColor("Den_TV", "#0000ff", "23");
        // Stored under id "22", which widget2's button21 sends, as the second test checks.
        db.UpdateButtonIRCODE("Den_TV", RemoteTest.SAMSUNG_POWER, "22");
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("WhatTable", "Den_TV").apply();
        widgets = shadowOf(AppWidgetManager.getInstance(app()));
    }

    static String text(View widget, int id) {
        return ((Button) widget.findViewById(id)).getText().toString();
    }

    static int color(View widget, int id) {
        return ((ColorDrawable) widget.findViewById(id).getBackground()).getColor();
    }

    /** After a tap the launcher rebuilds the widget from what it was last given, as after a rotation. */
    View tapAndRebuild(int widgetId, int button) {
        widgets.getViewFor(widgetId).findViewById(button).performClick();
        // Runs the work the click queued on the main looper before the rebuild, so the rebuilt
        // view includes it.
        shadowOf(Looper.getMainLooper()).idle();
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        return widgets.getViewFor(widgetId);
    }

    @Test
    public void widgetShowsAndSendsButtonsZeroToTwenty() {
        int id = widgets.createWidget(Widget.class, R.layout.widget);
        assertEquals("B0", text(tapAndRebuild(id, R.id.button0), R.id.button0));
        // Drops whatever the tap in tapAndRebuild sent, so SENT.get(0) below is the code from the
        // next click.
        IrEmitter.SENT.clear();
        View widget = widgets.getViewFor(id);
        assertEquals("B0", text(widget, R.id.button0));
        assertEquals("B20", text(widget, R.id.button20));
        assertEquals(0xCCFF0000, color(widget, R.id.button0));
        assertEquals(0xFF00FF00, color(widget, R.id.button1));

        widget.findViewById(R.id.button0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("38000:26,260", IrEmitter.SENT.get(0));
    }

    @Test
    public void widget2ShowsAndSendsButtonsTwentyOneToFortyFour() {
        int id = widgets.createWidget(Widget2.class, R.layout.widget2);
        assertEquals("B21", text(tapAndRebuild(id, R.id.button21), R.id.button21));
        IrEmitter.SENT.clear();
        View widget = widgets.getViewFor(id);
        assertEquals("B21", text(widget, R.id.button21));
        assertEquals("B44", text(widget, R.id.button44));
        assertEquals(0xFF0000FF, color(widget, R.id.button22));

        widget.findViewById(R.id.button21).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IrEmitter.SENT.get(0).startsWith("38028:4472,4472,546,1664,546,1664,546,1664,546,546,"));
    }
}
