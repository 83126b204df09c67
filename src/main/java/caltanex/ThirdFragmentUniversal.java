/*
 * Builds one page of a remote-control screen holding 24 buttons. It styles and labels them from
 * records that the host UniversalRemote activity reads from its remoteDB for the current
 * TableName, keyed by button numbers 45 to 68. Depending on the activity's buttonlongpress flag,
 * each button either repeats its IR code while held, or on a tap sends that code or a stored macro
 * of up to seven timed codes, followed by an advertisement check. The fragment must be hosted by
 * UniversalRemote, since nearly every step casts getActivity() to it. Most lookup failures are
 * caught and ignored, so one bad record leaves only its own button unstyled, unlabelled or silent.
 */
package caltanex;

import Classes.AppAdvertisement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.obdemex.MainInterstitial;
import com.obdemex.R;
import com.obdemex.UniversalRemote;

public class ThirdFragmentUniversal extends Fragment {
    /**
     * Resource ids in display order. Position i maps to button number 45 + i in the database, so
     * index 0 is button 45 and index 23 is button 68. Its length drives the loop in onCreateView
     * and must not exceed the 24 slots of buttons.
     */
    private static final int[] idArray = { R.id.button45, R.id.button46, R.id.button47, R.id.button48,
            R.id.button49, R.id.button50, R.id.button51, R.id.button52, R.id.button53,
            R.id.button54, R.id.button55, R.id.button56, R.id.button57, R.id.button58,
            R.id.button59, R.id.button60, R.id.button61, R.id.button62, R.id.button63,
            R.id.button64, R.id.button65, R.id.button66, R.id.button67, R.id.button68};

    /**
     * Filled in onCreateView, one entry per idArray position.
     */
    Button buttons[] = new Button[24];
    /**
     * Reassigned on each tap to the macro preferences of the tapped button, and shared by all
     * click listeners of this fragment.
     */
    SharedPreferences prefMacro;
    SharedPreferences.Editor editorMacro;
    RelativeLayout fragbackground;
    int k;


    //this method returns a new instance of this fragment
    public static ThirdFragmentUniversal  newInstance(String data) {
        ThirdFragmentUniversal  fragmentTwo = new ThirdFragmentUniversal ();
        //supply data input as an argument
        Bundle args = new Bundle();
        // Arguments are kept by the framework when it re-creates the fragment, unlike constructor
        // parameters.
        args.putString("msg", data);
        fragmentTwo.setArguments(args);
        return fragmentTwo;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.third_frag, container, false);

        // Root layout whose background follows the remote's stored background value.
        fragbackground = (RelativeLayout) rootView.findViewById(R.id.mainrl3);

