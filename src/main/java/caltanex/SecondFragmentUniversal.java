/*
 * Builds one page of a configurable remote: a grid of 24 buttons whose labels, colours and IR
 * codes are read per button from the hosting UniversalRemote activity's remoteDB, keyed by its
 * TableName and a button number from 21 to 44. onCreateView first styles the page background, then
 * for each button picks a shape from the stored roundness, tints it, labels it and attaches one of
 * two input modes chosen by the activity's buttonlongpress flag. In repeat mode, holding a button
 * resends its IR code every 100 ms. In click mode, a tap sends either a single code or a timed
 * macro of seven codes, then may open an interstitial. Every lookup casts getActivity() to
 * UniversalRemote, so the fragment only works when hosted by that activity, and most failures are
 * caught and skipped without a message.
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

public class SecondFragmentUniversal  extends Fragment {

    /**
     * Views for the 24 ids in idArray, filled in the same order, so buttons[i] is the button whose
     * DB key is i + 21.
     */
    Button[] buttons = new Button[24];
    int k;

    /**
     * Creates the fragment with the given text stored in its arguments under "msg".
     */
    public static SecondFragmentUniversal newInstance(String text) {
        SecondFragmentUniversal f = new SecondFragmentUniversal();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    /**
     * Layout ids in button order; index i maps to DB button key i + 21, so button21 is key "21"
     * and button44 is key "44".
     */
    private static final int[] idArray = {R.id.button21, R.id.button22, R.id.button23, R.id.button24, R.id.button25, R.id.button26,
            R.id.button27, R.id.button28, R.id.button29, R.id.button30, R.id.button31, R.id.button32, R.id.button33, R.id.button34,
            R.id.button35, R.id.button36, R.id.button37, R.id.button38, R.id.button39, R.id.button40, R.id.button41, R.id.button42,
            R.id.button43, R.id.button44};

    RelativeLayout fragbackground;
    /**
     * Reassigned on every click to the preferences of the clicked button's macro; one field is
     * shared by all the click listeners below.
     */
    SharedPreferences prefMacro;
    SharedPreferences.Editor editorMacro;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.second_frag, container, false);

        fragbackground = rootView.findViewById(R.id.mainrl2);

        // A stored value other than "default" is first tried as a colour string; Color.parseColor
        // throws IllegalArgumentException for anything else, which drops into the catch below. The
        // catch also runs if the lookup itself throws, and in both cases the same value is read
        // again as a path.
        try {


            if (!((UniversalRemote)(getActivity())).remoteDB.GetRemoteBackground(((UniversalRemote)(getActivity())).TableName).equals("default")){
                fragbackground.setBackgroundColor(Color.parseColor(((UniversalRemote)(getActivity())).remoteDB.GetRemoteBackground(((UniversalRemote)(getActivity())).TableName)));
            }
        }catch (Exception e){
            // The background is not a colour, so treat it as an image file path
            try{
                Log.d("second","hiya");
                String path = ((UniversalRemote)getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote) getActivity()).TableName);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 4 decodes at a quarter of the width and height, one sixteenth of
                // the pixels, which keeps a full-size photo from taking much memory.
                options.inSampleSize = 4;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                BitmapDrawable background = new BitmapDrawable(getResources(),bitmap);
                // In landscape the image is not applied and the page is made transparent, so only
                // portrait shows the picture.
                if (((UniversalRemote)getActivity()).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
                    fragbackground.setBackgroundColor(Color.parseColor("#00000000"));
                }else {
                    fragbackground.setBackground(background);
                }
            }catch (Exception ek){}

        }

        // The background and label steps are each wrapped in their own try, so a failure in one
        // leaves the button with its layout default for that step and the loop goes on to the next
        // steps and buttons.
        for (int i = 0; i < idArray.length; i++) {

            buttons[i] = rootView.findViewById(idArray[i]);


            try {
                // The stored colour decides three cases: "default" uses the standard tint, the
                // fully transparent "#00000000" removes the shape entirely, and any other value
                // tints the chosen shape with that colour.
                if (!((UniversalRemote) (getActivity())).remoteDB.GetButtonBackgroundColor(((UniversalRemote) (getActivity())).TableName, String.valueOf(i + 21)).equals("default")) {
                    if (((UniversalRemote) (getActivity())).remoteDB.GetButtonBackgroundColor(((UniversalRemote) (getActivity())).TableName, String.valueOf(i + 21)).equals("#00000000")) {
                        buttons[i].setBackgroundColor(Color.parseColor("#00000000"));
                        buttons[i].setPadding(2, 2, 2, 2);
                    } else {

                        int roundness = 0;

                        try {

                            // Roundness is one setting per table, shared by every button on the
                            // page; a missing key gives 0.
                            roundness = ((UniversalRemote) (getActivity())).prefs.getInt(((UniversalRemote) (getActivity())).TableName + "buttonroundness", 0);

                        } catch (Exception eio) {
                            Log.d("crash", "1");
                        }

                        try {

                            Drawable del = null;
                            try {
                                // Values 0 to 6 select button_adjust_1 to button_adjust_7, so 3
                                // gives button_adjust_4; any other value falls back to
                                // button_adjust_2.
                                if (roundness == 0) {
                                    del = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);
                                } else if (roundness == 1) {
                                    del = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                } else if (roundness == 2) {
                                    del = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);
                                } else if (roundness == 3) {
                                    del = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);
                                } else if (roundness == 4) {
                                    del = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);
                                } else if (roundness == 5) {
                                    del = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);
                                } else if (roundness == 6) {
                                    del = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);
                                } else {
                                    del = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                }

                            } catch (Exception ei) {
                                del = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                                Log.d("crash", "2");
                            }

                            // SRC_ATOP paints the colour only over the shape's opaque pixels, so
                            // the rounded outline is kept. If the stored value is not a valid
                            // colour, parseColor throws, the catch below skips setting the
                            // drawable, and the button keeps its layout background.
                            del.setColorFilter(Color.parseColor(((UniversalRemote) (getActivity())).remoteDB.GetButtonBackgroundColor(((UniversalRemote) (getActivity())).TableName, String.valueOf(i + 21))), PorterDuff.Mode.SRC_ATOP);
                            buttons[i].setBackgroundDrawable(del);
                            try {
                                buttons[i].setPadding(2, 2, 2, 2);
                            } catch (Exception w) {
                            }
                        } catch (Exception bbb) {
                        }
                    }
                } else {
                    // With no stored colour, the same roundness mapping is used with the fixed
                    // tint #596174.
                    int roundness = 0;

                    try {

                        roundness = ((UniversalRemote) (getActivity())).prefs.getInt(((UniversalRemote) (getActivity())).TableName + "buttonroundness", 0);

                    } catch (Exception eio) {
                        Log.d("crash", "1");
                    }

                    try {
                        Drawable del = null;

                        try {
                            if (roundness == 0) {
                                del = getActivity().getResources().getDrawable(R.drawable.button_adjust_1);
                            } else if (roundness == 1) {
                                del = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                            } else if (roundness == 2) {
                                del = getActivity().getResources().getDrawable(R.drawable.button_adjust_3);
                            } else if (roundness == 3) {
                                del = getActivity().getResources().getDrawable(R.drawable.button_adjust_4);
                            } else if (roundness == 4) {
                                del = getActivity().getResources().getDrawable(R.drawable.button_adjust_5);
                            } else if (roundness == 5) {
                                del = getActivity().getResources().getDrawable(R.drawable.button_adjust_6);
                            } else if (roundness == 6) {
                                del = getActivity().getResources().getDrawable(R.drawable.button_adjust_7);
                            } else {
                                del = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                            }
                        } catch (Exception ssf) {
                            del = getActivity().getResources().getDrawable(R.drawable.button_adjust_2);
                            Log.d("crash", "2");
                        }
                        del.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
                        buttons[i].setBackgroundDrawable(del);
                        buttons[i].setPadding(2, 2, 2, 2);

                    }catch (Exception aaa){

                    }
                }

            } catch (Exception e) {

            }
            try {
                // Stored names use underscores for spaces, so "Vol_Up" shows as "Vol Up"; a
                // missing or failing lookup leaves the button blank.
                buttons[i].setText(((UniversalRemote)(getActivity())).remoteDB.GetButtonName(((UniversalRemote)(getActivity())).TableName,String.valueOf(i+21)).replaceAll("_", " "));
            }catch (Exception e){
                buttons[i].setText("");
            }

            // Copied into a final local so the listeners created in this pass of the loop keep
            // this button's index.
            final int position = i;

            // buttonlongpress is read once here, so a change to it takes effect only when the view
            // is rebuilt.
            if (((UniversalRemote) (getActivity())).buttonlongpress) {
                // Repeat the IR code while the button is held down
                buttons[i].setOnTouchListener(new View.OnTouchListener() {
                    // Non-null only while a press is repeating; it stops a second ACTION_DOWN from
                    // starting a second loop and makes ACTION_UP or ACTION_CANCEL without a
                    // running loop do nothing.
                    private Handler mHandler;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (mHandler != null) return true;
                                v.setPressed(true);
                                mHandler = new Handler();
                                // A delay of 0 sends the first code at once; mAction then
                                // reschedules itself.
                                mHandler.postDelayed(mAction, 0);
                                break;
                            case MotionEvent.ACTION_UP:
                                if (mHandler == null) return true;
                                v.setPressed(false);
                                // Removing the pending callback ends the loop, and clearing
                                // mHandler lets the next press start fresh.
                                mHandler.removeCallbacks(mAction);
                                mHandler = null;
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                if (mHandler == null) return true;
                                v.setPressed(false);
                                mHandler.removeCallbacks(mAction);
                                mHandler = null;
                                break;
                        }
                        // Returning true consumes every event, so no click handling runs for this
                        // button and the pressed state is set by hand above.
                        return true;
                    }

                    Runnable mAction = new Runnable() {
                        @Override
                        public void run() {

                            try {

                                ((UniversalRemote) (getActivity())).irSend(((UniversalRemote) (getActivity())).remoteDB.GetButtonIR(((UniversalRemote) (getActivity())).TableName, String.valueOf(position + 21)));

                            } catch (Exception c) {
                            }
                            System.out.println("Performing action...");
                            // Reschedules itself every 100 ms, so a one-second hold sends about 11
                            // codes, at 0, 100, … 1000 ms, until ACTION_UP or ACTION_CANCEL
                            // removes it.
                            mHandler.postDelayed(this, 100);
                        }
                    };
                });
            }else {
                buttons[i].setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Macro settings live in a preferences file named table + key + "Macro",
                        // with key position + 22, one above the button's own key; for i = 0 and
                        // table "tv" the file is "tv22Macro" while the button's own code uses key
                        // "21".
                        prefMacro = ((UniversalRemote)(getActivity())).getSharedPreferences(((UniversalRemote)(getActivity())).TableName + String.valueOf(position + 1 + 21) + "Macro", Context.MODE_PRIVATE);
                        editorMacro = prefMacro.edit();
                        if (prefMacro.getBoolean("isActive", false)) {
                            // A macro marked active with no stored row, or a delay that is not a number,
                            // sends what was read before the failure and no more. The timers keep this
                            // activity, so a macro goes on after its screen closes.
                            final UniversalRemote remote = (UniversalRemote)(getActivity());
                            // The first code goes out at once; the other six are sent by timers
                            // that all start at the same moment.
                            try {

                            Log.d("act", ((UniversalRemote)(getActivity())).remoteDB.GetMacro(((UniversalRemote)(getActivity())).TableName,String.valueOf(position + 1 + 21), "firstCode"));

                            ((UniversalRemote)(getActivity())).irSend(((UniversalRemote)(getActivity())).remoteDB.GetMacro(((UniversalRemote)(getActivity())).TableName,String.valueOf(position + 1 + 21), "firstCode"));

                            // Delays are stored as strings counting half-second steps and are
                            // parsed here, before any timer starts.
                            int delay1 = Integer.valueOf(((UniversalRemote)(getActivity())).remoteDB.GetMacro(((UniversalRemote)(getActivity())).TableName,String.valueOf(position + 1 + 21), "delay1"));
                            int delay2 = Integer.valueOf(((UniversalRemote)(getActivity())).remoteDB.GetMacro(((UniversalRemote)(getActivity())).TableName,String.valueOf(position + 1 + 21), "delay2"));
                            int delay3 = Integer.valueOf(((UniversalRemote)(getActivity())).remoteDB.GetMacro(((UniversalRemote)(getActivity())).TableName,String.valueOf(position + 1 + 21), "delay3"));
                            int delay4 = Integer.valueOf(((UniversalRemote)(getActivity())).remoteDB.GetMacro(((UniversalRemote)(getActivity())).TableName,String.valueOf(position + 1 + 21), "delay4"));
                            int delay5 = Integer.valueOf(((UniversalRemote)(getActivity())).remoteDB.GetMacro(((UniversalRemote)(getActivity())).TableName,String.valueOf(position + 1 + 21), "delay5"));
                            int delay6 = Integer.valueOf(((UniversalRemote)(getActivity())).remoteDB.GetMacro(((UniversalRemote)(getActivity())).TableName,String.valueOf(position + 1 + 21), "delay6"));

                            // Each timer runs for the running sum of the delays times 500 ms, so
                            // the codes fire in order from one common start; with delay1 = 2 and
                            // delay2 = 4, secondCode is sent at 1000 ms and thirdCode at 3000 ms.
                            // A zero delay sends the next code right after the previous one, and
                            // the 500 ms ticks do nothing.
                            new CountDownTimer(delay1 * 500, 500) {

                                public void onFinish() {
                                    // When timer is finished

                                    remote.irSend(remote.remoteDB.GetMacro(remote.TableName,String.valueOf(position + 1 + 21), "secondCode"));
                                }

                                public void onTick(long millisUntilFinished) {
                                    // millisUntilFinished    The amount of time until finished.
                                }
                            }.start();

                            // Each code is read from remoteDB when its timer finishes, not when
                            // the macro starts, so an edit made while a macro runs affects the
                            // codes still pending.
                            new CountDownTimer((delay1 + delay2) * 500, 500) {

                                public void onFinish() {
                                    // When timer is finished

                                    remote.irSend(remote.remoteDB.GetMacro(remote.TableName,String.valueOf(position + 1 + 21), "thirdCode"));
                                }

                                public void onTick(long millisUntilFinished) {
                                    // millisUntilFinished    The amount of time until finished.
                                }
                            }.start();

                            new CountDownTimer((delay1 + delay2 + delay3) * 500, 500) {

                                public void onFinish() {
                                    // When timer is finished

                                    remote.irSend(remote.remoteDB.GetMacro(remote.TableName,String.valueOf(position + 1 + 21), "fourthCode"));
                                }

                                public void onTick(long millisUntilFinished) {
                                    // millisUntilFinished    The amount of time until finished.
                                }
                            }.start();

                            new CountDownTimer((delay1 + delay2 + delay3 + delay4) * 500, 500) {

                                public void onFinish() {
                                    // When timer is finished

                                    remote.irSend(remote.remoteDB.GetMacro(remote.TableName,String.valueOf(position + 1 + 21), "fifthCode"));
                                }

                                public void onTick(long millisUntilFinished) {
                                    // millisUntilFinished    The amount of time until finished.
                                }
                            }.start();

                            new CountDownTimer((delay1 + delay2 + delay3 + delay4 + delay5) * 500, 500) {

                                public void onFinish() {
                                    // When timer is finished

                                    remote.irSend(remote.remoteDB.GetMacro(remote.TableName,String.valueOf(position + 1 + 21), "sixthCode"));
                                }

                                public void onTick(long millisUntilFinished) {
                                    // millisUntilFinished    The amount of time until finished.
                                }
                            }.start();

                            // seventhCode ends the macro, at the sum of all six delays times 500
                            // ms.
                            new CountDownTimer((delay1 + delay2 + delay3 + delay4 + delay5 + delay6) * 500, 500) {

                                public void onFinish() {
                                    // When timer is finished

                                    remote.irSend(remote.remoteDB.GetMacro(remote.TableName,String.valueOf(position + 1 + 21), "seventhCode"));
                                }

                                public void onTick(long millisUntilFinished) {
                                    // millisUntilFinished    The amount of time until finished.
                                }
                            }.start();

                        } catch (Exception e) {
                        }
                        } else {
                            // Without an active macro, a tap sends the button's own code under key
                            // position + 21.
                            try {

                                ((UniversalRemote) (getActivity())).irSend(((UniversalRemote) (getActivity())).remoteDB.GetButtonIR(((UniversalRemote) (getActivity())).TableName, String.valueOf(position + 21)));

                            } catch (Exception e) {
                            }
                        }

                        try {
                            // Runs after every tap, macro or not; AppAdvertisement decides whether
                            // MainInterstitial is shown.
                            AppAdvertisement.onStart(getContext());
                            if (AppAdvertisement.showAdDialogIfNeeded(getContext())) {
                                Intent intent = new Intent(getContext(), MainInterstitial.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
            String bt = null;
            try {
                // Opacity is one string setting per table, parsed as a whole number for
                // Drawable.setAlpha, where 0 is invisible and 255 is opaque.
                bt = ((UniversalRemote) (getActivity())).prefs.getString(((UniversalRemote) (getActivity())).TableName + "opacity", null);
            } catch (Exception e) {
            }

            if (bt != null) {
                // Applied to whatever background the button ended up with, including the layout
                // default when styling failed.
                buttons[i].getBackground().setAlpha(Integer.valueOf(bt));
            }
        }

        return rootView;
    }
}
