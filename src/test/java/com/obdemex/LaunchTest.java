/*
 * Checks the two ways MainRemote can start. On a first launch it starts the intro for a result
 * after a delay of about one second. The test pages through the slides, hands RESULT_OK back and
 * expects the device grid. When the intro flag is already set in SimpleCache and WhatTable names a
 * saved table, MainRemote instead opens that table in UniversalRemote and finishes itself.
 */
package com.obdemex;

import static com.obdemex.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsTutorialThenDeviceGrid() {
        ActivityController<MainRemote> controller = Robolectric.buildActivity(MainRemote.class).setup();
        MainRemote main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(nextStarted());
        // The intro is not started by 900 ms but is by 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The intro is started for a result, so the intent is read from the for-result record
        // rather than through nextStarted.
        Intent introIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MyIntroActivity.class.getName(), introIntent.getComponent().getClassName());

        MyIntroActivity intro = launch(introIntent);
        List<String> texts = texts(intro.getWindow().getDecorView());
        assertTrue(texts.contains("Welcome to IR Universal Remote!"));
        Button next = null;
        // Nine Next clicks cover the slides. The screen stays open before each click and finishes
        // after the ninth.
        for (int slide = 0; slide < 9; slide++) {
            assertFalse(intro.isFinishing());
            next = button(intro.getWindow().getDecorView(), "Next");
            next.performClick();
        }
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());

        // Robolectric does not return results by itself, so the result is delivered as the system
        // would, and MainRemote builds the grid.
        shadowOf(main).receiveResult(introIntent, Activity.RESULT_OK, null);
        RelativeLayout layout = main.findViewById(R.id.mainlayout);
        // The grid is the layout's last child. Its 15 device entries begin with Television.
        GridView grid = (GridView) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(15, grid.getAdapter().getCount());
        List<String> devices = texts(grid);
        assertEquals("Television", devices.get(0));
        assertTrue(devices.contains("Sound Card"));
        assertEquals("Choose Device", main.toolbar.getTitle().toString());
    }

    @Test
    public void laterLaunchOpensTheLastRemote() {
        // Sets the intro flag through the same SimpleCache preferences the app reads.
        new com.obdemex.tools.SimpleCache(app()).putBoolean("HAS_SEEN_INTRO", true);
        Classes.RemoteDB db = new Classes.RemoteDB(app());
        for (String table : new String[]{"main_samsung2", "Living_Room_TV"}) {
            db.CreteNewRemoteTable(table);
            for (int i = 0; i < 69; i++) {
                // Each table gets 69 rows, with the loop index as position, and only row 0 named.
                db.InsertIntoRemoteDB(table, i == 0 ? "POWER" : "", "38000,20,20", "default", "white", String.valueOf(i), "default", "default");
            }
        }
        // WhatTable chooses Living_Room_TV over the other table that exists.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("WhatTable", "Living_Room_TV").apply();

        MainRemote main = Robolectric.buildActivity(MainRemote.class).setup().get();
        // MainRemote finishes during setup and starts the remote in its place.
        assertTrue(main.isFinishing());
        UniversalRemote remote = follow(UniversalRemote.class);
        assertEquals("Living_Room_TV", remote.TableName);
        assertEquals("POWER", ((Button) remote.findViewById(R.id.button0)).getText().toString());
    }
}
