/*
 * Lets the user try one code set for a chosen manufacturer and device. It posts the current
 * code-set identifier to a server twice, once for IR codes and once for button names, lists the
 * names, and transmits the matching code when a row is tapped or long-pressed. The identifiers
 * arrive in the launching Intent, and the next and previous buttons step an index through them
 * with wrap-around by finishing and relaunching this activity at the new position. The use button
 * fetches names and codes again into a second pair of lists, writes them as rows of a local remote
 * table and opens MainRemote. Names and codes are held in parallel lists matched by index, so the
 * order in which each pair of tasks is started matters.
 */
package com.obdemex;

import Classes.HubSend;
import Classes.IR;
import Classes.Name;
import Classes.RemoteDB;
import Classes.TinyDB;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.ConsumerIrManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.io.File;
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

public class IRUDBWizard extends AppCompatActivity{
	public RemoteDB remoteDB;
	private ListView mDrawerList;
	SharedPreferences preferences;
	String device;
	String manufacturer;
	ActionBar ab;
	private SharedPreferences prefs;
	String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
	int permsRequestCode = 200;
	/**
	 * IR codes of the current code set in reply order, filled by LongOperation2. LongOperation
	 * pairs them with names by index.
	 */
	ArrayList<String> buttoncodearray;
	ProgressBar progressBar;
	LinearLayout progressBarHolder;
	/**
	 * Names shown in the list, which is also this list's adapter data. Position i of the list
	 * transmits filteredcodearray.get(i).
	 */
	ArrayList<String> buttonnamearray;
	/**
	 * Codes parsed by LongOperation4 for the saved remote. Each index matches the name at the same
	 * index of buttonnamearray2.
	 */
	ArrayList<String> buttoncodearray2;
	/**
	 * Names parsed by LongOperation3, or blanks for UNKNOWN entries. LongOperation4 writes them as
	 * table rows.
	 */
	ArrayList<String> buttonnamearray2;
	ArrayList<String> codes = new ArrayList<>();
	ArrayList<String> filteredcodearray;
	ArrayList<String> filteredcodearray2;
	SparseArray<String> irData;
	ProgressDialog progress;
	Button use;
    Button next;
    Button prev;
	/**
	 * Shared by all four tasks: each doInBackground writes it and then returns it, so the value
	 * passed to onPostExecute is that task's own reply.
	 */
	String res;
	int currentapiVersion = Build.VERSION.SDK_INT;
	TextView tv;
	/**
	 * Index into codes of the code set being shown. It is passed on through the CodePosition extra
	 * when the activity relaunches itself.
	 */
	int codeset_count = 0;
	String tablename;
	ConsumerIrManager IR;
	String buttontomap;
	Object irdaService ;
	Method irWrite;
	String[] tmp007 = new String[200];
	/**
	 * Set to 1 while an HTC transmit thread is running. irSend drops any send that arrives while
	 * it is 1.
	 */
	int run = 0;
	int fragPosition = 0;
	String ThemeColor = "";
	CIRControl mControl;
	HtcIrData mLearntKey;
    ArrayList<Integer>	selectedcodes = new ArrayList<>();
	String orientation_lock = "off";
	SharedPreferences prefsnew;
	boolean connect_bt_hub = false;
	String hubSendString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
			// When there are no extras, codes stays the empty list and codeset_count stays 0.
			// getInt also returns 0 when CodePosition is absent.
			codes = extras.getStringArrayList("CODE");
			manufacturer = extras.getString("MANUFACTURER");
			device = extras.getString("DEVICE");
			codeset_count = extras.getInt("CodePosition");
			fragPosition = extras.getInt("FragPosition");
			try {ThemeColor = extras.getString("THEMECOLOR");}catch (Exception e) {}
		}
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		setContentView(R.layout.activity_irudb_quick);
		TinyDB tinyDB = new TinyDB(this);
		prefsnew = PreferenceManager.getDefaultSharedPreferences(this);
		try {connect_bt_hub = prefsnew.getBoolean("bthub", false);}
		catch (Exception e) {}
		ab = getSupportActionBar();
		File folder22 = new File(Environment.getExternalStorageDirectory(), "IRRemoteDB");
		// The storage prompt is shown only when the IRRemoteDB folder already exists, the platform
		// is API 23 or later, and a storage permission is missing.
		if (folder22.exists()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if ((!hasPermission("android.permission.READ_EXTERNAL_STORAGE")) || (!hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Welcome to IR Universal Remote! As of Android 6.0 (Marshmallow) permissions must be granted for external storage use. This application stores saved remotes on your device's external sd card inside of an sqlite database. The permission is also required for adding background images to your remotes from your external sd card. The sdcard permission is not used for any other reason. Would you like to continue?");
					builder.setCancelable(true);
					builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								// The result arrives in onRequestPermissionsResult, which ignores
								// it. Nothing here waits for the answer; the check repeats when
								// use is pressed.
								requestPermissions(perms, permsRequestCode);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert11 = builder.create();
					alert11.show();
					}
				}
			}
			mDrawerList = (ListView) findViewById(R.id.left_drawer_child);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			progressBarHolder = (LinearLayout) findViewById(R.id.progressBarHolder);
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// The list stays hidden behind the spinner until LongOperation's onPostExecute has
			// filled it and swapped the visibility back.
			mDrawerList.setVisibility(View.GONE);
			progressBarHolder.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		// Messages from the HTC IR control service
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message kinds 1, 2 and 6 only read arg1 into locals. Any other kind goes to the
				// base Handler.
				switch (msg.what) {
					case 1: {
						if (mLearntKey == null) {
							final int errorCode = msg.arg1;
						}
					} break;

					case 2: {
						final int errorCode = msg.arg1;
					} break;


					case 6: {
						final int errorCode = msg.arg1;
					} break;

					default:
						super.handleMessage(msg);
						return;
				}
			}
		};
		// mControl is created only when the manufacturer is HTC, and only irSend's HTC branch uses
		// it. If start throws, the exception is swallowed and mControl may be unusable.
		if (android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
			try {
				mControl = new CIRControl(getApplicationContext(), mHandler);
				mControl.start();
			}
			catch (Exception e1) {
			}
		}
		try {
			// If construction throws here, remoteDB stays null, and LongOperation4 tries again
			// before writing.
			if (remoteDB == null) {
				remoteDB = new RemoteDB(this);
			}
		}
		catch (Exception e) {}
		next = (Button) findViewById(R.id.buttonNext);
		prev = (Button) findViewById(R.id.buttonPrevious);
		use = (Button) findViewById(R.id.buttonOk);
        try {
            //Set up action bar
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#232730"));
            ab.setBackgroundDrawable(colorDrawable);
        }
        catch (Exception e) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#232730"));
            ab.setBackgroundDrawable(colorDrawable);
        }
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps forward: with 3 code sets, index 2 goes back to 0 and the toast is shown.
                if (codeset_count < (codes.size() - 1)) {
                    codeset_count++;
                }
                else {
                    Toast.makeText(IRUDBWizard.this, "Back at beginning of list", Toast.LENGTH_SHORT).show();
                    codeset_count=0;
                }
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), IRUDBWizard.class);
                intent.putStringArrayListExtra("CODE", codes);
                intent.putExtra("CodePosition", codeset_count);
                intent.putExtra("DEVICE", device);
                intent.putExtra("MANUFACTURER", manufacturer);
                intent.putExtra("FragPosition", fragPosition);
                try {
                    intent.putExtra("THEMECOLOR", ThemeColor);
                }
                catch (Exception e)
                {}
                // Finishing before relaunching means each code set is fetched by a fresh onCreate
                // with empty lists, not added onto this instance's lists.
                finish();
                startActivity(intent);
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps backward: index 0 jumps to codes.size() - 1. With an empty list that gives
                // -1, and the next fetch's codes.get throws.
                if (codeset_count > 0) {
                    codeset_count--;
                }
                else {
                    Toast.makeText(IRUDBWizard.this, "At end of list", Toast.LENGTH_SHORT).show();
                    codeset_count = (codes.size() -1);
                }
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), IRUDBWizard.class);
                intent.putStringArrayListExtra("CODE", codes);
                intent.putExtra("CodePosition", codeset_count);
                intent.putExtra("DEVICE", device);
                intent.putExtra("MANUFACTURER", manufacturer);
                intent.putExtra("FragPosition", fragPosition);
                try {
                    intent.putExtra("THEMECOLOR", ThemeColor);
                }
                catch (Exception e)
                {}
                finish();
                startActivity(intent);
            }
        });
        use.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v){
				// All three branches run the same build steps. The only exception is API 23 or
				// later with the folder present and a permission missing, which shows the prompt
				// instead.
				File folder7 = new File(Environment.getExternalStorageDirectory(), "IRRemoteDB");
				if (folder7.exists()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if ((hasPermission("android.permission.READ_EXTERNAL_STORAGE")) && (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"))) {
							//Permissions are OK
							LinearLayout Scrollz = (LinearLayout) findViewById(R.id.ll);
							RelativeLayout ChoseMappingPopUp = (RelativeLayout) findViewById(R.id.progressbarcontainer);
							// Shows the progress container and fades the list out while the two
							// build tasks run.
							ChoseMappingPopUp.setVisibility(View.VISIBLE);
							Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_new_slow);
							animation.setStartOffset(0);
							Scrollz.startAnimation(animation);
							// LongOperation3 is started first because LongOperation4's
							// onPostExecute reads the names it parsed. AsyncTask.execute runs
							// tasks one at a time, so the names are in place by then.
							new LongOperation3().execute("");
							new LongOperation4().execute("");
						} else {
							AlertDialog.Builder builder5 = new AlertDialog.Builder(IRUDBWizard.this);
							builder5.setMessage("Welcome to IR Universal Remote! As of Android 6.0 (Marshmallow) permissions must be granted for external storage use. This application stores saved remotes on your device's external sd card inside of an sqlite database. The permission is also required for adding background images to your remotes from your external sd card. The sdcard permission is not used for any other reason. Would you like to continue?");
							builder5.setCancelable(true);
							builder5.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.cancel();
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										requestPermissions(perms, permsRequestCode);
									}
								}
							});
							builder5.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.cancel();
								}
							});
							AlertDialog alert21 = builder5.create();
							alert21.show();
						}
					}
					else {
						LinearLayout Scrollz = (LinearLayout) findViewById(R.id.ll);
						RelativeLayout ChoseMappingPopUp = (RelativeLayout) findViewById(R.id.progressbarcontainer);
						ChoseMappingPopUp.setVisibility(View.VISIBLE);
						Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_new_slow);
						animation.setStartOffset(0);
						Scrollz.startAnimation(animation);
						new LongOperation3().execute("");
						new LongOperation4().execute("");
					}
				}
				else {
					LinearLayout Scrollz = (LinearLayout) findViewById(R.id.ll);
					RelativeLayout ChoseMappingPopUp = (RelativeLayout) findViewById(R.id.progressbarcontainer);
					ChoseMappingPopUp.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out_new_slow);
					animation.setStartOffset(0);
					Scrollz.startAnimation(animation);
					new LongOperation3().execute("");
					new LongOperation4().execute("");
				}
        	}
        });
        try {
        	// Shows the 1-based position, so index 0 of 5 code sets reads "Code Set 1 out of 5".
        	// If codes is null, the catch shows 1 out of 1.
        	ab.setTitle("Code Set " + String.valueOf(codeset_count + 1) + " out of " + String.valueOf(codes.size()));
		}
		catch (Exception e) {
			ab.setTitle("Code Set " + String.valueOf(1) + " out of " + String.valueOf(1));
		}
		// The lists must exist before the tasks below start. LongOperation2 is queued ahead of
		// LongOperation so that buttoncodearray is filled before names are paired with it.
		buttoncodearray = new ArrayList<>();
		buttonnamearray = new ArrayList<>();
		filteredcodearray = new ArrayList<>();
		buttoncodearray2 = new ArrayList<>();
		buttonnamearray2 = new ArrayList<>();
		filteredcodearray2 = new ArrayList<>();
		if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
			// ConsumerIrManager exists only from KitKat on. On older platforms IR stays null, and
			// irSend takes the reflected irda path there.
			IR = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
		}
		//Run LongOperation2 to load the IR codes of the code set
		new LongOperation2().execute("");
		//Run LongOperation to load the button names of the code set
		new LongOperation().execute("");
		try {
			// Private preferences hold the orientation setting, separately from the default
			// preferences used for bthub and WhatTable.
			prefs = getSharedPreferences("com.obdemex", MODE_PRIVATE);
		}
		catch (Exception e) {}
		try {
			orientation_lock = prefs.getString("orientation", null);
		}
		catch (Exception e) {}
		// On first use the setting is stored as "off", so later launches read a value.
		if (orientation_lock == null) {
			orientation_lock = "off";
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("orientation", "off");
			editor.apply();
		}
		// Locks to the orientation the device is held in now. ROTATION_270, and any other value,
		// falls to reverse landscape.
		if (orientation_lock.equals("on")) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			int rotation = display.getRotation();
			switch (rotation) {
				case Surface.ROTATION_0: {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} break;

				case Surface.ROTATION_90: {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} break;

				case Surface.ROTATION_180: {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				} break;

				default: {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} break;
			}
		}
		try {
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
		}
		catch (Exception e22) {} finally {
			progress = null;
		}
	}

	/**
	 * Converts space-separated hex words into the comma form irSend expects. Word 0 is dropped,
	 * word 1 is the factor, words 2 and 3 are dropped, and the rest become decimals behind a
	 * computed frequency. For "0000 006D 0000 0002 0010 0020", the factor is 109 and 1000000 /
	 * (0.241246 * 109) is about 38028.9, so the result is "38028,16,32,". The trailing comma
	 * leaves no empty piece after split. Fewer than four words, or a non-hex word, throws into
	 * irSend's catch.
	 */
	protected String hex2dec(String hex) {
        List<String> newHex = new ArrayList<String>(Arrays.asList(hex.split(" ")));
        newHex.remove(0);
        int multiplyFactor = Integer.parseInt(newHex.remove(0), 16);
        newHex.remove(0);
        newHex.remove(0);
        for(int i = 0; i < newHex.size(); i++){
            newHex.set(i, Integer.toString(Integer.parseInt(newHex.get(i), 16)));
        }
        newHex.add(0, Integer.toString((int)((1000000) / (0.241246 * multiplyFactor))));
        String returnStr = "";
        for(String s : newHex){
            returnStr += s;
            returnStr += ",";
        }

        return returnStr;
    }

	/**
	 * Looks up write_irsend(String) by reflection on the "irda" system service. If the service is
	 * null, getClass throws. If the method is absent, irWrite stays null and the later invoke
	 * throws; irSend's outer catch swallows either case.
	 */
	public void irInit(){
		Class IrdaController = null;
		irdaService = this.getSystemService("irda");
		// class of the IrDA service
		IrdaController = irdaService.getClass();
		// look up its 'write_irsend' method
		Class[] param = new Class[1];
		param[0] = String.class;
		try {
			irWrite = IrdaController.getMethod("write_irsend",param);
		}
		catch (NoSuchMethodException e){
			e.printStackTrace();
		}
	}

	/**
	 * Data is either space-separated hex, which is converted first, or
	 * "frequency,count,count,...". The hub preference wins. After that, exactly KitKat, Lollipop
	 * and later, and everything else (including API 20) take separate paths. Any exception, such
	 * as a non-numeric piece, is swallowed and nothing is sent.
	 */
	public void irSend(View v, String data){
		try {
		if (data.contains(" ")) {
			data = hex2dec(data);
		}
		if (connect_bt_hub) {
			hubSendString = data;
			Log.d("hubstring", data);
			HubSend sendCode = new HubSend(hubSendString, this);
			sendCode.execute();
		}
		else if (currentapiVersion == Build.VERSION_CODES.KITKAT) {

			// finarray is one shorter than the pieces, because piece 0 is the frequency.
			String [] subarrays = data.split(",");
			int[] finarray = new int[(subarrays.length-1)];
			int consumer_frequency = Integer.valueOf(subarrays[0]);
			// Only the part after the last of two dots of the release string is compared. "4.4.2"
			// gives 2, "4.4" counts as 4.4.0, and "4.4.4" gives 4. A non-numeric tail throws, the
			// outer catch swallows it, and nothing is sent.
			int lastIndexOf = Build.VERSION.RELEASE.lastIndexOf(".");
			// Releases below x.x.3 take the pattern as it is, later ones scaled by the frequency
			if (Build.VERSION.RELEASE.indexOf(".") == lastIndexOf || Integer.valueOf(Build.VERSION.RELEASE.substring(lastIndexOf + 1)) < 3) {
				// Skip the first one, because it is the frequency.
				for(int i=1; i<subarrays.length; i++) {
					finarray[i-1] = Integer.valueOf(subarrays[i]);
				}
			} else {
				// Skip the first one, because it is the frequency.
				for(int i=1; i<subarrays.length; i++) {
					// Integer division happens first: 1000000 / 38000 gives 26, so a count of 16
					// becomes 416 microseconds.
					finarray[i-1] = 1000000 / consumer_frequency * Integer.valueOf(subarrays[i]);
				}
			}
			IR.transmit(consumer_frequency, finarray);
		}
		else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
			String [] subarrays = data.split(",");
			final int[] finarray = new int[(subarrays.length-1)];
			final int frequency = Integer.valueOf(subarrays[0]);
			// The HTC path passes the counts to HtcIrData unscaled, on a separate thread.
			if (android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
				for(int i=1; i<subarrays.length; i++) {
					finarray[i-1] = Integer.valueOf(subarrays[i]);
				}
				// Only one HTC transmission runs at a time. run is cleared whether the transmit
				// succeeds or throws.
				if (run == 0) {
					Log.d("we made it", "here");
					run = 1;
					new Thread(new Runnable() {
						public void run() {
							try {
								mLearntKey = new HtcIrData(1, frequency, finarray);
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
			}
			else {
				// Skip the first one, because it is the frequency.
				for (int i = 1; i < subarrays.length; i++) {
					// The same scaling as the later KitKat releases: with 38000 Hz, each count is
					// multiplied by 26.
					finarray[i - 1] = 1000000 / frequency * Integer.valueOf(subarrays[i]);
				}
				IR.transmit(frequency, finarray);
			}

		}
		else {
		// The reflected method is looked up again on every send, and the string is passed on as it
		// is.
		irInit();
		String irSendStr = data;
		if (irSendStr != null){
			try{
				irWrite.invoke(irdaService,irSendStr);
			}
			catch (IllegalArgumentException e){
				e.printStackTrace();
			}
			catch (IllegalAccessException e){
				e.printStackTrace();
			}
			catch (InvocationTargetException e){
				e.printStackTrace();
			}
		}
		}
		}
		catch (Exception e) {}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.irudb1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the help item is handled here; it opens a dialog with the wizard instructions.
		// Other items go to the base class.
		if (item.getItemId() == R.id.action_help) {
			AlertDialog.Builder builder = new AlertDialog.Builder(IRUDBWizard.this);
			builder.setMessage(getResources().getString(R.string.wizard_how_to));
			builder.setTitle(getResources().getString(R.string.help));
			builder.setIcon(R.drawable.ic_help_outline_white_36dp);
			builder.setCancelable(true);
			builder.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private boolean hasPermission(String perm) {
		// Below API 23, permissions are granted at install time, so this returns true there.
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// When remoteDB is null, the call throws and the catch swallows it.
		try { remoteDB.CloseDB(); } catch (Exception e) {}
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
	}

	/**
	 * Fetches the button names of the current code set. The reply is parsed as JSON into Name
	 * objects and paired with buttoncodearray to fill the list.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try{
				URL url = new URL("https://codeserver.example/ReadIRUDB_Level3_2.php");
				// The form body carries manufacturer, device and the current code-set identifier,
				// each URL-encoded.
				String param = "manufacturer=" + URLEncoder.encode(manufacturer, "UTF-8") + "&device=" + URLEncoder.encode(device, "UTF-8") + "&code=" + URLEncoder.encode(codes.get(codeset_count), "UTF-8");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// URLEncoder output is ASCII, so the byte count matches the character count of
				// param.
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(param);
				out.close();
				String wholetext = "";
				// Lines are joined with no separator, so the reply becomes one string.
				Scanner in = new Scanner(conn.getInputStream());
				while (in.hasNextLine()) {
					String line = in.nextLine();
					wholetext += (line);
				}
				Log.d("POST!@#", wholetext);
				in.close();
				// On IOException, res is cleared and null is returned.
				res = wholetext;
			} catch (IOException e) {
				res = null;
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			mDrawerList.setBackgroundColor(Color.parseColor("#212121"));
			ArrayList<String> parseBuilders = new ArrayList<String>();
			Gson gson = new Gson();
			// Gson returns null for a null result and throws on a reply that is not JSON. Either
			// way the try below ends with an empty list.
			try {
				// A null or non-JSON reply throws here, leaving the list empty.
				Name searchesarray[] = gson.fromJson(result, Name[].class);
				int i = 0;
				// Each name is added before its code is looked up. When buttoncodearray is
				// shorter, the extra names still show, but their rows have no code, and a click
				// throws inside the handler's try and sends nothing.
				while (i < searchesarray.length) {
					try {
						buttonnamearray.add(searchesarray[i].getNAME());
						filteredcodearray.add(buttoncodearray.get(i));
					} catch (Exception e22) {
					}
					i++;
				}
			}
			catch (Exception e) {}
			ArrayAdapter<String> builderad = new ArrayAdapter<String>(getApplicationContext(), R.layout.listview_text, R.id.label, buttonnamearray);
			mDrawerList.setAdapter(builderad);
			try {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			} catch (Exception e2) {} finally {
				progress = null;
			}
			// Long click and click send the same code. Returning true consumes the long press, so
			// no click follows it.
			mDrawerList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						irSend(view, filteredcodearray.get(position));
					} catch (Exception e) {}
					return true;
				}
			});
			mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					try {
						irSend(view, filteredcodearray.get(position));
					} catch (Exception e) {}
				}
			});
			// Reveals the list, reversing the spinner state set in onCreate.
			mDrawerList.setVisibility(View.VISIBLE);
			progressBarHolder.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected void onProgressUpdate(Void... values) {}
	}

	/**
	 * Fetches the IR codes of the current code set, with the same form body as LongOperation. The
	 * reply is parsed as JSON objects read through getIR.
	 */
	private class LongOperation2 extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try{
				URL url = new URL("https://codeserver.example/ReadIRUDB_Level4_2.php");
				String param = "manufacturer=" + URLEncoder.encode(manufacturer, "UTF-8") + "&device=" + URLEncoder.encode(device, "UTF-8") + "&code=" + URLEncoder.encode(codes.get(codeset_count), "UTF-8");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(param);
				out.close();
				String wholetext = "";
				Scanner in = new Scanner(conn.getInputStream());
				while (in.hasNextLine()) {
					String line = in.nextLine();
					wholetext += (line);
				}
				Log.d("POST!@#", wholetext);
				in.close();
				res = wholetext;
			}
			catch (IOException e) {
				res = null;
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result1) {
			// The list is looked up again and made transparent. LongOperation's onPostExecute
			// later sets its own background.
			mDrawerList = (ListView) findViewById(R.id.left_drawer_child);
			mDrawerList.setBackgroundColor(Color.parseColor("#00000000"));
			Gson gson = new Gson();
			try {
				// On a null or malformed reply, buttoncodearray stays empty, and every list row
				// then has no code to send.
				IR results[] = gson.fromJson(result1, IR[].class);
				int i = 0;
				while (i < results.length) {
					buttoncodearray.add(results[i].getIR());
					i++;
				}
				} catch (Exception e3) {}
			try {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			} catch (Exception e2) {} finally {
						progress = null;
					   }
		}

		@Override
		protected void onPreExecute(){}

		@Override
		protected void onProgressUpdate(Void... values){}
	}


	/**
	 * Repeats LongOperation's request for the use button, but parses the reply by hand into
	 * buttonnamearray2 rather than with Gson.
	 */
	private class LongOperation3 extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try{
				URL url = new URL("https://codeserver.example/ReadIRUDB_Level3_2.php");
				String param = "manufacturer=" + URLEncoder.encode(manufacturer, "UTF-8") + "&device=" + URLEncoder.encode(device, "UTF-8") + "&code=" + URLEncoder.encode(codes.get(codeset_count), "UTF-8");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(param);
				out.close();
				String wholetext = "";
				Scanner in = new Scanner(conn.getInputStream());
				while (in.hasNextLine()) {
					String line = in.nextLine();
					wholetext += (line);
				}
				Log.d("POST!@#", wholetext);
				in.close();
				res = wholetext;
			} catch (IOException e) {
				res = null;
			}
			return res;
		}

		@Override
		protected void onPostExecute(String res) {
			try {
				ArrayList<String> parseBuilders = new ArrayList<String>();
					// Parses the reply this task returned. Each comma-separated element loses its
					// braces and its first 8 characters, then brackets, backslashes and quotes.
					// For example, {"NAME":"POWER"} gives POWER. A name containing a comma is
					// split in two. An element shorter than 8 characters throws and ends parsing
					// for the rest.
					String pieces[] = res.split(",");
					int j = 0;
					while (j < pieces.length) {
						String mc2 = pieces[j].replace("{", "");
						mc2 = mc2.replace("}", "");
						mc2 = mc2.substring(8);
						mc2 = mc2.replace("[", "");
						mc2 = mc2.replace("]", "");
						mc2 = mc2.replace("\\", "");
						mc2 = mc2.replace("\"", "");
						// Entries that come out as UNKNOWN get a blank name, so each later name
						// keeps the index of its code.
						if (!mc2.equals("UNKNOWN")) {
							buttonnamearray2.add(pieces[j].replace("{", "").replace("}", "").substring(8).replace("[", "").replace("]", "").replace("\\", "").replace("\"", ""));
						} else {
							buttonnamearray2.add("");
						}
						j++;
					}

				// parseBuilders is never filled, so the list shows no rows while the remote is
				// built, and clicks do nothing. A null reply throws at split, the catch swallows
				// it, and buttonnamearray2 stays empty.
				ArrayAdapter<String> builderad = new ArrayAdapter<String>(getApplicationContext(), R.layout.listview_text, R.id.label, parseBuilders);
				mDrawerList.setAdapter(builderad);
				mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {}
				});
			} catch (Exception e3) {}
		}

		@Override
		protected void onPreExecute(){}

		@Override
		protected void onProgressUpdate(Void... values){}
	}

	/**
	 * Repeats LongOperation2's request for the use button. It parses codes by hand, writes names
	 * and codes into the remote table, and hands off to MainRemote.
	 */
	private class LongOperation4 extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try{
				URL url = new URL("https://codeserver.example/ReadIRUDB_Level4_2.php");
				String param = "manufacturer=" + URLEncoder.encode(manufacturer, "UTF-8") + "&device=" + URLEncoder.encode(device, "UTF-8") + "&code=" + URLEncoder.encode(codes.get(codeset_count), "UTF-8");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(param);
				out.close();
				String wholetext = "";
				Scanner in = new Scanner(conn.getInputStream());
				while (in.hasNextLine()) {
					String line = in.nextLine();
					wholetext += (line);
				}
				Log.d("POST!@#", wholetext);
				in.close();
				res = wholetext;
			}
			catch (IOException e) {
				res = null;
			}
			return res;
		}

		@Override
		protected void onPostExecute(String res) {
			// Without a reply the remote is not built: the wizard says so and closes.
			if (res == null || res.isEmpty()) {
				Toast.makeText(IRUDBWizard.this, Classes.IRCodeDatabase.NO_RESULTS, Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			// Parses the reply this task returned. Splitting on ":" leaves each code followed by
			// the next key.
			// For [{"IR":"38000,1,2"},{"IR":"38000,3"}], the middle piece loses its quotes, its
			// last 4 characters ",{IR" and its brace, giving 38000,1,2. The last piece loses "}]",
			// giving 38000,3. Piece 0 holds only text before the first key and is removed below.
			String pieces[] = res.split(":");
						int i = 0;
						while (i < pieces.length) {
							String mc = pieces[i].replace("\"", "");
							if (i != pieces.length - 1) {
								mc = mc.substring(0, mc.length() - 4);
								mc = mc.replace("}", "");
							}
							else {
								mc = mc.substring(0, mc.length() - 2);
							}
							buttoncodearray2.add(mc);
							i++;
						}
						// Drops piece 0, which holds only the text before the first key, so code i
						// lines up with name i.
						buttoncodearray2.remove(0);
			if (remoteDB == null) {
				remoteDB = new RemoteDB(IRUDBWizard.this);
			}
			// The table is created if needed and then emptied, so each build replaces the previous
			// remote.
			remoteDB.CreteNewRemoteTable("main_samsung2");
			remoteDB.DeleteAllTableContents("main_samsung2");
			// Always writes 69 rows, with k as the position string. Any row past either list, for
			// example rows 40 to 68 when 40 pairs were parsed, throws and is written with a blank
			// name and code "1".
			for (int k = 0; k < 69;k++) {
				try {
					remoteDB.InsertIntoRemoteDB("main_samsung2",buttonnamearray2.get(k),buttoncodearray2.get(k),"default","white",String.valueOf(k),"default","default");
				}
				catch (Exception e) {
					remoteDB.InsertIntoRemoteDB("main_samsung2","","1","default","white",String.valueOf(k),"default","default");
				}
			}
			SharedPreferences.Editor editor = preferences.edit();
			// Records in the default preferences which table holds the remote just written.
			editor.putString("WhatTable", "main_samsung2");
			editor.apply();
			try {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MainRemote.class);
				// The two lists travel as Serializable extras, with names and codes at matching
				// indexes.
				intent.putExtra("NAME", buttonnamearray2);
				intent.putExtra("IR", buttoncodearray2);
				intent.putExtra("CODE", codes.get(codeset_count));
				intent.putExtra("DEVICE", device);
				intent.putExtra("MANUFACTURER", manufacturer);
				intent.putExtra("LISTORGUI", "GUI");
				try {
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
				} catch (Exception e2) {} finally {
					progress = null;
				}
				// Finishing after the start removes the wizard, so the back button does not return
				// to it.
				startActivity(intent);
				finish();
			} catch (Exception ei) {}
		}
		@Override
		protected void onPreExecute(){}
		@Override
		protected void onProgressUpdate(Void... values){}

	}
}
