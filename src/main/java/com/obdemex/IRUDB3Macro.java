/*
 * Lists the buttons of one IR code set for a chosen manufacturer and device, and saves the code of
 * a tapped button into one slot of a button's macro in the local remote store. On creation it
 * reads the intent extras and starts two background POST requests: LongOperation2 fills
 * buttoncodearray with codes, and LongOperation fills buttonnamearray, shows the names and wires
 * the list's taps. The two lists are read side by side, with name row n paired with code entry
 * n+1. A long press test-sends a code through irSend, which picks HubSend, ConsumerIrManager, the
 * CIRControl library or a reflected system service by preference, API level and manufacturer. A
 * short press writes the code and a label, then opens MacroActivity, and the previous and next
 * buttons relaunch the screen on the neighbouring code set, wrapping at the ends.
 */
package com.obdemex;

import Classes.HubSend;
import Classes.RemoteDB;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.ConsumerIrManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class IRUDB3Macro extends AppCompatActivity {
    //Declare Variables and areas here
    ConsumerIrManager IR;
    /**
     * Created only when the manufacturer check in onCreate passes; the CIRControl send path in
     * irSend transmits through it.
     */
    CIRControl mControl;
    /**
     * Rebuilt on each CIRControl send, on a worker thread, from the frequency and durations of
     * that send.
     */
    HtcIrData mLearntKey;
    SparseArray<String> irData;
    /**
     * irdaService and irWrite are looked up again by irInit on every send on the oldest path.
     */
    Object irdaService;
    Method irWrite;
    /**
     * Chooses the send path in irSend: exactly KitKat, Lollipop and up, or anything older.
     */
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    String manufacturer;
    String device;
    String codeArray;
    String code;
    String[] CodeSetArray;
    /**
     * Guard for the CIRControl path. It is 1 while a transmit thread runs, so a send made
     * meanwhile is dropped, and it returns to 0 when that thread ends, even on failure.
     */
    int run = 0;
    /**
     * Index of code within CodeSetArray; the previous and next buttons step from it.
     */
    int currentCodePosition = 0;
    /**
     * Filled by LongOperation2. Entry 0 comes from the text before the first colon of the reply,
     * so the code for name row n sits at n+1.
     */
    ArrayList<String> buttoncodearray;
    /**
     * Filled by LongOperation, one row per comma-separated piece of its reply; UNKNOWN rows hold
     * an empty string.
     */
    ArrayList<String> buttonnamearray;
    private ListView mDrawerList;
    ProgressDialog progress;
    /**
     * Must be one of firstCode to seventhCode for a tap to write anything. Any other value only
     * shows the toast and opens MacroActivity.
     */
    String macroNumber = "";
    String buttontomap;
    String tablename;
    public RemoteDB remoteDB;
    SharedPreferences prefsnew;
    /**
     * Read from the bthub preference. When true, every send goes to HubSend and none of the device
     * IR paths run.
     */
    boolean connect_bt_hub = false;
    String hubSendString = "";
    CheckBox checkbox;
    CheckBox checkbox2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Start OnCreate here
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Title and fullscreen flags are set before setContentView, because window features must
        // be requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Each extra is read only when extras exist. The code set split below needs CODEARRAY, and
        // both requests URL-encode MANUFACTURER, DEVICE and CODE.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            code = extras.getString("CODE");
            manufacturer = extras.getString("MANUFACTURER");
            device = extras.getString("DEVICE");
            codeArray = extras.getString("CODEARRAY");
            buttontomap = extras.getString("BUTTONTOMAP");
            tablename = extras.getString("TABLENAME");
            macroNumber = extras.getString("MACRONUMBER");
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_irudb3);
        prefsnew = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // A failed read is ignored and the default false is kept.
            connect_bt_hub = prefsnew.getBoolean("bthub", false);
        } catch (Exception e1) {

        }
        //CIrControl Handler
        Handler mHandler = new Handler() {
            // Messages 1, 2 and 6 are taken here without further action; any other what value goes
            // to Handler's default handling.
            @Override

            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case 1:
                        if (mLearntKey == null) {

                        }
                        break;
                    case 2:
                        int TXRetCode = msg.arg1;
                        break;
                    case 6:
                        int RXRetCode = msg.arg1;
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
        try {
            // The CIRControl is created with mHandler and started only when Build.MANUFACTURER
            // matches, ignoring case. Any failure here is swallowed, so later sends on that path
            // can fail and be swallowed in irSend.
            if (android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                mControl = new CIRControl(getApplicationContext(), mHandler);
                mControl.start();
            }
        } catch (Exception e) {

        }
        // Opened here and closed in onDestroy; item taps read and write macros through it.
        remoteDB = new RemoteDB(IRUDB3Macro.this.getApplicationContext());
        buttoncodearray = new ArrayList<String>();
        buttonnamearray = new ArrayList<String>();
        // Above Gingerbread the thread policy permits everything, so blocking work on the UI
        // thread is not flagged by StrictMode.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // ConsumerIrManager exists from KitKat on. irSend calls IR only on the KitKat and
        // Lollipop-and-up paths, so IR stays null where it is never used.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            IR = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        }
        // Indeterminate dialog shown until the tasks finish. LongOperation2 dismisses it, and
        // LongOperation dismisses it if it is still showing and then clears the field.
        progress = ProgressDialog.show(IRUDB3Macro.this, "", "loading..", true);
        checkbox = (CheckBox) findViewById(R.id.checkBoxAddButtonText);
        checkbox2 = (CheckBox) findViewById(R.id.checkBoxAddAllButtons);
        //Set Check Boxes to not visible
        checkbox.setVisibility(View.GONE);
        // Both boxes start hidden; the listener below still runs if checkbox2 becomes ticked.
        checkbox2.setVisibility(View.GONE);
        // Ticking asks for confirmation: Yes closes the dialog and keeps the tick, No closes it
        // and unticks. Unticking shows no dialog.
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(IRUDB3Macro.this, R.style.PurpleDialog);
                    builder.setMessage("Warning this may overwrite existing buttons on your Saved Remote." +
                            "\n\nIn your Saved Remote.. This will replace the ir code for the button you selected plus any buttons following the button you selected." +
                            "\n\nIn this List.. Codes will be copied starting with the button you select until the end of the list." +
                            "\n\nYou may want to test this feature on a dummy saved remote before using." +
                            "\n\nAre you sure you want to enable this?")
                            .setCancelable(true)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //close dialog
                                    dialog.cancel();
                                    checkbox2.setChecked(false);
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        //Button Onclick Listener Area
        Button buttonPrev = (Button) findViewById(R.id.buttonPrevCodeSet);
        Button buttonNext = (Button) findViewById(R.id.buttonNextCodeSet);
        TextView CodeSetText = (TextView) findViewById(R.id.textViewRemoteType);
        // CODEARRAY is a comma-separated list. For example, "10,11,12" with code "11" gives
        // position 1 and sets the title. If code is absent, the title stays unset and the position
        // stays 0. With duplicates, the last match wins.
        CodeSetArray = codeArray.split(",");
        for (int i = 0; i < CodeSetArray.length; i++) {
            if (CodeSetArray[i].equals(code)) {
                CodeSetText.setText("Code Set: " + manufacturer + " " + device + " " + code);
                currentCodePosition = i;
            }
        }
        // Wraps backwards: with three entries, position 0 relaunches on entry 2, and position 1
        // relaunches on entry 0.
        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(IRUDB3Macro.this, IRUDB3Macro.class);
                if (currentCodePosition > 0) {
                    intent.putExtra("CODE", CodeSetArray[currentCodePosition - 1]);
                } else {
                    intent.putExtra("CODE", CodeSetArray[CodeSetArray.length - 1]);
                }
                intent.putExtra("DEVICE", device);
                intent.putExtra("CODEARRAY", codeArray);
                intent.putExtra("MANUFACTURER", manufacturer);
                intent.putExtra("BUTTONTOMAP", buttontomap);
                intent.putExtra("TABLENAME", tablename);
                intent.putExtra("MACRONUMBER", macroNumber);
                // finish then startActivity swaps this screen for a new one on the neighbouring
                // code. Every other extra is carried over, so the same table, button and macro
                // slot stay targeted.
                finish();
                startActivity(intent);
            }
        });
        // Wraps forwards: with three entries, position 2 relaunches on entry 0.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(IRUDB3Macro.this, IRUDB3Macro.class);
                if (currentCodePosition < CodeSetArray.length - 1) {
                    intent.putExtra("CODE", CodeSetArray[currentCodePosition + 1]);
                } else {
                    intent.putExtra("CODE", CodeSetArray[0]);
                }
                intent.putExtra("DEVICE", device);
                intent.putExtra("CODEARRAY", codeArray);
                intent.putExtra("MANUFACTURER", manufacturer);
                intent.putExtra("BUTTONTOMAP", buttontomap);
                intent.putExtra("TABLENAME", tablename);
                intent.putExtra("MACRONUMBER", macroNumber);
                finish();
                startActivity(intent);
            }
        });

        //Start Long Operation Tasks here
        LongOperation2 task2 = new LongOperation2();
        // LongOperation2 (codes) is started before LongOperation (names). A null reply from either
        // shows the no-results toast and closes the screen.
        task2.execute("");
        LongOperation task = new LongOperation();
        task.execute("");
    }

    String[] tmp007 = new String[200];

    /**
     * Turns a space-separated hex code into the comma-separated decimal form irSend parses. The
     * first word is dropped and the second gives the frequency. The next two are dropped, and each
     * remaining word becomes decimal. Every value is followed by a comma, including the last.
     */
    protected String hex2dec(String s) {
        List<String> arr = new ArrayList<String>(Arrays.asList(s.split(" ")));
        arr.remove(0);//Hex 00
        // Worked example: "0000 006D 0000 0002 0010 0020" reads 0x6D = 109. Then 1000000 / (109 *
        // 0.241246) = 1000000 / 26.2958, about 38028.9, which truncates to 38028. The result is
        // "38028,16,32,".
        int alpha = Integer.parseInt(arr.remove(0), 16);//Hex Frequency
        // Integer.parseInt throws on a non-hex word and fewer than four words makes remove(0)
        // throw; irSend swallows either.
        alpha = (int) (1000000 / (alpha * .241246));
        arr.remove(0);//Skip
        arr.remove(0);//Skip
        for (int i = 0; i < arr.size(); i++) {
            arr.set(i, Integer.toString(Integer.parseInt(arr.get(i), 16)));
        }
        // The frequency goes back in front so index 0 is always the frequency for the split in
        // irSend.
        arr.add(0, Integer.toString(alpha));
        String result = "";
        for (String s1 : arr) {
            result += s1 + ",";//Put comma between values
        }
        return result;
    }

    /**
     * Looks up write_irsend(String) by reflection on the system service named "irda". A missing
     * method only prints the stack trace and leaves irWrite as it was.
     */
    public void irInit() {
        irdaService = getSystemService("irda");
        Class irdaClass = irdaService.getClass();
        Class[] Cparam = new Class[1];
        Cparam[0] = String.class;
        try {
            irWrite = irdaClass.getMethod("write_irsend", Cparam);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one code. A space marks the hex form, which hex2dec turns into
     * "frequency,duration,...", and otherwise the string is taken as already in that form.
     */
    public void irSend(View v, String irsend) {
        // Any exception in the body, such as a non-numeric value or a missing service, is caught
        // below and nothing is reported.
        try {
            if (irsend.contains(" ")) {
                irsend = hex2dec(irsend);
            }
            // The hub path takes precedence over every device path and forwards the decimal string
            // unchanged.
            if (connect_bt_hub) {
                hubSendString = irsend;
                Log.d("hubstring", irsend);
                new HubSend(hubSendString, IRUDB3Macro.this).execute();
            } else if (currentapiVersion == android.os.Build.VERSION_CODES.KITKAT) {
                String[] tmparray = irsend.split(",");
                // tmparray[0] is the frequency and the rest are durations, so finarray is one
                // shorter. The trailing comma from hex2dec adds no entry, because split drops
                // trailing empty strings.
                int[] finarray = new int[tmparray.length - 1];
                int frequency = Integer.valueOf(tmparray[0]);
                String version = Build.VERSION.RELEASE;
                // Reads the part after the second dot of the release string, e.g. "4.4.2" gives
                // 2 and "4.4.4" gives 4. With one dot or none, as in "4.4", it is 0. A non-numeric
                // part throws and nothing is sent.
                int index = version.lastIndexOf(".");
                String lastString = version.indexOf(".") == index ? "0" : version.substring(index + 1);
                int methodType = Integer.valueOf(lastString);
                // Below 3, the values are sent as they are. Otherwise each is scaled by the
                // integer period 1000000 / frequency. For 38028 that is 26, so a value of 16
                // becomes 16 * 26 = 416.
                if (methodType < 3) {
                    for (int i = 0; i < finarray.length; i++) {
                        finarray[i] = Integer.valueOf(tmparray[i + 1]);
                    }
                } else {
                    for (int i = 0; i < finarray.length; i++) {
                        finarray[i] = Integer.valueOf(tmparray[i + 1]);
                        finarray[i] = (1000000 / frequency) * finarray[i];
                    }
                }
                IR.transmit(frequency, finarray);
            } else if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                String[] tmparray = irsend.split(",");
                int[] finarray = new int[tmparray.length - 1];
                int frequencya = Integer.valueOf(tmparray[0]);
                if (android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    for (int i = 0; i < finarray.length; i++) {
                        finarray[i] = Integer.valueOf(tmparray[i + 1]);
                    }
                    // Only one transmit thread runs at a time. frequencya and finarray are
                    // effectively final, so the thread captures them.
                    if (run == 0) {
                        Log.d("we made it", "here");
                        run = 1;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The library gets the unscaled values from the string; run is
                                    // cleared on success and on any exception so the next send can
                                    // start.
                                    mLearntKey = new HtcIrData(1, frequencya, finarray);
                                    if (mLearntKey != null) {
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
                    // Same scaling as the KitKat path: each value is multiplied by 1000000 /
                    // frequencya, computed with integer division.
                    for (int i = 0; i < finarray.length; i++) {
                        finarray[i] = Integer.valueOf(tmparray[i + 1]);
                        finarray[i] = (1000000 / frequencya) * finarray[i];
                    }
                    Log.d("sfkljhgf", "IR HERE");
                    IR.transmit(frequencya, finarray);
                }
            } else {
                // Below KitKat, the service method is looked up on every send and the string is
                // passed as it stands, so a code with spaces arrives in its decimal form.
                irInit();
                if (irsend != null) {
                    try {
                        // Reflection failures are printed and swallowed, so the caller sees no
                        // error.
                        irWrite.invoke(irdaService, irsend);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.irudb1, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure while closing the store is ignored, so destruction always completes.
        try {
            remoteDB.CloseDB();
        } catch (Exception e) {

        }
    }

    /**
     * Shared by both tasks: each background run stores its reply, or null, here and returns it.
     */
    String res;

    /**
     * Fetches the IR codes for manufacturer/device/code. On an IOException, res is cleared and
     * null is returned.
     */
    private class LongOperation2 extends AsyncTask<String, Void, String> {
        /**
         * Posts the manufacturer, device and code as a URL-encoded form and returns the whole
         * reply as one string.
         */
        @Override
        protected String doInBackground(String... params) {
            //Access database via post method to write to listview.
            try {
                URL url = new URL("http://codes.example/ReadIRUDB_Level4_2.php");
                // Each value is URL-encoded, so the body is plain ASCII and getBytes().length
                // matches what the PrintWriter writes for the fixed-length mode.
                String urlParameters = "manufacturer=" + URLEncoder.encode(manufacturer, "UTF-8") + "&device=" + URLEncoder.encode(device, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setFixedLengthStreamingMode(urlParameters.getBytes().length);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                //send the POST out
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                out.print(urlParameters);
                out.close();
                String result = "";
                //build the string to store the response text from the server
                //start listening to the stream
                Scanner inStream = new Scanner(urlConnection.getInputStream());
                //process the stream and store it in result
                while (inStream.hasNextLine()) {
                    // Lines are joined with no separator, because nextLine strips line breaks.
                    result += inStream.nextLine();
                }
                Log.d("POST!@#", result);
                inStream.close();
                res = result;
            } catch (IOException ex) {
                res = null;
            }
            return res;
        }

        /**
         * Splits the reply on colons and keeps one cleaned value per piece in buttoncodearray, the
         * first piece included.
         */
        @Override
        protected void onPostExecute(String res) {
            // Without a reply there is nothing to map: the screen says so and closes.
            if (res == null) {
                Toast.makeText(getBaseContext(), Classes.IRCodeDatabase.NO_RESULTS, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            //update the UI
            mDrawerList = (ListView) findViewById(R.id.left_drawer_child);
            mDrawerList.setBackgroundColor(Color.parseColor("#00000000"));
            //Parse out values
            String[] parser = res.split(":");
            for (int i = 0; i < parser.length; i++) {
                String munchData = parser[i];
                munchData = munchData.replace("\"", "");
                // Each piece except the last has its quotes removed and loses its last four
                // characters, then any "}" is removed. The last piece loses two. For example, a
                // middle piece AB},{c becomes AB and a last piece CD}] becomes CD.
                if (i != parser.length - 1) {
                    munchData = munchData.substring(0, munchData.length() - 4);
                    munchData = munchData.replace("}", "");
                } else {
                    munchData = munchData.substring(0, munchData.length() - 2);
                }
                // The text before the first colon also lands here, at index 0. That is why the tap
                // handlers read position + 1.
                buttoncodearray.add(munchData);
            }
            // progress is dismissed but not cleared here; LongOperation checks isShowing before
            // dismissing again.
            progress.dismiss();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Fetches the button names for the same manufacturer, device and code, shows them in the list
     * and wires both tap handlers. An IOException gives the same no-results close as in
     * LongOperation2.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            //Access database via post method to write to listview.
            try {
                URL url = new URL("http://codes.example/ReadIRUDB_Level3_2.php");
                // Same form body and POST setup as LongOperation2; only the endpoint differs.
                String urlParameters = "manufacturer=" + URLEncoder.encode(manufacturer, "UTF-8") + "&device=" + URLEncoder.encode(device, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setFixedLengthStreamingMode(urlParameters.getBytes().length);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                //send the POST out
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                out.print(urlParameters);
                out.close();
                String result = "";
                //build the string to store the response text from the server
                //start listening to the stream
                Scanner inStream = new Scanner(urlConnection.getInputStream());
                //process the stream and store it in result
                while (inStream.hasNextLine()) {
                    result += inStream.nextLine();
                }
                Log.d("POST!@#", result);
                inStream.close();
                res = result;
            } catch (IOException ex) {
                res = null;
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            // Without a reply there is nothing to map: the screen says so and closes.
            if (res == null) {
                Toast.makeText(getBaseContext(), Classes.IRCodeDatabase.NO_RESULTS, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            //update the UI
            mDrawerList = (ListView) findViewById(R.id.left_drawer_child);
            mDrawerList.setBackgroundColor(Color.parseColor("#00000000"));
            ArrayList<String> tmpstring2 = new ArrayList<String>();
            //Parse out values
            String[] parser = res.split(",");
            // Each comma-separated piece has its braces removed and its first eight characters
            // dropped, then its brackets, backslashes and quotes removed. For example,
            // {"name":"Power"} becomes "name":"Power", then Power" and then Power.
            for (int i = 0; i < parser.length; i++) {
                String munchData = parser[i];
                munchData = munchData.replace("{", "");
                munchData = munchData.replace("}", "");
                munchData = munchData.substring(8);
                munchData = munchData.replace("[", "");
                munchData = munchData.replace("]", "");
                munchData = munchData.replace("\\", "");
                munchData = munchData.replace("\"", "");
                // An UNKNOWN entry gets a blank row, so each later name keeps the index of its code.
                if (!munchData.equals("UNKNOWN")) {
                    buttonnamearray.add(munchData);
                } else {
                    buttonnamearray.add("");
                }
            }
            // The adapter shows buttonnamearray directly. The row position given to the listeners
            // below is an index into it.
            ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.listview_text, R.id.label, buttonnamearray);
            mDrawerList.setAdapter(adapter);
            try {
                // The dialog may already have been dismissed by LongOperation2. Any error while
                // dismissing is ignored, and the field is cleared either way.
                if ((progress != null) && progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (final Exception e) {
                // ignored
            } finally {
                progress = null;
            }
            // A long press only test-sends the row's code and saves nothing. Returning true stops
            // the short-tap handler from also firing.
            mDrawerList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Row n pairs with code n+1 because of the leading entry from LongOperation2's
                    // parse.
                    String irsend = buttoncodearray.get(arg2 + 1);
                    irSend(arg1, irsend);
                    return true;
                }
            });
            // A tap writes the row's code into the slot named by macroNumber, together with a
            // label such as "Maker - TV - Power". The label is manufacturer, device and row name
            // joined by " - ".
            mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The macro table is prepared before any read or write below.
                    remoteDB.CreateNewRemoteMacroTable(tablename);
                    // When GetMacro returns non-null, the slot's code column and its name1 to
                    // name7 partner are updated. When GetMacro throws, a new row is inserted
                    // instead. When it returns null, nothing is written.
                    if (macroNumber.equals("firstCode")) {
                        try {
                            if (remoteDB.GetMacro(tablename, buttontomap, macroNumber) != null) {
                                remoteDB.UpdateMacro(tablename, buttoncodearray.get(position + 1), buttontomap, macroNumber);
                                remoteDB.UpdateMacro(tablename, manufacturer + " - " + device + " - " + buttonnamearray.get(position), buttontomap, "name1");
                            }
                        } catch (Exception e) {
                            // After the table and button come 14 code fields and then 7 name
                            // fields. Slot k fills the k-th code field and the k-th name field,
                            // and all the others are empty; here k is 1.
                            remoteDB.InsertIntoRemoteMacroTable(tablename, buttontomap, buttoncodearray.get(position + 1), "", "", "", "", "", "", "", "", "", "", "", "", "",
                                    (manufacturer + " - " + device + " - " + buttonnamearray.get(position)), "", "", "", "", "", "");
                        }
                    }
                    // Same update-or-insert as firstCode, for slot 2 and name2.
                    if (macroNumber.equals("secondCode")) {
                        try {
                            if (remoteDB.GetMacro(tablename, buttontomap, macroNumber) != null) {
                                remoteDB.UpdateMacro(tablename, buttoncodearray.get(position + 1), buttontomap, macroNumber);
                                remoteDB.UpdateMacro(tablename, manufacturer + " - " + device + " - " + buttonnamearray.get(position), buttontomap, "name2");
                            }
                        } catch (Exception e) {
                            remoteDB.InsertIntoRemoteMacroTable(tablename, buttontomap, "", buttoncodearray.get(position + 1), "", "", "", "", "", "", "", "", "", "", "", "",
                                    "", (manufacturer + " - " + device + " - " + buttonnamearray.get(position)), "", "", "", "", "");
                        }
                    }
                    // Same update-or-insert as firstCode, for slot 3 and name3.
                    if (macroNumber.equals("thirdCode")) {
                        try {
                            if (remoteDB.GetMacro(tablename, buttontomap, macroNumber) != null) {
                                remoteDB.UpdateMacro(tablename, buttoncodearray.get(position + 1), buttontomap, macroNumber);
                                remoteDB.UpdateMacro(tablename, manufacturer + " - " + device + " - " + buttonnamearray.get(position), buttontomap, "name3");
                            }
                        } catch (Exception e) {
                            remoteDB.InsertIntoRemoteMacroTable(tablename, buttontomap, "", "", buttoncodearray.get(position + 1), "", "", "", "", "", "", "", "", "", "", "",
                                    "", "", (manufacturer + " - " + device + " - " + buttonnamearray.get(position)), "", "", "", "");
                        }
                    }
                    // Same update-or-insert as firstCode, for slot 4 and name4.
                    if (macroNumber.equals("fourthCode")) {
                        try {
                            if (remoteDB.GetMacro(tablename, buttontomap, macroNumber) != null) {
                                remoteDB.UpdateMacro(tablename, buttoncodearray.get(position + 1), buttontomap, macroNumber);
                                remoteDB.UpdateMacro(tablename, manufacturer + " - " + device + " - " + buttonnamearray.get(position), buttontomap, "name4");
                            }
                        } catch (Exception e) {
                            remoteDB.InsertIntoRemoteMacroTable(tablename, buttontomap, "", "", "", buttoncodearray.get(position + 1), "", "", "", "", "", "", "", "", "", "",
                                    "", "", "", (manufacturer + " - " + device + " - " + buttonnamearray.get(position)), "", "", "");
                        }
                    }
                    // Same update-or-insert as firstCode, for slot 5 and name5.
                    if (macroNumber.equals("fifthCode")) {
                        try {
                            if (remoteDB.GetMacro(tablename, buttontomap, macroNumber) != null) {
                                remoteDB.UpdateMacro(tablename, buttoncodearray.get(position + 1), buttontomap, macroNumber);
                                remoteDB.UpdateMacro(tablename, manufacturer + " - " + device + " - " + buttonnamearray.get(position), buttontomap, "name5");
                            }
                        } catch (Exception e) {
                            remoteDB.InsertIntoRemoteMacroTable(tablename, buttontomap, "", "", "", "", buttoncodearray.get(position + 1), "", "", "", "", "", "", "", "", "",
                                    "", "", "", "", (manufacturer + " - " + device + " - " + buttonnamearray.get(position)), "", "");
                        }
                    }
                    // Same update-or-insert as firstCode, for slot 6 and name6.
                    if (macroNumber.equals("sixthCode")) {
                        try {
                            if (remoteDB.GetMacro(tablename, buttontomap, macroNumber) != null) {
                                remoteDB.UpdateMacro(tablename, buttoncodearray.get(position + 1), buttontomap, macroNumber);
                                remoteDB.UpdateMacro(tablename, manufacturer + " - " + device + " - " + buttonnamearray.get(position), buttontomap, "name6");
                            }
                        } catch (Exception e) {
                            remoteDB.InsertIntoRemoteMacroTable(tablename, buttontomap, "", "", "", "", "", buttoncodearray.get(position + 1), "", "", "", "", "", "", "", "",
                                    "", "", "", "", "", (manufacturer + " - " + device + " - " + buttonnamearray.get(position)), "");
                        }
                    }
                    // Same update-or-insert as firstCode, for slot 7 and name7.
                    if (macroNumber.equals("seventhCode")) {
                        try {
                            if (remoteDB.GetMacro(tablename, buttontomap, macroNumber) != null) {
                                remoteDB.UpdateMacro(tablename, buttoncodearray.get(position + 1), buttontomap, macroNumber);
                                remoteDB.UpdateMacro(tablename, manufacturer + " - " + device + " - " + buttonnamearray.get(position), buttontomap, "name7");

                            }
                        } catch (Exception e) {
                            remoteDB.InsertIntoRemoteMacroTable(tablename, buttontomap, "", "", "", "", "", "", buttoncodearray.get(position + 1), "", "", "", "", "", "", "",
                                    "", "", "", "", "", "", (manufacturer + " - " + device + " - " + buttonnamearray.get(position)));
                        }
                    }
                    // Shown after every tap, whichever branch ran.
                    Toast.makeText(getBaseContext(), "Mapped Successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    // Returns to MacroActivity on the same remote table and button, then closes
                    // this screen so back does not return here.
                    intent.setClass(getApplicationContext(), MacroActivity.class);
                    intent.putExtra("remote_name", tablename);
                    intent.putExtra("button_position", buttontomap);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
