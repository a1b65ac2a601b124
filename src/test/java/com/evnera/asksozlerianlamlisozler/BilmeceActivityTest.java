/*
 * Drives the one-quote-at-a-time viewer for category 1, whose four quotes ASK holds in the order
 * shown. The helpers open the viewer from the main list, press its buttons and read its texts, and
 * favourites() counts favourite rows straight from the database. The tests cover the paging ends,
 * jumping to a typed number, the answer dialog, copy and share, the favourite toggle, resuming at
 * a saved position, the favourites list, and the interstitial that MyApp.counter triggers.
 */
package com.evnera.asksozlerianlamlisozler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnera.asksozlerianlamlisozler.dbworks.DatabaseAccess;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BilmeceActivityTest extends AppTestBase {
    /**
     * Position n on screen must show ASK[n - 1].
     */
    static final String[] ASK = {
            "Seni düşündüğümde gün kendiliğinden aydınlanıyor.",
            "Kalbimin bildiği tek yol senin sokağına çıkıyor.",
            "Gözlerine bakınca bütün sorular susuyor.",
            "Sevmek, birinin sesini kalabalıkta bile tanımaktır."};

    /**
     * Row 1 of the main list is the first category, because row 0 is the favourites row.
     */
    static BilmeceActivity openAsk(MainActivity main) {
        MainActivityTest.tap(main, 1);
        return open(BilmeceActivity.class, nextStarted());
    }

    static void press(BilmeceActivity viewer, int button) {
        viewer.findViewById(button).performClick();
    }

    static String text(BilmeceActivity viewer, int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    static void assertShows(BilmeceActivity viewer, int position) {
        assertEquals(String.valueOf(position), text(viewer, R.id.siraTxt));
        assertEquals(ASK[position - 1], text(viewer, R.id.bilmeceTxt));
    }

    /**
     * Robolectric's shadow records which drawable resource built the background, which tells the
     * yellow icon from the red one.
     */
    static int favouriteIcon(View fav) {
        return shadowOf(fav.getBackground()).getCreatedFromResId();
    }

    /**
     * Opens the shared DatabaseAccess only for the count and closes it again.
     */
    static int favourites() {
        DatabaseAccess db = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
        int sayi = db.getBilmeceFavSayi();
        db.close();
        return sayi;
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() {
        BilmeceActivity viewer = openAsk(main());
        assertEquals("Aşk Sözleri", viewer.getTitle().toString());
        assertShows(viewer, 1);
        assertEquals("/ 4", text(viewer, R.id.sira2Txt));
        assertEquals(View.GONE, viewer.findViewById(R.id.kategoriTxt).getVisibility());
        assertEquals("Reklam", ((AdView) viewer.findViewById(R.id.adView)).getText().toString());

        // Back on the first quote stays on 1, and four forward presses from 1 stop at 4, one press
        // more than needed.
        press(viewer, R.id.geriBtn);
        assertShows(viewer, 1);
        for (int i = 0; i < 4; i++) press(viewer, R.id.ileriBtn);
        assertShows(viewer, 4);
        press(viewer, R.id.geriBtn);
        assertShows(viewer, 3);
    }

    @Test
    public void typedNumberAndRandom() {
        BilmeceActivity viewer = openAsk(main());
        TextView sira = viewer.findViewById(R.id.siraTxt);
        sira.setText("3");
        press(viewer, R.id.git);
        assertShows(viewer, 3);
        // An empty field, 0 and 5 all lie outside 1 to 4, so git leaves the typed text in place
        // and the third quote still showing.
        for (String ignored : new String[]{"", "0", "5"}) {
            sira.setText(ignored);
            press(viewer, R.id.git);
            assertEquals(ignored, text(viewer, R.id.siraTxt));
            assertEquals(ASK[2], text(viewer, R.id.bilmeceTxt));
        }
        press(viewer, R.id.rastgele);
        int position = Integer.parseInt(text(viewer, R.id.siraTxt));
        assertTrue(position >= 1 && position <= 4);
        assertShows(viewer, position);
    }

    @Test
    public void answerCopyAndShare() {
        BilmeceActivity viewer = openAsk(main());
        press(viewer, R.id.ileriBtn);
        press(viewer, R.id.cevapBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.kapat).performClick();
        assertFalse(dialog.isShowing());

        press(viewer, R.id.kopyala);
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ASK[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Panoya Kopyalandı.", ShadowToast.getTextOfLatestToast());

        // Sharing wraps an ACTION_SEND in a chooser, and the shared text is the quote followed by
        // two newlines.
        press(viewer, R.id.paylas);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(ASK[1] + "\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouriteButtonTogglesIconAndDatabase() {
        BilmeceActivity viewer = openAsk(main());
        View fav = viewer.findViewById(R.id.fav);
        assertEquals(R.drawable.favsari, favouriteIcon(fav));

        // Each press flips both the icon and the database row, so two presses return to no
        // favourites.
        press(viewer, R.id.favBtn);
        assertEquals(R.drawable.favkirmizi, favouriteIcon(fav));
        assertEquals("Favorilere eklendi.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, favourites());

        press(viewer, R.id.favBtn);
        assertEquals(R.drawable.favsari, favouriteIcon(fav));
        assertEquals("Favorilerden çıkarıldı.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, favourites());
    }

    @Test
    public void menuFavouriteChangesTheDatabaseAndUpCloses() {
        BilmeceActivity viewer = openAsk(main());
        viewer.onOptionsItemSelected(menuItem(viewer, R.id.action_fav));
        assertEquals(1, favourites());
        assertEquals("Favorilere eklendi.", ShadowToast.getTextOfLatestToast());
        assertFalse(viewer.isFinishing());

        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void devamResumesAtTheSavedQuote() {
        MainActivity main = main();
        BilmeceActivity viewer = openAsk(main);
        // Two forward presses leave the viewer on quote 3; without the devam flag a new viewer
        // still starts at quote 1.
        press(viewer, R.id.ileriBtn);
        press(viewer, R.id.ileriBtn);
        assertShows(openAsk(main), 1);

        // With devam on, the next viewer for the same category resumes at quote 3.
        main.getSharedPreferences("bilmece", Context.MODE_PRIVATE).edit().putBoolean("devam", true).commit();
        assertShows(openAsk(main), 3);

        MainActivityTest.addFavourite(main, "1");
        // The favourites are stored under their category id -99; with 1 stored there and a single
        // favourite, the viewer still opens on quote 1.
        main.getSharedPreferences("bilmece", Context.MODE_PRIVATE).edit().putInt("-99", 1).commit();
        main.findViewById(R.id.favorilerimBtn).performClick();
        assertShows(open(BilmeceActivity.class, nextStarted()), 1);
    }

    @Test
    public void favouritesShowEachQuotesCategory() {
        MainActivity main = main();
        // Category 3's favourite is added before category 1's, yet category 1's quote comes first,
        // so the order is not the order of adding.
        MainActivityTest.addFavourite(main, "3");
        MainActivityTest.addFavourite(main, "1");
        main.findViewById(R.id.favorilerimBtn).performClick();
        BilmeceActivity viewer = open(BilmeceActivity.class, nextStarted());
        assertEquals("/ 2", text(viewer, R.id.sira2Txt));
        assertShows(viewer, 1);
        // Unlike a single category, where kategoriTxt is gone, the favourites show each quote's
        // category name in capitals after "Kategori : ".
        assertEquals("Kategori : " + "Aşk Sözleri".toUpperCase(), text(viewer, R.id.kategoriTxt));
        assertEquals(R.drawable.favkirmizi, favouriteIcon(viewer.findViewById(R.id.fav)));
        press(viewer, R.id.ileriBtn);
        assertEquals("Kategori : " + "Özlem Sözleri".toUpperCase(), text(viewer, R.id.kategoriTxt));
    }

    @Test
    public void everyTwelfthActionGoesThroughTheInterstitial() throws Exception {
        final BilmeceActivity viewer = openAsk(main());
        // The tap that opened the viewer counts as the first action, so these ten presses bring
        // the count to eleven without any dialog.
        for (int i = 0; i < 10; i++) press(viewer, R.id.geriBtn);
        assertNull(ShadowDialog.getLatestDialog());

        // The twelfth action shows a ProgressDialog and holds the page change back; quote 2
        // appears only after the ad flow ends on its worker thread, which waitFor polls.
        press(viewer, R.id.ileriBtn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertShows(viewer, 1);
        waitFor(() -> ASK[1].equals(text(viewer, R.id.bilmeceTxt)));
        assertShows(viewer, 2);
    }

    @Test
    public void twelfthActionBeforeTheAdIsRequestedRunsAtOnce() {
        MainActivityTest.tap(main(), 1);
        // With the counter at eleven and the viewer built without open()'s one-second idle, the
        // next press is the twelfth before the interstitial is ready, and it must act at once.
        MyApp.counter = 11;
        BilmeceActivity viewer = Robolectric.buildActivity(BilmeceActivity.class, nextStarted()).setup().get();
        press(viewer, R.id.ileriBtn);
        assertShows(viewer, 2);
    }
}
