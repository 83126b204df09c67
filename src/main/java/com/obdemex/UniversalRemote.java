/*
 * Shows one stored remote, table TableName, as pages of buttons and sends IR codes. It also lets
 * the user edit, save, delete or recolour the remote, or find a new one in the online code
 * database. onCreate reads the table's layout settings and sets up the pager, whose pages come
 * from three fragment classes. irSend converts Pronto hex and routes a code to the Bluetooth hub,
 * the HTC CIR control or ConsumerIrManager. Finding a remote runs executeMethod, findCodeSets and
 * useCodeSet in turn, each a DatabaseTask whose answer starts the next step or hands off to
 * IRUDBWizard or MainRemote. Views that replace the pager go through showInMainLayout.
 */
package com.obdemex;

import Classes.CategoryListAdapter;
import Classes.CustomColorListAdapter;
import Classes.DeviceListAdapterSavedRemotes;
import Classes.HubSend;
import Classes.IRCodeDatabase;
import Classes.RemoteDB;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

import com.google.android.material.navigation.NavigationView;
import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import caltanex.FirstFragmentUniversal;
import caltanex.SecondFragmentUniversal;
import caltanex.ThirdFragmentUniversal;

/**
 * The remote screen: the buttons of table TableName on up to three pages, each tap sending the
 * button's IR code.
 */
