/*
 * Shows a full-screen interstitial ad and closes itself when the ad is dismissed or fails to load.
 * The ad is created, given a listener and a load request. It is then shown in two ways: the
 * listener shows it as soon as it loads, and a 60-second timer checks for it each second. Any
 * error in this setup is caught and ignored.
 */
package com.obdemex;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainInterstitial extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_interstitial);

        try {

            // The ad must exist before loadInterstitial, which loads into mInterstitialAd.
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();
            // Show the ad once it is loaded, but not during the first three seconds
            new CountDownTimer(60000, 1000L) {

                public void onTick(long millisUntilFinished) {

                    // The timer counts down from 60000, so a value below 57000 means at least
                    // about 3 s have passed. Ticks near 59000 and 58000 are skipped, and the first
                    // check comes near 56000.
                    if (millisUntilFinished < 57000) {
                        if(mInterstitialAd.isLoaded()) {
                           Log.d("show","ad loaded");
                            mInterstitialAd.show();
                            // Cancelling after showing stops the later ticks and also skips
                            // onFinish.
                            this.cancel();
                        }
                    }

                }

                public void onFinish() {
                    // This is the last attempt at 60 s. If the ad never loaded and no failure
                    // callback fired, the activity stays open.
                    if(mInterstitialAd.isLoaded())mInterstitialAd.show();
                }
            }.start();

        }

        catch (Exception e)
        {

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as it loads, without waiting for the timer's 3-second
                // delay.
                mInterstitialAd.show();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Closing this activity returns the user to the screen that started it.
                gotoApp();
            }

            @Override
            public void onAdClosed() {

                gotoApp();

            }
        });
        return interstitialAd;
    }
    private void loadInterstitial() {

        // Requests from the listed test devices are served test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .addTestDevice("YOUR_TEST_DEVICE_ID_3")
                .build();
        mInterstitialAd.loadAd(adRequest);

    }

    private void gotoApp()
    {
        finish();
    }
}
