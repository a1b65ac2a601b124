/*
 * Checks the category list that MainActivity shows after the splash: a favourites row and then
 * each category with its quote count, taps that open the viewer or the list view as "liste" says,
 * the interstitial on every third tap, the favourites button and the menu. The static helpers here
 * are shared by the other activity tests.
 */
package com.evnera.asksozlerianlamlisozler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnera.asksozlerianlamlisozler.dbworks.DatabaseAccess;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    static void setListe(Context context, boolean liste) {
        context.getSharedPreferences("bilmece", Context.MODE_PRIVATE).edit().putBoolean("liste", liste).commit();
    }

    /**
     * Makes the first quote of the given category a favourite; favori_ekle toggles, so calling
     * this twice for one category removes it again.
     */
    static void addFavourite(Context context, String kategori) {
        DatabaseAccess db = DatabaseAccess.getInstance(context);
        db.open();
        db.favori_ekle(db.getBilmece(kategori).get(0).getId());
        db.close();
    }

    /**
     * performItemClick with a null view passes the position as the id too.
     */
    static void tap(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.list);
        list.performItemClick(null, position, position);
    }

    /**
     * Checks the next started intent's target and its "kategori" and "baslik" extras; a missing
     * kategori reads as 0.
     */
    static void assertOpens(Class<?> type, int kategori, String baslik) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(kategori, intent.getIntExtra("kategori", 0));
        assertEquals(baslik, intent.getStringExtra("baslik"));
    }

    @Test
    public void listShowsFavouritesThenEachCategoryWithItsCount() {
        MainActivity main = main();
        ListView list = main.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        String[] titles = {"FAVORİLER", "Aşk Sözleri", "Anlamlı Sözler", "Özlem Sözleri"};
        String[] subtitles = {"", "(4 Adet)", "(3 Adet)", "(3 Adet)"};
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(subtitles[i], ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
            // Only row 0, the favourites, carries a background, and its subtitle stays empty while
            // categories show "(n Adet)" from their counts.
            assertEquals("favourites row has its own look", i == 0, row.getBackground() != null);
        }
        assertEquals("Reklam", ((AdView) main.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void tapOpensTheCategoryOneByOneOrAsAList() {
        MainActivity main = main();
        tap(main, 2);
        assertOpens(BilmeceActivity.class, 2, "Anlamlı Sözler");

        setListe(main, true);
        tap(main, 1);
        assertOpens(BilmeceListeActivity.class, 1, "Aşk Sözleri");
    }

    @Test
    public void everyThirdTapGoesThroughTheInterstitial() throws Exception {
        MainActivity main = main();
        tap(main, 1);
        assertOpens(BilmeceActivity.class, 1, "Aşk Sözleri");
        tap(main, 1);
        assertNotNull(nextStarted());

        // The third tap shows a ProgressDialog and starts nothing yet; the category opens only
        // after the ad flow on the worker thread ends, which waitFor polls while running the main
        // looper.
        tap(main, 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertNull("the category waits for the ad", nextStarted());
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(3, started[0].getIntExtra("kategori", 0));
    }

    @Test
    public void thirdTapBeforeTheAdIsRequestedOpensAtOnce() {
        launch();
        idle(4000);
        // MainActivity is built without open()'s one-second idle, so with the counter at two the
        // third tap comes before the interstitial is ready and must open the category at once.
        MyApp.counter = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        tap(main, 1);
        assertOpens(BilmeceActivity.class, 1, "Aşk Sözleri");
    }

    @Test
    public void favouritesNeedAFavourite() {
        MainActivity main = main();
        tap(main, 0);
        assertEquals("Favori sözünüz bulunmuyor.", ShadowToast.getTextOfLatestToast());
        // With no favourites, both the favourites row and the button only show a toast; resetting
        // it between them makes the second check see a new one.
        ShadowToast.reset();
        main.findViewById(R.id.favorilerimBtn).performClick();
        assertEquals("Favori sözünüz bulunmuyor.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        addFavourite(main, "1");
        main.findViewById(R.id.favorilerimBtn).performClick();
        // Once a favourite exists, the button opens category -99 titled FAVORİLER, in the viewer
        // or, with liste on, in the list view.
        assertOpens(BilmeceActivity.class, -99, "FAVORİLER");
        setListe(main, true);
        main.findViewById(R.id.favorilerimBtn).performClick();
        assertOpens(BilmeceListeActivity.class, -99, "FAVORİLER");
    }

    @Test
    public void menuOpensSettingsAndTheStorePage() {
        MainActivity main = main();
        main.onOptionsItemSelected(menuItem(main, R.id.action_ayar));
        assertEquals(AyarActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.onOptionsItemSelected(menuItem(main, R.id.action_star));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evnera.asksozlerianlamlisozler",
                store.getDataString());
    }
}
