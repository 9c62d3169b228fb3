/* Stand-in for Google Mobile Ads' start-up report (see MobileAds one folder up). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
