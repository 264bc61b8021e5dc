/*
 * Checks SplashActivity's first-run logic: on a first launch it waits before starting MainActivity
 * and clears the firsttime flag in TTLprfs, and on later launches it starts MainActivity straight
 * away. In both cases the splash finishes.
 */
package tl.ttlive.ttlive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Robolectric gives each test a fresh application, so the first test sees no stored flag and
     * the default of true applies.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TTLprfs", 0);

    @Test
    public void firstLaunchWaitsThenStoresAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nothing has started after 1.5 s, so the splash delay is longer than that, and Start.next
        // then polls for up to another 5 s.
        Thread.sleep(1500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), Start.next(splash).getComponent().getClassName());
        assertFalse(prefs.getBoolean("firsttime", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchOpensMainAtOnce() {
        prefs.edit().putBoolean("firsttime", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
