/*
 * Shows a full-screen, title-less tip screen whose message fades in through an animation. The
 * TITLE, MESSAGE and LEFTORRIGHT extras, together with the screen orientation, decide which
 * showcase layout and background appear. Pressing OK always closes the current screen. When the
 * current screen is the welcome tip, OK also starts a second NewUserDialog that carries the
 * finding-a-remote tip, so the two screens run in a chain. A configuration change closes the
 * screen instead of laying it out again.
 */
package com.obdemex;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NewUserDialog extends AppCompatActivity {
    Animation myAnimation;
    String title = "";
    String message = "";
    int leftorright = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and the fullscreen flags must be requested before setContentView
        // adds content to the window, which happens further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // With no extras, title and message stay empty and leftorright stays 0, so the screen
        // falls to the top-left showcase.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            title = extras.getString("TITLE", "");
            message = extras.getString("MESSAGE");
            leftorright = extras.getInt("LEFTORRIGHT");
        }
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

        // In portrait, the welcome title and LEFTORRIGHT 3 both give showcase_all, 0 gives
        // top-left, and any other value gives top-right. For example, 1 selects
        // showcase_top_right. The title check is an exact match that includes the trailing
        // newline.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (title.equals("Welcome to the new IR Universal Remote!\n")){
                setContentView(R.layout.showcase_all);
            } else if (leftorright == 3){
                setContentView(R.layout.showcase_all);
            } else if (leftorright == 0){
                setContentView(R.layout.showcase_top_left);
            } else {
                setContentView(R.layout.showcase_top_right);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (title.equals("Welcome to the new IR Universal Remote!\n")){
                setContentView(R.layout.showcase_all);
            } else if (leftorright == 0) {

                setContentView(R.layout.showcase_top_left);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.showcasetopleft);
                linearLayout.setBackgroundResource(R.drawable.showcaselefttoptab);
            } else {
                setContentView(R.layout.showcase_top_left);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.showcasetopleft);
                linearLayout.setBackgroundResource(R.drawable.showcaserighttoptab);
            }
        }

        // Each showcase layout used above must contain textView2 and buttonok for these lookups to
        // succeed.
        TextView textView = (TextView) findViewById(R.id.textView2);
        myAnimation = AnimationUtils.loadAnimation(this, R.anim.textviewanimation);
        textView.setText(message);
        textView.startAnimation(myAnimation);
        final Button buttonOk = (Button) findViewById(R.id.buttonok);
        buttonOk.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
                // Only the welcome tip chains to a follow-up screen. Every other title just closes
                // on OK.
                if (title.equals("Welcome to the new IR Universal Remote!\n")) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), NewUserDialog.class);
                intent.putExtra("TITLE","Quick Tip: Finding a Remote");
                // LEFTORRIGHT 0 selects the top-left showcase, which points to where the
                // magnifying glass sits.
                intent.putExtra("LEFTORRIGHT", 0);
                intent.putExtra("MESSAGE","\nTap the magnifying glass in the top left hand corner to pull out the search panel. \n\n" +
                        "From the search panel search for the manufacturer of the device you want to control. Then select the device type.\n" +
                        "Example: Samsung->TV\n\nWhen asked if you want to use the Wizard Setup or Manual Setup " +
                        "choose the Wizard Setup. The Wizard Setup will allow you to go through all of the code sets until you find the one that works best.");
                startActivity(intent);
            }
            // Called after the optional startActivity, so the follow-up screen replaces this one
            // rather than stacking on top of it.
            finish();
            }

        });
    }

    /**
     * When the activity receives a configuration change itself, it closes instead of rebuilding
     * its orientation-dependent layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        finish();
    }
}
