/*
 * Shows one entry of a category at a time, with its text, 1-based position, favourite icon and,
 * for favourites, its category name. The user can step through entries, jump, pick at random,
 * reveal the answer, toggle the favourite, copy and share. onCreate loads the list through
 * doDbWork and restores the saved index when "devam" is set. It also schedules a banner load and
 * an interstitial load. Each button goes through islemYap, which counts taps in MyApp and may show
 * the interstitial before doIslemler runs. doIslemler moves current, refreshes the views and saves
 * current under the category key in "bilmece".
 */
package com.evnera.asksozlerianlamlisozler;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evnera.asksozlerianlamlisozler.dbworks.DatabaseAccess;

import java.util.ArrayList;
import java.util.Random;

public class BilmeceActivity extends AppCompatActivity {
    ArrayList<SozObj> sozObjs;
    EditText siraTxt;
    TextView bilmeceTxt, fav,sira2Txt,kategoriTxt;
    ClipboardManager clipboardManager;
    ProgressDialog progress;

    SharedPreferences sharedpreferences;

    /**
     * Category id as text. It is also the preferences key for the saved index, and "-99" selects
     * the favourites list instead of a category query.
     */
    String kategori="";
    /**
     * 0-based index into sozObjs of the entry on screen. Every view update reads
     * sozObjs.get(current).
     */
    int current=0;
    Random random = new Random();

    AdView mAdView;
    InterstitialAd mInterstitialAd;

