package com.evnera.asksozlerianlamlisozler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.evnera.asksozlerianlamlisozler.dbworks.DatabaseAccess;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the app as Android does and clears the process-wide state that outlives one test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void clearProcessState() throws Exception {
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MyApp.counter = 0;
        Splash.adCancelled = false;
    }

    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for a worker thread (the ad's wait dialog) while running the main looper. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = SystemClock.uptimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the activity that an intent names, and lets its banner and interstitial load. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1000);
        return activity;
    }

    /** An item of the menu that the activity put in its action bar. */
    static MenuItem menuItem(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(id);
    }

    static Splash launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Splash.class, launcher).setup().get();
    }

    /** From the app's start, through the splash ad, to the category list. */
    static MainActivity main() {
        launch();
        idle(4000);
        return open(MainActivity.class, nextStarted());
    }
}
