/*
 * Builds the button screen for one stored remote. It reads the remote's background and each
 * button's colour, name and IR code from the host activity's remoteDB, for the table named by its
 * TableName, and wires presses to the host's irSend. The host's listorguiprefs flag picks one of
 * two layouts: a fixed grid of 21 layout buttons, or a scroll list of buttons created at run time,
 * one for each leading named row. In grid mode a press either repeats the code while the button is
 * held, or runs a stored seven-code macro on timers, or sends a single code and may then show an
 * interstitial ad. All data and flags come from the host UniversalRemote, so the fragment must be
 * attached to that activity before its view is built.
 */
package caltanex;

import Classes.AppAdvertisement;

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
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.obdemex.MainInterstitial;
import com.obdemex.R;
import com.obdemex.UniversalRemote;

/**
 * Holds only view and preference references. Each onCreateView rereads the background, colours,
 * names, codes and flags from the host, so database edits appear the next time the view is built.
 */
public class FirstFragmentUniversal extends Fragment
{

    /**
     * Layout ids of the grid buttons, in order. The position in this array is also the database
     * row key, passed as String.valueOf(i), so button7 shows the name of row "7" and sends its
     * code.
     */
    private static final int[] idArray = {
            R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
            R.id.button7, R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12, R.id.button13,
            R.id.button14, R.id.button15, R.id.button16, R.id.button17, R.id.button18, R.id.button19, R.id.button20,
    };

    /**
     * Root of the inflated layout. It receives the remote's background colour, or in portrait its
     * background image.
     */
    RelativeLayout fragbackground;
    int k;

    Button MenuUp;
    Button MenuDown;
    Button MenuLeft;
    Button MenuRight;
    Button MenuSelect;
    Button ChannelUp;
    Button ChannelDown;
    Button VolumePlus;
    Button VolumeMinus;
    Button Power;
    /**
     * Preferences file of the macro for the most recently clicked grid button. All click listeners
     * share this field, so it is reassigned on every press.
     */
    SharedPreferences prefMacro;
    SharedPreferences.Editor editorMacro;

    /**
     * Grid-mode buttons, filled by onCreateView in idArray order at indexes 0 to 20. List mode
     * builds its own local array instead.
     */
    Button[] buttons = new Button[22];