    Handler handler,handler2;
    long adDelay=200;//milliseconds
    long adDelay2=750;//milliseconds

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilmece);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        sharedpreferences = getSharedPreferences("bilmece", Context.MODE_PRIVATE);

        siraTxt=findViewById(R.id.siraTxt);
        sira2Txt=findViewById(R.id.sira2Txt);

        siraTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end whenever the number box changes, including after the
                // setText calls made by navigation.
                siraTxt.setSelection(siraTxt.getText().length());
            }
        });

        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when the extra is absent, so kategori becomes "0" in that case.
        kategori = Integer.toString(extras.getInt("kategori"));

        boolean devam = sharedpreferences.getBoolean("devam", false);

        setTitle(extras.getString("baslik"));
        // The saved index is restored only when the "devam" setting is on. An index past the end
        // of the list, for example after favourites were removed, starts again at the first item.
        // The get(current) calls below require a non-empty list.
        if(devam)current=sharedpreferences.getInt(kategori, 0);
        sozObjs = doDbWork();
        if(current>=sozObjs.size())current=0;

        fav=findViewById(R.id.fav);
        kategoriTxt=findViewById(R.id.kategoriTxt);
        bilmeceTxt=findViewById(R.id.bilmeceTxt);
        bilmeceTxt.setText(""+sozObjs.get(current).getMetin());
        siraTxt.setText(Integer.toString(current+1));
        // Shows the total after a slash, for example "/ 25" for 25 entries. Unlike siraTxt, it is
        // set only here.
        sira2Txt.setText("/ "+Integer.toString(sozObjs.size()));

        // Only the favourites list mixes categories, so only there is the entry's category name
        // shown, in upper case.
        if(kategori.equals("-99"))
        {
            kategoriTxt.setVisibility(View.VISIBLE);
            kategoriTxt.setText("Kategori : "+sozObjs.get(current).getKategoriAdi().toUpperCase());
        }

        // A fav flag of 0 shows the favsari icon; any other value shows favkirmizi.
        if(sozObjs.get(current).getFav()==0)fav.setBackgroundResource(R.drawable.favsari);
        else fav.setBackgroundResource(R.drawable.favkirmizi);

        // The banner loads after 200 ms and the interstitial after 750 ms. Until runnable2 runs,
        // mInterstitialAd stays null, which islemYap checks before using it.
        handler = new Handler();
        handler.postDelayed(runnable, adDelay);

        handler2 = new Handler();
        handler2.postDelayed(runnable2, adDelay2);

    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            loadAd();
        }
    };

    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {

            // A new InterstitialAd is built each time this runs. Afterwards, the onAdClosed
            // listener set in islemYap loads the next ad into the same object.
            mInterstitialAd = new InterstitialAd(BilmeceActivity.this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    };

    private void loadAd()
    {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Opens the shared DatabaseAccess, reads either the favourites or the rows for kategori, and
     * closes it again before returning, so no connection is held between calls.
     */
    private ArrayList<SozObj> doDbWork() {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        ArrayList<SozObj> sozObjs;
        if(kategori.equals("-99"))sozObjs = databaseAccess.getBilmeceFav();
        else sozObjs = databaseAccess.getBilmece(kategori);
        // Close the database connection

        databaseAccess.close();
        return sozObjs;
    }

    /**
     * Asks favori_ekle to flip the favourite for id and reports the result in a toast: 1 means
     * added, 2 removed, anything else an error. The code is returned so the caller can update its
     * in-memory flag.
     */
    private int doDbWorkFav(int id) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        int durum = databaseAccess.favori_ekle(id);
        // Close the database connection

        databaseAccess.close();
        if (durum == 1)
            Toast.makeText(BilmeceActivity.this, "Favorilere eklendi.",Toast.LENGTH_SHORT).show();
        else if (durum == 2)
            Toast.makeText(BilmeceActivity.this, "Favorilerden çıkarıldı.",Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(BilmeceActivity.this, "Hata.",Toast.LENGTH_SHORT).show();
        return durum;
    }

    public void islemYap(final View v)
    {
        // The view id is kept final so the ad listener can replay the same action after the ad
        // closes.
        final int i=v.getId();

        // The counter lives in MyApp, so actions on other screens count too. Here every 12th
        // action (12, 24, …) goes through the interstitial, and the action itself runs only in
        // onAdClosed. Before the interstitial is requested, the action runs at once.
        MyApp.plusCounter();
        if(MyApp.getCounter()%12==0&&mInterstitialAd!=null)
        {
            // The listener is replaced on each 12th tap, so onAdClosed replays the tap that
            // triggered the ad and then requests the next ad.
            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    doIslemler(i);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            });
            showInterstitial(i);
        }
        else
        {
            doIslemler(i);
        }

    }

    private void showInterstitial(int i)
    {
        // If no ad has loaded yet, the action runs directly instead of waiting for a close
        // callback.
        if (mInterstitialAd.isLoaded())
        {

            //Initialize ProgressDialog object
            progress = new ProgressDialog(this);
            progress.setMessage("Lütfen Bekleyin..");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(true);
            progress.setProgress(0);
            progress.show(); //Display Progress Dialog
            //Create a new thread to increment progress
            new Thread()
            {
                @SuppressWarnings("static-access")
                public void run()
                {
                    try
                    {
                        int progress_value = 0;
                        // Ten steps of 60 ms take the bar from 0 to 100 in about 600 ms. The
                        // dialog is then cancelled and show is posted through runOnUiThread.
                        while(progress_value < 100)
                        {
                            sleep(60);
                            progress_value = progress_value + 10;
                            progress.setProgress(progress_value);
                        }
                        progress.cancel(); //Close Progress Dialog
                        runOnUiThread(new Runnable() {
                            public void run() {
                                mInterstitialAd.show();
                            }
                        });

                    }
                    catch (InterruptedException ie)
                    {
                        ie.printStackTrace();
                    }
                }
            }.start();

        } else
        {
            doIslemler(i);
        }
    }

    private void doIslemler(int i)
    {
        // Each branch changes only current and the text views. The shared block after the branches
        // then redraws the category label and the fav icon, and saves current.
        if(i==R.id.ileriBtn)
        {
            // At the last entry (current == size-1) the forward tap returns early, so the refresh
            // and save below are skipped as well.
            if(current+1>sozObjs.size()-1)return;
            current++;
            bilmeceTxt.setText(""+sozObjs.get(current).getMetin());
            siraTxt.setText(Integer.toString(current+1));
        }
        else if(i==R.id.geriBtn)
        {
            // At the first entry the back tap returns before the refresh and save, just as forward
            // does at the end.
            if(current-1<0)return;
            current--;
            bilmeceTxt.setText(""+sozObjs.get(current).getMetin());
            siraTxt.setText(Integer.toString(current+1));
        }
        else if(i==R.id.cevapBtn)cevapGoster();
        else if(i==R.id.rastgele)
        {
            // nextInt(size) yields 0 to size-1, so any entry can come up, including the one
            // already shown.
            current=random.nextInt(sozObjs.size());
            bilmeceTxt.setText(""+sozObjs.get(current).getMetin());
            siraTxt.setText(Integer.toString(current+1));
        }
        else if(i==R.id.git)
        {
            if(siraTxt.getText().length()==0)return;
            // the entered number is 1-based
            int sira=Integer.parseInt(siraTxt.getText().toString());
            // Numbers outside 1 to size are ignored. For 25 entries, entering 7 sets current to 6
            // and shows "7" again.
            if(sira<1||sira>sozObjs.size())return;
            current=sira-1;
            bilmeceTxt.setText(""+sozObjs.get(current).getMetin());
            siraTxt.setText(Integer.toString(current+1));
        }
        else if(i==R.id.favBtn)
        {
            // The fav branch leaves current unchanged, so the icon refresh below shows the new
            // flag for the same entry.
            int durum=doDbWorkFav(sozObjs.get(current).getId());
            // The in-memory flag, and so the icon, follows the database result. An error leaves
            // it as it was.
            if(durum==1)sozObjs.get(current).setFav(1);
            else if(durum==2)sozObjs.get(current).setFav(0);
        }
        else if(i==R.id.kopyala)
        {
            // Only the entry text is copied; the answer is left out, unlike in paylas.
            ClipData clip = ClipData.newPlainText( "Source Text" , sozObjs.get(current).getMetin());
            clipboardManager.setPrimaryClip(clip);
            Toast.makeText(BilmeceActivity.this, "Panoya Kopyalandı.",Toast.LENGTH_SHORT).show();
        }

        if(kategori.equals("-99"))
        {
            kategoriTxt.setVisibility(View.VISIBLE);
            kategoriTxt.setText("Kategori : "+sozObjs.get(current).getKategoriAdi().toUpperCase());
        }

        if(sozObjs.get(current).getFav()==0)fav.setBackgroundResource(R.drawable.favsari);
        else fav.setBackgroundResource(R.drawable.favkirmizi);

        // Saved under the category key after every action that gets this far. A later visit to the
        // same category resumes here when "devam" is on.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(kategori, current);
        editor.commit();

    }

    /**
     * Shows the answer of the current entry in the dialog layout, with a close button, stretched
     * to full width after it is shown.
     */
    public void cevapGoster()
    {
        final Dialog dialog = new Dialog(BilmeceActivity.this);
        dialog.setContentView(R.layout.dialog);

        TextView dogruCevapTxt=dialog.findViewById(R.id.dogruCevap);
        TextView kapatBtn=dialog.findViewById(R.id.kapat);
        dogruCevapTxt.setText(sozObjs.get(current).getCevap());

        kapatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void paylas(View v)
    {
        // Shares the text and the answer separated by a blank line through the system chooser.
        SozObj sozObj=sozObjs.get(current);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Güzel Sözler");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sozObj.getMetin()+"\n\n"+sozObj.getCevap());
        startActivity(Intent.createChooser(sendIntent, "Paylaş"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bilmece, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            // Toggles only the stored favourite; sozObjs and the icon keep their current state
            // here.
            case R.id.action_fav:
                doDbWorkFav(sozObjs.get(current).getId());
                break;

            // Any other item, including home-as-up, closes the screen.
            default:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Drops both pending loads, so they do not run if the screen is closed within 750 ms of
        // opening.
        handler.removeCallbacks(runnable);
        handler2.removeCallbacks(runnable2);
        super.onDestroy();
    }
}
