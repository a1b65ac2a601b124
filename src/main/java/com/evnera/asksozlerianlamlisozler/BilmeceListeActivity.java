/*
 * Lists every entry of a category, or the favourites for "-99", in one scrolling list. Each row
 * has its text, favourite icon and buttons to reveal the answer, toggle the favourite, share and
 * copy. onCreate loads the entries through doDbWork, wraps each in a RowItem and hands them to the
 * inner CustomListViewAdapter. Its getView binds a row and attaches the click handlers. The answer
 * button counts taps in MyApp and, on every tenth, may route through the interstitial before
 * cevapGoster shows the dialog. Banner and interstitial loads are scheduled in onCreate and
 * removed in onDestroy.
 */
package com.evnera.asksozlerianlamlisozler;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnera.asksozlerianlamlisozler.dbworks.DatabaseAccess;

import java.util.ArrayList;
import java.util.List;

public class BilmeceListeActivity extends AppCompatActivity {
    /**
     * One RowItem per SozObj, in the same order. The adapter reads and changes the SozObj inside
     * each one.
     */
    List<RowItem> rowItems;
    ArrayList<SozObj> sozObjs;
    ListView listView;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    ProgressDialog progress;
    ClipboardManager clipboardManager;

    Handler handler,handler2;
    long adDelay=200;//milliseconds
    long adDelay2=750;//milliseconds
    String kategori="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilmece_liste);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        Bundle extras = getIntent().getExtras();
        kategori = Integer.toString(extras.getInt("kategori"));
        sozObjs=doDbWork();
        setTitle(extras.getString("baslik"));

        listView = findViewById(R.id.list);
        rowItems = new ArrayList<RowItem>();
        // A null result leaves rowItems empty, so the list simply shows no rows.
        if(sozObjs!=null)
        {
            for(int i=0;i<sozObjs.size();i++)
            {
                RowItem item = new RowItem(sozObjs.get(i));
                rowItems.add(item);
            }
        }

        // R.layout.list_item goes to ArrayAdapter, but getView inflates list_item_bilmece itself,
        // so that is the layout the rows actually use.
        CustomListViewAdapter adapter = new CustomListViewAdapter(this,R.layout.list_item, rowItems);
        listView.setAdapter(adapter);
        listView.refreshDrawableState();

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

