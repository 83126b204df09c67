/*
 * Drives a 24-button infrared remote widget. onUpdate labels and colours buttons 21 to 44 from
 * RemoteDB, using the table named by the WhatTable preference, and binds each button to a
 * broadcast back to this class with its own action string. onReceive maps that action to an index
 * from 0 to 23, reloads the IR codes for the same table and passes the index to sendSignal.
 * sendSignal turns the stored code into a carrier frequency and pulse list and sends it by a route
 * chosen from the API level and manufacturer: ConsumerIrManager, HTC's CIRControl on a worker
 * thread, or a reflected write_irsend on the "irda" service. irSend follows the same path and can
 * also hand the code to HubSend.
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
 * onUpdate and onReceive fill the fields and the helper methods read them later in the same
 * callback. A helper called on its own sees whatever those callbacks left behind.
 */
public class Widget2 extends AppWidgetProvider {

	/**
	 * Each action string marks one widget button. SYNC_CLICKED goes to button21 and SYNC_CLICKEDn
	 * to button(20+n). onReceive maps them to codes indexes 0 to 23 in the same order. The values
	 * must stay distinct, because the click intents differ only by action.
	 */
	private static final String SYNC_CLICKED = "power";
	private static final String SYNC_CLICKED2 = "mute";
	private static final String SYNC_CLICKED3 = "content";
	private static final String SYNC_CLICKED4 = "info";
	private static final String SYNC_CLICKED5 = "GO";
	private static final String SYNC_CLICKED6 = "exit";
	private static final String SYNC_CLICKED7 = "volumeup";
	private static final String SYNC_CLICKED8 = "menuup";
	private static final String SYNC_CLICKED9 = "channelup";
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
	private static final String SYNC_CLICKED20 = "guide";
	private static final String SYNC_CLICKED21 = "green";
	private static final String SYNC_CLICKED22 = "prev";
	private static final String SYNC_CLICKED23 = "zero";
	private static final String SYNC_CLICKED24 = "dot";

	/**
	 * Created and started in onReceive, and only on devices whose manufacturer is HTC. The HTC
	 * route uses it from a worker thread.
	 */
	CIRControl mControl;
	String baseDir;
	/**
	 * Obtained in onReceive on API 19 and later. Below that it stays null, and only the reflection
	 * route runs.
	 */
	ConsumerIrManager IR;
	String backgroundcolor;
	String buttoncolor = "default";
	/**
	 * Read once per instance. Every route choice in sendSignal and irSend compares against it.
	 */
	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	String name;
	/**
	 * Holds the code last prepared by sendSignal: either the stored comma list or the output of
	 * hex2dec.
	 */
	String code = "";
	Context context;
	SharedPreferences preferences, prefsnew;

	public RemoteDB remoteDB;

	HtcIrData mLearntKey;

	/**
	 * Busy flag for the HTC route. It is set to 1 before a transmit thread starts and back to 0
	 * when that thread finishes or throws. A press that arrives while it is 1 sends nothing.
	 */
	int run = 0;

	SparseArray<String> irData;
	/**
	 * The write_irsend(String) method found by irInit through reflection. It is only used on the
	 * route for API levels below 19 and API 20.
	 */
	Method irWrite;
	/**
	 * The object returned by getSystemService("irda"). sendSignal fetches it on each call, and
	 * irSend reuses whatever is left here.
	 */
	Object irdaService;
	RemoteViews remoteViews = null;
	ComponentName watchWidget;
	/**
	 * onReceive appends one entry for each of buttons 21 to 44 whose lookup does not throw.
	 * sendSignal reads it at indexes 0 to 23.
	 */
	ArrayList<String> codes = new ArrayList<String>();

	/**
	 * Read from the bthub preference in onUpdate. Only irSend checks it.
	 */
	boolean connect_bt_hub = false;

	String hubSendString = "";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Stored because readFilea reads this field, not a parameter, to reach the preferences.
		this.context = context;

