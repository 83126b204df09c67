/*
 * Covers finding a remote from MainRemote's device grid. The path goes device type, then
 * manufacturer, then either the IRUDBWizard that steps through code sets or a dialog that lists
 * them. The chosen set is written into the main_samsung2 table and shown on a UniversalRemote.
 * shown, tap and shownTexts read and press whatever list or grid is in front in mainlayout, and
 * findTvWithWizard chains them into one find that SavedRemotesTest also uses. Several tests run
 * part of the flow inside withoutServer to check that a search with no answer ends in a toast and
 * leaves the table as it was.
 */
package com.obdemex;

import static com.obdemex.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.obdemex.tools.SimpleCache;

import Classes.RemoteDB;

import phone.IrEmitter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends ServerTest {
    /**
     * Taken from IRCodeDatabase, so the expected text matches the app's no-results toast.
     */
    static final String NO_RESULTS = Classes.IRCodeDatabase.NO_RESULTS;

    @Before
    public void setUp() {
        new SimpleCache(app()).putBoolean("HAS_SEEN_INTRO", true);
    }

    /** MainRemote showing its device grid: a code set was used before, no remote is current. */
    static MainRemote mainRemoteOnGrid() {
        RemoteTest.makeTable("main_samsung2", "POWER");
        // setup runs the activity through create, start and resume, so the grid is on screen when
        // this returns.
        return Robolectric.buildActivity(MainRemote.class).setup().get();
    }

    static View shown(Activity activity) {
        RelativeLayout layout = activity.findViewById(R.id.mainlayout);
        // The last child of mainlayout is taken as the view in front; the lists and grids these
        // tests tap are found there.
        return layout.getChildAt(layout.getChildCount() - 1);
    }

    /** Taps row i of the list or grid that the activity shows in mainlayout. */
    static void tap(Activity activity, int i) {
        AbsListView list = (AbsListView) shown(activity);
        if (list instanceof ListView) {
            // A ListView is tapped through its item click handling with a fresh row view from the
            // adapter. Any other AbsListView, such as the grid, gets a click on the row view
            // itself, so its rows must handle clicks on their own views.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        } else {
            list.getAdapter().getView(i, null, list).performClick();
        }
    }

    static List<String> shownTexts(Activity activity) {
        return texts(shown(activity));
    }

    static void waitForList(Activity activity) {
        // Lists can arrive later, so this waits until a ListView is in front before anything taps
        // it.
        waitFor(() -> shown(activity) instanceof ListView);
    }

    /** From the device grid the activity shows: TV, the manufacturer at that row, code set 1, Use. */
    static UniversalRemote findTvWithWizard(Activity activity, int manufacturer) {
        // Row 0 of the grid is TV. The manufacturer index follows the list order LG, Philips,
        // Samsung, Sony.
        tap(activity, 0);
        waitForList(activity);
        tap(activity, manufacturer);
        IRUDBWizard wizard = follow(IRUDBWizard.class);
        // OK is pressed only after the code list has loaded, so there is a code set to use.
        waitFor(() -> ((ListView) wizard.findViewById(R.id.left_drawer_child)).getAdapter() != null);
        wizard.findViewById(R.id.buttonOk).performClick();
        // The wizard hands over to MainRemote, which then opens the remote screen; both are
        // followed in that order.
        follow(MainRemote.class);
        return follow(UniversalRemote.class);
    }

    @Test
    public void wizardFindsTriesAndUsesACodeSet() {
        MainRemote main = mainRemoteOnGrid();
        tap(main, 0);
        waitForList(main);
        // Manufacturers come back in this order; row 2 is Samsung.
        assertEquals(Arrays.asList("LG", "Philips", "Samsung", "Sony"), shownTexts(main));
        tap(main, 2);

        IRUDBWizard wizard = follow(IRUDBWizard.class);
        assertEquals("Code Set 1 out of 2", wizard.getSupportActionBar().getTitle().toString());
        ListView names = wizard.findViewById(R.id.left_drawer_child);
        waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() > 0);
        assertEquals("POWER", names.getAdapter().getItem(0));
        // Clicking a name row sends that code at once, so a set can be tried before it is used.
        names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1);
        assertTrue(IrEmitter.SENT.get(0).startsWith("38028:4472,4472,546,1664,546,1664,546,1664,546,546,"));

        // Each Next or Previous starts a fresh IRUDBWizard, which is why follow comes after every
        // press.
        wizard.findViewById(R.id.buttonNext).performClick();
        wizard = follow(IRUDBWizard.class);
        assertEquals("Code Set 2 out of 2", wizard.getSupportActionBar().getTitle().toString());
        wizard.findViewById(R.id.buttonNext).performClick();
        // Next past the last set wraps to the first with a toast. Previous before the first wraps
        // to the last, which is why set 2 of 2 shows again.
        assertEquals("Back at beginning of list", ShadowToast.getTextOfLatestToast());
        wizard = follow(IRUDBWizard.class);
        wizard.findViewById(R.id.buttonPrevious).performClick();
        assertEquals("At end of list", ShadowToast.getTextOfLatestToast());
        wizard = follow(IRUDBWizard.class);
        assertEquals("Code Set 2 out of 2", wizard.getSupportActionBar().getTitle().toString());
        IRUDBWizard shown = wizard;
        // shown is an effectively final copy, needed because the lambda cannot capture wizard
        // while it is reassigned.
        waitFor(() -> ((ListView) shown.findViewById(R.id.left_drawer_child)).getAdapter() != null);

        wizard.findViewById(R.id.buttonOk).performClick();
        follow(MainRemote.class);
        UniversalRemote remote = follow(UniversalRemote.class);
        // The screen opens on Remote_Search, while the chosen codes are written into
        // main_samsung2, which the check below reads.
        assertEquals("Remote_Search", remote.TableName);
        assertEquals("POWER", ((Button) remote.findViewById(R.id.button0)).getText().toString());
        assertEquals("Vol+", ((Button) remote.findViewById(R.id.button6)).getText().toString());
        // This prefix differs from SAMSUNG_POWER in RemoteTest, so row 0 was rewritten from the
        // chosen set.
        assertTrue(remote.remoteDB.GetButtonIR("main_samsung2", "0").startsWith("0000 006D 0000 0022 00AC 00AC 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015"));
    }

    static IRUDBWizard wizardFor(String manufacturer, String device, String codeSet) {
        // Opens the wizard directly on one code set, as the grid would after a manufacturer is
        // picked. CODE is a list even for a single set.
        return launch(new Intent(app(), IRUDBWizard.class).putStringArrayListExtra("CODE", new ArrayList<>(Arrays.asList(codeSet)))
                .putExtra("DEVICE", device).putExtra("MANUFACTURER", manufacturer));
    }

    @Test
    public void wizardKeepsEachNameWithItsCodeAndBuildsNothingWithoutCodes() {
        RemoteDB db = new RemoteDB(app());
        IRUDBWizard wizard = wizardFor("LG", "Sound Bar", "LG Sound Bar 1");
        waitFor(() -> ((ListView) wizard.findViewById(R.id.left_drawer_child)).getAdapter() != null);
        wizard.findViewById(R.id.buttonOk).performClick();
        waitFor(wizard::isFinishing);
        // The sound bar set leaves row 3 unnamed and puts MUTE with its code in row 4, so each
        // name stays with its own code.
        assertEquals("", db.GetButtonName("main_samsung2", "3"));
        assertEquals("MUTE", db.GetButtonName("main_samsung2", "4"));
        assertTrue(db.GetButtonIR("main_samsung2", "4").startsWith("0000 006D 0000 0022 0157 00AB"));

        IRUDBWizard offline = wizardFor("LG", "TV", "LG TV 1");
        waitFor(() -> ((ListView) offline.findViewById(R.id.left_drawer_child)).getAdapter() != null);
        // With withoutServer wrapping the OK press for https, the build ends in the NO_RESULTS
        // toast and row 4 still reads MUTE, so nothing was written.
        withoutServer("https", () -> {
            offline.findViewById(R.id.buttonOk).performClick();
            waitFor(offline::isFinishing);
        });
        assertEquals(NO_RESULTS, ShadowToast.getTextOfLatestToast());
        assertEquals("MUTE", db.GetButtonName("main_samsung2", "4"));
    }

    /** Without the wizard: the device grid, TV, Sony, and the list of its code sets. */
    static ListView sonyCodeSets() {
        MainRemote main = mainRemoteOnGrid();
        tap(main, 0);
        waitForList(main);
        tap(main, 3);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // With the wizard off, tapping a manufacturer opens an AlertDialog that lists its code
        // sets instead; for Sony, row 0 is Sony TV 1.
        ListView sets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Sony TV 1", sets.getAdapter().getItem(0));
        return sets;
    }

    @Test
    public void withoutTheWizardACodeSetIsPickedFromTheList() {
        // Turns the wizard off, so sonyCodeSets gets the code set dialog.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("wizard", false).apply();
        // without the server no remote is built over the last one
        ListView sets = sonyCodeSets();
        withoutServer("http", () -> {
            sets.performItemClick(sets.getAdapter().getView(0, null, sets), 0, 0);
            waitFor(() -> NO_RESULTS.equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("POWER", new RemoteDB(app()).GetButtonName("main_samsung2", "0"));

        ListView again = sonyCodeSets();
        // With the server back, the same pick builds the remote and hands over to MainRemote and
        // then UniversalRemote.
        again.performItemClick(again.getAdapter().getView(0, null, again), 0, 0);

        follow(MainRemote.class);
        UniversalRemote remote = follow(UniversalRemote.class);
        assertEquals("POWER", ((Button) remote.findViewById(R.id.button0)).getText().toString());
        remote.findViewById(R.id.button0).performClick();
        assertTrue(IrEmitter.SENT.get(0).startsWith("40244:2304,576,1152,576,576,576,1152,576,576,576,1152,576,"));
    }

    @Test
    public void noCodeSetsOrNoServerEndInAToast() {
        MainRemote main = mainRemoteOnGrid();
        tap(main, 0);
        waitForList(main);
        // Row 1, Philips, has no TV code sets, so the search ends in the NO_RESULTS toast and
        // starts no screen.
        tap(main, 1);
        waitFor(() -> NO_RESULTS.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());

        withoutServer("http", () -> {
            MainRemote again = Robolectric.buildActivity(MainRemote.class).setup().get();
            tap(again, 0);
            // With http taken away, tapping TV gives the spelling toast and MainRemote stays open.
            waitFor(() -> "Please check your spelling and try again.".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(again.isFinishing());
        });
    }

    @Test
    public void remoteScreenFindsARemoteThroughItsDrawer() {
        RemoteTest.makeTable("Den_TV", "POWER");
        UniversalRemote remote = RemoteTest.open("Den_TV");
        ((NavigationView) remote.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_find_a_remote, 0);
        tap(remote, 0);
        // The drawer route on the remote screen reaches the same 17 device types as MainRemote's.
        // TV and then Sony lead to a wizard started with Sony, TV and its single code set.
        assertEquals(17, ((AbsListView) shown(remote)).getAdapter().getCount());
        tap(remote, 0);
        waitForList(remote);
        tap(remote, 3);
        IRUDBWizard wizard = follow(IRUDBWizard.class);
        assertEquals("Sony", wizard.getIntent().getStringExtra("MANUFACTURER"));
        assertEquals("TV", wizard.getIntent().getStringExtra("DEVICE"));
        assertEquals(Arrays.asList("Sony TV 1"), wizard.getIntent().getStringArrayListExtra("CODE"));
    }

    @Test
    public void drawerFindsCombosAndExits() {
        MainRemote main = mainRemoteOnGrid();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_find_a_remote, 0);
        // The find screen first lists a single category. Its row 0 leads to 17 device types, with
        // Device Combos at row 16.
        assertEquals(Arrays.asList("Infared"), shownTexts(main));
        tap(main, 0);
        List<String> devices = shownTexts(main);
        assertEquals(17, devices.size());
        assertTrue(devices.containsAll(Arrays.asList("Laser Disc", "Device Combos")));
        tap(main, 16);
        assertEquals(Arrays.asList("TV/DVD", "TV/VCR", "CD/AUX", "CD/DVD", "DVD/AUX", "VCR/DVR"), shownTexts(main));
        tap(main, 0);
        // Picking a combo stores it in NewDeviceType, and the manufacturer list for it then loads.
        assertEquals("TV/DVD", main.NewDeviceType);
        waitForList(main);
        assertEquals(Arrays.asList("Samsung"), shownTexts(main));

        SecurityManager before = System.getSecurityManager();
        // checkExit throws so that System.exit cannot end the test run, and checkPermission allows
        // everything else so the app runs as usual. The old manager is put back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            // The activity is already finishing when the exception is caught, so nav_exit finishes
            // it before it exits.
            drawer.getMenu().performIdentifierAction(R.id.nav_exit, 0);
            fail("the app did not exit");
        } catch (SecurityException exited) {
            assertTrue(main.isFinishing());
        }
        try {
            // The options menu's action_exit exits with status 0, read from the message that
            // checkExit builds.
            shadowOf(mainRemoteOnGrid()).clickMenuItem(R.id.action_exit);
            fail("the app did not exit");
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
