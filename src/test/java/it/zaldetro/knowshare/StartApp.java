/*
 * Works only from what the manifest and each started intent name, so it imports no screen classes.
 * It stops at the first activity that starts nothing further, and that activity's screen is the
 * one reported.
 */
package it.zaldetro.knowshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not a test: runs the manifest's launcher activity under
 * Robolectric, follows each activity that it starts, and prints the screen that is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The class is loaded by the name in the intent's component; asSubclass throws at once
            // if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Running the main looper lets work posted during setup run, so an activity started
            // from that work is seen by getNextStartedActivity.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The final activity must be a FragmentActivity for this cast; screen is null when
        // fragment_container is empty or absent.
        Fragment screen = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Simple class names are printed, and the fragment part is left off when there is no
        // screen.
        System.out.println("Showing: " + activity.getClass().getSimpleName()
                + (screen == null ? "" : " / " + screen.getClass().getSimpleName()));
    }
}
