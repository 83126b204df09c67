/*
 * Builds the third page of the universal-remote editor: it inflates a layout of 24 buttons, paints
 * the page and each button from the host UniversalRemoteEdit's remote database and preferences,
 * and connects each button to whichever edit mode that activity currently holds. All shared state
 * lives on the host activity, which the fragment reaches by casting getActivity(): the table name,
 * edit type, swap tap counter and chosen buttons, the parallel per-button lists, the database
 * helper and the view pager. In SWAP mode two taps exchange entries in the parallel lists, rewrite
 * the whole table and restart the editor. TEXT, COLOR, HIDE, MACRO and IRCODE modes pass the
 * tapped button's number to the activity, to other screens or to dialogs. After a tap, an
 * advertisement check may open an interstitial screen.
 */
package caltanex;

import Classes.AppAdvertisement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import com.obdemex.R;
import com.obdemex.UniversalRemoteEdit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Collections;

public class ThirdFragmentUniversalEdit extends Fragment
{
	int k;
	RelativeLayout fragbackground;
	/**
	 * One button per slot, filled in the same order as idArray, so slot i is the view with id
	 * idArray[i].
	 */
	Button[] buttons=new Button[24];
	/**
	 * The setup loop runs over idArray.length and writes into buttons, so this table and the
	 * buttons array must stay the same length (24).
	 */
	private static final int[] idArray = {R.id.button45,R.id.button46,R.id.button47,R.id.button48,R.id.button49,R.id.button50,R.id.button51,R.id.button52,R.id.button53,R.id.button54,R.id.button55,R.id.button56,R.id.button57,R.id.button58,R.id.button59,R.id.button60,R.id.button61,R.id.button62,R.id.button63,R.id.button64,R.id.button65,R.id.button66,R.id.button67,R.id.button68};

	/**
	 * Holds the table's row count from the last swap; if reading the count fails, the previous
	 * value, which starts at 0, decides how many rows are written back.
	 */
	int size=0;

	public ThirdFragmentUniversalEdit() {
		// Required empty public constructor
	}

