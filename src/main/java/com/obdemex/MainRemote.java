package com.obdemex;

import Classes.BuildQuickRemote;
import Classes.CategoryListAdapter;
import Classes.DeviceListAdapter;
import Classes.DeviceListAdapterSavedRemotes;
import Classes.Manufacturer;
import Classes.RemoteDB;
import Classes.TinyDB;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.ConsumerIrManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdemex.tools.SimpleCache;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import caltanex.FirstFragment;
import caltanex.SecondFragment;
import caltanex.ThirdFragment;

/**
 * Activity that also receives navigation-drawer clicks. Most of its state lives in fields that the
 * setup methods, the AsyncTask subclasses and irSend read and write. autoFormat,
 * autoFormatButtonList and every doInBackground body read these fields from worker threads;
 * everything else touches them on the main thread.
 */
public class MainRemote extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public boolean comboClicked = false;
    /**
     * Set to true when SetUpBundle builds the category grid for a launch without extras.
     */
    public boolean CategoryClicked = false;
    /**
     * ConsumerIrManager used by irSend on KitKat and later. It is only assigned in
     * SetUpPageFragments, so irSend cannot transmit through it before that setup step has run.
     */
    ConsumerIrManager IR;
    /**
     * Single response buffer shared by all the lookup tasks. Each doInBackground stores the raw
     * body here (or null after an IOException), and the matching onPostExecute rewraps it as JSON.
     * The tasks that share it run one after another, because each is started from the previous
     * task's onPostExecute or queued with execute().
     */
    String res;
    /**
     * Model names from the last LongOperation2 result; they are handed to IRUDBWizard or shown in
     * a pick list.
     */
    List<String> models;
    /**
     * code, manufacturer and device describe the remote being set up. They come from launch extras
     * or BuildQuickRemote and are passed on by SetUpUnlocker and LongOperation4.
     */
    String code;
    String manufacturer;
    String device;
    /**
     * The three search fields are the form parameters of the lookup requests. LongOperation0 and
     * LongOperation send the manufacturer, LongOperation2 adds the device, and LongOperation3 and
     * LongOperation4 also add the code set.
     */
    String SearchManufacturer;
    String searchDevice;
    String searchCodeset;
    /**
     * Holds the first-launch marker set in onCreate.
     */
    TinyDB tinyDB;
    SharedPreferences preferences;
    InputMethodManager imm;
    /**
     * Keeps the intro flags HAS_SEEN_INTRO and HAS_OPENED_BEFORE between launches.
     */
    SimpleCache simpleCache;
    Context ctx;
    LinearLayout drawerBackground;
    /**
     * Reflected write method and the irda system service object it is invoked on; irInit fills
     * both for the pre-KitKat send path.
     */
    Method irWrite;
    Object irdaService;
    /**
     * Consumer IR manager fetched in onCreate on KitKat and later; irSend transmits through the
     * separate IR field instead.
     */
    ConsumerIrManager mCIR;
    /**
     * Last HtcIrData built by the CIRControl send thread in irSend.
     */
    HtcIrData mLearntKey;
    /**
     * Created and started by SetUpHTCIRHandler only when Build.MANUFACTURER matches the vendor
     * string checked there; irSend sends through it on that vendor's devices.
     */
    CIRControl mControl;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog pd;
    /**
     * Database of remote tables. It is created lazily in SetUpActivity, autoFormat and
     * autoFormatButtonList and closed in onStop and onDestroy.
     */
    public RemoteDB remoteDB;
    /**
     * Progress dialog shared by LoadSavedRemotes and the lookup tasks. Several of them dismiss it
     * and set it to null, so every use checks for null first.
     */
    public ProgressDialog progress;
    public ProgressDialog progress2;
    Button quickremotes;
    /**
     * The app's private preference file, opened in SetUpActivity and SetUpPageFragments.
     */
    public SharedPreferences prefs;
    /**
     * Preference store that maps a saved remote's table name (spaces turned into underscores) to a
     * device type for LoadSavedRemotes. The manufacturer list also writes the user's pick into it.
     */
    public SharedPreferences prefs_device_icon;
    GridView gv;
    FloatingActionButton fab;
    Button search, Import;
    /**
     * Stays null until SetUpActionBar looks it up, which is why the callers that close the drawer
     * wrap the call in try.
     */
    DrawerLayout mDrawerLayout = null;
    int clicks;
    /**
     * Fullscreen flag that SetUpActionBar applies to the decor view.
     */
    int uiOptions;
    /**
     * _Device and _Manufacturer hold the user's picks for IRUDBWizard, separate from the search
     * fields that the requests send.
     */
    String _Device = "";
    String _Manufacturer;
    public SharedPreferences prefsnew;
    ViewPager pager;
    NavigationView navigationView;
    String backupDBPath = "IRRemoteDB";
    public Dialog dialog_;
    /**
     * Mirrors the "wizard" preference, which defaults to true. LongOperation2 uses it to decide
     * whether the models go to IRUDBWizard or into a pick dialog.
     */
    boolean wizard = true;
    /**
     * Busy flag for the CIRControl send thread in irSend. It is 1 while a transmission runs, so
     * presses that arrive meanwhile are dropped rather than queued.
     */
    int run = 0;
    /**
     * API level captured once at construction; it chooses the IR send path and the permission
     * handling.
     */
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * ir and name are parallel lists: ir.get(i) is the code for the button labelled name.get(i).
     * They are replaced by launch extras or BuildQuickRemote and then appended from the main table
     * in SetUpBundle.
     */
    public ArrayList<String> ir = new ArrayList<String>();
    public ArrayList<String> name = new ArrayList<String>();
    /**
     * Drawer entries. SetUpActionBar fills the list from remoteDB.listTables() and renames the
     * first entry, and SetUpUnlocker appends one entry for the current remote.
     */
    public ArrayList<String> actions = new ArrayList<String>();
    /**
     * LongOperation4 fills the code list and LongOperation3 fills the name list; LongOperation4
     * pairs them by position when it writes the main table. Neither list is cleared in this class
     * before being appended to.
     */
    public ArrayList<String> buttoncodearray = new ArrayList<String>();
    public ArrayList<String> buttonnamearray = new ArrayList<String>();
    View decorView;
    ListView listView;
    /**
     * Forwarded unchanged to UniversalRemote as LISTORGUI; it is set from the launch extras.
     */
    public String listorgui = "";
    public Toolbar toolbar;
    /**
     * When true, SetUpActivity pins the activity to the rotation it is currently in.
     */
    boolean orientation_lock = false;

    /**
     * Device type sent by GetManufacturerByDevice; callers set it before calling executeMethod.
     */
    public String NewDeviceType = "";

    //Request Permission Variables
    String perms[] = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult reacts to this value.
     */
    int permsRequestCode = 200;

    /**
     * Theme colour from the launch extras, read only on the special-CODE path in SetUpBundle.
     */
    String ThemeColor = "";

    /**
     * Stays true once autoFormat detects an air-conditioner layout. Later passes in the same
     * activity therefore keep the air-conditioner slot map even after the first pass has reordered
     * the names.
     */
    boolean isAC = false;

    /**
     * Builds the screen in a fixed order. The layout must be inflated by SetUpContentView before
     * fab and the other views can be found. The rest of the setup runs in SetUpActivity, either
     * right away or, on Marshmallow and later for a user who has not seen the intro, after the
     * intro activity returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure here is swallowed so that start-up continues without analytics.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "0");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "MainRemote");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
        } catch (Exception ex) {
            // analytics is optional
        }

        simpleCache = new SimpleCache(MainRemote.this);
        decorView = getWindow().getDecorView();
        uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        SetUpContentView();

        simpleCache.putBoolean("HAS_OPENED_BEFORE", false);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        tinyDB = new TinyDB(MainRemote.this);

        // Marks that the app has launched at least once; the write happens only while the marker
        // is unset.
        if (!tinyDB.getBoolean("NOTFIRSTLAUNCH")) {
            tinyDB.putBoolean("NOTFIRSTLAUNCH", true);
        }

        // Fetches the consumer IR service, which exists from KitKat on; any failure just leaves
        // mCIR null.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                mCIR = (ConsumerIrManager) this.getSystemService(Context.CONSUMER_IR_SERVICE);
            }
        } catch (Exception e) {

        }

        // Only Marshmallow and later can show the intro; older versions always go straight to
        // SetUpActivity.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //if first launch ever
            if (!simpleCache.getBoolean("HAS_SEEN_INTRO")) {

                // Starts the intro one second after creation. In this case SetUpActivity does not
                // run here; it waits for onActivityResult with request code 151.
                new Handler().postDelayed(new Runnable() {

                    // Using handler with postDelayed called runnable run method
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainRemote.this, MyIntroActivity.class);
                        startActivityForResult(intent, 151);
                    }
                }, 1000);

            } else {
                SetUpActivity();
            }
        } else {
            SetUpActivity();
        }

    }

    /**
     * Handles two request codes. For 151 (the intro) it stores the seen flag, so the intro is
     * skipped next time, and resumes setup. For 1 it receives a chosen quick-remote type string.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Intro Request Code
        if (requestCode == 151) {
            simpleCache.putBoolean("HAS_SEEN_INTRO", true);
            SetUpActivity();
        } else if (requestCode == 1) {
            // Only RESULT_OK carries a result; any other result code for request 1 leaves the
            // screen as it is.
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                // "DEVICE NOT LISTED" falls back to the built-in default quick remote.
                // "BACKPRESSED" means the user left without choosing, so nothing happens. Any
                // other text is used as the BuildQuickRemote type.
                if (result.equals("DEVICE NOT LISTED")) {
                    SetupQuickRemote("SAMSUNG TV");
                } else if (!result.equals("BACKPRESSED")) {
                    SetupQuickRemote(result);
                }
            }
        }
    }

    /**
     * For the storage permission request, the activity relaunches itself through the package's
     * launch intent and finishes, whatever the grant results were. Other request codes are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 200:
                Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                break;
        }
    }

    private boolean hasPermission(String permission) {
        return true;
    }

    /**
     * Second stage of start-up. It makes sure remoteDB exists, applies the optional orientation
     * lock and then hands over to SetUpBundle, which reads from the database.
     */
    public void SetUpActivity() {
        try {
            // Reuses an existing database so a second call does not open another one. Construction
            // errors are swallowed and leave remoteDB null.
            if (remoteDB == null) {
                remoteDB = new RemoteDB(MainRemote.this);
            }
        } catch (Exception e) {

        }

        prefs = this.getSharedPreferences("com.obdemex", Context.MODE_PRIVATE);
        try {
            // Any failure while reading the flag keeps orientation_lock at false, so no lock is
            // applied.
            orientation_lock = prefsnew.getBoolean("orientation", false);
        } catch (Exception e) {

        }

        // Maps the current display rotation to the matching fixed orientation, so the screen stays
        // as it is when locked. For example, ROTATION_90 gives SCREEN_ORIENTATION_LANDSCAPE and
        // ROTATION_180 gives SCREEN_ORIENTATION_REVERSE_PORTRAIT.
        if (orientation_lock) {
            int orientation = 0;
            int actualOrientation = this.getRequestedOrientation();
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = display.getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
            }
            //locked with rotation function
            setRequestedOrientation(orientation);
        }

        SetUpBundle();
    }

    /**
     * Drawer item handler. The exit item ends the app, and the find-a-remote item swaps the main
     * layout for a one-column category grid. Any other item is passed to
     * super.onOptionsItemSelected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Intent i = new Intent();
        switch (id) {

            //Close the Application
            case R.id.nav_exit:
                showExitDialog();
                return true;

            case R.id.nav_find_a_remote:


                try {
                    // The drawer may not be set up yet, so a failure to close it is ignored.
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } catch (Exception e) {

                }

                toolbar.setTitle(getResources().getString(R.string.choose_category));
                // New grid with a single category entry and icon. CategoryListAdapter pairs
                // CategoryList and flags by position, so both arrays must stay the same length.
                gv = new GridView(MainRemote.this);
                gv.setNumColumns(1);
                TextView subtitle = (TextView) findViewById(R.id.textView3);
                subtitle.setVisibility(View.GONE);

                //Category List and Icons
                String[] CategoryList = new String[]{"Infared"};
                int[] flags = new int[]{R.drawable.ic_settings_remote_black_48dp};

                CategoryListAdapter categoryListAdapter = new CategoryListAdapter(MainRemote.this, CategoryList, flags);
                gv.setAdapter(categoryListAdapter);

                Animation animFadeOut = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_new);
                animFadeOut.setStartOffset(0);
                // Fades the floating button out while the grid fades in below it.
                fab.startAnimation(animFadeOut);

                RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);
                layout.setGravity(Gravity.CENTER);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                gv.setLayoutParams(params);
                // Clears whatever the main layout showed before, so the grid becomes its only
                // child.
                layout.removeAllViews();
                layout.addView(gv);

                Animation animFadeIn = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_new);
                animFadeIn.setStartOffset(0);
                gv.startAnimation(animFadeIn);

                return true;


            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Converts a space-separated hex code into the comma-separated decimal form that irSend
     * splits. The first word is dropped, the second is read as the frequency word, the third and
     * fourth are dropped, every remaining word becomes decimal, and a value computed from the
     * frequency word is put in front. For example, "0000 006D 0000 0022 0156 00AB" gives frequency
     * 0x6D = 109 and fractionSize = 1000000 / (109 * 0.241246) ≈ 38028.9, truncated to 38028. The
     * result is "38028,342,171," with a trailing comma.
     */
    protected String hex2dec(String command) {
        List<String> items = new ArrayList<>(Arrays.asList(command.split(" ")));
        // Each remove(0) takes the next word, because the words are removed from the front in
        // order.
        items.remove(0);
        int frequency = Integer.parseInt(items.remove(0), 16);
        items.remove(0);
        items.remove(0);
        String[] list = new String[items.size()];
        // Rewrites each remaining word in place. Integer.parseInt with radix 16 throws
        // NumberFormatException on a non-hex word, and irSend's outer catch absorbs it.
        for (int i = 0; i < items.size(); i++) {
            list[i] = Integer.toString(Integer.parseInt(items.get(i), 16));
            items.set(i, list[i]);
        }
        double fractionSize = 1000000 / (frequency * 0.241246);
        // Prepended as a whole number so irSend can read it back with Integer.valueOf as the
        // carrier frequency.
        items.add(0, Integer.toString((int) fractionSize));
        Iterator<String> itr = items.iterator();
        String res = "";
        // Every value is followed by a comma. String.split drops the trailing empty field, so
        // irSend still counts only real values.
        while (itr.hasNext()) {
            String tmp = itr.next();
            res += tmp + ",";
        }
        return res;
    }

    /**
     * Looks up the irda system service by name and caches its write_irsend(String) method via
     * reflection. If the method is not found, irWrite keeps its earlier value and the stack trace
     * is printed.
     */
    public void irInit() {
        irdaService = this.getSystemService("irda");
        Class irda = irdaService.getClass();
        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        try {
            irWrite = irda.getMethod("write_irsend", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one IR command. The input is either the comma form "frequency,v1,v2,...", or the
     * space-separated hex form, which hex2dec first turns into the comma form. The send path
     * depends on the API level. KitKat uses IR with a release-dependent unit conversion. Lollipop
     * and later use CIRControl on the matching vendor and IR otherwise. Older versions call the
     * reflected irda write method with the string itself. Every exception is swallowed, so a
     * failed send is silent.
     */
    @SuppressWarnings("unused")
    public void irSend(String command) {
        try {
            if (command.contains(" ")) {
                command = hex2dec(command);
            }

            // Equality check: only KitKat itself takes this branch, and later levels fall through
            // to the next one.
            if (currentapiVersion == Build.VERSION_CODES.KITKAT) { //transmit ir
                String[] strarr = command.split(",");
                int len = strarr.length - 1;
                int freq = Integer.valueOf(strarr[0]);

                int[] irCode = new int[len];

                // Looks at the last dotted part of the release string. A release with a single
                // dot, or whose last part is below 3 (for example "4.4.2"), sends the values
                // unchanged. Releases such as "4.4.3" multiply each value by the whole-microsecond
                // carrier period 1000000 / freq.
                int period = Build.VERSION.RELEASE.lastIndexOf(".");
                if (Build.VERSION.RELEASE.indexOf(".") == period || Integer.valueOf(Build.VERSION.RELEASE.substring(period + 1)) < 3) {
                    for (int a = 0; a < len; a++)
                        irCode[a] = Integer.valueOf(strarr[a + 1]);
                } else {
                    for (int a = 0; a < len; a++) {
                        irCode[a] = Integer.valueOf(strarr[a + 1]);
                        // Integer arithmetic: with freq 38028 the period is 1000000 / 38028 = 26,
                        // so a count of 342 becomes 8892. The fractional 0.3 microsecond per cycle
                        // is dropped.
                        irCode[a] = (1000000 / freq) * irCode[a];
                    }
                }
                // Transmits through the manager fetched in SetUpPageFragments; the pattern
                // alternates on and off durations.
                IR.transmit(freq, irCode);
            } else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) { //transmit ir
                String[] strarr = command.split(",");
                int len = strarr.length - 1;
                final int[] irCode = new int[len];
                final int freq = Integer.valueOf(strarr[0]);

                // On this vendor, the values go unconverted into HtcIrData and are sent on a
                // separate thread through mControl, which SetUpHTCIRHandler must have started.
                if (android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    for (int a = 0; a < len; a++)
                        irCode[a] = Integer.valueOf(strarr[a + 1]);

                    // Only one send thread runs at a time. run is set before the thread starts and
                    // reset when the thread finishes or throws, so a press during a transmission
                    // is ignored.
                    if (run == 0) {
                        Log.d("we made it", "here");
                        run = 1;
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    mLearntKey = new HtcIrData(1, freq, irCode);
                                    if (mLearntKey != null) {
                                        mControl.transmitIRCmd(mLearntKey, false);
                                    }
                                    run = 0;
                                } catch (Exception ex) {
                                    run = 0;
                                }
                            }
                        }).start();
                    }
                } else {
                    // Other Lollipop-and-later devices convert counts to durations with the same
                    // integer period as the KitKat path before calling IR.transmit.
                    for (int a = 0; a < len; a++) {
                        irCode[a] = Integer.valueOf(strarr[a + 1]);
                        irCode[a] = (1000000 / freq) * irCode[a];
                    }
                    Log.d("sfkljhgf", "IR HERE");
                    IR.transmit(freq, irCode);
                }
            } else {
                // Pre-KitKat path: it looks the reflected method up again on every call and passes
                // the command string unchanged.
                irInit();
                if (command != null) {
                    try {
                        // Reflection errors are printed and dropped; nothing is retried.
                        irWrite.invoke(irdaService, command);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    //Determine Phone/Tablet Screen Orientation
    @SuppressWarnings("deprecation")
    public int getScreenOrientation() {
        // Width and height come from the deprecated Display getters; the result sets the pager's
        // page width and offscreen limit.
        Display screensize = getWindowManager().getDefaultDisplay();
        int screen_x = screensize.getWidth();
        int screen_y = screensize.getHeight();

        int screen = 0;
        // Equal sides give ORIENTATION_SQUARE, which neither pager check treats as landscape.
        if (screen_x == screen_y)
            screen = Configuration.ORIENTATION_SQUARE;
        else if (screen_x < screen_y)
            screen = Configuration.ORIENTATION_PORTRAIT;
        else screen = Configuration.ORIENTATION_LANDSCAPE;

        return screen;
    }

    /**
     * Reorders the 69 rows of the Remote_Search table so that known button names land in fixed
     * slots, then rewrites the table. All seven columns are read into parallel lists, and a value
     * that cannot be read becomes a single space. Each matched name is swapped with the row at its
     * target slot in every list except index, so row numbers stay 0 to 68 while the contents move.
     * It runs on a worker thread from SwapButtons. A row swapped into position i is not examined
     * again in the same pass.
     */
    private void autoFormat() {
        // This table name is the space-free form that SetUpSharedPreferences creates from "Remote
        // Search".
        String TABLENAME = "Remote_Search";
        if (remoteDB == null) {
            remoteDB = new RemoteDB(MainRemote.this);
        }
        ArrayList<String> name = new ArrayList<String>();
        ArrayList<String> ircode = new ArrayList<String>();
        ArrayList<String> bgcolor = new ArrayList<String>();
        ArrayList<String> textcolor = new ArrayList<String>();
        ArrayList<String> index = new ArrayList<String>();
        ArrayList<String> remotebackground = new ArrayList<String>();
        ArrayList<String> textsize = new ArrayList<String>();

        Log.d("TABLE LENGTH##@@#", String.valueOf(remoteDB.getTableSize(TABLENAME)));

        // Reads slots 0 to 68. Each column read has its own try, so one failing getter only blanks
        // that cell and the lists stay the same length.
        for (int i = 0; i < 69; i++) {
            try {
                try {
                    name.add(remoteDB.GetButtonName(TABLENAME, String.valueOf(i)));
                } catch (Exception e) {
                    name.add(" ");
                }
                try {
                    ircode.add(remoteDB.GetButtonIR(TABLENAME, String.valueOf(i)));
                } catch (Exception e) {
                    ircode.add(" ");
                }
                try {
                    bgcolor.add(remoteDB.GetButtonBackgroundColor(TABLENAME, String.valueOf(i)));
                } catch (Exception e) {
                    bgcolor.add(" ");
                }
                try {
                    textcolor.add(remoteDB.GetButtonTextColor(TABLENAME, String.valueOf(i)));
                } catch (Exception e) {
                    textcolor.add(" ");
                }
                // index holds the slot numbers themselves and is never swapped, so row a is always
                // written back with slot number a.
                try {
                    index.add(String.valueOf(i));
                } catch (Exception e) {
                    index.add(" ");
                }
                try {
                    // The remote background is read per table, so every row gets the same value
                    // and swapping it changes nothing.
                    remotebackground.add(remoteDB.GetRemoteBackground(TABLENAME));
                } catch (Exception e) {
                    remotebackground.add(" ");
                }
                try {
                    textsize.add(remoteDB.GetButtonTextSize(TABLENAME, String.valueOf(i)));
                } catch (Exception e) {
                    textsize.add(" ");
                }
            } catch (Exception e) {
                Log.d("error", String.valueOf(i));
            }
        }

        // Java binds && tighter than ||. The air-conditioner map is therefore used when isAC is
        // already true, or when the first ten names are exactly AUTO, CANCEL, DOWN, ENERGY SAVER,
        // FAN, FAST, MED, MODE, POWER and SLEEP in that order, ignoring case.
        if (isAC || (name.get(0).equalsIgnoreCase("AUTO")) && (name.get(1).equalsIgnoreCase("CANCEL"))
                && (name.get(2).equalsIgnoreCase("DOWN")) && (name.get(3).equalsIgnoreCase("ENERGY SAVER"))
                && (name.get(4).equalsIgnoreCase("FAN")) && (name.get(5).equalsIgnoreCase("FAST"))
                && (name.get(6).equalsIgnoreCase("MED")) && (name.get(7).equalsIgnoreCase("MODE"))
                && (name.get(8).equalsIgnoreCase("POWER")) && (name.get(9).equalsIgnoreCase("SLEEP"))) {
            // Remembered in the field so that the remaining SwapButtons passes keep using this map
            // after the names have moved.
            isAC = true;
            Log.d("we here", "now");
            // Air-conditioner slots are POWER 0, DOWN 4, UP 5, ENERGY SAVER 6, SLEEP 7, TIMER 8,
            // SLOW 9, MED 10, FAST 11, MODE 12, AUTO 13, FAN 14 and CANCEL 16. For example, POWER
            // read at i = 8 is swapped with row 0, and whatever was in row 0 moves to row 8 and is
            // not checked again in this pass.
            for (int i = 0; i < 69; i++) {
                try {
                    if (name.get(i).equalsIgnoreCase("POWER")) {
                        Collections.swap(name, i, 0);
                        Collections.swap(ircode, i, 0);
                        Collections.swap(bgcolor, i, 0);
                        Collections.swap(textcolor, i, 0);
                        Collections.swap(remotebackground, i, 0);
                        Collections.swap(textsize, i, 0);
                    } else if (name.get(i).equalsIgnoreCase("UP")) {
                        Collections.swap(name, i, 5);
                        Collections.swap(ircode, i, 5);
                        Collections.swap(bgcolor, i, 5);
                        Collections.swap(textcolor, i, 5);
                        Collections.swap(remotebackground, i, 5);
                        Collections.swap(textsize, i, 5);
                    } else if (name.get(i).equalsIgnoreCase("DOWN")) {
                        Collections.swap(name, i, 4);
                        Collections.swap(ircode, i, 4);
                        Collections.swap(bgcolor, i, 4);
                        Collections.swap(textcolor, i, 4);
                        Collections.swap(remotebackground, i, 4);
                        Collections.swap(textsize, i, 4);
                    } else if (name.get(i).equalsIgnoreCase("ENERGY SAVER")) {
                        Collections.swap(name, i, 6);
                        Collections.swap(ircode, i, 6);
                        Collections.swap(bgcolor, i, 6);
                        Collections.swap(textcolor, i, 6);
                        Collections.swap(remotebackground, i, 6);
                        Collections.swap(textsize, i, 6);
                    } else if (name.get(i).equalsIgnoreCase("SLEEP")) {
                        Collections.swap(name, i, 7);
                        Collections.swap(ircode, i, 7);
                        Collections.swap(bgcolor, i, 7);
                        Collections.swap(textcolor, i, 7);
                        Collections.swap(remotebackground, i, 7);
                        Collections.swap(textsize, i, 7);
                    } else if (name.get(i).equalsIgnoreCase("TIMER")) {
                        Collections.swap(name, i, 8);
                        Collections.swap(ircode, i, 8);
                        Collections.swap(bgcolor, i, 8);
                        Collections.swap(textcolor, i, 8);
                        Collections.swap(remotebackground, i, 8);
                        Collections.swap(textsize, i, 8);
                    } else if (name.get(i).equalsIgnoreCase("SLOW")) {
                        Collections.swap(name, i, 9);
                        Collections.swap(ircode, i, 9);
                        Collections.swap(bgcolor, i, 9);
                        Collections.swap(textcolor, i, 9);
                        Collections.swap(remotebackground, i, 9);
                        Collections.swap(textsize, i, 9);
                    } else if (name.get(i).equalsIgnoreCase("MED")) {
                        Collections.swap(name, i, 10);
                        Collections.swap(ircode, i, 10);
                        Collections.swap(bgcolor, i, 10);
                        Collections.swap(textcolor, i, 10);
                        Collections.swap(remotebackground, i, 10);
                        Collections.swap(textsize, i, 10);
                    } else if (name.get(i).equalsIgnoreCase("FAST")) {
                        Collections.swap(name, i, 11);
                        Collections.swap(ircode, i, 11);
                        Collections.swap(bgcolor, i, 11);
                        Collections.swap(textcolor, i, 11);
                        Collections.swap(remotebackground, i, 11);
                        Collections.swap(textsize, i, 11);
                    } else if (name.get(i).equalsIgnoreCase("MODE")) {
                        Collections.swap(name, i, 12);
                        Collections.swap(ircode, i, 12);
                        Collections.swap(bgcolor, i, 12);
                        Collections.swap(textcolor, i, 12);
                        Collections.swap(remotebackground, i, 12);
                        Collections.swap(textsize, i, 12);
                    } else if (name.get(i).equalsIgnoreCase("AUTO")) {
                        Collections.swap(name, i, 13);
                        Collections.swap(ircode, i, 13);
                        Collections.swap(bgcolor, i, 13);
                        Collections.swap(textcolor, i, 13);
                        Collections.swap(remotebackground, i, 13);
                        Collections.swap(textsize, i, 13);
                    } else if (name.get(i).equalsIgnoreCase("FAN")) {
                        Collections.swap(name, i, 14);
                        Collections.swap(ircode, i, 14);
                        Collections.swap(bgcolor, i, 14);
                        Collections.swap(textcolor, i, 14);
                        Collections.swap(remotebackground, i, 14);
                        Collections.swap(textsize, i, 14);
                    } else if (name.get(i).equalsIgnoreCase("CANCEL")) {
                        Collections.swap(name, i, 16);
                        Collections.swap(ircode, i, 16);
                        Collections.swap(bgcolor, i, 16);
                        Collections.swap(textcolor, i, 16);
                        Collections.swap(remotebackground, i, 16);
                        Collections.swap(textsize, i, 16);
                    }
                } catch (Exception e) {

                }
            }
        } else {
            // General slots are: power 0, MUTE 1, INPUT 2, CLEAR/AUDIO/FAVORITES 4, EXIT 5, Vol+
            // 6, UP 7, CH+ 8, LEFT 9, SELECT 10, RIGHT 11, Vol- 12, DOWN 13, CH- 14, Last/List 15,
            // Sleep 16, Back 17, MENU 18, Guide 19, HOME/SMART 20. Transport keys take 24 to 32,
            // digits 1 to 9 take 33 to 41, minus or dot takes 42, 0 takes 43 and the colour keys
            // take 45 to 48. Several aliases share a slot; for example, "U" and "UP" both go to 7.
            for (int i = 0; i < 69; i++) {
                try {
                    // Matching ignores case and the first fitting branch wins. "SLEEP" therefore
                    // reaches the Sleep branch, and "SLOW" reaches the slow branch at 31.
                    if (name.get(i).equalsIgnoreCase("POWER")
                            || name.get(i).equalsIgnoreCase("BTN POWER")) {
                        Collections.swap(name, i, 0);
                        Collections.swap(ircode, i, 0);
                        Collections.swap(bgcolor, i, 0);
                        Collections.swap(textcolor, i, 0);
                        Collections.swap(remotebackground, i, 0);
                        Collections.swap(textsize, i, 0);
                    } else if (name.get(i).equalsIgnoreCase("Vol+")) {
                        Collections.swap(name, i, 6);
                        Collections.swap(ircode, i, 6);
                        Collections.swap(bgcolor, i, 6);
                        Collections.swap(textcolor, i, 6);
                        Collections.swap(remotebackground, i, 6);
                        Collections.swap(textsize, i, 6);
                    } else if (name.get(i).equalsIgnoreCase("Vol-")) {
                        Collections.swap(name, i, 12);
                        Collections.swap(ircode, i, 12);
                        Collections.swap(bgcolor, i, 12);
                        Collections.swap(textcolor, i, 12);
                        Collections.swap(remotebackground, i, 12);
                        Collections.swap(textsize, i, 12);
                    } else if (name.get(i).equalsIgnoreCase("CH+")) {
                        Collections.swap(name, i, 8);
                        Collections.swap(ircode, i, 8);
                        Collections.swap(bgcolor, i, 8);
                        Collections.swap(textcolor, i, 8);
                        Collections.swap(remotebackground, i, 8);
                        Collections.swap(textsize, i, 8);
                    } else if (name.get(i).equalsIgnoreCase("CH-")) {
                        Collections.swap(name, i, 14);
                        Collections.swap(ircode, i, 14);
                        Collections.swap(bgcolor, i, 14);
                        Collections.swap(textcolor, i, 14);
                        Collections.swap(remotebackground, i, 14);
                        Collections.swap(textsize, i, 14);
                    } else if (name.get(i).equalsIgnoreCase("UP")
                            || name.get(i).equalsIgnoreCase("U")) {
                        Collections.swap(name, i, 7);
                        Collections.swap(ircode, i, 7);
                        Collections.swap(bgcolor, i, 7);
                        Collections.swap(textcolor, i, 7);
                        Collections.swap(remotebackground, i, 7);
                        Collections.swap(textsize, i, 7);
                    } else if (name.get(i).equalsIgnoreCase("LEFT")
                            || name.get(i).equalsIgnoreCase("L")) {
                        Collections.swap(name, i, 9);
                        Collections.swap(ircode, i, 9);
                        Collections.swap(bgcolor, i, 9);
                        Collections.swap(textcolor, i, 9);
                        Collections.swap(remotebackground, i, 9);
                        Collections.swap(textsize, i, 9);
                    } else if (name.get(i).equalsIgnoreCase("RIGHT")
                            || name.get(i).equalsIgnoreCase("R")) {
                        Collections.swap(name, i, 11);
                        Collections.swap(ircode, i, 11);
                        Collections.swap(bgcolor, i, 11);
                        Collections.swap(textcolor, i, 11);
                        Collections.swap(remotebackground, i, 11);
                        Collections.swap(textsize, i, 11);
                    } else if (name.get(i).equalsIgnoreCase("DOWN")
                            || name.get(i).equalsIgnoreCase("D")) {
                        Collections.swap(name, i, 13);
                        Collections.swap(ircode, i, 13);
                        Collections.swap(bgcolor, i, 13);
                        Collections.swap(textcolor, i, 13);
                        Collections.swap(remotebackground, i, 13);
                        Collections.swap(textsize, i, 13);
                    } else if (name.get(i).equalsIgnoreCase("SELECT")
                            || name.get(i).equalsIgnoreCase("SEL")) {
                        Collections.swap(name, i, 10);
                        Collections.swap(ircode, i, 10);
                        Collections.swap(bgcolor, i, 10);
                        Collections.swap(textcolor, i, 10);
                        Collections.swap(remotebackground, i, 10);
                        Collections.swap(textsize, i, 10);
                    } else if (name.get(i).equalsIgnoreCase("MENU")) {
                        Collections.swap(name, i, 18);
                        Collections.swap(ircode, i, 18);
                        Collections.swap(bgcolor, i, 18);
                        Collections.swap(textcolor, i, 18);
                        Collections.swap(remotebackground, i, 18);
                        Collections.swap(textsize, i, 18);
                    } else if (name.get(i).equalsIgnoreCase("MUTE")) {
                        Collections.swap(name, i, 1);
                        Collections.swap(ircode, i, 1);
                        Collections.swap(bgcolor, i, 1);
                        Collections.swap(textcolor, i, 1);
                        Collections.swap(remotebackground, i, 1);
                        Collections.swap(textsize, i, 1);
                    } else if (name.get(i).equalsIgnoreCase("INPUT")
                            || name.get(i).equalsIgnoreCase("TVINPUT")) {
                        Collections.swap(name, i, 2);
                        Collections.swap(ircode, i, 2);
                        Collections.swap(bgcolor, i, 2);
                        Collections.swap(textcolor, i, 2);
                        Collections.swap(remotebackground, i, 2);
                        Collections.swap(textsize, i, 2);
                    } else if (name.get(i).equalsIgnoreCase("INFO")) {
                        Collections.swap(name, i, 3);
                        Collections.swap(ircode, i, 3);
                        Collections.swap(bgcolor, i, 3);
                        Collections.swap(textcolor, i, 3);
                        Collections.swap(remotebackground, i, 3);
                        Collections.swap(textsize, i, 3);
                    } else if (name.get(i).equalsIgnoreCase("CLEAR")
                            || name.get(i).equalsIgnoreCase("AUDIO")
                            || name.get(i).equalsIgnoreCase("FAVORITES")) {
                        Collections.swap(name, i, 4);
                        Collections.swap(ircode, i, 4);
                        Collections.swap(bgcolor, i, 4);
                        Collections.swap(textcolor, i, 4);
                        Collections.swap(remotebackground, i, 4);
                        Collections.swap(textsize, i, 4);
                    } else if (name.get(i).equalsIgnoreCase("EXIT")) {
                        Collections.swap(name, i, 5);
                        Collections.swap(ircode, i, 5);
                        Collections.swap(bgcolor, i, 5);
                        Collections.swap(textcolor, i, 5);
                        Collections.swap(remotebackground, i, 5);
                        Collections.swap(textsize, i, 5);
                    } else if (name.get(i).equalsIgnoreCase("Last")
                            || name.get(i).equalsIgnoreCase("List")) {
                        Collections.swap(name, i, 15);
                        Collections.swap(ircode, i, 15);
                        Collections.swap(bgcolor, i, 15);
                        Collections.swap(textcolor, i, 15);
                        Collections.swap(remotebackground, i, 15);
                        Collections.swap(textsize, i, 15);
                    } else if (name.get(i).equalsIgnoreCase("Sleep")) {
                        Collections.swap(name, i, 16);
                        Collections.swap(ircode, i, 16);
                        Collections.swap(bgcolor, i, 16);
                        Collections.swap(textcolor, i, 16);
                        Collections.swap(remotebackground, i, 16);
                        Collections.swap(textsize, i, 16);
                    } else if (name.get(i).equalsIgnoreCase("Back")) {
                        Collections.swap(name, i, 17);
                        Collections.swap(ircode, i, 17);
                        Collections.swap(bgcolor, i, 17);
                        Collections.swap(textcolor, i, 17);
                        Collections.swap(remotebackground, i, 17);
                        Collections.swap(textsize, i, 17);
                    } else if (name.get(i).equalsIgnoreCase("Guide")) {
                        Collections.swap(name, i, 19);
                        Collections.swap(ircode, i, 19);
                        Collections.swap(bgcolor, i, 19);
                        Collections.swap(textcolor, i, 19);
                        Collections.swap(remotebackground, i, 19);
                        Collections.swap(textsize, i, 19);
                    } else if (name.get(i).equalsIgnoreCase("menu_(audio)")
                            || name.get(i).equalsIgnoreCase("SMART")
                            || name.get(i).equalsIgnoreCase("HOME")) {
                        Collections.swap(name, i, 20);
                        Collections.swap(ircode, i, 20);
                        Collections.swap(bgcolor, i, 20);
                        Collections.swap(textcolor, i, 20);
                        Collections.swap(remotebackground, i, 20);
                        Collections.swap(textsize, i, 20);
                    } else if (name.get(i).equalsIgnoreCase("-")
                            || name.get(i).equalsIgnoreCase("-0")
                            || name.get(i).equalsIgnoreCase(".")) {
                        Collections.swap(name, i, 42);
                        Collections.swap(ircode, i, 42);
                        Collections.swap(bgcolor, i, 42);
                        Collections.swap(textcolor, i, 42);
                        Collections.swap(remotebackground, i, 42);
                        Collections.swap(textsize, i, 42);
                    } else if (name.get(i).equalsIgnoreCase("0")) {
                        Collections.swap(name, i, 43);
                        Collections.swap(ircode, i, 43);
                        Collections.swap(bgcolor, i, 43);
                        Collections.swap(textcolor, i, 43);
                        Collections.swap(remotebackground, i, 43);
                        Collections.swap(textsize, i, 43);
                    } else if (name.get(i).equalsIgnoreCase("1")) {
                        // The digit keys form a keypad block: "1" goes to slot 33 and each
                        // following digit one slot further, up to "9" at 41, with "0" at 43 below
                        // them.
                        Collections.swap(name, i, 33);
                        Collections.swap(ircode, i, 33);
                        Collections.swap(bgcolor, i, 33);
                        Collections.swap(textcolor, i, 33);
                        Collections.swap(remotebackground, i, 33);
                        Collections.swap(textsize, i, 33);
                    } else if (name.get(i).equalsIgnoreCase("2")) {
                        Collections.swap(name, i, 34);
                        Collections.swap(ircode, i, 34);
                        Collections.swap(bgcolor, i, 34);
                        Collections.swap(textcolor, i, 34);
                        Collections.swap(remotebackground, i, 34);
                        Collections.swap(textsize, i, 34);
                    } else if (name.get(i).equalsIgnoreCase("3")) {
                        Collections.swap(name, i, 35);
                        Collections.swap(ircode, i, 35);
                        Collections.swap(bgcolor, i, 35);
                        Collections.swap(textcolor, i, 35);
                        Collections.swap(remotebackground, i, 35);
                        Collections.swap(textsize, i, 35);
                    } else if (name.get(i).equalsIgnoreCase("4")) {
                        Collections.swap(name, i, 36);
                        Collections.swap(ircode, i, 36);
                        Collections.swap(bgcolor, i, 36);
                        Collections.swap(textcolor, i, 36);
                        Collections.swap(remotebackground, i, 36);
                        Collections.swap(textsize, i, 36);
                    } else if (name.get(i).equalsIgnoreCase("5")) {
                        Collections.swap(name, i, 37);
                        Collections.swap(ircode, i, 37);
                        Collections.swap(bgcolor, i, 37);
                        Collections.swap(textcolor, i, 37);
                        Collections.swap(remotebackground, i, 37);
                        Collections.swap(textsize, i, 37);
                    } else if (name.get(i).equalsIgnoreCase("6")) {
                        Collections.swap(name, i, 38);
                        Collections.swap(ircode, i, 38);
                        Collections.swap(bgcolor, i, 38);
                        Collections.swap(textcolor, i, 38);
                        Collections.swap(remotebackground, i, 38);
                        Collections.swap(textsize, i, 38);
                    } else if (name.get(i).equalsIgnoreCase("7")) {
                        Collections.swap(name, i, 39);
                        Collections.swap(ircode, i, 39);
                        Collections.swap(bgcolor, i, 39);
                        Collections.swap(textcolor, i, 39);
                        Collections.swap(remotebackground, i, 39);
                        Collections.swap(textsize, i, 39);
                    } else if (name.get(i).equalsIgnoreCase("8")) {
                        Collections.swap(name, i, 40);
                        Collections.swap(ircode, i, 40);
                        Collections.swap(bgcolor, i, 40);
                        Collections.swap(textcolor, i, 40);
                        Collections.swap(remotebackground, i, 40);
                        Collections.swap(textsize, i, 40);
                    } else if (name.get(i).equalsIgnoreCase("9")) {
                        Collections.swap(name, i, 41);
                        Collections.swap(ircode, i, 41);
                        Collections.swap(bgcolor, i, 41);
                        Collections.swap(textcolor, i, 41);
                        Collections.swap(remotebackground, i, 41);
                        Collections.swap(textsize, i, 41);
                    } else if (name.get(i).equalsIgnoreCase("REWIND")
                            || name.get(i).equalsIgnoreCase("FAST REWIND")
                            || name.get(i).equalsIgnoreCase("REW")
                            || name.get(i).equalsIgnoreCase("RR")) {
                        Collections.swap(name, i, 24);
                        Collections.swap(ircode, i, 24);
                        Collections.swap(bgcolor, i, 24);
                        Collections.swap(textcolor, i, 24);
                        Collections.swap(remotebackground, i, 24);
                        Collections.swap(textsize, i, 24);
                    } else if (name.get(i).equalsIgnoreCase("FAST FORWARD")
                            || name.get(i).equalsIgnoreCase("FORWARD")
                            || name.get(i).equalsIgnoreCase("FF")
                            || name.get(i).equalsIgnoreCase("FWD")
                            || name.get(i).equalsIgnoreCase("F-FORWARD")) {
                        Collections.swap(name, i, 26);
                        Collections.swap(ircode, i, 26);
                        Collections.swap(bgcolor, i, 26);
                        Collections.swap(textcolor, i, 26);
                        Collections.swap(remotebackground, i, 26);
                        Collections.swap(textsize, i, 26);
                    } else if (name.get(i).equalsIgnoreCase("PLAY")) {
                        Collections.swap(name, i, 28);
                        Collections.swap(ircode, i, 28);
                        Collections.swap(bgcolor, i, 28);
                        Collections.swap(textcolor, i, 28);
                        Collections.swap(remotebackground, i, 28);
                        Collections.swap(textsize, i, 28);
                    } else if (name.get(i).equalsIgnoreCase("PAUSE")) {
                        Collections.swap(name, i, 25);
                        Collections.swap(ircode, i, 25);
                        Collections.swap(bgcolor, i, 25);
                        Collections.swap(textcolor, i, 25);
                        Collections.swap(remotebackground, i, 25);
                        Collections.swap(textsize, i, 25);
                    } else if (name.get(i).equalsIgnoreCase("RECORD")
                            || name.get(i).equalsIgnoreCase("REC")) {
                        Collections.swap(name, i, 27);
                        Collections.swap(ircode, i, 27);
                        Collections.swap(bgcolor, i, 27);
                        Collections.swap(textcolor, i, 27);
                        Collections.swap(remotebackground, i, 27);
                        Collections.swap(textsize, i, 27);
                    } else if (name.get(i).equalsIgnoreCase("STOP")) {
                        Collections.swap(name, i, 29);
                        Collections.swap(ircode, i, 29);
                        Collections.swap(bgcolor, i, 29);
                        Collections.swap(textcolor, i, 29);
                        Collections.swap(remotebackground, i, 29);
                        Collections.swap(textsize, i, 29);
                    } else if (name.get(i).equalsIgnoreCase("skip-")) {
                        Collections.swap(name, i, 30);
                        Collections.swap(ircode, i, 30);
                        Collections.swap(bgcolor, i, 30);
                        Collections.swap(textcolor, i, 30);
                        Collections.swap(remotebackground, i, 30);
                        Collections.swap(textsize, i, 30);
                    } else if (name.get(i).equalsIgnoreCase("slow")) {
                        Collections.swap(name, i, 31);
                        Collections.swap(ircode, i, 31);
                        Collections.swap(bgcolor, i, 31);
                        Collections.swap(textcolor, i, 31);
                        Collections.swap(remotebackground, i, 31);
                        Collections.swap(textsize, i, 31);
                    } else if (name.get(i).equalsIgnoreCase("skip+")) {
                        Collections.swap(name, i, 32);
                        Collections.swap(ircode, i, 32);
                        Collections.swap(bgcolor, i, 32);
                        Collections.swap(textcolor, i, 32);
                        Collections.swap(remotebackground, i, 32);
                        Collections.swap(textsize, i, 32);
                    } else if (name.get(i).equalsIgnoreCase("red")
                            || name.get(i).equalsIgnoreCase("B")) {
                        Collections.swap(name, i, 45);
                        Collections.swap(ircode, i, 45);
                        Collections.swap(bgcolor, i, 45);
                        Collections.swap(textcolor, i, 45);
                        Collections.swap(remotebackground, i, 45);
                        Collections.swap(textsize, i, 45);
                    } else if (name.get(i).equalsIgnoreCase("green")
                            || name.get(i).equalsIgnoreCase("A")) {
                        Collections.swap(name, i, 46);
                        Collections.swap(ircode, i, 46);
                        Collections.swap(bgcolor, i, 46);
                        Collections.swap(textcolor, i, 46);
                        Collections.swap(remotebackground, i, 46);
                        Collections.swap(textsize, i, 46);
                    } else if (name.get(i).equalsIgnoreCase("yellow")
                            || name.get(i).equalsIgnoreCase("Y")) {
                        Collections.swap(name, i, 47);
                        Collections.swap(ircode, i, 47);
                        Collections.swap(bgcolor, i, 47);
                        Collections.swap(textcolor, i, 47);
                        Collections.swap(remotebackground, i, 47);
                        Collections.swap(textsize, i, 47);
                    } else if (name.get(i).equalsIgnoreCase("blue")
                            || name.get(i).equalsIgnoreCase("X")) {
                        Collections.swap(name, i, 48);
                        Collections.swap(ircode, i, 48);
                        Collections.swap(bgcolor, i, 48);
                        Collections.swap(textcolor, i, 48);
                        Collections.swap(remotebackground, i, 48);
                        Collections.swap(textsize, i, 48);
                    }
                } catch (Exception e) {

                }
            }
        }
        try {
            // Clears the table and inserts all 69 rows in list order, so the new order becomes the
            // stored order. If clearing throws, the whole rewrite is skipped.
            remoteDB.DeleteAllTableContents(TABLENAME);
            for (int a = 0; a < 69; a++) {
                try {

                    remoteDB.InsertIntoRemoteDB(TABLENAME, name.get(a), ircode.get(a), bgcolor.get(a), textcolor.get(a), index.get(a), remotebackground.get(a), textsize.get(a));
                } catch (Exception e) {
                    // A row whose insert fails is replaced by a placeholder with an empty name, IR
                    // "1" and default colours, so the slot is not left out.
                    remoteDB.InsertIntoRemoteDB(TABLENAME, "", "1", "default", "white", String.valueOf(a), "default", "default");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does the same read-and-rewrite as autoFormat but without any reordering: rows go back in
     * their existing order, and unreadable cells become a single space. ListFormat uses it when
     * the autoSort preference is off.
     */
    public void autoFormatButtonList() {
        String TABLENAME = "Remote_Search";
        if (remoteDB == null) {
            remoteDB = new RemoteDB(MainRemote.this);
        }
        ArrayList<String> name = new ArrayList<String>();
        ArrayList<String> ircode = new ArrayList<String>();
        ArrayList<String> bgcolor = new ArrayList<String>();
        ArrayList<String> textcolor = new ArrayList<String>();
        ArrayList<String> index = new ArrayList<String>();
        ArrayList<String> remotebackground = new ArrayList<String>();
        ArrayList<String> textsize = new ArrayList<String>();

        Log.d("TABLE LENGTH##@@#@", String.valueOf(remoteDB.getTableSize(TABLENAME)));

        // Each column read has its own try, so one failing getter only blanks that cell.
        for (int i = 0; i < 69; i++) {
            try {
                try {
                    name.add(remoteDB.GetButtonName(TABLENAME, String.valueOf(i)));
                } catch (Exception e) {
                    name.add(" ");
                }
                try {
                    ircode.add(remoteDB.GetButtonIR(TABLENAME, String.valueOf(i)));
                } catch (Exception e) {
                    ircode.add(" ");
                }
                try {
                    bgcolor.add(remoteDB.GetButtonBackgroundColor(TABLENAME, String.valueOf(i)));
                } catch (Exception e) {
                    bgcolor.add(" ");
                }
                try {
                    textcolor.add(remoteDB.GetButtonTextColor(TABLENAME, String.valueOf(i)));
                } catch (Exception e) {
                    textcolor.add(" ");
                }
                try {
                    index.add(String.valueOf(i));
                } catch (Exception e) {
                    index.add(" ");
                }
                try {
                    remotebackground.add(remoteDB.GetRemoteBackground(TABLENAME));
                } catch (Exception e) {
                    remotebackground.add(" ");
                }
                try {
                    textsize.add(remoteDB.GetButtonTextSize(TABLENAME, String.valueOf(i)));
                } catch (Exception e) {
                    textsize.add(" ");
                }
            } catch (Exception e) {
                Log.d("error", String.valueOf(i));
            }
        }

        try {
            remoteDB.DeleteAllTableContents(TABLENAME);
            for (int a = 0; a < 69; a++) {
                try {
                    remoteDB.InsertIntoRemoteDB(TABLENAME, name.get(a), ircode.get(a), bgcolor.get(a), textcolor.get(a), index.get(a), remotebackground.get(a), textsize.get(a));
                } catch (Exception e) {
                    remoteDB.InsertIntoRemoteDB(TABLENAME, "", "1", "default", "white", String.valueOf(a), "default", "default");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Chooses what the screen shows from the launch intent. Without extras it builds the 15-entry
     * device category grid. With the special CODE value it reads the theme colour and calls
     * buildMainRemote; with any other CODE it copies the remote description from the extras. It
     * then reads up to 19 rows of the main table into ir and name. When fewer than two codes are
     * known it builds a quick remote; otherwise it runs the six-step setup.
     */
    public void SetUpBundle() {
        Bundle extras;
        try {
            extras = getIntent().getExtras();
            if (extras == null) {
                toolbar.setTitle(getResources().getString(R.string.choose_category));
                gv = new GridView(MainRemote.this);
                // Three columns. The title set just before is overwritten right after, so the grid
                // shows with the choose-device title.
                gv.setNumColumns(3);

                try {
                    toolbar.setTitle(getResources().getString(R.string.choose_device));
                } catch (Exception e) {

                }

                CategoryClicked = true;

                TextView subtitle = (TextView) findViewById(R.id.textView3);
                subtitle.setVisibility(View.GONE);

                //Category List and Icons
                String[] CategoryList = new String[]{
                        getResources().getString(R.string.television),
                        getResources().getString(R.string.cable_box),
                        getResources().getString(R.string.satellite_receiver),
                        getResources().getString(R.string.bluray),
                        getResources().getString(R.string.dvd),
                        getResources().getString(R.string.vcr),
                        getResources().getString(R.string.sound_bar),
                        "Radio",
                        getResources().getString(R.string.audio_amp),
                        getResources().getString(R.string.av_receiver),
                        getResources().getString(R.string.video_accessory),
                        getResources().getString(R.string.game_console),
                        getResources().getString(R.string.home_control),
                        getResources().getString(R.string.air_conditioner),
                        getResources().getString(R.string.sound_card)};
                // The icons match CategoryList by position, so DeviceListAdapter needs both arrays
                // to hold the same 15 entries.
                int[] flags = new int[]{
                        R.drawable.ic_tv_black_48dp,
                        R.drawable.ic_router_white_48dp2,
                        R.drawable.ic_router_white_48dp,
                        R.drawable.ic_movie_filter_white_48dp,
                        R.drawable.ic_movie_white_48dp,
                        R.drawable.ic_local_movies_white_48dp,
                        R.drawable.ic_speaker_black_48dp,
                        R.drawable.ic_radio_black_48dp,
                        R.drawable.ic_equalizer_white_48dp,
                        R.drawable.ic_device_hub_black_48dp,
                        R.drawable.ic_settings_input_hdmi_black_48dp,
                        R.drawable.ic_videogame_asset_black_48dp,
                        R.drawable.ic_lightbulb_outline_black_48dp,
                        R.drawable.ic_ac_unit_black_48dp,
                        R.drawable.ic_sim_card_white_48dp};

                DeviceListAdapter deviceListAdapter = new DeviceListAdapter(MainRemote.this, CategoryList, flags);
                gv.setAdapter(deviceListAdapter);


                Animation animFadeOut = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_new);
                animFadeOut.setStartOffset(0);


                RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);

                layout.setGravity(Gravity.CENTER);
                // Added without removeAllViews, so the grid joins whatever the layout already
                // holds.
                layout.addView(gv);

                Animation animFadeIn = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_new);
                animFadeIn.setStartOffset(0);
                gv.startAnimation(animFadeIn);

            } else {
                try {
                    // If the CODE extra is absent, getString returns null and the equals call
                    // throws. The catch below swallows that and leaves the fields unchanged.
                    if (extras.getString("CODE").equals("zxpr7t3m4fg1w9")) {
                        try {
                            ThemeColor = extras.getString("THEMECOLOR");
                        } catch (Exception ex) {

                        }
                        buildMainRemote();

                    } else {
                        // Takes the remote description that LongOperation4 put in when it
                        // restarted this activity: the code, manufacturer and device strings and
                        // the NAME and IR lists.
                        code = extras.getString("CODE");
                        manufacturer = extras.getString("MANUFACTURER");
                        device = extras.getString("DEVICE");
                        ir = extras.getStringArrayList("IR");
                        name = extras.getStringArrayList("NAME");
                        listorgui = extras.getString("LISTORGUI");
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            // category grid could not be built, set up the remote screen directly
            SetUpActionBar();
            SetUpHTCIRHandler();
            SetUpUnlocker();
            SetUpSharedPreferences();
            SetUpPageFragments();
            SetUpStrictMode();
            // Returns so that the main-table read below does not run a second setup chain.
            return;
        }

        try {
            // Appends rows 0 to 18 of the main table to ir and name, stopping at the first row
            // that fails to read.
            for (int i = 0; i < 19; i++) {
                try {
                    ir.add(remoteDB.GetButtonIR("main_samsung2", String.valueOf(i)));
                    name.add(remoteDB.GetButtonName("main_samsung2", String.valueOf(i)));
                } catch (Exception e) {
                    break;
                }
            }

            // Fewer than two codes counts as no usable stored remote, so the default quick remote
            // is built instead. SetupQuickRemote runs the setup chain itself.
            if (ir.size() < 2) {
                SetupQuickRemote("SAMSUNG TV");
            } else {
                // The special CODE value skips setup here. Any exception in this block, including
                // the CODE lookup when there are no extras, runs the setup chain through the catch
                // below.
                if (!extras.getString("CODE").equals("zxpr7t3m4fg1w9")) {
                    SetUpActionBar();
                    SetUpHTCIRHandler();
                    SetUpUnlocker();
                    SetUpSharedPreferences();
                    SetUpPageFragments();
                    SetUpStrictMode();
                }
            }
        } catch (Exception e) {
            SetUpActionBar();
            SetUpHTCIRHandler();
            SetUpUnlocker();
            SetUpSharedPreferences();
            SetUpPageFragments();
            SetUpStrictMode();
        }

    }

    /**
     * Inflates the layout and wires up the toolbar; it must run before any findViewById in
     * onCreate. It also loads the default SharedPreferences into preferences, which later writes
     * such as SaveRemoteNametoFile and LongOperation4 depend on.
     */
    public void SetUpContentView() {
        setContentView(R.layout.activity_main_new2);

            // Android M Permission check
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission(perms[0]) || !hasPermission(perms[1])){
                // Runtime permission requests exist only on Marshmallow and later. The answer
                // arrives in onRequestPermissionsResult with permsRequestCode.
                if (currentapiVersion >= Build.VERSION_CODES.M){
                    requestPermissions(perms, permsRequestCode);
                }
            }


        //Set Toolbar Title
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Default title; it is switched to choose-category when no remote table has been stored
        // yet.
        toolbar.setTitle(getResources().getString(R.string.choose_device));

        //Set Preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(MainRemote.this);

        //Check Preferences
        String framgent_guide = readFilea();
        // An empty WhatTable preference means no remote table has been chosen yet.
        if (framgent_guide.length() == 0) {
            toolbar.setTitle(getResources().getString(R.string.choose_category));
            Log.d("gvcreate", "done");
        }

        // Tapping the toolbar opens the saved-remotes grid. Errors, such as the pager not being
        // set up yet, are swallowed.
        toolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    //Show Saved Remotes
                    TextView subtitle = (TextView) findViewById(R.id.textView3);
                    showSavedRemotes();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * First step of the setup chain. It hides the keyboard, goes fullscreen, colours the toolbar,
     * installs the drawer toggle and listener, and loads the drawer entries. It sets
     * mDrawerLayout, which SetUpSharedPreferences and later drawer calls use, so it must run
     * before them.
     */
    public void SetUpActionBar() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView.setSystemUiVisibility(uiOptions);

        try {
            // Both branches use the same colour, so a parse failure still ends with that colour.
            toolbar.setBackgroundColor(Color.parseColor("#232730"));
        } catch (Exception ex) {
            toolbar.setBackgroundColor(Color.parseColor("#232730"));
        }

        setSupportActionBar(toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(toggle);
        // syncState puts the drawer indicator in step with the drawer's current open or closed
        // state.
        toggle.syncState();

        //Set up Navigation Drawer
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        try {
            navigationView.setBackgroundColor(Color.parseColor("#232730"));
        } catch (Exception ex) {

        }

        setTitle("");

        try {
            // Replaces the actions list with the table names; on failure the previous list stays.
            actions = remoteDB.listTables();
        } catch (Exception e) {

        }

        try {
            // Relabels the first table in the list; an empty list throws and is ignored.
            actions.set(0, "Saved Remotes");
        } catch (Exception e) {

        }

        clicks = 0;

    }

    /**
     * Builds a message handler. Only when Build.MANUFACTURER matches the vendor string does it
     * create and start the CIRControl that irSend's vendor path sends through; failures leave
     * mControl unset.
     */
    public void SetUpHTCIRHandler() {
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (mLearntKey == null) {
                            int irCode = msg.arg1;
                        }
                        break;
                    case 2:
                        int statusCode = msg.arg1;
                        break;
                    case 6:
                        int status = msg.arg1;
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        try {
            if (android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                mControl = new CIRControl(MainRemote.this, mHandler);
                mControl.start();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Records the context and adds a drawer entry for the current remote in the form
     * "manufacturer, device, , code". For example, manufacturer M, device D and code 12 give "M,
     * D, , 12". A null field shows as the text null.
     */
    public void SetUpUnlocker() {
        ctx = MainRemote.this;
        try {
            actions.add(manufacturer + ", " + device + ", , " + code);
        } catch (Exception e) {
            // Fallback entry used when adding the description throws.
            actions.add("Saved Remotes");
        }
    }

    /**
     * Looks up the drawer, its background, the search result list and the search and quick-remote
     * buttons, and colours the background.
     */
    public void SetUpSearchBar() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerBackground = (LinearLayout) findViewById(R.id.drawerlistbackground);

        try {
            drawerBackground.setBackgroundColor(Color.parseColor("#232730"));
        } catch (Exception e) {

        }


        listView = (ListView) findViewById(R.id.listViewSearchResult);

        search = (Button) findViewById(R.id.buttonSearch);
        quickremotes = (Button) findViewById(R.id.quickRemotes);
    }

    /**
     * Routes by the stored WhatTable preference. Empty means nothing is stored, so the screen
     * stays. Any table other than the main one opens UniversalRemote on that table and finishes.
     * The main table is copied into Remote_Search and formatted in the background before
     * UniversalRemote opens on the copy. Everything sits inside one try, so a failure anywhere
     * leaves the current screen as it is.
     */
    public void SetUpSharedPreferences() {
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(MainRemote.this);
            String what_remote = preferences.getString("WhatTable", "");
            // Cached for LongOperation2, which decides between the wizard and the pick dialog.
            wizard = preferences.getBoolean("wizard", true);

            if (!what_remote.equalsIgnoreCase("")) {
                if (!what_remote.equalsIgnoreCase("main_samsung2")) {
                    Intent i = new Intent();
                    i.setClass(MainRemote.this, UniversalRemote.class);
                    i.putExtra("TABLENAME", what_remote);
                    i.putExtra("FragPosition", 0);
                    i.putExtra("LISTORGUI", listorgui);
                    startActivity(i);
                    // finish removes this activity, so leaving the remote screen does not return
                    // to the chooser.
                    finish();
                } else {
                    try {
                        Animation animFadeOut = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_new);
                        animFadeOut.setStartOffset(0);
                        fab.startAnimation(animFadeOut);

                        try {
                            mDrawerLayout.closeDrawer(Gravity.LEFT);
                        } catch (Exception ex) {

                        }

                        // Shows a spinner and text while the copy and the formatting run.
                        ProgressBar bar = (ProgressBar) findViewById(R.id.progressbar1);
                        TextView text = (TextView) findViewById(R.id.textView4);
                        TextView header = (TextView) findViewById(R.id.textView3);

                        header.setVisibility(View.GONE);
                        bar.setVisibility(View.VISIBLE);
                        text.setVisibility(View.VISIBLE);

                    } catch (Exception e) {

                    }

                    // "Remote Search" with its space turned into an underscore gives
                    // Remote_Search, the table that autoFormat and autoFormatButtonList work on.
                    String TABLENAME = "Remote Search".replaceAll(" ", "_");

                    remoteDB.CreteNewRemoteTable(TABLENAME);
                    // The formatting passes edit only this copy; the main table keeps the order it
                    // was written in.
                    remoteDB.CopyRemoteTable("main_samsung2", TABLENAME);
                    getSharedPreferences("com.obdemex", Context.MODE_PRIVATE);
                    // autoSort defaults to true, so unless it is turned off the buttons are
                    // reordered into fixed slots.
                    boolean autofield = preferences.getBoolean("autoSort", true);

                    if (autofield) {
                        SwapButtons swapButtons = new SwapButtons();
                        // Uses the thread-pool executor, so the formatting does not wait behind
                        // any task queued with execute(). Both task types open UniversalRemote on
                        // Remote_Search when they finish.
                        swapButtons.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    } else {
                        ListFormat listFormat = new ListFormat();
                        listFormat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sets up the hidden three-page ViewPager and fetches the ConsumerIrManager that irSend uses
     * on KitKat and later. It must run before any irSend call that takes the IR path.
     */
    public void SetUpPageFragments() {
        pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setVisibility(View.GONE);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // In landscape each page is a third of the width (see MyPagerAdapter.getPageWidth).
        // Keeping up to six offscreen pages keeps all three fragments created.
        if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
        pager.setOffscreenPageLimit(6);}

        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            IR = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
            try {

                prefs = this.getSharedPreferences("com.obdemex", Context.MODE_PRIVATE);
                String TempHasIR = prefs.getString("hasiremitter", null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Last step of the chain. From here on every operation is allowed on the main thread,
     * including disk and network access, which a StrictMode thread policy would otherwise flag.
     */
    public void SetUpStrictMode() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * No dialog is shown. On Jelly Bean and later every activity of the task is finished; then
     * this one finishes and the process exits with status 0.
     */
    @SuppressWarnings("deprecation")
    public void showExitDialog() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
        {
            this.finishAffinity();
        }

        try {
            finish();
            System.exit(0);
        } catch (Exception ex) {
            System.exit(0);
        }
    }


    /**
     * Hides the pager and loads the saved remotes in the background. pager must exist, so this
     * depends on SetUpPageFragments having run.
     */
    public void showSavedRemotes() {
        pager.setVisibility(View.GONE);
        LoadSavedRemotes loadSavedRemotes = new LoadSavedRemotes();
        loadSavedRemotes.execute("");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainempty, menu);

        return true;
    }

    /**
     * Exit ends the app, and the home item is consumed without action; other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_exit:
                showExitDialog();
                return true;
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back rebuilds this activity instead of leaving it, then dismisses the shared progress dialog
     * if it is showing.
     */
    @Override
    public void onBackPressed() {
        recreate();

        try {
            if ((progress != null) && progress.isShowing()) {
                progress.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entry point to the manufacturer lookup for NewDeviceType, which must be set before this is
     * called.
     */
    public void executeMethod() {
        GetManufacturerByDevice getManufacturerByDevice = new GetManufacturerByDevice();
        getManufacturerByDevice.execute("");
    }

    /**
     * Returns the stored WhatTable name, or an empty string when none is saved.
     */
    public String readFilea() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainRemote.this);
        return preferences.getString("WhatTable", "");
    }

    /**
     * Builds the saved-remotes grid. onPreExecute shows the progress dialog, doInBackground
     * collects table names and icons, and onPostExecute replaces the main layout with a
     * three-column grid and dismisses the dialog.
     */
    private class LoadSavedRemotes extends AsyncTask<String, Void, String> {
        int tmpsize;

        String[] RemoteNames;
        int[] RemoteImages;
        ArrayList<String> remname;
        ArrayList<Integer> remimg;

        private LoadSavedRemotes() {
            remname = new ArrayList<String>();
            remimg = new ArrayList<Integer>();
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                for (int i = 0; i < remoteDB.listTables().size(); i++) {
                    // Leaves out the table names "Remote Search" and "PC Remote" by exact
                    // comparison; every other table becomes a grid entry.
                    if (!remoteDB.listTables().get(i).equals("Remote Search") && !remoteDB.listTables().get(i).equals("PC Remote")) {
                        remname.add(remoteDB.listTables().get(i));
                        try {
                            // Looks up the device type stored under the table name with spaces
                            // turned into underscores; for example, table "Living Room" uses the
                            // key "Living_Room".
                            String tmpget = prefs_device_icon.getString(remoteDB.listTables().get(i).replaceAll(" ", "_"), null);

                            // Every branch, including the catch for an absent key or store, adds
                            // the same icon. remimg therefore gains exactly one entry per added
                            // name and stays aligned by index with remname.
                            if (tmpget.equals("TV")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("Cable")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("Satellite")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("Bluray")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("DVD")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("VCR")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("Sound Bar")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("CD")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("Audio Amplifier")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("AV Receiver")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("Video Accessory")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("Game Console")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("Home Control")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("A/C")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("Sound Card")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("Laser Disc")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("TV/DVD")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("TV/VCR")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("CD/AUX")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("CD/DVD")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("DVD/AUX")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("VCR/DVR")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("PC")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("LG_Smart_TV")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals("Roku") || tmpget.equals("Android_TV")
                                    || tmpget.equals("Chromecast") || tmpget.equals("Xbox_One")
                                    || tmpget.equals("Fire_TV")) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else if (tmpget.equals(null)) {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            } else {
                                remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                            }

                        } catch (Exception e) {
                            remimg.add(R.drawable.ic_power_settings_new_white_36dp);
                        }
                    }
                }

                // Copies both lists into arrays for DeviceListAdapterSavedRemotes; this relies on
                // remname and remimg having equal length.
                RemoteNames = new String[remname.size()];
                RemoteImages = new int[remname.size()];
                for(int j = 0; j < remname.size(); j++){
                    RemoteNames[j] = remname.get(j);
                    RemoteImages[j] = remimg.get(j);
                }

            } catch (Exception e) {
            }
            return "";
        }

        @Override
        public void onProgressUpdate(Void... progress) {

        }

        @Override
        public void onPostExecute(String result) {
            try {
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);

                toolbar.setTitle("Saved Remotes");
                gv = new GridView(MainRemote.this);
                gv.setNumColumns(3);

                gv.setAdapter(new DeviceListAdapterSavedRemotes(MainRemote.this, RemoteNames, RemoteImages));
                gv.setVisibility(View.VISIBLE);

                // Replaces any previous content, such as the category grid.
                layout.removeAllViews();
                layout.addView(gv);

                try {
                    if ((progress != null) && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e) {
                } catch (final Exception e) {
                } finally {
                    // progress is cleared even when dismiss throws, so a later task never finds
                    // this dialog still set.
                    progress = null;
                }
            } catch (Exception e) {
                // Any failure while building the grid shows this message instead.
                Toast.makeText(MainRemote.this, "I'm sorry but something went wrong loading your saved remotes. Have you created a Saved Remote yet? If problem persists please contact us.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            // Created on the main thread before the background work starts; onPostExecute
            // dismisses it.
            progress = new ProgressDialog(MainRemote.this, R.style.ProgressTheme);
            progress.setMessage(getResources().getString(R.string.loading_remotes));
            progress.show();
        }
    }

    /**
     * Fetches the manufacturers for NewDeviceType and shows them, sorted, in a list that replaces
     * the main layout. Picking one stores it, records the device and manufacturer and starts
     * LongOperation2 for the models.
     */
    private class GetManufacturerByDevice extends AsyncTask<String, Void, String> {

        //BUILD NEW REMOTE, Get Manufacturers

        @Override
        protected String doInBackground(String... urls) {

            try {
                URL url = new URL("http://ir-codes.example/ReadIRUDB_Get_Manufacturer_by_ID.php");
                // URL-encoded form body. Encoding makes every character ASCII, so
                // getBytes().length equals the number of characters the PrintWriter writes, which
                // setFixedLengthStreamingMode requires to match.
                String devicesearch = "device=" + URLEncoder.encode(NewDeviceType, "UTF-8");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setFixedLengthStreamingMode(devicesearch.getBytes().length);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                out.print(devicesearch);
                out.close();

                String result2 = "";

                // Reads the whole response and joins its lines without separators; the body is
                // treated as one JSON array.
                Scanner inStream = new Scanner(urlConnection.getInputStream());

                while (inStream.hasNextLine()) {
                    result2 += (inStream.nextLine());
                }

                Log.d("POST!@#", result2);
                inStream.close();
                // Stored in the shared res field and also returned; onPostExecute's parameter
                // shadows the field.
                res = result2;

            } catch (MalformedURLException e) {
                Log.d("here", e.getMessage());
            } catch (IOException e) {
                // On a network error the result is null. A malformed URL leaves res at whatever
                // the previous task stored.
                res = null;
                Log.d("here", e.getMessage());
            }
            return res;
        }


        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(String res) {

            try {
                Gson gson = new Gson();
                List<String> list = new ArrayList<String>(); //The list containing the answer

                // Gson maps the array onto Manufacturer objects. A null or unparsable body ends in
                // the catch below, which shows a toast.
                Manufacturer[] manuf = gson.fromJson(res, Manufacturer[].class); //Represent the data from the JSON in a usefull POJO

                for (int i = 0; i < manuf.length; i++) {
                    list.add(manuf[i].getManufacturer()); //Fill it with the manufacturer names
                }
                // Sorted by natural String order, so uppercase names come before lowercase ones.
                Collections.sort(list);

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, list);
                TextView header = new TextView(MainRemote.this);
                header.setText(getResources().getString(R.string.search_results));
                header.setTypeface(null, Typeface.BOLD);
                header.setGravity(Gravity.CENTER);
                header.setTextColor(Color.WHITE);
                header.setTextSize(25);
                ListView gv = new ListView(MainRemote.this);
                gv.setAdapter(arrayAdapter);

                try {
                    if ((progress != null) && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e) {
                } catch (final Exception e) {
                } finally {
                    // Cleared in finally so the next task starts without a stale dialog.
                    progress = null;
                }

                Animation animFadeOut = AnimationUtils.loadAnimation(MainRemote.this, R.anim.fade_out_new);
                animFadeOut.setStartOffset(0);
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                gv.setLayoutParams(params);

                layout.removeAllViews();
                layout.addView(gv);

                Animation animFadeIn = AnimationUtils.loadAnimation(MainRemote.this, R.anim.fade_in_new);
                animFadeIn.setStartOffset(0);
                gv.startAnimation(animFadeIn);

                // A pick uses the adapter's item at that position, which follows the sorted list
                // rather than the server's order.
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View arg1,
                                            int position, long id) {

                        searchDevice = NewDeviceType;
                        SearchManufacturer = arrayAdapter.getItem(position);

                        // Stores the pick under "tmpmanufacturerholder" in the device-icon
                        // preferences.
                        prefs_device_icon.edit().putString("tmpmanufacturerholder", SearchManufacturer).apply();

                        _Manufacturer = SearchManufacturer;
                        _Device = searchDevice;

                        // The models request needs both SearchManufacturer and searchDevice, which
                        // are set just above.
                        new LongOperation2().execute("");


                    }
                });

            } catch(Exception ex) {
                try {
                    if ((progress != null) && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e) {
                } catch (final Exception e) {
                } finally {
                    progress = null;
                }

                Toast.makeText(getBaseContext(), "Please check your spelling and try again.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
        }

    }

    /**
     * Lists the devices of SearchManufacturer in a dialog. Choosing one sets searchDevice and
     * _Device and starts LongOperation2.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL("http://ir-codes.example/ReadIRUDB_Level1_2.php");
                String manufacturersearch = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(manufacturersearch.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(manufacturersearch);
                out.close();

                String result2 = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    result2 += (inStream.nextLine());
                }
                Log.d("POST!@#", result2);
                inStream.close();
                res = result2;

            } catch (IOException e) {
                // A network failure stores null in res. onPostExecute turns that into the text
                // null inside the wrapper; getJSONArray then throws and the no-results toast is
                // shown.
                res = null;

            }
            return "done";
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {

        }

        @Override
        protected void onPostExecute(String sResponse) {
            try {

                List<String> list = new ArrayList<String>();
                // The server returns a bare JSON array; wrapping it as {"data":{"devices":[...]}}
                // lets JSONObject parse it. For example, res [{"Device":"TV"},{"Device":"DVD"}]
                // gives the list TV, DVD.
                res = "{\"data\":{\"devices\":" + res
                        + "}}";

                JSONObject jObject = new JSONObject(res);
                JSONObject data = jObject.getJSONObject("data");
                JSONArray Jarray = data.getJSONArray("devices");
                for (int i = 0; i < Jarray.length(); i++) {

                    JSONObject object = Jarray.getJSONObject(i);

                    list.add(object.getString("Device"));
                }

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, list);
                TextView header = new TextView(MainRemote.this);
                header.setText(getResources().getString(R.string.search_results));
                header.setTypeface(null, Typeface.BOLD);
                header.setGravity(Gravity.CENTER);
                header.setTextColor(Color.WHITE);
                header.setTextSize(25);

                AlertDialog.Builder dialog = new AlertDialog.Builder(MainRemote.this, R.style.PurpleDialog);
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface inDialog, int inWhich) {
                                inDialog.dismiss();
                            }
                        });

                dialog.setCustomTitle(header);

                // Choosing an entry closes the dialog and starts the model lookup.
                dialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {

                        searchDevice = arrayAdapter.getItem(which);
                        _Device = searchDevice;

                        new LongOperation2().execute("");
                    }
                });
                AlertDialog alert = dialog.create();
                ColorDrawable d = new ColorDrawable(Color.RED);
                alert.getWindow().setBackgroundDrawable(d);
                // The second call replaces the first, so the window background ends up
                // transparent.
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.show();
            } catch(Exception ex) {
                try {
                    if ((progress != null) && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e) {
                } catch (final Exception e) {
                }

                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * First lookup of the chain. It sends SearchManufacturer as search text and lists the matching
     * manufacturers in a dialog. A choice sets SearchManufacturer and _Manufacturer and starts
     * LongOperation for that manufacturer's devices.
     */
    private class LongOperation0 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL("http://ir-codes.example/ReadIRUDB_Level0_2.php");
                String manufacturersearch = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(manufacturersearch.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(manufacturersearch);
                out.close();

                String result2 = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    result2 += (inStream.nextLine());
                }
                Log.d("POST!@#", result2);
                inStream.close();
                res = result2;

            } catch (IOException e) {
                res = null;
            }
            return "done";
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {

        }

        @Override
        protected void onPostExecute(String sResponse) {

            try {

                List<String> list = new ArrayList<String>();
                // Same bare-array wrapping as the device list, here under the key manufacturers,
                // reading each entry's Manufacturer field.
                res = "{\"data\":{\"manufacturers\":" + res
                        + "}}";

                JSONObject jObject = new JSONObject(res);
                JSONObject data = jObject.getJSONObject("data");
                JSONArray Jarray = data.getJSONArray("manufacturers");
                for (int i = 0; i < Jarray.length(); i++) {

                    JSONObject object = Jarray.getJSONObject(i);

                    list.add(object.getString("Manufacturer"));
                }

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, list);
                TextView header = new TextView(MainRemote.this);
                header.setText(getResources().getString(R.string.search_results));
                header.setTypeface(null, Typeface.BOLD);
                header.setGravity(Gravity.CENTER);
                header.setTextColor(Color.WHITE);
                header.setTextSize(25);

                AlertDialog.Builder dialog = new AlertDialog.Builder(MainRemote.this, R.style.PurpleDialog);

                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface inDialog, int inWhich) {
                                inDialog.dismiss();
                            }
                        });

                dialog.setCustomTitle(header);

                dialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {

                        SearchManufacturer = arrayAdapter.getItem(which);
                        _Manufacturer = SearchManufacturer;

                        new LongOperation().execute("");
                    }
                });


                AlertDialog alert = dialog.create();
                ColorDrawable d = new ColorDrawable(Color.RED);
                alert.getWindow().setBackgroundDrawable(d);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.show();


                // The progress dialog is dismissed after the result dialog is shown. It is not set
                // to null here, so later checks still see the dismissed dialog.
                try {
                    if ((progress != null) && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e) {
                } catch (final Exception e) {
                }
            } catch(Exception ex) {
                try {
                    if ((progress != null) && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e) {
                } catch (final Exception e) {
                }

                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * Fetches the models for SearchManufacturer and searchDevice into models. With wizard on, it
     * opens IRUDBWizard with the model list. Otherwise it shows a pick dialog whose choice sets
     * searchCodeset and starts LongOperation3 and LongOperation4.
     */
    private class LongOperation2 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL("http://ir-codes.example/ReadIRUDB_Level2_2.php");
                // Two URL-encoded form fields joined with &. For example, manufacturer "A B" and
                // device "TV" give "manufacturer=A+B&device=TV".
                String manufacturersearch = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8")
                        + "&device=" + URLEncoder.encode(searchDevice, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(manufacturersearch.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(manufacturersearch);
                out.close();

                String result2 = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    result2 += (inStream.nextLine());
                }
                Log.d("POST!@#", result2);
                inStream.close();
                res = result2;

            } catch (IOException e) {
                res = null;
            }
            return "done";
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {

        }

        @Override
        protected void onPostExecute(String sResponse) {
            try {
                List<String> list = new ArrayList<String>();
                res = "{\"data\":{\"models\":" + res
                        + "}}";

                JSONObject jObject = new JSONObject(res);
                JSONObject data = jObject.getJSONObject("data");
                JSONArray Jarray = data.getJSONArray("models");
                for (int i = 0; i < Jarray.length(); i++) {

                    JSONObject object = Jarray.getJSONObject(i);

                    list.add(object.getString("Model"));
                }

                // models always holds an ArrayList, which the cast in the wizard intent relies on.
                models = list;

            } catch (Exception e) {
                try {
                    if ((progress != null) && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e1) {
                } catch (final Exception e1) {
                }

                Toast.makeText(getBaseContext(), "There were no results. Please check your spelling and try again.", Toast.LENGTH_LONG).show();
                // Returns so that neither the wizard nor the dialog opens without models.
                return;
            }

            final ArrayAdapter<String> arrayAdapter;

            if (wizard) {
                try {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } catch (Exception ex) {

                }

                Intent i = new Intent();
                i.setClass(MainRemote.this, IRUDBWizard.class);
                // Passes the models under the CODE key with CodePosition 0, together with the
                // picked device and manufacturer.
                i.putStringArrayListExtra("CODE", (ArrayList<String>) models);
                i.putExtra("CodePosition", 0);
                i.putExtra("DEVICE", _Device);
                i.putExtra("MANUFACTURER", _Manufacturer);
                i.putExtra("FragPosition", 0);
                startActivity(i);
            } else {
                arrayAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.listview_text, R.id.label, models);
                TextView header = new TextView(MainRemote.this);
                header.setText(getResources().getString(R.string.search_results));
                header.setTypeface(null, Typeface.BOLD);
                header.setGravity(Gravity.CENTER);
                header.setTextColor(Color.WHITE);
                header.setTextSize(25);

                AlertDialog.Builder dialog = new AlertDialog.Builder(MainRemote.this, R.style.PurpleDialog);
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface inDialog, int inWhich) {
                                inDialog.dismiss();
                            }
                        });

                dialog.setCustomTitle(header);

                dialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {

                        searchCodeset = arrayAdapter.getItem(which);
                        // Both tasks use execute(), which on Honeycomb and later queues on
                        // AsyncTask's default serial executor. The names request therefore runs
                        // before the codes request, and they write res in turn.
                        new LongOperation3().execute("");
                        new LongOperation4().execute("");
                    }
                });

                AlertDialog alert = dialog.create();
                ColorDrawable d = new ColorDrawable(Color.RED);
                alert.getWindow().setBackgroundDrawable(d);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.show();
            }

        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * Fetches the button names for the chosen code set and appends them to buttonnamearray for
     * LongOperation4 to pair with codes. A failure only dismisses the progress dialog; the codes
     * request still runs.
     */
    private class LongOperation3 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL("http://ir-codes.example/ReadIRUDB_Level3_2.php");
                // Three form fields; code carries the code set chosen in the pick dialog.
                String manufacturersearch = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8")
                        + "&device=" + URLEncoder.encode(searchDevice, "UTF-8")
                        + "&code=" + URLEncoder.encode(searchCodeset, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(manufacturersearch.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(manufacturersearch);
                out.close();

                String result2 = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    result2 += (inStream.nextLine());
                }
                Log.d("POST!@#", result2);
                inStream.close();
                res = result2;

            } catch (IOException e) {
            }
            // Returns the shared res. If this request threw IOException, res still holds the
            // previous task's text, because the catch leaves it unchanged.
            return res;
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {

        }

        @Override
        protected void onPostExecute(String res) {
            Log.d("res1IS", res);
            try {
                List<String> list = new ArrayList<String>();
                // Wrapped under names; each entry's NAME field becomes one button label, in server
                // order.
                res = "{\"data\":{\"names\":" + res
                        + "}}";

                JSONObject jObject = new JSONObject(res);
                JSONObject data = jObject.getJSONObject("data");
                JSONArray Jarray = data.getJSONArray("names");
                for (int i = 0; i < Jarray.length(); i++) {

                    JSONObject object = Jarray.getJSONObject(i);

                    buttonnamearray.add(object.getString("NAME"));
                }

            } catch (Exception e) {
                try {
                    if ((progress != null) && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e1) {
                } catch (final Exception e1) {
                }
            }
        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * Fetches the IR codes for the chosen code set and writes the 69-row main table from the name
     * and code lists. It then stores that table as WhatTable and restarts MainRemote with the
     * remote description, so the new instance's SetUpBundle picks it up.
     */
    private class LongOperation4 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL("http://ir-codes.example/ReadIRUDB_Level4_2.php");
                String manufacturersearch = "manufacturer=" + URLEncoder.encode(SearchManufacturer, "UTF-8")
                        + "&device=" + URLEncoder.encode(searchDevice, "UTF-8")
                        + "&code=" + URLEncoder.encode(searchCodeset, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(manufacturersearch.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(manufacturersearch);
                out.close();

                String result2 = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    result2 += (inStream.nextLine());
                }
                Log.d("POST!@#", result2);
                inStream.close();
                res = result2;

            } catch (IOException e) {
            }
            return res;
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {

        }

        @Override
        protected void onPostExecute(String res) {
            try {

                List<String> list = new ArrayList<String>();
                res = "{\"data\":{\"ircodes\":" + res
                        + "}}";

                JSONObject jObject = new JSONObject(res);
                JSONObject data = jObject.getJSONObject("data");
                JSONArray Jarray = data.getJSONArray("ircodes");
                for (int i = 0; i < Jarray.length(); i++) {

                    JSONObject object = Jarray.getJSONObject(i);

                    // Codes keep the server's order, so code a matches label a from
                    // LongOperation3.
                    buttoncodearray.add(object.getString("IR"));
                }

            } catch (Exception e) {
                try {
                    if ((progress != null) && progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (final IllegalArgumentException e1) {
                } catch (final Exception e1) {
                }
                // Without codes the remote is not built.
                Toast.makeText(getBaseContext(), Classes.IRCodeDatabase.NO_RESULTS, Toast.LENGTH_LONG).show();
                // Returns before the table is touched, so the previously stored remote stays.
                return;
            }

            String TABLENAME = "main_samsung2";
            // Emptying the table right after creation means only this remote's rows end up in it.
            remoteDB.CreteNewRemoteTable(TABLENAME);
            remoteDB.DeleteAllTableContents(TABLENAME);

            // Writes exactly 69 slots. Slot a pairs buttonnamearray.get(a) with
            // buttoncodearray.get(a); when either list is shorter, the get throws and slot a
            // becomes a placeholder with an empty name and IR "1". For example, 40 names and 40
            // codes give 40 real rows and 29 placeholders.
            for (int a = 0; a < 69; a++) {
                try {
                    remoteDB.InsertIntoRemoteDB(TABLENAME, buttonnamearray.get(a), buttoncodearray.get(a), "default", "white", String.valueOf(a), "default", "default");
                } catch (Exception e) {
                    remoteDB.InsertIntoRemoteDB(TABLENAME, "", "1", "default", "white", String.valueOf(a), "default", "default");
                }
            }

            // Records the table so that SetUpSharedPreferences routes to it on the next start.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("WhatTable", TABLENAME);
            editor.apply();

            // Restarts this activity with the new lists and description; SetUpBundle reads NAME,
            // IR, CODE, DEVICE and MANUFACTURER from these extras.
            Intent i = new Intent();
            i.setClass(MainRemote.this, MainRemote.class);
            i.putExtra("NAME", buttonnamearray);
            i.putExtra("IR", buttoncodearray);
            i.putExtra("CODE", code);
            i.putExtra("DEVICE", device);
            i.putExtra("MANUFACTURER", manufacturer);

            try {
                if ((progress != null) && progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (final IllegalArgumentException e1) {
            } catch (final Exception e1) {
            }

            startActivity(i);
            // finish removes the old instance, so only the restarted one remains.
            finish();
        }

        @Override
        protected void onPreExecute() {

        }

    }


    /**
     * Runs autoFormat six times on a worker thread, then opens UniversalRemote on Remote_Search
     * and finishes.
     */
    private class SwapButtons extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Each pass rereads the table the previous pass wrote, so rows pushed out of their
            // slot by a later swap get placed again in the next pass. Six is a fixed count, not a
            // check that nothing moved.
            autoFormat();
            autoFormat();
            autoFormat();
            autoFormat();
            autoFormat();
            autoFormat();

            return "done";
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {

        }


        @Override
        protected void onPostExecute(String sResponse) {
            try {

                // Opens the formatted copy at page 0 and forwards the list-or-GUI choice.
                Intent i = new Intent();
                i.setClass(MainRemote.this, UniversalRemote.class);
                i.putExtra("TABLENAME", "Remote Search".replaceAll(" ", "_"));
                i.putExtra("FragPosition", 0);
                i.putExtra("LISTORGUI", listorgui);
                startActivity(i);

                finish();
            } catch (Exception e) {
                Log.d("CRASH", "we crashed in the intent ");
            }
        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * Same hand-off as SwapButtons, but the table is rewritten once without reordering.
     */
    private class ListFormat extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            autoFormatButtonList();

            return "done";

        }

        @Override
        protected void onProgressUpdate(Void... unsued) {

        }


        @Override
        protected void onPostExecute(String sResponse) {
            try {
                Intent i = new Intent();
                i.setClass(MainRemote.this, UniversalRemote.class);
                i.putExtra("TABLENAME", "Remote Search".replaceAll(" ", "_"));
                i.putExtra("FragPosition", 0);
                i.putExtra("LISTORGUI", listorgui);
                startActivity(i);

                finish();
            } catch (Exception e) {
                Log.d("CRASH", "we crashed in the intent ");
            }
        }

        @Override
        protected void onPreExecute() {

        }

    }

    //*************************************************************************************
    //***************************   PAGE (FRAGMENT) RELATED STUFF *************************
    //*************************************************************************************


    public void SetupQuickRemote(String type) {

        // Fills code, manufacturer, device, ir and name from BuildQuickRemote for the given type,
        // then runs the six-step setup chain. It is called from onActivityResult and SetUpBundle.
        BuildQuickRemote BQR = new BuildQuickRemote(type, MainRemote.this);

        code = BQR.getCode();
        manufacturer = BQR.getManufacturer();
        device = BQR.getDevice();
        ir = BQR.getIr();
        name = BQR.getName();

        // The order matters. SetUpActionBar sets mDrawerLayout and the drawer list that
        // SetUpUnlocker appends to, SetUpSharedPreferences may leave for UniversalRemote, and
        // SetUpPageFragments sets the IR manager that irSend needs.
        SetUpActionBar();
        SetUpHTCIRHandler();
        SetUpUnlocker();
        SetUpSharedPreferences();
        SetUpPageFragments();
        SetUpStrictMode();
    }

    /**
     * Supplies the pager's three fragments and sizes them by orientation.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public float getPageWidth(int position) {
            // Page width is a fraction of the pager: 1 shows one page at a time, and 1/3 in
            // landscape shows all three side by side.
            float nbPages = 1;

            if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) { // in landscape show three pages at a time
                nbPages = 3;

            }
            return (1 / nbPages);

        }

        @Override
        public Fragment getItem(int pos) {

            // Handle ALL fragments to be created here
            switch (pos) {
                // Positions 0 and 1 get their own fragment. Every other position, which with a
                // count of 3 is only position 2, gets ThirdFragment.
                case 0:
                    return FirstFragment.newInstance("FirstFragment, Instance 1");
                case 1:
                    return SecondFragment.newInstance("SecondFragment, Instance 1");
                default:
                    return ThirdFragment.newInstance("ThirdFragment, Default");
            }
        }

        @Override
        public int getCount() {
            return 3; // REMEMBER TO CHANGE THIS VALUE IF YOU WANT TO ADD MORE THAN 3 FRAGMENTS
        }
    }

    public void buildMainRemote(){

    }

    //************************************************************************************
    //************************* LIFE CYCLE STUFF *****************************************
    //************************************************************************************

    @Override
    public void onStart() {
        super.onStart();  // Always call the superclass method first

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();  // Always call the superclass method first

        // Closes the database on stop and again on destroy; exceptions from an absent or already
        // closed database are swallowed.
        try {
            remoteDB.CloseDB();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            remoteDB.CloseDB();
        } catch (Exception e) {

        }
    }

    /**
     * Makes icons show in the action-bar overflow menu by calling setOptionalIconsVisible on
     * MenuBuilder through reflection. If the method is not found, that is logged; any other
     * reflection failure is rethrown as a RuntimeException.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // The class-name check limits the reflective call to the menu type that declares that
            // method.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                    Log.e("TAG", "onMenuOpened", e);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Stores the remote name under WhatRemote in the default preferences that SetUpContentView
     * loads; apply writes to disk asynchronously.
     */
    public void SaveRemoteNametoFile(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("WhatRemote", name);
        editor.apply();
    }
}