public class UniversalRemote extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Name of the RemoteDB table on show, taken from the TABLENAME extra and used by the edit,
     * save, delete and colour actions.
     */
    public String TableName = "";
    public RemoteDB remoteDB;
    public ProgressDialog progress;
    public String NewDeviceType = "";
    public SharedPreferences prefs_device_icon;
    public SharedPreferences prefs;
    public boolean CategoryClicked = false;
    public boolean comboClicked = false;
    public boolean buttonlongpress = false;
    public boolean listorguiprefs = false;
    public ViewPager pager;
    public Toolbar toolbar;
    SharedPreferences preferences;
    ConsumerIrManager IR;
    CIRControl mControl;
    HtcIrData mLearntKey;
    DrawerLayout mDrawerLayout;
    /**
     * Set to 1 while an HTC transmit thread runs and 0 otherwise; irSend drops taps while it is 1.
     */
    int run = 0;
    /**
     * Number of pages in the pager; in landscape it is also the divisor of each page's width.
     */
    int numberOfPanels = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new2);

        prefs = getSharedPreferences("com.obdemex", Context.MODE_PRIVATE);
        preferences = PreferenceManager.getDefaultSharedPreferences(UniversalRemote.this);
        int fragPosition = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            TableName = extras.getString("TABLENAME", "");
            fragPosition = extras.getInt("FragPosition", 0);
        }
        // The list-or-grid choice is stored per table, under the table name plus "listorgui". List
        // layout forces one page; otherwise key_number sets the page count, 3 by default.
        listorguiprefs = preferences.getBoolean(TableName + "listorgui", false);
        buttonlongpress = preferences.getBoolean("buttonlongpress", false);
        numberOfPanels = listorguiprefs ? 1 : preferences.getInt("key_number", 3);
        // WhatTable names the table last opened here; deleting the remote clears the key again.
        preferences.edit().putString("WhatTable", TableName).apply();

        remoteDB = new RemoteDB(getApplicationContext());
        IR = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        // The HTC CIR control is created and started only on HTC phones, and irSend uses it only
        // there; elsewhere mControl stays null.
        if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
            mControl = new CIRControl(UniversalRemote.this, new Handler());
            mControl.start();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(TableName.replaceAll("_", " "));
        try {
            // the action-bar colour is kept in row 0's TextSize
            toolbar.setBackgroundColor(Color.parseColor(remoteDB.GetButtonTextSize(TableName, "0")));
        } catch (Exception e) {
            // If the row is missing or its colour cannot be parsed, the toolbar falls back to the
            // navigation drawer's colour.
            toolbar.setBackgroundColor(Color.parseColor("#232730"));
        }
        setSupportActionBar(toolbar);
        // Tapping the toolbar replaces the pages with the saved-remotes grid.
        toolbar.setOnClickListener(v -> showSavedRemotes());
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setBackgroundColor(Color.parseColor("#232730"));
        navigationView.setNavigationItemSelectedListener(this);
        findViewById(R.id.fab).setVisibility(View.GONE);
        findViewById(R.id.textView3).setVisibility(View.GONE);

        pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new RemotePagerAdapter(getSupportFragmentManager()));
        // In landscape each page is 1/numberOfPanels wide, so all pages are on screen together.
        // Allowing 2 × numberOfPanels off-screen pages keeps every page's fragment alive.
        if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            pager.setOffscreenPageLimit(2 * numberOfPanels);
        }
        // FragPosition reopens the page that edit mode was started from; it is 0 when absent.
        pager.setCurrentItem(fragPosition);
    }

    /**
     * Pronto hex ("0000 006D 0000 0022 ...") to "frequency,count,count,...": the carrier from the
     * second word, then each duration in carrier cycles.
     */
    protected String hex2dec(String command) {
        // Words are taken from the front in order: the format word, the frequency word, and the
        // two burst-pair counts. What is left is the duration list.
        List<String> items = new ArrayList<>(Arrays.asList(command.split(" ")));
        items.remove(0);
        int frequency = Integer.parseInt(items.remove(0), 16);
        items.remove(0);
        items.remove(0);
        StringBuilder res = new StringBuilder();
        // Pronto's carrier formula is 1000000 / (word × 0.241246) Hz. Word 006D = 109 gives
        // 1000000 / 26.2958 ≈ 38028 after the cast to int.
        res.append((int) (1000000 / (frequency * 0.241246))).append(',');
        for (String item : items) {
            // Every duration gets a trailing comma; split(",") in irSend discards the empty last
            // piece.
            res.append(Integer.parseInt(item, 16)).append(',');
        }
        return res.toString();
    }

    public void irSend(String command) {
        try {
            // A space marks Pronto hex; comma-separated codes are already in the stored format.
            if (command.contains(" ")) {
                command = hex2dec(command);
            }
            // With the bthub preference set, the frequency-first string goes to HubSend and the
            // phone's emitter is not used.
            if (preferences.getBoolean("bthub", false)) {
                new HubSend(command, UniversalRemote.this).execute();
                return;
            }
            // strarr[0] is the frequency and the rest are durations in cycles, so irCode has one
            // entry fewer than there are pieces.
            String[] strarr = command.split(",");
            final int freq = Integer.valueOf(strarr[0]);
            final int[] irCode = new int[strarr.length - 1];
            if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                for (int a = 0; a < irCode.length; a++)
                    irCode[a] = Integer.valueOf(strarr[a + 1]);
                // The transmit runs on its own thread. While run is 1, a further send is skipped
                // rather than queued, and errors in the thread are ignored.
                if (run == 0) {
                    run = 1;
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                mLearntKey = new HtcIrData(1, freq, irCode);
                                mControl.transmitIRCmd(mLearntKey, false);
                            } catch (Exception ex) {
                            }
                            run = 0;
                        }
                    }).start();
                }
            } else {
                // The platform API wants microseconds, so each cycle count is multiplied by the
                // whole number of microseconds per cycle.
                for (int a = 0; a < irCode.length; a++)
                    irCode[a] = (1000000 / freq) * Integer.valueOf(strarr[a + 1]);
                IR.transmit(freq, irCode);
            }
        } catch (Exception e) {
            // an empty or malformed code sends nothing
        }
    }

    @SuppressWarnings("deprecation")
    public int getScreenOrientation() {
        // The default display's width and height follow the current rotation. Equal sides give
        // ORIENTATION_SQUARE, which neither pager check treats as landscape.
        Display display = getWindowManager().getDefaultDisplay();
        if (display.getWidth() == display.getHeight())
            return Configuration.ORIENTATION_SQUARE;
        return display.getWidth() < display.getHeight() ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.universalremote, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit_remote:
                // The dialog's position 'which' indexes this array, so R.array.edit_types must
                // list the same six types in the same order.
                final String[] editTypes = {"COLOR", "SWAP", "TEXT", "IRCODE", "MACRO", "HIDE"};
                new AlertDialog.Builder(UniversalRemote.this)
                        .setTitle(R.string.edit_remote)
                        .setItems(R.array.edit_types, (dialog, which) -> {
                            Intent edit = new Intent(UniversalRemote.this, UniversalRemoteEdit.class);
                            edit.putExtra("TABLENAME", TableName);
                            edit.putExtra("EDITTYPE", editTypes[which]);
                            // The current page is passed on as FragPosition, and this screen
                            // finishes, so edit mode takes its place.
                            edit.putExtra("FragPosition", pager.getCurrentItem());
                            startActivity(edit);
                            finish();
                        })
                        .show();
                return true;
            case R.id.action_save_remote:
                final EditText name = new EditText(UniversalRemote.this);
                name.setHint(R.string.remote_name);
                new AlertDialog.Builder(UniversalRemote.this)
                        .setTitle(R.string.save_remote)
                        .setView(name)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.save, (dialog, which) -> saveRemote(name.getText().toString().trim()))
                        .show();
                return true;
            case R.id.action_delete_remote:
                new AlertDialog.Builder(UniversalRemote.this)
                        .setTitle(R.string.delete_remote)
                        .setMessage("Delete " + TableName.replaceAll("_", " ") + "?")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.delete_remote, (dialog, which) -> {
                            // After the table is dropped, WhatTable is cleared and MainRemote
                            // opens, since this screen has nothing left to show.
                            remoteDB.DeleteTable(TableName);
                            preferences.edit().putString("WhatTable", "").apply();
                            startActivity(new Intent(UniversalRemote.this, MainRemote.class));
                            finish();
                        })
                        .show();
                return true;
            case R.id.action_remote_color:
            case R.id.action_actionbar_color:
                // One handler serves both colour items; the flag picks which of the table's
                // colours is updated.
                final boolean remoteColor = item.getItemId() == R.id.action_remote_color;
                final String[] colors = getResources().getStringArray(R.array.themecolors);
                new AlertDialog.Builder(UniversalRemote.this)
                        .setTitle(item.getTitle())
                        .setAdapter(new CustomColorListAdapter(UniversalRemote.this, R.layout.colorlistview, colors), (dialog, which) -> {
                            if (remoteColor) {
                                remoteDB.UpdateRemoteColor(TableName, colors[which]);
                            } else {
                                remoteDB.UpdateActionBarColor(TableName, colors[which]);
                            }
                            // recreate() rebuilds the activity so the stored colours are read
                            // again.
                            recreate();
                        })
                        .show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Saves the current remote as a new table under the name and opens it; an empty or used name is refused. */
    void saveRemote(String name) {
        // Spaces become underscores in the table name: "Living Room TV" is stored as
        // Living_Room_TV, and onCreate shows it with spaces again in the title.
        String table = name.replaceAll(" ", "_");
        if (table.isEmpty()) {
            Toast.makeText(UniversalRemote.this, R.string.name_needed, Toast.LENGTH_LONG).show();
        } else if (remoteDB.GetTableExists(table).equals("Table Exists")) {
            Toast.makeText(UniversalRemote.this, R.string.name_taken, Toast.LENGTH_LONG).show();
        } else {
            remoteDB.CreteNewRemoteTable(table);
            // The new table is created first, then filled with the rows of the current table.
            remoteDB.CopyRemoteTable(TableName, table);
            SharedPreferences icons = getSharedPreferences(getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            // The new remote gets whatever icon is stored under the tmpdeviceholder key, or an
            // empty value when there is none.
            icons.edit().putString(table, icons.getString(getResources().getString(R.string.tmpdeviceholder), "")).apply();
            // The saved copy opens on its first page in a new instance, and this one finishes.
            startActivity(new Intent(UniversalRemote.this, UniversalRemote.class).putExtra("TABLENAME", table).putExtra("FragPosition", 0));
            finish();
        }
    }

    /** The saved remotes (every table but the working ones) in a grid, as MainRemote shows them. */
    public void showSavedRemotes() {
        ArrayList<String> names = new ArrayList<String>();
        for (String table : remoteDB.listTables()) {
            // The two working tables are left out of the grid.
            if (!table.equals("Remote Search") && !table.equals("PC Remote")) {
                names.add(table);
            }
        }
        int[] images = new int[names.size()];
        // Each saved remote gets the same power icon.
        Arrays.fill(images, R.drawable.ic_power_settings_new_white_36dp);
        toolbar.setTitle(R.string.saved_remotes);
        GridView gv = new GridView(UniversalRemote.this);
        gv.setNumColumns(3);
        gv.setAdapter(new DeviceListAdapterSavedRemotes(UniversalRemote.this, names.toArray(new String[0]), images));
        showInMainLayout(gv);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_exit:
                // Exit closes every activity in this task's affinity, not just this one.
                finishAffinity();
                return true;
            case R.id.nav_find_a_remote:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                toolbar.setTitle(getResources().getString(R.string.choose_category));
                GridView gv = new GridView(UniversalRemote.this);
                gv.setNumColumns(1);
                // A single category is offered, in a one-column grid.
                gv.setAdapter(new CategoryListAdapter(UniversalRemote.this, new String[]{"Infared"}, new int[]{R.drawable.ic_settings_remote_black_48dp}));
                showInMainLayout(gv);
                return true;
        }
        // Returning false leaves other items unhandled and not shown as selected.
        return false;
    }

    /** Hides the remote's pages and shows the view in mainlayout, where the adapters look. */
    void showInMainLayout(View view) {
        // Clearing mainlayout first means each call replaces the view the previous call added.
        pager.setVisibility(View.GONE);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);
        layout.setGravity(Gravity.CENTER);
        layout.removeAllViews();
        layout.addView(view);
    }

    /** Finds a remote for NewDeviceType as MainRemote.executeMethod does: manufacturers, then code sets. */
    public void executeMethod() {
        // The first step lists manufacturers that make NewDeviceType, so NewDeviceType must be set
        // before the call.
        new DatabaseTask("Get_Manufacturer_by_ID", "Manufacturer", "device", NewDeviceType) {
            @Override
            protected void onValues(final List<String> manufacturers) {
                // The list is sorted in place, so the click handler indexes the same alphabetical
                // list the user sees.
                java.util.Collections.sort(manufacturers);
                ListView list = new ListView(UniversalRemote.this);
                list.setAdapter(new ArrayAdapter<String>(UniversalRemote.this, R.layout.listview_text, R.id.label, manufacturers));
                list.setOnItemClickListener((parent, view, position, id) -> {
                    // The chosen manufacturer is stored under tmpmanufacturerholder in
                    // prefs_device_icon before its code sets are fetched.
                    prefs_device_icon.edit().putString("tmpmanufacturerholder", manufacturers.get(position)).apply();
                    findCodeSets(manufacturers.get(position), NewDeviceType);
                });
                showInMainLayout(list);
            }
        }.execute();
    }

    /** The code sets of the manufacturer's device: tried in IRUDBWizard, or (wizard off) picked from a list. */
    void findCodeSets(final String manufacturer, final String device) {
        new DatabaseTask("Level2_2", "Model", "manufacturer", manufacturer, "device", device) {
            @Override
            protected void onValues(final List<String> codeSets) {
                // The wizard preference is on by default. The wizard gets every code set and
                // starts at the first.
                if (preferences.getBoolean("wizard", true)) {
                    Intent i = new Intent(UniversalRemote.this, IRUDBWizard.class);
                    i.putStringArrayListExtra("CODE", new ArrayList<String>(codeSets));
                    i.putExtra("CodePosition", 0);
                    i.putExtra("DEVICE", device);
                    i.putExtra("MANUFACTURER", manufacturer);
                    i.putExtra("FragPosition", 0);
                    startActivity(i);
                } else {
                    // The set picked in the dialog goes straight to useCodeSet.
                    new AlertDialog.Builder(UniversalRemote.this, R.style.PurpleDialog)
                            .setTitle(getResources().getString(R.string.search_results))
                            .setNegativeButton("cancel", null)
                            .setItems(codeSets.toArray(new String[0]), (dialog, which) -> useCodeSet(manufacturer, device, codeSets.get(which)))
                            .show();
                }
            }
        }.execute();
    }

    /** Stores the code set as table main_samsung2 and hands it to MainRemote, as MainRemote's own search does. */
    void useCodeSet(final String manufacturer, final String device, final String codeSet) {
        // Two requests run in turn for the same code set, names first and then codes. The second
        // starts only after the first answered with at least one value.
        new DatabaseTask("Level3_2", "NAME", "manufacturer", manufacturer, "device", device, "code", codeSet) {
            @Override
            protected void onValues(final List<String> names) {
                new DatabaseTask("Level4_2", "IR", "manufacturer", manufacturer, "device", device, "code", codeSet) {
                    @Override
                    protected void onValues(List<String> codes) {
                        String table = "main_samsung2";
                        remoteDB.CreteNewRemoteTable(table);
                        remoteDB.DeleteAllTableContents(table);
                        for (int a = 0; a < 69; a++) {
                            // Rows pair names and codes by index, and any row past the shorter
                            // list is a blank button with code "1". With 40 names and 38 codes,
                            // rows 0–37 are filled and rows 38–68 are blank.
                            if (a < names.size() && a < codes.size()) {
                                remoteDB.InsertIntoRemoteDB(table, names.get(a), codes.get(a), "default", "white", String.valueOf(a), "default", "default");
                            } else {
                                remoteDB.InsertIntoRemoteDB(table, "", "1", "default", "white", String.valueOf(a), "default", "default");
                            }
                        }
                        // WhatTable now points at main_samsung2, and MainRemote also receives the
                        // raw lists and search details as extras.
                        preferences.edit().putString("WhatTable", table).apply();
                        Intent i = new Intent(UniversalRemote.this, MainRemote.class);
                        i.putExtra("NAME", new ArrayList<String>(names));
                        i.putExtra("IR", new ArrayList<String>(codes));
                        i.putExtra("CODE", codeSet);
                        i.putExtra("DEVICE", device);
                        i.putExtra("MANUFACTURER", manufacturer);
                        startActivity(i);
                        finish();
                    }
                }.execute();
            }
        }.execute();
    }

    /** One request of the search; the progress dialog closes, and no answer ends in a toast. */
    private abstract class DatabaseTask extends IRCodeDatabase.Request {
        DatabaseTask(String endpoint, String key, String... form) {
            super(endpoint, key, form);
        }

        @Override
        protected void onPostExecute(List<String> values) {
            // The dialog is dismissed before super dispatches, so it is already closed when
            // onValues or onNoResults runs; a missing or hidden dialog is skipped.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            super.onPostExecute(values);
        }

        @Override
        protected void onNoResults() {
            // There is no finish() here, so the user stays on this screen, unlike in IRUDB0's
            // search.
            Toast.makeText(getBaseContext(), IRCodeDatabase.NO_RESULTS, Toast.LENGTH_LONG).show();
        }
    }

    public void SaveRemoteNametoFile(String name) {
        // Stored under WhatRemote in the default preferences.
        preferences.edit().putString("WhatRemote", name).apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The database is closed only when the activity is destroyed.
        remoteDB.CloseDB();
    }

    private class RemotePagerAdapter extends FragmentPagerAdapter {
        RemotePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public float getPageWidth(int position) {
            // In landscape each page gets 1/numberOfPanels of the width, so 3 panels are each
            // about 0.333 wide and all show at once.
            return getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE ? 1.0f / numberOfPanels : 1.0f;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FirstFragmentUniversal.newInstance("FirstFragment, Instance 1");
                case 1:
                    return SecondFragmentUniversal.newInstance("SecondFragment, Instance 1");
                // Positions 0 and 1 have their own fragments; position 2 and any beyond it, when
                // key_number is above 3, all get ThirdFragmentUniversal.
                default:
                    return ThirdFragmentUniversal.newInstance("ThirdFragment, Default");
            }
        }

        @Override
        public int getCount() {
            // One page in list layout and key_number pages otherwise, as set in onCreate.
            return numberOfPanels;
        }
    }
}
