/*
 * Splash screen that requests an interstitial and moves to MainActivity once the ad is closed or
 * fails. A 3250 ms lock keeps the ad from showing earlier. If the ad loads while still locked,
 * recursive polls every 300 ms until the lock lifts. The static adCancelled flag is set by back or
 * by loading while the app is not in front; onResume then forwards to MainActivity directly, and a
 * failed load is ignored. ac and mInterstitialAd are static so the static showInterstitial can
 * reach them.
 */
package com.evnera.asksozlerianlamlisozler;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Splash extends AppCompatActivity {

    /**
     * Cleared by the delayed runnable 3250 ms after onCreate; while true, a loaded ad waits.
     */
    boolean locked = true;
    /**
     * Static, so once set it stays true for later Splash instances in the same process.
     */
    static boolean adCancelled;
    public static Activity ac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ac = this;


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                locked = false;
            }
        }, 3250);


        showInterstitialAd();
    }

    /**
     * Rechecks every 300 ms. E.g. an ad loaded at 1000 ms is checked at 1300, 1600, … and shown at
     * 3400 ms, the first check after the lock lifts at 3250.
     */
    private void recursive() {
        if (!locked) {
            showInterstitial();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recursive();
                }
            }, 300);
        }
    }

    static InterstitialAd mInterstitialAd;

    private void showInterstitialAd() {

        mInterstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(ac.getString(R.string.interstitial_full_screen));


        AdRequest adRequest = new AdRequest.Builder()
                .build();


        mInterstitialAd.loadAd(adRequest);


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                if (!locked) {
                    showInterstitial();
                } else {
                    recursive();
                }

            }

            // Without an ad, the app goes straight to MainActivity, unless the user has left with
            // back or onResume has already moved on.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                if (adCancelled) return;
                Intent i = new Intent(ac, MainActivity.class);
                ac.startActivity(i);
                ac.finish();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.

            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Intent i = new Intent(ac, MainActivity.class);
                ac.startActivity(i);
                ac.finish();
            }
        });

    }

    private static void showInterstitial() {
        // If the ad is not loaded, nothing happens and no navigation follows from here.
        if (mInterstitialAd.isLoaded()) {

            // A loaded ad is not shown while the app is in the background or after back; the flag
            // then lets onResume skip straight to MainActivity.
            if (isAppOnForeground(ac.getApplicationContext()) && !adCancelled) {

                // show the interstitial
                mInterstitialAd.show();
            } else {
                adCancelled = true;

            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the ad as unwanted so a later load or failure callback does not show it or
        // navigate.
        adCancelled = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adCancelled) {
            Intent i = new Intent(ac, MainActivity.class);
            // NEW_TASK is added because the start goes through the static ac.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ac.startActivity(i);
            ac.finish();
        }
    }


    /**
     * Scans the running processes for one named after this package with IMPORTANCE_FOREGROUND; a
     * null process list counts as not in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
