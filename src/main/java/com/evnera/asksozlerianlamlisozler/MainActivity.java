/*
 * Shows the category list loaded at app start, with a banner ad and an occasional interstitial,
 * and opens the chosen category in one of two screens. onCreate seeds preferences on first launch
 * and builds one RowItem per entry of MyApp.listeArrKisa. It then schedules the banner load after
 * 200 ms and the interstitial creation after 750 ms, and sets up the rating prompt. Each list
 * click bumps the process-wide counter: on every third click with an interstitial present, the ad
 * is shown and its close callback opens the row; otherwise the row opens at once. Both the row
 * click and the favorites button use the "liste" preference to choose between BilmeceListeActivity
 * and BilmeceActivity, passing "kategori" and "baslik" extras.
 */
package com.evnera.asksozlerianlamlisozler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnera.asksozlerianlamlisozler.dbworks.DatabaseAccess;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity{

    /**
     * Same list object as MyApp.listeArrKisa; listeTiklandi indexes it by the clicked position, so
     * its order must match rowItems built from it.
     */
    ArrayList<BaseObj> listeArr;
    List<RowItem> rowItems;
    ListView listView;
    SharedPreferences sharedpreferences;
    ProgressDialog progress;
    LinearLayout favorilerimBtn;
    /**
     * Delays in milliseconds, counted from onCreate, before the banner request and before the
     * interstitial is created.
     */
    long adDelay = 200;
    long adDelay2 = 750;
    Handler handler;
    Handler handler2;
    /**
     * Posted by handler in onCreate and removed in onDestroy, so the banner request is not made
     * after the activity is gone.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            loadAd();
        }
    };

    /**
     * Until this runs, mInterstitialAd is null and clicks skip the ad branch; the ad listener is
     * attached later, only on an eligible click.
     */
    private Runnable runnable2 = new Runnable() {

        @Override
        public void run() {
            mInterstitialAd = new InterstitialAd(MainActivity.this);

            // set the ad unit ID
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));


            AdRequest adRequest = new AdRequest.Builder()
                    .build();


            mInterstitialAd.loadAd(adRequest);
        }
    };

    /**
     * Resolves a drawable name to its resource id through getIdentifier, which gives 0 when no
     * drawable has that name.
     */
    public int getDrawable(String name) {
        Context context = MyApp.getContext();
        return context.getResources().getIdentifier(name, "drawable", MyApp.getContext().getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Key "giris" reads 0 only before anything was written, which marks the first launch.
        sharedpreferences = getSharedPreferences("bilmece",

                Context.MODE_PRIVATE);

        int girisSayisi = sharedpreferences.getInt("giris", 0);

        // First-launch defaults; "liste" false makes clicks open BilmeceActivity until the
        // preference is changed elsewhere.
        if (girisSayisi == 0){
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("giris", 1);
            editor.putBoolean("devam", false);
            editor.putBoolean("liste", false);
            editor.commit();
        }


        listView = findViewById(R.id.list);

        //prepare the list of all records
        rowItems = new ArrayList<RowItem>();

        // If the database read in MyApp returned null, the loop is skipped and the list stays
        // empty.
        listeArr = MyApp.listeArrKisa;

        if(listeArr != null) {


            for (int i = 0; i < listeArr.size(); i++) {

                // The count becomes a subtitle such as "(12 Adet)"; RowItem blanks "(0 Adet)".
                // Every row uses the "quote" drawable and desc 0.
                RowItem item = new RowItem(getDrawable("quote"), listeArr.get(i).uzun, "(" + listeArr.get(i).sayi + " Adet)", "quote", 0);

                rowItems.add(item);


            }
        }

        final ArrayList<Boolean> cevapArr = new ArrayList<Boolean>();


        CustomListViewAdapter adapter = new CustomListViewAdapter(this, R.layout.list_item, rowItems, cevapArr);

        listView.setAdapter(adapter);
        listView.refreshDrawableState();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int positionlist, long id) {



                // The counter is process-wide, so clicks 3, 6, 9… of the whole session try the
                // interstitial, not every third click on this screen. Before the interstitial is
                // requested, the click opens the position at once.
                MyApp.plusCounter();
                // Before runnable2 has created the ad, the null check sends even third clicks
                // straight to listeTiklandi.
                if ((MyApp.getCounter() % 3) == 0 && mInterstitialAd != null) {
                    // The listener is replaced on each eligible click, so onAdClosed opens the
                    // position of the latest click and then requests a fresh ad for the next time.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            listeTiklandi(positionlist);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();
                            mInterstitialAd.loadAd(adRequest);
                        }
                    });
                    // If the ad has not loaded, showInterstitial opens the position itself, so the
                    // click is never lost.
                    showInterstitial(positionlist);
                }else
                    listeTiklandi(positionlist);

            }
        });

        handler = new Handler();
        handler.postDelayed(runnable, adDelay);

        handler2 = new Handler();
        handler2.postDelayed(runnable2, adDelay2);


        favorilerimBtn = findViewById(R.id.favorilerimBtn);

        favorilerimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Counted from the database on each press, so favorites added in other screens are
                // seen.
                int favSayisi = favSayisi();

                if(favSayisi == 0){
                    Toast.makeText(MainActivity.this, "Favori sözünüz bulunmuyor.", Toast.LENGTH_LONG).show();
                }else {

                    boolean listeSecili = sharedpreferences.getBoolean("liste", false);

                    // Favorites are opened with kategori -99 and the title "FAVORİLER", the same
                    // id a favorites row in the list carries.
                    if (listeSecili) {
                        Intent intent = new Intent(MainActivity.this, BilmeceListeActivity.class);
                        intent.putExtra("kategori", -99);
                        intent.putExtra("baslik", "FAVORİLER");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this, BilmeceActivity.class);
                        intent.putExtra("kategori", -99);
                        intent.putExtra("baslik", "FAVORİLER");
                        startActivity(intent);
                    }
                }

            }
        });



        // Runs on every onCreate; the rating helper is handed its settings here.
        rate();

    }

    InterstitialAd mInterstitialAd;
    /**
     * When the ad is loaded, a progress dialog shows first, and a background thread waits about
     * 600 ms. It then cancels the dialog and posts show() to the UI thread. Opening the row
     * happens later, in the onAdClosed listener set by the caller.
     */
    private void showInterstitial(final int positionlist) {
        // Show the ad if it's ready
        if (mInterstitialAd.isLoaded()) {
            progress = new ProgressDialog(MainActivity.this);
            progress.setMessage("Lütfen Bekleyin..");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(true);
            progress.setProgress(0);
            progress.show();
            new Thread() {
                public void run() {
                    try {
                        int i = 0;
                        // Ten steps of 60 ms: i goes 0, 10, … 100, so the dialog stays about 600
                        // ms.
                        while (i < 100) {

                            sleep(60);
                            i = i + 10;
                            progress.setProgress(i);


                        }
                        progress.cancel();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                mInterstitialAd.show();
                            }
                        });

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else
            listeTiklandi(positionlist);
    }

    private void listeTiklandi(int positionlist) {

        int favSayisi = favSayisi();

        // id and title come from the same list the rows were built from, so position maps one to
        // one.
        int id = listeArr.get(positionlist).id;
        String title = listeArr.get(positionlist).uzun;

        // A favorites row with no saved favorites shows a toast instead of opening a screen.
        if (id == -99 && favSayisi == 0) {
            Toast.makeText(MainActivity.this, "Favori sözünüz bulunmuyor.", Toast.LENGTH_LONG).show();
        } else {
            boolean listeSecili = sharedpreferences.getBoolean("liste", false);

            if (listeSecili) {
                Intent intent = new Intent(MainActivity.this, BilmeceListeActivity.class);
                intent.putExtra("kategori", id);
                intent.putExtra("baslik", title);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MainActivity.this, BilmeceActivity.class);
                intent.putExtra("kategori", id);
                intent.putExtra("baslik", title);
                startActivity(intent);
            }
        }

    }

    /**
     * Runs 200 ms after onCreate through handler; the banner view is looked up only then.
     */
    private void loadAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Inflates one of two row layouts, list_item_fav for the favorites row and list_item for the
     * rest, and fills the title, subtitle and both icons.
     */
    private class CustomListViewAdapter extends ArrayAdapter<RowItem> {

        ArrayList<Boolean> cevapArrThis;
        Context context;
        ImageLoader imageLoader;

        public CustomListViewAdapter(Context context, int resourceId,
                                     List<RowItem> items, ArrayList<Boolean> cevapArr) {

            super(context, resourceId, items);
            this.cevapArrThis = cevapArr;
            this.context = context;
        }

        /*private view holder class*/

        public class ViewHolder {

            ImageView imageView;
            ImageView imageView2;
            TextView txtTitle;
            TextView txtSubTitle;
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts, favorites and regular; must agree with the values getItemViewType
            // returns.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Exact match on "FAVORİLER" with the dotted capital İ; any other spelling or case
            // gets type 0 and the regular layout.
            return getItem(position).getTitle().equals("FAVORİLER") ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            RowItem rowItem = getItem(position);

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The singleton configured in MyApp.confs, which runs in Application.onCreate before
            // any activity draws rows.
            imageLoader = ImageLoader.getInstance();


            // The layout is chosen by title when a row is first inflated. getItemViewType keeps a
            // recycled view to rows of the same layout.
            if (convertView == null) {

                String title = rowItem.getTitle();

                if (title.equals("FAVORİLER")) {
                    convertView = mInflater.inflate(R.layout.list_item_fav, null);
                }else
                    convertView = mInflater.inflate(R.layout.list_item, null);

                holder = new ViewHolder();

                holder.txtTitle = convertView.findViewById(R.id.title);
                holder.imageView = convertView.findViewById(R.id.icon);
                holder.imageView2 = convertView.findViewById(R.id.icon2);
                holder.txtSubTitle = convertView.findViewById(R.id.subtitle);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();

            }

            holder.txtTitle.setText(rowItem.getTitle());
            holder.txtSubTitle.setText(rowItem.getSubtitle());

            imageLoader.displayImage("drawable://" + rowItem.getImageId(), holder.imageView);
            imageLoader.displayImage("drawable://" + rowItem.getImageId(), holder.imageView2);

            return convertView;
        }
    }

    AdView mAdView;


    /**
     * Opens the database, reads the favorites count and closes it again on each call, all on the
     * calling thread.
     */
    private int favSayisi() {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);

        databaseAccess.open();
        int favsSayi = databaseAccess.getBilmeceFavSayi();
        databaseAccess.close();

        return favsSayi;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings item opens AyarActivity; the star item opens the app's store page. If no
        // app can handle that VIEW intent, the exception is swallowed and nothing happens.
        if (id == R.id.action_ayar) {
            Intent i = new Intent(this, AyarActivity.class);
            startActivity(i);

        } else if (id == R.id.action_star) {
            Intent viewMarket = new Intent(Intent.ACTION_VIEW);
            viewMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evnera.asksozlerianlamlisozler"));
            try {
                startActivity(viewMarket);
            } catch (Exception e) {

            }
        }

        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ad runnables so they do not touch views after destruction.
        handler.removeCallbacks(runnable);
        handler2.removeCallbacks(runnable2);
        super.onDestroy();
    }


    private void rate() {
        // The rating text and title come from string resources, with force mode on, upper bound 2
        // and showAfter(2). Both review listeners are left empty, so no star count is acted on.
        Oylama oylama = new Oylama(this, "feedback@mail.example");

        oylama.setRateText(getString(R.string.mesaj))
                .setTitle(getString(R.string.baslik))
                .setForceMode(true)
                .setUpperBound(2)
                .setNegativeReviewListener(new NegativeReviewListener() {
                    @Override
                    public void onNegativeReview(int stars) {
                    }
                })
                .setReviewListener(new ReviewListener() {
                    @Override
                    public void onReview(int stars) {
                    }
                })
                .showAfter(2);
    }

}
