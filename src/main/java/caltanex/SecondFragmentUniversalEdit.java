/*
 * Builds one editable page of 24 remote-control buttons and routes each tap to the editing action
 * the host activity currently has selected. At creation it reads the remote's background, each
 * button's color, corner roundness, label and opacity from the host's remoteDB and prefs, keyed by
 * the host's TableName. Every tap reads the host's EditType at that moment. SWAP keeps a two-tap
 * state in fields on the host, exchanges two rows across the host's parallel lists, rewrites the
 * whole table and restarts the editor. TEXT, COLOR and HIDE hand a position string to host
 * methods, MACRO opens a macro screen, and IRCODE opens a chain of dialogs. The host activity must
 * be a UniversalRemoteEdit, since every access casts getActivity() to it.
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

/**
 * Fragment for the second page of the button editor, covering layout buttons 21 to 44; it holds no
 * remote data of its own and reads and writes everything through the host activity.
 */
public class SecondFragmentUniversalEdit extends Fragment {

    /**
     * Root layout of the page; it gets the remote's stored color or image as its background.
     */
    RelativeLayout fragbackground;
    /**
     * One slot per id in idArray, filled in the same order, so slot i is the button whose stored
     * position is i+21.
     */
    Button buttons[] = new Button[24];
    /**
     * Row count of the remote's table, read during a swap before the table is emptied, so the
     * rebuild loop knows how many rows to reinsert.
     */
    int size=0;
    int k;

    /**
     * Layout ids button21 to button44 in order; index i pairs with the database position string
     * i+21, so index 0 is "21" and index 23 is "44".
     */
    private static final int[] idArray = {R.id.button21, R.id.button22, R.id.button23, R.id.button24, R.id.button25, R.id.button26
            , R.id.button27, R.id.button28, R.id.button29, R.id.button30, R.id.button31, R.id.button32, R.id.button33, R.id.button34
            , R.id.button35, R.id.button36, R.id.button37, R.id.button38, R.id.button39, R.id.button40, R.id.button41, R.id.button42
            , R.id.button43, R.id.button44};