            // mInterstitialAd stays null until this runs, 750 ms after onCreate. Before then the
            // answer button sees null and shows the answer directly.
            mInterstitialAd = new InterstitialAd(BilmeceListeActivity.this);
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
     * Opens the database, picks the favourites query for "-99" or the category query otherwise,
     * closes it and returns the list as the query gave it.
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
     * Takes the answer text so it can show it at once when no ad is loaded. When an ad is loaded,
     * the answer appears only after the close, through the listener set in the row's click
     * handler.
     */
    private void showInterstitial(final String cevap)
    {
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
                        // Ten 60 ms steps, about 600 ms, before the bar is closed and the ad's
                        // show is posted to the UI thread.
                        int progress_value = 0;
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
            cevapGoster(cevap);
        }
    }

    /**
     * Shows the given text in the dialog layout with a close button, stretched to full width once
     * shown.
     */
    private void cevapGoster(String cevap)
    {
        final Dialog dialog = new Dialog(BilmeceListeActivity.this);
        dialog.setContentView(R.layout.dialog);

        TextView dogruCevapTxt=dialog.findViewById(R.id.dogruCevap);
        TextView kapatBtn=dialog.findViewById(R.id.kapat);
        dogruCevapTxt.setText(cevap);

        kapatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Toggles the stored favourite for id and shows a toast: 1 means added, 2 removed, anything
     * else an error. The return value lets the row update its flag and icon.
     */
    private int doDbWorkFav(int id) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        int durum = databaseAccess.favori_ekle(id);
        // Close the database connection

        databaseAccess.close();
        if (durum == 1)
            Toast.makeText(BilmeceListeActivity.this, "Favorilere eklendi.",Toast.LENGTH_SHORT).show();
        else if (durum == 2)
            Toast.makeText(BilmeceListeActivity.this, "Favorilerden çıkarıldı.",Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(BilmeceListeActivity.this, "Hata.",Toast.LENGTH_SHORT).show();
        return durum;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including home-as-up, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Removes both delayed loads, so they do not run after the screen is gone.
        handler.removeCallbacks(runnable);
        handler2.removeCallbacks(runnable2);
        super.onDestroy();
    }

    /**
     * Binds RowItems to recycled row views. The click listeners are set on every bind so they act
     * on the item the row currently shows.
     */
    private class CustomListViewAdapter extends ArrayAdapter<RowItem>
    {

        /**
         * Holds the row's views in the view's tag, so a recycled row skips the findViewById
         * lookups.
         */
        public class ViewHolder
        {
            TextView txtTitle;
            TextView txtSubTitle;
            TextView fav;

            LinearLayout cevapBtn;
            LinearLayout favBtn;
            LinearLayout rastgele;
            LinearLayout oku_btnpaylas;

            LinearLayout kopyala;
        }

        ImageLoader imageLoader;
        Context context;
        ArrayList<Boolean> cevapArrThis;

        /**
         * Only the context is kept here; the items go to ArrayAdapter, and getItem reads them back
         * by position.
         */
        public CustomListViewAdapter(Context context, int resourceId,List<RowItem> items)
        {
            super(context, resourceId, items);
            this.context = context;
        }


        @Override
        public View getView(final int position,  View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            final RowItem rowItem = getItem(position);

            imageLoader = ImageLoader.getInstance();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A row is inflated only when there is no view to recycle; otherwise the holder is
            // taken from the tag. All holder fields must therefore be filled in this branch.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.list_item_bilmece, null);
                holder = new ViewHolder();
                holder.txtTitle = convertView.findViewById(R.id.title);
                holder.txtSubTitle = convertView.findViewById(R.id.subtitle);
                holder.fav = convertView.findViewById(R.id.fav);
                convertView.setTag(holder);

                holder.cevapBtn=convertView.findViewById(R.id.cevapBtn);
                holder.favBtn=convertView.findViewById(R.id.favBtn);
                holder.rastgele=convertView.findViewById(R.id.rastgele);
                holder.oku_btnpaylas=convertView.findViewById(R.id.oku_btnpaylas);

                holder.kopyala=convertView.findViewById(R.id.copyBtn);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // Text and icon are set on every bind, because a recycled view still shows its
            // previous item.
            holder.txtTitle.setText("" + rowItem.getSozObj().getMetin());

            if(rowItem.getSozObj().getFav()==0)holder.fav.setBackgroundResource(R.drawable.favsari);
            else holder.fav.setBackgroundResource(R.drawable.favkirmizi);

            // rowItem is the final local for this position, so replacing the listener on each bind
            // makes a tap act on the item now shown.
            holder.cevapBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MyApp.plusCounter();
                    // Uses the MyApp counter shared with BilmeceActivity, but every 10th tap here,
                    // for example when the count reaches 10 or 20, once the interstitial is
                    // requested.
                    if(MyApp.getCounter()%10==0&&mInterstitialAd!=null)
                    {
                        mInterstitialAd.setAdListener(new AdListener()
                        {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                cevapGoster(rowItem.getSozObj().getCevap());
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                            }
                        });
                        showInterstitial(rowItem.getSozObj().getCevap());
                    }
                    else
                    {
                        cevapGoster(rowItem.getSozObj().getCevap());
                    }
                }
            });



            holder.favBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives in the shared SozObj, so later rebinds of this row show the
                    // same state as the icon set here.
                    int durum=doDbWorkFav(rowItem.getSozObj().getId());
                    // The flag follows what favori_ekle returned. An error leaves it as it was.
                    if(durum==1)rowItem.getSozObj().setFav(1);
                    else if(durum==2)rowItem.getSozObj().setFav(0);

                    // Redraws only this row's icon through holder, without refreshing the whole
                    // list.
                    if(rowItem.getSozObj().getFav()==0)holder.fav.setBackgroundResource(R.drawable.favsari);
                    else holder.fav.setBackgroundResource(R.drawable.favkirmizi);
                }
            });

            holder.oku_btnpaylas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Güzel Sözler");
                    // Shares the entry text and its answer separated by a blank line, as in
                    // BilmeceActivity.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, rowItem.getSozObj().getMetin()+"\n\n"+rowItem.getSozObj().getCevap());
                    startActivity(Intent.createChooser(sendIntent, "Paylaş"));
                }
            });


            holder.kopyala.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Copies only the entry text, not the answer.
                    ClipData clip = ClipData.newPlainText( "Source Text" , rowItem.getSozObj().getMetin());
                    clipboardManager.setPrimaryClip(clip);
                    Toast.makeText(BilmeceListeActivity.this, "Panoya Kopyalandı.",Toast.LENGTH_SHORT).show();
                }
            });


            return convertView;
        }


    }
}
