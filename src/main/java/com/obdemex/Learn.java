/*
 * Screen for capturing an infrared code and sending it back out through the compat IR manager. The
 * manager is created and started in onCreate, restarted in onResume, and stopped in onPause or
 * when the Finished button is pressed, so learning and sending only work while the activity is in
 * the foreground. Learn asks the manager to listen for ten seconds. Send runs on a worker thread:
 * it reads the frequency and frame from the "IR_Temp" preferences, falls back to a built-in
 * pattern, transmits, and then re-enables the button.
 */
package com.obdemex;

import HTCCLASSES.ConsumerIrManagerCompat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.StringTokenizer;

public class Learn extends Activity {
	private static final String TAG = "OneCIR";
	Button btnStart;
    Button btnLearn;
    Button btnSend;
    Button btnStop;
    Button btnFinished;
    Button btnSendByIRManager;
    TextView textView;
    /**
     * Keeps sends from overlapping; it is set on the UI thread and cleared by the worker thread
     * once its pause ends.
     */
    private boolean running;
    /**
     * Shared by the listeners and lifecycle callbacks; it is assigned in onCreate, so every later
     * use assumes it is non-null.
     */
    ConsumerIrManagerCompat mCIR;
    String tableName = "";
    String position = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onecir);

        btnStart = (Button)findViewById(R.id.buttonstart);
        btnFinished = (Button)findViewById(R.id.buttonFinished);

        btnFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard matters because onPause also runs as the activity finishes and would
                // otherwise stop the manager a second time.
                if(mCIR.isStarted()){mCIR.stop();}
                finish();
            }
        });
        btnStart.setVisibility(View.GONE);

        btnLearn = (Button)findViewById(R.id.buttonlearn);
        btnLearn.setOnClickListener(btnLearnListener);
        btnLearn.setText("Learn IR");

        btnSend = (Button)findViewById(R.id.buttonsend);
        btnSend.setOnClickListener(btnSendIRListener);
        btnSend.setText("Send IR");
        btnSend.setVisibility(View.GONE);

        btnStop = (Button)findViewById(R.id.buttonstop);
        btnStop.setVisibility(View.GONE);

        textView = (TextView)findViewById(R.id.textview1);
        mCIR = ConsumerIrManagerCompat.createInstance(getApplicationContext());
        mCIR.start();
        mCIR.setTextView(textView);

    }

    private View.OnClickListener btnLearnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The argument matches the ten-second label shown to the user.
            mCIR.learnIRCmd(10);
            textView.setText("Learning for 10 seconds");
        }
    };

    private View.OnClickListener btnSendIRListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!running){
                // Disabling the button and raising the flag together ignores repeated taps until
                // the worker finishes.
                btnSend.setEnabled(false);
                running = true;
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        SharedPreferences preference = getSharedPreferences("IR_Temp", MODE_PRIVATE);
                        // default pattern, used when no learned frame is stored
                        int pattern[] = {340,172,22,22,22,65,22,65,22,65,22,22,22,65,22,65,22,65,22,65,22,65,22,64,22,23,22,22,22,22,22,23,22,65,22,22,22,65,22,65,22,22,22,22,22,22,22,22,22,23,22,22,22,22,22,22,22,64,22,22,22,22,22,22,22,23,22,1600,341,86,22,3677,341,86,22,367};
                        // Without a stored frequency, 38000 Hz is used.
                        int freq = preference.getInt("IR_FREQUENCY", 38000);
                        String strFrame = preference.getString("IR_FRAME", null);
                        if(strFrame != null){
                            // Drops the first character and the last two before splitting the rest
                            // on commas.
                            StringTokenizer times = new StringTokenizer(strFrame.substring(1, strFrame.length() - 2), ",");
                            int timesCount = times.countTokens();
                            // If there are no tokens, the default pattern is kept.
                            if(timesCount > 0){
                                pattern = new int[timesCount];
                                int index = 0;
                                while(times.hasMoreTokens()){
                                    // Trimming allows spaces after the commas.
                                    pattern[index] = Integer.parseInt(times.nextToken().trim());
                                    index++;
                                }
                            }
                        }

                        mCIR.transmit(freq, pattern);
                        try {
                            // The half-second pause before re-enabling spaces out consecutive
                            // transmissions.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        running = false;
                        // View changes must happen on the UI thread, so the re-enable is posted
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnSend.setEnabled(true);
                            }
                        });
                    }}).start();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch onCreate has already started the manager, so this check avoids starting
        // it twice.
        if(!mCIR.isStarted()){
            mCIR.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mCIR.isStarted()){
            mCIR.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void updateUI()
    {
    }



}
