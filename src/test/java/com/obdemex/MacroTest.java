/*
 * Drives the macro editor and checks what a remote plays once macros are saved. addSlot walks one
 * macro slot through the search dialog and the two code lists. buildMacro opens a button's macro
 * from a remote's edit mode, fills three slots, sets the two delays and saves. pressAndCheckTiming
 * presses the button and steps the main looper's clock to pin down when each of the three codes
 * goes out. The tests build a macro on each of three pages, then check playback, playback after
 * the screen closes, switching a macro off, and leaving the editor with no code.
 */
package com.obdemex;

import static com.obdemex.AppDriver.*;
import static com.obdemex.EditTest.*;
import static com.obdemex.RemoteTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import phone.IrEmitter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MacroTest extends ServerTest {

    @Before
    public void setUp() {
        // Every one of the 69 rows gets a name, so makeTable gives every row of Den_TV its own
        // code and no button is left blank.
        String[] names = new String[69];
        for (int i = 0; i < 69; i++) names[i] = "B" + i;
        makeTable("Den_TV", names);
    }

    /** Slot (button1..button7) -> Search "manufacturer" -> its first device -> the name at that row. */
    static MacroActivity addSlot(MacroActivity macro, int slot, String manufacturer, int name) {
        click(macro, slot);
        Dialog search = alert();
        SavedRemotesTest.findEdit(search).setText(manufacturer);
        // The search is started from the dialog's negative button, and the main looper is idled so
        // the result screen is started before follow looks for it.
        button(search, DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IRUDB0Macro irudb0 = follow(IRUDB0Macro.class);
        waitFor(() -> irudb0.list.getAdapter() != null);
        irudb0.list.performItemClick(null, 0, 0);
        // The first click replaces the list's rows. Waiting until row 0 reads TV makes sure the
        // second click lands on the device list and not on the old rows.
        waitFor(() -> irudb0.list.getAdapter().getItem(0).equals("TV"));
        irudb0.list.performItemClick(null, 0, 0);
        IRUDB3Macro irudb3 = follow(IRUDB3Macro.class);
        ListView names = irudb3.findViewById(R.id.left_drawer_child);
        // The count must be greater than name so that row name exists before it is clicked; for
        // name 2, at least three rows must be loaded.
        waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() > name);
        names.performItemClick(null, name, name);
        // A new MacroActivity instance comes back here, so callers must go on with the returned
        // one, as buildMacro does by reassigning macro.
        return follow(MacroActivity.class);
    }

    /** A macro of POWER, Vol+ (after 2 x 500 ms) and Vol- (3 x 500 ms later), active. */
    static void buildMacro(int page, int buttonId) {
        UniversalRemoteEdit edit = editMode("Den_TV", 4);
        edit.pager.setCurrentItem(page);
        // Idling lets the pager lay out the chosen page so buttonId can be found on it.
        shadowOf(Looper.getMainLooper()).idle();
        click(edit, buttonId);
        MacroActivity macro = follow(MacroActivity.class);
        macro = addSlot(macro, R.id.button1, "Samsung", 0);
        macro = addSlot(macro, R.id.button2, "LG", 1);
        macro = addSlot(macro, R.id.button3, "Sony", 2);
        // Each slot's text is the manufacturer, the device and the code name joined by " - ". Rows
        // 0, 1 and 2 of the name list are POWER, Vol+ and Vol-.
        assertEquals("Samsung - TV - POWER", ((EditText) macro.findViewById(R.id.editText1)).getText().toString());
        assertEquals("LG - TV - Vol+", ((EditText) macro.findViewById(R.id.editText2)).getText().toString());
        assertEquals("Sony - TV - Vol-", ((EditText) macro.findViewById(R.id.editText3)).getText().toString());
        ((SeekBar) macro.findViewById(R.id.seekbar1)).setProgress(2);
        ((SeekBar) macro.findViewById(R.id.seekbar2)).setProgress(3);
        ((CheckBox) macro.findViewById(R.id.checkBox)).setChecked(true);
        // Back saves the macro and closes the editor. Seek bar values 2 and 3 become the two
        // delays that pressAndCheckTiming measures, and the checkbox marks the macro active.
        macro.onBackPressed();
        assertTrue(macro.isFinishing());
    }

    static void pressAndCheckTiming(UniversalRemote remote, int buttonId) {
        // SENT is static and shared, so it is cleared to make indexes 0 to 2 belong to this press.
        IrEmitter.SENT.clear();
        remote.findViewById(buttonId).performClick();
        assertEquals(1, IrEmitter.SENT.size());
        // The first code goes out during the click itself, before any clock step.
        assertTrue(IrEmitter.SENT.get(0).startsWith("38028:4472,4472,546,1664,546,1664,546,1664,546,546,"));
        // 990 ms and then 20 ms more bracket the first delay: nothing new at 990 ms, the second
        // code by 1010 ms. It therefore fires at 1000 ms, two steps of 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(990));
        assertEquals(1, IrEmitter.SENT.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(2, IrEmitter.SENT.size());
        assertTrue(IrEmitter.SENT.get(1).startsWith("38028:8918,4446,546,546,546,546,546,1664,546,546,"));
        // The same bracket for the second delay: two codes at 1480 ms and three at 1500 ms, which
        // matches three steps of 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1480));
        assertEquals(2, IrEmitter.SENT.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(3, IrEmitter.SENT.size());
        assertTrue(IrEmitter.SENT.get(2).startsWith("40244:2304,576,1152,576,1152,576,576,576,576,576,1152,"));
        // A further 5000 ms adds nothing, so the macro plays once per press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(3, IrEmitter.SENT.size());
    }

    @Test
    public void macrosPlayOnEveryPage() {
        // One macro per page: button0 on page 0, button21 on page 1 and button45 on page 2, each
        // checked below with the same timing.
        buildMacro(0, R.id.button0);
        buildMacro(1, R.id.button21);
        buildMacro(2, R.id.button45);
        UniversalRemote remote = open("Den_TV");
        pressAndCheckTiming(remote, R.id.button0);
        remote.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        pressAndCheckTiming(remote, R.id.button21);
        remote.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pressAndCheckTiming(remote, R.id.button45);

        // a macro goes on after its screen closes
        ActivityController<UniversalRemote> closing = Robolectric.buildActivity(UniversalRemote.class,
                new Intent(app(), UniversalRemote.class).putExtra("TABLENAME", "Den_TV").putExtra("FragPosition", 0)).setup();
        // A second remote screen is pressed and at once paused, stopped and destroyed. 2600 ms
        // covers the 1000 ms and 1500 ms delays, so three codes show that playback outlived the
        // activity.
        IrEmitter.SENT.clear();
        closing.get().findViewById(R.id.button0).performClick();
        closing.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(3, IrEmitter.SENT.size());

        // Clearing isActive in the Den_TV1Macro preferences turns off the button0 macro. The press
        // then sends only row 0's own code, 38000:26,260, the same as in RemoteTest.
        app().getSharedPreferences("Den_TV1Macro", 0).edit().putBoolean("isActive", false).commit();
        remote.pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        IrEmitter.SENT.clear();
        remote.findViewById(R.id.button0).performClick();
        assertEquals("38000:26,260", IrEmitter.SENT.get(0));
    }

    @Test
    public void codeListKeepsNamesWithCodesAndClosesWithoutAServer() {
        // Runs EditTest's shared code list test against the macro code list activity, IRUDB3Macro.
        EditTest.codeListKeepsNamesWithCodesAndClosesWithoutAServer(IRUDB3Macro.class);
    }

    @Test
    public void leavingWithoutACodeKeepsTheButtonWorking() {
        // A button_position of "2" opens the macro for button1, which is the button pressed below.
        // A new macro starts unchecked.
        MacroActivity macro = launch(new Intent(app(), MacroActivity.class).putExtra("remote_name", "Den_TV").putExtra("button_position", "2"));
        assertFalse(((CheckBox) macro.findViewById(R.id.checkBox)).isChecked());
        macro.onBackPressed();
        UniversalRemote remote = open("Den_TV");
        remote.findViewById(R.id.button1).performClick();
        // Backing out while unchecked leaves button1 sending its own row 1 code.
        assertEquals("38000:52,260", IrEmitter.SENT.get(0));

        // marked active with no code mapped: the button sends nothing and the app goes on
        macro = launch(new Intent(app(), MacroActivity.class).putExtra("remote_name", "Den_TV").putExtra("button_position", "2"));
        ((CheckBox) macro.findViewById(R.id.checkBox)).setChecked(true);
        macro.onBackPressed();
        remote = open("Den_TV");
        IrEmitter.SENT.clear();
        remote.findViewById(R.id.button1).performClick();
        assertTrue(IrEmitter.SENT.isEmpty());
    }
}
