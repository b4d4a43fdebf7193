// Stand-in for the Heyzap SDK's IncentivizedAd (not the real SDK): no incentivized ad is ever available.
package com.heyzap.sdk.ads;

import android.app.Activity;

public final class IncentivizedAd {
    private static HeyzapAds.OnIncentiveResultListener listener;

    private IncentivizedAd() { }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener resultListener) {
        listener = resultListener;
    }

    /** The listener the app handed in, kept for tests. */
    public static HeyzapAds.OnIncentiveResultListener getListener() { return listener; }

    public static void fetch() { }

    public static boolean isAvailable() { return false; }

    public static void display(Activity activity) { }
}
