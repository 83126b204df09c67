/*
 * Hosts the button-editing screen for one stored remote. It reads the table name, edit mode and
 * page from the launching intent, loads button data for positions 0 to 68 from RemoteDB into
 * parallel lists, and shows a pager whose pages use three fragment classes. Each edit method
 * writes to RemoteDB, then starts a fresh instance of this activity with the same table, edit mode
 * and current page, and finishes, so the screen is rebuilt from the database after every change.
 * irSend turns a stored code string into a frequency and pulse array and picks a transmitter by
 * API level and manufacturer. The shared RemoteDB handle is opened in onCreate and closed in
 * onDestroy, and some edit paths close it early just before relaunching.
 */
package com.obdemex;

import Classes.CustomColorListAdapter;
import Classes.RemoteDB;
import Classes.TinyDB;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdemex.tools.SimpleCache;
import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import caltanex.FirstFragmentUniversalEdit;
import caltanex.SecondFragmentUniversalEdit;
import caltanex.ThirdFragmentUniversalEdit;

public class UniversalRemoteEdit extends AppCompatActivity {
    DrawerLayout mDrawerLayout = null;
    InputMethodManager imm;
    ActionBar actionBar;
    String[]theme_colors;
    TinyDB tinyDB;
    String searchDevice;
    protected SimpleCache mSimpleCache;
    /**
     * Read once at construction; onCreate and irSend compare it with API levels 19 and 21 to
     * choose which IR transmitter to obtain and use.
     */
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    RelativeLayout mainView;
    RelativeLayout drawerView;
    String device, SearchManufacturer;
    public ViewPager pager;
    /**
     * Page count for the pager and divisor for page width in landscape; onCreate replaces the
     * default 3 with the key_number preference, or with 1 when the table is set to list view.
     */
    int numberOfPanels = 3;
    String[] tmp007 = new String[200];
    public ArrayList<String> ir = new ArrayList<String>();
    public ArrayList<String> name = new ArrayList<String>();
    ArrayList<String> results = new ArrayList<String>();
    ArrayList<String>buttoncodearray;
    ArrayList<String>buttonnamearray;
    ListView listView;
    public RemoteDB remoteDB;
    /**
     * Name of the RemoteDB table being edited; every read and write here is keyed by it, and each
     * relaunch intent carries it so the next instance edits the same remote.
     */
    public String TableName = "";
    public SharedPreferences prefs;
    SharedPreferences prefsnew;
    String searchCodeset;
    String code, input, res, manufacturer;
    ProgressDialog progress, progress2;
    /**
     * Guard for the threaded transmit path in irSend: it is set to 1 while a transmit thread runs
     * and back to 0 when that thread ends or throws, so a send arriving meanwhile transmits
     * nothing.
     */
    public int run = 0;
    /**
     * Parallel lists filled in onCreate with one entry per position; a failed lookup stores a
     * single space, so index k still matches position k in every list.
     */
    public ArrayList<String> name_array = new ArrayList<String>();
    public ArrayList<String> ir_array = new ArrayList<String>();
    public ArrayList<String> backgroundcolor_array = new ArrayList<String>();
    public ArrayList<String> textcolor_array = new ArrayList<String>();
    public ArrayList<String> position_array = new ArrayList<String>();
    public ArrayList<String> remotebackground_array = new ArrayList<String>();
    public ArrayList<String> textsize_array = new ArrayList<String>();
    public int buttonsclicked = 0;
    public int firstbuttonclicked = -1;
    public int secondbuttonclicked = -1;
    EditText et_search, et_customcolor;
    Button search;
    Object irdaService;
    Method irWrite;
    ConsumerIrManager IR;
    public HtcIrData mLearntKey;
    public CIRControl mControl;
    ArrayList<String> actions = new ArrayList<String>();
    /**
     * Edit mode from the EDITTYPE extra, such as COLOR, SWAP, TEXT, IRCODE, MACRO or HIDE; here it
     * only picks the title, and each relaunch carries it forward.
     */
    public String EditType = "";
    int clicks = 0;
    /**
     * Pager page to show once onCreate finishes; relaunches fill it with the page that was
     * current, so the user stays on the same page after an edit.
     */
    int fragPosition = 0;
    /**
     * Context for progress dialogs; set to this activity at the end of onCreate and to the clicked
     * view's context by the search button.
     */
    Context ctx;
    SparseArray<String> irData;
    /**
     * True when the table's listorgui preference is set, which makes the pager show a single page.
     */
    public boolean listorguiprefs = false;

