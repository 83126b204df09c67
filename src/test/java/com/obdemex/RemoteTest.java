/*
 * Checks the remote screen itself: the built-in quick remote, names and colours read from a remote
 * table, the ad shown after a set number of taps, list layout and hold-to-repeat. makeTable writes
 * a 69-row table through RemoteDB, and open launches UniversalRemote on it. IrEmitter.install runs
 * before each test, and IrEmitter.SENT collects every code the screen sends as text a test can
 * match. The tests of other screens reuse makeTable, open and these SENT checks.
 */
package com.obdemex;

import static com.obdemex.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import Classes.RemoteDB;
import com.obdemex.tools.SimpleCache;

import phone.IrEmitter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    /**
     * The code the quick remote's POWER row must hold; quickRemoteShowsBuiltInSamsungTv compares
     * it whole against the database.
     */
    static final String SAMSUNG_POWER = "0000 006D 0000 0022 00AC 00AC 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0689";

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with IrEmitter set up to record.
        IrEmitter.install();
    }

    /** A remote table of 69 rows: row i named names[i] (or empty), each with its own code. */
    static void makeTable(String table, String... names) {
        RemoteDB db = new RemoteDB(app());
        db.CreteNewRemoteTable(table);
        for (int i = 0; i < 69; i++) {
            // Rows past names.length get an empty name and an empty code.
            String name = i < names.length ? names[i] : "";
            // Row i's code is 38000, i+1, 10, so each row sends a different first value: row 0
            // shows as 38000:26,260, row 1 as 38000:52,260 and row 2 as 38000:78,260. The row's
            // position is its index as a string.
            db.InsertIntoRemoteDB(table, name, name.isEmpty() ? "" : "38000," + (i + 1) + ",10", "default", "white", String.valueOf(i), "default", "default");
        }
    }

    static UniversalRemote open(String table) {
        // FragPosition 0 opens the first page of the pager; TABLENAME names the table whose rows
        // fill the buttons.
        return launch(new Intent(app(), UniversalRemote.class).putExtra("TABLENAME", table).putExtra("FragPosition", 0));
    }

    static int tint(Button button) {
        // This only works when the background carries a PorterDuffColorFilter. A plain
        // ColorDrawable background, as on a transparent button, throws ClassCastException here.
        return ((PorterDuffColorFilter) button.getBackground().getColorFilter()).getColor();
    }

    @Test
    public void quickRemoteShowsBuiltInSamsungTv() {
        // With the intro marked as seen, MainRemote goes straight on to a UniversalRemote on the
        // Remote_Search table, which follow picks up.
        new SimpleCache(app()).putBoolean("HAS_SEEN_INTRO", true);
        Robolectric.buildActivity(MainRemote.class).setup();
        UniversalRemote remote = follow(UniversalRemote.class);

        assertEquals("Remote_Search", remote.TableName);
        Button power = remote.findViewById(R.id.button0);
        assertEquals("POWER", power.getText().toString());
        assertEquals("Vol+", ((Button) remote.findViewById(R.id.button6)).getText().toString());
        assertEquals("CH-", ((Button) remote.findViewById(R.id.button14)).getText().toString());
        assertEquals(SAMSUNG_POWER, remote.remoteDB.GetButtonIR("Remote_Search", "0"));

        power.performClick();
        // carrier 1000000 / (0x6D * 0.241246) = 38028 Hz; 0x00AC = 172 cycles of 26 us
        
        assertTrue(IrEmitter.SENT.get(0).startsWith("38028:4472,4472,546,1664,546,1664,546,1664,546,546,"));
        // The end of the string is checked as well, so the whole code is known to be sent, not
        // only its start.
        assertTrue(IrEmitter.SENT.get(0).endsWith(",546,43498"));
    }

    @Test
    public void remoteShowsNamesAndColoursAndSendsCodes() {
        // Four named rows; rows 4 to 68 are empty.
        makeTable("Den_TV", "POWER", "Vol_Up", "Hidden", "Red");
        RemoteDB db = new RemoteDB(app());
        // updates address ROWID, one more than Position
        db.UpdateButtonColor("Den_TV", "#00000000", "3");
        // ROWID 3 is position 2 (Hidden), made transparent; ROWID 4 is position 3 (Red), made
        // green.
        db.UpdateButtonColor("Den_TV", "#00ff00", "4");
        // ROWID 2 is position 1, Vol_Up, and its code is cleared, so its click below sends
        // nothing.
        db.UpdateButtonIRCODE("Den_TV", "", "2");
        UniversalRemote remote = open("Den_TV");
        // Opening a table stores its name as WhatTable in the default preferences.
        assertEquals("Den_TV", PreferenceManager.getDefaultSharedPreferences(app()).getString("WhatTable", ""));

        Button power = remote.findViewById(R.id.button0);
        Button volUp = remote.findViewById(R.id.button1);
        // Underscores in a row name show as spaces.
        assertEquals("Vol Up", volUp.getText().toString());
        // POWER gets a red tint. Other buttons, named or not and on any page, get the 0xFF596174
        // tint.
        assertEquals(0xFFFF0000, tint(power));
        assertEquals(0xFF596174, tint(volUp));
        // The transparent button has a plain ColorDrawable of 0 and no filter, which is why tint
        // is not used here.
        assertEquals(0, ((ColorDrawable) ((Button) remote.findViewById(R.id.button2)).getBackground()).getColor());
        assertEquals(0xFF00FF00, tint(remote.findViewById(R.id.button3)));
        assertEquals(0xFF596174, tint(remote.findViewById(R.id.button30)));
        remote.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF596174, tint(remote.findViewById(R.id.button50)));

        power.performClick();
        assertEquals("38000:26,260", IrEmitter.SENT.get(0));
        volUp.performClick();
        // Vol_Up has no code, so SENT still holds only the POWER code.
        assertEquals(1, IrEmitter.SENT.size());
    }

    @Test
    public void adOpensEveryTenthTapAndCloses() {
        makeTable("Den_TV", "POWER");
        UniversalRemote remote = open("Den_TV");
        Button power = remote.findViewById(R.id.button0);
        // AD_INTERVAL - 1 taps start no activity. The next tap sends its code and also starts
        // MainInterstitial, which is already finishing, as in ScreensTest.
        for (int tap = 1; tap < Classes.AppAdvertisement.AD_INTERVAL; tap++) power.performClick();
        assertNull(nextStarted());
        power.performClick();
        assertEquals(Classes.AppAdvertisement.AD_INTERVAL, IrEmitter.SENT.size());
        MainInterstitial ad = follow(MainInterstitial.class);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void listModeShowsOneButtonPerNamedRow() {
        makeTable("Den_TV", "POWER", "MUTE", "INPUT");
        // The key Den_TVlistorgui, the table name plus listorgui, switches this table to a single
        // list of buttons.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("Den_TVlistorgui", true).apply();
        UniversalRemote remote = open("Den_TV");
        assertEquals(1, remote.pager.getAdapter().getCount());
        LinearLayout list = remote.findViewById(R.id.svll);
        // Only the three named rows get buttons; the 66 empty rows are skipped.
        assertEquals(3, list.getChildCount());
        assertEquals("MUTE", ((Button) list.getChildAt(1)).getText().toString());
        list.getChildAt(2).performClick();
        // Child 2 is INPUT on row 2, whose code shows as 38000:78,260.
        assertEquals("38000:78,260", IrEmitter.SENT.get(0));
    }

    @Test
    public void holdModeRepeatsWhileHeld() {
        makeTable("Den_TV", "POWER");
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("buttonlongpress", true).apply();
        UniversalRemote remote = open("Den_TV");
        Button power = remote.findViewById(R.id.button0);
        long now = SystemClock.uptimeMillis();
        // The touch is held for 350 ms of looper time before ACTION_UP. The count is read only
        // after 500 ms more, so any codes sent after release are counted too.
        power.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        power.dispatchTouchEvent(MotionEvent.obtain(now, now + 350, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Four codes in all, the last being the plain row 0 code.
        assertEquals(4, IrEmitter.SENT.size());
        assertEquals("38000:26,260", IrEmitter.SENT.get(3));
    }
}
