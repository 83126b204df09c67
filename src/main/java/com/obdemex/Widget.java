/*
 * A home-screen widget that shows 21 remote-control buttons and sends an infrared code when one is
 * tapped. onUpdate reads the selected table name from the default preferences, then sets each
 * button's label and colour from RemoteDB and attaches a broadcast PendingIntent whose action
 * names the button. onReceive handles those broadcasts: it gets the IR transmitter
 * (ConsumerIrManager on API 19 and up, plus CIRControl on HTC devices), loads the table's 21 codes
 * into codes, and calls sendSignal with the index of the tapped button. sendSignal and irSend turn
 * a code into a carrier frequency and a pulse array, then pick ConsumerIrManager, an HTC
 * background thread or a reflective write_irsend call by API level and manufacturer; irSend can
 * instead pass the code to HubSend. They share the fields context, IR, mControl, irdaService,
 * codes and run, so onReceive must fill these before sendSignal runs.
 */
package com.obdemex;

import Classes.HubSend;
import Classes.RemoteDB;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The same class both builds the widget's views and receives their click broadcasts, so the button
 * index travels only as the intent action string.
 */
public class Widget extends AppWidgetProvider {
    /**
     * Each constant is a broadcast action for one button: the bare name goes to button0, and
     * suffix n goes to button n-1 (SYNC_CLICKED2 to button1, SYNC_CLICKED21 to button20). All
     * values differ, so an action matches at most one of them.
     */
    private static final String SYNC_CLICKED = "power";
    private static final String SYNC_CLICKED10 = "menuleft";
    private static final String SYNC_CLICKED11 = "select";
    private static final String SYNC_CLICKED12 = "menuright";
    private static final String SYNC_CLICKED13 = "volumedown";
    private static final String SYNC_CLICKED14 = "menudown";
    private static final String SYNC_CLICKED15 = "channeldown";
    private static final String SYNC_CLICKED16 = "last";
    private static final String SYNC_CLICKED17 = "chlist";
    private static final String SYNC_CLICKED18 = "back";
    private static final String SYNC_CLICKED19 = "menu";
    private static final String SYNC_CLICKED2 = "mute";
    private static final String SYNC_CLICKED20 = "guide";
    private static final String SYNC_CLICKED21 = "green";
    private static final String SYNC_CLICKED3 = "content";
    private static final String SYNC_CLICKED4 = "info";
    private static final String SYNC_CLICKED5 = "GO";
    private static final String SYNC_CLICKED6 = "exit";
    private static final String SYNC_CLICKED7 = "volumeup";
    private static final String SYNC_CLICKED8 = "menuup";
    private static final String SYNC_CLICKED9 = "channelup";
    /**
     * Set only by onReceive on API 19 and up; sendSignal and irSend call transmit on it without
     * checking it.
     */
    ConsumerIrManager IR;
    String backgroundcolor;
    String baseDir;
    Context context;
    SparseArray<String> irData;
    Method irWrite;
    Object irdaService;
    CIRControl mControl;
    HtcIrData mLearntKey;
    String name;
    SharedPreferences prefsnew;
    ComponentName watchWidget;
    String buttoncolor = "default";
    public RemoteDB remoteDB;
    SharedPreferences preferences;
    /**
     * Read once when the instance is created; every branch on API level below compares against
     * this copy.
     */
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Holds the last code string sendSignal worked on, in comma form after any hex conversion.
     */
    String code = "";
    /**
     * Is 0 when no HTC transmit thread is running and 1 while one is; the thread sets it back to 0
     * whether the send succeeds or throws.
     */
    int run = 0;

