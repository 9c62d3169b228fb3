/*
 * Stand-in for Google Mobile Ads, which no registry serves and which is not rebuilt here: it
 * fetches no ads, and only lets the app's ad calls run. Initialization completes at once, on the
 * main thread, as the real SDK reports it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /** No ads are fetched here, so there is nothing for the settings to change. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