	/**
	 * Puts the given text into the fragment's arguments under the key "msg", so it is kept if the
	 * system recreates the fragment.
	 */
	public static ThirdFragmentUniversalEdit newInstance(String text) {


		ThirdFragmentUniversalEdit f = new ThirdFragmentUniversalEdit();
		Bundle b = new Bundle();
		b.putString("msg", text);
		
		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View rootView = inflater
				.inflate(R.layout.third_frag, container, false);

		fragbackground = (RelativeLayout)rootView.findViewById(R.id.mainrl3);

		try{
			//Here we are testing if there is a color string
			if(!(((UniversalRemoteEdit)getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit)getActivity()).TableName).equals("default"))){
				// Color.parseColor throws IllegalArgumentException when the stored value is not a
				// colour string, such as a file path, and control then drops into the image-path
				// branch below.
				fragbackground.setBackgroundColor(Color.parseColor(((UniversalRemoteEdit)getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit)getActivity()).TableName)));
			}
		}catch(Exception e){
			try
			{
			//The background is not a color, so treat it as an image file path
			Log.d("second", "hiya");
				String filepath = ((UniversalRemoteEdit)getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit)getActivity()).TableName);
				
			try{
				
				String path = filepath;
				BitmapFactory.Options options1=new BitmapFactory.Options();
				// A sample size of 4 decodes a quarter of the width and height, so a 2000x1200
				// image becomes 500x300, one sixteenth of the pixels.
				options1.inSampleSize = 4;
				
				Bitmap bm1 = BitmapFactory.decodeFile(path, options1);
	
				BitmapDrawable bd1=new BitmapDrawable(getResources(),bm1);
				// In landscape the page is made transparent instead of showing the decoded image.
				if(((UniversalRemoteEdit)getActivity()).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE)
				{
					fragbackground.setBackgroundColor(Color.parseColor("#00000000"));
				}else{
					fragbackground.setBackground(bd1);
				}
	
				
			}catch(Exception ex){
				//The image could not be used, so reopen the editor in color mode
				Intent myintent = new Intent();
				// Restarts the editor in COLOR mode on the same table, passing the current pager
				// page, and closes this activity.
				myintent.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);
				
				myintent.putExtra("FragPosition", ((UniversalRemoteEdit)getActivity()).pager.getCurrentItem());
				myintent.putExtra("TABLENAME", ((UniversalRemoteEdit)getActivity()).TableName);
				myintent.putExtra("EDITTYPE", "COLOR");
				startActivity(myintent);
				getActivity().finish();
			}
			}catch(Exception e2){
				
			}
			
		}

		// Each pass looks up one button, styles its background, sets its label and click handler,
		// then applies the remote's opacity.
		for(int i=0;i<idArray.length;i++){

			buttons[i]=(Button)rootView.findViewById(idArray[i]);
			try{

				// The database key for slot i is i+45 as text, so slot 0 reads "45" and slot 23
				// reads "68", matching the ids button45 to button68.
				if(!(((UniversalRemoteEdit)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit)getActivity()).TableName, String.valueOf(i+45)).equals("default"))){
					// A fully transparent stored colour is applied as a plain colour, with no
					// shaped drawable behind it.
					if(((UniversalRemoteEdit)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit)getActivity()).TableName, String.valueOf(i+45)).equals("#00000000")){
							buttons[i].setBackgroundColor(Color.parseColor("#00000000"));
							buttons[i].setPadding(2, 2, 2, 2);
						
					}else{
					int roundness=0;
				try{
				// Roundness is stored per remote under the table name plus "buttonroundness", with
				// 0 when it is absent.
				roundness=((UniversalRemoteEdit)getActivity()).prefs.getInt(((UniversalRemoteEdit)getActivity()).TableName+"buttonroundness", 0);
				}catch(Exception e){
					Log.d("crash","1");
					roundness=0;
				}
					try{
						Drawable buttonback;
						try{
							// Roundness 0 to 6 picks button_adjust_1 to button_adjust_7, and any
							// other value falls back to button_adjust_2; for example roundness 3
							// gives button_adjust_4.
							if(roundness==0){
								buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);
							}else if(roundness==1){
								buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
							}else if(roundness==2){
								buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);
							}else if(roundness==3){
								buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);
							}else if(roundness==4){
								buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);
							}else if(roundness==5){
								buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);
							}else if(roundness==6){
								buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);
							}else{
								buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
							}
						}catch(Exception e){
							buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
							Log.d("crash","2");
						}
						// SRC_ATOP tints only the shape's opaque pixels, so the rounded outline
						// keeps its form in the stored colour; a colour string that does not parse
						// throws here and is swallowed, leaving the layout's own background.
						buttonback.setColorFilter(Color.parseColor(((UniversalRemoteEdit)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit)getActivity()).TableName, String.valueOf(i+45))), Mode.SRC_ATOP);
						buttons[i].setBackgroundDrawable(buttonback);
						buttons[i].setPadding(2, 2, 2, 2);
					}catch(Exception e){
						
					}
				}
				}else{
					// With no custom colour the button gets the same roundness-based shape, tinted
					// with the fixed colour used at the tint step below.
					int roundness=0;
					try{
					roundness=((UniversalRemoteEdit)getActivity()).prefs.getInt(((UniversalRemoteEdit)getActivity()).TableName+"buttonroundness", 0);
					}catch(Exception e){
						Log.d("crash","1");
						roundness=0;
					}
						try{
							Drawable buttonback;
							try{
								if(roundness==0){
									buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);
								}else if(roundness==1){
									buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
								}else if(roundness==2){
									buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);
								}else if(roundness==3){
									buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);
								}else if(roundness==4){
									buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);
								}else if(roundness==5){
									buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);
								}else if(roundness==6){
									buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);
								}else{
									buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
								}
							}catch(Exception e){
								buttonback = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
								Log.d("crash","2");
							}
							// Fixed tint used for buttons whose stored colour is "default".
							buttonback.setColorFilter(Color.parseColor("#596174"), Mode.SRC_ATOP);
							buttons[i].setBackgroundDrawable(buttonback);
							buttons[i].setPadding(2, 2, 2, 2);
		}catch(Exception e){
			
		}

				}
			}catch(Exception e){
				
			}
			try{
				// Underscores in stored names show as spaces, so "VOL_UP" is labelled "VOL UP";
				// any failure leaves the button blank.
				buttons[i].setText(((UniversalRemoteEdit)getActivity()).remoteDB.GetButtonName(((UniversalRemoteEdit)getActivity()).TableName, String.valueOf(i+45)).replaceAll("_", " "));
			}catch(Exception e){
				buttons[i].setText("");
			}

			((UniversalRemoteEdit)getActivity()).EditType.equals("SWAP");

			// A final copy of the loop index, so the click handler created on this pass remembers
			// its own slot.
			final int position=i;
			buttons[i].setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {

					// The edit type is read at click time, so a mode change in the activity
					// applies to these handlers without rebuilding the page.
					if(((UniversalRemoteEdit)getActivity()).EditType.equals("SWAP")){
					try{
						// The shared counter drives the swap: at 0 the first tap is recorded, at 1
						// the second tap triggers the exchange, and at 2 or more a tap does
						// nothing here.
						if(((UniversalRemoteEdit)getActivity()).buttonsclicked==0){

							((UniversalRemoteEdit)getActivity()).buttonsclicked++;
							((UniversalRemoteEdit)getActivity()).firstbuttonclicked = position+45;

							for(int k=0;k< ((UniversalRemoteEdit)getActivity()).name_array.size();k++){
								Log.d("array before",((UniversalRemoteEdit)getActivity()).name_array.get(k));
								
							}
						}
						else if(((UniversalRemoteEdit)getActivity()).buttonsclicked ==1){

							((UniversalRemoteEdit)getActivity()).buttonsclicked++;
							((UniversalRemoteEdit)getActivity()).secondbuttonclicked = position+45;
							try{
							// Each list is swapped in its own try, so an index past a list's end
							// is logged for that list and the others are still swapped. Tapping
							// slot 0 then slot 2 exchanges indices 45 and 47. position_array is
							// not swapped, so each row keeps its slot position while its content
							// moves.
							Collections.swap(((UniversalRemoteEdit)getActivity()).name_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
							}catch(Exception ee){
								Log.d("Crash @", "namearray");
							}
							try{
							Collections.swap(((UniversalRemoteEdit)getActivity()).ir_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
							}catch(Exception ee){
								Log.d("Crash @", "irarray");
							}
							try{
							Collections.swap(((UniversalRemoteEdit)getActivity()).remotebackground_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
							}catch(Exception ee){
								Log.d("Crash @", "remotebackground");
							}
							try{
							Collections.swap(((UniversalRemoteEdit)getActivity()).textsize_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
							}catch(Exception ee){
								Log.d("Crash @", "textsize");
							}
							try{
							Collections.swap(((UniversalRemoteEdit)getActivity()).backgroundcolor_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
							}catch(Exception ee){
								Log.d("Crash @", "backcolorarray");
							}
							try{
							Collections.swap(((UniversalRemoteEdit)getActivity()).textcolor_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
							}catch(Exception ee){
								Log.d("Crash @", "textcolorarray");
							}

							try{
							// The row count is read before the table is emptied, so the loop below
							// knows how many rows to write back.
							size=((UniversalRemoteEdit)getActivity()).remoteDB.getTableSize(((UniversalRemoteEdit)getActivity()).TableName);
							}catch(Exception exx){
								Log.d("CRASH", "");
							}
							((UniversalRemoteEdit)getActivity()).remoteDB.DeleteAllTableContents(((UniversalRemoteEdit)getActivity()).TableName);
							// Rewrites rows 0 to size-1 from the lists in their new order; a row
							// whose lookup fails is skipped and does not stop the rest.
							for(int t=0;t<size;t++){
								try{
									((UniversalRemoteEdit)getActivity()).remoteDB.InsertIntoRemoteDB(((UniversalRemoteEdit)getActivity()).TableName, ((UniversalRemoteEdit)getActivity()).name_array.get(t), ((UniversalRemoteEdit)getActivity()).ir_array.get(t), ((UniversalRemoteEdit)getActivity()).backgroundcolor_array.get(t), ((UniversalRemoteEdit)getActivity()).textcolor_array.get(t), ((UniversalRemoteEdit)getActivity()).position_array.get(t), ((UniversalRemoteEdit)getActivity()).remotebackground_array.get(t), ((UniversalRemoteEdit)getActivity()).textsize_array.get(t));
								}catch(Exception exx){

								}
							}
							try{
							// Restarts the editor in SWAP mode on the same table and page, so the
							// buttons are redrawn from the rewritten table.
							Intent myintent = new Intent();
							myintent.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);

							myintent.putExtra("FragPosition", ((UniversalRemoteEdit)getActivity()).pager.getCurrentItem());
							myintent.putExtra("TABLENAME", ((UniversalRemoteEdit)getActivity()).TableName);
							myintent.putExtra("EDITTYPE", "SWAP");
							startActivity(myintent);
							getActivity().finish();
							}catch(Exception ie){
								Log.d("CRASH", "we crashed in the intent ");
							}

						}

					}catch(Exception e){

					}
				}

					// These modes pass the slot number plus 46, so slot 0 is sent as "46" and slot
					// 23 as "69".
					if(((UniversalRemoteEdit)getActivity()).EditType.equals("TEXT")){

						((UniversalRemoteEdit)getActivity()).openDialogForText(String.valueOf(position+46));
					}

					if(((UniversalRemoteEdit)getActivity()).EditType.equals("COLOR")){

						((UniversalRemoteEdit)getActivity()).newColorPickerButton(String.valueOf(position+46));
					}

					if(((UniversalRemoteEdit)getActivity()).EditType.equals("HIDE")){

						((UniversalRemoteEdit)getActivity()).hideButton(String.valueOf(position+46));
					}

					if(((UniversalRemoteEdit)getActivity()).EditType.equals("MACRO")){

						// Opens the macro editor with the button number and the remote's table
						// name.
						Intent macro_intent = new Intent((UniversalRemoteEdit)getActivity(), MacroActivity.class);
						macro_intent.putExtra("button_position", String.valueOf(position+46));
						macro_intent.putExtra("remote_name", ((UniversalRemoteEdit)getActivity()).TableName);
						startActivity(macro_intent);
					}

					if(((UniversalRemoteEdit)getActivity()).EditType.equals("IRCODE")){
						// Final so the nested dialog handlers can capture the button number.
						final int buttonpos=position+46;
						final EditText IRCode = new EditText(ThirdFragmentUniversalEdit.this.getActivity());
											// The first dialog offers three routes: Add Custom
											// opens a second dialog for a raw code, Prev Search
											// appears only when an earlier search was saved, and
											// Search looks up the typed manufacturer.
											AlertDialog.Builder newdialog = new AlertDialog.Builder(ThirdFragmentUniversalEdit.this.getActivity(), R.style.PurpleDialog);
											newdialog.setView(IRCode);
											newdialog.setTitle("Update IR Code");
											newdialog.setMessage("Enter a manufacturer name and select Search. Or you can tap Add Custom Code to add your own code.");
											newdialog.setCancelable(true);
											newdialog.setPositiveButton("Add Custom", new OnClickListener(){

										        @Override
										        public void onClick(DialogInterface dialog, int which) {
										        	
										        	dialog.cancel();
										        		AlertDialog.Builder diaog = new AlertDialog.Builder(ThirdFragmentUniversalEdit.this.getActivity());
														diaog.setMessage("Select 'Learn' to learn codes directly from a physical remote. Or Paste/Type the IR code in the provided space and select OK. Both hex and decimal formats are accepted.");
														diaog.setCancelable(true);
														final EditText input = new EditText(ThirdFragmentUniversalEdit.this.getActivity());
														diaog.setView(input);
														diaog.setPositiveButton("OK", new OnClickListener(){
															

													        // Trailing whitespace is stripped from the pasted
													        // code before it is stored, so "ABC  " is saved as
													        // "ABC".
													        @Override
													        public void onClick(DialogInterface dialog, int which) {

													        	((UniversalRemoteEdit)getActivity()).remoteDB.UpdateButtonIRCODE(((UniversalRemoteEdit)getActivity()).TableName, input.getText().toString().replaceFirst("\\s+$", ""), String.valueOf(buttonpos));
																
																
																Toast.makeText(ThirdFragmentUniversalEdit.this.getActivity().getBaseContext(), "Button Mapped Successfully", Toast.LENGTH_LONG).show();
																dialog.cancel();
													        }
													    });
														diaog.setNegativeButton("Cancel", new OnClickListener(){
															
													        @Override
													        public void onClick(DialogInterface dialog, int which) {
													        	dialog.cancel();
													        }
													    });
														// The Learn choice is added only when
														// Build.MANUFACTURER equals "HTC", ignoring case.
														if(Build.MANUFACTURER.equalsIgnoreCase("HTC")){
															diaog.setNeutralButton("Learn", new OnClickListener(){

															        @Override
															        public void onClick(DialogInterface dialog, int which) {
															        	
															        	dialog.cancel();
															        	// The target table and button are handed to Learn
															        	// through the "LEARNIRCODE" preferences, not intent
															        	// extras; commit writes them at once, before the
															        	// activity starts.
															        	SharedPreferences fff = ((UniversalRemoteEdit)ThirdFragmentUniversalEdit.this.getActivity()).getApplicationContext().getSharedPreferences("LEARNIRCODE",Context.MODE_PRIVATE);
															            SharedPreferences.Editor meditor = fff.edit();
															            meditor.putString("TABLENAME",((UniversalRemoteEdit)getActivity()).TableName);
															            meditor.putString("POSITION", String.valueOf(buttonpos));
															            meditor.commit();

															        	Intent myintent = new Intent((UniversalRemoteEdit)getActivity(), Learn.class);
															    		startActivity(myintent);
															        }
															    });
														}
														
														diaog.create().show();
										        }
										    });
											try{
												// The neutral button is added only if a previous
												// search left a non-null "spCODE" value in
												// "LastRemoteSearch".
												final SharedPreferences pref = getActivity().getSharedPreferences("LastRemoteSearch", Context.MODE_PRIVATE);
												if(pref.getString("spCODE", null)!=null){
													newdialog.setNeutralButton("Prev Search", new OnClickListener(){
														

												        @Override
												        public void onClick(DialogInterface dialog, int which) {

												        	Intent myintent = new Intent();
															// Sends the saved search fields, together with the
															// target button, table and current page, to IRUDB3.
															myintent.setClass(getActivity(), IRUDB3.class);
															myintent.putExtra("CODE", pref.getString("spCODE", null));
															myintent.putExtra("DEVICE", pref.getString("spDEVICE", null));
															myintent.putExtra("DEVICE", pref.getString("spDEVICE", null));
															myintent.putExtra("CODEARRAY", pref.getString("spCODEARRAY", null));
															myintent.putExtra("MANUFACTURER", pref.getString("spMANUFACTURER", null));
															myintent.putExtra("BUTTONTOMAP", String.valueOf(buttonpos));
															myintent.putExtra("TABLENAME",((UniversalRemoteEdit)getActivity()).TableName);
															myintent.putExtra("FragPosition", ((UniversalRemoteEdit)getActivity()).pager.getCurrentItem());
															startActivity(myintent);
												        }
												    });
												}
												
										}catch(Exception e){

										}
											newdialog.setNegativeButton("Search", new OnClickListener(){
												

										        @Override
										        public void onClick(DialogInterface dialog, int which) {

										        	// An empty entry makes Search do nothing more than
										        	// close the dialog.
										        	if(IRCode.getText().toString().equals("")||IRCode.getText().toString().equals(null)){

										        	}else{
										        	

										        	try{
										        	Intent myintent = new Intent();
													myintent.setClass(getActivity(), IRUDB0.class);
													myintent.putExtra("FragPosition", ((UniversalRemoteEdit)getActivity()).pager.getCurrentItem());
													// Passes the typed manufacturer, trimmed of trailing
													// whitespace, to IRUDB0 along with the button, table
													// and page.
													myintent.putExtra("MANUFACTURER", IRCode.getText().toString().replaceFirst("\\s+$", ""));
													myintent.putExtra("BUTTONTOMAP", (String.valueOf(buttonpos)));
													myintent.putExtra("TABLENAME", ((UniversalRemoteEdit)getActivity()).TableName);
													startActivity(myintent);
										        }catch(Exception fff){

									        	}
											}}
										    });
											newdialog.create().show();
					}
					
						try{
							// The advertisement check runs after the tap's action; any exception
							// it throws is caught and ignored.
							AppAdvertisement.onStart(ThirdFragmentUniversalEdit.this.getContext());
							if (AppAdvertisement.showAdDialogIfNeeded(ThirdFragmentUniversalEdit.this.getContext())) {
								Intent myintent = new Intent(ThirdFragmentUniversalEdit.this.getContext(), MainInterstitial.class);
								startActivity(myintent);
							}
					
					}catch(Exception ee){
						
					}
				}
			});


			String opacity=null;

			try{
				// Opacity is stored as text per remote under the table name plus "opacity"; when
				// it is absent nothing is changed.
				opacity=((UniversalRemoteEdit)getActivity()).prefs.getString(((UniversalRemoteEdit)getActivity()).TableName+"opacity", null);
			}catch(Exception e){

			}

			if(opacity!=null){
				// Applied after the background is set, so it affects the tinted or transparent
				// drawable; Drawable alpha runs from 0 to 255, so "128" gives about half opacity.
				buttons[i].getBackground().setAlpha(Integer.valueOf(opacity));
			}
		}
		
		
		
		return rootView;
	}
	
	/**
	 * Decodes an image in two passes: first reading only its size, then decoding it shrunk by a
	 * power-of-8 factor, and returning null if the file cannot be opened.
	 */
	private Bitmap decodeFile(File f){
	    try {
	        //decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel
	        // memory is allocated.
	        o.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(new FileInputStream(f),null,o);

	        //Find the correct scale value, stepping in powers of 8.
	        final int REQUIRED_SIZE=70;
	        int width_tmp=o.outWidth, height_tmp=o.outHeight;
	        int scale=1;
	        // Divides while both sides stay at least 70 after one more step; a 4000x3000 image
	        // gives 500x375 with scale 8, then 500/8 = 62 stops the loop.
	        while(true){
	            if(width_tmp/8<REQUIRED_SIZE || height_tmp/8<REQUIRED_SIZE)
	                break;
	            width_tmp/=8;
	            height_tmp/=8;
	            scale*=8;
	        }

	        //decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        // The found factor is used as the sample size for the real decode from a new stream.
	        o2.inSampleSize=scale;
	        return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
	    } catch (FileNotFoundException e) {}
	    // Reached only when either stream cannot be opened.
	    return null;
	}
	
	
}
