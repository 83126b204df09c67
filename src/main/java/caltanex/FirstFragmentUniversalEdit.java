/*
 * Builds one page of the remote editor. It inflates a grid of 21 buttons, then styles the page
 * background and each button from rows that the hosting UniversalRemoteEdit activity reads from
 * its remote database. It also sets button text from stored names. All shared state lives in that
 * host activity: table name, edit mode, parallel data lists and swap counters. The code casts
 * getActivity() to that class throughout, so the fragment only works attached to it. A click does
 * whatever the host's EditType selects: swapping two buttons and rewriting the table, or opening
 * the text, hide, color, macro or IR-code editors; it may then show an ad.
 */
package caltanex;

import Classes.AppAdvertisement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obdemex.IRUDB0;
import com.obdemex.IRUDB3;
import com.obdemex.Learn;
import com.obdemex.MacroActivity;
import com.obdemex.MainInterstitial;
import com.obdemex.NewUserDialog;
import com.obdemex.R;
import com.obdemex.UniversalRemoteEdit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Collections;

public class FirstFragmentUniversalEdit extends Fragment {
	int k;
	/**
	 * Row count of the remote table, read just before a swap rewrites it. As a field it keeps its
	 * last value between clicks and starts at 0.
	 */
	int size= 0;
	/**
	 * Default shared preferences, used only for the once-per-mode hint flags.
	 */
	SharedPreferences preferences;
	//ARRAY WITH BUTTON IDs
	private final static int[] idArray = {
			(R.id.button0), (R.id.button1),
			(R.id.button2), (R.id.button3),
			(R.id.button4), (R.id.button5),
			(R.id.button6), (R.id.button7),
			(R.id.button8), (R.id.button9),
			(R.id.button10), (R.id.button11),
			(R.id.button12),(R.id.button13),
			(R.id.button14), (R.id.button15),
			(R.id.button16), (R.id.button17),
			(R.id.button18), (R.id.button19),
			(R.id.button20)};

	/**
	 * Views looked up in idArray order, so buttons[i] is layout button i. Index i is also the
	 * entry in the host's parallel data lists that a swap exchanges.
	 */
	Button[] buttons = new Button[22];
	Button Power,VolumeMinus,VolumePlus,ChannelUp,ChannelDown,MenuUp,MenuDown,MenuLeft,MenuRight,MenuSelect;
	/**
	 * Root layout of the page; it receives either a parsed colour or a decoded picture as its
	 * background.
	 */
	RelativeLayout fragbackground;

