/*
 * Exercises the rating prompt both as MainActivity sets it up and as a test-built Oylama.
 * relaunch() creates another MainActivity, so the launch count in the "oylama" preferences grows,
 * and it returns the prompt only when a new, showing dialog appeared. stars() finds the RatingBar
 * inside it, and press() clicks a dialog button and runs what the click posted.
 */
package com.evnera.asksozlerianlamlisozler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class OylamaTest extends AppTestBase {
    static final String STORE = "https://play.google.com/store/apps/details?id=com.evnera.asksozlerianlamlisozler";

    static AlertDialog relaunch() {
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != before && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * The RatingBar sits in an unnamed FrameLayout given to setView, so a breadth-first walk from
     * the decor view finds it.
     */
    static RatingBar stars(AlertDialog dialog) {
        List<View> views = new ArrayList<>();
        views.add(dialog.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof RatingBar) return (RatingBar) views.get(i);
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) views.add(group.getChildAt(j));
            }
        }
        throw new AssertionError("no stars");
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    @Test
    public void shownFromTheSecondLaunchAndFiveStarsOpenTheStoreAtOnce() {
        MainActivity main = main();
        // main() is the first MainActivity, and no prompt appears there; the second launch shows
        // it.
        assertNull(ShadowDialog.getLatestDialog());

        AlertDialog dialog = relaunch();
        assertEquals(main.getString(R.string.baslik),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(main.getString(R.string.mesaj),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        RatingBar ratingBar = stars(dialog);
        assertEquals(5, ratingBar.getNumStars());

        // In the app's setup, five stars dismiss the dialog and open the store without OK, and the
        // rated flag then keeps later launches silent.
        ratingBar.setRating(5);
        assertFalse(dialog.isShowing());
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        assertNull("rated", relaunch());
    }

    @Test
    public void laterAsksAgainAndALowRatingGoesToTheNegativeListener() {
        main();
        // Later only closes the dialog and leaves the rated flag unset, so the next launch asks
        // again.
        press(relaunch(), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog dialog = relaunch();
        stars(dialog).setRating(2);
        assertTrue("a rating within the bound waits for OK", dialog.isShowing());
        // OK with two stars starts no intent, as this low rating goes to the negative listener
        // instead of a mail.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        assertNull("rated", relaunch());
    }

    @Test
    public void withoutForceModeTheStoreWaitsForOkAndWithoutNegativeListenerAMailIsSent() {
        MainActivity main = main();
        final List<Integer> heard = new ArrayList<>();
        // No force mode is set and the bound is 2, so 3 stars open the store only after OK.
        Oylama oylama = new Oylama(main, "feedback@mail.example").setUpperBound(2)
                .setReviewListener(stars -> heard.add(stars));

        oylama.showAfter(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        stars(dialog).setRating(3);
        assertNull(nextStarted());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, nextStarted().getDataString());

        // Clearing the "oylama" preferences resets both the launch count and the rated flag, so
        // showAfter(1) shows a new dialog.
        main.getSharedPreferences("oylama", 0).edit().clear().commit();
        oylama.showAfter(1);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second != dialog);
        // Two stars are not above the bound and no negative listener is set, so OK opens a mail to
        // the given address.
        stars(second).setRating(2);
        press(second, DialogInterface.BUTTON_POSITIVE);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // The listener from the builder chain hears each rating, 3 then 2; assertSame holds
        // because Java caches small boxed Integers.
        assertEquals(2, heard.size());
        assertSame(3, heard.get(0));
    }
}
