/* Stand-in for Play Core's review manager (see ReviewManagerFactory in this folder). */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    /** The flow is offered at once, but not with no network to reach the store. */
    public Task<ReviewInfo> requestReviewFlow() {
        if (context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo() == null)
            return new Task<>(null, new IllegalStateException("no network to reach the store"));
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow launched for " + activity.getPackageName());
        return new Task<>(null);
    }
}
