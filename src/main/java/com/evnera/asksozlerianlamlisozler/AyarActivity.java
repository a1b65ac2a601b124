/*
 * Settings screen with two switches bound to the booleans "devam" and "liste" in the private
 * preferences file "bilmece". BilmeceActivity reads "devam" from the same file to decide whether
 * to resume at the saved position. Each switch starts from the stored value, or false when the key
 * is absent. It writes every change straight back with commit. A banner ad is requested shortly
 * after the layout is built, and any menu item closes the screen.
 */
package com.evnera.asksozlerianlamlisozler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AyarActivity extends AppCompatActivity {
    Switch switchDevam,switchListe;
    SharedPreferences sharedpreferences;

    AdView mAdView;

    Handler handler;
    long adDelay=200;//milliseconds

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Same file name that BilmeceActivity opens, so the values written here are the ones it
        // reads.
        sharedpreferences = getSharedPreferences("bilmece", Context.MODE_PRIVATE);

        switchDevam=findViewById(R.id.switchDevam);
        switchListe=findViewById(R.id.switchListe);

        // Missing keys default to false, so on a fresh install both switches start off.
        boolean devam = sharedpreferences.getBoolean("devam", false);
        switchDevam.setChecked(devam);

        boolean liste = sharedpreferences.getBoolean("liste", false);
        switchListe.setChecked(liste);

        switchDevam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {
                // commit writes synchronously, so the value is stored before another screen can
                // open and read it.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("devam", isChecked);
                editor.commit();
                switchDevam.setChecked(isChecked);
            }
        });

        switchListe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("liste", isChecked);
                editor.commit();
                switchListe.setChecked(isChecked);
            }
        });


        // The banner load is posted 200 ms later rather than done inline. The runnable field is
        // already set, because field initializers run before onCreate.
        handler = new Handler();
        handler.postDelayed(runnable, adDelay);


    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            loadAd();
        }
    };

    private void loadAd()
    {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including the home-as-up arrow enabled in onCreate, just finishes the
        // activity.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