    /**
     * Inflates the page and styles each button from stored settings, then installs a click
     * listener that dispatches on the host's EditType.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.second_frag, container, false);
        fragbackground=(RelativeLayout)v.findViewById(R.id.mainrl2);

        // remote background: a color, or else the path of an image file
        try {
            // The stored value "default" keeps the layout's own background. Any other value is
            // first tried as a color. A value that Color.parseColor cannot read, such as a file
            // path, throws IllegalArgumentException and falls through to the catch, which treats
            // it as an image path.
            if (((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName).equals("default")) {
            } else {
                fragbackground.setBackgroundColor(Color.parseColor(((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName)));
            }
        } catch (Exception e) {
            try{
                Log.d("second","hiya");
                // Reads the same stored value again, now as the path of an image file.
                String filename=((UniversalRemoteEdit) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemoteEdit) getActivity()).TableName);
                try {
                    //create bitmap from stored background, then set it as the background of the frag.
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    // inSampleSize 4 decodes at a quarter of the width and height, which is one
                    // sixteenth of the pixels. For example, a 2000x4000 image becomes 500x1000,
                    // which limits memory use.
                    bmOptions.inSampleSize = 4;
                    Bitmap bitmap = BitmapFactory.decodeFile(filename, bmOptions);
                    BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);

                    // In landscape the page is made transparent instead of showing the image.
                    if(((UniversalRemoteEdit)getActivity()).getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE){
                        fragbackground.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                    else {
                        fragbackground.setBackground(ob);
                    }
                } catch (Exception r) {

                    // If building or applying the image fails, the editor is restarted in COLOR
                    // mode on the same pager page, and this activity is finished so it does not
                    // stay on the back stack.
                    Intent i = new Intent();//go back to activity
                    i.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);
                    i.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                    i.putExtra("TABLENAME", ((UniversalRemoteEdit) getActivity()).TableName);
                    i.putExtra("EDITTYPE", "COLOR");
                    startActivity(i);
                    getActivity().finish();
                }

            }
            catch(Exception r){

            }
        }

        // Each of the 24 buttons gets its background, its label, its click listener and then its
        // opacity, in that order.
        for (int i = 0; i < this.idArray.length; i++) {
            buttons[i]=(Button) v.findViewById(idArray[i]);

            try {
                // The color is looked up by table name and position string, for example "21" for
                // i=0. The exact value "default" selects the stock gray rounded shape.
                if (((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(i + 21)).equals("default")) {
                    //get the corners roundness value
                    int corners = 0;
                    try {
                        // Corner roundness is one setting for the whole remote, stored under
                        // TableName + "buttonroundness". A missing value gives 0, and a failing
                        // read leaves corners at 0.
                        corners = ((UniversalRemoteEdit) getActivity()).prefs.getInt(((UniversalRemoteEdit) getActivity()).TableName + "buttonroundness", 0);
                    } catch (Exception e) {
                        Log.d("crash", "1");
                    }
                    Drawable normalshape =null;
                    try {
                        // Roundness values 0 to 6 select button_adjust_1 to button_adjust_7. Any
                        // other value, or a failed load, falls back to button_adjust_2, the same
                        // shape as value 1.
                        if (corners == 0) {
                            normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);
                        } else if (corners == 1) {
                            normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                        } else if (corners == 2) {
                            normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);
                        } else if (corners == 3) {
                            normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);
                        } else if (corners == 4) {
                            normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);
                        } else if (corners == 5) {
                            normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);
                        } else if (corners == 6) {
                            normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);
                        }
                        else {
                            normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                        }
                    }
                    catch(Exception e){
                        normalshape= getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                        Log.d("crash","2");
                    }


                    // SRC_ATOP paints the color only where the shape is opaque, so the rounded
                    // outline is kept and recolored.
                    normalshape.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);

                    buttons[i].setBackgroundDrawable(normalshape);
                    // Small fixed padding so labels sit close to the shape's edge.
                    buttons[i].setPadding(2, 2, 2, 2);
                }
                else {
                    //display transparent background
                    if (((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(i + 21)).equals("#00000000")) {
                        buttons[i].setBackgroundColor(Color.parseColor("#00000000"));
                        buttons[i].setPadding(2, 2, 2, 2);

                    }
                    else {
                        //get the corners roundness value
                        int corners = 0;
                        try {
                            corners = ((UniversalRemoteEdit) getActivity()).prefs.getInt(((UniversalRemoteEdit) getActivity()).TableName + "buttonroundness", 0);

                        } catch (Exception e) {
                            Log.d("crash","1");
                        }
                        // If the stored color cannot be parsed, this catch swallows the error and
                        // the button keeps its layout background.
                        try {
                            Drawable normalshape =null;
                            try {
                                if (corners == 0) {
                                    normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);
                                } else if (corners == 1) {
                                    normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                } else if (corners == 2) {
                                    normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);
                                } else if (corners == 3) {
                                    normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);
                                } else if (corners == 4) {
                                    normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);
                                } else if (corners == 5) {
                                    normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);
                                } else if (corners == 6) {
                                    normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);
                                }
                                else {
                                    normalshape = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                }

                            }
                            catch(Exception e){
                                normalshape= getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                Log.d("crash","2");
                            }

                            // Same shape choice as the default branch, but tinted with the
                            // button's own stored color, for example "#FF0000" gives a red rounded
                            // button.
                            normalshape.setColorFilter(Color.parseColor(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemoteEdit) getActivity()).TableName, String.valueOf(i + 21))), PorterDuff.Mode.SRC_ATOP);

                            buttons[i].setBackgroundDrawable(normalshape);
                            buttons[i].setPadding(2, 2, 2, 2);
                        }
                        catch(Exception e){

                        }

                    }
                }

            }
            catch(Exception e){

            }


            // this will handle button text
            try {
                // Stored names use underscores for spaces, for example "Vol_Up" is shown as "Vol
                // Up". If the lookup throws, the label is cleared instead of keeping the layout's
                // text.
                buttons[i].setText(((UniversalRemoteEdit) getActivity()).remoteDB.GetButtonName(((UniversalRemoteEdit) getActivity()).TableName,
                        String.valueOf(i + 21)).replaceAll("_", " "));
            }
            catch(Exception e){
                buttons[i].setText("");
            }
            // A final copy of the loop index for the listener, because the anonymous class cannot
            // capture the changing loop variable.
            final int b=i; // value of button position

            // The mode is read when the button is tapped, not when it is created, so switching
            // modes on the host changes what these existing buttons do.
            buttons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // SWAP uses a counter on the host: 0 means nothing is picked yet, and 1 means
                    // the first button is waiting for its partner.
                    if (((UniversalRemoteEdit) getActivity()).EditType.equals("SWAP")){
                        try {
                            // The first tap stores its position, 21+b, and raises the counter to
                            // 1. The loop only logs the current names for debugging.
                            if (((UniversalRemoteEdit) getActivity()).buttonsclicked == 0) {
                                ((UniversalRemoteEdit) getActivity()).buttonsclicked++;
                                ((UniversalRemoteEdit)getActivity()).firstbuttonclicked=21+b;
                                for(int i=0; i<((UniversalRemoteEdit)getActivity()).name_array.size(); i++){
                                    Log.d("array before",((UniversalRemoteEdit)getActivity()).name_array.get(i));

                                }
                            } else if (((UniversalRemoteEdit) getActivity()).buttonsclicked == 1) {
                                ((UniversalRemoteEdit) getActivity()).buttonsclicked++;
                                ((UniversalRemoteEdit)getActivity()).secondbuttonclicked=21+b;

                                // The second tap swaps the same two indices in each parallel list,
                                // so every field of a row moves together. Each swap has its own
                                // try so one failing list does not stop the others;
                                // Collections.swap throws IndexOutOfBoundsException for an index
                                // outside the list. position_array is not swapped, so the two rows
                                // trade contents while each keeps its position value.
                                try {
                                    Collections.swap(((UniversalRemoteEdit)getActivity()).name_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
                                } catch (Exception e) {
                                    Log.d("Crash @", "namearray");
                                }

                                try {
                                    Collections.swap(((UniversalRemoteEdit)getActivity()).ir_array, ((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);
                                } catch (Exception e) {
                                    Log.d("Crash @", "irarray");
                                }

                                try{
                                    Collections.swap(((UniversalRemoteEdit)getActivity()).remotebackground_array,((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);

                                }
                                catch(Exception e){
                                    Log.d("Crash @","remotebackground");
                                }

                                try{
                                    Collections.swap(((UniversalRemoteEdit)getActivity()).textsize_array,((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);

                                }
                                catch(Exception e){
                                    Log.d("Crash @","textsize");
                                }

                                try{
                                    Collections.swap(((UniversalRemoteEdit)getActivity()).backgroundcolor_array,((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);

                                }
                                catch(Exception e){
                                    Log.d("Crash @","backcolorarray");
                                }

                                try{
                                    Collections.swap(((UniversalRemoteEdit)getActivity()).textcolor_array,((UniversalRemoteEdit)getActivity()).firstbuttonclicked, ((UniversalRemoteEdit)getActivity()).secondbuttonclicked);

                                }
                                catch(Exception e){
                                    Log.d("Crash @","textcolorarray");
                                }

                                //rebuild the database
                                try{
                                    // Read before DeleteAllTableContents, so it gives the number
                                    // of rows about to be rewritten. If it throws, size keeps its
                                    // earlier value, which is 0 the first time.
                                    size=((UniversalRemoteEdit)getActivity()).remoteDB.getTableSize(((UniversalRemoteEdit)getActivity()).TableName);
                                }
                                catch(Exception r){
                                    Log.d("CRASH","");
                                }

                                ((UniversalRemoteEdit)getActivity()).remoteDB.DeleteAllTableContents(((UniversalRemoteEdit)getActivity()).TableName);

                                // Rebuilds the table row by row from index i of every list. A row
                                // whose insert throws is skipped silently.
                                for(int i=0; i<size; i++){

                                    try {
                                        ((UniversalRemoteEdit)getActivity()).remoteDB.InsertIntoRemoteDB(((UniversalRemoteEdit)getActivity()).TableName, ((UniversalRemoteEdit)getActivity()).name_array.get(i), ((UniversalRemoteEdit)getActivity()).ir_array.get(i)
                                                , ((UniversalRemoteEdit)getActivity()).backgroundcolor_array.get(i), ((UniversalRemoteEdit)getActivity()).textcolor_array.get(i), ((UniversalRemoteEdit)getActivity()).position_array.get(i), ((UniversalRemoteEdit)getActivity()).remotebackground_array.get(i)
                                                , ((UniversalRemoteEdit)getActivity()).textsize_array.get(i));
                                    }
                                    catch (Exception r)
                                    {

                                    }
                                }

                                // Restarting the editor in SWAP mode on the same page redraws all
                                // buttons from the rewritten table.
                                try {
                                    Intent i = new Intent();//go back to activity
                                    i.setClass(getActivity().getBaseContext(), UniversalRemoteEdit.class);
                                    i.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                    i.putExtra("TABLENAME", ((UniversalRemoteEdit)getActivity()).TableName);
                                    i.putExtra("EDITTYPE", "SWAP");
                                    startActivity(i);
                                    getActivity().finish();
                                } catch (Exception e) {
                                    Log.d("CRASH", "we crashed in the intent ");
                                }

                            }


                        }
                        catch (Exception e){

                        }


                    }
                    // TEXT, COLOR, HIDE and MACRO pass b+22 as the position, for example "22" for
                    // the first button on this page. EditType holds one string, so at most one of
                    // these blocks runs on a tap.
                    if (((UniversalRemoteEdit) getActivity()).EditType.equals("TEXT")) {
                        ((UniversalRemoteEdit) getActivity()).openDialogForText(String.valueOf(b+22)); //open texteditdialog with the corresponding button string
                    }
                    if (((UniversalRemoteEdit) getActivity()).EditType.equals("COLOR")){
                        ((UniversalRemoteEdit) getActivity()).newColorPickerButton(String.valueOf(b+22));

                    }

                    if (((UniversalRemoteEdit) getActivity()).EditType.equals("HIDE")){

                        ((UniversalRemoteEdit) getActivity()).hideButton(String.valueOf(b+22));

                    }

                    // The macro screen receives the button position and the remote's table name as
                    // string extras.
                    if (((UniversalRemoteEdit) getActivity()).EditType.equals("MACRO")){

                        Intent i = new Intent(((UniversalRemoteEdit)getActivity()), MacroActivity.class);
                        i.putExtra("button_position", String.valueOf(b+22));
                        i.putExtra("remote_name", ((UniversalRemoteEdit)getActivity()).TableName);
                        startActivity(i);

                    }

                    //the user wants to associate an IR code to the button
                    if (((UniversalRemoteEdit) getActivity()).EditType.equals("IRCODE")){


                        //some type of dialog will be presented asking for the manufacturer name.
                        // the user will then provide a manufacturer name.


                        // Editext gets set to dialog view. this will be used to accept the manaufaturer name.
                        final EditText IRCode = new EditText(getActivity());

                        // The IR dialog offers Add Custom, Search and, when an earlier search was
                        // saved, Prev Search. The text field collects a manufacturer name for
                        // Search.
                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),R.style.PurpleDialog);
                        alert.setView(IRCode);
                        alert.setTitle("Update IR Code");
                        alert.setMessage("Enter a manufacturer name and select Search. Or you can tap Add Custom Code to add your own code.");
                        alert.setCancelable(true);
                        alert.setPositiveButton("Add Custom",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The first dialog is closed before the custom-code dialog
                                        // is built, so only one dialog is shown at a time.
                                        dialog.cancel();
                                        // this block of code will execute if the user wants to add his/her own custom code.

                                        //ask for the actual IR code...
                                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                        alert.setMessage("Select 'Learn' to learn codes directly from a physical remote. Or Paste/Type the IR code in the provided space and select OK. Both hex and decimal formats are accepted.");
                                        alert.setCancelable(true);

                                        final EditText input = new EditText(getActivity());
                                        alert.setView(input);

                                        // OK stores the typed code for this button after removing
                                        // trailing whitespace; "\\s+$" with replaceFirst turns
                                        // "0000 006D  " into "0000 006D". The text is not checked
                                        // for format here.
                                        alert.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        //update database
                                                        ((UniversalRemoteEdit)getActivity()).remoteDB.UpdateButtonIRCODE(((UniversalRemoteEdit)getActivity()).TableName,input.getText().toString().replaceFirst("\\s+$", ""), String.valueOf(b+22));

                                                        Toast.makeText(getActivity().getBaseContext(), "Button Mapped Successfully", Toast.LENGTH_LONG).show();
                                                        dialog.cancel();

                                                    }
                                                });

                                        alert.setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();

                                                    }
                                                });

                                        // The Learn option is added only when Build.MANUFACTURER
                                        // matches one fixed name, ignoring case.
                                        if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                                            // learning is only offered on HTC devices
                                            alert.setNeutralButton("Learn", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    //add custom button learn
                                                    dialog.cancel();

                                                    // Learn gets its target through the "LEARNIRCODE"
                                                    // preferences rather than intent extras. commit()
                                                    // writes them synchronously, so they are saved
                                                    // before Learn starts.
                                                    SharedPreferences.Editor editor = ((UniversalRemoteEdit) getActivity()).getApplicationContext().getSharedPreferences("LEARNIRCODE", Context.MODE_PRIVATE).edit();
                                                    editor.putString("TABLENAME", ((UniversalRemoteEdit)getActivity()).TableName);
                                                    editor.putString("POSITION", String.valueOf(b+22));
                                                    editor.commit();

                                                    Intent i = new Intent(((UniversalRemoteEdit)getActivity()), Learn.class);
                                                    startActivity(i);

                                                }
                                            });
                                        }


                                        alert.create().show();

                                    }
                                });

                        // Reading the saved search can fail without stopping the dialog; the
                        // dialog is then shown without Prev Search.
                        try {
                            //see if we already have a preference to show the user
                            final SharedPreferences pref = getActivity().getSharedPreferences("LastRemoteSearch", getActivity().MODE_PRIVATE);

                            // Prev Search appears only when "LastRemoteSearch" holds spCODE. The
                            // other saved fields are forwarded as they are and are null if
                            // missing.
                            if (pref.getString("spCODE", null) != null) {
                                //we have an existing acition!
                                alert.setNeutralButton("Prev Search",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //start the correct activity

                                                Intent i = new Intent();
                                                // Goes straight to IRUDB3 with the saved code,
                                                // device, code array and manufacturer, plus this
                                                // button's position, the table and the current page.
                                                i.setClass(getActivity(), IRUDB3.class);
                                                i.putExtra("CODE", pref.getString("spCODE", null));
                                                i.putExtra("DEVICE", pref.getString("spDEVICE", null));
                                                i.putExtra("DEVICE", pref.getString("spDEVICE", null));
                                                i.putExtra("CODEARRAY", pref.getString("spCODEARRAY", null));
                                                i.putExtra("MANUFACTURER", pref.getString("spMANUFACTURER", null));
                                                i.putExtra("BUTTONTOMAP", String.valueOf(b+22));
                                                i.putExtra("TABLENAME", ((UniversalRemoteEdit)getActivity()).TableName);
                                                i.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                                startActivity(i);


                                            }
                                        });
                            }
                        } catch (Exception z) {

                        }

                        // Search uses the dialog's negative-button slot. It does nothing when the
                        // field is empty; otherwise it opens IRUDB0 with the trimmed manufacturer,
                        // the position, the table and the current page.
                        alert.setNegativeButton("Search",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!IRCode.getText().toString().equals("") && !IRCode.getText().toString().equals(null)) {
                                            try {
                                                Intent i = new Intent();
                                                i.setClass(getActivity(), IRUDB0.class);
                                                i.putExtra("FragPosition", ((UniversalRemoteEdit) getActivity()).pager.getCurrentItem());
                                                i.putExtra("MANUFACTURER", IRCode.getText().toString().replaceFirst("\\s+$", ""));
                                                i.putExtra("BUTTONTOMAP", String.valueOf(b+22));
                                                i.putExtra("TABLENAME", ((UniversalRemoteEdit)getActivity()).TableName);
                                                startActivity(i);
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                                });

                        // Shown only after all three buttons are set, so Prev Search is included
                        // when it applies.
                        alert.create().show();

                    }

                    // show an interstitial ad when one is due
                    try {
                        // Runs after every tap, whatever the mode. An interstitial screen opens
                        // only when AppAdvertisement reports that one is due, and any error here
                        // is ignored.
                        AppAdvertisement.onStart(getContext());
                        if (AppAdvertisement.showAdDialogIfNeeded(getContext())) {
                            Intent interstitialintent= new Intent(getContext(), MainInterstitial.class);
                            startActivity(interstitialintent);
                        }
                    } catch(Exception e){

                    }


                }
            });

            //set background opacity
            String opacityvalue=null;
            try{
                // Opacity is one setting for the whole remote, stored as a string under TableName
                // + "opacity"; a failed read leaves it null.
                opacityvalue= ((UniversalRemoteEdit) getActivity()).prefs.getString(((UniversalRemoteEdit) getActivity()).TableName + "opacity", null);
            }
            catch(Exception e){
            }

            if(opacityvalue!=null){
                // Drawable alpha runs from 0, clear, to 255, opaque, so "128" makes the background
                // about half transparent. It applies to whatever background was set above: the
                // shape, the clear color or the layout default.
                buttons[i].getBackground().setAlpha(Integer.valueOf(opacityvalue));
            }

        }
        // Returned unattached; the fragment framework places it in the pager page.
        return v;

    }

    /**
     * Factory that stores the given text in the arguments Bundle under "msg". The framework keeps
     * these arguments when it recreates the fragment.
     */
    public static SecondFragmentUniversalEdit newInstance(String text) {

        SecondFragmentUniversalEdit f = new SecondFragmentUniversalEdit();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Decodes an image at a reduced power-of-two scale in two passes: the first pass reads only
     * the image size, and the second decodes the pixels. It returns null when the file does not
     * exist.
     */
    private Bitmap decodeFile(File f){
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel
            // memory is allocated.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f),null,o);
            final int REQUIRED_SIZE=70;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            // Doubles scale while one more halving would keep both sides at 70 or more. For a
            // 1000x600 image, scale 4 gives 125x75, so scale becomes 8; at scale 8 the check gives
            // 62x37, which is below 70, so the loop stops with scale 8.
            while(true){
                if(width_tmp/scale/2<REQUIRED_SIZE || height_tmp/scale/2<REQUIRED_SIZE)
                    break;
                scale*=2;
            }
            // New options for the real decode, so the bounds-only flag from the first pass is not
            // carried over.
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {}
        return null;
    }


}