    /**
     * Built by onUpdate; sendSignal uses a fresh local RemoteViews of its own instead.
     */
    RemoteViews remoteViews = null;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // readFilea and RemoteDB below need this field set first; readFilea returns "" when it is
        // null.
        this.context = context;
        baseDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);


        } else {

            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);

        }
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // Lifts every StrictMode thread check for the calling thread, so no later work on it
            // in this process is flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        prefsnew = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // Only irSend reads this flag; sendSignal never checks it.
            connect_bt_hub = prefsnew.getBoolean("bthub", false);

        } catch (Exception e) {

        }
        remoteDB = new RemoteDB(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This table name is the key for every label, colour and code lookup below.
        name = readFilea();

        watchWidget = new ComponentName(context, Widget.class);
        // Button labels come from the currently selected remote table
        try {

            // All 21 label lookups share one try, so a throw at one index leaves that button and
            // every later one with the text from the layout.
            remoteViews.setTextViewText(R.id.button0, remoteDB.GetButtonName(name,"0"));
            remoteViews.setTextViewText(R.id.button1, remoteDB.GetButtonName(name,"1"));
            remoteViews.setTextViewText(R.id.button2, remoteDB.GetButtonName(name,"2"));
            remoteViews.setTextViewText(R.id.button3, remoteDB.GetButtonName(name,"3"));

            remoteViews.setTextViewText(R.id.button4, remoteDB.GetButtonName(name,"4"));
            remoteViews.setTextViewText(R.id.button5, remoteDB.GetButtonName(name,"5"));
            remoteViews.setTextViewText(R.id.button6, remoteDB.GetButtonName(name,"6"));
            remoteViews.setTextViewText(R.id.button7, remoteDB.GetButtonName(name,"7"));

            remoteViews.setTextViewText(R.id.button8, remoteDB.GetButtonName(name,"8"));
            remoteViews.setTextViewText(R.id.button9, remoteDB.GetButtonName(name,"9"));
            remoteViews.setTextViewText(R.id.button10, remoteDB.GetButtonName(name,"10"));
            remoteViews.setTextViewText(R.id.button11, remoteDB.GetButtonName(name,"11"));

            remoteViews.setTextViewText(R.id.button12, remoteDB.GetButtonName(name,"12"));
            remoteViews.setTextViewText(R.id.button13, remoteDB.GetButtonName(name,"13"));
            remoteViews.setTextViewText(R.id.button14, remoteDB.GetButtonName(name,"14"));
            remoteViews.setTextViewText(R.id.button15, remoteDB.GetButtonName(name,"15"));

            remoteViews.setTextViewText(R.id.button16, remoteDB.GetButtonName(name,"16"));
            remoteViews.setTextViewText(R.id.button17, remoteDB.GetButtonName(name,"17"));
            remoteViews.setTextViewText(R.id.button18, remoteDB.GetButtonName(name,"18"));
            remoteViews.setTextViewText(R.id.button19, remoteDB.GetButtonName(name,"19"));
            remoteViews.setTextViewText(R.id.button20, remoteDB.GetButtonName(name,"20"));

        } catch (Exception e) {

        }
        /**
         * Each button gets a broadcast intent built by getPendingSelfIntent,
         * with a unique action that onReceive maps back to the button index.
         */


        remoteViews.setOnClickPendingIntent(R.id.button0, getPendingSelfIntent(context, SYNC_CLICKED));
        // The actions are handed out in the order shown, so the index that onReceive passes to
        // sendSignal matches the buttonN id here.
        remoteViews.setOnClickPendingIntent(R.id.button1, getPendingSelfIntent(context, SYNC_CLICKED2));
        remoteViews.setOnClickPendingIntent(R.id.button2, getPendingSelfIntent(context, SYNC_CLICKED3));
        remoteViews.setOnClickPendingIntent(R.id.button3, getPendingSelfIntent(context, SYNC_CLICKED4));
        remoteViews.setOnClickPendingIntent(R.id.button4, getPendingSelfIntent(context, SYNC_CLICKED5));
        remoteViews.setOnClickPendingIntent(R.id.button5, getPendingSelfIntent(context, SYNC_CLICKED6));
        remoteViews.setOnClickPendingIntent(R.id.button6, getPendingSelfIntent(context, SYNC_CLICKED7));
        remoteViews.setOnClickPendingIntent(R.id.button7, getPendingSelfIntent(context, SYNC_CLICKED8));
        remoteViews.setOnClickPendingIntent(R.id.button8, getPendingSelfIntent(context, SYNC_CLICKED9));
        remoteViews.setOnClickPendingIntent(R.id.button9, getPendingSelfIntent(context, SYNC_CLICKED10));
        remoteViews.setOnClickPendingIntent(R.id.button10, getPendingSelfIntent(context, SYNC_CLICKED11));
        remoteViews.setOnClickPendingIntent(R.id.button11, getPendingSelfIntent(context, SYNC_CLICKED12));
        remoteViews.setOnClickPendingIntent(R.id.button12, getPendingSelfIntent(context, SYNC_CLICKED13));
        remoteViews.setOnClickPendingIntent(R.id.button13, getPendingSelfIntent(context, SYNC_CLICKED14));
        remoteViews.setOnClickPendingIntent(R.id.button14, getPendingSelfIntent(context, SYNC_CLICKED15));
        remoteViews.setOnClickPendingIntent(R.id.button15, getPendingSelfIntent(context, SYNC_CLICKED16));
        remoteViews.setOnClickPendingIntent(R.id.button16, getPendingSelfIntent(context, SYNC_CLICKED17));
        remoteViews.setOnClickPendingIntent(R.id.button17, getPendingSelfIntent(context, SYNC_CLICKED18));
        remoteViews.setOnClickPendingIntent(R.id.button18, getPendingSelfIntent(context, SYNC_CLICKED19));
        remoteViews.setOnClickPendingIntent(R.id.button19, getPendingSelfIntent(context, SYNC_CLICKED20));
        remoteViews.setOnClickPendingIntent(R.id.button20, getPendingSelfIntent(context, SYNC_CLICKED21));

        try {
            // Any throw, whether from the lookup or from Color.parseColor on text it cannot parse,
            // falls through to the fixed colour in the catch.
            remoteViews.setInt(R.id.button0, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"0")));
        } catch (Exception e) {
            // Only button0 falls back to this colour; buttons 1 to 20 fall back to #374046.
            remoteViews.setInt(R.id.button0, "setBackgroundColor", Color.parseColor("#ccff0000"));



        }
        try {
            remoteViews.setInt(R.id.button1, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"1")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button1, "setBackgroundColor", Color.parseColor("#374046"));


        }
        try {
            remoteViews.setInt(R.id.button2, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"2")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button2, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button3, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"3")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button3, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button4, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"4")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button4, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button5, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"5")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button5, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button6, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"6")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button6, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button7, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"7")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button7, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button8, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"8")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button8, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button9, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"9")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button9, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button10, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"10")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button10, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button11, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"11")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button11, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button12, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"12")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button12, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button13, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"13")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button13, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button14, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"14")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button14, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button15, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"15")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button15, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button16, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"16")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button16, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button17, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"17")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button17, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button18, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"18")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button18, "setBackgroundColor", Color.parseColor("#374046"));
        }
        try {
            remoteViews.setInt(R.id.button19, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"19")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button19, "setBackgroundColor", Color.parseColor("#374046"));

        }
        try {
            remoteViews.setInt(R.id.button20, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"20")));
        } catch (Exception e) {
            remoteViews.setInt(R.id.button20, "setBackgroundColor", Color.parseColor("#374046"));

        }



        // Makes the container behind the buttons fully transparent, since alpha 00 leads the
        // value.
        remoteViews.setInt(R.id.mainll, "setBackgroundColor", Color.parseColor("#00000000"));

        // Hand the updated views over to the widget host
        appWidgetManager.updateAppWidget(watchWidget, remoteViews);

    }

    /**
     * Filled by onReceive in index order with the result of GetButtonIR for indices 0 to 20; a
     * lookup that throws adds nothing.
     */
    ArrayList<String> codes = new ArrayList<String>();
    boolean connect_bt_hub = false;
    /**
     * Holds the last comma string irSend handed to HubSend.
     */
    String hubSendString = "";

    /**
     * Handles the button click broadcasts and sends the matching IR code.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // AppWidgetProvider.onReceive sends update broadcasts on to onUpdate, so the IR setup and
        // code loading below run for those broadcasts too, but they match no click action and
        // nothing is sent.
        super.onReceive(context, intent);
        this.context = context;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Messages from the HTC IR controller are accepted but not acted on
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        break;
                    case 2:
                        break;
                    case 6:
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };

        try {
            // Only API 19 and up has this service; below that IR stays null and the branches that
            // use it are never reached.
            if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                IR = (ConsumerIrManager) context
                        .getSystemService(Context.CONSUMER_IR_SERVICE);

            }
        } catch (Exception e) {
        }
        // A CIRControl is made and started on each HTC broadcast; sendSignal's HTC branch reaches
        // it through mControl.
        if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
            mControl = new CIRControl(context.getApplicationContext(), mHandler);
            mControl.start();
        }
        remoteDB = new RemoteDB(context);
        // readFilea reads the preference through the context field, set at the top of onReceive.
        name = readFilea();
        // The 21 lookups use the keys "0" to "20", the same index strings onUpdate used for labels
        // and colours.
        for (int i = 0; i < 21; i++) {
            try {
                codes.add(remoteDB.GetButtonIR(name, String.valueOf(i)));

            } catch (Exception e) {

            }
        }

        try {
            // Each check calls sendSignal with the button index for that action; an action
            // matching none of them sends nothing.
            if (SYNC_CLICKED.equals(intent.getAction())) {
                sendSignal(context, 0);

            }
            if (SYNC_CLICKED2.equals(intent.getAction())) {

                sendSignal(context, 1);

            }

            if (SYNC_CLICKED3.equals(intent.getAction())) {
                sendSignal(context, 2);


            }
            if (SYNC_CLICKED4.equals(intent.getAction())) {


                sendSignal(context, 3);

            }
            if (SYNC_CLICKED5.equals(intent.getAction())) {
                sendSignal(context, 4);


            }

            if (SYNC_CLICKED6.equals(intent.getAction())) {
                sendSignal(context, 5);


            }
            if (SYNC_CLICKED7.equals(intent.getAction())) {

                sendSignal(context, 6);


            }
            if (SYNC_CLICKED8.equals(intent.getAction())) {
                sendSignal(context, 7);


            }
            if (SYNC_CLICKED9.equals(intent.getAction())) {
                sendSignal(context, 8);


            }
            if (SYNC_CLICKED10.equals(intent.getAction())) {
                sendSignal(context, 9);


            }
            if (SYNC_CLICKED11.equals(intent.getAction())) {
                sendSignal(context, 10);


            }
            if (SYNC_CLICKED12.equals(intent.getAction())) {


                sendSignal(context, 11);

            }
            if (SYNC_CLICKED13.equals(intent.getAction())) {
                sendSignal(context, 12);


            }
            if (SYNC_CLICKED14.equals(intent.getAction())) {
                sendSignal(context, 13);


            }
            if (SYNC_CLICKED15.equals(intent.getAction())) {
                sendSignal(context, 14);


            }

            if (SYNC_CLICKED16.equals(intent.getAction())) {
                sendSignal(context, 15);


            }
            if (SYNC_CLICKED17.equals(intent.getAction())) {
                sendSignal(context, 16);


            }
            if (SYNC_CLICKED18.equals(intent.getAction())) {
                sendSignal(context, 17);


            }
            if (SYNC_CLICKED19.equals(intent.getAction())) {
                sendSignal(context, 18);


            }
            if (SYNC_CLICKED20.equals(intent.getAction())) {
                sendSignal(context, 19);


            }
            if (SYNC_CLICKED21.equals(intent.getAction())) {
                sendSignal(context, 20);


            }
        } catch (Exception e) {

        }

    }

    /**
     * Used to send the signal using the clicked buttons
     */
    public void sendSignal(Context context, int i) {
        // Builds a blank RemoteViews and, when a code is non-empty, pushes it to every instance of
        // this widget after sending.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        RemoteViews remoteViews;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);


        } else {

            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);

        }
        ComponentName watchWidget = new ComponentName(context, Widget.class);
        // The service is looked up on every call, but only the reflective branch for API levels
        // other than 19 and below 21 uses it.
        irdaService = context
                .getSystemService("irda");

        // A code containing a space is taken as space-separated hex words and changed by hex2dec;
        // any other code must already be "frequency,value,value,...".
        if (codes.get(i).contains(" ")) {
            code = hex2dec(codes.get(i));
        } else {

            code = codes.get(i);
        }
        // An empty code sends nothing and skips the widget update.
        if (!code.equals("")) {
            // Only API 19 takes this branch; API 20 is below LOLLIPOP and falls through to the
            // reflective write_irsend path.
            if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
                String arr1[] = (String[]) code.split(",");

                // The first field is the frequency, so a code with one field gives an empty pulse
                // array.
                int[] finarray = new int[arr1.length - 1];
                // Integer.valueOf throws NumberFormatException on a field that is not a decimal
                // integer, and the exception reaches onReceive.
                int frequency = Integer.valueOf(arr1[0]);
                String release = Build.VERSION.RELEASE;
                int index = release.lastIndexOf(".");
                String tempVersion = release.indexOf(".") == index ? "0" : release
                        .substring(index + 1);
                // Only the part after the last of two dots of the release string is compared.
                // "4.4.2" gives 2 and "4.4" counts as 4.4.0, so the values are sent as they are;
                // "4.4.4" gives 4, so they are scaled. A non-numeric tail throws
                // NumberFormatException, which onReceive swallows.
                if(Integer.valueOf(tempVersion)<3){
                    for (int j = 0; j < finarray.length; j++) {
                        finarray[j] = Integer.valueOf(arr1[j + 1]);
                    }
                }else{
                    for (int j = 0; j < finarray.length; j++) {
                        // ConsumerIrManager.transmit takes durations in microseconds, and
                        // 1000000/frequency is the whole number of microseconds in one carrier
                        // period. At 38028 Hz the integer division gives 26, so a value of 16
                        // becomes 416.
                        finarray[j] = Integer.valueOf(arr1[j + 1])*(1000000/frequency);
                    }

                }
                // Sends through the ConsumerIrManager that onReceive got; sendSignal does not look
                // it up itself.
                IR.transmit(frequency, finarray);

            } else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                String arr1[] = (String[]) code.split(",");
                int[] finarray = new int[arr1.length - 1];
                final int frequencya = Integer.valueOf(arr1[0]);
                // HTC devices send the values unscaled through CIRControl; all other devices scale
                // them as in the API 19 branch.
                if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    for (int j = 0; j < finarray.length; j++) {
                        finarray[j] = Integer.valueOf(arr1[j + 1]);

                    }
                    final int[] finarray1 = finarray;
                    // A tap while a previous HTC send is still running is dropped rather than
                    // queued.
                    if (run == 0) {
                        run = 1;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // The thread uses mControl, which onReceive created and
                                    // started for HTC devices.
                                    mLearntKey = new HtcIrData(1, frequencya, finarray1);
                                    if (null != mLearntKey) {
                                        //send the HtcIrData
                                        mControl.transmitIRCmd(mLearntKey, false);

                                    }
                                    run = 0;
                                } catch (Exception e) {
                                    run = 0;
                                }
                            }

                        }).start();

                    }
                } else {
                    for (int j = 0; j < finarray.length; j++) {
                        finarray[j] = Integer.valueOf(arr1[j + 1])*(1000000/frequencya);
                    }
                    // transmit runs on the calling thread, so the send happens before the widget
                    // update below.
                    IR.transmit(frequencya, finarray);
                }

            } else {

                // irInit finds write_irsend on the class of irdaService, and the comma code string
                // is passed to it as it is.
                irInit();
                if (code != null) {
                    try {
                        irWrite.invoke(irdaService, code);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Update the widget: a partial update, as this RemoteViews holds no labels, colours or
            // click handlers of its own
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(watchWidget), remoteViews);

        }
    }

    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The explicit component sends the broadcast back to this provider, whose onReceive reads
        // the action.
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        // Every button uses request code 0, but PendingIntents with different actions count as
        // different, so each button keeps its own; FLAG_IMMUTABLE keeps the receiving side from
        // changing the intent.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Looks up the public method write_irsend(String) on the runtime class of irdaService; if
     * there is no such method, the stack trace is printed and irWrite keeps its earlier value.
     */
    public void irInit() {
        Class service_class = irdaService.getClass();
        Class[] write_argc = new Class[]{String.class};


        try {
            irWrite = service_class.getMethod("write_irsend", write_argc);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a space separated hex code into a comma separated list:
     * frequency first, then the remaining values in decimal.
     */
    protected String hex2dec(String string) {


        // The wrapping ArrayList is needed because the list from Arrays.asList has a fixed size
        // and cannot remove.
        List<String> hex = new ArrayList<>(Arrays.asList(string.split(" ")));
        // Drops the first word. Fewer than four words make one of these remove(0) calls throw
        // IndexOutOfBoundsException.
        hex.remove(0);
        // second word determines the carrier frequency
        int key = Integer.parseInt(hex.remove(0), 16);
        // The third and fourth words are dropped unread.
        hex.remove(0);
        hex.remove(0);

        // Each remaining word is turned from hex to decimal in place; a word that is not hex
        // throws NumberFormatException.
        for (int i = 0; i < hex.size(); i++) {
            hex.set(i, Integer.toString(Integer.parseInt(hex.get(i), 16)));
        }

        // For "0000 006D 0000 0003 0010 0020 0030" the key is 0x6D = 109, c = 1000000 / (109 *
        // 0.241246), about 38028.9, and the remaining words become 16, 32 and 48.
        double c = 1000.0 * 1000.0 / (key * 0.241246);
        // The int cast cuts off the fraction, so the example's frequency is 38028. A key of 0
        // gives an infinite double, which the cast turns into Integer.MAX_VALUE.
        hex.add(0, Integer.toString((int) c));
        String finalstring = "";

        for (String s : hex) {
            // Every value, the last one included, is followed by a comma, so the example gives
            // "38028,16,32,48,". String.split(",") drops the trailing empty field, so callers see
            // four fields.
            finalstring = finalstring + s + ",";
        }
        return finalstring;

    }

    /**
     * Accepts the same two code forms as sendSignal, but takes the code as an argument instead of
     * from codes and does not update the widget.
     */
    public void irSend(String farray) {
        String array;
        if (farray.contains(" ")) {
            array = hex2dec(farray);

        } else {
            array = farray;
        }
        // When the hub preference is on, the converted comma list goes to HubSend instead of the
        // phone's IR hardware. HubSend receives the context field, set by onUpdate and onReceive.
        if (connect_bt_hub) {
            this.hubSendString = array;
            Log.d("hubstring", hubSendString);
            HubSend hubSend = new HubSend(hubSendString, context);

            hubSend.execute(new String[0]);
        } else {
            // Apart from the hub check, the dispatch matches sendSignal's: API 19 uses
            // ConsumerIrManager with scaling decided by the release string, API 21 and up uses the
            // HTC thread or scaled ConsumerIrManager, and any other level uses write_irsend.
            if (currentapiVersion == Build.VERSION_CODES.KITKAT) {


                String arr1[] = (String[]) array.split(",");
                int[] finarray = new int[arr1.length - 1];
                int frequency = Integer.valueOf(arr1[0]);
                String release = Build.VERSION.RELEASE;
                int index = release.lastIndexOf(".");
                String tempVersion = release.indexOf(".") == index ? "0" : release
                        .substring(index + 1);
                // The same release-string rule as in sendSignal: a tail below 3, or a release with
                // one dot, sends the values unscaled.
                if(Integer.valueOf(tempVersion)<3){
                    for (int j = 0; j < finarray.length; j++) {
                        finarray[j] = Integer.valueOf(arr1[j + 1]);
                    }

                }else{
                    for (int j = 0; j < finarray.length; j++) {
                        finarray[j] = Integer.valueOf(arr1[j + 1])*(1000000/frequency);
                    }

                }
                IR.transmit(frequency, finarray);
            } else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {

                String arr1[] = (String[]) array.split(",");
                int[] finarray = new int[arr1.length - 1];
                final int frequencya = Integer.valueOf(arr1[0]);
                if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    for (int j = 0; j < finarray.length; j++) {
                        finarray[j] = Integer.valueOf(arr1[j + 1]);

                    }
                    final int[] finarray1 = finarray;
                    // This shares the run flag with sendSignal, so a send in flight from either
                    // method blocks an HTC send from the other.
                    if (run == 0) {
                        run = 1;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    mLearntKey = new HtcIrData(1, frequencya, finarray1);
                                    if (null != mLearntKey) {
                                        //send the HtcIrData
                                        mControl.transmitIRCmd(mLearntKey, false);

                                    }
                                    run = 0;
                                } catch (Exception e) {
                                    run = 0;
                                }
                            }

                        }).start();

                    }
                } else {
                    for (int j = 0; j < finarray.length; j++) {
                        finarray[j] = Integer.valueOf(arr1[j + 1])*(1000000/frequencya);
                    }
                    IR.transmit(frequencya, finarray);
                }

            } else {
                // irdaService is set only by sendSignal, so this path needs sendSignal to have run
                // on this instance first.
                irInit();
                if (array != null) {
                    try {
                        irWrite.invoke(irdaService, array);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

            }


        }
    }

    /**
     * Reads the name of the selected remote table from the preferences
     */
    public String readFilea() {
        // With a context, this returns the stored "WhatTable" string, or "" if that key is
        // missing; with none, it returns "" without reading the preferences.
        if (context != null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getString("WhatTable", "");

        } else {
            return "";
        }
    }
}
