/*
 * Checks app startup under Robolectric: the application's category list and image loader setup,
 * then when the splash screen opens the main screen in three cases (after the ad wait, after back,
 * and with no network). Each test drives the splash through launch, idle and nextStarted from the
 * test base class. Splash.adCancelled is static and outlives a single launch, so one test clears
 * it before its last launch.
 */
package com.evnera.asksozlerianlamlisozler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void appReadsCategoriesAndSplashOpensMainAfterTheAd() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertEquals(4, MyApp.listeArrKisa.size());
        assertEquals("FAVORİLER", MyApp.listeArrKisa.get(0).uzun);
        assertTrue(ImageLoader.getInstance().isInited());

        Splash splash = launch();
        // 3000 ms falls short of the 3250 ms ad wait, and the next 600 ms passes it (3600 ms in
        // all).
        idle(3000);
        assertNull("the ad waits 3.25 s", nextStarted());
        idle(600);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterBackTheNextResumeOpensMain() {
        Splash splash = launch();
        splash.onBackPressed();
        idle(4000);
        assertNull(nextStarted());

        Splash again = launch();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutANetworkMainOpensAtOnceAndOnlyOnce() {
        launch().onBackPressed();
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull("no second main screen", nextStarted());

        // Clearing the flag makes this launch skip the back-press path, so only the missing
        // network decides the result.
        Splash.adCancelled = false;
        launch();
        assertEquals("no wait for the ad", MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