    private boolean mHasUpgraded;
    /**
     * Set by validateRewardTimeout from the cached reward flag; false when no reward is cached or
     * it has expired.
     */
    private boolean mIsRewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mSimpleCache = new SimpleCache(this);

        // Needs mSimpleCache, so it has to follow the line that creates it.
        validateRewardTimeout();

        tinyDB = new TinyDB(UniversalRemoteEdit.this);
        theme_colors = getResources().getStringArray(R.array.themecolors);
        prefs = getApplicationContext().getSharedPreferences("com.obdemex", Context.MODE_PRIVATE);
        prefsnew = PreferenceManager.getDefaultSharedPreferences(UniversalRemoteEdit.this);
        actionBar = getSupportActionBar();
        View decorView = getWindow().getDecorView();
        try {
            // Without extras, TableName and EditType keep their empty defaults and fragPosition
            // stays 0. With extras lacking a key, getString gives null, which makes the EditType
            // checks below throw.
            final Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                TableName = extras.getString("TABLENAME");
                EditType = extras.getString("EDITTYPE");
                fragPosition = extras.getInt("FragPosition");
            }
        } catch (Exception e) {

        }
        try {
            // The key joins the table name with a fixed suffix, so each remote keeps its own
            // list-or-grid choice; for a table named tv1 the key is tv1listorgui.
            listorguiprefs = prefsnew.getBoolean(TableName + "listorgui", false);
        } catch (Exception ex2) {

        }
        if (!listorguiprefs) {
            numberOfPanels = prefsnew.getInt("key_number", 3);
        } else {
            numberOfPanels = 1;
        }
        UniversalRemoteEdit.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        try {
            File irRemoteDB = new File(Environment.getExternalStorageDirectory(), "IRRemoteDB");
            remoteDB = new RemoteDB(this.getApplicationContext());
            try {
                // The string RemoteDB returns from GetButtonTextSize for position 0 is parsed as a
                // color; if the lookup or Color.parseColor throws, the bar falls back to #ff0000.
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(remoteDB.GetButtonTextSize(TableName, (String.valueOf(0))))));
            } catch (Exception ex2) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));
            }

            if (getSupportActionBar() != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                // A fully transparent drawable hides the up arrow while the home button stays
                // enabled; onOptionsItemSelected uses that click to toggle the drawer.
                actionBar.setHomeAsUpIndicator(new ColorDrawable(Color.parseColor("#00000000")));
            }
            try {
                // A null EditType makes equals throw, which lands in the catch and sets the plain
                // title; an unknown non-null value leaves the title as it was.
                if (EditType.equals("COLOR")) {
                    setTitle("Edit Mode: Button Colors");
                } else if (EditType.equals("SWAP")) {
                    setTitle("Edit Mode: Button Positions");
                } else if (EditType.equals("TEXT")) {
                    setTitle("Edit Mode: Button Texts");
                } else if (EditType.equals("IRCODE")) {
                    setTitle("Edit Mode: Button IR Codes");
                } else if (EditType.equals("MACRO")) {
                    setTitle("Edit Mode: Button Macro");
                } else if (EditType.equals("HIDE")) {
                    setTitle("Edit Mode: Button Hide");
                }
            } catch (Exception exFinal) {
                setTitle("Edit Mode");
            }
        } catch (Exception e) {

        }
        // Messages from the HTC IR service; their result codes are read but not acted upon
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (mLearntKey == null) {
                            int irCode = msg.arg1;
                        }
                        break;
                    case 2:
                        int err = msg.arg1;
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
            //HTC Connection Control Section Start
            if (android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {

                // The controller is created only when the manufacturer matches; elsewhere mControl
                // stays null, and irSend touches it only behind the same manufacturer check.
                mControl = new CIRControl(this.getApplicationContext(), handler);
                mControl.start();
            }
        } catch (Exception exup) {

        }
        //HTC Connection Control Section End
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(UniversalRemoteEdit.this);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Records the table being edited under WhatTable in the default preferences.
        editor.putString("WhatTable", TableName);
        editor.apply();

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        buttoncodearray = new ArrayList<String>();
        buttonnamearray = new ArrayList<String>();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed stops the user from swiping the drawer open; the home action can still
        // open it through openDrawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        listView = (ListView) findViewById(R.id.listViewSearchResult);
        search = (Button) findViewById(R.id.buttonSearch);
        // Puts the current table first in the list: the loop drops the current table and one fixed
        // table name, then set overwrites index 0 with TableName. An out-of-range index in the
        // loop or an empty list throws, and the catch leaves the list as it then stands.
        actions = remoteDB.listTables();
        try {
            for (int i = 0; i < actions.size(); i++) {
                if (actions.get(i).equals(TableName)) {
                    actions.remove(i);
                }
                if (actions.get(i).equals("main_samsung2")) {
                    actions.remove(i);
                }
            }
            actions.set(0, TableName);
        } catch (Exception ex) {

        }
        // Loads positions 0 to 68. Each column has its own try, so one failed lookup falls back to
        // a space without skipping the other lists for that position.
        for (int k = 0; k < 69; k++) {
            try {
                name_array.add(remoteDB.GetButtonName(TableName, String.valueOf(k)));
            } catch (Exception e) {
                try {
                    name_array.add(" ");
                } catch (Exception edf) {
                    continue;
                }
            }
            try {
                ir_array.add(remoteDB.GetButtonIR(TableName, String.valueOf(k)));
            } catch (Exception e) {
                try {
                    ir_array.add(" ");
                } catch (Exception edf) {
                    continue;
                }
            }
            try {
                backgroundcolor_array.add(remoteDB.GetButtonBackgroundColor(TableName, String.valueOf(k)));
            } catch (Exception e) {
                try {
                    backgroundcolor_array.add(" ");
                } catch (Exception edf) {
                    continue;
                }
            }
            try {
                textcolor_array.add(remoteDB.GetButtonTextColor(TableName, String.valueOf(k)));
            } catch (Exception e) {
                try {
                    textcolor_array.add(" ");
                } catch (Exception edf) {
                    continue;
                }
            }
            try {
                // Stores the position number itself, so entry k reads k.
                position_array.add(String.valueOf(k));
            } catch (Exception e) {
                try {
                    position_array.add(" ");
                } catch (Exception edf) {
                    continue;
                }
            }
            try {
                // The remote background belongs to the table, so the same value is repeated for
                // every position.
                remotebackground_array.add(remoteDB.GetRemoteBackground(TableName));
            } catch (Exception e) {
                try {
                    remotebackground_array.add(" ");
                } catch (Exception edf) {
                    continue;
                }
            }
            try {
                textsize_array.add(remoteDB.GetButtonTextSize(TableName, String.valueOf(k)));
            } catch (Exception e) {
                try {
                    textsize_array.add(" ");
                } catch (Exception edf) {
                }
            }
        }
        // Only toggles the soft keyboard and shows an indeterminate loading dialog; nothing in
        // this handler dismisses progress.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx = v.getContext();
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                progress = ProgressDialog.show(v.getContext(), "", "loading", true);
            }
        });

        // Look up the ViewPager from layout.xml
        pager = (ViewPager) findViewById(R.id.viewPager);
        MyPagerAdapter adapterViewPager;
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapterViewPager);

        // In landscape the pager keeps 2 * numberOfPanels pages alive, so every page shown
        // side by side stays built.
        int orientation = getScreenOrientation();
        // Together with getPageWidth, landscape shows numberOfPanels pages side by side; with 3
        // panels each page is a third of the width.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            pager.setOffscreenPageLimit(2 * numberOfPanels);

        if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT) {

            // IR stays null below API 19; irSend calls IR.transmit only on API 19 or on 21 and
            // above.
            IR = (ConsumerIrManager) this.getSystemService(Context.CONSUMER_IR_SERVICE);

        }
        // Restores the page passed in by the relaunch intent; without it every edit would return
        // the user to the first page.
        pager.setCurrentItem(fragPosition);
        ctx = UniversalRemoteEdit.this;
    }
    /**
     * Converts a space-separated hex code into the comma-separated decimal form irSend expects.
     * The first token is dropped, the second is the frequency term, the next two are dropped, and
     * each remaining token is read as hex. For 0000 006D 0000 0022 0157 00AB the term is 109, the
     * first value becomes 1000000 / (109 * 0.241246), truncated to 38028, and the result is
     * 38028,343,171 followed by a comma. Fewer than four tokens or a non-hex token throws.
     */
    protected String hex2dec(String data){
        int prefrq;
        List<String> parsed = new ArrayList<String>(Arrays.asList(data.split(" ")));
        parsed.remove(0);
        prefrq = Integer.parseInt(parsed.remove(0), 16);
        parsed.remove(0);
        parsed.remove(0);
        for (int i = 0; i < parsed.size(); i++) {
            parsed.set(i, Integer.toString(Integer.parseInt(parsed.get(i), 16)));
        }
        // A term of 0 divides by zero in double arithmetic, giving infinity, and the int cast
        // turns that into Integer.MAX_VALUE.
        parsed.add(0, Integer.toString((int) (1000000 / (prefrq * 0.241246))));
        String out = "";
        // The trailing comma left after the last value does no harm, because String.split in
        // irSend drops trailing empty strings.
        for(String e : parsed) {
            out += e+",";
        }
        return out;

    }
    /**
     * Looks up the irda system service and its write_irsend(String) method by reflection for the
     * older-platform branch of irSend. A missing method is only printed, and a null service makes
     * getClass throw out of this method into irSend's catch.
     */
    public void irInit() {
        irdaService = getSystemService("irda");
        Class IrdaClass = irdaService.getClass();
        Class[] paramString = new Class[1];
        paramString[0] = String.class;
        try {
            irWrite = IrdaClass.getMethod("write_irsend",paramString);

        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        }
    }
    /**
     * Takes either the hex form, recognised by a space and converted with hex2dec, or a decimal
     * list whose first value is the carrier frequency and whose rest are pulse values. API 19 and
     * API 21 or above build an int array for ConsumerIrManager or the manufacturer library; other
     * levels pass the string to the reflective irda method. Every exception, parse errors
     * included, is swallowed by the outer catch, so a bad code sends nothing.
     */
    public void irSend(String irString) {
        int frequency;
        try {
            if(irString.contains(" ")){
                irString = hex2dec(irString);
            }
            // On API 19 the patch number of the release string picks the unit. Below 3 the values
            // are sent as they are; otherwise they are scaled to microseconds. "4.4.2" gives 2 and
            // "4.4" gives 0. A non-numeric tail throws, and nothing is sent.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                String[] parsedStringArray = irString.split(",");
                // One slot fewer than the tokens, because token 0 is the frequency.
                int[] parsedIntArray = new int[parsedStringArray.length - 1];

                frequency = Integer.valueOf(parsedStringArray[0]);

                int endDotIndex = Build.VERSION.RELEASE.lastIndexOf(".");
                String substring = Build.VERSION.RELEASE.indexOf(".") == endDotIndex ? "0" : Build.VERSION.RELEASE.substring(endDotIndex + 1);
                int patch = Integer.valueOf(substring);

                if (patch < 3) {
                    for (int i = 0; i < parsedIntArray.length; i++) {
                        parsedIntArray[i] = Integer.valueOf(parsedStringArray[i + 1]);
                    }
                } else {
                    for (int i = 0; i < parsedIntArray.length; i++) {
                        parsedIntArray[i] = Integer.valueOf(parsedStringArray[i + 1]);
                        // The int division runs before the multiply: at 38028 Hz, 1000000 / 38028
                        // is 26, so a value of 343 becomes 8918.
                        parsedIntArray[i] = (int) (1000000 / frequency * parsedIntArray[i]);
                    }
                }
                IR.transmit(frequency, parsedIntArray);
            }else
            if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP ) {
                String[] parsedStringArray = irString.split(",");
                final int[] parsedIntArray = new int[parsedStringArray.length - 1];

                frequency = Integer.valueOf(parsedStringArray[0]);

                // On this manufacturer the values go unscaled to the library controller, on a
                // worker thread.
                if (android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    for (int i = 0; i < parsedIntArray.length; i++) {
                        parsedIntArray[i] = Integer.valueOf(parsedStringArray[i+1]);
                    }if(run == 0){
                        run = 1;
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    mLearntKey = new HtcIrData(1, frequency, parsedIntArray);
                                    if(mLearntKey != null) {
                                        mControl.transmitIRCmd(mLearntKey, false);
                                    }
                                    run = 0;
                                }catch (Exception do1){
                                    run = 0;
                                }
                            }
                        }).start();
                    }
                } else {
                    // Same scaling as the API 19 branch uses for patch 3 and above.
                    for (int i = 0; i < parsedIntArray.length; i++) {
                        parsedIntArray[i] = Integer.valueOf(parsedStringArray[i+1]);
                        parsedIntArray[i] = (int) (1000000 / frequency * parsedIntArray[i]);
                    }
                    IR.transmit(frequency, parsedIntArray);
                }

            } else {
                // Reached below API 19 and on API 20. The service and method are looked up again
                // on every send, and the string, in decimal form if it was converted, goes to
                // write_irsend unchanged.
                irInit();

                if(irString != null) {
                    try {
                        irWrite.invoke(irdaService, irString);
                    } catch (IllegalArgumentException iae) {
                        iae.printStackTrace();
                    } catch (IllegalAccessException iacce) {
                        iacce.printStackTrace();
                    } catch (InvocationTargetException ite) {
                        ite.printStackTrace();
                    }
                }
            }
        }catch(Exception err8){

        }
    }
    // Inflate the menu; this adds items to the action bar if it is present.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainuniversaledit, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // Save and settings are consumed with no action; every edit is already written to
            // RemoteDB when it is made.
            case R.id.action_save:
                return true;

            case R.id.action_finished:
                // Leaves edit mode by starting UniversalRemote on its first page for the same
                // table and finishing this activity.
                Intent i = new Intent();
                i.setClass(this.getApplicationContext(),
                        UniversalRemote.class);
                i.putExtra("FragPosition", 0);
                i.putExtra("TABLENAME", TableName);
                startActivity(i);
                finish();
                return true;
            case android.R.id.home:
                if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.openDrawer(Gravity.START);
                } else {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                return true;
            case R.id.action_settings:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares the default display's width and height: equal gives square, narrower gives
     * portrait, otherwise landscape, so 1920 by 1080 returns landscape. The size is read on each
     * call, so the pager adapter sees the current orientation.
     */
    public int getScreenOrientation() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if (getOrient.getWidth() == getOrient.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (getOrient.getWidth() < getOrient.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

    @Override
    public void onStart() {
        super.onStart();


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
        super.onStop();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the RemoteDB opened in onCreate; several edit paths also close it just before
        // relaunching.
        remoteDB.CloseDB();


    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // Matches the menu class by simple name, then calls its setOptionalIconsVisible(true)
            // by reflection so overflow items show icons. A missing method is only logged; any
            // other reflection failure is rethrown as a RuntimeException.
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
     * Shows a full-screen picker for the button at position pos. With the switch off, a chosen
     * theme color or custom value is written to pos only; with it on, it goes to positions 0
     * through 69 on a worker thread behind a progress dialog, and a failure at one position is
     * skipped. Each path then relaunches in COLOR mode on the current page and finishes.
     */
    public void newColorPickerButton(final String pos) {
        final Dialog newcolor = new Dialog(UniversalRemoteEdit.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        newcolor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newcolor.setContentView(R.layout.newcolorpicker);
        TextView textView6 = (TextView) newcolor.findViewById(R.id.textView6);
        TextView textView4 = (TextView) newcolor.findViewById(R.id.textView4);
        TextView textView5 = (TextView) newcolor.findViewById(R.id.textView5);
        LinearLayout colorpicker = (LinearLayout) newcolor.findViewById(R.id.colorpicker);
        colorpicker.setBackgroundColor(Color.parseColor("#232730"));
        textView4.setBackgroundColor(Color.parseColor("#232730"));
        textView6.setBackgroundColor(Color.parseColor("#232730"));
        textView5.setBackgroundColor(Color.parseColor("#232730"));
        textView6.setVisibility(View.GONE);
        final Switch colorswitch = (Switch) newcolor.findViewById(R.id.switchallcolors);
        colorswitch.setBackgroundColor(Color.parseColor("#232730"));
        ListView listViewcolors = (ListView) newcolor.findViewById(R.id.listViewcolors);
        final Button customcolors = (Button) newcolor.findViewById(R.id.buttoncustomcolors);
        final EditText customcoloret = (EditText) newcolor.findViewById(R.id.editTextcustomcolors);
        customcoloret.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Makes the field focusable when touched; returning false lets the EditText still
                // handle the touch itself.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        ImageButton imageButton = (ImageButton) newcolor.findViewById(R.id.imageButtoncolor);
        imageButton.setVisibility(View.GONE);
        final CustomColorListAdapter adapter = new CustomColorListAdapter(UniversalRemoteEdit.this, R.layout.colorlistview, theme_colors);
        listViewcolors.setAdapter(adapter);
        listViewcolors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Reads the color string from the adapter backed by theme_colors.
                final String chosenColor = adapter.getItem(position);
                if (!colorswitch.isChecked()) {
                    remoteDB.UpdateButtonColor(TableName, chosenColor, pos);
                    Intent i = new Intent();
                    i.setClass(getBaseContext(),
                            UniversalRemoteEdit.class);
                    i.putExtra("FragPosition", UniversalRemoteEdit.this.pager.getCurrentItem());
                    i.putExtra("TABLENAME", TableName);
                    i.putExtra("EDITTYPE", "COLOR");
                    UniversalRemoteEdit.this.startActivity(i);
                    newcolor.dismiss();
                    finish();
                } else {
                    // ctx is set at the end of onCreate, so it is non-null by the time this dialog
                    // can be used.
                    progress2 = ProgressDialog.show(ctx, "Applying Color", getResources().getString(R.string.please_wait), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 70; i++) {
                                try {
                                    remoteDB.UpdateButtonColor(TableName, chosenColor, String.valueOf(i));
                                } catch (Exception ex2) {
                                }
                            }

                            Intent i = new Intent();
                            i.setClass(getBaseContext(),
                                    UniversalRemoteEdit.class);
                            i.putExtra("FragPosition", UniversalRemoteEdit.this.pager.getCurrentItem());
                            i.putExtra("TABLENAME", TableName);
                            i.putExtra("EDITTYPE", "COLOR");
                            UniversalRemoteEdit.this.startActivity(i);
                            try {
                                progress2.dismiss();
                            } catch (Exception e) {
                            }
                            finish();
                        }
                    });
                    thread.start();
                }
            }
        });

        customcolors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the write, so a rejected value shows its toast over the
                // edit screen.
                newcolor.dismiss();
                if (!colorswitch.isChecked()) {
                    try {
                        // A value with no # gets one prepended, so ffffff and #ffffff store the
                        // same string; a value with # anywhere in it is stored as typed.
                        if (customcoloret.getText().toString().contains("#") == false)
                            remoteDB.UpdateButtonColor(TableName, "#" + customcoloret.getText().toString(), pos);
                        else
                            remoteDB.UpdateButtonColor(TableName, customcoloret.getText().toString(), pos);
                    } catch (Exception exc) {
                        Toast toast = Toast.makeText(UniversalRemoteEdit.this, "Please enter a hex color. Example: #ffffff", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    // Runs whether or not the update above threw.
                    Intent i = new Intent();
                    i.setClass(getBaseContext(),
                            UniversalRemoteEdit.class);
                    i.putExtra("FragPosition", UniversalRemoteEdit.this.pager.getCurrentItem());
                    i.putExtra("TABLENAME", TableName);
                    i.putExtra("EDITTYPE", "COLOR");
                    UniversalRemoteEdit.this.startActivity(i);
                    finish();
                } else {
                    progress2 = ProgressDialog.show(ctx, "Applying Color", getResources().getString(R.string.please_wait), true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 70; i++) {
                                try {
                                    if (customcoloret.getText().toString().contains("#") == false)
                                        remoteDB.UpdateButtonColor(TableName, "#" + customcoloret.getText().toString(), String.valueOf(i));
                                    else
                                        remoteDB.UpdateButtonColor(TableName, customcoloret.getText().toString(), String.valueOf(i));
                                } catch (Exception ex2) {
                                }
                            }

                            Intent i = new Intent();
                            i.setClass(getBaseContext(),
                                    UniversalRemoteEdit.class);
                            i.putExtra("FragPosition", UniversalRemoteEdit.this.pager.getCurrentItem());
                            i.putExtra("TABLENAME", TableName);
                            i.putExtra("EDITTYPE", "COLOR");
                            UniversalRemoteEdit.this.startActivity(i);
                            try {
                                progress2.dismiss();
                            } catch (Exception e) {
                            }
                            finish();
                        }
                    });
                    thread.start();
                }
            }
        });
        newcolor.show();

    }

    /**
     * Asks for new text for the button at pos. Update stores it with each space replaced by an
     * underscore, so Vol Up becomes Vol_Up, closes RemoteDB and relaunches in TEXT mode on the
     * current page; Cancel only closes the dialog. If anything in the update path throws, the
     * dialog stays open and nothing else happens.
     */
    public void openDialogForText(final String pos) {
        final Dialog previewdialog = new Dialog(UniversalRemoteEdit.this);
        previewdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        previewdialog.setContentView(R.layout.enter_text);
        Button bttnCancel = (Button) previewdialog.findViewById(R.id.bttnCancel);
        Button bttnUpdate = (Button) previewdialog.findViewById(R.id.bttnUpdate);
        final EditText etUpdateText = (EditText) previewdialog.findViewById(R.id.etUpdateText);

        bttnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewdialog.cancel();
            }
        });
        bttnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    remoteDB.UpdateButtonText(TableName, etUpdateText.getText().toString().replaceAll(" ", "_"), pos);
                    remoteDB.CloseDB();
                    Intent i = new Intent();
                    i.setClass(getBaseContext(),
                            UniversalRemoteEdit.class);
                    i.putExtra("FragPosition", UniversalRemoteEdit.this.pager.getCurrentItem());
                    i.putExtra("TABLENAME", TableName);
                    i.putExtra("EDITTYPE", "TEXT");
                    UniversalRemoteEdit.this.startActivity(i);
                    finish();
                } catch (Exception ex) {
                }
            }
        });
        previewdialog.show();

    }

    /**
     * Toggles the button at pos between hidden and shown. The check reads the background of
     * position pos minus one, so pos 5 looks up 4, while every write goes to pos. A stored
     * #00000000 counts as hidden and is replaced by #596174, with text and IR code left empty; any
     * other value hides the button by clearing its text and IR code and making it transparent. pos
     * must parse as an integer, or Integer.valueOf throws.
     */
    public void hideButton(String pos) {
        Log.d("plep", remoteDB.GetButtonBackgroundColor(TableName, String.valueOf(Integer.valueOf(pos) - 1)));
        if (remoteDB.GetButtonBackgroundColor(TableName, String.valueOf(Integer.valueOf(pos) - 1)).equals("#00000000")) {
            remoteDB.UpdateButtonColor(TableName, "#596174", pos);
            remoteDB.CloseDB();
            Intent i = new Intent();
            i.setClass(getBaseContext(),
                    UniversalRemoteEdit.class);
            i.putExtra("FragPosition", UniversalRemoteEdit.this.pager.getCurrentItem());
            i.putExtra("TABLENAME", TableName);
            i.putExtra("EDITTYPE", "HIDE");
            UniversalRemoteEdit.this.startActivity(i);
            finish();

        } else {
            remoteDB.UpdateButtonText(TableName, "", pos);
            remoteDB.UpdateButtonColor(TableName, "#00000000", pos);
            remoteDB.UpdateButtonIRCODE(TableName, "", pos);
            remoteDB.CloseDB();

            Intent i = new Intent();
            i.setClass(getBaseContext(),
                    UniversalRemoteEdit.class);
            i.putExtra("FragPosition", UniversalRemoteEdit.this.pager.getCurrentItem());
            i.putExtra("TABLENAME", TableName);
            i.putExtra("EDITTYPE", "HIDE");
            UniversalRemoteEdit.this.startActivity(i);
            finish();

        }
    }

    /**
     * Returns the last line of TV_Remote/RemotID.txt under external storage, or an empty string
     * when the file is missing or empty. An IOException while reading returns the last line read
     * before it.
     */
    public String readFile() {
        File sdcard = Environment.getExternalStorageDirectory();
        String line = "";
        File file = new File(sdcard, "TV_Remote/RemotID.txt");

        if (file.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String nextLine;
                while ((nextLine = br.readLine()) != null) {
                    line = nextLine;
                }
                br.close();
            } catch (IOException e) {

            }
        }
        return line;
    }

    /**
     * Same as readFile, but for TV_Remote/NewId.txt.
     */
    public String readFileNEWONLY() {
        File sdcard = Environment.getExternalStorageDirectory();
        String line = "";
        File file = new File(sdcard, "TV_Remote/NewId.txt");

        if (file.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String nextLine;
                while ((nextLine = br.readLine()) != null) {
                    line = nextLine;
                }
                br.close();
            } catch (IOException e) {

            }
        }
        return line;
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public float getPageWidth(int position) {

            // Asked per page: in landscape each page takes 1/numberOfPanels of the width, so 3
            // panels show three pages at once; in portrait or square each page fills the screen.
            int orientation = getScreenOrientation();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                return (1.0f / numberOfPanels);
            else
                return 1.0f;

        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Every position above 1 gets the third fragment class, so a pager with more than
            // three panels repeats it.
            switch (position) {
                case 0: // Fragment # 0 - This will show FirstFragment
                    return FirstFragmentUniversalEdit.newInstance("FirstFragment, Instance 1");
                case 1: // Fragment # 1 - This will show SecondFragment
                    return SecondFragmentUniversalEdit.newInstance("SecondFragment, Instance 1");
                default:
                    return ThirdFragmentUniversalEdit.newInstance("ThirdFragment, Default");
            }
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            // Matches numberOfPanels as set in onCreate; in list view it is 1, so only the first
            // fragment is created.
            return numberOfPanels;
        }

    }

    /**
     * Keeps the cached reward flag while it is fresh: when IS_REWARDED is set and TIME_REWARDED is
     * more than 172,800,000 ms, which is 48 hours, in the past, the flag is cleared in the cache
     * and in mIsRewarded. A missing timestamp reads as -1 and never expires the reward.
     */
    private void validateRewardTimeout() {
        long timeRewarded = mSimpleCache.getLong("TIME_REWARDED", -1);
        boolean isRewarded = mSimpleCache.getBoolean("IS_REWARDED");

        if (isRewarded) {
            mIsRewarded = true;

            if (timeRewarded != -1 && System.currentTimeMillis() - timeRewarded > 172_800_000) {
                // Reward expired
                mSimpleCache.putBoolean("IS_REWARDED", false);
                mIsRewarded = false;
            }
        }
    }

    /**
     * Leaving super uncalled makes the back key do nothing; the finished action is the way this
     * screen returns to UniversalRemote.
     */
    @Override
    public void onBackPressed() {

    }

}