	/**
	 * Inflates the page, styles it, wires every button and launches any first-use hint, then
	 * returns the inflated view. It reads remoteDB, TableName, prefs, EditType and pager from the
	 * host, so these must already be set when the view is created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.first_frag, container, false);

		//BACKGROUND LAYOUT FROM XML
		fragbackground = (RelativeLayout) view.findViewById(R.id.mainrl);
		// The stored background is "default", a colour string or an image path. A colour is tried
		// first, and Color.parseColor throws IllegalArgumentException on any other string, which
		// is what sends control to the picture branch. With "default" nothing is set and the
		// layout's own background stays.
		try{
			if(!((UniversalRemoteEdit)getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName).equals("default")){
				fragbackground.setBackgroundColor(Color.parseColor(((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName)));
			}
		}catch (Exception colorEx){
			//TRY TO SET PICTURE AS BACKGROUND
			try{
				//NEED TO RESIZE BITMAP IMAGE TO FIT SCREEN
				Log.d("second","hiya");
				String path;
				// In this branch the same stored value is read again and used as a file path.
				path = ((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName);
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 4 keeps every fourth pixel in each direction. A 2000x1600
					// photo decodes as 500x400, a sixteenth of the memory.
					options.inSampleSize = 4; // Experiment with this value to get the appropriate size
					Bitmap bitmap = BitmapFactory.decodeFile(path, options);
					BitmapDrawable bmd = new BitmapDrawable(getResources(), bitmap);
					//2 IS LANDSCAPE
					if(((UniversalRemoteEdit)getActivity()).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
						// In landscape the picture goes on the pager instead, so this page is made
						// fully transparent to let it show through.
						fragbackground.setBackgroundColor(Color.parseColor("#00000000"));
						((UniversalRemoteEdit)getActivity()).pager.setBackground(bmd);
					}else{
						// In portrait the picture fills only this page's layout.
						fragbackground.setBackground(bmd);
					}
				}catch (Exception decodeEx){
					// If building the picture background throws, the editor restarts on the same
					// table and pager page, but in COLOR mode. The current activity is finished so
					// only the new one remains.
					Intent i = new Intent();
					i.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);
					i.putExtra("FragPosition", ((UniversalRemoteEdit)getActivity()).pager.getCurrentItem());
					i.putExtra("TABLENAME", ((UniversalRemoteEdit)getActivity()).TableName);
					i.putExtra("EDITTYPE", "COLOR");
					startActivity(i);
					getActivity().finish();
				}
			}catch(Exception imageEx){

			}
		};

		//LOOP THROUGH BUTTONS, LOADING EACH COLOUR CODE AND NAME FROM DATABASE AND ASSIGNING IT TO THE RESPECTIVE BUTTON
		for(int i = 0; i < idArray.length; i++) {
			// Button i is bound to the database row keyed by the string of i, so button0 reads "0"
			// and button20 reads "20".
			buttons[i] = (Button) view.findViewById(idArray[i]);
			try{
				if(!((UniversalRemoteEdit)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(i)).equals("default")){
					// Fully transparent "#00000000" is set as a plain colour with no shaped
					// drawable, so the button shows no outline.
					if(((UniversalRemoteEdit)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(i)).equals("#00000000")){
						buttons[i].setBackgroundColor(Color.parseColor("#00000000"));
						buttons[i].setPadding(2,2,2,2);
					}else{
						
						// Corner style for this remote, saved per table under TableName plus
						// "buttonroundness". It stays 0 when the key is missing or unreadable.
						int roundness = 0;
						try{
							roundness = ((UniversalRemoteEdit)getActivity()).prefs.getInt(((UniversalRemoteEdit)getActivity()).TableName+"buttonroundness", 0);
						}catch (Exception prefEx){
							Log.d("crash","1");
						}
						Drawable drawable;
							try{
								// Roundness 0 to 6 picks button_adjust_1 to button_adjust_7; for
								// example, 3 gives button_adjust_4. Any other value falls back to
								// button_adjust_2, the same shape as roundness 1.
								if(roundness == 0) {
									drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);
								}
								else if(roundness == 1){
									drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
								}
								else if(roundness == 2){
									drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);
								}
								else if(roundness == 3){
									drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);
								}
								else if(roundness == 4) {
									drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);
								}
								else if(roundness == 5){
									drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);
								}
								else if(roundness == 6){
									drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);
								}
								else{
									drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
								}
							}catch (Exception drawableEx){
								drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
								Log.d("crash","2");
							}
							// SRC_ATOP paints the stored colour only where the shape is opaque.
							// The rounded outline survives while its fill takes the button's
							// colour.
							drawable.setColorFilter(Color.parseColor(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(i))), PorterDuff.Mode.SRC_ATOP);
							buttons[i].setBackgroundDrawable(drawable);
							buttons[i].setPadding(2,2,2,2);
					}
				}else{
					// With no stored colour, button0 gets the chosen shape tinted "#FF0000" and
					// all other buttons get "#596174", so the first button stands out.
					if(i == 0){
						int roundness = 0;
						
						try{
							roundness = ((UniversalRemoteEdit)getActivity()).prefs.getInt(((UniversalRemoteEdit)getActivity()).TableName+"buttonroundness", 0);
						}catch (Exception prefEx){
							Log.d("crash","1");
						}
						Drawable drawable0;
						try{
							if(roundness == 0) {
								drawable0 = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);
							}
							else if(roundness == 1){
								drawable0 = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
							}
							else if(roundness == 2){
								drawable0 = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);
							}
							else if(roundness == 3){
								drawable0 = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);
							}
							else if(roundness == 4) {
								drawable0 = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);
							}
							else if(roundness == 5){
								drawable0 = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);
							}
							else if(roundness == 6){
								drawable0 = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);
							}
							else{
								drawable0 = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
							}
						}catch (Exception drawableEx){
							drawable0 = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
							Log.d("crash","2");
						}
						drawable0.setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_ATOP);
						buttons[i].setBackgroundDrawable(drawable0);
						buttons[i].setPadding(2,2,2,2);
					}else{
						// Same roundness lookup and shape choice as above, used for every
						// default-coloured button except button0.
						int roundness = 0;

						try{
							roundness = ((UniversalRemoteEdit)getActivity()).prefs.getInt(((UniversalRemoteEdit)getActivity()).TableName+"buttonroundness", 0);
						}catch (Exception prefEx){
							Log.d("crash","1");
						}
						Drawable drawable;
						try{
							if(roundness == 0) {
								drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);
							}
							else if(roundness == 1){
								drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
							}
							else if(roundness == 2){
								drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);
							}
							else if(roundness == 3){
								drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);
							}
							else if(roundness == 4) {
								drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);
							}
							else if(roundness == 5){
								drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);
							}
							else if(roundness == 6){
								drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);
							}
							else{
								drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
							}
						}catch (Exception drawableEx){
							drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
							Log.d("crash","2");
						}
						drawable.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
						buttons[i].setBackgroundDrawable(drawable);
						buttons[i].setPadding(2,2,2,2);
					}
				}
			}catch (Exception e){

			}
			// Errors while styling are swallowed, so a failed lookup leaves the layout's own
			// background. Names are stored with underscores for spaces, so "Vol_Up" shows as "Vol
			// Up". A failed name lookup clears the text.
			try{
				buttons[i].setText(((UniversalRemoteEdit)getActivity()).remoteDB.GetButtonName(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(i)).replaceAll("_", " "));
			}catch(Exception nameEx){
				buttons[i].setText("");
			}

			// Final copy of the loop index for the listener. It stays zero-based for list swaps
			// and is turned into a one-based position string for the editors, so button0 is sent
			// as "1".
			final int buttonIndex = i;
			buttons[i].setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Swap is a two-click sequence tracked on the host through buttonsclicked,
					// firstbuttonclicked and secondbuttonclicked. A click while the counter is 2
					// or more matches neither branch.
					if(((UniversalRemoteEdit)getActivity()).EditType.equals("SWAP")){
						//IF THIS IS THE FIRST BUTTON CLICKED
						if(((UniversalRemoteEdit)getActivity()).buttonsclicked == 0){
							//INCREMENT THE AMOUNT OF CLICKED BUTTONS
							((UniversalRemoteEdit)getActivity()).buttonsclicked++;
							//RECORD THE VALUE OF THE BUTTON THAT WAS CLICKED
							((UniversalRemoteEdit)getActivity()).firstbuttonclicked = buttonIndex;

							//FOR DEBUGGING
							for (int i = 0; i < ((UniversalRemoteEdit)getActivity()).name_array.size(); i++){
								Log.d("array before", ((UniversalRemoteEdit)getActivity()).name_array.get(i));
							}

							//IF THIS IS THE SECOND BUTTON CLICKED
						}else if(((UniversalRemoteEdit)getActivity()).buttonsclicked == 1){
							//INCREMENT NO OF CLICKED BUTTONS
							((UniversalRemoteEdit)getActivity()).buttonsclicked++;
							//RECORD WHICH BUTTON WAS CLICKED
							((UniversalRemoteEdit)getActivity()).secondbuttonclicked = buttonIndex;

							//SWAP POSITIONS OF ALL BUTTON DATA INDEXES
							try{
								// The six lists are swapped at the same two zero-based indices, so
								// each button's name, IR code, backgrounds, text size and colours
								// move together. Clicking button2 then button5 exchanges entries 2
								// and 5 in each list. Each swap has its own try, so one failing
								// list does not stop the rest.
								Collections.swap(((UniversalRemoteEdit)getActivity()).name_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
							}catch(Exception swapEx){Log.d("Crash @", "namearray");};
							try{
								Collections.swap(((UniversalRemoteEdit)getActivity()).ir_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
							}catch(Exception swapEx){Log.d("Crash @", "irarray");};
							try{
								Collections.swap(((UniversalRemoteEdit)getActivity()).remotebackground_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
							}catch(Exception swapEx) {Log.d("Crash @","remotebackground_array");};
							try{
								Collections.swap(((UniversalRemoteEdit)getActivity()).textsize_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
							}catch(Exception swapEx){Log.d("Crash @", "textsize");};
							try{
								Collections.swap(((UniversalRemoteEdit)getActivity()).backgroundcolor_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
							}catch(Exception swapEx){Log.d("Crash @", "backcolorarray");};
							try{
								Collections.swap(((UniversalRemoteEdit)getActivity()).textcolor_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
							}catch(Exception swapEx){Log.d("Crash @", "textcolorarray");};

							//CLEAR THE CURRENT TABLE SO THAT WE CAN INSERT THE NEW DATA TO IT
							try{
								// The size must be read before DeleteAllTableContents, because
								// afterwards the table is empty. The value then bounds the
								// reinsert loop.
								size = ((UniversalRemoteEdit)getActivity()).remoteDB.getTableSize(((UniversalRemoteEdit)getActivity()).TableName);
							} catch (Exception sizeEx){
								Log.d("CRASH", "");
							}

							((UniversalRemoteEdit)getActivity()).remoteDB.DeleteAllTableContents(((UniversalRemoteEdit)getActivity()).TableName);
							// Rows are written back in list order 0 to size-1. Each row is paired
							// with the position_array entry at the same index, and that list is
							// never swapped, so slots keep their positions while their contents
							// exchange. A failing insert is logged and only that row is skipped.
							for(int i = 0; i < size; i++){
								try{
									//INSERT UPDATED DATA INTO TABLE
									((UniversalRemoteEdit)getActivity()).remoteDB.InsertIntoRemoteDB(((UniversalRemoteEdit)getActivity()).TableName, ((UniversalRemoteEdit)getActivity()).name_array.get(i), ((UniversalRemoteEdit)getActivity()).ir_array.get(i), ((UniversalRemoteEdit)getActivity()).backgroundcolor_array.get(i), ((UniversalRemoteEdit)getActivity()).textcolor_array.get(i), ((UniversalRemoteEdit)getActivity()).position_array.get(i), ((UniversalRemoteEdit)getActivity()).remotebackground_array.get(i), ((UniversalRemoteEdit)getActivity()).textsize_array.get(i));
								}catch(Exception insertEx){Log.d("Crash @", "insert");}
							}

							//RESTART THE EDIT ACTIVITY TO SWAP AGAIN IF NECESSARY
							try{
								// Relaunching in SWAP mode on the same table and pager page
								// rebuilds every button from the rewritten table. Finishing the
								// old activity keeps editors from stacking.
								Intent i = new Intent();
								i.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);
								i.putExtra("FragPosition", ((UniversalRemoteEdit)getActivity()).pager.getCurrentItem());
								i.putExtra("TABLENAME", ((UniversalRemoteEdit)getActivity()).TableName);
								i.putExtra("EDITTYPE", "SWAP");
								startActivity(i);
								getActivity().finish();
							} catch (Exception intentEx){
								Log.d("CRASH", "we crashed in the intent ");
							}
						}

					}
					// These mode checks are separate ifs, but EditType holds one value, so at most
					// one matches. Each editor receives the one-based position; for example,
					// button4 sends "5".
					if(((UniversalRemoteEdit)getActivity()).EditType.equals("TEXT")){
						((UniversalRemoteEdit)getActivity()).openDialogForText(String.valueOf(buttonIndex+1));
					}
					if(((UniversalRemoteEdit)getActivity()).EditType.equals("HIDE")){
						((UniversalRemoteEdit)getActivity()).hideButton(String.valueOf(buttonIndex+1));
					}
					if(((UniversalRemoteEdit)getActivity()).EditType.equals("COLOR")){
						((UniversalRemoteEdit)getActivity()).newColorPickerButton(String.valueOf(buttonIndex+1));
					}
					// MacroActivity gets the one-based position and the table name as extras. No
					// finish call is made, so this editor stays beneath it.
					if(((UniversalRemoteEdit)getActivity()).EditType.equals("MACRO")){
						//INTENT TO MACRO ACTIVITY
						Intent intent = new Intent(((UniversalRemoteEdit)getActivity()), MacroActivity.class);
						intent.putExtra("button_position", String.valueOf(buttonIndex+1));
						intent.putExtra("remote_name", ((UniversalRemoteEdit)getActivity()).TableName);
						startActivity(intent);
					}
					// The IR-code dialog offers a manufacturer search, a custom or learned code,
					// and, when saved, a repeat of the last search.
					if(((UniversalRemoteEdit)getActivity()).EditType.equals("IRCODE")){
						//OPEN IR CODE DIALOG
						final EditText IRCode = new EditText(getActivity());
						final AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity(), R.style.PurpleDialog);
						builder.setView(IRCode);
						builder.setTitle("Update IR Code");
						builder.setMessage("Enter a manufacturer name and select Search. Or you can tap Add Custom Code to add your own code.");
						builder.setCancelable(true);
						// Add Custom closes the first dialog and opens a second one where a code
						// is typed or pasted. OK stores it for this button with trailing
						// whitespace removed, so "0000 006D  " is saved as "0000 006D".
						builder.setPositiveButton("Add Custom", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								AlertDialog.Builder customBuilder = new AlertDialog.Builder(getActivity());
								customBuilder.setMessage("Select 'Learn' to learn codes directly from a physical remote. Or Paste/Type the IR code in the provided space and select OK. Both hex and decimal formats are accepted.");
								customBuilder.setCancelable(true);
								final EditText input = new EditText(getActivity());
								customBuilder.setView(input);
								customBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										((UniversalRemoteEdit)getActivity()).remoteDB.UpdateButtonIRCODE(((UniversalRemoteEdit) getActivity()).TableName, input.getText().toString().replaceFirst("\\s+$", ""), String.valueOf(buttonIndex + 1));
										Toast.makeText(getActivity().getBaseContext(), "Button Mapped Successfully", Toast.LENGTH_LONG).show();
										dialog.cancel();
									}
								});
								customBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
								// The Learn route is added only when Build.MANUFACTURER equals
								// "HTC", ignoring case.
								if(Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
									customBuilder.setNeutralButton("Learn",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											// The table and one-based position go into the
											// LEARNIRCODE preferences with commit, which writes
											// synchronously. That way Learn can read which button
											// to map as soon as it starts.
											SharedPreferences.Editor editor = ((UniversalRemoteEdit)getActivity()).getApplicationContext().getSharedPreferences("LEARNIRCODE", Context.MODE_PRIVATE).edit();
											editor.putString("TABLENAME", ((UniversalRemoteEdit)getActivity()).TableName);
											editor.putString("POSITION", String.valueOf(buttonIndex + 1));
											editor.commit();

											Intent intent = new Intent(((UniversalRemoteEdit)getActivity()), Learn.class);
											startActivity(intent);
										}
									});
								}

								AlertDialog theAlertDialog2 = customBuilder.create();
								theAlertDialog2.show();
							}
						});


						try{
							// The last search is kept in LastRemoteSearch. The presence of spCODE
							// decides whether Prev Search is added, and any failure here simply
							// leaves that button off the dialog.
							SharedPreferences pref = getActivity().getSharedPreferences("LastRemoteSearch", Context.MODE_PRIVATE);
							//ONLY SHOW PREVIOUS SEARCH BUTTON IF THERE IS DATA PRESENT
							if(pref.getString("spCODE", null) !=null){
								builder.setNeutralButton("Prev Search", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Prev Search hands the saved code, device, code list and
										// manufacturer to IRUDB3, together with this button, the
										// table and the pager page, so no new search is needed.
										Intent i = new Intent();
										i.setClass(getActivity(), IRUDB3.class);
										i.putExtra("CODE",pref.getString("spCODE", null));
										i.putExtra("DEVICE",pref.getString("spDEVICE", null));
										i.putExtra("DEVICE",pref.getString("spDEVICE", null));
										i.putExtra("CODEARRAY",pref.getString("spCODEARRAY", null));
										i.putExtra("MANUFACTURER", pref.getString("spMANUFACTURER",null));
										i.putExtra("BUTTONTOMAP", String.valueOf(buttonIndex + 1));
										i.putExtra("TABLENAME", ((UniversalRemoteEdit)getActivity()).TableName);
										i.putExtra("FragPosition", ((UniversalRemoteEdit)getActivity()).pager.getCurrentItem());
										startActivity(i);
									}
								});
							}
						}catch (Exception prefsEx){
						}

						// Search is the dialog's negative button. It acts only when the field
						// holds text, and it passes the manufacturer, with trailing whitespace
						// trimmed, to IRUDB0 along with the button, table and pager page.
						builder.setNegativeButton("Search",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if(!IRCode.getText().toString().equals("") && !IRCode.getText().toString().equals(null)){
									try{
										Intent i = new Intent();
										i.setClass(getActivity(), IRUDB0.class);
										i.putExtra("FragPosition", ((UniversalRemoteEdit)getActivity()).pager.getCurrentItem());
										i.putExtra("MANUFACTURER",IRCode.getText().toString().replaceFirst("\\s+$", ""));
										i.putExtra("BUTTONTOMAP", String.valueOf(buttonIndex + 1));
										i.putExtra("TABLENAME", ((UniversalRemoteEdit)getActivity()).TableName);
										startActivity(i);
									}catch (Exception searchEx){
										
									}
								}
							}
						});


						AlertDialog theAlertDialog = builder.create();
						theAlertDialog.show();
					}

					//SEE IF WE SHOULD SHOW AN AD
					try{
						//STANDARD LOGIC CALL TO SEE IF WE SHOULD SHOW AN AD. PASS IN CONTEXT
						AppAdvertisement.onStart(getContext());
						// After every click, in any mode, the ad helper is told of a start and
						// decides whether to open the interstitial activity. Errors here are
						// ignored so editing carries on.
						if (AppAdvertisement.showAdDialogIfNeeded(getContext())) {
							Intent intent = new Intent(getContext(), MainInterstitial.class);
							startActivity(intent);
						}
					}catch (Exception e){

					}
				}
			});

			//OPACITY SETTING
			String opac = null;
			// Optional opacity for each table, stored as a string under TableName plus "opacity".
			// It runs after styling so that it acts on the final background. The value is an alpha
			// from 0 (invisible) to 255 (opaque), so "128" gives about half.
			try{
				opac = ((UniversalRemoteEdit) getActivity()).prefs.getString(((UniversalRemoteEdit) getActivity()).TableName + "opacity", null);
			}catch (Exception opacityEx){}
			if(opac != null){
				buttons[i].getBackground().setAlpha(Integer.valueOf(opac));
			}
		}

		//SHOW A HINT WHENEVER THEN USER GOES TO THIS FRAG FOR THE FIRST TIME, BUT ONLY SHOW IT FOR THE SPECIFIC EDIT TYPE
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		//SWAP BUTTONS HINT
		if(((UniversalRemoteEdit) getActivity()).EditType.equals("SWAP")){
			// Each hint flag is saved as "TRUE" before the tip is launched, so the tip appears
			// once per mode even if starting NewUserDialog fails. apply writes the flag in the
			// background. Only SWAP, TEXT, COLOR and IRCODE have tips.
			if(!preferences.getString("HINTSHOWNSWAP", "").equals("TRUE")){
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("HINTSHOWNSWAP", "TRUE");
				editor.apply();
				try{
					Intent intent = new Intent();
					intent.setClass(getActivity().getApplicationContext(), NewUserDialog.class);
					intent.putExtra("TITLE", "Quick Tip: Swap Buttons");
					intent.putExtra("LEFTORRIGHT", 1);
					intent.putExtra("MESSAGE","\nTap buttons one after the other to swap their positions. \n\nWhen you are finished tap the check mark in the top right hand corner to exit edit mode.");
					startActivity(intent);
				}catch (Exception hint){}
			}
		}
		//EDIT TEXT HINT
		if(((UniversalRemoteEdit) getActivity()).EditType.equals("TEXT")){
			// Same once-only pattern, keyed by HINTSHOWNTEXT.
			if(!preferences.getString("HINTSHOWNTEXT", "").equals("TRUE")){
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("HINTSHOWNTEXT", "TRUE");
				editor.apply();
				try{
					Intent intent = new Intent();
					intent.setClass(getActivity().getApplicationContext(), NewUserDialog.class);
					intent.putExtra("TITLE", "Quick Tip: Button Text");
					intent.putExtra("LEFTORRIGHT", 1);
					intent.putExtra("MESSAGE","\nTap any button to edit the text for that button. \n\nWhen you are finished tap the check mark in the top right hand corner to exit edit mode.");
					startActivity(intent);
				}catch (Exception hint){}
			}
		}
		//EDIT COLOR HINT
		if(((UniversalRemoteEdit) getActivity()).EditType.equals("COLOR")){
			// Same once-only pattern, keyed by HINTSHOWNCOLOR.
			if(!preferences.getString("HINTSHOWNCOLOR", "").equals("TRUE")){
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("HINTSHOWNCOLOR", "TRUE");
				editor.apply();
				try{
					Intent intent = new Intent();
					intent.setClass(getActivity().getApplicationContext(), NewUserDialog.class);
					intent.putExtra("TITLE", "Quick Tip: Button Color");
					intent.putExtra("LEFTORRIGHT", 1);
					intent.putExtra("MESSAGE","\nTap any button to edit the color for that button. \n\nWhen you are finished tap the check mark in the top right hand corner to exit edit mode.");
					startActivity(intent);
				}catch (Exception hint){}
			}
		}
		//EDIT IR CODE HINT
		if(((UniversalRemoteEdit) getActivity()).EditType.equals("IRCODE")){
			// Same once-only pattern, keyed by HINTSHOWNIRCODE.
			if(!preferences.getString("HINTSHOWNIRCODE", "").equals("TRUE")){
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("HINTSHOWNIRCODE", "TRUE");
				editor.apply();
				try{
					Intent intent = new Intent();
					intent.setClass(getActivity().getApplicationContext(), NewUserDialog.class);
					intent.putExtra("TITLE", "Quick Tip: Button IR Code");
					intent.putExtra("LEFTORRIGHT", 1);
					intent.putExtra("MESSAGE","\nTap any button to edit the IR code for that button. \n\nWhen you are finished tap the check mark in the top right hand corner to exit edit mode.");
					startActivity(intent);
				}catch (Exception hint){}
			}
		}

		return view;
	}

	// METHOD WHICH WILL RETURN THE FRAGMENT AND UPDATE THE MSG ATTRIBUTE WITH A STRING POSITION PASSED TO THIS NEW FRAG
	public static FirstFragmentUniversalEdit newInstance(String text) {

		// Stores the given text under "msg" in the argument bundle. Arguments set this way are
		// kept by the framework when it recreates the fragment, unlike constructor parameters.
		FirstFragmentUniversalEdit fragment = new FirstFragmentUniversalEdit();
		Bundle bundle = new Bundle();
		bundle.putString("msg", text);

		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Decodes an image scaled down by a power of two, so that neither side drops below 70 pixels.
	 * The loop halves both sides while both halves stay at 70 or more. For 1000x600 it steps
	 * through 500x300, 250x150 and 125x75, then 62 is under 70, so the scale is 8.
	 */
	private Bitmap decodeFile(File file)
	{
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the image dimensions into outWidth and outHeight, without
			// allocating pixels.
			options.inJustDecodeBounds = true;
			// A new stream is opened for each pass, because the bounds pass consumes the first
			// one.
			BitmapFactory.decodeStream(new FileInputStream(file), null, options);
			final int REQUIRED_SIZE = 70;
			int width_tmp = options.outWidth, height_tmp = options.outHeight;
			int scale = 1;
			while (true)
			{
				if (width_tmp/2 < REQUIRED_SIZE
						|| height_tmp/2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			// A fresh Options object is needed for the real decode, because the first one still
			// has inJustDecodeBounds set and would return no bitmap.
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = scale;
			return BitmapFactory.decodeStream(new FileInputStream(file), null, options2);
		}
		catch (FileNotFoundException e) {}
		// A missing file yields null instead of an exception.
		return null;
	}
}
