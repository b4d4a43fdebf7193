// Stand-in for the Chartboost SDK (not the real SDK): no rewarded video is ever cached or shown.
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {
    private static ChartboostDelegate delegate;

    private Chartboost() { }

    public static void startWithAppId(Activity activity, String appId, String appSignature) { }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) { delegate = chartboostDelegate; }

    /** The delegate the app handed in, kept for tests. */
    public static ChartboostDelegate getDelegate() { return delegate; }

    public static void cacheRewardedVideo(String location) { }

    public static boolean hasRewardedVideo(String location) { return false; }

    public static void showRewardedVideo(String location) { }

    public static void onCreate(Activity activity) { }
    public static void onStart(Activity activity) { }
    public static void onPause(Activity activity) { }
    public static void onStop(Activity activity) { }
    public static void onDestroy(Activity activity) { }
}
