/*
 * Launches the app the way the launcher would: it resolves the package's launch intent, builds
 * that activity, waits for the activity it starts, builds that one too, and prints the URL its
 * WebView loaded. SplashActivityTest reuses next to wait out the splash delay.
 */
package tl.ttlive.ttlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app as Android would, with Robolectric as the host: `mvn -q test -Dtest=Start`.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher activity declared for the package, and start builds
        // whichever class it names.
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("launcher: " + splash.getClass().getSimpleName());
        Activity main = start(next(splash));
        System.out.println("after the splash: " + main.getClass().getSimpleName());
        WebView web = main.findViewById(R.id.TTLive_webview);
        System.out.println("loaded: " + shadowOf(web).getLastLoadedUrl());
    }

    static Activity start(Intent intent) throws Exception {
        // The intent must name a component, and that class must extend Activity, otherwise
        // asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // the activity that the given one started, waiting up to 5 s for it
    static Intent next(Activity activity) throws InterruptedException {
        // The loop returns null if nothing started in time, and its first check comes only after
        // the first sleep. getNextStartedActivity removes the intent it returns, so a second call
        // waits for a later start.
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
