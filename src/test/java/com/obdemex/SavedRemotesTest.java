/*
 * Checks saving a found remote under a name, listing saved remotes, reopening and deleting them,
 * and storing colours chosen from the options menu. menu opens an options item and returns the
 * dialog it raised. save types a name into that dialog and confirms it, and findEdit locates the
 * name field. SearchTest's wizard helpers supply the remotes that get saved.
 */
package com.obdemex;

import static com.obdemex.AppDriver.*;
import static com.obdemex.SearchTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.obdemex.tools.SimpleCache;

import phone.IrEmitter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SavedRemotesTest extends ServerTest {

    @Before
    public void setUp() {
        // Marks the intro as seen, so MainRemote goes straight to its own screens.
        new SimpleCache(app()).putBoolean("HAS_SEEN_INTRO", true);
    }

    static AlertDialog menu(UniversalRemote remote, int item) {
        shadowOf(remote).clickMenuItem(item);
        // This relies on the item opening an AlertDialog; the cast fails if the latest dialog is
        // of another type.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void save(UniversalRemote remote, String name) {
        AlertDialog dialog = menu(remote, R.id.action_save_remote);
        findEdit(dialog).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the save finish and start the saved remote's screen before a caller follows
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static EditText findEdit(android.app.Dialog dialog) {
        // Searches the dialog's views breadth-first, so the EditText nearest the root is returned.
        // MacroTest uses this for its search dialog too.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof EditText) return (EditText) view;
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) views.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        // A dialog without any EditText fails the test.
        throw new AssertionError("no name field");
    }

    @Test
    public void savedRemotesAreListedOpenedAndDeleted() {
        // Row 2 of the manufacturer list, Samsung in SearchTest's order, is found and saved.
        // Spaces in the name become underscores in the table name.
        UniversalRemote found = findTvWithWizard(mainRemoteOnGrid(), 2);
        save(found, "Living Room TV");
        UniversalRemote living = follow(UniversalRemote.class);
        assertEquals("Living_Room_TV", living.TableName);

        ((NavigationView) living.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_find_a_remote, 0);
        // Taps the first category of the find screen, which leads to the device grid that
        // findTvWithWizard expects; row 3 there is Sony.
        tap(living, 0);
        UniversalRemote sony = findTvWithWizard(living, 3);
        save(sony, "Bedroom TV");
        UniversalRemote bedroom = follow(UniversalRemote.class);

        save(bedroom, "Living Room TV");
        // A name already in use is refused with name_taken and a blank name with name_needed;
        // neither starts a screen.
        assertEquals(app().getString(R.string.name_taken), ShadowToast.getTextOfLatestToast());
        save(bedroom, "  ");
        assertEquals(app().getString(R.string.name_needed), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        bedroom.toolbar.performClick();
        // The toolbar opens the saved list, which shows names with spaces. Each remote's icon is
        // kept in remote_icons under its table name.
        assertEquals(Arrays.asList("Bedroom TV", "Living Room TV"), shownTexts(bedroom));
        assertEquals("TV", app().getSharedPreferences("remote_icons", 0).getString("Bedroom_TV", ""));
        tap(bedroom, 1);
        UniversalRemote reopened = follow(UniversalRemote.class);
        assertEquals("Living_Room_TV", reopened.TableName);
        reopened.findViewById(R.id.button0).performClick();
        assertTrue(IrEmitter.SENT.get(0).startsWith("38028:"));

        Robolectric.buildActivity(MainRemote.class).setup();
        // A new MainRemote forwards to the remote opened last.
        UniversalRemote lastOpened = follow(UniversalRemote.class);
        assertEquals("Living_Room_TV", lastOpened.TableName);

        menu(lastOpened, R.id.action_delete_remote).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the delete the table is gone. The app returns to a MainRemote that stays open, and
        // its grid lists only the remaining remote.
        assertEquals("No Table", lastOpened.remoteDB.GetTableExists("Living_Room_TV"));
        MainRemote main = follow(MainRemote.class);
        assertFalse(main.isFinishing());
        main.toolbar.performClick();
        waitFor(() -> shown(main) instanceof android.widget.GridView);
        assertEquals(Arrays.asList("Bedroom TV"), shownTexts(main));
    }

    @Test
    public void chosenColoursShowAndStay() {
        RemoteTest.makeTable("Den_TV", "POWER");
        UniversalRemote remote = RemoteTest.open("Den_TV");
        ListView colours = menu(remote, R.id.action_remote_color).getListView();
        assertEquals("#F44336", colours.getAdapter().getItem(0));
        // Row 5 of the remote colour list becomes the background of both mainrl and mainrl2,
        // 0xFF2196F3. Row 9 of the action bar list becomes the toolbar colour, 0xFF4CAF50.
        colours.performItemClick(null, 5, 5);
        colours = menu(remote, R.id.action_actionbar_color).getListView();
        colours.performItemClick(null, 9, 9);

        UniversalRemote reopened = RemoteTest.open("Den_TV");
        assertEquals(0xFF4CAF50, ((ColorDrawable) reopened.toolbar.getBackground()).getColor());
        assertEquals(0xFF2196F3, ((ColorDrawable) reopened.findViewById(R.id.mainrl).getBackground()).getColor());
        assertEquals(0xFF2196F3, ((ColorDrawable) reopened.findViewById(R.id.mainrl2).getBackground()).getColor());
        // The choices are stored in the last row, position 68: RemoteBackground holds the remote
        // colour and TextSize holds the toolbar colour, which is how they survive reopening.
        android.database.Cursor last = reopened.remoteDB.getReadableDatabase().rawQuery("SELECT RemoteBackground, TextSize FROM Den_TV WHERE Position = '68'", null);
        last.moveToFirst();
        assertEquals("#2196F3 #4CAF50", last.getString(0) + " " + last.getString(1));
        last.close();
    }
}
