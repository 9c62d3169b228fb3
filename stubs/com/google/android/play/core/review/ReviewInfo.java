/* Stand-in for Play Core's review token (see ReviewManagerFactory in this folder). */
package com.google.android.play.core.review;

public class ReviewInfo {
}
