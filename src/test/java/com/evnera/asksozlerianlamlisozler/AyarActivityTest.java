/*
 * Checks that the settings screen's two switches write their state to the "bilmece" preferences
 * under "devam" and "liste" on each click, and read it back when the screen opens again. The
 * screen is reached through the main menu, and the Up item closes it.
 */
package com.evnera.asksozlerianlamlisozler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Switch;

import org.junit.Test;

public class AyarActivityTest extends AppTestBase {

    /**
     * Picks the settings item from the main action bar, then opens the activity that this click
     * started.
     */
    static AyarActivity openSettings(MainActivity main) {
        main.onOptionsItemSelected(menuItem(main, R.id.action_ayar));
        return open(AyarActivity.class, nextStarted());
    }

    @Test
    public void switchesAreStoredAndShownAsStored() {
        MainActivity main = main();
        SharedPreferences prefs = main.getSharedPreferences("bilmece", Context.MODE_PRIVATE);
        AyarActivity ayar = openSettings(main);
        Switch devam = ayar.findViewById(R.id.switchDevam);
        Switch liste = ayar.findViewById(R.id.switchListe);
        assertFalse(devam.isChecked());
        assertFalse(liste.isChecked());

        devam.performClick();
        liste.performClick();
        assertTrue(prefs.getBoolean("devam", false));
        assertTrue(prefs.getBoolean("liste", false));
        // Clicking liste a second time turns it off again, so the reopened screen must show devam
        // on and liste off.
        liste.performClick();
        assertFalse(prefs.getBoolean("liste", true));

        ayar.onOptionsItemSelected(menuItem(ayar, android.R.id.home));
        assertTrue(ayar.isFinishing());

        AyarActivity again = openSettings(main);
        assertTrue(((Switch) again.findViewById(R.id.switchDevam)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switchListe)).isChecked());
    }
}
