/*
 * Stand-in for Play Core's in-app review, which no registry serves and which is not rebuilt here:
 * there is no store to review in, so the flow is offered at once (unless there is no network) and
 * "launching" it only logs.
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager(context);
    }
}