    /**
     * Inflates first_frag, applies the remote background, builds either the grid or the list of
     * buttons, and returns the view. getActivity() and getContext() are cast to UniversalRemote,
     * and the grid/list check runs outside any try, so a different host stops here with
     * ClassCastException. Most database lookups sit in try blocks that swallow errors, so a
     * missing row leaves one button unstyled or unnamed rather than failing the whole screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.first_frag, container, false);

        fragbackground = (RelativeLayout) view.findViewById(R.id.mainrl);

       // The stored background is one of three things: "default" (keep the layout's own
       // background), a colour string such as "#203040", or an image path. Color.parseColor throws
       // IllegalArgumentException for any string that is not a colour, and that throw is what
       // sends a path into the catch below.
       try {

           if (!(((UniversalRemote) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote) getActivity()).TableName).equals("default"))) {
               fragbackground.setBackgroundColor(Color.parseColor((((UniversalRemote) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote) getActivity()).TableName))));

           }
       }

               catch (Exception e) {
                   // the background is not a color, so treat it as an image path
                   try {
                       Log.d("second", "hiya");

                        // The value is read again because the try block did not keep it. Any
                        // failure from here on is swallowed and leaves the layout's default
                        // background.
                        String backgroundImagePath = ((UniversalRemote) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote) getActivity()).TableName);

                       BitmapFactory.Options options = new BitmapFactory.Options();
                       // load the image at a quarter of its size
                       options.inSampleSize = 4;

                       // inSampleSize 4 divides each side by 4, so a 2000x1200 picture decodes as
                       // 500x300, one sixteenth of the pixels. That keeps the memory cost of a
                       // full-screen background down.
                       Bitmap bitmap = BitmapFactory.decodeFile(backgroundImagePath, options);
                       BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                       // In landscape the image goes on the host's pager instead of this layout.
                       // The layout is made fully transparent so the pager's image shows through
                       // behind the buttons.
                       if (((UniversalRemote) getActivity()).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {


                           fragbackground.setBackgroundColor(Color.parseColor("#00000000"));


                           // setBackground exists only from API 16 (JELLY_BEAN), so older devices
                           // get no image at all.
                           if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                               ((UniversalRemote) getActivity()).pager.setBackground((Drawable) bitmapDrawable);
                           }


                       } else {


                           if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                               fragbackground.setBackground((Drawable) bitmapDrawable);
                           }

                       }



                   } catch (Exception g){



                   }

               }


        // listorguiprefs false selects the fixed grid. True selects the generated scroll list in
        // the else branch further down.
        if (!((UniversalRemote) getContext()).listorguiprefs) {

            // Each pass styles, labels and wires one layout button. i is both the index into
            // idArray and the row key sent to the database.
            for(int i=0 ; i<idArray.length ; i++ ) {
                buttons[i] = (Button) view.findViewById(idArray[i]);

                try {

                    // Colour rules for each row: "default" makes index 0 red and every other index
                    // #596174. The exact string "#00000000" gives a flat transparent background.
                    // Any other value is parsed and tints the rounded shape. If parsing fails, the
                    // outer catch keeps the layout's own background.
                    if (!(((UniversalRemote) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote) getActivity()).TableName, String.valueOf(i)).equals("default"))) { //   ----valid color value-----
                        if (((UniversalRemote) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote) getActivity()).TableName, String.valueOf(i)).equals("#00000000")) { //------transparent-----
                            // The transparent case sets a plain colour, so it never reads the
                            // roundness preference.
                            buttons[i].setBackgroundColor(Color.parseColor("#00000000"));
                            buttons[i].setPadding(2, 2, 2, 2);

                        } else { // -----------------other valid color code-----------------

                            // Roundness is stored per table under TableName + "buttonroundness".
                            // getInt throws if that key holds another type, and the catch then
                            // leaves 0.
                            int int_roundness = 0;
                            try {

                                int_roundness = ((UniversalRemote) getActivity()).prefs.getInt((((UniversalRemote) getActivity()).TableName) + "buttonroundness", 0);  //where 0 is default value

                            } catch (Exception e) {

                                Log.d("crash", "1");
                            }


                            // Values 0 to 6 pick button_adjust_1 to button_adjust_7, so 3 gives
                            // button_adjust_4. Any other value, such as 9 or -1, falls back to
                            // button_adjust_2, the same shape as 1.
                            Drawable buttondrawable_rounded = null;
                            try {

                                ///////////////////////            ROUNDNES    ////////////////////////

                                if (int_roundness == 0) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);

                                } else if (int_roundness == 1) {


                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);

                                } else if (int_roundness == 2) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);

                                } else if (int_roundness == 3) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);


                                } else if (int_roundness == 4) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);


                                } else if (int_roundness == 5) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);


                                } else if (int_roundness == 6) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);


                                } else {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                }


                            } catch (Exception e) {

                                // A failed lookup also falls back to button_adjust_2, so
                                // buttondrawable_rounded is set before the tint below.
                                buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                Log.d("crash", "2");

                            }

                            // SRC_ATOP paints the colour only where the shape is opaque. The tint
                            // therefore keeps the drawable's outline and rounded corners instead
                            // of filling the whole rectangle.
                            buttondrawable_rounded.setColorFilter(Color.parseColor(((UniversalRemote) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote) getActivity()).TableName, String.valueOf(i))), PorterDuff.Mode.SRC_ATOP);
                            // setBackgroundDrawable is available on every API level, so no version
                            // check is needed here, unlike the setBackground calls above.
                            buttons[i].setBackgroundDrawable(buttondrawable_rounded);
                            // Each styled grid branch sets the same 2 px padding, so the labels
                            // keep one inset whichever colour rule applied.
                            buttons[i].setPadding(2, 2, 2, 2);
                        }
                    } else {


                        // With no stored colour, the first grid button is drawn red and the rest
                        // #596174. Both use the same roundness lookup as a stored colour.
                        if (i == 0) { // -------first button is red-------


                            // Same roundness lookup and shape choice as the stored-colour branch.
                            // There are three copies of it in this loop, so a change to the shape
                            // rules has to be made in each.
                            int int_roundness = 0;
                            try {

                                int_roundness = ((UniversalRemote) getActivity()).prefs.getInt((((UniversalRemote) getActivity()).TableName) + "buttonroundness", 0);  //where 0 is default value

                            } catch (Exception e) {

                                Log.d("crash", "1");
                            }

                            //-----------------default color-----------------

                            Drawable buttondrawable_rounded = null;
                            try {

                                ///////////////////////            ROUNDNES    ////////////////////////

                                if (int_roundness == 0) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);

                                } else if (int_roundness == 1) {


                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);

                                } else if (int_roundness == 2) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);

                                } else if (int_roundness == 3) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);


                                } else if (int_roundness == 4) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);


                                } else if (int_roundness == 5) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);


                                } else if (int_roundness == 6) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);


                                } else {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                }


                            } catch (Exception e) {

                                buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                Log.d("crash", "2");

                            }


                            buttondrawable_rounded.setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_ATOP);
                            buttons[i].setBackgroundDrawable(buttondrawable_rounded);
                            buttons[i].setPadding(2, 2, 2, 2);


                        } else {

                            int int_roundness = 0;
                            try {

                                int_roundness = ((UniversalRemote) getActivity()).prefs.getInt((((UniversalRemote) getActivity()).TableName) + "buttonroundness", 0);  //where 0 is default value

                            } catch (Exception e) {

                                Log.d("crash", "1");
                            }

                            //-----------------default color-----------------

                            Drawable buttondrawable_rounded = null;
                            try {

                                ///////////////////////            ROUNDNES    ////////////////////////

                                if (int_roundness == 0) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);

                                } else if (int_roundness == 1) {


                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);

                                } else if (int_roundness == 2) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);

                                } else if (int_roundness == 3) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);


                                } else if (int_roundness == 4) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);


                                } else if (int_roundness == 5) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);


                                } else if (int_roundness == 6) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);


                                } else {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                }


                            } catch (Exception e) {

                                buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                Log.d("crash", "2");

                            }


                            buttondrawable_rounded.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
                            buttons[i].setBackgroundDrawable(buttondrawable_rounded);
                            buttons[i].setPadding(2, 2, 2, 2);

                        }
                    }
                } catch (Exception ex) {
                    // keep the layout's own background
                }
                // Underscores in stored names become spaces, so "Vol_Up" shows as "Vol Up". A
                // failed lookup, such as a null name, leaves the button blank.
                try {
                    buttons[i].setText(((UniversalRemote) getActivity()).remoteDB.GetButtonName(((UniversalRemote) getActivity()).TableName, String.valueOf(i)).replaceAll("_", " "));
                } catch (Exception e) {
                    buttons[i].setText("");
                }

                // buttonlongpress is read once here, so a change to it takes effect only when the
                // view is rebuilt. Long-press buttons get the repeating touch listener and no
                // click listener, so neither macros nor the ad check run for them.
                if (((UniversalRemote) getActivity()).buttonlongpress) {

                    // Final copy of the loop index for the anonymous listener. It is the database
                    // row whose code is repeated.
                    final int k = i;

                    // repeat the IR code every 100 ms while the button is held
                    buttons[i].setOnTouchListener(new View.OnTouchListener() {
                        // Non-null exactly while the button is held. It both schedules the repeats
                        // and stops a second ACTION_DOWN from starting a parallel loop.
                        private Handler mHandler;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN: {
                                    if (mHandler != null) return true;
                                    v.setPressed(true);
                                    mHandler = new Handler();
                                    // A delay of 0 sends the first code at once, and each run
                                    // reposts itself 100 ms later. Holding for 350 ms therefore
                                    // sends four codes, at 0, 100, 200 and 300 ms.
                                    mHandler.postDelayed(mAction, 0);
                                    break;
                                }
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL: {
                                    if (mHandler == null) return true;
                                    v.setPressed(false);
                                    // Removing the pending callback before dropping the Handler
                                    // ends the loop. Touch events and the posted runnable both run
                                    // on the main thread, so run() cannot fire between these two
                                    // lines.
                                    mHandler.removeCallbacks(mAction);
                                    mHandler = null;
                                    break;
                                }
                            }
                            // Returning true claims every event, including moves, which is why the
                            // pressed state is set by hand above.
                            return true;
                        }

                        Runnable mAction = new Runnable() {
                            @Override
                            public void run() {
                                // The code is looked up again on every repeat. A failed send is
                                // ignored, so the loop keeps going until release.
                                try {

                                    ((UniversalRemote) getActivity()).irSend(((UniversalRemote) getActivity()).remoteDB.GetButtonIR(((UniversalRemote) getActivity()).TableName, String.valueOf(k)));

                                } catch (Exception e) {
                                }
                                System.out.println("Performing action...");
                                mHandler.postDelayed(this, 100);
                            }
                        };
                    });

                } else {
                    // Same row index as the long-press path. Macros, however, are stored under
                    // k+1, so grid button 0 uses macro "1".
                    final int k = i;
                    buttons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Mode 0 is MODE_PRIVATE. The file name joins the table name and the
                            // 1-based button number, so table "TV" with k = 2 reads "TV3Macro".
                            prefMacro = ((UniversalRemote) getActivity()).getSharedPreferences(((UniversalRemote) getActivity()).TableName+String.valueOf(k+1)+"Macro", 0);
                            editorMacro = prefMacro.edit();

                            if (prefMacro.getBoolean("isActive",false)){
                                // A macro marked active with no stored row, or a delay that is not a number,
                                // sends what was read before the failure and no more. The timers keep this
                                // activity, so a macro goes on after its screen closes.
                                final UniversalRemote remote = (UniversalRemote) getActivity();
                                try {

                                Log.d("act", ((UniversalRemote) getActivity()).remoteDB.GetMacro(((UniversalRemote) getActivity()).TableName, String.valueOf(k+1),  "firstCode"));
                                // Each stored delay counts steps of this many milliseconds. With
                                // d1 = 2 and d2 = 1, secondCode goes out 1000 ms after firstCode
                                // and thirdCode at 1500 ms.
                                int delay = 500;
                                ((UniversalRemote) getActivity()).irSend(((UniversalRemote) getActivity()).remoteDB.GetMacro(((UniversalRemote) getActivity()).TableName, String.valueOf(k+1), "firstCode"));
                                int d1 = Integer.valueOf(((UniversalRemote) getActivity()).remoteDB.GetMacro(((UniversalRemote) getActivity()).TableName, String.valueOf(k+1), "delay1"));
                                int d2 = Integer.valueOf(((UniversalRemote) getActivity()).remoteDB.GetMacro(((UniversalRemote) getActivity()).TableName, String.valueOf(k+1), "delay2"));
                                int d3= Integer.valueOf(((UniversalRemote) getActivity()).remoteDB.GetMacro(((UniversalRemote) getActivity()).TableName, String.valueOf(k+1), "delay3"));
                                int d4 = Integer.valueOf(((UniversalRemote) getActivity()).remoteDB.GetMacro(((UniversalRemote) getActivity()).TableName, String.valueOf(k+1), "delay4"));
                                int d5 = Integer.valueOf(((UniversalRemote) getActivity()).remoteDB.GetMacro(((UniversalRemote) getActivity()).TableName, String.valueOf(k+1), "delay5"));
                                int d6 = Integer.valueOf(((UniversalRemote) getActivity()).remoteDB.GetMacro(((UniversalRemote) getActivity()).TableName, String.valueOf(k+1), "delay6"));
                                // All six timers start now, each running for the running total of
                                // delays, so the codes are spaced without chaining one timer to
                                // the next. Only onFinish does work; the 500 ms tick interval
                                // matches the step size and the ticks do nothing.
                                new CountDownTimer(d1 * delay, delay) {
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    public void onFinish() {


                                        // getActivity() returns null once the fragment is
                                        // detached, so the callbacks go through the remote
                                        // captured at click time.
                                        remote.irSend(remote.remoteDB.GetMacro(remote.TableName, String.valueOf(k+1), "secondCode"));
                                    }
                                }.start();




                                new CountDownTimer((d1+d2) * delay, delay) {
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    public void onFinish() {


                                        remote.irSend(remote.remoteDB.GetMacro(remote.TableName, String.valueOf(k+1), "thirdCode"));
                                    }
                                }.start();

                                new CountDownTimer((d1+d2+d3) * delay, delay) {
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    public void onFinish() {


                                        remote.irSend(remote.remoteDB.GetMacro(remote.TableName, String.valueOf(k+1), "fourthCode"));
                                    }
                                }.start();

                                new CountDownTimer((d1+d2+d3+d4) * delay, delay) {
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    public void onFinish() {


                                        remote.irSend(remote.remoteDB.GetMacro(remote.TableName, String.valueOf(k+1), "fifthCode"));
                                    }
                                }.start();

                                new CountDownTimer((d1+d2+d3+d4+d5) * delay, delay) {
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    public void onFinish() {


                                        remote.irSend(remote.remoteDB.GetMacro(remote.TableName, String.valueOf(k+1), "sixthCode"));
                                    }
                                }.start();

                                // seventhCode is the last step, sent after the sum of all six
                                // delays. Six delays of 1 send it 3000 ms after firstCode.
                                new CountDownTimer((d1+d2+d3+d4+d5+d6) * delay, delay) {
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    public void onFinish() {


                                        remote.irSend(remote.remoteDB.GetMacro(remote.TableName, String.valueOf(k+1), "seventhCode"));
                                    }
                                }.start();

                            } catch (Exception e) {
                            }
                            }
                            else {

                                // Without an active macro, a click sends the single code stored
                                // for row k.
                                try {

                                    ((UniversalRemote) getActivity()).irSend(((UniversalRemote) getActivity()).remoteDB.GetButtonIR(((UniversalRemote) getActivity()).TableName, String.valueOf(k)));

                                } catch (Exception e) {

                                }

                            }

                            // After a grid click, macro or not, the ad helper is told of the event
                            // and may open the MainInterstitial activity. Errors here are ignored,
                            // so they cannot undo or block the send that already happened.
                            try {

                                AppAdvertisement.onStart(getContext());

                                if (AppAdvertisement.showAdDialogIfNeeded(getContext())) {

                                    Intent MainInterstitial = new Intent(getContext(), MainInterstitial.class);
                                    startActivity(MainInterstitial);



                                }

                            } catch (Exception e) {

                            }

                        }

                    });
                }

                // Opacity is stored per table as a string under TableName + "opacity" and applied
                // as the background's alpha, from 0 (invisible) to 255 (opaque). Only the
                // background fades, not the label. With no stored value the background stays as
                // drawn.
                String temp_opacity = null;
                try {

                    temp_opacity = ((UniversalRemote) getActivity()).prefs.getString(((UniversalRemote) getActivity()).TableName+"opacity", null);

                } catch (Exception e) {

                }

                if (temp_opacity != null) {

                    int alpha = Integer.valueOf(temp_opacity);
                    buttons[i].getBackground().setAlpha(alpha);

                }


            }
        }else {


            // The whole list build sits in one try. An error stops adding further buttons, and any
            // already added stay on screen.
            try {


                LinearLayout firstfragll = (LinearLayout) view.findViewById(R.id.firstfragll);
                LinearLayout svll = (LinearLayout) view.findViewById(R.id.svll);

                ScrollView sv = (ScrollView) view.findViewById(R.id.sv);

                // List mode shows the scroll view and hides the grid layout with GONE, which also
                // removes it from the layout pass.
                sv.setVisibility(View.VISIBLE);
                firstfragll.setVisibility(View.GONE);


                // Rows are counted from 0 up to the first empty name. Names "Power", "Mute", "",
                // "Input" give btnCount 2, and "Input" is never listed even though tableSize is 4.
                int tableSize = ((UniversalRemote) getContext()).remoteDB.getTableSize(((UniversalRemote) getContext()).TableName);
                int btnCount=0;

                // count buttons up to the first one without a name
                for (int i = 0; i < tableSize; i++) {
                    if (!(((UniversalRemote) getContext()).remoteDB.GetButtonName(((UniversalRemote) getContext()).TableName,String.valueOf(i)).equals(""))) {
                        btnCount++;
                    } else {
                        break;
                    }
                }
                // button array
                Button[] buttons = new Button[btnCount];

                // add buttons to linear layout
                for (int i = 0; i < buttons.length; i++) {


                    // List buttons are created in code, so they carry no layout styling. They
                    // follow the grid's colour rules except that index 0 is not made red and no
                    // padding is set.
                    buttons[i] = new Button(getContext());
                    buttons[i].setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    buttons[i].setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

                    try {

                        if (!(((UniversalRemote) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote) getActivity()).TableName, String.valueOf(i)).equals("default"))) { //   ----valid color value-----
                            if (((UniversalRemote) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote) getActivity()).TableName, String.valueOf(i)).equals("#00000000")) { //------transparent-----
                                buttons[i].setBackgroundColor(Color.parseColor("#00000000"));

                            } else { // -----------------other valid color code-----------------

                                int int_roundness = 0;
                                try {

                                    int_roundness = ((UniversalRemote) getActivity()).prefs.getInt((((UniversalRemote) getActivity()).TableName) + "buttonroundness", 0);  //where 0 is default value

                                } catch (Exception e) {

                                    Log.d("crash", "1");
                                }


                                Drawable buttondrawable_rounded = null;
                                try {

                                    ///////////////////////            ROUNDNES    ////////////////////////

                                    if (int_roundness == 0) {

                                        buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);

                                    } else if (int_roundness == 1) {


                                        buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);

                                    } else if (int_roundness == 2) {

                                        buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);

                                    } else if (int_roundness == 3) {

                                        buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);


                                    } else if (int_roundness == 4) {

                                        buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);


                                    } else if (int_roundness == 5) {

                                        buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);


                                    } else if (int_roundness == 6) {

                                        buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);


                                    } else {

                                        buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                    }


                                } catch (Exception e) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                    Log.d("crash", "2");

                                }

                                buttondrawable_rounded.setColorFilter(Color.parseColor(((UniversalRemote) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote) getActivity()).TableName, String.valueOf(i))), PorterDuff.Mode.SRC_ATOP);
                                buttons[i].setBackgroundDrawable(buttondrawable_rounded);

                            }
                        } else {

                            int int_roundness = 0;
                            try {

                                int_roundness = ((UniversalRemote) getActivity()).prefs.getInt((((UniversalRemote) getActivity()).TableName) + "buttonroundness", 0);  //where 0 is default value

                            } catch (Exception e) {

                                Log.d("crash", "1");
                            }

                            //-----------------default color-----------------

                            Drawable buttondrawable_rounded = null;
                            try {

                                ///////////////////////            ROUNDNES    ////////////////////////

                                if (int_roundness == 0) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);

                                } else if (int_roundness == 1) {


                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);

                                } else if (int_roundness == 2) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);

                                } else if (int_roundness == 3) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);


                                } else if (int_roundness == 4) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);


                                } else if (int_roundness == 5) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);


                                } else if (int_roundness == 6) {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);


                                } else {

                                    buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                }


                            } catch (Exception e) {

                                buttondrawable_rounded = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                Log.d("crash", "2");

                            }


                            buttondrawable_rounded.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
                            buttons[i].setBackgroundDrawable(buttondrawable_rounded);

                        }
                    } catch (Exception ex) {

                    }


                    // A failed name lookup leaves the new button's empty default text.
                    try {
                        buttons[i].setText(((UniversalRemote) getActivity()).remoteDB.GetButtonName(((UniversalRemote) getActivity()).TableName, String.valueOf(i)).replaceAll("_", " "));
                    } catch (Exception e) {

                    }


                    String temp_opacity = null;
                    try {

                        temp_opacity = ((UniversalRemote) getActivity()).prefs.getString(((UniversalRemote) getActivity()).TableName+"opacity", null);

                    } catch (Exception e) {

                    }

                    if (temp_opacity != null) {

                        // Here a non-numeric opacity is caught and ignored, so that button keeps
                        // its background as drawn.
                        try {

                            int alpha = Integer.valueOf(temp_opacity);
                            buttons[i].getBackground().setAlpha(alpha);

                        } catch (Exception e) {

                        }

                    }



                    // The listener reads the row from the view's tag because i changes each pass
                    // and so cannot be captured by the anonymous class. String.valueOf(v.getTag())
                    // turns tag 3 back into the row key "3".
                    buttons[i].setTag(i);


                    buttons[i].setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {

                            // List buttons only send their single code. They have no macro, no
                            // long-press repeat and no ad check.
                            try {


                                ((UniversalRemote) getActivity()).irSend(((UniversalRemote) getActivity()).remoteDB.GetButtonIR(((UniversalRemote) getActivity()).TableName, String.valueOf(v.getTag())));
                            } catch (Exception ex) {

                            }

                        }
                    });

                    // Buttons are appended in row order, so the list reads top to bottom from row
                    // 0.
                    svll.addView(buttons[i]);
                }

            } catch (Exception e){

            }
        }
        // The same inflated view is returned whichever branch ran and whether or not it failed
        // part way.
        return view;


    }

    /**
     * Creates the fragment with text stored under "msg" in its arguments bundle. The framework
     * keeps fragment arguments when it recreates the fragment, which constructor parameters would
     * not survive.
     */
    public static FirstFragmentUniversal newInstance(String text)
    {

        FirstFragmentUniversal fragmentFirst = new FirstFragmentUniversal();

        Bundle bundle = new Bundle();
        bundle.putString("msg", text);
        fragmentFirst.setArguments(bundle);

        return fragmentFirst;
    }
}
