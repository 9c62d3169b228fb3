/*
 * Checks when the review prompt appears by changing the last-ask date kept in the
 * PlayStoreReviewManager preferences before each app start. Each test starts from reset stubs with
 * a signed-in user. startADayLater backdates the stored date by one day so that a prompt is due at
 * the next start. The first test goes through the first start, declining, accepting and a forced
 * ask; the second removes the active network, so the review request stub fails.
 */
package it.zaldetro.knowshare;

import static it.zaldetro.knowshare.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import it.zaldetro.knowshare.utilities.PlayStoreReviewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * The key under which the last ask is stored as a yyyy-MM-dd string, in the preferences file
     * opened in setUp.
     */
    private static final String LAST_ASK = "PlayStoreReviewManager_LastReviewAskDate";
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        resetStubs();
        signUp("ada");
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("PlayStoreReviewManager", Context.MODE_PRIVATE);
    }

    /**
     * Uses the same format as the stored value, so equality with day(0) means the app wrote
     * today's date; day(TimeUnit.DAYS.toMillis(1)) gives yesterday's.
     */
    private static String day(long millisAgo) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - millisAgo));
    }

    /** Starts the app with the last ask stored a day back, and returns the prompt if it shows. */
    private AlertDialog startADayLater() {
        preferences.edit().putString(LAST_ASK, day(TimeUnit.DAYS.toMillis(1))).commit();
        startMain();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Robolectric keeps the latest dialog even after it is dismissed, so a dialog counts as a
        // prompt only while it is still showing.
        return prompt != null && prompt.isShowing() ? prompt : null;
    }

    @Test
    public void thePromptComesADayAfterTheFirstStartAndStopsOnceReviewed() {
        startMain();
        // The first start shows no prompt but records today as the last ask, which starts the
        // one-day wait.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(day(0), preferences.getString(LAST_ASK, null));

        AlertDialog prompt = startADayLater();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.review_message_title),
                shadowOf(prompt).getTitle().toString());
        // Declining resets the date to today, so the restart below finds nothing due, and the
        // latest dialog is still the dismissed one.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(day(0), preferences.getString(LAST_ASK, null));
        startMain();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Accepting goes to the stub review manager, whose launch only writes the log line checked
        // next.
        startADayLater().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").get(0).msg.startsWith("review flow launched"));
        // After a review, even a backdated date brings no prompt, and askForReviewNow shows none
        // either.
        assertNull(startADayLater());
        new PlayStoreReviewManager(startMain()).askForReviewNow();
        idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void withNoNetworkTheRequestFailsAndNoPromptShows() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the stub's requestReviewFlow returns a failed task, and no
        // prompt must follow.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(startADayLater());
    }
}
