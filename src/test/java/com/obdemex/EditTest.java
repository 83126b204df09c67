/*
 * Drives UniversalRemoteEdit through its edit types (colors, swap, text, IR codes, macro, hide)
 * and checks what each one leaves in RemoteDB and on the UniversalRemote that Finished reopens.
 * The helpers chain together: editMode opens a remote, picks a row from the Edit Remote list and
 * follows the edit activity that starts; click and finished act on it, and follow takes each
 * restarted screen. IR mapping goes through the custom-code dialog or through the search screens
 * IRUDB0 and IRUDB3, whose lists load in the background, so the tests wait for their adapters.
 * IrEmitter.SENT is read to see what a press transmitted.
 */
package com.obdemex;

import static com.obdemex.AppDriver.*;
import static com.obdemex.RemoteTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import Classes.RemoteDB;

import phone.IrEmitter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditTest extends ServerTest {
    /**
     * Opened after makeTable in setUp, so each test reads back what the edit screens wrote into
     * the same table.
     */
    RemoteDB db;

    @Before
    public void setUp() {
        // The assertions below expect POWER at position 0 and MENU at position 3 of this table.
        makeTable("Den_TV", "POWER", "MUTE", "INPUT", "MENU");
        db = new RemoteDB(app());
    }

    /** UniversalRemote's menu: Edit Remote, then the edit type at that row. */
    static UniversalRemoteEdit editMode(String table, int type) {
        UniversalRemote remote = open(table);
        shadowOf(remote).clickMenuItem(R.id.action_edit_remote);
        // The Edit Remote item shows an AppCompat alert whose list holds the edit types. The row
        // index is passed as both position and id. In these tests row 0 gives Button Colors, 1
        // swaps, 2 renames, 3 maps IR codes, 4 starts a macro and 5 hides.
        ListView types = ((AlertDialog) alert()).getListView();
        types.performItemClick(null, type, type);
        // Robolectric only records started activities, so follow waits for the UniversalRemoteEdit
        // intent and launches it.
        return follow(UniversalRemoteEdit.class);
    }

    static UniversalRemote finished(UniversalRemoteEdit edit) {
        // Finished makes the edit screen start UniversalRemote. Following it gives the caller the
        // remote as rebuilt from the saved table.
        shadowOf(edit).clickMenuItem(R.id.action_finished);
        return follow(UniversalRemote.class);
    }

    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as a dialog to show or an activity to start,
        // before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static EditText field(Dialog dialog) {
        return SavedRemotesTest.findEdit(dialog);
    }

    @Test
    public void colorsOneButtonCustomAndAllWithTheTipOnce() {
        UniversalRemoteEdit edit = editMode("Den_TV", 0);
        assertEquals("Edit Mode: Button Colors", edit.getTitle().toString());
        // The first entry into edit mode starts the NewUserDialog tip. This call also consumes
        // that start, so the later assertNull sees only new starts.
        assertEquals(NewUserDialog.class.getName(), nextStarted().getComponent().getClassName());

        click(edit, R.id.button0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewcolors)).performItemClick(null, 9, 9);
        // Row 9 of the color list stores #4CAF50 for button 0 alone.
        assertEquals("#4CAF50", db.GetButtonBackgroundColor("Den_TV", "0"));
        // Picking a color restarts the edit screen. Launching it again starts no second tip, which
        // is why nextStarted is null.
        edit = follow(UniversalRemoteEdit.class);
        assertNull(nextStarted());

        click(edit, R.id.button1);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.editTextcustomcolors)).setText("00ff00");
        picker.findViewById(R.id.buttoncustomcolors).performClick();
        // The custom text is entered without a leading #, and the stored color gains one.
        assertEquals("#00ff00", db.GetButtonBackgroundColor("Den_TV", "1"));
        UniversalRemote remote = finished(follow(UniversalRemoteEdit.class));
        assertEquals(0xFF4CAF50, tint(remote.findViewById(R.id.button0)));
        // The tints are the stored colors with a full 0xFF alpha byte, so #00ff00 reads as
        // 0xFF00FF00.
        assertEquals(0xFF00FF00, tint(remote.findViewById(R.id.button1)));

        edit = editMode("Den_TV", 0);
        click(edit, R.id.button2);
        picker = ShadowDialog.getLatestDialog();
        ((Switch) picker.findViewById(R.id.switchallcolors)).setChecked(true);
        ((ListView) picker.findViewById(R.id.listViewcolors)).performItemClick(null, 5, 5);
        remote = finished(follow(UniversalRemoteEdit.class));
        // With the all-colors switch on, row 5 colors every button, so button0 and button20 change
        // although only button2 was clicked.
        assertEquals(0xFF2196F3, tint(remote.findViewById(R.id.button0)));
        assertEquals(0xFF2196F3, tint(remote.findViewById(R.id.button20)));

        // Launched directly, the tip does not finish itself, even though edit mode did not start
        // it a second time.
        assertFalse(launch(new Intent(app(), NewUserDialog.class)).isFinishing());
    }

    @Test
    public void swapTextAndHide() {
        UniversalRemoteEdit edit = editMode("Den_TV", 1);
        // In swap mode the first click picks a button and the second exchanges it with the first,
        // text and code together.
        click(edit, R.id.button0);
        click(edit, R.id.button1);
        UniversalRemote remote = finished(follow(UniversalRemoteEdit.class));
        assertEquals("MUTE", ((Button) remote.findViewById(R.id.button0)).getText().toString());
        assertEquals("POWER", ((Button) remote.findViewById(R.id.button1)).getText().toString());
        remote.findViewById(R.id.button0).performClick();
        // Index 0 is this press, the first transmission the test checks.
        assertEquals("38000:52,260", IrEmitter.SENT.get(0));

        edit = editMode("Den_TV", 2);
        click(edit, R.id.button2);
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.etUpdateText)).setText("Vol Up");
        // Update saves the text and restarts the edit screen, which the follow below picks up.
        text.findViewById(R.id.bttnUpdate).performClick();
        // The space is stored as an underscore. The remote later shows it again as "Vol Up".
        assertEquals("Vol_Up", db.GetButtonName("Den_TV", "2"));
        edit = follow(UniversalRemoteEdit.class);
        click(edit, R.id.button3);
        text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.etUpdateText)).setText("Other");
        // Cancel leaves MENU in place and starts nothing, so finished below still uses the same
        // edit activity without a follow.
        text.findViewById(R.id.bttnCancel).performClick();
        assertEquals("MENU", db.GetButtonName("Den_TV", "3"));
        remote = finished(edit);
        assertEquals("Vol Up", ((Button) remote.findViewById(R.id.button2)).getText().toString());

        edit = editMode("Den_TV", 5);
        click(edit, R.id.button3);
        // Hiding stores a fully transparent color. The remote then shows the button without text,
        // and a press adds nothing to SENT, which stays at the one earlier entry.
        assertEquals("#00000000", db.GetButtonBackgroundColor("Den_TV", "3"));
        remote = finished(follow(UniversalRemoteEdit.class));
        Button hidden = remote.findViewById(R.id.button3);
        assertEquals("", hidden.getText().toString());
        hidden.performClick();
        assertEquals(1, IrEmitter.SENT.size());
        edit = editMode("Den_TV", 5);
        click(edit, R.id.button3);
        // A second hide click on the same button stores #596174 instead, which shows it again.
        assertEquals("#596174", db.GetButtonBackgroundColor("Den_TV", "3"));

        editMode("Den_TV", 4).findViewById(R.id.button0).performClick();
        Intent macro = nextStarted();
        assertEquals(MacroActivity.class.getName(), macro.getComponent().getClassName());
        // The macro screen receives a one-based position: button0 is passed as "1".
        assertEquals("1", macro.getStringExtra("button_position"));
    }

    @Test
    public void irCodesFromCustomTextAndTheDatabase() {
        UniversalRemoteEdit edit = editMode("Den_TV", 3);
        assertEquals(NewUserDialog.class.getName(), nextStarted().getComponent().getClassName());
        click(edit, R.id.button0);
        button(alert(), DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog custom = alert();
        // The neutral button has no text here, so Learn is not offered. If it had text, the
        // assertion would fail with the message "Learn offered".
        assertNull(button(custom, DialogInterface.BUTTON_NEUTRAL).getText().length() > 0 ? "Learn offered" : null);
        // Once sent from the remote, this text becomes 38000:2600,1300: each count after the
        // frequency is multiplied by 26.
        field(custom).setText("38000,100,50");
        button(custom, DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Button Mapped Successfully", ShadowToast.getTextOfLatestToast());

        click(edit, R.id.button1);
        button(alert(), DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the negative button in the first dialog starts nothing. The second try reaches
        // the manufacturer search.
        assertNull(nextStarted());
        click(edit, R.id.button1);
        Dialog search = alert();
        // The lower-case prefix with a trailing space still finds Samsung.
        field(search).setText("sam ");
        // In the search dialog the negative button runs the search, which starts IRUDB0.
        button(search, DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        IRUDB0 irudb0 = follow(IRUDB0.class);
        ListView found = (ListView) irudb0.list;
        waitFor(() -> found.getAdapter() != null);
        // The list first shows manufacturers. Clicking one swaps the adapter for device types,
        // which the next waitFor watches for.
        assertEquals("Samsung", found.getAdapter().getItem(0));
        found.performItemClick(null, 0, 0);
        waitFor(() -> found.getAdapter().getItem(0).equals("TV"));
        found.performItemClick(null, 0, 0);
        IRUDB3 irudb3 = follow(IRUDB3.class);
        assertEquals("Samsung TV 1,Samsung TV 2", irudb3.getIntent().getStringExtra("CODEARRAY"));
        // BUTTONTOMAP is again one-based, so "2" is button1.
        assertEquals("2", irudb3.getIntent().getStringExtra("BUTTONTOMAP"));

        // Next Code Set restarts IRUDB3, so the screen is followed afresh, and its name list loads
        // in the background.
        click(irudb3, R.id.buttonNextCodeSet);
        irudb3 = follow(IRUDB3.class);
        ListView names = irudb3.findViewById(R.id.left_drawer_child);
        waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() > 1);
        assertEquals("Vol+", names.getAdapter().getItem(1));
        // A long press only transmits. Nothing is mapped until the normal click below.
        names.getOnItemLongClickListener().onItemLongClick(names, null, 1, 1);
        assertTrue(IrEmitter.SENT.get(0).startsWith("38028:4472,4472,546,546,546,1664,546,1664,546,1664,546,546,"));
        ((CheckBox) irudb3.findViewById(R.id.checkBoxAddButtonText)).setChecked(true);
        // With Add Button Text checked, the click copies the name Vol+ onto button1 as well as its
        // code.
        names.performItemClick(null, 1, 1);
        assertEquals("Vol+", db.GetButtonName("Den_TV", "1"));
        String volUp = db.GetButtonIR("Den_TV", "1");
        // The database keeps the code in a different text form from the frequency-and-pulses one
        // that SENT records.
        assertTrue(volUp.startsWith("0000 006D 0000 0022 00AC 00AC 0015 0015 0015 0040"));

        edit = follow(UniversalRemoteEdit.class);
        click(edit, R.id.button2);
        // Here the neutral button reopens the previous search at its last code set, Samsung TV 2.
        button(alert(), DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        irudb3 = follow(IRUDB3.class);
        assertEquals("Samsung TV 2", irudb3.getIntent().getStringExtra("CODE"));
        ListView again = irudb3.findViewById(R.id.left_drawer_child);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() > 1);
        ((CheckBox) irudb3.findViewById(R.id.checkBoxAddAllButtons)).setChecked(true);
        // With Add All Buttons checked, one click fills several buttons from the set: button 2 and
        // button 6 both receive codes, and button 3 keeps the name MENU.
        again.performItemClick(null, 3, 3);
        assertEquals("MENU", db.GetButtonName("Den_TV", "3"));
        assertTrue(db.GetButtonIR("Den_TV", "2").startsWith("0000 006D 0000 0022 00AC 00AC 0015 0015 0015 0040"));
        assertTrue(db.GetButtonIR("Den_TV", "6").startsWith("0000 006D 0000 0022 00AC 00AC 0015 0015 0015 0040"));

        UniversalRemote remote = finished(follow(UniversalRemoteEdit.class));
        // Clearing SENT lets the two presses below be checked as entries 0 and 1.
        IrEmitter.SENT.clear();
        remote.findViewById(R.id.button0).performClick();
        remote.findViewById(R.id.button1).performClick();
        assertEquals("38000:2600,1300", IrEmitter.SENT.get(0));
        // The button mapped from the database sends the same code that the long press sent.
        assertTrue(IrEmitter.SENT.get(1).startsWith("38028:4472,4472,546,546,546,1664,546,1664,546,1664,546,546,"));
    }

    /** The code list of that code set, as a search or Prev Search opens it (IRUDB3, or IRUDB3Macro with a slot). */
    static Intent codeList(Class<?> screen, String manufacturer, String device, String codeSet) {
        // CODE and CODEARRAY hold the same single set, and BUTTONTOMAP "1" targets button0 of
        // Den_TV.
        return new Intent(app(), screen).putExtra("CODE", codeSet).putExtra("CODEARRAY", codeSet).putExtra("DEVICE", device)
                .putExtra("MANUFACTURER", manufacturer).putExtra("BUTTONTOMAP", "1").putExtra("TABLENAME", "Den_TV").putExtra("MACRONUMBER", "firstCode");
    }

    /** An UNKNOWN entry keeps its row, and without the server the list closes with a toast. */
    static void codeListKeepsNamesWithCodesAndClosesWithoutAServer(Class<? extends android.app.Activity> screen) {
        android.app.Activity list = launch(codeList(screen, "LG", "Sound Bar", "LG Sound Bar 1"));
        ListView names = list.findViewById(R.id.left_drawer_child);
        waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() > 4);
        // An entry with no name keeps its row as an empty string, so MUTE stays at index 4.
        assertEquals("", names.getAdapter().getItem(3));
        assertEquals("MUTE", names.getAdapter().getItem(4));

        // Requests go to a closed port inside this block. The screen gives up, finishes, and
        // leaves the toast that is checked after the proxy settings are restored.
        withoutServer("http", () -> {
            android.app.Activity offline = launch(codeList(screen, "Samsung", "TV", "Samsung TV 1"));
            waitFor(offline::isFinishing);
        });
        assertEquals(SearchTest.NO_RESULTS, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeListKeepsNamesWithCodesAndClosesWithoutAServer() {
        // The shared steps take the screen class so the same checks can run against another list
        // screen.
        codeListKeepsNamesWithCodesAndClosesWithoutAServer(IRUDB3.class);
    }

    @Test
    public void searchWithoutMatchEndsInAToastBackInEditMode() {
        // A manufacturer with no match makes IRUDB0 finish with the no-results toast. Nothing else
        // is started, so the user is back in edit mode.
        IRUDB0 search = launch(new Intent(app(), IRUDB0.class).putExtra("MANUFACTURER", "Nobody").putExtra("BUTTONTOMAP", "1").putExtra("TABLENAME", "Den_TV"));
        waitFor(search::isFinishing);
        assertEquals(SearchTest.NO_RESULTS, ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
