/*
 * Decides when to offer the Play in-app review and keeps the outcome in a private
 * SharedPreferences file that holds a yyyy-MM-dd last-ask date and a reviewed flag.
 * askForReviewAfter seeds the date on its first use and goes on only when enough whole days have
 * passed, while askForReviewNow skips that check. Both reach askForReview, which requests review
 * info asynchronously and then shows a confirmation dialog. The dialog's buttons rewrite the date
 * and the flag, which either restarts the wait or ends the prompts.
 */
package it.zaldetro.knowshare.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import it.zaldetro.knowshare.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PlayStoreReviewManager {
    private String lastAskKey = "PlayStoreReviewManager_LastReviewAskDate";
    private String reviewedKey = "PlayStoreReviewManager_Reviewed";
    private Activity context;
    private SimpleDateFormat dateFormat;
    private SharedPreferences sharedPreferences;
    private ReviewManager manager;

    public PlayStoreReviewManager(Activity context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("PlayStoreReviewManager", Context.MODE_PRIVATE);
        // A fixed locale makes formatting and parsing independent of the device locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        manager = ReviewManagerFactory.create(context);
    }

    /**
     * skippingTime is in whole days. The first call stores today's date, so the prompt comes
     * skippingTime days after the first start, and as long again after each "later".
     */
    public void askForReviewAfter(int skippingTime){
        // Seeding today on the first call gives 0 elapsed days, so with skippingTime 3 nothing is
        // shown until at least three days later; a skippingTime of 0 or less prompts at once.
        if(!sharedPreferences.contains(lastAskKey))
            sharedPreferences.edit().putString(lastAskKey, dateFormat.format(Calendar.getInstance().getTime())).apply();
        if(numberOfDaysfrom(getLastReviewDate())>=skippingTime) {
            askForReview();
        }
    }

    public void askForReviewNow(){
        askForReview();
    }

    private int numberOfDaysfrom (Date startDate){
        int value = 0;
        // The parsed date is local midnight of the stored day, so a date stored yesterday and
        // checked today at 10:00 gives 34 hours, which DAYS.convert truncates to 1; a stored date
        // in the future leaves 0.
        long millis = Calendar.getInstance().getTimeInMillis() - startDate.getTime();
        if(millis>0){
            value = Long.valueOf(TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS)).intValue();
        }
        return value;
    }

    private Date getLastReviewDate(){
        // A missing key defaults to today and an unparsable value falls back to now, so either
        // case counts as 0 days and delays the prompt.
        String reviewLast = sharedPreferences.getString(lastAskKey,
                dateFormat.format(Calendar.getInstance().getTime()));
        Date date = null;
        try {
            date = dateFormat.parse(reviewLast);
        } catch (ParseException e) {
            date = Calendar.getInstance().getTime();
        }
        return date;
    }

    private void updateLastReviewDate(boolean reviewed){
        String currentDate = dateFormat.format(Calendar.getInstance().getTime());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(lastAskKey, currentDate);
        editor.putBoolean(reviewedKey, reviewed);
        editor.apply();
    }

    private void askForReview() {
        // Once the flag is true, neither entry point shows anything again.
        boolean preference = sharedPreferences.getBoolean(reviewedKey,false);
        if(!preference) {
            Log.e("REVIEWED", "NO");
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    Log.e("TASK", "onComplete");
                    // A failed request (no store services, no network) has no ReviewInfo: no prompt.
                    if (!task.isSuccessful())
                        return;
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // Dismissing the dialog with back or an outside touch runs neither button
                    // listener, so the date and the flag stay as they were and the next
                    // askForReviewAfter call can prompt again.
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.review_message_title)
                            .setMessage(R.string.review_message_description)
                            .setPositiveButton(R.string.review_message_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    manager.launchReviewFlow(context, reviewInfo);
                                    // The flag is set as soon as the user taps the positive
                                    // button; the task returned by launchReviewFlow is not
                                    // observed.
                                    updateLastReviewDate(true);
                                }
                            })
                            .setNegativeButton(R.string.review_message_later, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Writing today restarts the skippingTime wait from this day.
                                    updateLastReviewDate(false);
                                }
                            })
                            .setIcon(android.R.drawable.star_off)
                            .show();
                }
            });
        }
    }


}
