/*
 * Drives the list view of a category, opened from the main list once the "liste" preference is on.
 * It checks that the list holds every quote of a category or only the favourites, that each row's
 * buttons answer, toggle the favourite, share and copy their own quote, and that every tenth
 * answer waits for the interstitial.
 */
package com.evnera.asksozlerianlamlisozler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BilmeceListeActivityTest extends AppTestBase {

    /**
     * setListe must come before the tap, because the tap picks the list activity over the viewer
     * from that preference.
     */
    static BilmeceListeActivity openAskList() {
        MainActivity main = main();
        MainActivityTest.setListe(main, true);
        MainActivityTest.tap(main, 1);
        return open(BilmeceListeActivity.class, nextStarted());
    }

    /**
     * getChildAt indexes the rows laid out on screen, so it matches the list position only while
     * the list has not scrolled.
     */
    static View row(BilmeceListeActivity liste, int position) {
        return ((ListView) liste.findViewById(R.id.list)).getChildAt(position);
    }

    @Test
    public void showsEveryQuoteOfTheCategoryOrOfTheFavourites() {
        BilmeceListeActivity liste = openAskList();
        assertEquals("Aşk Sözleri", liste.getTitle().toString());
        ListView list = liste.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(BilmeceActivityTest.ASK[i],
                    ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }

        MainActivity main = main();
        MainActivityTest.addFavourite(main, "1");
        main.findViewById(R.id.favorilerimBtn).performClick();
        BilmeceListeActivity favoriler = open(BilmeceListeActivity.class, nextStarted());
        assertEquals(1, ((ListView) favoriler.findViewById(R.id.list)).getAdapter().getCount());
        // The single favourite's row shows the red icon, taken from the quote's favourite state.
        assertEquals(R.drawable.favkirmizi, BilmeceActivityTest.favouriteIcon(row(favoriler, 0).findViewById(R.id.fav)));
    }

    @Test
    public void eachRowAnswersFavouritesSharesAndCopies() {
        BilmeceListeActivity liste = openAskList();
        View row = row(liste, 2);
        row.findViewById(R.id.cevapBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.kapat).performClick();
        assertFalse(dialog.isShowing());

        View fav = row.findViewById(R.id.fav);
        // Favouriting from a row updates that row's icon and the database, and a second click
        // reverses both.
        row.findViewById(R.id.favBtn).performClick();
        assertEquals(R.drawable.favkirmizi, BilmeceActivityTest.favouriteIcon(fav));
        assertEquals("Favorilere eklendi.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BilmeceActivityTest.favourites());
        row.findViewById(R.id.favBtn).performClick();
        assertEquals(R.drawable.favsari, BilmeceActivityTest.favouriteIcon(fav));
        assertEquals(0, BilmeceActivityTest.favourites());

        row.findViewById(R.id.oku_btnpaylas).performClick();
        // The chooser's inner ACTION_SEND carries row 2's quote, ASK[2], with two newlines after
        // it.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(BilmeceActivityTest.ASK[2] + "\n\n", send.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) liste.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BilmeceActivityTest.ASK[2], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Panoya Kopyalandı.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyTenthAnswerGoesThroughTheInterstitial() throws Exception {
        BilmeceListeActivity liste = openAskList();
        View cevap = row(liste, 0).findViewById(R.id.cevapBtn);
        // With the opening tap counted as the first action, eight answers bring the count to nine,
        // and each of them opens its answer dialog directly.
        for (int i = 0; i < 8; i++) cevap.performClick();
        final Dialog ninth = ShadowDialog.getLatestDialog();

        // This ninth answer is the tenth action: a ProgressDialog comes first, and the answer
        // dialog follows once the ad flow ends, which waitFor detects as a dialog newer than the
        // ninth.
        cevap.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog() != ninth);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tenthAnswerBeforeTheAdIsRequestedShowsAtOnce() {
        MainActivity main = main();
        MainActivityTest.setListe(main, true);
        MainActivityTest.tap(main, 1);
        // The counter at nine makes this answer the tenth action, and the 100 ms idle is shorter
        // than open()'s one second, so the ad is not ready and the answer dialog opens without a
        // ProgressDialog.
        MyApp.counter = 9;
        BilmeceListeActivity liste = Robolectric.buildActivity(BilmeceListeActivity.class, nextStarted()).setup().get();
        idle(100);
        row(liste, 0).findViewById(R.id.cevapBtn).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