        try {
            // The stored value is either "default", a colour string or an image path. A colour
            // such as "#FF202020" is applied directly, while a file path makes Color.parseColor
            // throw, and the catch below then decodes the same value as a bitmap file.
            if (!((UniversalRemote) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote) getActivity()).TableName).equals("default")) {
                fragbackground.setBackgroundColor(Color.parseColor(((UniversalRemote) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote) getActivity()).TableName)));
            }
        }
        catch (Exception e) {
            //if background is an image file, load it
            try {
                Log.d ("second", "hiya");
                String fullPath = ((UniversalRemote) getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote) getActivity()).TableName);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes at a quarter of the width and height, so a large
                // photo costs about one sixteenth of the memory of a full decode.
                options.inSampleSize = 4;
                // decodeFile returns null when the file is missing or cannot be decoded.
                Bitmap bitmap = BitmapFactory.decodeFile(fullPath, options);
                BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
                //in landscape use a transparent background
                if (((UniversalRemote) getActivity()).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape the bitmap is still decoded but not applied.
                    fragbackground.setBackgroundColor(Color.parseColor("#00000000"));
                }
                else {
                    fragbackground.setBackground(background);
                }
            } catch (Exception f) {
            }

        }


        // Each pass styles, labels and wires one button, whose database number is 45 + i.
        for (int i = 0; i < idArray.length; i++) {
            // Copied into a final local so the anonymous listeners capture the index of their own
            // button.
            final int buttonIndex = i;
            buttons[i] = (Button) rootView.findViewById(idArray[i]);

            //style and colour buttons
            try {
                // Three cases follow: a fully transparent value drops the shape; any other stored
                // colour tints the chosen shape with that colour; "default" tints it with a fixed
                // colour. An exception anywhere here, such as an unparsable colour, leaves the
                // button with its layout background.
                if (!((UniversalRemote) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote) getActivity()).TableName, String.valueOf(45 + i)).equals("default")) {
                    //completely transparent
                    if (((UniversalRemote) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote) getActivity()).TableName, String.valueOf(45 + i)).equals("#00000000")) {
                        buttons[i].setBackgroundColor(Color.parseColor("#00000000"));
                        // setPadding takes raw pixels, so this is 2 px on each side whatever the
                        // screen density.
                        buttons[i].setPadding(2, 2, 2, 2);
                    }
                    //custom colour
                    else {
                        //get button shape preference
                        int buttonshape;
                        try {
                            // The shape choice is stored per remote under TableName plus
                            // "buttonroundness", and falls back to 0 when absent or unreadable.
                            buttonshape = ((UniversalRemote) getActivity()).prefs.getInt(((UniversalRemote) getActivity()).TableName + "buttonroundness", 0);
                        } catch (Exception f) {
                            Log.d("crash", "1");
                            buttonshape = 0;
                        }
                        //pick shape drawable (0 is default)
                        Drawable drawable;
                        try {
                            // Values 0 to 6 pick button_adjust_1 to button_adjust_7, so value n
                            // uses button_adjust_(n+1). Any other value, such as 9 or -1, uses
                            // button_adjust_2, the same as 1.
                            if (buttonshape == 0)
                                drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);
                            else if (buttonshape == 1)
                                drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                            else if (buttonshape == 2)
                                drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);
                            else if (buttonshape == 3)
                                drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);
                            else if (buttonshape == 4)
                                drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);
                            else if (buttonshape == 5)
                                drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);
                            else if (buttonshape == 6)
                                drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);
                            else
                                drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                        } catch (Exception g) {
                            drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                            Log.d("crash", "2");
                        }
                        // SRC_ATOP paints the colour only where the shape drawable has pixels, so
                        // the shape's outline and transparent corners remain.
                        drawable.setColorFilter(Color.parseColor(((UniversalRemote) getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote) getActivity()).TableName, String.valueOf(45 + i))), PorterDuff.Mode.SRC_ATOP);
                        buttons[i].setBackgroundDrawable(drawable);
                        buttons[i].setPadding(2, 2, 2, 2);
                    }
                }
                else {
                    //get button shape preference
                    int buttonshape;
                    try {
                        // The same shape lookup as in the custom-colour branch. Both colour cases
                        // share one mapping only while the two copies match.
                        buttonshape = ((UniversalRemote) getActivity()).prefs.getInt(((UniversalRemote) getActivity()).TableName + "buttonroundness", 0);
                    } catch (Exception f) {
                        Log.d("crash", "1");
                        buttonshape = 0;
                    }
                    //pick shape drawable (0 is default)
                    Drawable drawable;
                    try {
                        if (buttonshape == 0)
                            drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);
                        else if (buttonshape == 1)
                            drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                        else if (buttonshape == 2)
                            drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);
                        else if (buttonshape == 3)
                            drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);
                        else if (buttonshape == 4)
                            drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);
                        else if (buttonshape == 5)
                            drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);
                        else if (buttonshape == 6)
                            drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);
                        else
                            drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                    } catch (Exception g) {
                        drawable = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                        Log.d("crash", "2");
                    }
                    // A stored colour of "default" tints the shape with this fixed colour instead.
                    drawable.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
                    buttons[i].setBackgroundDrawable(drawable);
                    buttons[i].setPadding(2, 2, 2, 2);
                }
            }
            catch (Exception e) {

            }
            try {
                // Underscores in stored names become spaces, so "Vol_Up" shows as "Vol Up". A
                // missing name or failed lookup shows an empty label.
                buttons[i].setText(((UniversalRemote) getActivity()).remoteDB.GetButtonName(((UniversalRemote) getActivity()).TableName, String.valueOf(i + 45)).replaceAll("_", " "));
            }
            catch (Exception e) {
                buttons[i].setText("");
            }
            /////////BUTTON SETUP///////////////
            if (((UniversalRemote) getActivity()).buttonlongpress) {
                // While held, the button resends its IR code until release. The Handler field
                // doubles as the held flag, so an ACTION_DOWN that arrives while a repeat loop
                // runs is ignored.
                buttons[buttonIndex].setOnTouchListener(new View.OnTouchListener() {
                    private Handler mHandler;

                    @Override public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:   if (mHandler != null) return true;
                                mHandler = new Handler();
                                // A delay of 0 sends the first code at once. mAction then reposts
                                // itself every 100 ms, so holding for one second sends about 11
                                // codes.
                                mHandler.postDelayed(mAction, 0);
                                v.setPressed(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            // Release and cancel both stop the loop. Removing the callbacks is
                            // what ends the repeats, since mAction otherwise keeps posting itself.
                            case MotionEvent.ACTION_CANCEL: if (mHandler == null) return true;
                                v.setPressed(false);
                                mHandler.removeCallbacks(mAction);
                                mHandler = null;
                                break;
                        }
                        // Returning true consumes every event, so no click or other touch handling
                        // sees these touches.
                        return true;
                    }

                    Runnable mAction = new Runnable() {
                        @Override public void run() {
                            //do this every 100 milliseconds while touched
                            try {
                                ((UniversalRemote)getActivity()).irSend((((UniversalRemote)getActivity()).remoteDB.GetButtonIR(((UniversalRemote)getActivity()).TableName, String.valueOf((45 + buttonIndex)) )));
                            } catch (Exception y) {
                            }
                            System.out.println("Performing action...");
                            // mHandler is still set here, because ACTION_UP removes pending
                            // callbacks before clearing it, and both run on the main thread.
                            mHandler.postDelayed(this, 100);
                        }
                    };
                });

            }
            else {


                // A tap sends either a stored macro or the button's single IR code, then runs the
                // advertisement check.
                buttons[buttonIndex].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /////////MACRO START///////
                        prefMacro = ((UniversalRemote)getActivity()).getSharedPreferences(((UniversalRemote)getActivity()).TableName + String.valueOf((45 + buttonIndex+ 1)) + "Macro", Context.MODE_PRIVATE);
                        // The macro preference file is named from TableName, then 46 +
                        // buttonIndex, then "Macro", one above the number used for this button's
                        // IR code and label. The macro rows in remoteDB use that same higher
                        // number.
                        editorMacro = prefMacro.edit();
                        if (prefMacro.getBoolean("isActive", false)) {
                            // A macro marked active with no stored row, or a delay that is not a number,
                            // sends what was read before the failure and no more. The timers keep this
                            // activity, so a macro goes on after its screen closes.
                            final UniversalRemote remote = (UniversalRemote)getActivity();
                            try {

                            Log.d("act", (((UniversalRemote)getActivity()).remoteDB.GetMacro(((UniversalRemote)getActivity()).TableName, String.valueOf((45 + buttonIndex+ 1)), "firstCode")));

                            //for main button
                            ((UniversalRemote)getActivity()).irSend((((UniversalRemote)getActivity()).remoteDB.GetMacro(((UniversalRemote)getActivity()).TableName, String.valueOf((45 + buttonIndex+ 1)), "firstCode")));

                            //delays between macro codes, in steps of 500 ms
                            int delay1 = Integer.valueOf(((UniversalRemote)getActivity()).remoteDB.GetMacro(((UniversalRemote)getActivity()).TableName, String.valueOf((45 + buttonIndex+ 1)), "delay1"));
                            // Each delay is a count of 500 ms steps, parsed from its stored
                            // string. Integer.valueOf throws on null or non-numeric text, and
                            // because all six are parsed before any timer is created, such a
                            // failure starts no timers.
                            int delay2 = Integer.valueOf(((UniversalRemote)getActivity()).remoteDB.GetMacro(((UniversalRemote)getActivity()).TableName, String.valueOf((45 + buttonIndex+ 1)), "delay2"));
                            int delay3 = Integer.valueOf(((UniversalRemote)getActivity()).remoteDB.GetMacro(((UniversalRemote)getActivity()).TableName, String.valueOf((45 + buttonIndex+ 1)), "delay3"));
                            int delay4 = Integer.valueOf(((UniversalRemote)getActivity()).remoteDB.GetMacro(((UniversalRemote)getActivity()).TableName, String.valueOf((45 + buttonIndex+ 1)), "delay4"));
                            int delay5 = Integer.valueOf(((UniversalRemote)getActivity()).remoteDB.GetMacro(((UniversalRemote)getActivity()).TableName, String.valueOf((45 + buttonIndex+ 1)), "delay5"));
                            int delay6 = Integer.valueOf(((UniversalRemote)getActivity()).remoteDB.GetMacro(((UniversalRemote)getActivity()).TableName, String.valueOf((45 + buttonIndex+ 1)), "delay6"));

                            //for second
                            new CountDownTimer(500*delay1, 500) {
                                public void onTick(long millisUntilFinished) {
                                }
                                // The timers all start at the tap and run side by side, so each
                                // code waits for the running sum of the gaps before it. With
                                // delays 2, 1, 4, 0, 3, 2, the second to seventh codes go out at
                                // 1000, 1500, 3500, 3500, 5000 and 6000 ms.
                                public void onFinish() {
                                    // The code is read from remoteDB when the timer fires. The
                                    // captured remote is used because getActivity() returns null
                                    // once the fragment is detached.
                                    remote.irSend((remote.remoteDB.GetMacro(remote.TableName, String.valueOf((45 + buttonIndex+ 1)), "secondCode")));
                                }
                            }.start();

                            //for third
                            new CountDownTimer(500*(delay1 + delay2), 500) {
                                public void onTick(long millisUntilFinished) {
                                }
                                public void onFinish() {
                                    remote.irSend((remote.remoteDB.GetMacro(remote.TableName, String.valueOf((45 + buttonIndex+ 1)), "thirdCode")));
                                }
                            }.start();

                            //for fourth
                            new CountDownTimer(500*(delay1 + delay2 + delay3), 500) {
                                public void onTick(long millisUntilFinished) {
                                }
                                public void onFinish() {
                                    // A gap of 0 gives two timers the same running sum, so those
                                    // two codes go out almost together.
                                    remote.irSend((remote.remoteDB.GetMacro(remote.TableName, String.valueOf((45 + buttonIndex+ 1)), "fourthCode")));
                                }
                            }.start();

                            //for fifth
                            new CountDownTimer(500*(delay1 + delay2 + delay3 + delay4), 500) {
                                public void onTick(long millisUntilFinished) {
                                }
                                public void onFinish() {
                                    remote.irSend((remote.remoteDB.GetMacro(remote.TableName, String.valueOf((45 + buttonIndex+ 1)), "fifthCode")));
                                }
                            }.start();

                            //for sixth
                            new CountDownTimer(500*(delay1 + delay2 + delay3 + delay4 + delay5), 500) {
                                public void onTick(long millisUntilFinished) {
                                }
                                public void onFinish() {
                                    remote.irSend((remote.remoteDB.GetMacro(remote.TableName, String.valueOf((45 + buttonIndex+ 1)), "sixthCode")));
                                }
                            }.start();

                            //for seventh
                            new CountDownTimer(500*(delay1 + delay2 + delay3 + delay4 + delay5 + delay6), 500) {
                                public void onTick(long millisUntilFinished) {
                                }
                                public void onFinish() {
                                    // The seventh code waits for the sum of all six gaps. The int
                                    // product 500 times that sum overflows only for sums above
                                    // 4294967.
                                    remote.irSend((remote.remoteDB.GetMacro(remote.TableName, String.valueOf((45 + buttonIndex+ 1)), "seventhCode")));
                                }
                            }.start();
                        } catch (Exception e) {
                        }
                        }
                        /////////MACRO END///////
                        else {
                            // Without an active macro, the button sends its own code, looked up by
                            // 45 + buttonIndex. A failed lookup or send is ignored.
                            try {
                                ((UniversalRemote)getActivity()).irSend((((UniversalRemote)getActivity()).remoteDB.GetButtonIR(((UniversalRemote)getActivity()).TableName, String.valueOf((45 + buttonIndex)) )));
                            } catch (Exception y) {
                            }
                        }

                        //interstitial
                        try {
                            // Runs after every tap, whether a macro or a single code was sent. The
                            // interstitial activity opens only when showAdDialogIfNeeded returns
                            // true.
                            AppAdvertisement.onStart(getContext());
                            if (AppAdvertisement.showAdDialogIfNeeded(getContext())) {
                                Intent intent = new Intent(getContext(), MainInterstitial.class);
                                startActivity(intent);
                            }
                        }
                        catch (Exception d){}
                    }
                });
            }
            /////////BUTTON SETUP ENDS///////////////
            String opac = null;
            try {
                // Opacity is stored per remote as a string under TableName plus "opacity". Null
                // means no stored value and leaves the background alpha untouched.
                opac = (((UniversalRemote) getActivity()).prefs.getString(((UniversalRemote) getActivity()).TableName + "opacity", null));
            } catch (Exception f) {
            }
            if (opac != null) {
                // setAlpha takes 0 (clear) to 255 (opaque), so "128" makes the background about
                // half transparent. It applies in both the long-press and tap modes.
                buttons[i].getBackground().setAlpha(Integer.valueOf(opac));
            }
        }
        return rootView;
    }
}
