package com.obdemex;

import Classes.HubSend;
import Classes.RemoteDB;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
public class UniversalRemote extends AppCompatActivity {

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
    int run = 0;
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
        listorguiprefs = preferences.getBoolean(TableName + "listorgui", false);
        buttonlongpress = preferences.getBoolean("buttonlongpress", false);
        numberOfPanels = listorguiprefs ? 1 : preferences.getInt("key_number", 3);
        preferences.edit().putString("WhatTable", TableName).apply();

        remoteDB = new RemoteDB(getApplicationContext());
        IR = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
            mControl = new CIRControl(UniversalRemote.this, new Handler());
            mControl.start();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(TableName.replaceAll("_", " "));
        toolbar.setBackgroundColor(Color.parseColor("#232730"));
        setSupportActionBar(toolbar);
        findViewById(R.id.fab).setVisibility(View.GONE);
        findViewById(R.id.textView3).setVisibility(View.GONE);

        pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new RemotePagerAdapter(getSupportFragmentManager()));
        if (getScreenOrientation() == 2) {
            pager.setOffscreenPageLimit(2 * numberOfPanels);
        }
        pager.setCurrentItem(fragPosition);
    }

    /**
     * Pronto hex ("0000 006D 0000 0022 ...") to "frequency,count,count,...": the carrier from the
     * second word, then each duration in carrier cycles.
     */
    protected String hex2dec(String command) {
        List<String> items = new ArrayList<>(Arrays.asList(command.split(" ")));
        items.remove(0);
        int frequency = Integer.parseInt(items.remove(0), 16);
        items.remove(0);
        items.remove(0);
        StringBuilder res = new StringBuilder();
        res.append((int) (1000000 / (frequency * 0.241246))).append(',');
        for (String item : items) {
            res.append(Integer.parseInt(item, 16)).append(',');
        }
        return res.toString();
    }

    public void irSend(String command) {
        try {
            if (command.contains(" ")) {
                command = hex2dec(command);
            }
            if (preferences.getBoolean("bthub", false)) {
                new HubSend(command, UniversalRemote.this).execute();
                return;
            }
            String[] strarr = command.split(",");
            final int freq = Integer.valueOf(strarr[0]);
            final int[] irCode = new int[strarr.length - 1];
            if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                for (int a = 0; a < irCode.length; a++)
                    irCode[a] = Integer.valueOf(strarr[a + 1]);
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
        Display display = getWindowManager().getDefaultDisplay();
        if (display.getWidth() == display.getHeight())
            return 3;
        return display.getWidth() < display.getHeight() ? 1 : 2;
    }

    public void executeMethod() {
    }

    public void SaveRemoteNametoFile(String name) {
        preferences.edit().putString("WhatRemote", name).apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        remoteDB.CloseDB();
    }

    private class RemotePagerAdapter extends FragmentPagerAdapter {
        RemotePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public float getPageWidth(int position) {
            return getScreenOrientation() == 2 ? 1.0f / numberOfPanels : 1.0f;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FirstFragmentUniversal.newInstance("FirstFragment, Instance 1");
                case 1:
                    return SecondFragmentUniversal.newInstance("SecondFragment, Instance 1");
                default:
                    return ThirdFragmentUniversal.newInstance("ThirdFragment, Default");
            }
        }

        @Override
        public int getCount() {
            return numberOfPanels;
        }
    }
}
