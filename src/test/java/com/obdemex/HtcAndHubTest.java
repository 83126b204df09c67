/*
 * Checks two other ways of sending IR: HTC's CIRControl when the build's manufacturer is HTC, and
 * a Wi-Fi hub when the bthub preference and the hub address are set. The hub runs as a separate
 * process started once for the class, and hubCodes reads back the lines it logged. Each test
 * starts with an empty CIRControl.TRANSMITTED list. The htc.cir.learned property decides what a
 * learn attempt receives and is cleared after every test. Both paths are checked to leave
 * IrEmitter.SENT empty.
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
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import Classes.RemoteDB;
import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import phone.IrEmitter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class HtcAndHubTest extends ServerTest {
    /**
     * Frequency, a colon, then the pulse counts. Once learned, the app shows and stores it with
     * commas.
     */
    static final String LEARNED = "38000:343,171,21,64,21,21";

    @BeforeClass
    public static void hub() throws Exception {
        startHub();
    }

    @Before
    public void setUp() {
        makeTable("Den_TV", "POWER", "MUTE");
        // Cleared so that the waitFor size checks count only this test's transmissions.
        CIRControl.TRANSMITTED.clear();
    }

    @After
    public void tearDown() {
        // Without clearing, a later test's learn attempt would receive this code.
        System.clearProperty("htc.cir.learned");
    }

    static String frame(HtcIrData data) {
        // Arrays.toString gives output such as "38000:[343, 171, 21]", the form the assertions
        // compare.
        return data.getFrequency() + ":" + Arrays.toString(data.getFrame());
    }

    @Test
    public void htcLearnsSendsAndStoresACode() {
        // With the manufacturer set to HTC, the custom-code dialog offers Learn on its neutral
        // button, which this test presses.
        ShadowBuild.setManufacturer("HTC");
        UniversalRemoteEdit edit = editMode("Den_TV", 3);
        // Consumes the tip's start, which this test does not open.
        nextStarted();
        click(edit, R.id.button0);
        button(alert(), DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        button(alert(), DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Learn learn = follow(Learn.class);
        TextView status = learn.findViewById(R.id.textview1);

        learn.findViewById(R.id.buttonlearn).performClick();
        // The looper clock moves 10 s ahead, long enough for the learn attempt to time out with no
        // property set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Learning timed out: no IR code was received.", status.getText().toString());

        System.setProperty("htc.cir.learned", LEARNED);
        learn.findViewById(R.id.buttonlearn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Learned: 38000,343,171,21,64,21,21", status.getText().toString());
        // The learned code is saved to button0, the button that was being edited.
        assertEquals("38000,343,171,21,64,21,21", new RemoteDB(app()).GetButtonIR("Den_TV", "0"));

        learn.findViewById(R.id.buttonsend).performClick();
        // waitFor keeps idling until the send reaches CIRControl.
        waitFor(() -> CIRControl.TRANSMITTED.size() == 1);
        assertEquals("38000:[343, 171, 21, 64, 21, 21]", frame(CIRControl.TRANSMITTED.get(0)));

        open("Den_TV").findViewById(R.id.button1).performClick();
        waitFor(() -> CIRControl.TRANSMITTED.size() == 2);
        // A table button's code also goes through CIRControl on this device, and the phone emitter
        // records nothing.
        assertEquals("38000:[2, 10]", frame(CIRControl.TRANSMITTED.get(1)));
        assertTrue(IrEmitter.SENT.isEmpty());
    }

    @Test
    public void elsewhereLearningIsNotOffered() {
        // Under the default build manufacturer, the learn button only reports that learning is
        // unsupported.
        Learn learn = launch(new Intent(app(), Learn.class));
        learn.findViewById(R.id.buttonlearn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Learning IR codes is not supported on this device.", ((TextView) learn.findViewById(R.id.textview1)).getText().toString());
    }

    @Test
    public void buttonsReachTheHub() throws Exception {
        // These two preferences send codes to the hub at the given host and port instead of the
        // phone's emitter.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("bthub", true)
                .putString("HUB_IP_ADDRESS", "localhost:" + HUB_PORT).apply();
        IRUDB3 irudb3 = launch(new Intent(app(), IRUDB3.class).putExtra("CODE", "Samsung TV 1").putExtra("CODEARRAY", "Samsung TV 1,Samsung TV 2")
                .putExtra("DEVICE", "TV").putExtra("MANUFACTURER", "Samsung").putExtra("BUTTONTOMAP", "1").putExtra("TABLENAME", "Den_TV"));
        ListView names = irudb3.findViewById(R.id.left_drawer_child);
        waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() > 0);
        names.getOnItemLongClickListener().onItemLongClick(names, null, 0, 0);
        // Each code the hub receives becomes one log line of comma-separated frequency and pulses.
        waitFor(() -> hubCodes().size() == 1);
        assertTrue(hubCodes().get(0).startsWith("38028,172,172,21,64,21,64,21,64,21,21,"));

        // The wizard takes its code sets as a string list in CODE, here a single LG set.
        IRUDBWizard wizard = launch(new Intent(app(), IRUDBWizard.class).putStringArrayListExtra("CODE", new ArrayList<>(Arrays.asList("LG TV 1")))
                .putExtra("DEVICE", "TV").putExtra("MANUFACTURER", "LG"));
        ListView list = wizard.findViewById(R.id.left_drawer_child);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> hubCodes().size() == 2);
        assertTrue(hubCodes().get(1).startsWith("38028,343,171,21,21,21,21,21,64,"));
        assertTrue(IrEmitter.SENT.isEmpty());

        // Port 1 cannot be reached. The click must not finish the wizard, and the hub log stays at
        // two lines.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("HUB_IP_ADDRESS", "localhost:1").apply();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(wizard.isFinishing());
        assertEquals(2, hubCodes().size());
    }
}