		if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget2);
		} else {
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget2);
		}

		// On API 10 and later, this lifts every StrictMode thread check for the thread running
		// this callback, so blocking work in the calls below is not reported.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		prefsnew = PreferenceManager.getDefaultSharedPreferences(context);

		// getBoolean throws if the key holds a value of another type. The empty catch then leaves
		// connect_bt_hub as it was.
		try {
			connect_bt_hub = prefsnew.getBoolean("bthub", false);
		} catch (Exception e) {

		}

		remoteDB = new RemoteDB(context);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// This table name keys every label, colour and code lookup. An empty name is passed on
		// unchanged.
		name = readFilea();

		// Names the provider rather than single instances, so the update at the end reaches every
		// widget of this class, not only the ids passed in.
		watchWidget = new ComponentName(context, Widget2.class);

		// All 24 labels share one try. If one lookup throws, the labels already set are kept and
		// the remaining buttons keep their layout text.
		try {

			remoteViews.setTextViewText(R.id.button21,
					remoteDB.GetButtonName(name, "21"));
			remoteViews.setTextViewText(R.id.button22,
					remoteDB.GetButtonName(name, "22"));
			remoteViews.setTextViewText(R.id.button23,
					remoteDB.GetButtonName(name, "23"));
			remoteViews.setTextViewText(R.id.button24,
					remoteDB.GetButtonName(name, "24"));
			remoteViews.setTextViewText(R.id.button25,
					remoteDB.GetButtonName(name, "25"));
			remoteViews.setTextViewText(R.id.button26,
					remoteDB.GetButtonName(name, "26"));
			remoteViews.setTextViewText(R.id.button27,
					remoteDB.GetButtonName(name, "27"));
			remoteViews.setTextViewText(R.id.button28,
					remoteDB.GetButtonName(name, "28"));
			remoteViews.setTextViewText(R.id.button29,
					remoteDB.GetButtonName(name, "29"));
			remoteViews.setTextViewText(R.id.button30,
					remoteDB.GetButtonName(name, "30"));
			remoteViews.setTextViewText(R.id.button31,
					remoteDB.GetButtonName(name, "31"));
			remoteViews.setTextViewText(R.id.button32,
					remoteDB.GetButtonName(name, "32"));
			remoteViews.setTextViewText(R.id.button33,
					remoteDB.GetButtonName(name, "33"));
			remoteViews.setTextViewText(R.id.button34,
					remoteDB.GetButtonName(name, "34"));
			remoteViews.setTextViewText(R.id.button35,
					remoteDB.GetButtonName(name, "35"));
			remoteViews.setTextViewText(R.id.button36,
					remoteDB.GetButtonName(name, "36"));
			remoteViews.setTextViewText(R.id.button37,
					remoteDB.GetButtonName(name, "37"));
			remoteViews.setTextViewText(R.id.button38,
					remoteDB.GetButtonName(name, "38"));
			remoteViews.setTextViewText(R.id.button39,
					remoteDB.GetButtonName(name, "39"));
			remoteViews.setTextViewText(R.id.button40,
					remoteDB.GetButtonName(name, "40"));
			remoteViews.setTextViewText(R.id.button41,
					remoteDB.GetButtonName(name, "41"));
			remoteViews.setTextViewText(R.id.button42,
					remoteDB.GetButtonName(name, "42"));
			remoteViews.setTextViewText(R.id.button43,
					remoteDB.GetButtonName(name, "43"));
			remoteViews.setTextViewText(R.id.button44,
					remoteDB.GetButtonName(name, "44"));

		} catch (Exception e) {

		}

		// Each button fires a broadcast to this class with its own action. onReceive turns it into
		// a codes index; for example, button25's "GO" becomes 4.
		remoteViews.setOnClickPendingIntent(R.id.button21,
				getPendingSelfIntent(context, SYNC_CLICKED));

		remoteViews.setOnClickPendingIntent(R.id.button22,
				getPendingSelfIntent(context, SYNC_CLICKED2));

		remoteViews.setOnClickPendingIntent(R.id.button23,
				getPendingSelfIntent(context, SYNC_CLICKED3));

		remoteViews.setOnClickPendingIntent(R.id.button24,
				getPendingSelfIntent(context, SYNC_CLICKED4));

		remoteViews.setOnClickPendingIntent(R.id.button25,
				getPendingSelfIntent(context, SYNC_CLICKED5));

		remoteViews.setOnClickPendingIntent(R.id.button26,
				getPendingSelfIntent(context, SYNC_CLICKED6));

		remoteViews.setOnClickPendingIntent(R.id.button27,
				getPendingSelfIntent(context, SYNC_CLICKED7));

		remoteViews.setOnClickPendingIntent(R.id.button28,
				getPendingSelfIntent(context, SYNC_CLICKED8));

		remoteViews.setOnClickPendingIntent(R.id.button29,
				getPendingSelfIntent(context, SYNC_CLICKED9));

		remoteViews.setOnClickPendingIntent(R.id.button30,
				getPendingSelfIntent(context, SYNC_CLICKED10));

		remoteViews.setOnClickPendingIntent(R.id.button31,
				getPendingSelfIntent(context, SYNC_CLICKED11));

		remoteViews.setOnClickPendingIntent(R.id.button32,
				getPendingSelfIntent(context, SYNC_CLICKED12));

		remoteViews.setOnClickPendingIntent(R.id.button33,
				getPendingSelfIntent(context, SYNC_CLICKED13));

		remoteViews.setOnClickPendingIntent(R.id.button34,
				getPendingSelfIntent(context, SYNC_CLICKED14));

		remoteViews.setOnClickPendingIntent(R.id.button35,
				getPendingSelfIntent(context, SYNC_CLICKED15));

		remoteViews.setOnClickPendingIntent(R.id.button36,
				getPendingSelfIntent(context, SYNC_CLICKED16));

		remoteViews.setOnClickPendingIntent(R.id.button37,
				getPendingSelfIntent(context, SYNC_CLICKED17));

		remoteViews.setOnClickPendingIntent(R.id.button38,
				getPendingSelfIntent(context, SYNC_CLICKED18));

		remoteViews.setOnClickPendingIntent(R.id.button39,
				getPendingSelfIntent(context, SYNC_CLICKED19));

		remoteViews.setOnClickPendingIntent(R.id.button40,
				getPendingSelfIntent(context, SYNC_CLICKED20));

		remoteViews.setOnClickPendingIntent(R.id.button41,
				getPendingSelfIntent(context, SYNC_CLICKED21));

		remoteViews.setOnClickPendingIntent(R.id.button42,
				getPendingSelfIntent(context, SYNC_CLICKED22));

		remoteViews.setOnClickPendingIntent(R.id.button43,
				getPendingSelfIntent(context, SYNC_CLICKED23));

		remoteViews.setOnClickPendingIntent(R.id.button44,
				getPendingSelfIntent(context, SYNC_CLICKED24));

		// Each button's colour string goes through Color.parseColor inside its own try. A lookup
		// or parse failure gives only that button the fallback #374046. The same pattern repeats
		// for every button up to 44.
		try {
			remoteViews.setInt(
					R.id.button21,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"21")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button21, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button22,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"22")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button22, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button23,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"23")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button23, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button24,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"24")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button24, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button25,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"25")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button25, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button26,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"26")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button26, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button27,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"27")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button27, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button28,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"28")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button28, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button29,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"29")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button29, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button30,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"30")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button30, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button31,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"31")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button31, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button32,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"32")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button32, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button33,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"33")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button33, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button34,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"34")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button34, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button35,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"35")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button35, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button36,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"36")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button36, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button37,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"37")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button37, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button38,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"38")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button38, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button39,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"39")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button39, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button40,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"40")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button40, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button41,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"41")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button41, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button42,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"42")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button42, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button43,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"43")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button43, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		try {
			remoteViews.setInt(
					R.id.button44,
					"setBackgroundColor",
					Color.parseColor(remoteDB.GetButtonBackgroundColor(name,
							"44")));
		} catch (Exception e) {

			remoteViews.setInt(R.id.button44, "setBackgroundColor",
					Color.parseColor("#374046"));

		}

		// An alpha of 00 makes the outer layout fully transparent, so only the buttons show.
		remoteViews.setInt(R.id.mainll, "setBackgroundColor",
				Color.parseColor("#00000000"));

		// Pushes labels, colours and click intents together as one full view.
		appWidgetManager.updateAppWidget(watchWidget, remoteViews);

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The base class still routes widget update broadcasts to onUpdate. The button actions are
		// not handled there and fall through to the checks below.
		super.onReceive(context, intent);
		this.context = context;

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Passed to CIRControl for its callbacks. Each case handled here returns without acting,
		// and other message codes go to the base class.
		Handler mHandler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				default:
					super.handleMessage(msg);
					break;

				case 2: {

					break;

				}

				case 6: {

					break;

				}
				case 1: {

					if (mLearntKey == null) {

					}

					break;
				}

				}

			}

		};

		// ConsumerIrManager is only requested from API 19. A failure here is ignored and leaves IR
		// as it was.
		try {

			if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
				IR = (ConsumerIrManager) context
						.getSystemService(Context.CONSUMER_IR_SERVICE);
			}

		} catch (Exception e) {

		}

		String manufactura = android.os.Build.MANUFACTURER;

		// On HTC devices a CIRControl is created and started on every broadcast, so the HTC route
		// in sendSignal always finds a started controller.
		if (manufactura.equalsIgnoreCase("HTC")) {
			mControl = new CIRControl(context.getApplicationContext(), mHandler);
			mControl.start();
		}

		remoteDB = new RemoteDB(context);

		name = readFilea();

		// Loads the codes for buttons 21 to 44 in order. A lookup that throws adds nothing, so the
		// list can end up shorter than 24.
		for (int i = 21; i < 45; i++) {
			try {
				codes.add(remoteDB.GetButtonIR(name, String.valueOf(i)));
			} catch (Exception e) {

			}
		}

		// The action names one button, and its place in the list gives the index. For example,
		// "menuleft" (SYNC_CLICKED10) selects codes index 9, which is button30. Any exception from
		// sendSignal, including a parse error or an index past the end of codes, is swallowed
		// here, so a failed press has no visible effect.
		try {
			if (SYNC_CLICKED.equals(intent.getAction())) {
				Log.d("clicked", "21");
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
				Log.d("clicked", "25");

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

			if (SYNC_CLICKED22.equals(intent.getAction())) {
				sendSignal(context, 21);

			}

			if (SYNC_CLICKED23.equals(intent.getAction())) {
				sendSignal(context, 22);

			}

			if (SYNC_CLICKED24.equals(intent.getAction())) {
				sendSignal(context, 23);

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Sends the code at codes index button by the route this device supports. It needs onReceive
	 * to have filled codes and, depending on the route, to have set up IR or mControl.
	 */
	public void sendSignal(Context context, int button) {

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		AppWidgetManager gm = AppWidgetManager.getInstance(context);

		Log.d("clicked", "aaa");

		RemoteViews updateViews;

		if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
			updateViews = new RemoteViews(context.getPackageName(),
					R.layout.widget2);
		} else {
			updateViews = new RemoteViews(context.getPackageName(),
					R.layout.widget2);
		}

		Log.d("clicked", "aaa");

		ComponentName watchWidget;

		watchWidget = new ComponentName(context, Widget2.class);

		// Fetched on each call. Only the reflection route at the end uses it.
		irdaService = context.getSystemService("irda");

		// An index beyond the size of codes throws here, and onReceive's catch ends the press.
		Log.d("COde", codes.get(button));

		// A code containing spaces is in the hex word format and goes through hex2dec. Any other
		// code is taken as an existing "frequency,pulse,..." list.
		if (codes.get(button).contains(" ")) {
			code = hex2dec(codes.get(button));
		} else {
			code = codes.get(button);
		}

		// An empty stored code sends nothing and also skips the widget refresh.
		if (!code.equals("")) {

			// This branch runs on API 19 only. API 20 fails both this test and the next one, so it
			// takes the reflection route.
			if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
				// The first field is the carrier frequency in hertz and the rest are the pattern.
				// The array therefore holds one element fewer than there are fields.
				String[] transmit = code.split(",");
				int[] finarray = new int[transmit.length - 1];
				int frecvency;
				frecvency = Integer.valueOf(transmit[0]);

				String ProcVers = android.os.Build.VERSION.RELEASE;
				// The minor version is the text after the last of two dots of the release string:
				// "4.4.2" gives 2 and "4.4" gives 0 (raw values), "4.4.4" gives 4 (converted
				// values). A non-numeric suffix throws, and onReceive's catch swallows it, so
				// nothing is sent.
				int lastDotPosition = ProcVers.lastIndexOf(".");
				String minorVersionString = ProcVers.indexOf(".") == lastDotPosition ? "0" : ProcVers
						.substring(lastDotPosition + 1);
				// From 4.4.3 on the pattern is given in microseconds, not carrier cycles
				if (Integer.valueOf(minorVersionString) >= 3) {

					// Each count is multiplied by the integer period to give microseconds. At
					// 38000 Hz, 1000000 / 38000 is 26, so a count of 22 becomes 572.
					for (int i = 0; i < finarray.length; i++) {
						finarray[i] = Integer.valueOf(transmit[i + 1]);
						finarray[i] = (1000000 / frecvency) * finarray[i];

					}
				} else {
					// Before 4.4.3 the counts are passed on as stored.
					for (int i = 0; i < finarray.length; i++) {
						finarray[i] = Integer.valueOf(transmit[i + 1]);
					}

				}

				IR.transmit(frecvency, finarray);
			} else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {

				String[] transmit = code.split(",");
				int[] finarray = new int[transmit.length - 1];
				int frecvency;
				frecvency = Integer.valueOf(transmit[0]);

				String manufactura = android.os.Build.MANUFACTURER;

				// HTC devices get the counts as stored, through CIRControl. Other devices convert
				// them to microseconds for ConsumerIrManager, as the API 19 branch does.
				if (manufactura.equalsIgnoreCase("HTC")) {

					for (int i = 0; i < finarray.length; i++) {
						finarray[i] = Integer.valueOf(transmit[i + 1]);
					}
					// While an earlier HTC send is still running, this press is dropped rather
					// than queued.
					if (run == 0) {
						Log.d("we made it", "herehtc");
						run = 1;
						final int frecvencyf = frecvency;
						final int[] finarrayf = finarray;
						// transmitIRCmd runs off the calling thread. run returns to 0 on both the
						// normal and the exception path, so the next press can send.
						Thread writeButtonThread = new Thread(new Runnable() {
							public void run() {
								try {

									mLearntKey = new HtcIrData(1, frecvencyf,
											finarrayf);

									if (mLearntKey != null) {
										mControl.transmitIRCmd(mLearntKey,
												false);
									}

									run = 0;
								} catch (Exception e) {

									run = 0;

								}
							}
						});

						writeButtonThread.start();

					}

				} else {

					// For example, 38028 Hz gives an integer period of 26, so a count of 172
					// becomes 4472.
					for (int i = 0; i < finarray.length; i++) {
						finarray[i] = Integer.valueOf(transmit[i + 1]);
						finarray[i] = (1000000 / frecvency) * finarray[i];

					}

					IR.transmit(frecvency, finarray);
				}

			} else {

				// Below API 19, and on API 20, the whole comma list string goes to the device's
				// write_irsend by reflection. irInit must run first so that irWrite is set.
				irInit();

				if (code != null)
					try {
						// Reflection errors are printed and the send is skipped. Other exceptions
						// propagate to onReceive's catch.
						irWrite.invoke(irdaService, code);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}

			}

			// a partial update, as updateViews holds no labels, colours or click handlers of its own
			gm.partiallyUpdateAppWidget(gm.getAppWidgetIds(watchWidget), updateViews);

		}

	}

	/**
	 * Builds the broadcast a button sends: an explicit intent to this class carrying the action.
	 * All 24 share request code 0, so the action alone keeps the PendingIntents apart.
	 * FLAG_IMMUTABLE means the widget host cannot change the intent when it fires it.
	 */
	protected PendingIntent getPendingSelfIntent(Context context, String action) {

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		Intent intent = new Intent(context, getClass());

		intent.setAction(action);

		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

	}

	public void irInit() {
		// Looks up a public write_irsend(String) on the runtime class of irdaService, which must
		// already be set. If the method is absent, the stack trace is printed and irWrite keeps
		// its previous value.
		Class<?> irdaClass = irdaService.getClass();
		Class<?>[] param1 = new Class[1];
		param1[0] = String.class;

		try {
			irWrite = irdaClass.getMethod("write_irsend", param1);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

	}

	// Converts a space-separated hex code into "frequency,pulse,pulse,..."
	protected String hex2dec(String irData_raw) {

		// The input is split into hex words on single spaces. The first, third and fourth words
		// are dropped, and the second becomes the frequency. Fewer than four words makes remove
		// throw, and a non-hex word makes parseInt throw.
		List<String> listValues = new ArrayList<String>(Arrays.asList(irData_raw
				.split(" ")));

		listValues.remove(0);

		int frecv = Integer.parseInt(listValues.remove(0), 16);

		listValues.remove(0);

		listValues.remove(0);

		for (int i = 0; i < listValues.size(); i++) {
			int valinhex = Integer.parseInt(listValues.get(i), 16);
			listValues.set(i, Integer.toString(valinhex));
		}

		// The frequency is 1000000 / (word * 0.241246), truncated. For "0000 006D 0000 0022 00AC
		// 00AB", the word 0x6D is 109, which gives 38028, and the result is "38028,172,171,". A
		// frequency word of 0 divides by 0.0 and the cast yields Integer.MAX_VALUE.
		listValues.add(0, Integer.toString((int) (1000000 / (frecv * 0.241246))));

		// Every value is followed by a comma, including the last. Callers split on commas, and
		// String.split drops the trailing empty field.
		Iterator iterate = listValues.iterator();
		String Concat = "";
		while (iterate.hasNext()) {
			Concat = Concat + iterate.next().toString() + ",";
		}
		return Concat;
	}

	/**
	 * Uses the same conversion and device routes as sendSignal, but for a code passed in directly.
	 * When connect_bt_hub is true, the comma list goes to HubSend, whose execute is called, and
	 * nothing is sent locally. Unlike sendSignal, it has no empty-code check and no widget
	 * refresh.
	 */
	public void irSend(String code) {

		if (code.contains(" ")) {
			code = hex2dec(code);
		}

		if (connect_bt_hub) {
			hubSendString = code;

			Log.d("hubstring", hubSendString);

			// The hub receives the already converted comma list, never the raw hex form.
			HubSend HubSend = new HubSend(hubSendString, context);
			HubSend.execute();

		} else {

			// These branches repeat sendSignal's step for step, so a change to one route has to be
			// made in both methods.
			if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
				String[] transmit = code.split(",");
				int[] finarray = new int[transmit.length - 1];
				int frecvency;
				frecvency = Integer.valueOf(transmit[0]);

				String ProcVers = android.os.Build.VERSION.RELEASE;
				int lastDotPosition = ProcVers.lastIndexOf(".");
				String minorVersionString = ProcVers.indexOf(".") == lastDotPosition ? "0" : ProcVers
						.substring(lastDotPosition + 1);
				if (Integer.valueOf(minorVersionString) >= 3) {

					for (int i = 0; i < finarray.length; i++) {
						finarray[i] = Integer.valueOf(transmit[i + 1]);
						finarray[i] = (1000000 / frecvency) * finarray[i];

					}
				} else {
					for (int i = 0; i < finarray.length; i++) {
						finarray[i] = Integer.valueOf(transmit[i + 1]);
					}

				}

				IR.transmit(frecvency, finarray);
			} else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {

				String[] transmit = code.split(",");
				int[] finarray = new int[transmit.length - 1];
				int frecvency;
				frecvency = Integer.valueOf(transmit[0]);

				String manufactura = android.os.Build.MANUFACTURER;

				if (manufactura.equalsIgnoreCase("HTC")) {

					for (int i = 0; i < finarray.length; i++) {
						finarray[i] = Integer.valueOf(transmit[i + 1]);
					}
					if (run == 0) {
						run = 1;
						final int frecvencyf = frecvency;
						final int[] finarrayf = finarray;
						Thread writeButtonThread = new Thread(new Runnable() {
							public void run() {
								try {

									mLearntKey = new HtcIrData(1, frecvencyf,
											finarrayf);

									if (mLearntKey != null) {
										mControl.transmitIRCmd(mLearntKey,
												false);
									}

									run = 0;
								} catch (Exception e) {

									run = 0;
								}
							}
						});

						writeButtonThread.start();

					}

				} else {

					for (int i = 0; i < finarray.length; i++) {
						finarray[i] = Integer.valueOf(transmit[i + 1]);
						finarray[i] = (1000000 / frecvency) * finarray[i];

					}

					IR.transmit(frecvency, finarray);
				}
			} else {
				// irdaService is not fetched here, so this route relies on a sendSignal call on
				// the same instance having set it.
				irInit();

				if (code != null)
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

	}

	public String readFilea() {

		// This returns "" until the context field has been set (by onUpdate or onReceive). An empty
		// name is then passed to every RemoteDB lookup.
		String name = "";

		if (context != null) {

			preferences = PreferenceManager.getDefaultSharedPreferences(context);

			// A missing WhatTable key also yields the empty name.
			name = preferences.getString("WhatTable", "");

		}

		return name;

	}

}
