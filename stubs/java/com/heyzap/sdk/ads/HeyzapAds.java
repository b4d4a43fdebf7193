// Stand-in for the Heyzap SDK's HeyzapAds (not the real SDK).
package com.heyzap.sdk.ads;

import android.app.Activity;

public final class HeyzapAds {
    private HeyzapAds() { }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);
        void onIncomplete(String tag);
    }

    public static void start(String publisherId, Activity activity, int flags) { }
}
