/*
 * Lets the user pick an IR code from a code set fetched from a web service and map it onto one
 * button of a saved remote. onCreate reads the code set, manufacturer, device, target table and
 * button from the intent extras, then starts two background POST requests: one fills the code list
 * and the other fills the name list and wires the list's tap handlers. A tap writes the chosen
 * code into the saved remote through RemoteDB, optionally with its name or with every following
 * code, then opens UniversalRemoteEdit. A long tap only sends the code through irSend to test it.
 * The previous and next buttons restart this same activity on the neighbouring code set and record
 * that choice in the LastRemoteSearch preferences.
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

public class IRUDB3 extends AppCompatActivity {

	/**
	 * Filled from the intent extras in onCreate and passed on unchanged when the activity restarts
	 * itself or posts to the server; res holds the last server reply, or null after a failed
	 * request.
	 */
	String manufacturer, device, code, res, codeArray, tablename, buttontomap;
	/**
	 * The comma-separated codeArray split into entries, so that prev and next can step through the
	 * code set.
	 */
	String[] CodeSetArray;
	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	public RemoteDB remoteDB;
	ProgressDialog progress;
	CheckBox checkbox, checkbox2;
	private ListView mDrawerList;
	/**
	 * Row names shown in the list; the name at index i pairs with the code at index i + 1 in
	 * buttoncodearray.
	 */
	ArrayList<String> buttonnamearray;
	/**
	 * Codes parsed from the second server reply, read one index ahead of the matching name.
	 */
	ArrayList<String> buttoncodearray;
	SparseArray<String> irData;
	CIRControl mControl;
	HtcIrData mLearntKey;
	ConsumerIrManager IR;

	// add ir blaster capabilities
	Object irdaService;
	/**
	 * Set by irInit through reflection and used only on the branch of irSend for API levels that
	 * take neither the hub nor the ConsumerIrManager path.
	 */
	Method irWrite;
	SharedPreferences prefsnew;

	String[] tmp007 = new String[200];
	/**
	 * Set to 1 while a vendor-library transmit thread is running, so that presses arriving
	 * meanwhile are dropped rather than queued.
	 */
	int run = 0;
	int fragPosition = 0;
	/**
	 * Index of the current code within CodeSetArray; it stays 0 if the code is not found, and if
	 * the code appears more than once the last match wins.
	 */
	int currentCodePosition = 0;

	/**
	 * Read from the "bthub" preference; when true, irSend hands every code to HubSend instead of
	 * any local transmitter.
	 */
	boolean connect_bt_hub = false;
	String hubSendString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			code = extras.getString("CODE");
			manufacturer = extras.getString("MANUFACTURER");
			device = extras.getString("DEVICE");
			codeArray = extras.getString("CODEARRAY");
			buttontomap = extras.getString("BUTTONTOMAP");
			tablename = extras.getString("TABLENAME");
			fragPosition = extras.getInt("FragPosition");
		}
		Log.d("frag pos4", String.valueOf(fragPosition));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.activity_irudb3);

		prefsnew = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			// A failed read leaves the default false, so codes are sent locally.
			connect_bt_hub = prefsnew.getBoolean("bthub", false);
		} catch (Exception e) {
		}
		// init control
		Handler handler = new Handler() {
			// Messages 1, 2 and 6 from CIRControl are swallowed; all others go to the default
			// handling.
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
					case 2:
					case 6:
						// status messages from the HTC IR control are not used
						break;
					default:
						super.handleMessage(msg);
						break;
				}
			}
		};
		try {
			// The vendor CIRControl is created only when Build.MANUFACTURER matches this check,
			// and any failure leaves mControl null; irSend uses it only when the same check
			// passes.
			if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
				mControl = new CIRControl(this.getApplicationContext(), handler);
				mControl.start();
			}
		} catch (Exception e) {
		}


		remoteDB = new RemoteDB(getApplicationContext());
		buttoncodearray = new ArrayList<String>();
		buttonnamearray = new ArrayList<String>();

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
			this.IR = (ConsumerIrManager) this
					.getSystemService(CONSUMER_IR_SERVICE);
		}

		// Dismissed by the reply handlers of the two background tasks once their lists are built.
		progress = ProgressDialog.show(this, "", "loading..", true);

		checkbox = (CheckBox) findViewById(R.id.checkBoxAddButtonText);

		checkbox2 = (CheckBox) findViewById(R.id.checkBoxAddAllButtons);
		checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
			                             boolean isChecked) {

				// Only turning the box on asks for confirmation. "No" turns it back off, while
				// "Yes" or dismissing the dialog leaves it on.
				if (isChecked) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							IRUDB3.this, R.style.PurpleDialog);
					builder.setMessage(
										"Warning this may overwrite existing buttons on your Saved Remote.\n\n"
											+ "In your Saved Remote.. This will replace the ir code for the button you selected plus any buttons following the button you selected.\n\n"
											+ "In this List.. Codes will be copied starting with the button you select until the end of the list.\n\n"
											+ "You may want to test this feature on a dummy saved remote before using.\n\n"
											+ "Are you sure you want to enable this?"
										)
							.setCancelable(true)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
										                    int id) {
											// Close the dialog and carry on
											dialog.cancel();
										}
									}
							)
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
										                    int id) {
											// Close the dialog and turn off button
											dialog.cancel();
											checkbox2.setChecked(false);
										}
									}
							);

					AlertDialog alert = builder.create();
					alert.show();
				}

			}
		});


		Button prevCode = (Button) findViewById(R.id.buttonPrevCodeSet);
		Button nextCode = (Button) findViewById(R.id.buttonNextCodeSet);

		TextView remoteType = (TextView) findViewById(R.id.textViewRemoteType);

		// If the extras held no CODEARRAY, codeArray is null and this split throws, so the screen
		// never finishes building.
		CodeSetArray = codeArray.split(",");
		for (int i = 0; i < CodeSetArray.length; i++) {
			if (CodeSetArray[i].equals(code)) {
				remoteType.setText("Code Set: " + manufacturer + " " + device
						+ " " + code);
				currentCodePosition = i;
			}
		}

		prevCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences settingsnew = getApplicationContext()
						.getSharedPreferences("LastRemoteSearch",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = settingsnew.edit();

				// Wraps backwards: for a code set of "A,B,C" with the current position 0, the
				// previous set is C. The same rule is repeated for the intent extra below.
				if (currentCodePosition > 0) {
					prefsEditor.putString("spCODE",
							CodeSetArray[(currentCodePosition - 1)]);
				} else {
					prefsEditor.putString("spCODE",
							CodeSetArray[(CodeSetArray.length - 1)]);
				}
				prefsEditor.putString("spDEVICE", device);
				prefsEditor.putString("spCODEARRAY", codeArray);
				prefsEditor.putString("spMANUFACTURER", manufacturer);
				prefsEditor.putString("spBUTTONTOMAP", buttontomap);
				prefsEditor.putString("spTABLENAME", tablename);
				prefsEditor.putInt("spFragPosition", fragPosition);
				// commit writes synchronously, so the saved search is stored before this activity
				// finishes.
				prefsEditor.commit();

				Intent I = new Intent();
				I.setClass(IRUDB3.this, IRUDB3.class);

				if (currentCodePosition > 0) {
					I.putExtra("CODE", CodeSetArray[(currentCodePosition - 1)]);
				} else {
					I.putExtra("CODE", CodeSetArray[(CodeSetArray.length - 1)]);
				}
				I.putExtra("DEVICE", device);
				I.putExtra("CODEARRAY", codeArray);
				I.putExtra("MANUFACTURER", manufacturer);
				I.putExtra("BUTTONTOMAP", buttontomap);
				I.putExtra("TABLENAME", tablename);
				I.putExtra("FragPosition", fragPosition);
				// The activity replaces itself with a fresh copy of the same screen, which
				// downloads the chosen code set from scratch.
				finish();
				startActivity(I);

			}

		});

		nextCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences settingsnew = getApplicationContext()
						.getSharedPreferences("LastRemoteSearch",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = settingsnew.edit();

				// Wraps forwards: on the last entry of "A,B,C" the next set is A.
				if (currentCodePosition < (CodeSetArray.length - 1)) {
					prefsEditor.putString("spCODE",
							CodeSetArray[(currentCodePosition + 1)]);
				} else {
					prefsEditor.putString("spCODE", CodeSetArray[0]);
				}
				prefsEditor.putString("spDEVICE", device);
				prefsEditor.putString("spCODEARRAY", codeArray);
				prefsEditor.putString("spMANUFACTURER", manufacturer);
				prefsEditor.putString("spBUTTONTOMAP", buttontomap);
				prefsEditor.putString("spTABLENAME", tablename);
				prefsEditor.putInt("spFragPosition", fragPosition);
				prefsEditor.commit();

				Intent I = new Intent();
				I.setClass(IRUDB3.this, IRUDB3.class);

				if (currentCodePosition < (CodeSetArray.length - 1)) {
					I.putExtra("CODE", CodeSetArray[(currentCodePosition + 1)]);
				} else {
					I.putExtra("CODE", CodeSetArray[0]);
				}
				I.putExtra("DEVICE", device);
				I.putExtra("CODEARRAY", codeArray);
				I.putExtra("MANUFACTURER", manufacturer);
				I.putExtra("BUTTONTOMAP", buttontomap);
				I.putExtra("TABLENAME", tablename);
				I.putExtra("FragPosition", fragPosition);
				finish();
				startActivity(I);

			}

		});

		// Both tasks use the fields set above, so they must start only after the extras are read;
		// the tap handlers added by LongOperation expect buttoncodearray to be filled already by
		// LongOperation2.
		new LongOperation2().execute("");
		new LongOperation().execute("");

	}


	/**
	 * Converts a space-separated hex code into the comma list irSend expects, with the carrier
	 * frequency first and then decimal durations. The first word is dropped, the second is read as
	 * the frequency word, the next two are dropped, and every remaining word is converted from
	 * hex. For "0000 006D 0022 0002 0156 00AB" the frequency word is 109, and 1000000 / (109 *
	 * .241246) gives 38028, so the result is "38028,342,171,". The trailing comma is harmless,
	 * because String.split drops trailing empty entries.
	 */
	protected String hex2dec(String hex2)
	{
		String finalstring = "";
		List<String> rawHexCodeList = new ArrayList<>(Arrays.asList(hex2.split(" ")));
		rawHexCodeList.remove(0);
		int frequency = Integer.parseInt( rawHexCodeList.remove(0), 16);
		rawHexCodeList.remove(0);
		rawHexCodeList.remove(0);
		for (int i = 0; i < rawHexCodeList.size(); i++)
		{
			rawHexCodeList.set(i, Integer.toString( Integer.parseInt( rawHexCodeList.get(i), 16) ) );
		}
		rawHexCodeList.add(0, Integer.toString( (int)(1000000 / (frequency * .241246))) );
		for (String s: rawHexCodeList )
		{
			finalstring += s + ",";
		}
		return finalstring;
	}

	/**
	 * Called on every send on the fallback path. If the "irda" service is absent, getClass throws;
	 * if the method is missing, irWrite stays null and invoke throws. In both cases the catch-all
	 * in irSend absorbs the exception, so nothing is sent.
	 */
	public void irInit() {

		Class<?> irClass;
		irdaService = getSystemService("irda");
		// get the class of the service for later use
		irClass = irdaService.getClass();
		Class[] irParams = new Class[1];
		irParams[0] = String.class;

		//get the write_irsend method from the class
		try {
			irWrite = irClass.getMethod("write_irsend", irParams);
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}

	}


	/**
	 * Sends one code and picks the route in this order: the hub preference, then API level exactly
	 * KITKAT, then LOLLIPOP and up, otherwise reflection. Any parse or transmit exception is
	 * swallowed, so a malformed code fails silently.
	 */
	public void irSend(View v, String code) {

		try {
			String[] time = null;

			// Only the hex form contains spaces; the comma form already starts with the frequency
			// and is used as is.
			if( code.contains(" ") )
			{
				code = hex2dec(code);
			}

			if( connect_bt_hub ) {
				hubSendString = code;
				Log.d("hubstring", hubSendString);
				new HubSend(hubSendString, this).execute();
			}
			else if (currentapiVersion == android.os.Build.VERSION_CODES.KITKAT) {

				time = code.split(",");
				int[] pattern = new int[time.length - 1];

				int freq = Integer.valueOf(time[0]).intValue();

				// Reads the last part of the release string. "4.4.2" yields 2, so durations are
				// sent as raw counts; "4.4.3" yields 3, so they are converted. "4.4" or "4" has at
				// most one dot and yields 0. A non-numeric part makes valueOf throw, and nothing
				// is sent.
				String build = Build.VERSION.RELEASE;
				int index = build.lastIndexOf(".");
				String android = build.indexOf(".") == index ? "0" : build.substring(index + 1);
				int androint = Integer.valueOf(android).intValue();

				if (androint < 3) {
					for (int i = 0; i < pattern.length; i++)
						pattern[i] = Integer.valueOf(time[(i + 1)]).intValue();
				} else {
					for (int i = 0; i < pattern.length; i++)
						pattern[i] = Integer.valueOf(time[(i + 1)]).intValue();
					// Turns cycle counts into microseconds with integer math. At 38000 Hz, 1000000
					// / 38000 is 26, so a count of 10 becomes 260 µs; dividing first loses the
					// fraction.
					for (int i = 0; i < pattern.length; i++)
						pattern[i] = (1000000 / freq * pattern[i]);
				}

				this.IR.transmit(freq, pattern);
			} else if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {

				time = code.split(",");
				int[] pattern = new int[time.length - 1];

				final int freq = Integer.valueOf(time[0]).intValue();

				if (android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")) {

					// The vendor path keeps raw counts and sends them on a separate thread. The
					// flag is reset whether the transmit succeeds or throws, so a failure does not
					// block later presses.
					for (int i = 0; i < pattern.length; i++)
						pattern[i] = Integer.valueOf(time[(i + 1)])
								.intValue();
					final int[] finalpattern = pattern;
					if (run == 0) {
						Log.d("we made it", "here");
						run = 1;
						Thread t = new Thread(new Runnable() {
							public void run() {
								try {
									mLearntKey = new HtcIrData(1, freq,
											finalpattern);
									if (mLearntKey != null)
										mControl.transmitIRCmd(mLearntKey, false);
									run = 0;
								} catch (Exception e) {
									run = 0;
								}
							}
						});
						t.start();
					}

				} else {

					for (int i = 0; i < pattern.length; i++)
						pattern[i] = Integer.valueOf(time[(i + 1)])
								.intValue();
					// Same count-to-microsecond conversion as on the KITKAT branch, for every
					// other manufacturer.
					for (int i = 0; i < pattern.length; i++)
						pattern[i] = (1000000 / freq * pattern[i]);
					Log.d("sfkljhgf", "IR HERE");
					this.IR.transmit(freq, pattern);
				}
			} else {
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


		} catch (Exception e) {

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.irudb1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// Failures are ignored, so closing cannot stop the activity being destroyed.
			remoteDB.CloseDB();
		} catch (Exception e) {

		}
	}

	/**
	 * Posts manufacturer, device and code as form data and keeps the whole reply as one string
	 * with line breaks removed. It parses that reply into buttoncodearray, which supplies the
	 * codes that taps and long taps use.
	 */
	private class LongOperation2 extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try
			{
				// Post To IRUDB
				// Construct data

				URL url = new URL("http://codes-server.example/ReadIRUDB_Level4_2.php");
				String data = "manufacturer=" + URLEncoder.encode(manufacturer, "UTF-8");
				data += "&device=" + URLEncoder.encode(device, "UTF-8");
				data += "&code=" + URLEncoder.encode(code, "UTF-8");

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// The fixed length is counted in the platform's default charset, which matches
				// what PrintWriter writes; the URL-encoded data is plain ASCII either way.
				conn.setFixedLengthStreamingMode(data.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(data);
				out.close();

				String strText = "";
				Scanner inStream = new Scanner(conn.getInputStream());
				while (inStream.hasNextLine())
					strText += (inStream.nextLine());
				Log.d("POST!@#", strText);
				inStream.close();

				res = strText;
			}
			catch (IOException e)
			{
				// Any IO failure becomes null, which onPostExecute treats as no results.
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
			mDrawerList = (ListView) findViewById(R.id.left_drawer_child);
			mDrawerList.setBackgroundColor(Color.parseColor("#00000000"));

			// Each piece between colons yields one code, including the piece before the first
			// colon, which is why codes sit one index ahead of names. After quotes are removed,
			// every piece but the last loses its last four characters and any closing brace, and
			// the last loses its final two. For example, a middle piece "1,2,3,ab" becomes
			// "1,2,3". A piece shorter than the cut makes substring throw.
			String[] ircodes = res.split(":");
			for (int i = 0; i < ircodes.length; i++)
			{
				String ir = ircodes[i].replace("\"", "");
				String sendIR;
				if( i != ircodes.length - 1) {
					sendIR = ir.substring(0, ir.length() - 4).replace("}", "");
				}
				else
				{
					sendIR = ir.substring(0, ir.length() - 2);
				}
				buttoncodearray.add(sendIR);
			}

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
	 * Posts the same form data to a second endpoint and turns the reply into the visible list of
	 * button names. It then attaches the handlers that either test a code or write it into the
	 * saved remote.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try
			{
				// Post To IRUDB
				// Construct data

				URL url = new URL("http://codes-server.example/ReadIRUDB_Level3_2.php");
				String data = "manufacturer=" + URLEncoder.encode(manufacturer, "UTF-8");
				data += "&device=" + URLEncoder.encode(device, "UTF-8");
				data += "&code=" + URLEncoder.encode(code, "UTF-8");

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setFixedLengthStreamingMode(data.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(data);
				out.close();

				String strText = "";
				Scanner inStream = new Scanner(conn.getInputStream());
				while (inStream.hasNextLine())
					strText += (inStream.nextLine());
				Log.d("POST!@#", strText);
				inStream.close();

				res = strText;
			}
			catch (IOException e)
			{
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
			mDrawerList = (ListView) findViewById(R.id.left_drawer_child);
			mDrawerList.setBackgroundColor(Color.parseColor("#00000000"));

			String[] data = null;
			ArrayList<String> buttonlisting = new ArrayList<String>();
			// Each comma-separated chunk loses its braces and its first eight characters, then its
			// brackets, backslashes and quotes. For example, {"name":"Power"} becomes Power. A
			// chunk shorter than eight characters after the braces are removed makes substring
			// throw.
			data = res.split(",");
			for (int i = 0; i < data.length; i++) {
				String test = data[i].replace("{", "").replace("}", "").substring(8).replace("[", "").replace("]", "").replace("\\", "").replace("\"", "");
				if(test.equals("UNKNOWN"))
				{
					// a blank row keeps each later name at the index of its code
					buttonnamearray.add("");
				}
				else
				{
					buttonnamearray.add(data[i].replace("{", "").replace("}", "").substring(8).replace("[", "").replace("]", "").replace("\\", "").replace("\"", ""));
				}

			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getApplicationContext(), R.layout.listview_text, R.id.label,
					buttonnamearray);
			mDrawerList.setAdapter(adapter);

			try {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			} catch (Exception e) {

			} finally {
				// Cleared even when dismiss fails, so this task never touches the dialog again.
				progress = null;
			}

			mDrawerList
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
						                               View view, int position, long id)
						{
							// A long tap only transmits the code paired with this row, one index
							// ahead, without changing the saved remote.
							irSend(view, buttoncodearray.get(position + 1));
							return true;
						}
					});
			mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
				                        int position, long id) {

					Log.d("NAme", buttonnamearray.get(position));
					Log.d("COde", buttoncodearray.get(position));
					// In single mode the code paired with the tapped row goes to buttontomap, and
					// the row's name also becomes the button text when the first box is ticked.
					if (checkbox2.isChecked() == false) {
						remoteDB.UpdateButtonIRCODE(tablename,
								buttoncodearray.get(position + 1),
								buttontomap);

						if (checkbox.isChecked()) {
							remoteDB.UpdateButtonText(tablename,
									buttonnamearray.get(position),
									buttontomap);
						}
					} else {

						Toast.makeText(IRUDB3.this, "Adding Buttons", Toast.LENGTH_SHORT).show();
						// Bulk mode treats buttontomap as a number and fills consecutive buttons.
						// With buttontomap "5" and a tap on row 2, button 5 gets code 3, button 6
						// gets code 4, and so on. Iterations whose index runs past either list
						// throw and are skipped by the catch, so copying stops at the end of the
						// list. If buttontomap is not numeric, every iteration throws and nothing
						// is written.
						for (int i = 0; i < buttonnamearray.size(); i++)
						{
							try {
								String newMAP = String.valueOf(Integer.valueOf(buttontomap) + i);
								remoteDB.UpdateButtonIRCODE(tablename,
										buttoncodearray.get(position + i + 1),
										newMAP);
								if (checkbox.isChecked()) {
									remoteDB.UpdateButtonText(tablename,
											buttonnamearray.get(position + i),
											newMAP);
								}
							}
							catch (Exception e)
							{

							}
						}
					}

					// Shown in both modes, even if every bulk write was skipped.
					Toast.makeText(getBaseContext(), "Mapped Successfully", Toast.LENGTH_LONG).show();
					Intent I = new Intent();
					I.setClass(getApplicationContext(),
							UniversalRemoteEdit.class);
					I.putExtra("FragPosition", fragPosition);
					I.putExtra("TABLENAME", tablename);
					I.putExtra("EDITTYPE", "IRCODE");
					// Returns to the editor for the same table with the IRCODE edit type, and this
					// screen closes.
					startActivity(I);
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
