/*
 * Shows a splash screen, then opens MainActivity, storing in private preferences whether this has
 * happened before. On a first launch a Timer delays the switch by two seconds and clears the flag
 * when it fires; later launches go straight on. onDestroy cancels a pending timer.
 */
package tl.ttlive.ttlive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    SharedPreferences sharedPreferences;
    Boolean firstTime;
    /**
     * Delay in milliseconds before the first-run switch.
     */
    long delay = 2000;
    Timer timer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        sharedPreferences = getSharedPreferences("TTLprfs", Context.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install counts as a first run.
        firstTime = sharedPreferences.getBoolean("firsttime", true);
        if (firstTime){
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, not on the UI thread.
                    finish();
                    openMainActivity();
                }
            }, delay);
        }
        else {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }

    }

    // A splash left or rotated before the delay ends must not open the main screen itself.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }

    private void openMainActivity(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        firstTime = false;
        editor.putBoolean("firsttime", firstTime);
        // apply writes in the background, but the in-memory value changes at once, so the next
        // launch skips the delay.
        editor.apply();
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        this.finish();
    }
}
